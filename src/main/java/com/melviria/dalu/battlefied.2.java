package com.melviria.dalu;
import java.util.Arrays;
import java.util.Random;

public class battlefied {

	
	class getAttack {
		Hit[] hit;
		int number=0;//AI权重用
		Routine.Froms skill;
		class Hit {
			Result result=new Result();
			int index=0;
			sprite target;
		}
		getAttack(int a){
			hit=new Hit[a];
			for(int i=0;i<a;i++){
				// Slots are pre-created so callers can set fields without null checks.
				hit[i]=new Hit();
			}
		}
	}
	
	int index=0;
	sprite[] owntable;
	sprite[] enemytable;
	skillAnimation[] skill;
	
	private int getMediumDamage(sprite attackt,sprite defencet, Routine.Froms skill) {
		int outdamage=0;
		float outdamages = 0;
		int outpwx = attackt.wg;
		int inpwx = attackt.fg;

		// 攻击方状态对内攻、外攻的影响
		for (int e = 0; e < attackt.buff.size() && attackt.buff.get(e) != null; e++) {
			switch (attackt.buff.get(e).id) {
			case 15:
				// For example, level 20 with outpwx 500 adds 100, giving 600.
				outpwx += (int) (outpwx * (attackt.buff.get(e).level * 0.01f));
				break;
			case 16:
				inpwx += (int) (inpwx * (attackt.buff.get(e).level * 0.01f));
				break;
			case 17:
				outpwx -= (int) (outpwx * (attackt.buff.get(e).level * 0.01f));
				break;
			case 18:
				inpwx -= (int) (inpwx * (attackt.buff.get(e).level * 0.01f));
				break;
			case 29:
				inpwx += inpwx / 5;
				outpwx += outpwx / 5;
				break;
			case 84:
				outpwx += (int) (outpwx * (attackt.buff.get(e).level * 0.03f));
				break;
			case 85:
				inpwx += (int) (inpwx * (attackt.buff.get(e).level * 0.03f));
				break;
			case 32:
				outpwx -= (int) (outpwx * (attackt.buff.get(e).level * 0.05f));
				inpwx -= (int) (inpwx * (attackt.buff.get(e).level * 0.05f));
				break;
			case 94:
				outpwx -= (int) ((float) outpwx * attackt.buff.get(e).value / 100f);
				inpwx -= (int) ((float) inpwx * attackt.buff.get(e).value / 100f);
				break;
			case 105:
				outpwx -= (int) (outpwx * (attackt.buff.get(e).value * 0.01f));
				break;
			default:
				break;
			}
		}

		// 内攻、外攻加成后的基础伤害
		outdamage = (int) ((inpwx * (skill.inpow / (float)100) + skill.mgdan) * getindef(attackt, defencet, skill)
				+ (outpwx * (skill.outpow / (float)100) + skill.phdan) * getoutdef(attackt, defencet, skill)) * skill.number;

		
		// 攻击方状态对伤害的影响
		for (int g = 0; g < attackt.buff.size(); g++) {
			// Buffs are applied in list order, and each one truncates to int, so the order can
			// change the result by a point.
			switch (attackt.buff.get(g).id) {
			case 62:
				outdamages = outdamage;
				outdamages *= 1 + attackt.buff.get(g).level*0.1f;
				outdamage=(int) outdamages;
				break;
			case 107:
				outdamages = outdamage;
				outdamages *= 1 + attackt.buff.get(g).level*0.03f;
				outdamage=(int) outdamages;
				break;
			case 63:
				outdamages = outdamage;
				outdamages *= 1 + (attackt.buff.get(g).level * 0.01f * attackt.buff
				.get(g).value);
				outdamage=(int) outdamages;
				break;
			case 105:
				outdamage *= 0.8;
				break;
			case 78:
				outdamages = outdamage;
				outdamages *= 1 + attackt.buff.get(g).level*0.01f*attackt.buff.get(g).value;
				outdamage=(int) outdamages;
				break;
			case 79:
				outdamages = outdamage;
				outdamages *= 1 + attackt.buff.get(g).level*0.01f;
				outdamage=(int) outdamages;
				break;
			case 68:
				// Damage grows with the attacker's missing HP share. For example, MaxHp 1000, Hp
				// 400 and level 1 give a factor of 1 + 0.6/5 = 1.12.
				outdamage *= 1.0 + (double)(attackt.MaxHp-attackt.Hp)/attackt.MaxHp/5.0*attackt.buff.get(g).level;
				break;
			}
		}
		
		

		// 防守方状态对伤害的影响
		for (int g = 0; g < defencet.buff.size(); g++) {
			switch (defencet.buff.get(g).id) {
			case 45:
				outdamage*=0.64f;
				break;
			case 61:// 强化攻击
				outdamages = outdamage;
				outdamages *= 1 + 0.1f * defencet.buff.get(g).level;
				outdamage=(int) outdamages;
				break;
			case 58:
				outdamages = outdamage;
				outdamages *= 1 + 0.05f * defencet.buff.get(g).level;
				outdamage=(int) outdamages;
				break;
			case 77:// 减伤
				outdamages = outdamage;
				outdamages *= 1 - 0.01f * defencet.buff.get(g).level;
				outdamage=(int) outdamages;
				break;
			case 76:
				outdamage*=1.5;
				// A 76 buff fires once: it is removed here, and g is stepped back so the buff that
				// shifts into slot g is not skipped.
				defencet.buff.remove(g);
				g--;
				break;
			case 35:
				// Each full tenth of missing HP adds 2%. For example, MaxHp 1000 and Hp 350 give
				// num 6, so damage is multiplied by 1.12.
				int num=(defencet.MaxHp-defencet.Hp)*10/defencet.MaxHp;
				outdamages = outdamage;
				outdamages += num * 0.02f * outdamages;
				outdamage=(int) outdamages;
				break;
			case 96:
				// The reduction is capped at 80%. Level 20 would give 1.0, but it is clipped to
				// 0.8, leaving 20% of the damage.
				float oad=defencet.buff.get(g).level * 0.05f;
				if(oad>0.80f)oad=0.8f;
				outdamages = outdamage;
				outdamages *= 1.0f - oad;
				outdamage=(int) outdamages;
				break;
			}
		}
		return outdamage;
	}

