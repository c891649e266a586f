package com.melviria.dalu;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Random;

public class battlefied {
	MainActivity self;
	Battle battle;
	sprite[] spritetable;
	sprite[] owntable;
	sprite[] enemytable;
	int len;
	float X;
	Routine[] rou;
	int mile;
	Skill[] skl;
	npc[] n;
	int gl;
	boolean[] talent;
	int jy;
	roledata role;
	VThread vThread;
	LinearLayout[] enemy,own;
	int index;
	ArrayList<Battle> batld;

	public void start() {
		len = 0;
		// When a battle list is given, a random entry replaces whatever battle was set.
		if(batld!=null) {
			Random rd = new Random();
			battle = batld.get(rd.nextInt(batld.size()));
		}
		n = (npc[]) Saves.getObj(self, "npc", npc[].class);
		rou = (Routine[])Saves.getObj(self, "routine", Routine[].class);
		role = (roledata) Saves.getSave(null, "role", roledata.class);
		talent = role.talent;
		skl = (Skill[]) Saves.getObj(self, "skill", Skill[].class);
		gl = role.diao;
		jy = role.jing;
		spritetable = new sprite[16];
		enemytable = new sprite[8];
		owntable = new sprite[8];
		int ina = 0;
		int inb = 0;
		LinearLayout battles = self.findViewById(R.id.ditu);
		AbsoluteLayout baf = ((AbsoluteLayout)battles.getChildAt(1));
		for (int i = 0; i < battle.data.length; i++) {
			sprite s = new sprite().getSprite(n[battle.data[i].id],battle.data[i].team);
			spritetable[i] = s;
			if(s.team==0){
				owntable[ina] = s;
				ina++;
			}
			else {
				enemytable[inb] = s;
				inb++;
			}
		}
		sprite s = new sprite().getSprite();
		// The player goes in the slot right after the battle entries, because ina+inb equals
		// battle.data.length at this point.
		spritetable[ina+inb] = s;
		owntable[ina] = s;
		ina++;
		petdata[] pds = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
		if(pds==null){
			pds = new petdata[5];
			Saves.xie(pds,"pet");
		}
		// The scan stops at the first empty pet slot. Only pets with eq==1 join, each after the
		// player.
		for (int i = 0; i < pds.length && pds[i]!=null; i++) {
			if(pds[i].eq==1){
				sprite ss = new sprite().getSprite(pds[i]);
				ss.SkillExp.index = i;
				spritetable[ina + inb] = ss;
				owntable[ina] = ss;
				ina++;
			}
		}
		sprite temp;
		int k=0;
		int enemyIndex=0;
		int shown=0;
		// Each non-null slot takes the next own or enemy view in table order, so the k-th own
		// sprite here is owntable[k]. Leftover slots collapse the remaining own views first, then
		// the enemy views.
		for (int i = 0; i < spritetable.length; i++) {
			if(spritetable[i]!=null){
				temp = spritetable[i];
				Fun.Animation an = Fun.ani[temp.animation];
				FrameLayout flayout = new FrameLayout(self);

				baf.addView(flayout);

				Saves.setAbsoluteLayout(self,flayout,0.04f,0.02f);
				flayout.setBackgroundResource(self.img(an.hxdz.key+"1.png"));
				flayout.setX(X);
				flayout.setY(self.getheight()*0.008f);
				temp.sp = flayout;
				if(spritetable[i].team==0) {
					temp.view = own[k];
					temp.view.getChildAt(2).setOnTouchListener(owntable[k].new getState());
					k++;
				}
				else {
					temp.view = enemy[enemyIndex];
					temp.view.getChildAt(2).setOnTouchListener(enemytable[enemyIndex].new getState());
					enemyIndex++;
				}
				String[] its = new String[]{an.hxdz.key,an.djdz.key};
				int[] mtimes = new int[]{an.hxdz.mtime,an.djdz.mtime};
				// All four branches are the same except the sign of a. It is negative for the own
				// team when an.fz is set, and for the enemy team when it is not.
				if(an.fz){
					if(temp.team==0) {
						float a = (float) (an.size + 1) * (-1);
						temp.view.getChildAt(2).setScaleY(an.size+1);
						temp.th = new zbofang(self,temp.view.getChildAt(2),its,mtimes, new float[]{a,a});
						String[] its1 = new String[]{an.zddj.key,an.gjdz.key,an.addz.key};
						int[] mtimes1 = new int[]{an.zddj.mtime,an.gjdz.mtime,an.addz.mtime};
						temp.th.setLocation(temp.view.getX(),temp.view.getY());
						temp.th.speed = mile;
						temp.th.start();
						temp.view.setScaleX(an.scr + 1);
						temp.view.setScaleY(an.scr + 1);
						temp.th.loadSpriteDrawable(mtimes1,its1,new float[]{a,2*a,a});
					}
					else {
						float a = (float) (an.size + 1);
						temp.view.getChildAt(2).setScaleY(an.size+1);
						temp.th = new zbofang(self,temp.view.getChildAt(2),its,mtimes, new float[]{a,a});
						String[] its1 = new String[]{an.zddj.key,an.gjdz.key,an.addz.key};
						int[] mtimes1 = new int[]{an.zddj.mtime,an.gjdz.mtime,an.addz.mtime};
						temp.th.setLocation(temp.view.getX(),temp.view.getY());
						temp.th.speed = mile;
						temp.th.start();
						temp.view.setScaleX(an.scr + 1);
						temp.view.setScaleY(an.scr + 1);
						temp.th.loadSpriteDrawable(mtimes1,its1,new float[]{a,2*a,a});
					}
				}
				else {
					if(temp.team==0) {
						float a = (float) (an.size + 1);
						temp.view.getChildAt(2).setScaleY(an.size+1);
						temp.th = new zbofang(self,temp.view.getChildAt(2),its,mtimes, new float[]{a,a});
						String[] its1 = new String[]{an.zddj.key,an.gjdz.key,an.addz.key};
						int[] mtimes1 = new int[]{an.zddj.mtime,an.gjdz.mtime,an.addz.mtime};
						temp.th.setLocation(temp.view.getX(),temp.view.getY());
						temp.th.speed = mile;
						temp.th.start();
						temp.view.setScaleX(an.scr + 1);
						temp.view.setScaleY(an.scr + 1);
						temp.th.loadSpriteDrawable(mtimes1,its1,new float[]{a,2*a,a});
					}
					else {
						float a = (float) (an.size + 1) * (-1);
						temp.view.getChildAt(2).setScaleY(an.size+1);
						temp.th = new zbofang(self,temp.view.getChildAt(2),its,mtimes, new float[]{a,a});
						String[] its1 = new String[]{an.zddj.key,an.gjdz.key,an.addz.key};
						int[] mtimes1 = new int[]{an.zddj.mtime,an.gjdz.mtime,an.addz.mtime};
						temp.th.setLocation(temp.view.getX(),temp.view.getY());
						temp.th.speed = mile;
						temp.th.start();
						temp.view.setScaleX(an.scr + 1);
						temp.view.setScaleY(an.scr + 1);
						temp.th.loadSpriteDrawable(mtimes1,its1,new float[]{a,2*a,a});
					}
				}
				Saves.setAbsoluteLayout(self,temp.view,0.22f,0.1f);
				len += temp.speed;
				shown++;
			}
			else if(k<own.length) {
				// unused slot views are collapsed
				Saves.setAbsoluteLayout(self,own[k],0,0);
				k++;
			}
			else {
				Saves.setAbsoluteLayout(self,enemy[enemyIndex],0,0);
				enemyIndex++;
			}
		}
		// Integer division runs first, so this is the truncated average base speed times 500:
		// speeds 30, 40 and 50 give 120/3*500 = 20000. The player sprite is always shown, so shown
		// is never zero.
		len = len/shown*500;
		setSpriteState();
		BattleRun br = new BattleRun();
		br.start();
	}
	private class expResult {
		class Add {
			int id;
			int number;
		}
		int index;
		int type;
		/**
		 * The list is created lazily. An unknown id gets a new entry whose number starts at 0.
		 */
		private Add getIndex(int id) {
			if(add==null)
				add = new ArrayList<>();
			Add temp = null;
			for(int i=0;i<add.size() && add.get(i)!=null;i++) {
				if(add.get(i).id==id) {
					temp = add.get(i);
					break;
				}
			}
			if(temp==null) {
				temp = new Add();
				temp.id = id;
				add.add(temp);
			}
			return temp;
		}
		public void addExp(int exp,int id) {
			getIndex(id).number += exp;
		}
		ArrayList<Add> add;
	}
	class sprite {
		class buff {
			int id,level,round,mround,type,value;
			String key;
		}
		int move;
		double shang = 0.65, mian, skillcost;
		int outp, Hp, speed, MaxHp, Mp, MaxMp;
		int bj, bjsh, bk, bsjm, ct, deb, eb, ff, fg, inp, mz, rx, sb, wf, wg;
		ArrayList<buff> buff;
		String key;
		int[] bfg;
		int[] bfs;
		boolean Die;
		String image;
		expResult SkillExp;
		long time;
		zbofang th;
		int facenum = 1;
		int speedmin = 0;
		TranslateAnimation ts;
		PopupWindow pw;
		routine[] routine;
		LinearLayout view;
		int team;
		FrameLayout sp;
		int nowSpeed;
		int animation;
		boolean hasBuff(int id) {
			boolean a = false;
			for (int i = 0; i < buff.size() && buff.get(i)!=null; i++) {
				if(buff.get(i).id==id)
					a = true;
			}
			return a;
		}
		/**
		 * When ids repeat, the last match wins.
		 */
		buff getBuff(int id) {
			buff buff = null;
			for (int i = 0; i < this.buff.size() && this.buff.get(i)!=null; i++) {
				if(this.buff.get(i).id==id)
					buff = this.buff.get(i);
			}
			return buff;
		}
		/**
		 * ints[0] gets 5 per level of buff 40, and ints[1] gets 3 per level of buff 41.
		 */
		int[] getxi() {
			int[] ints = new int[]{0,0};
			for (int i = 0; i < this.buff.size() && this.buff.get(i)!=null; i++) {
				switch (this.buff.get(i).id) {
					case 40:
						ints[0] += 5*this.buff.get(i).level;
						break;
					case 41:
						ints[1] += 3*this.buff.get(i).level;
						break;
				}
			}
			return ints;
		}
		/**
		 * Starts from 1 and is not clamped. Level 2 of buff 44 plus buff 106 gives 1-0.2-0.5 =
		 * 0.3.
		 */
		void getcost() {
			skillcost = 1;
			for (int i = 0; i < this.buff.size() && this.buff.get(i)!=null; i++) {
				switch (this.buff.get(i).id) {
					case 43:
						skillcost += 0.1*this.buff.get(i).level;
						break;
					case 44:
						skillcost -= 0.1*this.buff.get(i).level;
						break;
					case 106:
						skillcost -= 0.5;
						break;
					case 107:
						skillcost += 0.05*this.buff.get(i).level;
						break;
				}
			}
		}
		/**
		 * This uses the skillcost stored by the last getcost() call, and the cast truncates: a
		 * cost of 25 at 0.3 gives 7.
		 */
		int getskillcost(int a,int b) {
			return (int) (routine[a].skill[b].cost*skillcost);
		}
		int getskillcost(int a) {
			return (int) (a*skillcost);
		}
		/**
		 * Buffs 42 and 93 each lower the multiplier by 0.1 per level, with no floor.
		 */
		double huifu() {
			double a = 1;
			for (int i = 0; i < this.buff.size() && this.buff.get(i)!=null; i++) {
				switch (this.buff.get(i).id) {
					case 42:
						a = a - 0.1*this.buff.get(i).level;
						break;
					case 93:
						a = a - 0.1*this.buff.get(i).level;
						break;
				}
			}
			return a;
		}
		boolean useSkill() {
			for (int i = 0; i < this.buff.size() && this.buff.get(i)!=null; i++) {
				if(this.buff.get(i).id==39)
					return false;
			}
			return true;
		}
		/**
		 * font needs 11 entries: font[10] is drawn first, then font[0..9] for each decimal digit
		 * of number. A minus sign fails the digit parse and ends the loop silently.
		 */
		void addShow(final Drawable[] font, final int number) {
			try {
				final AbsoluteLayout abs = ((AbsoluteLayout)view.getParent());
				final LinearLayout row = new LinearLayout(self);
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						abs.addView(row);
						row.setX(view.getX());
						row.setY(view.getY()-self.getheight()*0.04f);
						FrameLayout layout = new FrameLayout(self);
						row.addView(layout);
						Saves.setFrameLayoutSize(self,layout,0.025f,0.025f,0,0);
						layout.setBackground(font[10]);
						// Both durations divide by mile, so mile must be non-zero. This runs later
						// on the UI thread, outside the surrounding catch.
						Animation animation = new ScaleAnimation(0.55f,1,0.55f,1,row.getX(),row.getY()+(self.getheight()*0.12f));
						animation.setDuration(1500/mile);
						row.startAnimation(animation);
						vThread.addRview(row, 2000/mile);
					}
				});
				String str = String.valueOf(number);
				for (int i = 0; i < str.length(); i++) {
					final int a = Integer.parseInt(str.substring(i,i+1));
					self.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FrameLayout layout = new FrameLayout(self);
							row.addView(layout);
							Saves.setFrameLayoutSize(self,layout,0.025f,0.025f,0,0);
							layout.setBackground(font[a]);
						}
					});
				}
			}
			catch (Exception e) {}
		}
		/**
		 * Returns 0 when this sprite is not in the table, which looks the same as slot 0.
		 */
		public int getIndex() {
			int t = 0;
			for (int i = 0; i < spritetable.length; i++) {
				if(this==spritetable[i]) {
					t = i;
					break;
				}
			}
			return t;
		}
		private boolean isAction() {
			// Every buff is checked and logged, so several blocking buffs each print a line.
			boolean swit = true;
			for (int i = 0; i < buff.size(); i++) {
				if(buff.get(i)!=null)
					switch (buff.get(i).id){
						case 56:
							logShow("石化中…",0xFF2894FF);
							swit = false;
							break;
						case 5:
							// Paralysis skips the turn with a chance of level*5 percent.
							if(Fun.probability(buff.get(i).level*5)){
								logShow("麻痹中…",0xFFFFE153);
								swit = false;
							}
							break;
						case 4:
							logShow("冰冻中…",0xFF2894FF);
							swit = false;
							break;
						case 76:
							// The wake chance is 50-10*level percent. i-- keeps the element that
							// shifts into slot i from being skipped.
							if(Fun.probability(50-buff.get(i).level*10)){
								buff.remove(i);
								logShow("已苏醒…",0xFF2894FF);
								i--;
							}
							else {
								logShow("睡眠中…",0xFF2894FF);
								swit = false;
							}
							break;
						case 109:
							logShow("睡眠中…",0xFF2894FF);
							swit = false;
							break;
						case 61:
							logShow("无法行动",Color.RED);
							swit = false;
							break;
						case 3:
							logShow("晕眩中…",Color.RED);
							swit = false;
					}
			}
			return swit;
		}
		public void clearBuff() {
			buff = new ArrayList<>();
		}

		/**
		 * Modifiers compound in list order. Speed 100 with buff 6 at level 2 gives 110, then buff
		 * 7 at level 2 gives 110/1.1 = 100.
		 */
		public void getNowSpeed() {
			nowSpeed = speed;
			for (int i = 0; i < buff.size(); i++) {
				if(buff.get(i)!=null)
					switch (buff.get(i).id){
						case 6:
							nowSpeed += (int) (nowSpeed*(buff.get(i).level*0.05f));
							break;
						case 7:
							nowSpeed = (int) (nowSpeed/(1+buff.get(i).level*0.05f));
							break;
						case 106:
							nowSpeed += (int) (nowSpeed*0.5);
							break;
						case 50:
							nowSpeed += (int) (nowSpeed*(buff.get(i).level*0.08f));
							break;
					}
			}
		}

		public void rCd() {
			for(int j = 0; j < routine.length&&routine[j]!=null; j++) {
				for (int i = 0; i < routine[j].skill.length&&routine[j].skill[i]!=null; i++) {
					if(routine[j].skill[i].cd>0)
						routine[j].skill[i].cd--;
				}
			}
		}

		private int buffGet(int id) {
			int ii = -1;
			for (int i = 0; i < buff.size() && buff.get(i)!=null; i++) {
				if(id==buff.get(i).id) {
					ii = i;
					break;
				}
			}
			return ii;
		}

		/**
		 * A buff already present is replaced only by an equal or higher level, and replacing it
		 * resets its rounds. Type 2 is stored as 0, and the stored type indexes cs.
		 */
		void addBuff(Skill.buff buf) {
			int[] cs = new int[]{0xFF0000FF,0xFFFF0000,0xFF0000FF};
			final int a = buffGet(buf.id);
			if(a==-1) {
				buff b = new buff();
				b.id = buf.id;
				b.key = buf.key;
				b.level = buf.level;
				b.mround = buf.round;
				b.round = buf.round;
				b.type = buf.type;
				if(b.type==2)
					b.type = 0;
				b.value = buf.value;
				// This removes every type 1 buff, and the level becomes the removed count plus 4:
				// clearing 3 gives level 7.
				if(b.id==96) {
					int aa = 0;
					for (int i = 0; i < buff.size(); i++) {
						if(buff.get(i).type==1) {
							buff.remove(i);
							i--;
							aa++;
						}
					}
					b.level = aa + 4;
					b.value = 4;
				}
				if(b.id==109) {
					// Worked example: MaxHp 500 at level 2 gives 0.2*500*2 = 200.
					b.value = (int) (0.2*MaxHp*b.level);
				}
				buff.add(b);
				logShow(b.key,cs[b.type]);
			}
			else if(buf.level>=buff.get(a).level){
				buff b = new buff();
				b.id = buf.id;
				b.key = buf.key;
				b.level = buf.level;
				b.round = buf.round;
				b.mround = buf.round;
				b.type = buf.type;
				if(b.type==2)
					b.type = 0;
				b.value = buf.value;
				if(b.id==96) {
					int aa = 0;
					for (int i = 0; i < buff.size(); i++) {
						if(buff.get(i).type==1) {
							buff.remove(i);
							i--;
							aa++;
						}
					}
					b.level = aa + 4;
					b.value = 4;
				}
				if(b.id==109) {
					b.value = (int) (0.2*MaxHp*b.level);
				}
				buff.set(a,b);
				logShow(b.key,cs[b.type]);
			}
		}

		public boolean getBuffmin(sprite b,int u,int v) {
			// Worked example: eb=20, b.deb=100 and u+v=50 give critic = 120/120*50/100 = 0.5, and
			// 0.5^0.5*100 ≈ 70.7 percent. A zero eb+b.deb divides a double and yields Infinity
			// rather than throwing.
			double critic = (double) (eb + 100) / (eb + b.deb) * (u + v) / 100.0;
			return Fun.probability(Math.pow(critic,1-critic)*100);
		}
	}
}
