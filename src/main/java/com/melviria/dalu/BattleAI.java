/*
 * Picks and launches one action for a sprite on its own thread. After waiting 1000/mile ms (500 at
 * mile 2), it rates each ready, affordable skill through AttackMediumAI when useSkill allows and
 * keeps the highest number. If none qualifies or the best rates 0, the basic attack for
 * current.move is used, and Battle_Attack is started.
 */
package com.melviria.dalu;

public class BattleAI extends Thread {
	battlefied Battlefied;
	battlefied.sprite current;
	boolean bool;
	BattleAI(battlefied Battlefied, battlefied.sprite current, boolean bool) {
		this.Battlefied = Battlefied;
		this.current = current;
		this.bool = bool;
	}
	@Override
	public void run() {
		try {
			sleep(1000 / Battlefied.mile);
			battlefied.getAttack skill = null;
			if (current.useSkill()) {
				for (int i = 0; i < current.routine.length && current.routine[i] != null; i++) {
					for (int j = 0; j < current.routine[i].skill.length && current.routine[i].skill[j] != null; j++) {
						if (current.routine[i].skill[j].cd == 0 && current.getskillcost(i, j) <= current.Mp) {
							battlefied.getAttack skill2 = Battlefied.AttackMediumAI(current, current.routine[i].skill[j]);
							// Strict comparison, so on a tie the earlier skill stays.
							if (skill == null || skill2.number > skill.number) {
								skill = skill2;
							}
						}
					}
				}
			}
			if (skill == null || skill.number == 0) {
				skill = Battlefied.AttackMediumAI(current, new Routine.Froms().getAttackSkill(current.move));
			}
			//攻击动画
			Battle_Attack attack =new Battle_Attack(current, Battlefied, skill, bool);
			attack.start();
		} catch (Exception e) {
		}
	}
}