	private getAttack getMediumdanSprite(sprite attackt,sprite[] table,Routine.Froms skill) {
		int b=0,c,aim=0;
		getAttack getAttack;
		for(c=0;c<table.length;c++){
			if(table[c]==null)break;
			if(table[c].Hp>0){
				int a=getMediumDamage(attackt,table[c],skill);
				// A lethal hit scores the target's MaxHp instead of the raw damage, so killing a
				// larger unit ranks higher.
				if(a>table[c].Hp)a=table[c].MaxHp;
				// A strict > keeps the earliest slot on ties. If nobody is alive, aim stays 0 with
				// score 0.
				if(a>b){
					b=a;
					aim=c;
				}
			}
		}
		getAttack=new getAttack(1);
		getAttack.hit[0].result.Hp=b;
		getAttack.hit[0].index=aim;
		getAttack.hit[0].target=table[aim];
		getAttack.skill=skill;
		getAttack.number=b;
		return getAttack;
	}
	

	private getAttack getMediumhenSprite(sprite attackt,sprite[] table,Routine.Froms skill) {
		getAttack getAttack=null,getAttacks;
		int x=0,c,a;
		// Scores the two rows, slots 0-3 and 4-7, and keeps the one with the larger total. Ties
		// keep the first row.
		for(x=0;x<2;x++){
			getAttacks=new getAttack(4);
		for(c=0;c<4;c++){
			int id=0;
			a=x*4+c;
			id=a;
			if(table[id]==null)break;
			if(table[id].Hp>0){

				getAttacks.hit[c].result.Hp=getMediumDamage(attackt,table[id],skill);
				if(getAttacks.hit[c].result.Hp>table[id].Hp)getAttacks.hit[c].result.Hp=table[id].MaxHp;
				getAttacks.hit[c].index=id;
				getAttacks.hit[c].target=table[id];
				getAttacks.skill=skill;
				getAttacks.number+=getAttacks.hit[c].result.Hp;
			}
		}
		if(getAttack==null||getAttack.number<getAttacks.number)getAttack=getAttacks;
		}
		return getAttack;
	}

