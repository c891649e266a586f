/*
 * Runs one sprite's attack on the battlefield as a background thread. run() first swaps guard
 * sprites into the hit list, then rolls the skill's buffs and ally joint attacks, pays the Mp
 * cost, and plays the pose, banner and effect animations. It applies each hit through
 * Battlefied.attackresult and finally starts a BattleRun. Each hit target may answer through
 * fanji, which schedules a delayed Battle_Attack of its own with isfan set; that follow-up takes
 * the same path but skips counter rolls and the BattleRun start. Views touched directly here are
 * changed inside runOnUiThread, and most delays are divided by Battlefied.mile, so a larger value
 * shortens them. Exceptions inside the threads are caught and dropped.
 */
package com.melviria.dalu;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Battle_Attack extends Thread {
	/**
	 * The battlefield whose sprite tables, counters and shared sounds this attack reads and
	 * updates.
	 */
	battlefied Battlefied;
	battlefied.sprite current;
	/**
	 * When true, guard swaps, counter rolls, ally joint attacks, the speedmin reset, buffCd and
	 * the BattleRun start are all skipped.
	 */
	boolean isfan;
	/**
	 * Cleared by the delayed threads that fanji starts when the hit sprite is still alive.
	 */
	boolean run = true;
	/**
	 * Skill plus hit slots; dangdao may rewrite slot targets before any damage is applied.
	 */
	battlefied.getAttack getatt;

	Battle_Attack(battlefied.sprite current,
			battlefied Battlefied, battlefied.getAttack getatt, boolean isfan) {
		this.Battlefied = Battlefied;
		this.getatt = getatt;
		this.current = current;
		this.isfan = isfan;
	}

	/**
	 * Returns true when any buff before the first null entry has id 54 or 55; those are the
	 * sprites dangdao lets step in front of others.
	 */
	private boolean getdangdao(battlefied.sprite target) {
		boolean b = false;
		for (int i = 0; i < target.buff.size(); i++) {
			if (target.buff.get(i) == null) {
				break;
			}
			if (target.buff.get(i).id == 54
					|| target.buff.get(i).id == 55) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Starts an independent BattleAI for the ally with its flag set to true, running alongside
	 * this attack rather than after it.
	 */
	private void lianxie(battlefied.sprite target) {
		new BattleAI(Battlefied, target, true).start();
	}

	// Sprites with a guard buff swap places with the weakest targets and take their hits
	private void dangdao() {
		// Only skills with hitx below 5 are guarded; when isfan is set the guard list stays empty,
		// so nothing is swapped.
		if (getatt.skill.hitx<5) {
		ArrayList<battlefied.sprite> dang = new ArrayList<battlefied.sprite>();
		for (int i = 0; i < Battlefied.spritetable.length; i++) {
			if (Battlefied.spritetable[i] != null
					&& Battlefied.spritetable[i].Hp > 0
					&& Battlefied.spritetable[i].team != current.team
					&& getdangdao(Battlefied.spritetable[i])&& !isfan) {
				dang.add(Battlefied.spritetable[i]);
			}
		}
		// A hit is appended only when its target has strictly less Hp than every earlier one, so
		// beidang runs from highest to lowest Hp; for hits with Hp 500, 300, 400, 100 it holds
		// 500, 300, 100.
		int min = 2100000000;
		ArrayList<battlefied.sprite> beidang = new ArrayList<battlefied.sprite>();
		for (int i = 0; i < getatt.hit.length; i++) {
			if (getatt.hit[i].target == null|| getatt.hit[i].target.Hp<=0) {
				continue;
			}
			if (dang.indexOf(getatt.hit[i].target) != -1) {
				continue;
			}
			if (getatt.hit[i].target.Hp < min) {
				min = getatt.hit[i].target.Hp;
				beidang.add(getatt.hit[i].target);
			}
		}
		int id=0;
		// Walks beidang from the lowest-Hp sprite upward, pairing it with dang[0], the next with
		// dang[1], and so on; protected sprites beyond the number of guards are skipped.
		for (int i = beidang.size()-1; i>=0; i--) {
			if (beidang.get(i)==null) {
				break;
			}
			int n=beidang.size()-i-1;
			if (n>=dang.size()||dang.get(n)==null) {
				continue;
			}
			boolean b=false;
			int id1=0;
			// Finds the slot already aimed at the guard (id1) and the slot aimed at the protected
			// sprite (id); id keeps its value from earlier pairs when no slot matches.
			for (int j = 0; j < getatt.hit.length; j++) {
				if (getatt.hit[j]==null) {
					break;
				}
				if (getatt.hit[j].target==dang.get(beidang.size()-i-1)) {
					id1=j;
					b=true;
				}else if (getatt.hit[j].target==beidang.get(i)) {
					id=j;
				}
			}
			battlefied.sprite dang1=dang.get(beidang.size()-i-1);
			battlefied.sprite beidang1=beidang.get(i);
			// If the guard is already a target, the protected sprite's slot is emptied; otherwise
			// the guard is written into slot id1, which is 0 when no slot held it.
			if (b) {
				getatt.hit[id].target=null;
			}else {
				getatt.hit[id1].target=dang.get(beidang.size()-i-1);
			}
			// Original positions are captured before th.X and th.Y are set to null for the length
			// of the swap; the delayed thread below writes them back.
			final float fdx=dang1.th.X;
			final float fdy=dang1.th.Y;
			final float fbx=beidang1.th.X;
			final float fby=beidang1.th.Y;
			dang1.th.X=null;
			dang1.th.Y=null;
			beidang1.th.X=null;
			beidang1.th.Y=null;
			// The guard takes the protected sprite's spot and the protected sprite is nudged back
			// by 8% of the screen width, leftwards for team 0 and rightwards otherwise.
			Fun.self.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dang1.view.setX(fbx);
					dang1.view.setY(fby);
		            beidang1.view.setY(fby);
					if (beidang1.team==0) {
			            beidang1.view.setX(fbx-Fun.self.getwidth()*0.08f);
					}else {
			            beidang1.view.setX(fbx+Fun.self.getwidth()*0.08f);
					}
				}
			});
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// After 3000/mile ms, for example 1500 ms at mile 2, both views and both
						// stored positions return to where they were.
						Thread.sleep(3000/Battlefied.mile);
						Fun.self.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								beidang1.view.setX(fbx);
					            beidang1.th.X=fbx;
					            beidang1.th.Y=fby;
								dang1.view.setX(fdx);
								dang1.view.setY(fdy);
								dang1.th.X=fdx;
								dang1.th.Y=fdy;
								
							}
						});
					} catch (Exception e) {
					}
					
				}
			}).start();
		}
		}
	}

	/**
	 * Looks the sprite up in its team's table by identity; a sprite not found gives 0, the same
	 * result as one in the first slot.
	 */
	private int getspriteIndex(battlefied.sprite target) {
		battlefied.sprite []t;
		if (target.team==0) {
			t=Battlefied.owntable;
		}else {
			t=Battlefied.enemytable;
		}
		int id=0;
		for (int i = 0; i < t.length; i++) {
			if (t[i]!=null&&t[i]==target) {
				id=i;
				break;
			}
		}
		return id;
	}
	// Counterattack handling for the sprite that was hit
	private void fanji(final battlefied.sprite source,
			final battlefied.sprite targer, final Routine.Froms skill){
		// p is the counterattack chance: each buff 53 adds five per level, buff 54 sets it to 100,
		// and any later 53 entries still add on top.
		double p=0;
		for (int i = 0; i < source.buff.size(); i++) {
			if (source.buff.get(i)==null) {
				break;
			}
			switch (source.buff.get(i).id) {
			case 53:
				p+=source.buff.get(i).level*5;
				break;
			case 54:
				p=100;
				break;
			case 60:
				// Buff 60 against an enemy schedules a full repeat attack chosen by AttackMediumAI
				// for the same skill, independent of the p roll below.
				if (source.team!=targer.team) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(2000/Battlefied.mile);
								if (source.Hp>0) {
									run=false;
									int i=0;
									// Waits for the battlefield's anum counter to reach zero,
									// giving up after 50 polls of 100 ms, then checks Hp again
									// since the sprite may have fallen meanwhile.
									while (Battlefied.anum!=0&&i<50) {
										i++;
										Thread.sleep(100);
									}
									if (source.Hp>0) {
										source.logShow("天地万化", Color.BLUE);
										new Battle_Attack(source,Battlefied,Battlefied.AttackMediumAI(source,skill ), true).start();
									}

								}
							} catch (Exception e) {
							}
							
						}
					}).start();
				}
				break;
			}
		}
		// Counterattacks only cross teams; the roll happens at once while the attack itself starts
		// after 2000/mile ms.
		if (Fun.probability(p)&&source.team!=targer.team) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(2000/Battlefied.mile);
						if (source.Hp>0) {
							run=false;
							source.logShow("反击", Color.BLUE);
							// Unlike the anum wait, this poll has no limit and lasts as long as
							// inBattle stays true.
							while (Battlefied.inBattle) {
								Thread.sleep(100);
							}
							if (source.Hp>0) {
								Routine.Froms f0=null;
								// The inner break stops at the first usable skill of a routine but
								// the outer loop continues, so f0 ends as the first usable skill
								// of the last routine that has one; usable means hitx below 5,
								// zero cooldown and Mp of at least cost times this attacker's
								// skillcost.
								for (int i = 0; i < source.routine.length; i++) {
									if (source.routine[i]==null) {
										break;
									}
									for (int j = 0; j < source.routine[i].skill.length; j++) {
										if (source.routine[i].skill[j]==null) {
											break;
										}
										if (source.routine[i].skill[j].hitx<5&&source.routine[i].skill[j].cd==0&&source.Mp>=source.routine[i].skill[j].cost*current.skillcost) {
											f0=source.routine[i].skill[j];
											break;
										}
									}
								}
								// With no usable skill the counter uses the attack skill built
								// from source.move.
								if (f0==null) {
									f0=new Routine.Froms().getAttackSkill(source.move);
								}
								// A one-slot hit list aimed back at the attacker; isfan true keeps
								// this counter from triggering further counters or a BattleRun.
								battlefied.getAttack getatt=Battlefied.new getAttack(1);
								getatt.hit[0].target=targer;
								getatt.skill=f0;
								new Battle_Attack(source, Battlefied, getatt, true).start();
							}
						}
					} catch (Exception e) {
					}
					
				}
			}).start();
		}
	}
	@Override
	public void run() {
		try {
			// Guard swaps must come first, since every later loop reads the rewritten hit slots.
			dangdao();
			String animation = getatt.skill.animation;
			int[] animationid = Saves.getAnimation(Battlefied.self,
					animation);
			// Frames are decoded only when jiance.isset; otherwise the DThread handed to the
			// animations below is never started and its image entries stay null.
			DThread dThread = new DThread(animationid);
			if (jiance.isset) {
				dThread.start();
			}
			Thread.sleep(200 / Battlefied.mile);
			// SkillDialog returns at once and runs its banner on its own thread, so the attack
			// continues while the skill name is shown.
			if (!Battlefied.self.isRunBackground(Battlefied.btf)
					&& getatt.skill.isShow) {
				SkillDialog();
			}
			if (!isfan) {
				current.speedmin = 0;
			}
			// Third child of the sprite view, faded to 0.1 alpha for moving skills.
			View v = current.view.getChildAt(2);
			// Buff chances below become p*(1+blow); with eb 0, blow is 1, so a chance of 20 with
			// no skill eb becomes 40.
			double blow = current.eb / 100 + 1;
			if (getatt.skill.buff != null) {
				for (int i = 0; i < getatt.skill.buff.length; i++) {
					// Type 0 buffs land on the attacker, type 2 on every living sprite of its team
					// including the attacker; other types are not handled here.
					if (getatt.skill.buff[i].type == 0) {
						double p = getatt.skill.buff[i].probability
								+ getatt.skill.eb;
						if (Fun.probability(p*(1+blow))) {
							current.addBuff(getatt.skill.buff[i]);
						}
					} else if (getatt.skill.buff[i].type == 2) {
						double p = getatt.skill.buff[i].probability
								+ getatt.skill.eb;
						if (Fun.probability(p*(1+blow))) {
							for (int j = 0; j < Battlefied.spritetable.length; j++) {
								if (Battlefied.spritetable[j] != null
										&& Battlefied.spritetable[j].Hp > 0
										&& Battlefied.spritetable[j].team == current.team) {
									Battlefied.spritetable[j]
											.addBuff(getatt.skill.buff[i]);
								}
							}
						}
					}
				}
			}
			// Buff 83 on the attacker gives each living ally a five-per-level chance to join in;
			// without it each ally rolls on its own buff 92 instead.
			battlefied.sprite.buff buff = current.getBuff(83);
			if (buff != null) {
				for (int i = 0; i < Battlefied.spritetable.length; i++) {
					if (Battlefied.spritetable[i] != null
							&& Battlefied.spritetable[i].team == current.team
							&& Battlefied.spritetable[i].Hp > 0
							&& Battlefied.spritetable[i] != current && !isfan) {
						double p = 5 * buff.level;
						if (Fun.probability(p)) {
							Battlefied.spritetable[i].logShow("合纵连横",
									Color.BLUE);
							lianxie(Battlefied.spritetable[i]);
						}
					}
				}
			} else {
				for (int i = 0; i < Battlefied.spritetable.length; i++) {
					if (Battlefied.spritetable[i] != null
							&& Battlefied.spritetable[i].team == current.team
							&& Battlefied.spritetable[i].Hp > 0
							&& Battlefied.spritetable[i] != current && !isfan) {
						battlefied.sprite.buff buff1 = Battlefied.spritetable[i].getBuff(92);
						if (buff1 != null) {
							double p = 5 * buff1.level;
							if (Fun.probability(p)) {
								Battlefied.spritetable[i].logShow("连携",
										Color.BLUE);
								lianxie(Battlefied.spritetable[i]);
							}

						}
					}
				}
			}
			
			battlefied.sprite.buff buff2 = current.getBuff(60);
			// Mp is paid unless this is a follow-up by a sprite holding buff 60, so such repeat
			// attacks cost nothing.
			if (!isfan||buff2==null) {
				current.Mp -= current.getskillcost(getatt.skill.cost);
			}
			if (getatt.skill.move == 1
					&& !Battlefied.self
							.isRunBackground(Battlefied.btf)) {
				Battlefied.self.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						v.setAlpha(0.1f);
					}
				});
			}
			// Moving skills walk to the first living target before the pose plays.
			if (getatt.skill.move == 1) {
				for (int i = 0; i < getatt.hit.length; i++) {
					if (getatt.hit[i].target != null
							&& getatt.hit[i].target.Hp > 0) {
						current.move(getatt.hit[i].target);
						break;
					}
				}
			}
			if (getatt.skill.hity == 0) {
				// hitx 3 takes the moveanimation overlay path in the else branch; below 5 plays
				// the attack pose, and 5 or more plays the miss pose with two 500/mile pauses.
				if (getatt.skill.hitx != 3) {
					if (getatt.skill.hitx<5) {
						current.setAttack();
						current.setStand();
					}else {
						current.setMiss();
						Thread.sleep(500/Battlefied.mile);
						current.setStand();
						Thread.sleep(500/Battlefied.mile);
					}

					for (int i = 0; i < getatt.hit.length; i++) {
						if (getatt.hit[i].target != null
								&& (getatt.hit[i].target.Hp > 0 || getatt.skill.hitx==10)) {
							battlefied.sprite target=getatt.hit[i].target;
							Battlefied.attackresult(current,target,
									getatt.skill, i);
							if (!isfan) {
								fanji(target, current, getatt.skill);
							}
							if (getatt.skill.animation != null&&!Battlefied.self
									.isRunBackground(Battlefied.btf)) {
								new BattleAnimation(Battlefied.self,
										(AbsoluteLayout) target.view
												.getParent(), target.view
												.getX(), target.view.getY(),
										dThread,2400/Battlefied.mile
										).start();
							}
						}
					}
					if (!isfan) {
						current.speedmin = 0;
					}
					// This pause is not divided by mile, unlike the other delays.
					Thread.sleep(300);
					if (!isfan) {
						int i = 0;
						// Waits up to 50 polls of 100 ms for anum to reach zero before ending the
						// turn.
						while (Battlefied.anum != 0) {
							if (i >= 50) {
								break;
							}
							i++;
							Thread.sleep(100);
						}
						battlefied.sprite.buff buff1 = current.getBuff(69);
						if (buff1 != null) {
							// Buff 69 costs the attacker level percent of current Hp times the
							// skill's number: at 1000 Hp, level 10 and number 3 it loses 300, and
							// Hp never drops below 1.
							int hp = (int) (current.Hp * buff1.level * 0.01f);
							current.Hp -= hp * getatt.skill.number;
							if (current.Hp <= 0) {
								current.Hp = 1;
							}
							current.setState();
						}
						// Only the primary attack starts a new BattleRun; follow-ups leave that to
						// the attack they answer.
						Battlefied.new BattleRun().start();
					}
				} else {
					// Builds an overlay placed at moveanimation's X and Y offsets from the
					// attacker, mirrored for team 1, and slides it in over moveanimation.time/mile
					// ms.
					final FrameLayout fa = new FrameLayout(Battlefied.self);
					final AbsoluteLayout abs = (AbsoluteLayout) current.view
							.getParent();
					final float far = getatt.skill.moveanimation.X;
					final float yar = getatt.skill.moveanimation.Y;
					final float flx = getatt.skill.moveanimation.width;
					final float fly = getatt.skill.moveanimation.height;
					if (jiance.isset) {
						Battlefied.self.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								abs.addView(fa);
								Saves.setAbsoluteLayout(Battlefied.self, fa, flx, fly);
								if (current.team == 1) {
									fa.setScaleX(-1);
									fa.setX(current.view.getX()-far*Battlefied.self.getwidth());
								} else {
									fa.setX(far * Battlefied.self.getwidth()+current.view.getX());
								}
								fa.setY((yar+0.12f) * Battlefied.self.getheight());
							}
						});
						Battlefied.self.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								int time = getatt.skill.moveanimation.time;
								if (current.team == 1) {
									TranslateAnimation ta = new TranslateAnimation(
											Battlefied.self.getwidth()
													* getatt.skill.moveanimation.x,
											0,
											Battlefied.self.getheight()
													* getatt.skill.moveanimation.y, 0);
									ta.setDuration(time / Battlefied.mile);
									ta.setFillAfter(true);
									fa.startAnimation(ta);
								} else {
									TranslateAnimation ta = new TranslateAnimation(
											-Battlefied.self.getwidth()
													* getatt.skill.moveanimation.x,
											0,
											-Battlefied.self.getheight()
													* getatt.skill.moveanimation.y, 0);
									ta.setDuration(time / Battlefied.mile);
									ta.setFillAfter(true);
									fa.startAnimation(ta);
								}
							}
						});
						BigSkillAnimation bs = new BigSkillAnimation(Battlefied.self, fa,
								dThread, getatt.skill.moveanimation.time
										/ Battlefied.mile);
						bs.start();
					}

					current.setStand();
					current.setAttack();
					// Damage lands 800/mile ms before the overlay's time runs out; a time of 2000
					// at mile 1 waits 1200 ms.
					Thread.sleep(getatt.skill.moveanimation.time / Battlefied.mile
							- 800 /Battlefied.mile);

					// Unlike the hitx 10 case above, only living targets are hit here.
					for (int i = 0; i < getatt.hit.length; i++) {
						if (getatt.hit[i].target != null
								&& getatt.hit[i].target.Hp > 0) {
							Battlefied.attackresult(current,
									getatt.hit[i].target, getatt.skill, i);
							if (!isfan) {
								fanji(getatt.hit[i].target, current, getatt.skill);
							}
						}
					}
					Thread.sleep(300);
					if (!isfan) {
						current.speedmin = 0;
					}
					if (!isfan) {
						int i = 0;
						while (Battlefied.anum != 0) {
							if (i >= 50) {
								break;
							}
							i++;
							Thread.sleep(100);
						}
						battlefied.sprite.buff buff1 = current.getBuff(69);
						if (buff1 != null) {
							int hp = (int) (current.Hp * buff1.level * 0.01f);
							current.Hp -= hp * getatt.skill.number;
							if (current.Hp <= 0) {
								current.Hp = 1;
							}
							current.setState();
						}
						Battlefied.new BattleRun().start();
					}
				}
			} else {
				// Return positions per team after a moving multi-hit attack
				float[][] zb = new float[][] {
						{ Battlefied.self.getwidth() * 0.64f,
								Battlefied.self.getheight() * 0.2675f },
						{ Battlefied.self.getwidth() * 0.36f,
								Battlefied.self.getheight() * 0.2675f }, };
				// Per-target dash delay: an animation time of 800 at mile 2 gives 800/8/2 = 50 ms.
				final int speed = Fun.ani[current.animation].zddj.time/8/ Battlefied.mile;
				Battlefied.shua.setVolume(Saves.sz.yinxiao*0.01f, Saves.sz.yinxiao*0.01f);
				if (getatt.skill.move == 1) {
					if (!Battlefied.self
							.isRunBackground(Battlefied.btf)) {
						// Dashes to each target in turn, stopping at the first empty or defeated
						// slot; in background mode the dash is skipped but the snap back below
						// still runs.
						for (int i = 0; i < getatt.hit.length; i++) {
							if (getatt.hit[i].target != null
									&& getatt.hit[i].target.Hp > 0) {
								battlefied.sprite target=getatt.hit[i].target;
								current.move(target);
								Battlefied.shua.start();
								target.setDef();
								Thread.sleep(speed);
							} else {
								break;
							}
						}
					}

					Battlefied.self.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// zb is indexed by team, so only team values 0 and 1 fit.
							current.view.setX(zb[current.team][0]);
							current.view.setY(zb[current.team][1]);

						}
					});
				}

				current.setAttack();
				current.setStand();

				// Every living target is hit here, even those after a gap that stopped the dash
				// above.
				for (int i = 0; i < getatt.hit.length; i++) {
					if (getatt.hit[i].target != null
							&& getatt.hit[i].target.Hp > 0) {
						battlefied.sprite target=getatt.hit[i].target;
							Battlefied.attackresult(current,target,
								getatt.skill, i);
							if (!isfan) {
								fanji(getatt.hit[i].target, current, getatt.skill);
							}	
						if (!Battlefied.self
								.isRunBackground(Battlefied.btf)) {
							new BattleAnimation(Battlefied.self, (AbsoluteLayout) target.view
									.getParent(), target.view.getX(),
									target.view.getY(), dThread,
									2000 / Battlefied.mile).start();
						}
					}
				}
				Thread.sleep(300);
				if (!isfan) {
					int i = 0;
					while (Battlefied.anum != 0) {
						if (i >= 50) {
							break;
						}
						i++;
						Thread.sleep(100);
					}
					battlefied.sprite.buff buff1 = current.getBuff(69);
					if (buff1 != null) {
						int hp = (int) (current.Hp * buff1.level * 0.01f);
						current.Hp -= hp * getatt.skill.number;
						if (current.Hp <= 0) {
							current.Hp = 1;
						}
						current.setState();
					}
					Battlefied.new BattleRun().start();
				}
			}
			// buffCd runs once per primary attack only.
			if (!isfan) {
				current.buffCd();
			}
			// Every routine skill whose key matches the used skill is put on the used skill's Cd
			// cooldown.
			for (int i = 0; i < current.routine.length; i++) {
				if (current.routine[i]==null) break;
				for (int j = 0; j < current.routine[i].skill.length; j++) {
					if (current.routine[i].skill[j]==null) break;
					if (getatt.skill.key.equals(current.routine[i].skill[j].key)) {
						current.routine[i].skill[j].cd=getatt.skill.Cd;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the skill-name banner: team 0 slides in from 500 px to the left at the left edge, team
	 * 1 from 500 px to the right at mid-screen, while two DialogAnimation threads cycle the
	 * backdrop frames every 100 ms until removal.
	 */
	private void SkillDialog() {
		final Routine.Froms skill = getatt.skill;
		final AbsoluteLayout abs = (AbsoluteLayout) current.view
				.getParent();
		final RelativeLayout re = new RelativeLayout(Battlefied.self);
		final LinearLayout lt = new LinearLayout(Battlefied.self);
		final DialogAnimation dia;
		final DialogAnimation di;
		final float x;
		final int num;
		final int m;
		final Drawable[] jdialog;
		final Drawable[] jdani;
		if (current.team == 0) {
			jdialog = Battlefied.jdialog;
			jdani = Battlefied.jdani;
			x = 0;
			num = -500;
			m = (int) (Battlefied.self.getwidth() * 0.03f);
		} else {
			jdialog = Battlefied.edialog;
			jdani = Battlefied.edani;
			x = Battlefied.self.getwidth() * 0.5f;
			num = 500;
			m = (int) (Battlefied.self.getwidth() * 0.23f);
		}
		final FrameLayout ft = new FrameLayout(Battlefied.self);
		dia = new DialogAnimation(ft, jdani, 100);
		dia.start();
		di = new DialogAnimation(re, jdialog, 100);
		di.start();

		Battlefied.self.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				abs.addView(re);
				Saves.setAbsoluteLayout(Battlefied.self, re, 0.5f, 0.15f);
				re.setGravity(Gravity.CENTER);
				re.setX(x);
				re.setY(Battlefied.self.getheight() * 0.01f);
				re.addView(ft);
				TranslateAnimation ta = new TranslateAnimation(num, 0, 0, 0);
				ta.setDuration(1000 / Battlefied.mile);
				ta.setFillAfter(true);
				re.startAnimation(ta);
				re.addView(lt);
				Saves.setRl(Battlefied.self, lt, 0.5f, 0.15f);
				lt.setPadding(m, 0, 0, 0);
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Battlefied.mdp.setVolume(Saves.sz.yinxiao*0.01f, Saves.sz.yinxiao*0.01f);
					// Reveal the skill name one character at a time
					for (int i = 0; i < skill.key.length(); i++) {
						final String str = skill.key.substring(i, i + 1);
						// Each character waits an equal share of 1000/mile ms, so at mile 1 a
						// four-character name shows one every 250 ms; integer division gives no
						// wait once the name is longer than 1000/mile characters.
						Thread.sleep(1000 / Battlefied.mile
								/ skill.key.length());
						final StrokeTextView tx = new StrokeTextView(
								Battlefied.self, 22,14);
						
						Battlefied.self.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								lt.addView(tx);
								tx.setText(str);
								tx.setTextSize(22);
								tx.setTypeface(Battlefied.self.face);
								Saves.setTextViewSize(Battlefied.self, tx, 0.06f, 0.08f, 0, 0.06f);
								tx.setTextColor(Saves.Color[skill.quality]);
								tx.setoutTextColor(0xff532a27);
								ScaleAnimation sa1 = new ScaleAnimation(2.4f,
										1, 2.4f, 1);
								sa1.setDuration(500 / Battlefied.mile);
								tx.startAnimation(sa1);
		
							}
						});

					}
					Battlefied.mdp.start();
					// The banner stays 2500/mile ms after the last character, then is removed and
					// both frame threads are told to stop.
					Thread.sleep(2500 / Battlefied.mile);
					Battlefied.self.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							abs.removeView(re);
							dia.isrun = false;
							di.isrun = false;
						}
					});
				} catch (Exception e) {
				}

			}
		}).start();

	}

	// Cycles the given frames as the view's background until stopped
	private class DialogAnimation extends Thread {
		View view;
		Drawable[] img;
		boolean isrun = true;
		int time;

		DialogAnimation(View view, Drawable[] img, int time) {
			this.view = view;
			this.img = img;
			this.time = time;
		}

		@Override
		public void run() {
			try {
				// isrun is checked only between full passes, so a stop takes effect after the
				// current pass through the frames.
				while (isrun) {
					for (final Drawable img : this.img) {
						Thread.sleep(time);
						Battlefied.self.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								view.setBackground(img);
							}
						});
					}
				}
			} catch (Exception e) {
			}
		}
	}

	// Loads the animation frames in the background
	static class DThread extends Thread {
		int[] id;
		/**
		 * Allocated in the constructor, so consumers get the array at once; entries stay null
		 * until run() fills them in order.
		 */
		Drawable[] img;

		DThread(int[] id) {
			this.id = id;
			img = new Drawable[id.length];
		}

		@Override
		public void run() {
			for (int i = 0; i < id.length; i++) {
				img[i] = Fun.self.getDrawable(id[i]);
			}
		}
	}
}
