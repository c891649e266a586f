/*
 * Holds a character's stored state and rebuilds its derived combat stats. getAttribute does the
 * central work. It resets the derived fields and rebuilds finalAttribute from base points, inner
 * skills, equipment and slotted gems. It then applies talent and equipment-skill percentages,
 * computes fight, clamps Hp and Mp, and hands the object to Saves.xie under "role". Methods that
 * change equipment, inner skills or gems call getAttribute afterwards and pass the old fight value
 * and its change to popThread. Gems live in two packed arrays, gem for slots and gembag for the
 * bag, where three gems of one level count as one of the next level.
 */
package com.melviria.dalu;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Random;

public class roledata {
	public int team;
	public long SkillPoint;
	public int six;
	/**
	 * getAttribute overwrites indexes 4 to 13 from 0 to 3 on every call, while levelUp is the only
	 * code here that raises index 18.
	 */
	public int[] Attribute;//0-体,1-力，2-敏，3-术，18-点数。4-物攻，5-法攻，6-命中，7-闪避，8-暴击，9-抗暴，10-HP，11-MP，12-物防，13-法防，14-穿透，15-韧性，16-爆伤，17-爆减
	/**
	 * Replaced by a new 25-int array on each getAttribute call, using the same index meanings as
	 * Attribute.
	 */
	public int[] finalAttribute;
	public String key;
	public int lixian;
	public int Hp;
	public int Mp;
	public int MaxHp;
	public int MaxMp;
	public int level;
	public int type;
	public int deb;
	public int eb;
	public int speed;
	public int inpe;
	public int outpe;
	public long money;
	public int yuanbao;
	public int exp;
	public int fight;
	/**
	 * oncreate sizes this array at 1000 and indexes it by talent id; getAttribute reads only ids 0
	 * to 5 and 7 to 11.
	 */
	public boolean[] talent;//0-体 1-术 2-敏 3-力 4-物攻 5-法攻 7-MP 8-HP 9-闪避 10-命中 11-暴击
	public int xue;
	public int MaxSp;
	public int Sp;
	public int map;
	/**
	 * Set by getAttribute as 1/(mianshang+1); for example, a mianshang of 0.25 gives 0.8.
	 */
	public double mian;//免伤率
	public int jing;
	public int lixiantime;
	/**
	 * Created on first use by getUseNumber or useItem, and holds one entry per id.
	 */
	public ArrayList<UseItem> useItem;
	public int time;
	public int diao;
	public int gongxian;
	public int move;
	public int jleve;
	public int ctime;
	
	public int animation;
	public int[] gj;
	
	public SaveItem[] eq;
	public Routine[] skill;
	public Inskill[] inskill;
	public Integer num;
	
	public Gemdata[] gem;//装备的星石
	public Gemdata[] gembag;//背包的星石
	
	/**
	 * A stack of gems with the same id and level; a slot entry in gem always has number 1.
	 */
	static class Gemdata{
		int id;
		int level;
		int number;
		
		Gemdata(int id,int level,int number){
			this.id=id;
			this.level=level;
			this.number=number;
		}
	}
	
	static class UseItem {
		int id;
		int number;
	};
	private boolean hasTanent(int id) {
		return talent[id];
	}

	/**
	 * Returns the first equipped item whose type matches, or null when none does.
	 */
	public SaveItem geteq(int type) {
		SaveItem eq = null;
		for (int i = 0; i < this.eq.length; i++) {
			if (this.eq[i] != null && this.eq[i].type == type) {
				eq = this.eq[i];
				break;
			}
		}
		return eq;
	}