	private getAttack getMediumshuSprite(sprite attackt,sprite[] table,Routine.Froms skill) {
		getAttack getAttack=null,getAttacks;
		int b=0,c,a;
		// Scores each column, slot b paired with slot b+4. Scanning stops at the first empty front
		// slot.
		for(b=0;b<4;b++){
			if(table[b]==null)break;
			getAttacks=new getAttack(2);
		for(c=0;c<2;c++){
			int id=0;
			a=c*4+b;
			id=a;
			if(table[id]==null)break;
			if(table[id].Hp>0){

				getAttacks.hit[c].result.Hp=getMediumDamage(attackt,table[id],skill);
				if(getAttacks.hit[c].result.Hp>table[id].Hp)getAttacks.hit[c].result.Hp=table[id].MaxHp;
				getAttacks.hit[c].index=id;
				getAttacks.hit[c].target=table[id];
				getAttacks.skill=skill;
				getAttacks.number+=getAttacks.hit[c].result.Hp;
			}
		}
		if(getAttack==null||getAttack.number<getAttacks.number)getAttack=getAttacks;
		}
		return getAttack;
	}
	
	private int[] getIndex(sprite[] table, int max) {
		int[] index;
		int c = 0,size = 0;
		for (int i = 0; i < table.length; i++) {
			if (table[i] == null) {
				c = i;
				break;
			}
			if (table[i].Hp > 0)
				size++;
		}
		// c is the number of slots before the first null. If there is none, it is the whole table.
		if (c == 0)
			c = table.length;
		// Never asks for more targets than are alive. With none alive, an empty array is returned.
		if (max > size)
			max = size;
		index = new int[max];
		Random random = new Random();
		// Filled with -1 so that unused slots never equal a real index during the duplicate check.
		Arrays.fill(index, -1);
		for (int a = 0; a < index.length; a++) {
			int aim;
			// Rejection sampling: draws until an unused slot with a living sprite comes up.
			do{
				aim = random.nextInt(c);
			}while(Fun.findint(index, aim) || table[aim].Hp <= 0);
			index[a] = aim;
		}
		return index;
	}

	private getAttack getMediumRandomSprite(sprite attackt,
			sprite[] defencet,Routine.Froms skill) {
		// Hits skill.hity distinct random living targets, or fewer if fewer are alive.
		int[] aim=getIndex(defencet,skill.hity);
		int[] Hp=new int[aim.length];
		getAttack getAttack=new getAttack(aim.length);
		
		for (int c = 0; c < aim.length; c++) {

			Hp[c] = getMediumDamage(attackt, defencet[aim[c]],skill);
			if (Hp[c] > defencet[aim[c]].Hp)
				Hp[c] = defencet[aim[c]].MaxHp;
			getAttack.hit[c].result.Hp=Hp[c];
			getAttack.hit[c].index=aim[c];
			getAttack.hit[c].target=defencet[aim[c]];
			getAttack.skill = skill;
			getAttack.number+=Hp[c];
		}
		return getAttack;

	}

	private getAttack getMediumAllSprite(sprite attackt,
			sprite[] defencet,Routine.Froms skill) {

		getAttack getAttack;
		
		// hit is parallel to the table, so skipped slots keep a null target and 0 Hp.
		getAttack=new getAttack(defencet.length);
		
		for (int c = 0; c < defencet.length; c++) {
			if(defencet[c]==null)continue;
			if(defencet[c].Hp<=0)continue;
			getAttack.hit[c].result.Hp=getMediumDamage(attackt, defencet[c],skill);
			if (getAttack.hit[c].result.Hp > defencet[c].Hp)
				getAttack.hit[c].result.Hp = defencet[c].MaxHp;
			getAttack.hit[c].index=c;
			getAttack.hit[c].target=defencet[c];
			getAttack.skill = skill;
			getAttack.number+=getAttack.hit[c].result.Hp;
		}
		return getAttack;
	}