	/**
	 * Integer-array += on a float narrows each step, so keys 0 to 3 truncate per item: two items
	 * giving 2.6 strength yield 2 and then 4. Keys above 3 collect in float temp and are truncated
	 * once, so the same two items give 5 for key 4.
	 */
	private void getItemAttribute() {
		float[] temp=new float[25];
		for (int i = 0; i < 4; i++) {
			finalAttribute[i] += Attribute[i];
		}
		for (int i = 0; i < eq.length; i++) {
			if (eq[i] != null) {
				// Equipment skill id 0 scales the item's keyed values by 1.15 and id 1 by 1.12, on
				// top of Saves.updata indexed by the item's up level.
				float scale=1.0f;
				if(eq[i].skill!=null) {
					if(eq[i].skill.id==0) {
						scale=1.15f;
					}else if(eq[i].skill.id==1) {
						scale=1.12f;
					}
				}
				for (int k = 0; k < eq[i].AttributeKey.length; k++) {
					if(eq[i].AttributeKey[k]>3) {
						temp[eq[i].AttributeKey[k]]+=eq[i].AttributeValue[k]*Saves.updata[eq[i].up]*scale;
					}else {
						finalAttribute[eq[i].AttributeKey[k]] += eq[i].AttributeValue[k]*Saves.updata[eq[i].up]*scale;
					}
				}
				// The first four valueList entries are added flat, without upgrade or skill
				// scaling.
				finalAttribute[0] += eq[i].valueList[0];
				finalAttribute[1] += eq[i].valueList[1];
				finalAttribute[2] += eq[i].valueList[2];
				finalAttribute[3] += eq[i].valueList[3];
			}
		}
		// temp and finalAttribute both hold 25 entries here, because getAttribute creates
		// finalAttribute just before this call.
		for(int i=0;i<finalAttribute.length;i++) {
			finalAttribute[i]+=(int)temp[i];
		}
	}

	/**
	 * Scans only up to the first empty slot and returns the index of the first equipped inner
	 * skill there, or -1.
	 */
	public int getInskillIndex() {
		for (int i = 0; i < inskill.length; i++) {
			if (inskill[i] == null) {
				return -1;
			} else if (inskill[i].eq == 1) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Every learned inner skill counts: an equipped one (eq 1) at full value, any other at 10%
	 * through scale[eq], so eq must be 0 or 1. Base fields grow by 1.1^level; for example, MaxHp
	 * 100 at level 2, unequipped, gives (int)(100×1.21×0.1) = 12.
	 */
	private void getInSkillAttribute() {
		double[] scale = { 0.1, 1 };
		for (int i = 0; i < inskill.length; i++) {
			if (inskill[i] == null) {
				break;
			}
			Inskill skill = inskill[i];
			finalAttribute[10] += (int) (skill.MaxHp * Math.pow(1.1, skill.level) * scale[skill.eq]);
			finalAttribute[11] += (int) (skill.MaxMp * Math.pow(1.1, skill.level) * scale[skill.eq]);
			outpe += (int) (skill.outdef * Math.pow(1.1, skill.level) * scale[skill.eq]);
			inpe += (int) (skill.indef * Math.pow(1.1, skill.level) * scale[skill.eq]);
			eb += (int) (skill.buffmin * Math.pow(1.1, skill.level) * scale[skill.eq]);
			deb += (int) (skill.buffdef * Math.pow(1.1, skill.level) * scale[skill.eq]);
			speed += (int) (skill.speed * Math.pow(1.1, skill.level) * scale[skill.eq]);
			// Extra entries skip level growth. For type 0, value1 0 to 3 goes to base stats, 4 to
			// speed, 5 to HP and 6 to MP. For type 1, value1 0 to 3 goes to outpe, inpe, eb and
			// deb. Other codes are ignored.
			for (int k = 0; k < skill.attribute.length; k++) {
				if (skill.attribute[k] == null) {
					break;
				}
				if (skill.attribute[k].type == 0) {
					switch (skill.attribute[k].value1) {
					case 0:
						finalAttribute[0] += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 1:
						finalAttribute[1] += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 2:
						finalAttribute[2] += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 3:
						finalAttribute[3] += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 4:
						speed += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 5:
						finalAttribute[10] += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 6:
						finalAttribute[11] += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					}
				} else if (skill.attribute[k].type == 1) {
					switch (skill.attribute[k].value1) {
					case 0:
						outpe += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 1:
						inpe += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 2:
						eb += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					case 3:
						deb += (int) (skill.attribute[k].value * scale[skill.eq]);
						break;
					}
				}
			}
		}
	}

	/**
	 * Clears eq on every equipped inner skill and resets its row background. Row i of the bag
	 * view's scroll list must correspond to inskill[i].
	 */
	private void xInskill(LinearLayout linearlayout) {
		for (int i = 0; i < inskill.length; i++) {
			if (inskill[i] == null) {
				break;
			}
			if (inskill[i].eq == 1) {
				inskill[i].eq = 0;
				FrameLayout layout = (FrameLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((ScrollView) ((LinearLayout) linearlayout.getChildAt(0))
						.getChildAt(1)).getChildAt(0)).getChildAt(i)).getChildAt(1)).getChildAt(2);
				layout.setBackgroundResource(R.drawable.jnwz);
			}
		}
	}