	public getAttack getAttackSprite (sprite attackt,Routine.Froms skill,int index) {
		int u;
		getAttack getAttack=null;
		sprite[] defencet=getMediumHitSprite(attackt,skill);
		int b=0,c;
		// hitx 0, 5 and 10 hit only the chosen slot. Nonzero values here are heals on the caster's
		// side.
		if(skill.hitx==0||skill.hitx==5||skill.hitx==10){
			//单体
			if(skill.hitx!=0){
				getAttack=new getAttack(1);
				int i=0,j=0,backHp,backMp;
				// Heal amount is flat Hp, plus rHp% of the caster's MaxHp, plus cHp% of the
				// target's missing HP, capped at the missing HP. For example, 50 + 1000*10/100 +
				// 300*20/100 = 210, which is at most 300.
				backHp = skill.Hp + attackt.MaxHp * skill.rHp / 100
						+ (defencet[index].MaxHp - defencet[index].Hp) * skill.cHp / 100;
				backHp=backHp<=(defencet[index].MaxHp - defencet[index].Hp)?backHp:(defencet[index].MaxHp - defencet[index].Hp);
				backMp = skill.Mp + attackt.MaxMp * skill.rMp / 100;
				backMp=backMp<=(defencet[index].MaxMp - defencet[index].Mp)?backMp:(defencet[index].MaxMp - defencet[index].Mp);
				getAttack.skill=skill;
				getAttack.hit[i].index=index;
				getAttack.hit[i].target=defencet[index];
				// Heals only set number, never result.Hp. Restored Mp counts double in the AI
				// weight.
				getAttack.number=j+backHp+backMp*2;
				return getAttack;
			}
			getAttack=new getAttack(1);
			c=getMediumDamage(attackt,defencet[index],skill);
			getAttack.hit[0].result.Hp=c;
			getAttack.hit[0].index=index;
			getAttack.hit[0].target=defencet[index];
			getAttack.skill=skill;
			getAttack.number+=getAttack.hit[0].result.Hp;
		}else{
			//群体，弹射
			
			if(skill.hitx==1||skill.hitx==6){
				int backHp;
				int backMp;
				int i=0,j=0;
				getAttack=new getAttack(4);
				// hitx 1 and 6 cover the row holding index: slots 4-7 when index is above 3,
				// otherwise 0-3.
				if(index>3){
					b=8;
					u=4;
				}else{
					b=4;
					u=0;
				}
				for(c=u;c<b;c++){
					if(defencet[c]==null)break;
					if(defencet[c].Hp>0){
						if(skill.hitx==6){
							getAttack.hit[i].index=c;
							getAttack.hit[i].target=defencet[c];
							getAttack.skill=skill;
							getAttack.number+=getAttack.hit[i].result.Hp;
							i++;
						}else{
							backHp = skill.Hp + attackt.MaxHp * skill.rHp / 100
									+ (defencet[c].MaxHp - defencet[c].Hp) * skill.cHp / 100;
							backHp=backHp<=(defencet[c].MaxHp - defencet[c].Hp)?backHp:(defencet[c].MaxHp - defencet[c].Hp);
							backMp = skill.Mp + attackt.MaxMp * skill.rMp / 100;
							backMp=backMp<=(defencet[c].MaxMp - defencet[c].Mp)?backMp:(defencet[c].MaxMp - defencet[c].Mp);
							getAttack.skill=skill;
							getAttack.hit[j].index=c;
							getAttack.hit[j].target=defencet[c];
							getAttack.number+=backHp+backMp*2;
							j++;
						}
					}
				}
			}else{
				if(skill.hitx==2||skill.hitx==7){
					getAttack=new getAttack(2);
					// hitx 2 and 7 add the slot in the same column on the other row, which is
					// index ±4.
					int y=index+4;
					if(index>3){
						y=index-4;
					}
					
						if(skill.hitx==2){
							getAttack.hit[0].result.Hp=getMediumDamage(attackt,defencet[index],skill);
							getAttack.hit[0].index=index;
							getAttack.hit[0].target=defencet[index];
							getAttack.skill=skill;
							getAttack.number+=getAttack.hit[0].result.Hp;
							if(defencet[y]!=null&&defencet[y].Hp>0){
								getAttack.hit[1].result.Hp=getMediumDamage(attackt,defencet[y],skill);
								getAttack.hit[1].index=y;
								getAttack.hit[1].target=defencet[y];
								getAttack.skill=skill;
								getAttack.number+=getAttack.hit[1].result.Hp;
							}
						}else{
							int backHp;
							int backMp;
							backHp = skill.Hp + attackt.MaxHp * skill.rHp / 100
									+ (defencet[index].MaxHp - defencet[index].Hp) * skill.cHp / 100;
							backHp=backHp<=(defencet[index].MaxHp - defencet[index].Hp)?backHp:(defencet[index].MaxHp - defencet[index].Hp);
							backMp = skill.Mp + attackt.MaxMp * skill.rMp / 100;
							backMp=backMp<=(defencet[index].MaxMp - defencet[index].Mp)?backMp:(defencet[index].MaxMp - defencet[index].Mp);
							getAttack.skill=skill;
							getAttack.hit[0].index=index;
							getAttack.hit[0].target=defencet[index];
							getAttack.number+=backHp+backMp*2;
							if(defencet[y]!=null&&defencet[y].Hp>0){
								backHp = skill.Hp + attackt.MaxHp * skill.rHp / 100
										+ (defencet[y].MaxHp - defencet[y].Hp) * skill.cHp / 100;
								backHp=backHp<=(defencet[y].MaxHp - defencet[y].Hp)?backHp:(defencet[y].MaxHp - defencet[y].Hp);
								backMp = skill.Mp + attackt.MaxMp * skill.rMp / 100;
								backMp=backMp<=(defencet[y].MaxMp - defencet[y].Mp)?backMp:(defencet[y].MaxMp - defencet[y].Mp);
								getAttack.hit[1].index=index;
								getAttack.hit[1].target=defencet[y];
								getAttack.number+=backHp+backMp*2;
							}
						}
				}
			}
		}
		// Any hitx not handled above returns null.
		return getAttack;
	}
	