	/**
	 * In the equip branch the row is highlighted first, and then xInskill clears all others. The
	 * chosen skill still has eq 0 at that moment, so its row keeps the highlight before eq is set
	 * to 1. At most one inner skill stays equipped. The unequip branch clears every equipped
	 * skill, this one included.
	 */
	public void eqInskill(int index, View v, MainActivity mainactivity) {
		LinearLayout linearlayout = (LinearLayout) mainactivity.findViewById(R.id.beibao);
		if (inskill[index].eq == 0) {
			((Button) v).setText("卸下");
			FrameLayout layout = (FrameLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((ScrollView) ((LinearLayout) linearlayout.getChildAt(0))
					.getChildAt(1)).getChildAt(0)).getChildAt(index)).getChildAt(1)).getChildAt(2);
			layout.setBackgroundResource(R.drawable.jnyz);
			xInskill(linearlayout);
			// fight is captured before the recompute, so popThread receives the old value and the
			// difference.
			int xfight = fight;
			inskill[index].eq = 1;
			getAttribute();
			new popThread(mainactivity, xfight, fight - xfight).start();
		} else {
			((Button) v).setText("装备");
			xInskill(linearlayout);
			int xfight = fight;
			getAttribute();
			new popThread(mainactivity, xfight, fight - xfight).start();
		}
	}
	
	/**
	 * Loads the Gem definitions on each call and indexes them by gem id; Gem.data supplies the
	 * multiplier for the gem's level, and each stat is truncated separately.
	 */
	private void getGemAttribute() {
		Gem[] gems=(Gem[])Saves.getObj(Fun.self,"gem",Gem[].class);
		for(int i=0;i<gem.length;i++) {
			if(gem[i]!=null) {
				Gem gem1=gems[gem[i].id];
				Gem.Data data=gem1.value;
				double scale=Gem.data[gem[i].level];
				finalAttribute[4]+=(int)(data.wugong*scale);
				finalAttribute[5]+=(int)(data.fagong*scale);
				finalAttribute[6]+=(int)(data.mingzhong*scale);
				finalAttribute[7]+=(int)(data.shanbi*scale);
				finalAttribute[8]+=(int)(data.baoji*scale);
				finalAttribute[9]+=(int)(data.baokang*scale);
				finalAttribute[10]+=(int)(data.MaxHp*scale);
				finalAttribute[11]+=(int)(data.MaxMp*scale);
				finalAttribute[12]+=(int)(data.wufang*scale);
				finalAttribute[13]+=(int)(data.fafang*scale);
				finalAttribute[14]+=(int)(data.chuantou*scale);
				finalAttribute[15]+=(int)(data.renxing*scale);
				finalAttribute[16]+=(int)(data.baoshang*scale);
				finalAttribute[17]+=(int)(data.baojian*scale);
				speed += (int)(data.speed*scale);
				eb += (int)(data.qixiao*scale);
				deb += (int)(data.shixiao*scale);
				outpe += (int)(data.wukang*scale);
				inpe += (int)(data.fakang*scale);
			}	
		}
	}
	
	/**
	 * Counts how many gems of this id and level are obtainable, converting lower levels at 3:1
	 * with integer division per stack. For example, at level 3, ten level-2 gems give 3 and seven
	 * level-1 gems give 7/9 = 0. Higher levels are not counted.
	 */
	public int getGemNumber(int id,int level) {
		int number=0;
		for (int i = 0; i < gembag.length; i++) {
			if (gembag[i] == null) {
				break;
			}
			if(gembag[i].id==id&&gembag[i].level<=level) {
				if(gembag[i].level==level) {
					number+=gembag[i].number;
				}else {
					int scale=(int)Math.pow(3, level-gembag[i].level);
					number+=gembag[i].number/scale;
				}
				
			}
		}
		return number;
	}
	
	/**
	 * Takes number gems from the first stack matching id and level. A stack that is too small is
	 * removed, and the rest of the need moves one level down at three times the amount. For
	 * example, needing 2 at level 3 with one level-3 gem removes it and then takes 3 at level 2.
	 */
	public void getGemCost(int id,int level,int number) {
		for (int i = 0; i < gembag.length; i++) {
			if (gembag[i] == null) {
				break;
			}
			if(gembag[i].id==id&&gembag[i].level==level) {
				if (gembag[i].number <= number) {
					number-=gembag[i].number;
					// Shifting left keeps the bag packed, because the loops here stop at the first
					// null.
					for(int k=i;k<gembag.length-1;k++) {
						gembag[k]=gembag[k+1];
					}
					gembag[gembag.length-1]=null;
					break;
				} else {
					gembag[i].number -= number;
					number = 0;
					break;
				}
			}
		}
		// 不足的部分用低一级的星石按3:1补足
		if(number>0) {
			// If no stack exists at this level, the whole need is tripled and passed down.
			getGemCost(id,level-1,number*3);
		}
	}
	
	/**
	 * The level argument is one above the stored level, so xiexiaGem passes level+1 to return a
	 * gem at its own level. Gems merge into the first matching stack before the first empty entry,
	 * or else start a new stack there. If the bag is full, nothing is added.
	 */
	public void addGem(int id,int level,int number) {
		for (int i = 0; i < gembag.length; i++) {
			if (gembag[i] == null) {
				gembag[i]=new Gemdata(id,level-1,number);
				break;
			}
			if(gembag[i].id==id&&gembag[i].level==level-1) {
				gembag[i].number+=number;
				break;
			}
		}
	}
	
	/**
	 * Returns true if any slot holds a gem with this id; eqGem uses it to allow one gem per id.
	 */
	public boolean geteqGem(int id) {
		boolean have = false;
		for (int i = 0; i < this.gem.length; i++) {
			if (this.gem[i] != null && this.gem[i].id==id) {
				have = true;
				break;
			}
		}
		return have;
	}
	
	/**
	 * Leaves a null hole in gem; the stat loop skips nulls, and eqGem refills the first empty
	 * slot.
	 */
	public void xiexiaGem(int i) {
		addGem(gem[i].id,gem[i].level+1,1);
		gem[i]=null;
		new toast(Fun.self, "卸除成功", R.drawable.toast).start();
		int xfight = fight;
		getAttribute();
		new popThread(Fun.self, xfight, fight - xfight).start();
	}
	
	
	/**
	 * Moves one gem from bag stack k into the first empty slot. A stack holding one or fewer is
	 * removed and the bag shifts left; otherwise its count drops by one.
	 */
	public void eqGem(int k) {
		if(geteqGem(gembag[k].id)==false) {
			int index=-1;
			for(int i=0;i<gem.length;i++) {
				if(gem[i]==null) {
					index=i;
					break;
				}
			}
			if(index>=0) {
				if(gembag[k].number<=1) {
					gem[index]=new Gemdata(gembag[k].id,gembag[k].level,1);
					for(int i=k;i<gembag.length-1;i++) {
						gembag[i]=gembag[i+1];
					}
					gembag[gembag.length-1]=null;
				}else {
					gembag[k].number--;
					gem[index]=new Gemdata(gembag[k].id,gembag[k].level,1);
				}
				new toast(Fun.self, "装备成功", R.drawable.toast).start();
				int xfight = fight;
				getAttribute();	
				new popThread(Fun.self, xfight, fight - xfight).start();
			}else {
				new toast(Fun.self, "装备栏已满", R.drawable.toast).start();
			}
			
		}else {
			new toast(Fun.self, "已装备同类星石", R.drawable.toast).start();
		}
	}
	
	/**
	 * Creates the arrays if they are absent (3 slots, and 21×16 = 336 bag stacks). Slots then grow
	 * to 3 + level/10, capped at 18; for example, level 45 gives 7. Existing gems are copied, and
	 * the array never shrinks.
	 */
	private void CheakGem() {
		if(gem==null) {
			gem=new Gemdata[3];
		}
		if(gembag==null) {
			gembag=new Gemdata[21*16];
		}
		// 每10级多一个星石栏，最多18个
		int a=level/10;
		if(gem.length<a+3) {
			if(gem.length<18) {
				int b=a+3;
				if(b>18) {
					b=18;
				}
				Gemdata[] temp=new Gemdata[b];
				for(int i=0;i<gem.length;i++) {
					temp[i]=gem[i];
				}
				gem=temp;
			}
		}
	}

	/**
	 * Hp and Mp are set to the previous MaxHp and MaxMp here and clamped to the new values near
	 * the end, so after a recompute each one equals the lower of the old and new maximum.
	 */
	public void getAttribute() {
		if (money < 0) {
			money = 0;
		}
		CheakGem();
		finalAttribute = new int[25];
		outpe = 0;
		inpe = 0;
		deb = 0;
		eb = 0;
		speed = 0;
		Hp = MaxHp;
		Mp = MaxMp;
		if (gj == null) {
			gj = new int[100];
		}
		// Base-derived values, such as strength 10 giving Attribute[4] = 30; of these, only the
		// qianzai percentages below read Attribute[4..13].
		Attribute[4] = Attribute[1] * 3;
		Attribute[5] = Attribute[3] * 3;
		Attribute[6] = (int) (Attribute[3] * 1.5f);
		Attribute[7] = (int) (Attribute[2] * 3.0f);
		Attribute[8] = (int) (Attribute[2] * 2.0f);
		Attribute[9] = (int) (Attribute[0] * 1.2f);
		Attribute[10] = Attribute[0] * 10 + Attribute[1] * 10;
		Attribute[11] = Attribute[3] * 7;
		Attribute[12] = Attribute[0] + Attribute[1];
		Attribute[13] = Attribute[0];
		// Flat bonuses are added first, so the talent and equipment-skill percentages below also
		// scale them.
		getInSkillAttribute();// 内功技能效果
		getItemAttribute();// 装备
		getGemAttribute();//星石
		// Speed takes agility before the 5% and talent multipliers, so those do not raise speed.
		speed += finalAttribute[2];
		// Equipment skill ids 2 to 5 add 5% to a base stat before the derived stats are computed,
		// so 100 strength becomes 105 and adds 315 physical attack. A qianzai pair {index,
		// percent} adds percent% of Attribute[index]; for example, {4, 20} with Attribute[4] = 30
		// adds 6.
		for (int i = 0; i < eq.length; i++) {
			if (eq[i] != null) {
				if (eq[i].skill != null) {
					switch (eq[i].skill.id) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						finalAttribute[0] += (int) (finalAttribute[0] * 0.05f);
						break;
					case 3:
						finalAttribute[1] += (int) (finalAttribute[1] * 0.05f);
						break;
					case 4:
						finalAttribute[2] += (int) (finalAttribute[2] * 0.05f);
						break;
					case 5:
						finalAttribute[3] += (int) (finalAttribute[3] * 0.05f);
						break;
					}
				}
				if (eq[i].qianzai != null) {
					for (int k = 0; k < eq[i].qianzai.length; k++) {
						finalAttribute[eq[i].qianzai[k][0]] += (int) (((float) Attribute[eq[i].qianzai[k][0]])
								* eq[i].qianzai[k][1] / 100.0f);
					}
				}
			}
		}
		// Compound *= truncates, so 103 becomes (int)108.15 = 108; this runs before base stats
		// feed the derived ones.
		if (talent[0]) {
			finalAttribute[0] *= 1.05f;
		}
		if (talent[1]) {
			finalAttribute[3] *= 1.05f;
		}
		if (talent[2]) {
			finalAttribute[2] *= 1.05f;
		}
		if (talent[3]) {
			finalAttribute[1] *= 1.05f;
		}
		// The derived stats are added on top of the flat bonuses already collected, together with
		// the additions from the Fun.tp entry for type and jleve.
		finalAttribute[4]+=finalAttribute[1]*3+Fun.tp[type][jleve].addwugong;
		finalAttribute[5]+=finalAttribute[3]*3+Fun.tp[type][jleve].addfagong;
		finalAttribute[6]+=(int) (finalAttribute[3] * 1.5f)+Fun.tp[type][jleve].addmingzhong;
		finalAttribute[7]+=(int) (finalAttribute[2] * 3.0f)+Fun.tp[type][jleve].addshanbi;
		finalAttribute[8]+=(int) (finalAttribute[2] * 2.0f)+Fun.tp[type][jleve].addbaoji;
		finalAttribute[9]+=(int) (finalAttribute[0] * 1.2f)+Fun.tp[type][jleve].addbaokang;
		finalAttribute[10]+=finalAttribute[0]*10+finalAttribute[1]*10+Fun.tp[type][jleve].addHp;
		finalAttribute[11]+=finalAttribute[3]*5+Fun.tp[type][jleve].addMp;
		finalAttribute[12]+=finalAttribute[0] + finalAttribute[1]+Fun.tp[type][jleve].addwufang;
		finalAttribute[13]+=finalAttribute[0] + finalAttribute[3]+Fun.tp[type][jleve].addfafang;
		finalAttribute[14]+=Fun.tp[type][jleve].addchuantou;
		finalAttribute[15]+=Fun.tp[type][jleve].addrenxing;
		finalAttribute[16]+=Fun.tp[type][jleve].addbaoshang;
		finalAttribute[17]+=Fun.tp[type][jleve].addbaojian;
		speed+=Fun.tp[type][jleve].addspeed;
		outpe+=Fun.tp[type][jleve].addwukang;
		inpe+=Fun.tp[type][jleve].addfakang;
		eb+=Fun.tp[type][jleve].addqixiao;
		deb+=Fun.tp[type][jleve].addshixiao;
		// These talents multiply the derived stats after all flat additions.
		if (talent[4]) {
			finalAttribute[4] *= 1.08f;
		}
		if (talent[5]) {
			finalAttribute[5] *= 1.08f;
		}
		if (talent[7]) {
			finalAttribute[11] *= 1.1f;
		}
		if (talent[8]) {
			finalAttribute[10] *= 1.1f;
		}
		if (talent[9]) {
			finalAttribute[7] *= 1.1f;
		}
		if (talent[10]) {
			finalAttribute[6] *= 1.1f;
		}
		if (talent[11]) {
			finalAttribute[8] *= 1.1f;
		}
		// Equipment skill ids 6 to 17 add 5% after the talents, so the two stack: HP 1000 with
		// talent 8 becomes 1100 and then 1155.
		for (int i = 0; i < eq.length; i++) {
			if (eq[i] != null && eq[i].skill != null) {
				switch (eq[i].skill.id) {
				case 6:
					finalAttribute[10] += (int) (finalAttribute[10] * 0.05f);
					break;
				case 7:
					finalAttribute[11] += (int) (finalAttribute[11] * 0.05f);
					break;
				case 8:
					finalAttribute[4] += (int) (finalAttribute[4] * 0.05f);
					break;
				case 9:
					finalAttribute[5] += (int) (finalAttribute[5] * 0.05f);
					break;
				case 10:
					finalAttribute[8] += (int) (finalAttribute[8] * 0.05f);
					break;
				case 11:
					finalAttribute[6] += (int) (finalAttribute[6] * 0.05f);
					break;
				case 12:
					finalAttribute[14] += (int) (finalAttribute[14] * 0.05f);
					break;
				case 13:
					finalAttribute[12] += (int) (finalAttribute[12] * 0.05f);
					break;
				case 14:
					finalAttribute[13] += (int) (finalAttribute[13] * 0.05f);
					break;
				case 15:
					finalAttribute[9] += (int) (finalAttribute[9] * 0.05f);
					break;
				case 16:
					finalAttribute[7] += (int) (finalAttribute[7] * 0.05f);
					break;
				case 17:
					finalAttribute[15] += (int) (finalAttribute[15] * 0.05f);
					break;
				}
			}
		}
		
		// The terms from finalAttribute[6] to the mianshang term are summed as a double inside one
		// outer (int) cast and added to the integer terms before it.
		fight=finalAttribute[10]+(int) (finalAttribute[11] * 1.2f) + finalAttribute[4] * 3 + finalAttribute[5] * 3 + (int)(finalAttribute[6] * 2.4f+(int)(finalAttribute[7] * 2.4f)+
				(int) (finalAttribute[8] * 2.4f)+(int) (finalAttribute[9] * 2.4f) + (int) (finalAttribute[12] * 3.2f) + (int) (finalAttribute[13] * 3.2f) + (int) (finalAttribute[14] * 6.0f) +
				(int) (finalAttribute[15] * 6.0f) + (int) (finalAttribute[16] * 25.0f) + (int) (finalAttribute[17] * 25.0f) + speed * 8 + outpe * 8 + inpe * 8 + deb * 8 + eb * 8+Fun.tp[type][jleve].mianshang*1000.0);
		MaxHp=finalAttribute[10];
		MaxMp=finalAttribute[11];
		// Each equipped routine before the first empty slot adds 150 × 1.25^(rlevel/10) ×
		// 1.2^level × 1.2^quality to fight; all zeros give 150.
		for(int i=0;i<skill.length;i++) {
			if(skill[i]==null) {
				break;
			}
			if(skill[i].eq==1) {
				fight+=(int)(Math.pow(1.25,skill[i].rlevel/10)*150*Math.pow(1.2, skill[i].level)*Math.pow(1.2, skill[i].quality));
			}
		}
		if (Hp > MaxHp) {
			Hp = MaxHp;
		}
		if (Mp > MaxMp) {
			Mp = MaxMp;
		}
		Fun.setT(Fun.self, this);
		mian=1.0/(Fun.tp[type][jleve].mianshang+1.0);
		Saves.xie(this, "role");
	}

	public int getSkillindex() {
		int a = -1;
		for (int i = 0; i < skill.length; i++) {
			if (skill[i] == null) {
				a = i;
				break;
			}
		}
		return a;
	}

	public int getInSkillindex() {
		int a = -1;
		for (int i = 0; i < inskill.length; i++) {
			if (inskill[i] == null) {
				a = i;
				break;
			}
		}
		return a;
	}

	/**
	 * If Saves.getSave returns a stored role, that object is returned and this one is left
	 * untouched. Otherwise Type picks a row of index (valid from 0 to 6), and a starter routine is
	 * chosen at random from that row; Type 2 gives routine 8 or 9.
	 */
	public roledata oncreate(String keys, int animation, int[] ig, Integer[] Talent, int six, int Type) {
		roledata xdata;
		xdata = (roledata) Saves.getSave(null, "role", roledata.class);
		if (xdata == null) {
			int[][] index = new int[7][];
			index[0] = new int[] { 4, 5 };
			index[1] = new int[] { 6, 7 };
			index[2] = new int[] { 8, 9 };
			index[3] = new int[] { 10, 11 };
			index[4] = new int[] { 12, 13 };
			index[5] = new int[] { 14, 15 };
			index[6] = new int[] { 16, 17 };
			this.eq = new SaveItem[12];
			this.Attribute = new int[25];
			Attribute[0] = ig[0];
			Attribute[1] = ig[1];
			Attribute[2] = ig[2];
			Attribute[3] = ig[3];
			this.finalAttribute = new int[25];
			this.skill = new Routine[5];
			this.inskill = new Inskill[5];
			this.six = six;
			this.level = 1;
			this.type = Type;
			// xue starts equal to Type.
			this.xue = Type;
			this.money = 100;
			this.yuanbao = 0;
			this.exp = 0;
			this.key = keys;
			this.move = 1;
			this.ctime = (int) (System.currentTimeMillis() / 1000);
			int[] msg = index[Type];
			int skill = msg[new Random().nextInt(msg.length)];
			Routine[] oo = (Routine[]) Saves.getObj(Fun.self, "routine", Routine[].class);
			Skill[] ss = (Skill[]) Saves.getObj(Fun.self, "skill", Skill[].class);
			this.skill[0] = oo[skill];
			this.skill[0].onCreateSkill(0, 1, 0, Fun.self, ss);
			this.skill[0].eq = 1;
			inskill[0] = new Inskill();
			inskill[0].Oncreate(1, 0);
			inskill[0].eq = 1;
			// Type 5 starts with move 0 instead of 1.
			if (type == 5) {
				move = 0;
			}
			this.animation = animation;
			this.gj = new int[100];
			this.talent = new boolean[1000];
			for (int i = 0; i < Talent.length; i++) {
				talent[Talent[i]] = true;
			}
			// MaxHp is still 0 here, so getAttribute leaves Hp at 0, and the next two lines fill
			// Hp and Mp from the computed maxima.
			getAttribute();
			this.Hp = finalAttribute[10];
			this.Mp = finalAttribute[11];
			petdata[] pets = new petdata[5];
			// An empty 1000-entry item store and five empty pet slots are written along with the
			// new role.
			Saves.xie(new SaveItem[1000], "item");
			Saves.xie(pets, "pet");
			Saves.xie(this, "role");
			return this;
		} else {
			return xdata;
		}
	}
	
	/**
	 * Builds a default role with every base stat at 10, type 0, no talents and no starting skills;
	 * getAttribute already creates gj when it is null.
	 */
	public roledata oncreate() {
		roledata xdata;
		xdata = (roledata) Saves.getSave(null, "role", roledata.class);
		if (xdata == null) {
			this.eq = new SaveItem[12];
			this.Attribute = new int[25];
			Attribute[0] = 10;
			Attribute[1] =10;
			Attribute[2] = 10;
			Attribute[3] = 10;
			this.finalAttribute = new int[25];
			this.skill = new Routine[5];
			this.inskill = new Inskill[5];
			this.level = 1;
			this.type =0;
			this.talent = new boolean[1000];
			getAttribute();
			this.money = 100;
			this.yuanbao = 0;
			this.exp = 0;
			this.Hp = finalAttribute[10];
			this.Mp = finalAttribute[11];
			this.gj = new int[100];
			Saves.xie(this, "role");
			return this;
		} else {
			return xdata;
		}
	}

	/**
	 * Subtracting the current level's requirement before incrementing carries over surplus
	 * experience. The point gain follows the new level: going from 49 to 50 gives 8. Hp and Mp
	 * refill to the current maxima without a recompute.
	 */
	private void levelUp() {
		this.exp -= Fun.getExp(level);
		level++;
		if (level < 50) {
			Attribute[18] += 5;
		} else if (level < 100) {
			Attribute[18] += 8;
		} else {
			Attribute[18] += 10;
		}
		this.Hp = MaxHp;
		this.Mp = MaxMp;
		new DialogAnimation("levelup", 200).start();
	}

	/**
	 * The loop lets one large gain cross several levels, each checked against the requirement of
	 * the level then reached.
	 */
	public void addExp(int exp) {
		this.exp += exp;
		while (this.exp >= Fun.getExp(level)) {
			levelUp();
		}
	}
	
	/**
	 * Fills the first empty inner-skill slot; when all five are used, the skill is not added, but
	 * the role is still saved.
	 */
	public void learnInskill(int index, int level,String succe) {
		int a = getInSkillindex();
		if (a != -1) {
			Inskill inskill = new Inskill();
			inskill.Oncreate(index, level,succe);
			this.inskill[a] = inskill;
		}
		Saves.xie(this, "role");
	}

	public void learnInskill(int index, int level) {
		int a = getInSkillindex();
		if (a != -1) {
			Inskill inskill = new Inskill();
			inskill.Oncreate(index, level);
			this.inskill[a] = inskill;
		}
		Saves.xie(this, "role");
	}

	/**
	 * Returns the recorded count for this id, or -1 if the id has never been recorded.
	 */
	public int getUseNumber(int id) {
		if (useItem == null) {
			useItem = new ArrayList<UseItem>();
			Saves.xie(this, "role");
		}
		for (int i = 0; i < useItem.size(); i++) {
			if (useItem.get(i) == null) {
				break;
			}
			if (useItem.get(i).id == id) {
				return useItem.get(i).number;
			}
		}
		return -1;
	}

	/**
	 * Adds max to the id's recorded count unless that would exceed number. For example, with a
	 * count of 3 and number 5, max 2 returns true and stores 5, while max 3 returns false and
	 * leaves 3. A new id is recorded with count max even when the result is false, and no save
	 * follows.
	 */
	public boolean useItem(int id, int number, int max) {
		if (useItem == null) {
			useItem = new ArrayList<UseItem>();
			Saves.xie(this, "role");
		}
		int a = -1;
		for (int i = 0; i < useItem.size(); i++) {
			if (useItem.get(i) == null) {
				a = -1;
				break;
			}
			if (useItem.get(i).id == id) {
				a = i;
				break;
			}
		}
		if (a == -1) {
			UseItem u = new UseItem();
			u.id = id;
			u.number = max;
			useItem.add(u);
			if (max > number) {
				return false;
			} else {
				return true;
			}
		} else {
			if (useItem.get(a).number + max > number) {
				return false;
			} else {
				useItem.get(a).number+= max;
				return true;
			}

		}
	}
}