	public sprite[] getMediumHitSprite(sprite attackt,Routine.Froms skill){
		// Team 0 with hitx below 5 targets enemytable, and hitx 5 or more targets owntable. Any
		// other team gets the reverse. So hitx 5 or more always means the caster's own side.
		sprite[] defencet=attackt.team==0?(skill.hitx<5?enemytable:owntable):(skill.hitx<5?owntable:enemytable);
		return defencet;
	}
	
	public getAttack getMediumquan(sprite attackt, sprite[] defencet,Routine.Froms skill) {
		getAttack getAttack=new getAttack(defencet.length);
		int backHp;
		int backMp;
		for (int c = 0; c < defencet.length; c++) {
			if(defencet[c]==null)break;
			if(defencet[c].Hp>0){
				backHp = skill.Hp + attackt.MaxHp * skill.rHp / 100
						+ (defencet[c].MaxHp - defencet[c].Hp) * skill.cHp / 100;
				backHp=backHp<=(defencet[c].MaxHp - defencet[c].Hp)?backHp:(defencet[c].MaxHp - defencet[c].Hp);
				backMp = skill.Mp + attackt.MaxMp * skill.rMp / 100;
				backMp=backMp<=(defencet[c].MaxMp - defencet[c].Mp)?backMp:(defencet[c].MaxMp - defencet[c].Mp);
				getAttack.skill=skill;
				getAttack.hit[c].index=c;
				getAttack.hit[c].target=defencet[c];
				getAttack.number+=backHp+backMp*2;
			}
		}
		return getAttack;
	}
	private getAttack getMediumfuhuo(sprite attackt, sprite[] defencet,Routine.Froms skill) {
		int c;
		getAttack getAttack=null;
		// getAttack is recreated for every slot. The first dead sprite before a null gets 999999
		// so it outranks any other score.
		for(c=0;c<defencet.length;c++){
			if(defencet[c]==null)break;
			getAttack=new getAttack(1);
			if(defencet[c].Hp>0)continue;
			getAttack.skill=skill;
			getAttack.hit[0].index=c;
			getAttack.hit[0].target=defencet[c];
			getAttack.number=999999;
			break;
		}
		// With no dead sprite, an empty result with a null target and score 0 is returned.
		if(getAttack==null)getAttack=new getAttack(1);
		return getAttack;
	}
}
