/*
 * Runs one turn-based fight, or a chain of fights, on the R.id.ditu layout. start loads saved
 * data, builds up to sixteen sprites into spritetable, mirrors them into owntable and enemytable,
 * binds each to a slot view and launches BattleRun. BattleRun fills each living sprite's speedmin
 * gauge every tick and hands the first full one to currentSprite, which applies per-turn buff
 * effects, checks for a finished side, then gives the turn to BattleAI or battledaly or starts a
 * fresh BattleRun. attackresult resolves a skill on its own thread using getMediumDamage with
 * getindef and getoutdef, while the AttackMediumAI and getAttackSprite planners score targets by
 * the skill's hitx shape. Win turns a cleared field into drops, experience and saved data, VThread
 * removes short-lived floating views after a countdown, every delay is divided by mile, and the
 * flags bl, sb and iswin end the loops.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

public class battlefied{
	
	/**
	 * When not null, start draws a random Battle from this list for each fight, and Win grants
	 * rewards at once and calls start again instead of showing the result dialog.
	 */
	ArrayList<Battle> batld;
	
	MainActivity self;
	
	LinearLayout btf;
	
	Skill[] skl;
	
	Routine[] rou;
	
	shezhi sz;
	
	roledata role;
	
	npc[] n;
	Battle battle;
	
	/**
	 * Slot views for team 0, bound in order to team-0 sprites in start. Child 0 holds the HP bar
	 * and number, child 1 the MP bar and number, and child 2 the figure that the animation player
	 * draws into.
	 */
	LinearLayout[]own;
	
	/**
	 * Every sprite of the fight in creation order: battle.data entries, then the player, then
	 * equipped pets. It is filled from index 0 with no gaps, so most loops stop at the first null.
	 */
	sprite[] spritetable;

	/**
	 * Number of attackresult threads still running. Each thread adds 1 on start and removes 1 on
	 * each exit path, through the synchronized addnum.
	 */
	public int anum;
	/**
	 * spritetable index of the sprite whose gauge filled last, set by BattleRun; getMediumzishen
	 * copies it into its hit.
	 */
	int index;
	/**
	 * Left edge of the speed track. BattleRun places a marker at X + MaxX * p, so with X at 0.4
	 * and MaxX at 0.55 of the screen width a marker moves from 0.4 to 0.95 of the width as p goes
	 * from 0 to 1.
	 */
	float X;
	float MaxX;
	boolean iscurrent;
	/**
	 * Eleven glyphs for floating damage: indexes 0 to 9 are the digits and index 10 the crit mark,
	 * so a digit's value indexes the array directly.
	 */
	Drawable[]db;
	/**
	 * Hit sound, started for each hit attempt in attackresult, with its volume taken from the
	 * effect volume setting.
	 */
	MediaPlayer daji;
	
	/**
	 * Slot views for team 1, bound in order to enemy sprites in start, with the same child layout
	 * as own.
	 */
	LinearLayout[]enemy;
	Drawable[]jdialog;
	Drawable[]edialog;
	Drawable[]jdani;
	Drawable[]edani;
	
	int[]jishi;
	Drawable[]xiong;
	/**
	 * shuidi, hongxin and zhenshi share the addShow layout: digits 0 to 9 at their own index and a
	 * leading symbol at index 10. hongxin is used for HP gains, shuidi for MP gains and zhenshi
	 * for extra damage.
	 */
	Drawable[]shuidi;
	Drawable[]hongxin;
	
	Drawable[]zhenshi;
	
	//己方
	sprite[]owntable;
	//敌方
	sprite[]enemytable;
	
	/**
	 * Gauge length that a sprite's speedmin must reach before it acts. start sets it to the
	 * average speed of the shown sprites times 500: speeds 100, 200 and 300 give 600 / 3 * 500 =
	 * 100000, so a sprite with nowSpeed 200 needs 500 ticks.
	 */
	int len;
	View[]btv;
	
	VThread vThread;
	/**
	 * Frame ids handed to the animation player when a sprite dies. die comes from the "die"
	 * animation set, and dies holds a single final frame.
	 */
	int[]die;
	int[]dies;
	skillAnimation[]skill;
	/**
	 * Handler started for a team-0 sprite's turn when zidong is not 1, so the player picks the
	 * action.
	 */
	battledaly badl;
	
	MediaPlayer mdp;
	FrameLayout[]fskill;
	
	MediaPlayer shua;
	
	/**
	 * Divisor for every delay and animation length, equal to sz.speed + 1. A setting of 0 keeps
	 * the base timings and a setting of 1 halves them, so a 2000 ms pause becomes 1000 ms.
	 */
	int mile;
	/**
	 * Copied from the settings; 1 lets BattleAI play team 0's turns as well.
	 */
	int zidong;
	
	//杀敌数
	Integer kill;
	/**
	 * Percent bonus read from role.jing and applied to experience in Drop as exp * (jy + 100) /
	 * 100.
	 */
	int jy;
	/**
	 * Percent bonus read from role.diao and applied to each drop chance in Drop.
	 */
	int gl;
	
	Dialog gjs;
	/**
	 * Layout to which resurgence adds a revived sprite's new speed marker.
	 */
	AbsoluteLayout shsh;
	
	/**
	 * Talent flags from the role. Index 6 raises a pet's wg and fg by 10% in getSprite(petdata);
	 * indexes 12 and 13 raise money and experience by 8% in getDropmoney and getDropexp.
	 */
	boolean[]talent;
	
	/**
	 * Set once no enemy is alive. BattleRun returns at once while bl or sb holds, and Win clears
	 * bl before it chains the next fight.
	 */
	boolean bl = false;
	/**
	 * Set once no team-0 sprite is alive; it also ends VThread's loop.
	 */
	boolean sb = false;
	/**
	 * Set when the last fight of a chain is won; it ends VThread's loop.
	 */
	boolean iswin = false;
	
	//是否战斗中
	boolean inBattle = false;

	/**
	 * Starts VThread before anything can queue a floating view, then reads sounds and settings.
	 * The dialog, digit and glyph drawables load on a separate thread, so those arrays are null or
	 * only partly filled for a short time after construction. db is allocated before that thread
	 * starts, so the thread only fills its slots.
	 */
	battlefied(final MainActivity self ,Battle battle){
		vThread = new VThread();
		vThread.start();
		btf = (LinearLayout)self.findViewById(R.id.ditu);
		mdp=MediaPlayer.create(self, R.raw.ziti);
		len = 0;
		shua = MediaPlayer.create(self, R.raw.shua);
		// X and MaxX are fixed from the screen width when the fight object is built.
		X = self.getwidth()*0.4f;
		MaxX = self.getwidth()*0.55f;
		this.self = self;
		this.battle=battle;
		daji= MediaPlayer.create(self, R.raw.moren1);
		sz = Saves.iniread(); 
		zidong = sz.zidong;
		mile = sz.speed+1;
		die=Saves.getAnimation(this.self,"die");
		dies=new int[]{R.drawable.dies1};
		db=new Drawable[11];

		jishi=this.self.ImageArr("jishi", 213);
		//后台加载战斗图片
		new Thread(new Runnable(){

				@Override
				public void run()
				{
					jdialog=new Drawable[7];
					int[] jdialogs = self.ImageArr("jdialog",jdialog.length);
					for(int i=0;i<jdialog.length;i++){
						jdialog[i]=self.getResources().getDrawable(jdialogs[i]);
					}
					edialog=new Drawable[7];
					int[] edialogs = self.ImageArr("edilog",edialog.length);
					for(int i=0;i<edialog.length;i++){
						edialog[i]=self.getResources().getDrawable(edialogs[i]);
					}

					jdani=new Drawable[11];
					int[] jdans = self.ImageArr("jdan",jdani.length);
					for(int i=0;i<jdani.length;i++){
						jdani[i]=self.getResources().getDrawable(jdans[i]);
					}

					edani=new Drawable[11];
					int[] edans = self.ImageArr("edan",edani.length);
					for(int i=0;i<edani.length;i++){
						edani[i]=self.getResources().getDrawable(edans[i]);
					}

					int[]is=new int[]{
						R.drawable.number0,
						R.drawable.number1,
						R.drawable.number2,
						R.drawable.number3,
						R.drawable.number4,
						R.drawable.number5,
						R.drawable.number6,
						R.drawable.number7,
						R.drawable.number8,
						R.drawable.number9,
						R.drawable.baoji
					};
					for(int i=0;i<db.length;i++){
						db[i] =self.getResources().getDrawable(is[i]);
					}

					xiong=new Drawable[11];
					int[]xiongs =new int[]{
						R.drawable.xiong0,
						R.drawable.xiong1,
						R.drawable.xiong2,
						R.drawable.xiong3,
						R.drawable.xiong4,
						R.drawable.xiong5,
						R.drawable.xiong6,
						R.drawable.xiong7,
						R.drawable.xiong8,
						R.drawable.xiong9,
						R.drawable.xiong
					};
					for(int i=0;i<xiong.length;i++){
						xiong[i] =self.getResources().getDrawable(xiongs[i]);
					}
					hongxin=new Drawable[11];
					int[]hongxins =new int[]{
						R.drawable.hongxin0,
						R.drawable.hongxin1,
						R.drawable.hongxin2,
						R.drawable.hongxin3,
						R.drawable.hongxin4,
						R.drawable.hongxin5,
						R.drawable.hongxin6,
						R.drawable.hongxin7,
						R.drawable.hongxin8,
						R.drawable.hongxin9,
						R.drawable.hongxin10
					};
					for(int i=0;i<hongxin.length;i++){
						hongxin[i] =self.getResources().getDrawable(hongxins[i]);
					}

					shuidi=new Drawable[11];
					int[]shuidis =new int[]{
						R.drawable.shuidi0,
						R.drawable.shuidi1,
						R.drawable.shuidi2,
						R.drawable.shuidi3,
						R.drawable.shuidi4,
						R.drawable.shuidi5,
						R.drawable.shuidi6,
						R.drawable.shuidi7,
						R.drawable.shuidi8,
						R.drawable.shuidi9,
						R.drawable.shuidi10
					};
					for(int i=0;i<hongxin.length;i++){
						shuidi[i] =self.getResources().getDrawable(shuidis[i]);
					}

					zhenshi=new Drawable[11];
					int[]zhenshis =new int[]{
						R.drawable.ztzs0,
						R.drawable.ztzs1,
						R.drawable.ztzs2,
						R.drawable.ztzs3,
						R.drawable.ztzs4,
						R.drawable.ztzs5,
						R.drawable.ztzs6,
						R.drawable.ztzs7,
						R.drawable.ztzs8,
						R.drawable.ztzs9,
						R.drawable.ztzs10
					};
					for(int i=0;i<zhenshi.length;i++){
						zhenshi[i] =self.getResources().getDrawable(zhenshis[i]);
					}
				}
			}).start();
		// Registers this fight as the current one; the confirm button of the result dialog clears
		// it again.
		Saves.Battle=this;
	}
	//显示伤害数字
	private void danmageShow(final sprite sprite,int danmage,final boolean crit){
		// A row is posted to the UI thread with an optional crit glyph, then one post per decimal
		// digit adds that digit's frame. The posts run in order, so the crit mark always sits left
		// of the digits: 305 gives frames for 3, 0 and 5. VThread removes the row after 2000 /
		// mile ms, and any exception drops the display silently.
		try{
			 final AbsoluteLayout  abs =(AbsoluteLayout) sprite.view.getParent();
			 final LinearLayout l1 = new LinearLayout(self);
			self.runOnUiThread(new Runnable(){

					@Override
					public void run()
					{

						abs.addView(l1);
						l1.setX(sprite.view.getX()+self.getwidth()*0.08f);
						l1.setY(sprite.view.getY()-self.getheight()*0.02f);
						MainActivity activity = self;
						FrameLayout  f = new FrameLayout(activity);;
						l1.addView(f);
						Saves.setFrameLayoutSize(self, f,0.025f,0.025f,0,0);
						if(crit){
							f.setBackground(db[10]);
						}
						float fromXDelta = l1.getX();
						float fromYDelta = l1.getY();
						float toYDelta = fromYDelta+self.getheight()*0.12f;
						// Grows the row from 60% to full size, pivoting at the row's x and 0.12 of
						// the screen height below its top.
						ScaleAnimation an = new ScaleAnimation(0.6f, 1,0.6f, 1,fromXDelta,toYDelta);
						an.setDuration((long)(1500/mile));
						l1.startAnimation(an);
						vThread.addRview(l1,2000/mile);


					}
				});
			// Each character must parse as one digit to index db. A negative value throws on the
			// '-' character; the outer catch then ends the loop, leaving the row with only the
			// crit glyph, if any.
			String danstr=String.valueOf(danmage);
			for(int i=0;i<danstr.length();i++){
				final int digit = Integer.parseInt(danstr.substring(i,i+1));
				
				self.runOnUiThread(new Runnable(){

						@Override
						public void run()
						{
							FrameLayout f = new FrameLayout(self);
							l1.addView(f);
							Saves.setFrameLayoutSize(self, f,0.025f,0.025f,0,0);
							f.setBackground(db[digit]);
						}
					});
				
			}
			
		}catch(Exception e){
		}
	}
	/**
	 * Returns the factor applied to the inner-power part of a hit. chuan is the defender's ff
	 * reduced by the skill's fc percent, shang is the defender's rx, fan the attacker's ct and hun
	 * the defender's inp; each is first moved by the listed buffs. The result is 1 / (chuan *
	 * (shang/2500 + 2) / (fan/2500 + 1) / 328 * (hun/200 + 1) + 1). Example: ff 1000 and fc 18
	 * give chuan 820, and with the others at 0 the factor is 1 / (820 * 2 / 328 + 1) = 1/6.
	 * hun/200 is integer division, so hun below 200 adds nothing.
	 */
	private float getindef(sprite n1, sprite n2, Routine.Froms froms)
	{
			
			// These locals are working copies; the buff loops change only them, never the sprites'
			// fields.
			int hit = n2.ff;
			
			int shang = n2.rx;
			int fan = n1.ct;
			int hun = n2.inp;
			//基础防御
			int chuan = hit*(100-froms.fc)/100;
			//攻击方buff
			for (int count = 0,buf=0;count < n1.buff.size();count++)
			{
				int id = n1.buff.get(count).id;
				switch(id){
					case 8:
						buf = n1.buff.get(count).level;
						chuan -= (int)(chuan*(buf*0.05f));
						break;
					case 33:
						chuan -= (int)(chuan*0.20f);
						break;
					case 71:
						buf = n1.buff.get(count).level;
						hun -= (int)(hun*0.05f*buf);
						break;
					case 23:
						buf = n1.buff.get(count).level;
						fan += (int)(fan*(buf*0.01f));
						break;
					case 45:
						fan += (int)(fan*0.72f);
						break;
				}
			}
			//防御方buff
			for (int count = 0,buf=0;count < n2.buff.size();count++)
			{
				// Defender-side buffs. 57 and 95 read the buff's value as a percent cut of chuan,
				// and currentSprite raises both values every turn, so the cut deepens the longer
				// they last.
				int id = n2.buff.get(count).id;
				switch(id){
					case 24:
						buf = n2.buff.get(count).level;
						shang += (int)(shang*(buf*0.01f));
						break;
					case 54:
						shang += (int)(shang*0.60f);
						break;
					case 20:
						buf = n2.buff.get(count).level;
						chuan += (int)(chuan*(buf*0.01f));
						break;
					case 22:
						buf = n2.buff.get(count).level;
						chuan -= (int)(chuan*(buf*0.01f));
						break;
					case 31:
						buf = n2.buff.get(count).level;
						chuan -= (int)(chuan*(buf*0.01f));
						break;
					case 57:
						buf = n2.buff.get(count).value;
						chuan -= (int)((float)chuan*buf/100f);
						break;
					case 34:
						hun += 100;
						shang += (int)(shang*0.5f);
						break;
					case 33:
						hun += 50;
						break;
					case 95:
						buf = n2.buff.get(count).value;
						chuan -= (int)((float)chuan*buf/100f);
						break;
				}
			}
			//伤害系数
			return 1.0f/(chuan*(shang/2500f+2)/(fan/2500f+1)/328f*(hun/200+1.0f)+1.0f);
		}
	/**
	 * Same shape as getindef for the outer-power part. chuan is the defender's wf reduced by the
	 * skill's wc percent, nei the defender's rx, jian the attacker's ct and tou the defender's
	 * outp, giving 1 / (chuan * (nei/2500 + 2) / (jian/2500 + 1) * (tou/200 + 1) / 328 + 1). The
	 * division by 328 sits later than in getindef but yields the same value. Attacker buff 87 and
	 * defender buff 89 add a flat 250 per level, and attacker buff 96 raises jian by 10% per point
	 * of its value.
	 */
	private float getoutdef(sprite n1, sprite n2, Routine.Froms froms)
	{
			//外功防御
			int wai = n2.wf;
			int nei = n2.rx;
			int jian = n1.ct;
			int tou = n2.outp;
			// Example: wf 500 and wc 20 give chuan 400.
			int chuan = wai*(100-froms.wc)/100;

			//攻击方buff
			for (int count = 0;count < n1.buff.size();count++)
			{
				int id = n1.buff.get(count).id;
				switch(id){
					case 8:
						int buf = n1.buff.get(count).level;
						chuan -= (int)(chuan*(buf*0.05f));
						break;
					case 33:
						chuan -= (int)(chuan*0.20f);
						break;
					case 71:
						buf = n1.buff.get(count).level;
						tou -= (int)(tou*0.05f*buf);
						break;
					case 96:
						buf = n1.buff.get(count).value;
						jian += (int)(jian*(buf*0.1f));
						break;
					case 23:
						buf = n1.buff.get(count).level;
						jian += (int)(jian*(buf*0.01f));
						break;

					case 45:
						jian += (int)(jian*0.72f);
						break;
					case 87:
						buf = n1.buff.get(count).level;
						jian += 250*buf;
						break;
					case 86:
						buf = n1.buff.get(count).level;
						jian += (int)(jian*(buf*0.03f));
						break;
				}
			}
			//防御方buff
			for (int count = 0;count < n2.buff.size();count++)
			{
				int id = n2.buff.get(count).id;
				switch(id){
					case 24:
						int buf = n2.buff.get(count).level;
						nei += (int)(nei*(buf*0.01f));
						break;
					case 54:
						nei += (int)(nei*0.60f);
						break;
					case 19:
						buf = n2.buff.get(count).level;
						chuan += (int)(chuan*(buf*0.01f));
						break;
					case 21:
						buf = n2.buff.get(count).level;
						chuan -= (int)(chuan*(buf*0.01f));
						break;
					case 57:
						buf = n2.buff.get(count).value;
						chuan -= (int)((float)chuan*buf/100f);
						break;
					case 34:
						tou += 100;
						buf = n2.buff.get(count).level;
						nei += (int)(nei*(buf*0.5f));
						break;
					case 33:
						tou += 50;
						break;
					case 95:
						buf = n2.buff.get(count).value;
						chuan -= (int)((float)chuan*buf/100f);
						break;
					case 88:
						buf = n2.buff.get(count).level;
						nei += (int)(nei*(buf*0.03f));
						break;
					case 89:
						buf = n2.buff.get(count).level;
						nei += 250*buf;
						break;
				}
			}
			//伤害系数
			return 1.0f/(chuan*(nei/2500f+2)/(jian/2500f+1)*(tou/200+1.0f)/328f+1.0f);
		}

	/**
	 * Estimates the full damage of one skill use against one defender. The attacker's wg and fg
	 * are first scaled by its buffs. The base is ((fg * inpow/100 + mgdan) * getindef + (wg *
	 * outpow/100 + phdan) * getoutdef), truncated to int and multiplied by skill.number, the hit
	 * count. Attacker and defender buffs then scale that total in list order, truncating after
	 * each step. Example: fg 1000, inpow 150, mgdan 50, a factor of 0.5, no outer part and number
	 * 2 give (1500 + 50) * 0.5 = 775, then 1550. attackresult divides by number to get one hit.
	 */
	private int getMediumDamage(sprite attackt,sprite defencet, Routine.Froms skill) {
		int outdamage=0;
		float outdamages = 0;
		int outpwx = attackt.wg;
		int inpwx = attackt.fg;

		// 攻击方状态对内攻、外攻的影响
		for (int e = 0; e < attackt.buff.size() && attackt.buff.get(e) != null; e++) {
			// Ids 15 to 18 shift outer or inner power by level percent, and 84 and 85 by 3% per
			// level. 29 adds a fifth to both, 32 cuts both by 5% per level, 94 cuts both by its
			// value as a percent, and 105 cuts outer power by its value as a percent.
			switch (attackt.buff.get(e).id) {
			case 15:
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
			// Attacker multipliers. 68 scales with missing HP: MaxHp 1000, Hp 500 and level 2 give
			// 1 + 0.5 / 5 * 2 = 1.2. 105 also cuts the total to 80%, on top of its power cut
			// above.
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
				outdamage *= 1.0 + (double)(attackt.MaxHp-attackt.Hp)/attackt.MaxHp/5.0*attackt.buff.get(g).level;
				break;
			}
		}
		
		

		// 防守方状态对伤害的影响
		for (int g = 0; g < defencet.buff.size(); g++) {
			// Defender multipliers, which can raise damage as well as lower it: 45 keeps 64%, 61
			// and 58 add 10% and 5% per level, and 77 removes 1% per level.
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
				// A 76 buff fires once: attackresult removes it right after computing dam, before the hits land.
				break;
			case 35:
				// Counts whole tenths of missing HP: Hp 300 of 1000 gives 7, so damage rises by
				// 14%.
				int num=(defencet.MaxHp-defencet.Hp)*10/defencet.MaxHp;
				outdamages = outdamage;
				outdamages += num * 0.02f * outdamages;
				outdamage=(int) outdamages;
				break;
			case 96:
				// Cuts 5% per level, with the cut capped at 80% from level 16 upward.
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

	/**
	 * Single-target planner for hitx 0. Each living target before the first null is scored by its
	 * estimated damage, but a blow that would kill scores the target's MaxHp, so a finishing blow
	 * on a big target wins. Example: A with Hp 100, MaxHp 2000 and damage 300 scores 2000, B with
	 * Hp 5000 and damage 800 scores 800, so A is chosen. Ties keep the earlier target; with no
	 * living target the plan points at slot 0 with score 0.
	 */
	private getAttack getMediumdanSprite(sprite attackt,sprite[] table,Routine.Froms skill) {
		int b=0,c,aim=0;
		getAttack getAttack;
		for(c=0;c<table.length;c++){
			if(table[c]==null)break;
			if(table[c].Hp>0){
				int a=getMediumDamage(attackt,table[c],skill);
				if(a>table[c].Hp)a=table[c].MaxHp;
				if(a>b){
					b=a;
					aim=c;
				}
			}
		}
		// number carries the plan's score, here equal to the single hit.
		getAttack=new getAttack(1);
		getAttack.hit[0].result.Hp=b;
		getAttack.hit[0].index=aim;
		getAttack.hit[0].target=table[aim];
		getAttack.skill=skill;
		getAttack.number=b;
		return getAttack;
	}
	

	/**
	 * Row planner for hitx 1. The table is read as two rows of four, slots 0 to 3 and 4 to 7, and
	 * the row with the larger summed score wins, using the same rule that a killing blow scores
	 * MaxHp. A tie keeps row 0. hit[c] holds column c, and slots of dead targets keep a null
	 * target.
	 */
	private getAttack getMediumhenSprite(sprite attackt,sprite[] table,Routine.Froms skill) {
		getAttack getAttack=null,getAttacks;
		int x=0,c,a;
		for(x=0;x<2;x++){
			getAttacks=new getAttack(4);
		for(c=0;c<4;c++){
			int id=0;
			// a = x * 4 + c, so row 1, column 2 is slot 6; the table needs at least eight entries.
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

	/**
	 * Column planner for hitx 2. Column b pairs slots b and b + 4, so 0 goes with 4 and 1 with 5.
	 * The column with the larger summed score wins, ties keep the earlier column, and a null at
	 * slot b ends the search.
	 */
	private getAttack getMediumshuSprite(sprite attackt,sprite[] table,Routine.Froms skill) {
		getAttack getAttack=null,getAttacks;
		int b=0,c,a;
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
	
	/**
	 * Picks up to max distinct random indices of living sprites. c becomes the number of filled
	 * slots before the first null. max is cut to the living count, so the retry loop can always
	 * find a fresh target. Example: five filled slots with three alive and max 4 give three
	 * indices in random order.
	 */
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
		if (c == 0)
			c = table.length;
		if (max > size)
			max = size;
		index = new int[max];
		Random random = new Random();
		// The -1 fill keeps unchosen entries from matching a real index when Fun.findint checks
		// for repeats.
		Arrays.fill(index, -1);
		for (int a = 0; a < index.length; a++) {
			int aim;
			do{
				aim = random.nextInt(c);
			}while(Fun.findint(index, aim) || table[aim].Hp <= 0);
			index[a] = aim;
		}
		return index;
	}

	/**
	 * Random planner for hitx 4. skill.hity sets how many distinct living targets are picked, and
	 * each is scored like the single-target planner.
	 */
	private getAttack getMediumRandomSprite(sprite attackt,
			sprite[] defencet,Routine.Froms skill) {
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

	/**
	 * All-target planner for hitx 3. hit[c] lines up with table slot c, and null or dead slots are
	 * skipped, keeping a Hit with a null target.
	 */
	private getAttack getMediumAllSprite(sprite attackt,
			sprite[] defencet,Routine.Froms skill) {

		getAttack getAttack;
		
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

	/**
	 * Builds the plan for a target index the caller already chose. Damage shapes score the
	 * estimated damage. Healing shapes score backHp + 2 * backMp, where backHp = skill.Hp +
	 * attacker MaxHp * rHp% + target missing HP * cHp%, capped at the missing HP, and backMp =
	 * skill.Mp + attacker MaxMp * rMp%, capped at the missing MP. Example: Hp 100, rHp 10 on MaxHp
	 * 2000 and cHp 20 on 500 missing give 100 + 200 + 100 = 400. hitx 3, 4, 8 and 9 have no branch
	 * here, so the method returns null for them.
	 */
	public getAttack getAttackSprite (sprite attackt,Routine.Froms skill,int index) {
		int u;
		getAttack getAttack=null;
		sprite[] defencet=getMediumHitSprite(attackt,skill);
		int b=0,c;
		// hitx 0 is a single hit; 5 and 10 are single-target support and only set the target and
		// the score.
		if(skill.hitx==0||skill.hitx==5||skill.hitx==10){
			//单体
			if(skill.hitx!=0){
				getAttack=new getAttack(1);
				int i=0,j=0,backHp,backMp;
				backHp = skill.Hp + attackt.MaxHp * skill.rHp / 100
						+ (defencet[index].MaxHp - defencet[index].Hp) * skill.cHp / 100;
				backHp=backHp<=(defencet[index].MaxHp - defencet[index].Hp)?backHp:(defencet[index].MaxHp - defencet[index].Hp);
				backMp = skill.Mp + attackt.MaxMp * skill.rMp / 100;
				backMp=backMp<=(defencet[index].MaxMp - defencet[index].Mp)?backMp:(defencet[index].MaxMp - defencet[index].Mp);
				getAttack.skill=skill;
				getAttack.hit[i].index=index;
				getAttack.hit[i].target=defencet[index];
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
				// Rows are slots 0 to 3 and 4 to 7, so an index above 3 selects the second row.
				// Hits are packed from hit[0] in row order, skipping dead targets.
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
						if(skill.hitx==1){
							getAttack.hit[i].result.Hp=getMediumDamage(attackt,defencet[c],skill);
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
					// The partner slot is index + 4 in the first row and index - 4 in the second,
					// so 2 pairs with 6 and 6 with 2.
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
								getAttack.hit[1].index=y;
								getAttack.hit[1].target=defencet[y];
								getAttack.number+=backHp+backMp*2;
							}
						}
				}
			}
		}
		return getAttack;
	}
	

	/**
	 * hitx below 5 aims at the opposing side and 5 or above at the caster's own side; team 0
	 * opposes enemytable and team 1 opposes owntable.
	 */
	public sprite[] getMediumHitSprite(sprite attackt,Routine.Froms skill){
		sprite[] defencet=attackt.team==0?(skill.hitx<5?enemytable:owntable):(skill.hitx<5?owntable:enemytable);
		return defencet;
	}
	
	/**
	 * Support planner for hitx 8. Every living slot before the first null is scored with the
	 * capped heal formula, and hit[c] matches slot c.
	 */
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
	/**
	 * Revive planner for hitx 10. The first dead sprite gets score 999999, so the plan beats any
	 * other. When none is dead, the plan from the last pass has a null target and score 0; an
	 * empty table gives a fresh empty plan.
	 */
	private getAttack getMediumfuhuo(sprite attackt, sprite[] defencet,Routine.Froms skill) {
		int c;
		getAttack getAttack=null;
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
		if(getAttack==null)getAttack=new getAttack(1);
		return getAttack;
	}

    /**
     * Per-sprite tally of experience earned by each skill, keyed by skill uid; Win later gives
     * each entry a quarter of its total. type 0 routes to the role's skills and type 1 to the pet
     * at slot index of the pet save.
     */
    private class expResult {                              //经验分配表
        int type;                                           //0人1宠
        int index;
        class Add {
            int id;
            int number;
        }
        ArrayList<Add> add;
        /**
         * Returns the entry for id, creating the list and appending a zero entry on first use, so
         * repeated ids always add to the same entry.
         */
        private Add getIndex(int id) {
            if (add == null) add = new ArrayList<>();
            Add a = null;
            for (int i = 0; i < add.size() && add.get(i) != null; i++) {
                if (add.get(i).id == id) {
                    a = add.get(i);
                    break;
                }
            }
            if (a == null) {
                a = new Add();
                a.id = id;
                add.add(a);
            }
            return a;
        }
        public void addExp(int exp, int id) {
            Add a = getIndex(id);
            a.number += exp;
        }
    }

    /**
     * Attack plan built by the planners: one Hit per target slot, the skill to use, and number as
     * the plan's score. Hit.result.Hp holds the estimated damage.
     */
    class getAttack {
        class Hit {
            int index;
            Result result = new Result();
            sprite target;
        }
        Hit[] hit;
        Routine.Froms skill;
        int number;
        /**
         * The constructor fills every slot with an empty Hit, so callers can write hit[i] fields
         * without a null check; unused slots keep a null target.
         */
        getAttack(int number) {
            hit = new Hit[number];
            for (int i = 0; i < number; i++) {
                hit[i] = new Hit();
            }
        }
    }

    /**
     * Column planner for healing, hitx 7. It uses the same column pairs as getMediumshuSprite and
     * scores each living member with the capped heal formula a + 2 * b. The best column wins and
     * ties keep the earlier one.
     */
    private getAttack getMediumshu(sprite base, sprite[] target, Routine.Froms skill) {
        getAttack attck = null;
        for (int i = 0; i < 4; i++) {
            if (target[i] == null) break;
            getAttack maxt = new getAttack(2);
            for (int t = 0; t < 2; t++) {
                int ti = t * 4 + i;
                if (target[ti] == null) break;
                if (target[ti].Hp <= 0) continue;
                int hp = target[ti].MaxHp - target[ti].Hp;
                int mp = target[ti].MaxMp - target[ti].Mp;
                int a = skill.Hp + (base.MaxHp * skill.rHp / 100) + (hp * skill.cHp / 100);
                int b = skill.Mp + (base.MaxMp * skill.rMp / 100);
                if (a > hp) a = hp;
                if (b > mp) b = mp;
                maxt.skill = skill;
                maxt.hit[t].index = ti;
                maxt.hit[t].target = target[ti];
                maxt.number += a + (b*2);
            }
            if (attck == null || attck.number < maxt.number) attck = maxt;
        }
        return attck;
    }

    /**
     * Row planner for healing, hitx 6. It reads two rows of four, scored like getMediumshu, and a
     * null ends a row early.
     */
    public getAttack getMediumheng(sprite base, sprite[] target, Routine.Froms skill) {
        getAttack attck = null;
        for (int i = 0; i < 2; i++) {
            getAttack maxt = new getAttack(4);
            for (int t = 0; t < 4; t++) {
                int ti = i * 4 + t;
                if (target[ti] == null) break;
                if (target[ti].Hp <= 0) continue;
                int hp = target[ti].MaxHp - target[ti].Hp;
                int mp = target[ti].MaxMp - target[ti].Mp;
                int a = skill.Hp + (base.MaxHp * skill.rHp / 100) + (hp * skill.cHp / 100);
                int b = skill.Mp + (base.MaxMp * skill.rMp / 100);
                if (a > hp) a = hp;
                if (b > mp) b = mp;
                maxt.skill = skill;
                maxt.hit[t].index = ti;
                maxt.hit[t].target = target[ti];
                maxt.number += a + (b*2);
            }
            if (attck == null || attck.number < maxt.number) attck = maxt;
        }
        return attck;
    }

    /**
     * Single-target healing planner, hitx 5. The living slot with the largest capped heal score
     * wins. Dead slots give an empty plan with score 0, and only a strictly larger score replaces
     * the current pick, so ties keep the earlier slot.
     */
    public getAttack getMediumdan(sprite base, sprite[] target, Routine.Froms skill) {
        getAttack attck = null;
        for (int t = 0; t < target.length; t++) {
            if (target[t] == null) break;
            getAttack maxt = new getAttack(1);
            if (target[t].Hp > 0) {
                int hp = target[t].MaxHp - target[t].Hp;
                int mp = target[t].MaxMp - target[t].Mp;
                int a = skill.Hp + (base.MaxHp * skill.rHp / 100) + (hp * skill.cHp / 100);
                int b = skill.Mp + (base.MaxMp * skill.rMp / 100);
                if (a > hp) a = hp;
                if (b > mp) b = mp;
                maxt.skill = skill;
                maxt.hit[0].index = t;
                maxt.hit[0].target = target[t];
                maxt.number = a + (b*2);
            }
            if (attck == null || attck.number < maxt.number) attck = maxt;
        }
        return attck;
    }

    /**
     * Self-target plan for hitx 9. It scores the caster's own capped heal, using its own MaxHp and
     * MaxMp for the rHp and rMp parts.
     */
    public getAttack getMediumzishen(sprite target, Routine.Froms skill) {
        getAttack attck = null;
        int hp = target.MaxHp - target.Hp;
        int mp = target.MaxMp - target.Mp;
        int a = skill.Hp + (target.MaxHp * skill.rHp / 100) + (hp * skill.cHp / 100);
        int b = skill.Mp + (target.MaxMp * skill.rMp / 100);
        if (a > hp) a = hp;
        if (b > mp) b = mp;
        attck = new getAttack(1);
        attck.skill = skill;
        // index is the spritetable slot of the acting sprite as set by BattleRun, not a slot of
        // either side table.
        attck.hit[0].index = index;
        attck.hit[0].target = target;
        attck.number = a + (b*2);
        return attck;
    }

    /**
     * Chooses a plan for an AI turn by hitx. 0 to 4 are damage shapes (single best, row, column,
     * all, random) and 5 to 10 are support shapes (single, row, column, all, self, revive); any
     * other hitx yields null.
     */
    public getAttack AttackMediumAI(sprite base, Routine.Froms skill) {
        sprite[] target = getMediumHitSprite(base, skill);
        return  skill.hitx == 0 ? getMediumdanSprite(base, target, skill) :
                skill.hitx == 1 ? getMediumhenSprite(base, target, skill) :
                skill.hitx == 2 ? getMediumshuSprite(base, target, skill) :
                skill.hitx == 3 ? getMediumAllSprite(base, target, skill) :
                skill.hitx == 4 ? getMediumRandomSprite(base, target, skill) :
                skill.hitx == 5 ? getMediumdan(base, target, skill) :
                skill.hitx == 6 ? getMediumheng(base, target, skill) :
                skill.hitx == 7 ? getMediumshu(base, target, skill) :
                skill.hitx == 8 ? getMediumquan(base, target, skill) :
                skill.hitx == 9 ? getMediumzishen(base, skill) :
                skill.hitx == 10 ? getMediumfuhuo(base, target, skill) : null;
    }

    /**
     * Refreshes every sprite's HP and MP bars and numbers in one UI post. Bar width is 0.154 of
     * the screen times the current share, so half HP gives 0.077.
     */
    private void setSpriteState() {
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < spritetable.length; i++) {
                    if (spritetable[i] == null) break;
                    float h = (float) spritetable[i].Hp / (float) spritetable[i].MaxHp;
                    float m = (float) spritetable[i].Mp / (float) spritetable[i].MaxMp;
                    // Child 0 of a slot view is the HP frame and child 1 the MP frame; each holds
                    // its bar at index 0 and its number at index 1.
                    FrameLayout b1 = (FrameLayout) spritetable[i].view.getChildAt(0);
                    FrameLayout b2 = (FrameLayout) spritetable[i].view.getChildAt(1);
                    TextView t1 = (TextView) b1.getChildAt(1);
                    TextView t2 = (TextView) b2.getChildAt(1);
                    Saves.FimgSize(self, b1.getChildAt(0), 0.154f * h, 0.01f, 0.003f, 0.0015f);
                    Saves.FimgSize(self, b2.getChildAt(0), 0.154f * m, 0.01f, 0.003f, 0.0015f);
                    t1.setText(spritetable[i].Hp + "");
                    t2.setText(spritetable[i].Mp + "");
                }
            }
        });

    }

    /**
     * Stops each sprite's animation player and removes its speed marker; Win uses it between
     * chained fights.
     */
    private void close() {
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < spritetable.length; i++) {
                    if (spritetable[i] == null) break;
                    spritetable[i].th.finish();
                    if (spritetable[i].sp != null && spritetable[i].sp != null) {
                        ((AbsoluteLayout) spritetable[i].sp.getParent()).removeView(spritetable[i].sp);
                    }
                }
            }
        });
    }

    /**
     * Advances mission kill counters. Each enemy sprite in the table adds 1 to every started
     * mission kill entry whose key equals the sprite's key, and the mission data is then saved.
     * Two enemies with the same key add 2.
     */
    private void killTask() {
        npcDialog.sm = npcDialog.getMissonData();
        for (int i = 0; i < spritetable.length; i++) {
            if (spritetable[i] != null && spritetable[i].team == 1) {
                for (int c = 0; c < npcDialog.sm.start.length && npcDialog.sm.start[c] != null; c++) {
                    if (npcDialog.sm.start[c].kill != null) {
                        for (int s = 0; s < npcDialog.sm.start[c].kill.length; s++) {
                            if (npcDialog.sm.start[c].kill[s].key.equals(spritetable[i].key)) {
                                npcDialog.sm.start[c].kill[s].min++;
                            }
                        }
                    }
                }
            }
        }
        Saves.xie(npcDialog.sm, "misson");
    }
    /**
     * Talent 13 adds 8%, truncated: 250 becomes 270.
     */
    private int getDropexp(int exp) {
        int a = talent[13] ? (int)((float)exp * 1.08f) : exp;
        return a;
    }
    private int getDropmoney(int money) {
        int a = talent[12] ? (int)((float)money * 1.08f) : money;
        return a;
    }
    /**
     * Applies a win. Mission kills are counted and drops rolled first. With batld set, it waits,
     * grants rewards at once and starts the next fight. Otherwise it marks the final win, adds a
     * kill to the matching Saves.shua entry when kill is set, and shows a result dialog whose
     * confirm button grants the same rewards and rebuilds the map.
     */
    public void Win() {
        killTask();
        Item[] itemtable = (Item[]) Saves.getObj(self, "item", Item[].class);
        Drop dp = new Drop(battle.drop, itemtable);                                                //生成掉落
        if (batld != null) {                                                     //还有下一场
            try {
                // The pause lets the last hit animations play before close removes the markers.
                Thread.sleep(2000);
                close();
            } catch (Exception e) {}
            if (jiance.isset) new popItemShow(dp.item).start();
            // The role is reloaded from its saved copy before rewards are added, replacing the
            // instance that start loaded.
            role = (roledata) Saves.getSave(null, "role", roledata.class);                       //加载主菜单备份

            if (battle.ungj != null) role.gj[battle.ungj.intValue()] = 1;                        //点亮功绩

            // The old fight value is kept so popThread can show the gain after the attributes are
            // recomputed.
            int fi = role.fight;
            Fun.addItemTable(dp.item, getDropmoney(dp.money), getDropexp(dp.exp), role);                         //战斗所得物品表相加
            petdata[] petdatatable = (petdata[]) Saves.getSave(null, "pet", petdata[].class);    //加载主菜单备份

            for (int i = 0; i < petdatatable.length && petdatatable[i] != null; i++) {
                if (petdatatable[i].eq == 1) petdatatable[i].addExp(getDropexp(dp.exp), role);
            }

            int p = 0;
            for (; p < spritetable.length && spritetable[p] != null; p++) {
                expResult a = spritetable[p].SkillExp;
                if (a != null) {
                    // Skill experience is a quarter of each tally, so 1000 accumulated gives 250.
                    // type 0 entries go to the role's skills, skipping empty slots, and type 1
                    // entries go to the pet at a.index.
                    if (a.type == 0 && a.add != null) {
                        for (int b = 0; b < a.add.size() && a.add.get(b) != null; b++) {
                            if (role.skill[a.add.get(b).id] != null) {
                                role.skill[a.add.get(b).id].addExp(self, a.add.get(b).number / 4);
                            }
                        }
                    } else if (a.type == 1 && a.add != null) {
                        for (int b = 0; b < a.add.size() && a.add.get(b) != null; b++) {
                            petdatatable[a.index].skill[a.add.get(b).id].addExp(self, a.add.get(b).number / 4);
                        }
                    }
                }
            }
            Fun.setT(self, role);
            role.getAttribute();
            new popThread(self, fi, role.fight - fi).start();
            Saves.xie(petdatatable, "pet");                                                   //数据写入主菜单备份

            self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // bl is cleared before start, so the new BattleRun does not return at once.
                    bl = false;
                    start();

                }
            });
        } else {
            // Setting iswin also ends VThread's removal loop.
            iswin = true;
            if (kill != null) {
                Saves.shua[] s = (Saves.shua[]) Saves.getSave(null, "shua", Saves.shua[].class);
                for (int i = 0; i < s.length; i++) {
                    if (s[i].id == kill) {
                        s[i].kill++;
                        break;
                    }
                }
                Saves.xie(s, "shua");
            }
            Drawable db = self.getResources().getDrawable(R.drawable.item);
            self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    LinearLayout frame = new LinearLayout(self);                                  //框底
                    frame.setOrientation(frame.VERTICAL);
                    Saves.setback(frame, R.drawable.zhandoujiesuan);

                    LinearLayout frame2 = new LinearLayout(self);                                 //框顶
                    frame.addView(frame2);
                    StrokeTextView a1 = new StrokeTextView(self, 12, 7);
                    frame2.addView(a1);
                    a1.setTypeface(self.face);
                    a1.setTextSize(12);
                    a1.setoutTextColor(0xff743838);
                    a1.setTextColor(0xffffff00);
                    a1.setText(getDropexp(dp.exp) + "");
                    Saves.setLw(self, a1, 0.22f, 0.06f, 0.13f, 0.295f);
                    StrokeTextView a2 = new StrokeTextView(self, 12, 7);
                    frame2.addView(a2);
                    a2.setTypeface(self.face);
                    a2.setTextSize(12);
                    a2.setoutTextColor(0xff743838);
                    a2.setTextColor(0xffffff00);
                    a2.setText(getDropmoney(dp.money) + "");
                    Saves.setLw(self, a2, 0.22f, 0.06f, 0.13f, 0.295f);

                    // builder.show creates the window first. Its size is then set to 70% of the
                    // screen width by a full screen width high, and the built frame replaces the
                    // builder's content.
                    Dialog dialog = builder.show();
                    WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();
                    layoutParams.width = (int) (self.getwidth() * 0.7f);
                    layoutParams.height = self.getwidth();
                    dialog.getWindow().setAttributes(layoutParams);//然后再将修改后的值，设置回内容来显示效果
                    dialog.setContentView(frame);
                    dialog.setCancelable(false);                                                   //去返回键
                    dialog.setCanceledOnTouchOutside(false);  //去外部触摸

                    ScrollView sc = new ScrollView(self);                                         //掉落栏
                    frame.addView(sc);
                    LinearLayout frame3 = new LinearLayout(self);
                    frame3.setOrientation(frame3.VERTICAL);
                    sc.addView(frame3);
                    LinearLayout line = null;
                    Saves.setLw(self, sc, 0.66f, 0.55f, 0.02f, 0f);

                    LinearLayout bag1;

                    int line2 = 0;
                    for (int i = 0; i < dp.item.size() && dp.item.get(i) != null; i++) {
                        if (line2 <= i / 6) {
                            line = new LinearLayout(self);
                            bag1 = line;
                            frame3.addView(bag1);
                            line2++;
                        }
                        FrameLayout bag = new FrameLayout(self);
                        line.addView(bag);
                        Saves.setLw(  self, bag, 0.1f, 0.1f, 0.01f, 0.01f);
                        int b = dp.item.get(i).quality;
                        // quality indexes Saves.stb for the frame image behind the item icon.
                        bag.setBackgroundResource(self.img(Saves.stb[b]));
                        FrameLayout item = new FrameLayout(self);
                        bag.addView(item);
                        item.setBackground(db);
                        FrameLayout image = new FrameLayout(self);
                        item.addView(image);
                        Saves.setFraw(  self, image, 0.072f, 0.072f, 0.014f, 0.014f);
                        image.setBackgroundResource(self.img(dp.item.get(i).image));
                        image.setOnClickListener(new onBagclick(self, dp.item.get(i), -1, false, null));
                        image.setOnTouchListener(new onItemTouch(self, (int) (Saves.getwidth(self) * 0.072f), (int) (Saves.getwidth(self) * 0.072f)));

                        TextView bagnum = new TextView(self);
                        bag.addView(bagnum);
                        Saves.setFraw(self, bagnum, 0.08f, 0.03f, 0.01f, 0.072f);
                        bagnum.setTypeface(self.face);
                        bagnum.setTextSize(8);
                        bagnum.setText(dp.item.get(i).number + "");
                    }
                    LinearLayout frame4 = new LinearLayout(self);
                    Button but1 = new Button(self);
                    frame.addView(frame4);
                    Saves.setLw(  self, frame4, 0.7f, 0.08f, 0.02f, 0.005f);
                    frame4.addView(but1);
                    Saves.setLw(  self, but1, 0.2f, 0.08f, 0f, 0f);
                    but1.setBackgroundResource(R.drawable.zdxiangqing);                           //详情
                    but1.setTextColor(0xffffffff);
                    but1.setText("详情");
                    but1.setTypeface(self.face);
                    but1.setPadding(0, 0, 0, 0);
                    Button but2 = new Button(self);
                    frame4.addView(but2);
                    Saves.setLw(  self, but2, 0.2f, 0.08f, 0.26f, 0f);
                    but2.setBackgroundResource(R.drawable.zdqued);                                //确定
                    but2.setTextColor(0xffffffff);
                    but2.setText("确定");
                    but2.setTypeface(self.face);
                    but2.setPadding(0, 0, 0, 0);


                    but2.setOnTouchListener(new Battle.buttontouch(self));
                    but2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rewards are applied only when this button is pressed. The map is
                            // rebuilt first, then the role and pets are reloaded, rewarded and
                            // recomputed just as in the chained path.
                            dialog.dismiss();
                            Saves.Battle = null;
                            getMap.create(self, Fun.self.face, role);

                            role = (roledata) Saves.getSave(null, "role", roledata.class);       //加载主菜单备份

                            if (battle.ungj != null) role.gj[battle.ungj.intValue()] = 1;        //点亮功绩

                            int fi = role.fight;
                            Fun.addItemTable(dp.item, getDropmoney(dp.money), getDropexp(dp.exp), role);         //战斗所得物品表相加
                            petdata[] petdatatable = (petdata[]) Saves.getSave(null, "pet", petdata[].class);    //加载主菜单备份

                            for (int i = 0; i < petdatatable.length && petdatatable[i] != null; i++) {
                                if (petdatatable[i].eq == 1) petdatatable[i].addExp(getDropexp(dp.exp), role);
                            }

                            for (int p = 0; p < spritetable.length && spritetable[p] != null; p++) {
                                expResult a = spritetable[p].SkillExp;
                                if (a != null) {
                                    if (a.type == 0 && a.add != null) {
                                        for (int b = 0; b < a.add.size() && a.add.get(b) != null; b++) {
                                            if (role.skill[a.add.get(b).id] != null) {
                                                role.skill[a.add.get(b).id].addExp(self, a.add.get(b).number / 4);
                                            }
                                        }
                                    } else if (a.type == 1 && a.add != null) {
                                        for (int b = 0; b < a.add.size() && a.add.get(b) != null; b++) {
                                            petdatatable[a.index].skill[a.add.get(b).id].addExp(self, a.add.get(b).number / 4);
                                        }
                                    }
                                }
                            }
                            Fun.setT(self, role);
                            role.getAttribute();
                            // The fight gain popup is shown only while btf is on screen.
                            if (btf.isShown()) new popThread(self, fi, role.fight - fi).start();
                            Saves.xie(petdatatable, "pet");
                        }
                    });
                }
            });
        }

    }

    /**
     * Outcome of one hit or heal. Hp is damage to the target, addHp and addMp go to the target,
     * and xHp and xMp go back to the attacker; attackfinal applies them all at once.
     */
    class Result {
        boolean miss;
        boolean crit;
        int Hp;
        int Mp;
        int xHp;
        int xMp;
        int addHp;
        int addMp;
    }

    /**
     * Team-wide effect. Living sprites on team gain MaxHp * hpscale + hpflat HP and MaxMp *
     * mpscale + mpflat MP, capped at their maxima. Living sprites of other teams lose the same
     * amounts, clamped at 0, with Die called when HP runs out. Example from buff 46: MaxMp 2000
     * gives 80 + 300 = 380 MP gained by each ally and lost by each opponent.
     */
    private void qunti(int team, float hpscale, int hpflat, float mpscale, int mpflat) {
        try {
            for (int i = 0; i < spritetable.length; i++) {
                if (spritetable[i] != null && spritetable[i].Hp > 0) {
                    if (spritetable[i].team == team) {
                        int sub = 0;
                        sub = (int) (spritetable[i].MaxHp * hpscale + hpflat);
                        spritetable[i].Hp = spritetable[i].Hp + sub;
                        if (spritetable[i].Hp > spritetable[i].MaxHp) {
                            spritetable[i].Hp = spritetable[i].MaxHp;
                        }
                        if (sub > 0) {
                            spritetable[i].addShow(hongxin, sub);
                            spritetable[i].setState();
                        }
                        sub = (int) (spritetable[i].MaxMp * mpscale + mpflat);
                        spritetable[i].Mp = spritetable[i].Mp + sub;//加蓝
                        if (spritetable[i].Mp > spritetable[i].MaxMp) {
                            spritetable[i].Mp = spritetable[i].MaxMp;
                        }
                        if (sub > 0) {
                            spritetable[i].addShow(shuidi, sub);
                            spritetable[i].setState();
                        }
                    } else {
                        int sub = 0;
                        sub = (int) (spritetable[i].MaxHp * hpscale + hpflat);
                        spritetable[i].Hp = spritetable[i].Hp - sub;
                        if (spritetable[i].Hp <= 0) {
                            spritetable[i].Hp = 0;
                            spritetable[i].Die();
                        }
                        if (sub > 0) {
                            spritetable[i].logShow("- " + sub, Color.RED);
                            spritetable[i].setState();
                        }

                        sub = (int) (spritetable[i].MaxMp * mpscale + mpflat);
                        spritetable[i].Mp = spritetable[i].Mp - sub;
                        if (spritetable[i].Mp <= 0) {
                            spritetable[i].Mp = 0;
                        }
                        if (sub > 0) {
                            spritetable[i].logShow("- " + sub, Color.BLUE);
                            spritetable[i].setState();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts living sprites per team and records the end of the fight. No living enemy sets bl and
     * calls Win unless self.isBattle() holds; otherwise, no living team-0 sprite sets sb and
     * starts loseDialog unless self.isBattle() holds. The enemy check comes first, so a field
     * where both sides are down counts as a win.
     */
    private void jiesuan() {
        int Ho = 0;
        int En = 0;
        for (sprite one : spritetable) {
            if (one != null) {
                if (one.team == 0) {
                    if (one.Hp > 0) {
                        Ho++;
                    }
                } else if (one.team == 1) {
                    if (one.Hp > 0) {
                        En++;
                    }
                }
            }
        }
        if (En <= 0) {
            if (!self.isBattle()) {
                Win();
            }
            bl = true;
        } else if (Ho <= 0) {
            if (!self.isBattle()) {
               new loseDialog().start();
            }
            sb = true;
        }
    }
    /**
     * Runs the turn of the sprite whose gauge filled, on the BattleRun thread. It refreshes
     * skillcost, applies each buff's per-turn effect, clamps MP and HP, then kills the sprite or
     * shows the hurt pose, waits 2000 / mile ms and checks for a finished side. If the fight goes
     * on, cooldowns tick and the sprite acts through BattleAI (auto mode or team 1) or battledaly.
     * A sprite that cannot act instead loses its gauge and ticks its buff rounds, and a new
     * BattleRun starts after a further pause. Any exception ends the turn silently.
     */
    private void currentSprite(sprite sprite1) {
        try {
            sprite1.getcost();
            boolean huan = false;
            int d = 0;
            // Healing multiplier from the sprite's own 42 and 93 buffs, used by the heal effects
            // below.
            double hlv = sprite1.huifu();
            for (int i2 = 0; i2 < sprite1.buff.size(); i2++) {
                if (sprite1.buff.get(i2) == null) {
                    continue;
                }
                sprite.buff b= sprite1.buff.get(i2);
                switch (b.id) {
                    case 1: {  //中毒
                        // Damage over time takes whole hundredths of current HP times level: Hp
                        // 4550 at level 3 gives 45 * 3 = 135, and any Hp below 100 gives 0. The
                        // cap keeps HP from going negative.
                        d = sprite1.Hp / 100;
                        d *= b.level;
                        if(d > sprite1.Hp) d = sprite1.Hp;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u4e2d\u6bd2 " + d, -8973677);
                        huan = true;
                        break;
                    }
                    case 0: {//流血
                        d = sprite1.Hp / 100;
                        d *= b.level;
                        if(d > sprite1.Hp) d = sprite1.Hp;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u6d41\u8840 " + d, Color.RED);
                        huan = true;
                        break;
                    }
                    case 2: {//灼烧
                        d = sprite1.Hp / 100;
                        d *= b.level;
                        if(d > sprite1.Hp) d = sprite1.Hp;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u707c\u70e7 " + d, -39373);
                        huan = true;
                        break;
                    }
                    case 9: {
                        // heal a share of max HP; show only what was actually healed
                        d = (int) (sprite1.MaxHp * (b.level * 0.01f) * hlv);
                        // Example: MaxHp 1000, Hp 950 and d 100 give Hp 1050, so d becomes 1000 -
                        // 950 = 50 and only 50 is shown.
                        sprite1.Hp += d;
                        if (sprite1.Hp > sprite1.MaxHp) {
                            d = sprite1.MaxHp - (sprite1.Hp - d);
                            sprite1.Hp = sprite1.MaxHp;
                        }
                        if (d > 0) {
                            sprite1.addShow(hongxin, d);
                        }
                        break;
                    }
                    case 10: {
                        // restore a share of max MP; show only what was actually restored
                        d = (int) (sprite1.MaxMp * (b.level * 0.01f) * hlv);
                        sprite1.Mp += d;
                        if (sprite1.Mp > sprite1.MaxMp) {
                            d = sprite1.MaxMp - (sprite1.Mp - d);
                            sprite1.Mp = sprite1.MaxMp;
                        }
                        if (d > 0) {
                            sprite1.addShow(shuidi, d);
                        }
                        break;
                    }
                    case 25: { //引燃
                        // Grows with missing HP, plus 20 per level: MaxHp 1000, Hp 600 and level 5
                        // give 20 + 100 = 120. There is no cap here; the check after the loop
                        // clamps HP at 0.
                        d = (int) ((sprite1.MaxHp - sprite1.Hp) * (b.level * 0.01f));
                        d += b.level * 20;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u5f15\u71c3 " + d, -39373);
                        huan = true;
                        break;
                    }
                    case 26: {//炎爆
                        // Takes level percent of current HP plus 40 per level.
                        d = (int) (sprite1.Hp * (b.level * 0.01f));
                        d += b.level * 40;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u708e\u7206 " + d, -39373);
                        huan = true;
                        break;
                    }
                    case 31: {
                        int hp = (int) (sprite1.Hp * (b.level * 0.01f));
                        int mp = (int) (sprite1.Mp * (b.level * 0.01f));
                        sprite1.Hp -= hp;
                        sprite1.Mp -= mp;
                        sprite1.logShow("\u707c\u9b42", Color.RED);
                        sprite1.logShow("- " + hp, -39373);
                        sprite1.logShow("- " + mp, Color.BLUE);
                        huan = true;
                        break;
                    }
                    case 35: {
                        d = sprite1.Hp / 100;
                        d *= b.level;
                        if(d > sprite1.Hp) d = sprite1.Hp;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u4f24\u53e3\u6495\u88c2 " + d, Color.RED);
                        huan = true;
                        break;
                    }
                    case 38: {
                        d = sprite1.Mp / 100;
                        d *= b.level;
                        if(d > sprite1.Mp) d = sprite1.Mp;
                        sprite1.Mp = sprite1.Mp - d;
                        sprite1.logShow("-\u5185\u4f24 " + d, Color.BLUE);
                        huan = true;
                        break;
                    }
                    case 42: {
                        // Flat loss of 100 HP per level.
                        int atk = 10 * 10;
                        atk *= b.level;
                        sprite1.Hp = sprite1.Hp - atk;
                        sprite1.logShow("-\u91cd\u4f24 " + atk, -39373);
                        huan = true;
                        break;
                    }
                    case 46: {
                        // Drains MP from every living opponent and restores it to every living
                        // ally, the caster included, through qunti.
                        qunti(sprite1.team, 0 * 0.01f, 0, 4 * 0.01f, 30 * 10);
                        break;
                    }
                    case 57: {
                        // The value grows by 8 each turn. getindef and getoutdef read it as a
                        // percent cut of the holder's defense, and attackresult sets the holder's
                        // avoidance to 0 while the buff is present.
                        b.value += 8;
                        break;
                    }
                    case 49: {
                        // Each living opponent that passes getBuffmin at base chance 50 gets a
                        // one-round buff with id 4, which isAction treats as a lost turn.
                        Skill.buff bb = new Skill.buff();
                        bb.id = 4;
                        bb.key = "\u51b0\u51bb";
                        bb.round = 1;
                        bb.type = 1;
                        for (int s = 0; s < spritetable.length; s++) {
                            if (spritetable[s] != null && spritetable[s].Hp > 0 && spritetable[s].team != sprite1.team) {
                                if (sprite1.getBuffmin(spritetable[s], 50, 0)) {
                                    spritetable[s].addBuff(bb);
                                    sprite1.logShow("\u51b0\u51bb", Color.BLUE);
                                }
                            }
                        }
                        break;
                    }
                    case 48: {
                        int nMp = (int) (sprite1.MaxMp * 0.01f * b.level);
                        sprite1.Mp -= nMp;
                        if(sprite1.Mp < 0){
                            sprite1.Mp = 0;
                        }
                        sprite1.logShow("-\u5bd2\u6bd2 " + nMp, Color.BLUE);
                        break;
                    }
                    case 59: {

                        sprite1.logShow("\u96f7\u7f5a", Color.BLUE);
                        final int[] stt = Saves.getAnimation(self, "bian");
                        Battle_Attack.DThread rd = new Battle_Attack.DThread(stt);
                        // The strike reuses the level data of the routine that carries buff 59.
                        // Each living opponent that passes getBuffmin (base 100 plus bfg[0]) is
                        // hit through attackresult with the skill built by Froms.getlei, each hit
                        // on its own thread.
                        sprite.routine group = sprite1.getbuffskill(59);


                        rd.start();
                        for (int s = 0; s < spritetable.length; s++) {
                            if (spritetable[s] != null && spritetable[s].Hp > 0 && spritetable[s].team != sprite1.team) {
                                if (sprite1.getBuffmin(spritetable[s], 100, sprite1.bfg[0])) {
                                    new BattleAnimation(self,
                                            (AbsoluteLayout) spritetable[s].view.getParent(), spritetable[s].view.getX(), spritetable[s].view.getY(), rd,2400/mile).start();
                                    attackresult(sprite1, spritetable[s], new Routine.Froms().getlei(group.level,group.rlevel,b.level,sprite1.bfs[0]), 0);
                                }
                            }
                        }

                        break;
                    }
                    case 60: {
                        // Removes only the first type-1 buff found.
                        for (int s = 0; s < sprite1.buff.size(); s++) {
                            if (sprite1.buff.get(s).type == 1) {
                                sprite1.buff.remove(s);
                                break;
                            }
                        }
                        break;
                    }
                    case 70: {
                        final int[] stt = Saves.getAnimation(self, "xzxv");
                        Battle_Attack.DThread rd = new Battle_Attack.DThread(stt);
                        // b.value holds the spritetable index of the sprite that applied the buff,
                        // stored by attackresult. That sprite strikes the holder each turn with
                        // the skill built by Froms.getjianqi at the buff's level.
                        sprite.routine group = spritetable[b.value].getbuffskill(70);

                        rd.start();
                        new BattleAnimation(self,
                                (AbsoluteLayout) sprite1.view.getParent(), sprite1.view.getX(), sprite1.view.getY(), rd, 2400 / mile).start();
                        attackresult(spritetable[b.value], sprite1, new Routine.Froms().getjianqi(group.level,group.rlevel, b.level, sprite1.bfs[1]), 0);
                        break;
                    }
                    case 73: {
                        // Restores level percent of missing MP: MaxMp 1000, Mp 400 and level 10
                        // give 60.
                        d = (int) ((sprite1.MaxMp - sprite1.Mp) * (b.level * 0.01f));
                        sprite1.Mp += d;
                        sprite1.addShow(shuidi,d);
                        break;
                    }
                    case 94:
                    {
                        // The value grows by 3 per level each turn, and getMediumDamage reads it
                        // as a percent cut of the holder's power. The HP loss is whole hundredths
                        // of current HP times level.
                        b.value += b.level * 3;
                        d = sprite1.Hp / 100 * b.level;
                        if (d > sprite1.Hp) {
                            d = sprite1.Hp;
                        }
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u5267\u6bd2 " + d, -8973677);
                        huan = true;
                        break;
                    }
                    case 96:
                    {
                        b.value++;
                        break;
                    }
                    case 95:
                    {
                        b.value += b.level * 3;
                        d = sprite1.Hp / 100 * b.level;
                        if (d > sprite1.Hp) {
                            d = sprite1.Hp;
                        }
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u731b\u6bd2 " + d, -8973677);
                        huan = true;
                        break;
                    }
                    case 103://曼陀罗毒
                    {
                        // Scales with value + 1: MaxMp 2000, level 2 and value 0 give 40.
                        d = (int) (0.01*b.level*sprite1.MaxMp)*(b.value+1);
                        sprite1.Mp = sprite1.Mp - d;
                        sprite1.logShow("-\u66fc\u9640\u7f57\u6bd2 " + d, -8973677);
                        huan = true;
                        break;
                    }
                    case 102://腐蚀
                    {
                        // Ramps because value rises after each tick: at level 1 the losses are
                        // 200, then 400, then 600.
                        d = b.level*200*(b.value+1);
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u8150\u8680 " + d, -8973677);
                        huan = true;
                        b.value++;
                        break;
                    }
                    case 101:
                    {
                        final int[] stt = Saves.getAnimation(self, "xzo");
                        Battle_Attack.DThread rd = new Battle_Attack.DThread(stt);
                        // Same pattern as 70, with another animation.
                        sprite.routine group = spritetable[b.value].getbuffskill(101);
                        rd.start();
                        new BattleAnimation(self,
                                (AbsoluteLayout) sprite1.view.getParent(), sprite1.view.getX(), sprite1.view.getY(), rd,2400/mile).start();
                        attackresult(spritetable[b.value], sprite1, new Routine.Froms().getjianqi(group.level,group.rlevel, b.level, sprite1.bfs[1]), 0);
                        break;
                    }
                    case 111:
                    {
                        // strip type-1 buffs from living allies, healing a little for each
                        for(sprite so:spritetable){
                            if(so!=null&&so.Hp>0&&so.team==sprite1.team){
                                for(int at=0;at<so.buff.size();at++){
                                    if(so.buff.get(at).type==1){
                                        so.buff.remove(at--);
                                        d = (int) (0.02*(so.MaxHp-so.Hp)*hlv);
                                        so.Hp += d;
                                        if(so.Hp > so.MaxHp) so.Hp = so.MaxHp;
                                        so.addShow(hongxin,d);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 112:
                    {
                        // Restores 12% of missing HP and MP, which can never pass the maxima.
                        d = (int) (0.12*(sprite1.MaxHp-sprite1.Hp));
                        int m = (int) (0.12*(sprite1.MaxMp-sprite1.Mp));
                        sprite1.Hp += d;
                        sprite1.Mp += m;
                        sprite1.addShow(hongxin,d);
                        sprite1.addShow(shuidi,m);
                        break;
                    }
                }
            }
            // Clamping happens once after all effects, so several damaging buffs can push HP below
            // zero before Die is called.
            if(sprite1.Mp <= 0){
                sprite1.Mp = 0;
            }
            if(sprite1.Hp <= 0){
                sprite1.Hp = 0;
                sprite1.Die();
            }else {
                // huan records that some effect hurt the sprite, which plays the hurt pose.
                if (huan) {
                    sprite1.setDef();
                }
            }
            sprite1.setState();
            // The pause and recount repeat jiesuan's test, because the buffs above may have ended
            // the fight.
            Thread.sleep(2000/mile);
            int Ho=0,En=0;
            for (sprite one : spritetable) {
                if (one != null) {
                    if (one.team == 0) {
                        if (one.Hp > 0) {
                            Ho++;
                        }
                    } else if (one.team == 1) {
                        if (one.Hp > 0) {
                            En++;
                        }
                    }
                }
            }
            // A lost fight sets sb only when self.isBattle() holds, and a won fight sets bl only
            // in that case; otherwise the lose dialog or Win runs directly.
            if(Ho <= 0||En<=0){
                if(Ho<=0) {
                    if(self.isBattle() == false) {
                        new loseDialog().start();
                    }else{
                        sb=true;
                    }
                }else{
                    if(self.isBattle()==true) {
                        bl=true;
                    }else{
                        Win();
                    }
                }
                return;
            }
            // Cooldowns tick once per turn of this sprite, whether or not it can act.
            sprite1.rCd();
            if(sprite1.isAction()&&sprite1.Hp>0) {
                sprite1.setFight();
                if (zidong == 1 || sprite1.team == 1) {
                    new BattleAI(this,sprite1,false).start();
                }else{
                    badl = new battledaly(this);
                    badl.start();
                }
            }else {
                // A turn lost to a control effect or to death empties the gauge and counts down
                // buff rounds here; in the acting branch this method does neither.
                sprite1.speedmin = 0;
                sprite1.buffCd();
                Thread.sleep(2000/mile);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500/mile);
                            new BattleRun().start();
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        } catch (Exception s) {}
    }
    /**
     * Recomputes nowSpeed for living sprites only, so speed buffs take effect at each BattleRun
     * start.
     */
    private void getSpriteNowSpeed() {
        for(sprite ss:spritetable){
            if(ss!=null&&ss.Hp>0)
                ss.getNowSpeed();
        }
    }

    /**
     * Returns true for a hit. With nv = st / (st + tt) the chance is nv^(1 - nv). Equal values
     * give 0.5^0.5, about 71%; st three times tt gives 0.75^0.25, about 93%; a positive st with tt
     * 0 gives 100%.
     */
    private boolean getMiss(int st, int tt) {
        double nv = (double) st / (double) (st + tt);
        double p = Math.pow(nv, 1 - nv);
        return Fun.probability(p * 100);
    }

    /**
     * Crit chance is nv^(2 - nv) with nv = st / (st + dt). Equal values give 0.5^1.5, about 35%;
     * st three times dt gives 0.75^1.25, about 70%.
     */
    private boolean getCrit(int st, int dt) {
        double nv = (double) st / (double) (st + dt);
        double p = Math.pow(nv, 2 - nv);
        return Fun.probability(p * 100);
    }
    /**
     * Applies a Result: damage and heals go to the target and the drain to the attacker. Both are
     * then clamped to their maxima, bars and floating numbers are updated, and Die runs when the
     * target's HP ends at 0 or below. bl here only decides whether the damage number is drawn.
     */
    private void attackfinal(sprite attackers,sprite target,Result result,boolean bl) {
        // A heal on a dead target revives it first, so its Die flag is cleared before HP returns.
        if(target.Hp<=0&&result.addHp>0){
            target.resurgence();
        }
        target.Hp-=result.Hp;
        target.Hp+=result.addHp;
        target.Mp+=result.addMp;
        attackers.Hp+=result.xHp;
        attackers.Mp+=result.xMp;
        if(result.addHp>0){
            target.addShow(hongxin,result.addHp);
        }
        if(result.addMp>0){
            target.addShow(shuidi,result.addMp);
        }
        if(result.xHp>0){
            attackers.addShow(hongxin,result.xHp);
        }
        if(result.xMp>0){
            attackers.addShow(shuidi,result.xMp);
        }
        if(attackers.Hp>attackers.MaxHp){
            attackers.Hp = attackers.MaxHp;
        }
        if(attackers.Mp>attackers.MaxMp){
            attackers.Mp=attackers.MaxMp;
        }
        if(target.Hp>target.MaxHp){
            target.Hp = target.MaxHp;
        }
        if(target.Mp>target.MaxMp){
            target.Mp=target.MaxMp;
        }
        target.setState();
        attackers.setState();
        if(bl) {
            if(result.Hp>0)
                danmageShow(target, result.Hp, result.crit);
        }
        if(target.Hp<=0){
            target.Die();
        }
    }
    /**
     * Synchronized because attack threads change the counter at the same time.
     */
    public synchronized void addnum(int a){
        anum+=a;
    }

    //攻击接口
    public void  attackresult(final sprite ownit,final  sprite enit, final Routine.Froms from,final int check) {
        // The lifesteal and mana-burn percents from buffs 40 and 41, and the healing multipliers
        // of both sides, are read before the worker thread starts.
        int[] obuff = ownit.getxi();
        double ox,ex;
        ox=ownit.huifu();
        ex=enit.huifu();

        daji.setVolume(Saves.sz.yinxiao*0.01f,Saves.sz.yinxiao*0.01f);

        // The skill is resolved on its own thread, so the caller returns at once; several of these
        // threads can run together, counted by anum.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    addnum(1);
                    // eb / 100 is integer division: eb 150 gives plus 2 and eb 99 gives 1.
                    double plus=ownit.eb/100+1;
                    // hitx below 5 is an attack: debuffs are applied first, then one damage roll
                    // per hit.
                    if(from.hitx <5 ) {
                        if(from.buff!=null){
                            for(int i=0;i<from.buff.length;i++){
                                // A type-1 buff lands when getBuffmin passes with its probability
                                // and the skill's eb, unless the target holds buff 47 or 112.
                                if (from.buff[i].type == 1&&ownit.getBuffmin(enit,(int)from.buff[i].probability,from.eb)) {
                                    if(!enit.hasBuff(47)&&!enit.hasBuff(112)) {
                                        Skill.buff Buff=from.buff[i];
                                        // For 70 and 101, the caster's spritetable index is
                                        // written into the skill's own buff object before addBuff
                                        // copies it, so currentSprite can find the caster later.
                                        if(Buff.id==70||Buff.id==101) {
                                            Buff.value = ownit.getIndex();
                                        }
                                        enit.addBuff(from.buff[i]);
                                    }

                                }
                            }
                        }
                        // getMediumDamage includes skill.number, so dividing by it gives one hit:
                        // 1550 over 2 hits is 775 each. The value is taken before buff 76 is
                        // removed, so 76's 1.5x applies to every hit of this use.
                        int dam = getMediumDamage(ownit, enit, from) / from.number;
                        for (int j = 0; j < enit.buff.size(); j++) {
                            if (enit.buff.get(j).id == 76) {
                                enit.buff.remove(j);
                                j--;
                            }
                        }
                        int number=from.number;
                        // Buff 106 gives a 30% chance to double the hit count.
                        if(ownit.getBuff(106)!=null){
                            if(Fun.probability(30)){
                                number*=2;
                            }
                        }
                        for (int i = 0; i < number; i++) {
                            // Later hits are skipped once either side is down.
                            if(enit.Hp>0&&ownit.Hp>0) {
                                daji.start();
                                boolean foreground;
                                // foreground decides whether the hurt pose and the damage numbers
                                // are shown.
                                foreground = !self.isRunBackground(btf);
                                Result result = new Result();
                                result.Hp = dam;

                                Thread.sleep(300 / mile);
                                // Per-hit working copies: ms and md feed getMiss, es and ed feed
                                // getCrit, and bind and brsit set the crit multiplier. The buffs
                                // below change only these copies.
                                int ms = ownit.mz, md = enit.sb;
                                int es = ownit.bj, ed = enit.bk;

                                int bind = ownit.bjsh, brsit = enit.bsjm;
                                //受击方buff
                                for (int j = 0; j < enit.buff.size() && enit.buff.get(j) != null; j++) {
                                    // Target buffs adjust avoidance, crit resistance and crit
                                    // damage reduction. 76 and 57 set avoidance to 0, so the hit
                                    // chance is 100% whenever ms is positive.
                                    switch (enit.buff.get(j).id) {
                                        case 11: {
                                            md += (int) (md * (enit.buff.get(j).level * 0.01f));
                                            break;
                                        }
                                        case 13: {
                                            md -= (int) (md * (enit.buff.get(j).level * 0.01f));
                                            break;
                                        }
                                        case 26: {
                                            ed -= (int) (ed * (enit.buff.get(j).level * 0.03f));
                                            break;
                                        }
                                        case 28: {
                                            ed += (int) (ed * (enit.buff.get(j).level * 0.03f));
                                            brsit += enit.buff.get(j).level * 3;
                                            break;
                                        }
                                        case 63: {
                                            md += (int) (md * (enit.buff.get(j).level * 0.05f));
                                            break;
                                        }
                                        case 65: {
                                            md += (int) (md * (enit.buff.get(j).level * 0.05f));
                                            break;
                                        }
                                        case 76: {
                                            md = 0;
                                            break;
                                        }
                                        case 57: {
                                            md = 0;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                //自己的buff
                                for (int j = 0; j < ownit.buff.size() && ownit.buff.get(j) != null; j++) {
                                    switch (ownit.buff.get(j).id) {
                                        case 12: {
                                            ms += (int)(ms*(ownit.buff.get(j).level*0.01f));
                                            break;
                                        }
                                        case 29: {
                                            ms += ms / 5;
                                            break;
                                        }
                                        case 14: {
                                            ms -= (int)(ms*(ownit.buff.get(j).level*0.01f));
                                            break;
                                        }
                                        case 33: {
                                            es += (int) (es * 0.2f);
                                            bind += 50;
                                            break;
                                        }
                                        case 30: {
                                            es += (int) (es * (ownit.buff.get(j).level * 0.01f));
                                            break;
                                        }
                                        case 51: {
                                            es += (int)(es*0.8f);
                                            break;
                                        }
                                        case 27: {
                                            bind += ownit.buff.get(j).level * 3;
                                            es += (int) (0.02f * ownit.buff.get(j).level * es);
                                            break;
                                        }
                                        case 64: {
                                            es += (int) (es * 0.05f * ownit.buff.get(j).level);
                                            bind += ownit.buff.get(j).value * 2;
                                            break;
                                        }
                                        case 67: {
                                            int ns = 0;
                                            double persent = (ownit.MaxHp - ownit.Hp) * 1.0 / ownit.MaxHp;
                                            ns = (int) (persent / 5 * ownit.buff.get(j).level);
                                            bind += ns;
                                            break;
                                        }
                                        case 112: {
                                            int lele = (ownit.buff.get(j).mround - ownit.buff.get(j).round) * 30;
                                            bind += lele;
                                            break;
                                        }
                                        // 69 and 98 deal extra damage before the hit roll, so they
                                        // land even when the hit misses. 69 takes 1.2% of the
                                        // attacker's current HP per level, and 98 takes 5% per
                                        // level of the attacker's wf + ff.
                                        case 69: {
                                            int no = (int) (ownit.Hp * ownit.buff.get(j).level * 0.01f * 1.2f);
                                            enit.Hp -= no;
                                            if (enit.Hp < 0) {
                                                enit.Hp = 0;
                                            }
                                            if (no > 0) {
                                                enit.addShow(zhenshi, no);
                                            }

                                            break;
                                        }
                                        case 104: {
                                            es += (int) (es * 0.8);
                                            break;
                                        }
                                        case 90: {
                                            bind += ownit.buff.get(j).level * 3;
                                            break;
                                        }
                                        case 52: {
                                            // Repeats the current hit by stepping i back, with a
                                            // 5% per level chance rolled on every hit, so repeats
                                            // can chain.
                                            if (Fun.probability(ownit.buff.get(j).level * 5)) {
                                                if (enit.Hp > 0) {
                                                    i--;
                                                    ownit.logShow("连击", Color.BLUE);
                                                }
                                            }
                                            break;
                                        }
                                        case 97: {
                                            int down = ownit.buff.get(j).level * 500;
                                            ms -= down;
                                            break;
                                        }
                                        case 98: {
                                            int all = ownit.wf + ownit.ff;
                                            int fs = (int) (ownit.buff.get(j).level * 0.05 * all);
                                            enit.Hp -= fs;
                                            if (enit.Hp < 0) {
                                                enit.Hp = 0;
                                            }
                                            if (fs > 0) {
                                                enit.addShow(zhenshi, fs);
                                            }
                                            break;
                                        }

                                    }
                                }
                                //getMiss为true时命中
                                if (getMiss(ms, md)) {
                                    // Attacker buffs after a hit lands: 36 may double it, 37 cuts
                                    // 5% per level, 72 adds 25% per level against a target below
                                    // half HP, and 78 counts landed hits in its value.
                                    result.miss = false;
                                    for (int j = 0; j < ownit.buff.size() && ownit.buff.get(j) != null; j++) {
                                        switch (ownit.buff.get(j).id) {
                                            case 36: {
                                                if (Fun.probability(ownit.buff.get(j).level * 5)) {
                                                    result.Hp *= 2;
                                                }
                                                break;
                                            }
                                            case 37: {
                                                result.Hp *= (1 - ownit.buff.get(j).level * 0.05);
                                                break;
                                            }
                                            case 78: {
                                                ownit.buff.get(j).value++;
                                                break;
                                            }
                                            case 72: {
                                                if (enit.Hp < enit.MaxHp / 2) {
                                                    result.Hp *= (1 + ownit.buff.get(j).level * 0.25f);
                                                }
                                                break;
                                            }

                                        }
                                    }
                                    // pong scales reflected damage down when one hit exceeds the
                                    // target's MaxHp: MaxHp 1000 and a 4000 hit give 0.25.
                                    double pong=1;
                                    if(result.Hp >enit.MaxHp){
                                        pong=  (double)enit.MaxHp/result.Hp;
                                    }
                                    for (int j = 0; j < enit.buff.size() && enit.buff.get(j) != null; j++) {
                                        switch (enit.buff.get(j).id){
                                            // The target heals 2% of its missing HP on each landed
                                            // hit and counts it in value.
                                            case 105:{
                                                int du =(int) ((enit.MaxHp-enit.Hp)*0.02);
                                                enit.Hp+=du;
                                                if(enit.Hp>enit.MaxHp){
                                                    enit.Hp=enit.MaxHp;
                                                }
                                                enit.addShow(hongxin,du);
                                                enit.buff.get(j).value++;
                                                break;
                                            }
                                            case 73:{
                                                // MP pays half of loss and the hit shrinks by all of
                                                // it: a 1000 hit at level 2 gives loss 200, so MP
                                                // falls by 100 and the hit by 200. With only 50 MP,
                                                // loss becomes 100.
                                                int loss =(int)(0.1f * result.Hp * enit.buff.get(j).level);
                                                if(enit.Mp<loss/2){
                                                    loss=2*enit.Mp;
                                                }
                                                enit.Mp-=(loss/2);
                                                enit.logShow("法力抵挡 -"+loss, Color.BLUE);
                                                result.Hp-=(loss);

                                                break;
                                            }
                                            case 80:{
                                                // Each landed hit pushes the target's gauge forward
                                                // by len/100 (integer) per level, capped at a full
                                                // gauge.
                                                enit.speedmin+=(len/100)*enit.buff.get(j).level;
                                                if(enit.speedmin>len){
                                                    enit.speedmin=len;
                                                }
                                                break;
                                            }
                                            case 74:{
                                                // 74 and 75 keep a sprite alive in isDie; a single
                                                // hit above MaxHp strips them first.
                                                if(result.Hp>enit.MaxHp){
                                                    enit.buff.remove(j);
                                                    j--;
                                                }
                                                break;
                                            }
                                            case 75:{
                                                if(result.Hp>enit.MaxHp){
                                                    enit.buff.remove(j);
                                                    j--;
                                                }
                                                break;
                                            }
                                            case 91:{
                                                // Reflects level/20 of the per-hit damage to the
                                                // attacker, scaled by pong: 800 per hit at level 5
                                                // gives 200. It may crit, tested against the
                                                // attacker's own bk, for at least 1.5x. If the
                                                // attacker dies, this thread lowers anum and stops.
                                                int tai=(int)(getMediumDamage(ownit,enit,from)/from.number
                                                        *enit.buff.get(j).level/20*pong);
                                                if(getCrit(es,ownit.bk)) {
                                                    int dds= (bind
                                                            - ownit.bsjm+150);
                                                    if(dds<150){
                                                        dds=150;
                                                    }
                                                    tai = (int) (tai * (dds/100.0f));
                                                }
                                                ownit.Hp-=tai; ownit.setDef();
                                                ownit.addShow(db,tai);
                                                if(ownit.Hp<=0){
                                                     ownit.Die();
                                                     addnum(-1);
                                                     return;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    //检测是否暴击
                                    if (getCrit(es, ed)) {
                                        // A crit multiplies by enit.mian / ownit.mian *
                                        // ownit.shang, then by (bind - brsit + 150) / 100 with a
                                        // floor of 150. bind 80 and brsit 30 give 200, another 2x.
                                        result.crit = true;
                                        result.Hp = (int)(result.Hp
                                                *enit.mian/ownit.mian*ownit.shang);
                                        int ds = (bind
                                                - brsit+150 );
                                        if(ds<150){
                                            ds=150;
                                        }
                                        result.Hp*=(ds/100.0f);
                                        //自己的buff

                                        for (int j = 0; j < ownit.buff.size() && ownit.buff.get(j) != null;j++) {
                                            switch (ownit.buff.get(j).id) {
                                                // Attacker buffs that trigger only on a crit.
                                                case 51: {
                                                    int no = (int) ((ownit.MaxHp - ownit.Hp) * 0.02f);
                                                    ownit.Hp += no;
                                                    if(ownit.Hp>ownit.MaxHp){
                                                        ownit.Hp=ownit.MaxHp;
                                                    }
                                                    ownit.addShow(hongxin,no);
                                                    break;
                                                }
                                                case 104: {
                                                    int no = (int) ((enit.MaxHp - enit.Hp) * 0.03);
                                                    enit.Hp -= no;
                                                    if (enit.Hp < 0) {
                                                        enit.Hp = 0;
                                                    }
                                                    if(no>0) {
                                                        enit.addShow(zhenshi, no);
                                                    }
                                                    break;
                                                }
                                                case 64: {
                                                    ownit.buff.get(j).value++;
                                                    break;
                                                }
                                                // Burns MP equal to 3% per level of the crit damage
                                                // and adds 3% of the target's missing HP as extra
                                                // damage.
                                                case 81:{
                                                    int paoxiao=(int)(result.Hp*0.03f*ownit.buff.get(j).level);
                                                    enit.Mp-=paoxiao;
                                                    if(enit.Mp<0){
                                                        enit.Mp=0;
                                                    }
                                                    enit.logShow("-"+paoxiao, Color.BLUE);
                                                    int no = (int) ((enit.MaxHp - enit.Hp) * 0.03);
                                                    enit.Hp -= no;
                                                    if (enit.Hp < 0) {
                                                        enit.Hp = 0;
                                                    }
                                                    if(no>0) {
                                                        enit.addShow(zhenshi, no);
                                                    }
                                                    break;
                                                }

                                            }

                                        }
                                    }

                                    // Only the buff at index 0 is checked for 108 and 109.
                                    if(enit.buff.size()>0&&enit.buff.get(0)!=null){
                                        switch (enit.buff.get(0).id){
                                            case 108:{
                                                // Hits above 10% of MaxHp are cut to 60%.
                                                if(result.Hp>(enit.MaxHp*0.1)){
                                                    result.Hp=(int)(result.Hp*0.6);
                                                    enit.logShow("绝对防御", Color.BLUE);
                                                }
                                                break;
                                            }
                                            case 109:{
                                                // The barrier's value, set to 20% of MaxHp per level
                                                // in addBuff, absorbs damage. When it breaks, the
                                                // rest passes through, and the elapsed rounds
                                                // (mround minus round) turn into buffs 79 and 24 of
                                                // level 5 * level * elapsed; level 2 after 1 round
                                                // gives 10.
                                                if(enit.buff.get(0).value>result.Hp){
                                                    enit.buff.get(0).value=enit.buff.get(0).value-result.Hp;
                                                    enit.logShow("结界抵挡"+result.Hp,-1);
                                                    result.Hp=0;
                                                }else{
                                                    result.Hp-=enit.buff.get(0).value;
                                                    enit.logShow("结界破碎-"+enit.buff.get(0).value,-1);
                                                    enit.buff.get(0).value=0;
                                                    int round=enit.buff.get(0).mround-enit.buff.get(0).round;
                                                    int level=enit.buff.get(0).level;
                                                    enit.buff.remove(0);
                                                    if(round>0){
                                                        Skill.buff buff=new Skill.buff();
                                                        buff.key="强化";
                                                        buff.id=79;
                                                        buff.round=3;
                                                        buff.level=5*level*round;
                                                        enit.addBuff(buff);


                                                        buff=new Skill.buff();
                                                        buff.key="刚体";
                                                        buff.id=24;
                                                        buff.round=3;
                                                        buff.level=buff.level=5*level*round;
                                                        enit.addBuff(buff);
                                                    }
                                                }
                                                break;
                                            }
                                        }

                                    }
                                    // The hurt pose plays only while the screen is visible.
                                    if(foreground){
                                        enit.setDef();
                                    }

                                    // Capping at the target's HP makes lifesteal, mana burn and
                                    // skill experience follow the damage actually removed.
                                    if(result.Hp>enit.Hp){
                                        result.Hp=enit.Hp;
                                    }
                                    // The lifesteal percent is the skill's xi plus buff 40's
                                    // share, scaled by the attacker's heal multiplier: 500 damage
                                    // at 10% with ox 1 returns 50 HP.
                                    if (from.xi+obuff[0]> 0) {
                                        result.xHp += (int) (result.Hp*(from.xi+obuff[0]) * ox*0.01);
                                    }
                                    // Mana burn removes obuff[1] percent of the damage from the
                                    // target's MP and gives the same share, scaled by ox, to the
                                    // attacker.
                                    if (obuff[1]> 0) {
                                        enit.Mp = enit.Mp - (int) (result.Hp * obuff[1] * 0.01);
                                        if(enit.Mp<0){
                                            enit.Mp=0;
                                        }
                                        result.xMp += (int) (result.Hp * obuff[1] * ox*0.01);
                                    }

                                    // Skill experience counts damage, heals and twice the MP
                                    // restored, under the skill's uid.
                                    if(ownit.SkillExp!=null){
                                       ownit.SkillExp.
                                               addExp(result.Hp+result.addHp+result.addMp*2,from.uid);
                                    }
                                    attackfinal(ownit, enit, result, foreground);

                                } else {
                                    // On a miss, a living target can trigger its own dodge buffs:
                                    // 63 counts the dodge in value, and 64 restores level percent
                                    // of missing HP and MP.
                                    if(enit.Hp>0) {
                                        for (int j = 0; j < enit.buff.size() && enit.buff.get(j) != null; j++) {
                                            switch (enit.buff.get(j).id) {
                                                case 63: {
                                                    enit.buff.get(j).value++;
                                                    break;
                                                }
                                                case 64: {
                                                    int dHp=enit.MaxHp-enit.Hp;
                                                    int dMp=enit.MaxMp-enit.Mp;
                                                    int addHp = (int) (dHp*(enit.buff.get(j).level * 0.01f));
                                                    int addMp = (int) (dMp* (enit.buff.get(j).level * 0.01f));
                                                    enit.Hp += addHp;
                                                    enit.Mp += addMp;
                                                    if (enit.Hp > enit.MaxHp) {
                                                        enit.Hp = enit.MaxHp;
                                                    }
                                                    if (enit.Mp > enit.MaxMp) {
                                                        enit.Mp = enit.MaxMp;
                                                    }
                                                    if(addHp>0){
                                                        enit.addShow(hongxin,addHp);
                                                    }
                                                    if(addMp>0){
                                                        enit.addShow(shuidi,addMp);
                                                    }
                                                    break;
                                                }

                                            }
                                        }
                                        enit.setMiss();
                                        enit.missShow();
                                        enit.setState();
                                        ownit.setState();
                                    }else{
                                        // A target already at 0 HP is set to exactly 0 and Die
                                        // runs again; Die's own guard keeps it from dying twice.
                                        enit.Hp=0;
                                        ownit.setState();
                                        enit.setState();
                                        enit.Die();
                                    }
                                }

                            }
                        }

                    }else{
                        // Support branch for hitx 5 and above. The heal uses the planners' formula
                        // scaled by the target's heal multiplier ex and is capped at the missing
                        // amounts. Type-0 buffs land with chance (probability + eb) * (plus + 1)
                        // percent, so 30 with eb 0 and plus 1 gives 60%, and never land on the
                        // caster itself.
                        Result result=new Result();
                        int dhp, dmp;
                            dhp = enit.MaxHp - enit.Hp;
                            dmp = enit.MaxMp - enit.Mp;

                            int xhp = (int) ((from.Hp + ownit.MaxHp* from.rHp/100
                                    + from.cHp*dhp/100) * ex);
                            int xmp = (int) ((from.Mp + ownit.MaxMp*from.rMp/100) * ex);
                            if (xmp > dmp)
                                xmp = dmp;
                            if (xhp > dhp)
                                xhp = dhp;
                            result.addHp=xhp;
                            result.addMp=xmp;
                            if(from.buff!=null) {
                                for (int i = 0; i < from.buff.length; i++) {
                                    if (from.buff[i].type == 0) {
                                        if(Fun.probability((from.buff[i].probability+ from.eb)*(plus+1))) {
                                            if(ownit!=enit) {
                                                enit.addBuff(from.buff[i]);
                                            }
                                        }

                                    }
                                }
                            }
                        // Revives a dead target when addHp is positive, through attackfinal.
                        attackfinal(ownit,enit,result,!self.isRunBackground(btf));
                        if(ownit.SkillExp!=null){
                            ownit.SkillExp.
                                    addExp(result.Hp+result.addHp+result.addMp*2,from.uid);
                        }
                    }
                // The pause before lowering anum keeps the count up until the last animation has
                // had time to play.
                Thread.sleep(500/mile);
                addnum(-1);
                } catch (Exception E) {
                    // The exception path also lowers anum, keeping the count balanced.
                    addnum(-1);
                    E.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Drops the references the fight holds to tables, views and drawables.
     */
    void clear(){
        battle=null;
        btv=null;
        db=null;
        die=null;
        dies=null;
        edani=null;
        edialog=null;
        enemytable=null;
        spritetable=null;
        owntable=null;
        fskill=null;
        hongxin=null;
        shuidi=null;
        xiong=null;
    }

	/**
	 * Sets up one fight: it loads data, builds every sprite, binds views and markers, computes len
	 * and starts BattleRun. Win calls it again for each chained fight.
	 */
	public void start() {
		len = 0;
		if(batld!=null) {
			Random rd = new Random();
			battle = batld.get(rd.nextInt(batld.size()));
		}
		// Game data are read fresh for each fight, and the role's talents and bonus percents come
		// from the saved role.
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
		// battle.data sprites go first, in order, each also packed into its side table; the player
		// and the equipped pets follow on team 0.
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
		spritetable[ina+inb] = s;
		owntable[ina] = s;
		ina++;
		// A missing pet save is replaced with five empty slots and written back, so later reads
		// find an array.
		petdata[] pds = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
		if(pds==null){
			pds = new petdata[5];
			Saves.xie(pds,"pet");
		}
		// Equipped pets keep their save slot in SkillExp.index, so Win can route their skill
		// experience.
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
		// Binds each sprite to the next unused slot view of its side, in table order, and creates
		// its speed marker at X. The touch listener comes from the side-table entry with the same
		// counter, which is the same sprite because both tables keep creation order.
		for (int i = 0; i < spritetable.length; i++) {
			if(spritetable[i]!=null){
				temp = spritetable[i];
				Fun.Animation an = Fun.ani[temp.animation];
				FrameLayout flayout = new FrameLayout(self);

				baf.addView(flayout);

				// The marker is 4% by 2% of the screen.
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
				// The sides face each other: with an.fz, team 0 gets a negative scale and enemies
				// a positive one, and without it the signs swap. The three later poses scale by a,
				// 2a and a.
				if(an.fz){
					if(temp.team==0) {
						float a = (an.size + 1) * (-1);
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
						float a = an.size + 1;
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
						float a = an.size + 1;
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
						float a = (an.size + 1) * (-1);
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
				// len first sums the speeds; it becomes the average times 500 below.
				len += temp.speed;
				shown++;
			}
			else if(k<own.length) {
				// unused slot views are collapsed
				Saves.setAbsoluteLayout(self,own[k],0,0);
				// Each empty table slot collapses the next unused own view, and once own runs out,
				// the next unused enemy view.
				k++;
			}
			else {
				Saves.setAbsoluteLayout(self,enemy[enemyIndex],0,0);
				enemyIndex++;
			}
		}
		// The average is an integer before scaling: speeds 100 and 150 give 250 / 2 = 125, then
		// 62500.
		len = len/shown*500;
		setSpriteState();
		BattleRun br = new BattleRun();
		br.start();
	}
	/**
	 * One fighter with its stats, buffs, skills, views and animation player. The getSprite
	 * overloads fill it from an npc, a pet or the role; its buff list drives every formula of the
	 * outer class, and its view helpers post to the UI thread.
	 */
	class sprite {
		int move;
		// shang: 伤害系数，按图片阶位取值
		double shang = 0.65, mian, skillcost;
		// outp: 输出; Hp: 血; speed: 速度; MaxHp: 血; Mp: 蓝; MaxMp: 蓝
		int outp, Hp, speed, MaxHp, Mp, MaxMp;
		/**
		 * Stats copied at creation. mz and sb are the two sides of getMiss, and bj and bk of
		 * getCrit; bjsh and bsjm set crit damage. wg and fg are outer and inner power, wf and ff
		 * the matching defenses, ct and rx enter getindef and getoutdef, and eb and deb drive
		 * getBuffmin.
		 */
		int bj, bjsh, bk, bsjm, ct, deb, eb, ff, fg, inp, mz, rx, sb, wf, wg;
		ArrayList<buff> buff; // 持续Buff
		String key; // 名字
		/**
		 * bfg and bfs hold bonuses from routine attributes 12 and 13, indexed by value1. bfg[0]
		 * and bfs[0] are read by buff 59 and bfs[1] by buffs 70 and 101 in currentSprite.
		 */
		int[] bfg;
		int[] bfs;
		boolean Die; // 死亡
		String image; // 图片环境
		expResult SkillExp; // 经验区
		/**
		 * Earliest time the next logShow label may appear, so labels of one sprite come at least
		 * 200 / mile ms apart.
		 */
		long time;
		/**
		 * Animation player; setAnimation 0 to 3 selects the stand, fight, attack and hurt poses.
		 */
		zbofang th;
		int facenum = 1; // 飘字偏移方向，1与-1交替
		int speedmin = 0; // 减少出手次数值
		TranslateAnimation ts; // 闪避时的抖动动画
		PopupWindow pw;
		routine[] routine; // 攻击技能区
		LinearLayout view; // 装小人用的
		int team; // 左边还是右边
		/**
		 * Speed marker on the track; null after death until resurgence makes a new one.
		 */
		FrameLayout sp;
		/**
		 * Amount added to speedmin each tick, recomputed from speed and buffs by getNowSpeed.
		 */
		int nowSpeed;
		int animation; // 站姿

		/**
		 * Copy of a Skill.buff made in addBuff. round -1 never expires, and mround keeps the
		 * starting rounds.
		 */
		class buff
		{
			int type; // 类型
			String key;
			int id; // 技能Buffid
			int round; // 剩余回合
			int mround; // 总回合
		
			int value;
			int level;
		}

		/**
		 * True when any buff in the list has this id.
		 */
		boolean hasBuff(int id) {
			boolean a = false;
			for (int i = 0; i < buff.size() && buff.get(i)!=null; i++) {
				if(buff.get(i).id==id)
					a = true;
			}
			return a;
		}
		/**
		 * Returns the last buff with this id, or null.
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
		 * [0] is the lifesteal percent, 5 per level of buff 40, and [1] the mana-burn percent, 3
		 * per level of buff 41, summed over all matches.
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
		 * Recomputes the cost multiplier: buffs 43 at level 2 and 106 give 1 + 0.2 - 0.5 = 0.7, so
		 * a skill costing 100 costs 70.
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
		int getskillcost(int a,int b) {
			return (int) (routine[a].skill[b].cost*skillcost);
		}
		int getskillcost(int a) {
			return (int) (a*skillcost);
		}
		/**
		 * Heal multiplier, lowered by 10% per level of 42 or 93: level 3 gives 0.7.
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
		/**
		 * False while buff 39 is present.
		 */
		boolean useSkill() {
			for (int i = 0; i < this.buff.size() && this.buff.get(i)!=null; i++) {
				if(this.buff.get(i).id==39)
					return false;
			}
			return true;
		}
		/**
		 * Same display as danmageShow, but placed above the sprite with font[10] as the leading
		 * symbol: 1234 shows that symbol, then 1, 2, 3 and 4. The row is removed after 2000 / mile
		 * ms.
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
		 * spritetable position of this sprite, or 0 when it is not in the table.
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
		/**
		 * Checks every control buff, so several can log at once, and any one of them blocks the
		 * turn. 5 blocks with a 5% per level chance, and 76 wakes the sprite with a 50 - 10 *
		 * level percent chance and removes itself.
		 */
		private boolean isAction() {
			boolean swit = true;
			for (int i = 0; i < buff.size(); i++) {
				if(buff.get(i)!=null)
					switch (buff.get(i).id){
						case 56:
							logShow("石化中…",0xFF2894FF);
							swit = false;
							break;
						case 5:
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
		/**
		 * Replaces the list object instead of emptying it, so a caller still holding the old list
		 * keeps its items.
		 */
		public void clearBuff() {
			buff = new ArrayList<>();
		}

		/**
		 * Multipliers apply in buff list order: speed 100 with 6 at level 2 gives 110, and a later
		 * 7 at level 2 brings it back to 100.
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

		/**
		 * Lowers each skill's cd by 1, stopping at 0.
		 */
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
		 * Adds a copy of buf, or replaces the buff with the same id when the new level is equal or
		 * higher; a lower level is ignored. Type 2 is stored as 0. Buff 96 strips every type-1
		 * buff and takes level = stripped count + 4 with value 4. 109 sets its barrier value to
		 * 20% of MaxHp per level, so MaxHp 5000 at level 2 gives 2000.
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

		/**
		 * Chance test for applying buffs: critic = (eb + 100) / (eb + b.deb) * (u + v) / 100, and
		 * the test passes with chance critic^(1 - critic). eb 0, deb 100, u 50 and v 0 give critic
		 * 0.5 and about 71%.
		 */
		public boolean getBuffmin(sprite b,int u,int v) {
			double critic = (double) (eb + 100) / (eb + b.deb) * (u + v) / 100.0;
			return Fun.probability(Math.pow(critic,1-critic)*100);
		}

		/**
		 * Builds a pet fighter from its final attributes, starting at full HP and MP.
		 */
		public sprite getSprite(petdata p)
		{
			// 调用属性
			p.getAttribute();

			// 初始化
			bfs = new int[20];
			bfg = new int[20];

			MaxHp = p.finalAttribute[10]; // 血
			MaxMp = p.finalAttribute[11]; // 蓝
			Hp = p.finalAttribute[10]; // 血
			Mp = p.finalAttribute[11]; // 蓝
			wg = p.finalAttribute[4];
			fg = p.finalAttribute[5];
			wf = p.finalAttribute[12];
			ff = p.finalAttribute[13];
			bj = p.finalAttribute[8];
			bk = p.finalAttribute[9];

			mz = p.finalAttribute[6];
			sb = p.finalAttribute[7];
			ct = p.finalAttribute[14];
			rx = p.finalAttribute[15];
			bjsh = p.finalAttribute[16];
			bsjm = p.finalAttribute[17];
			speed = p.speed;
			animation = p.animation; // 站姿
			image = Fun.tp[p.type][p.jleve].image; // 图片环境
			eb = p.eb;
			deb = p.deb;
			inp = p.indef;
			outp = p.outdef; // 输出
			key = p.name;

			this.mian = p.mian;
			team = 0;
			move = p.move;
			// getshang needs image to be set first.
			getshang();// 赋值伤害
			// Talent 6 raises pet wg and fg by 10%, truncated.
			if (talent[6])
			{
				wg*=1.1f;
				fg*=1.1f;
			}
			// Pets track skill experience as type 1.
			SkillExp = new expResult(); // 初始化经验区
			SkillExp.type = 1; // 给予类型
			buff = new ArrayList<buff>();
			routine = new routine[3];

			// 画面抖动移动计算区	
			int total = (int)(self.getwidth() * 0.05f);
			// Team 0 shakes in from the left and team 1 from the right, by 5% of the width.
			if(team == 0)
				total = -total;
			ts = new TranslateAnimation(total, 0, 0, 0);
			ts.setDuration(1000);

			// Up to three of the pet's skills become routines, each keeping its slot index as uid.
			int mon = 0;
			for (int i = 0; i < p.skill.length && p.skill[i] != null; i++)
			{
				if (mon >= routine.length)
				{
					break;
				}
				routine[mon] = new routine().getRoutine(p.skill[i],i);
				mon = mon + 1;
			}
			return this;
		}
		
		/**
		 * Picks the damage factor from the first tier word found in image; an image with none of
		 * them, or no image, keeps 0.65.
		 */
		private void getshang()
		{
			if (image != null)
			{
				if (image.contains("wutu") || image.contains("yaobing"))
					shang = 0.7;
				else if (image.indexOf("wushi") > -1||image.indexOf("yaojiang") > -1)
					shang = 0.8;
				else if (image.indexOf("wuzong") > -1||image.indexOf("yaoshuai") > -1)
					shang = 0.9;
				else if (image.indexOf("wuwang") > -1||image.indexOf("yaowang") > -1)
					shang = 1;
				else if (image.indexOf("wuhuang") > -1||image.indexOf("yaohuang") > -1)
					shang = 1.2;
				else if (image.indexOf("wuzun") > -1||image.indexOf("yaozun") > -1)
					shang = 1.4;
				else if (image.indexOf("wusheng") > -1||image.indexOf("yaosheng") > -1)
					shang = 1.6;
			}
		}

		/**
		 * Builds an npc fighter on team t with full HP and MP. It gets no SkillExp, so its skills
		 * earn nothing, and mian is stored as 1 minus the npc's value.
		 */
		public sprite getSprite(npc p,int t)
		{
			// 初始化
			bfs = new int[20];
			bfg = new int[20];

			MaxHp = p.attribute[0]; // 血
			MaxMp = p.attribute[1]; // 蓝
			Hp = p.attribute[0]; // 血
			Mp = p.attribute[1]; // 蓝
			wg = p.attribute[2];
			fg = p.attribute[3];
			wf = p.attribute[4];
			ff = p.attribute[5];
			bj = p.attribute[6];
			bk = p.attribute[7];

			mz = p.attribute[8];
			sb = p.attribute[9];
			ct = p.attribute[10];
			rx = p.attribute[11];
			bjsh = p.attribute[12];
			bsjm = p.attribute[13];
			speed = p.speed;

			eb = p.eb;
			deb = p.deb;
			inp = p.inp;
			outp = p.outp; // 输出
			this.image = p.Image;
			animation = p.animation; // 动作
			team = t;
			this.key = p.key;
			this.move = p.move;
			this.mian = 1 - p.mian;
			getshang();
			buff = new ArrayList<buff>();
			routine = new routine[3];
			

			// 画面抖动移动计算区
			int z = (int)(self.getwidth() * 0.05f);
			if(team == 0)
				z = -z;
			ts = new TranslateAnimation(z, 0, 0, 0);
			ts.setDuration(1000);

			// 技能区
			if (p.skill != null)
				for (int i = 0; i < p.skill.length; i++)
					routine[i] = new routine().getRoutine(p.skill[i]);
			return this;
		}

		/**
		 * Builds the player fighter. HP and MP carry over from the role instead of starting full,
		 * and only skills marked eq == 1 fill the three routine slots, each keeping its role skill
		 * index as uid.
		 */
		public sprite getSprite()
		{
			// 初始化
			bfs = new int[20];
			bfg = new int[20];
			
			role.getAttribute();
			MaxHp = role.finalAttribute[10]; // 血
			MaxMp = role.finalAttribute[11]; // 蓝
			Hp = role.Hp; // 血
			Mp = role.Mp; // 蓝
			wg = role.finalAttribute[4];
			fg = role.finalAttribute[5];
			wf = role.finalAttribute[12];
			ff = role.finalAttribute[13];
			bj = role.finalAttribute[8];
			bk = role.finalAttribute[9];

			mz = role.finalAttribute[6];
			sb = role.finalAttribute[7];
			ct = role.finalAttribute[14];
			rx = role.finalAttribute[15];
			bjsh = role.finalAttribute[16];
			bsjm = role.finalAttribute[17];
			speed = role.speed;
			animation = role.animation;

			eb = role.eb;
			deb = role.deb;
			inp = role.inpe;
			outp = role.outpe; // 输出
			key = role.key;
			move = role.move;
			
			this.mian = role.mian;
			
		
			team = 0;
			// 放数据
			this.image = image = Fun.tp[role.type][role.jleve].image;
			SkillExp = new expResult();
			buff = new ArrayList<buff>();
			routine = new routine[3];
			int cpx = 0;
			getshang();
			// 画面抖动移动计算区
			int z = (int)(self.getwidth() * 0.05f);
			if(team == 0)
				z = -z;
			ts = new TranslateAnimation(z, 0, 0, 0);
			ts.setDuration(1000);

			// 攻击逻辑技能
			for (int i = 0; i < role.skill.length && role.skill[i] != null; i++)
			{
				if(cpx >= routine.length)
					break;
				if (role.skill[i].eq == 1)
				{
					routine[cpx] = new routine().getRoutine(role.skill[i],i);
					cpx = cpx + 1;
				}
			}
			return this;
		}

		/**
		 * Counts down buff rounds: round -1 never changes, round 1 or below removes the buff, and
		 * anything else loses 1. An expiring 109 converts its elapsed rounds into buffs 79 and 24
		 * of level level * 5 * elapsed and heals any barrier value left.
		 */
		public void buffCd()
		{
			for (int i = 0; i < buff.size() && buff.get(i) != null; i++)
			{
				if (buff.get(i).round != -1)
				{
					if (buff.get(i).round <= 1)
					{
						if (buff.get(i).id == 109)
						{

							int count = buff.get(i).mround - buff.get(i).round;
							int level = buff.get(i).level;
							if (count > 0)
							{
								Skill.buff b = new Skill.buff();
								b.key = "强化";
								b.id = 79;
								b.round = 3;
								b.level = level * 5 * count;
								addBuff(b);

								Skill.buff z = new Skill.buff();
								z.key = "刚体";
								z.id = 24;
								z.round = 3;
								z.level = b.level;
								addBuff(z);
							}
							if (buff.get(i).value > 0)
							{
								Hp += buff.get(i).value;
								addShow(hongxin, buff.get(i).value);
								setState();
							}
						}
						buff.remove(i);
						i = i - 1;
					}
					else
						buff.get(i).round--;
				}
			}
		}

		/**
		 * Finds the routine whose skill carries buff id. Later matches replace earlier ones,
		 * because break leaves only the innermost loop, and routine[0] is the default.
		 */
		public routine getbuffskill(int id)
		{
			routine found = null;
			for (int i = 0; i < routine.length && routine[i] != null; i++)
			{
				for (int j = 0; j < routine[i].skill.length && routine[i].skill[j] != null; j++)
				{
					if (routine[i].skill[j].buff != null)
					{
						for (int u = 0; u < routine[i].skill[j].buff.length; u++)
						{
							if (routine[i].skill[j].buff[u].id == id)
							{
								found = routine[i];
								break;
							}
						}
					}
				}
			}

			return found == null ? routine[0] : found; // 没有 默认0
		}// 传来id 搜索回合 并返回

		/**
		 * Returns false while 74 or 75 is present, setting HP to 1. Each save by 74 uses up one
		 * level, and the buff is removed at 0.
		 */
		private boolean isDie()
		{
			boolean starus = true;
			for (int i = 0; i < buff.size() && buff.get(i) != null; i++)
			{
				switch (buff.get(i).id)
				{
				case 74:
				{
					buff.get(i).level--;
					Hp = 1;
					if (buff.get(i).level <= 0)
					{
						buff.remove(i);
						i = i - 1;
					}
					starus = false;
					break;
				}
				case 75:
					Hp = 1;
					starus = false;
					break;
				}
			}
			return starus;
		}

		/**
		 * Death runs once, because the guard needs isDie to pass and the Die flag to be unset.
		 * Buffs are cleared and the marker removed; the death frames play after 1000 / mile ms,
		 * and the view scale resets 2200 / mile ms later.
		 */
		synchronized void Die()
		{

			if (isDie() && !Die)
			{
				Die = true;
				speedmin = 0;
				clearBuff();// 清除Buff

				if (sp != null)
				{
					self.runOnUiThread(new Runnable()
					{
						public void run()
						{
							((AbsoluteLayout) sp.getParent()).removeView(sp);
							sp = null;
						}
					});
				}
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							Thread.sleep(1000 / mile);
							th.setDie(die);
							th.setDrawable(dies);
							Thread.sleep(2200 / mile);
							self.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									view.setScaleX(1);
									view.setScaleY(1);
								}
							});

						}
						catch (Exception e)
						{}
					}
				}).start();

			}
		}

		/**
		 * Clears the Die flag, restores the scale and the standing pose, and creates a new marker
		 * at X.
		 */
		void resurgence()
		{
			
			Die = false;
			Fun.Animation t = Fun.ani[animation];
			view.setScaleX(1 + t.scr);
			view.setScaleY(1 + t.scr);
			setStand();
			final FrameLayout ft = new FrameLayout(self);
			self.runOnUiThread(new Runnable()
			{		
				@Override
				public void run()
				{
					shsh.addView(ft);
					shsh.setBackgroundResource(self.img(t.djdz.key + "1.png"));
					Saves.setAbsoluteLayout(self,ft,0.04f,0.02f);
					ft.setX(X);
					ft.setY(self.getheight() * 0.008f);
				}	
			});							
			sp = ft;
		}

		// 封装移动
		public void move(sprite s)
		{
			// Places this sprite 8% of the width to the right of a team-0 s, or to the left of a
			// team-1 s.
			float x = s.view.getX(); // 被控制放技能的坐标
			float y = s.view.getY(); // 被控制放技能的坐标
			float z = x;
			if (s.team == 0)
				z = z + (self.getwidth() * 0.08f);
			else
				z = z - (self.getwidth() * 0.08f);

			final float xx = z;
			final float yy = y;
			self.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					view.setX(xx);
					view.setY(yy);
					view.getChildAt(2).setAlpha(1f);
				}
			});
		}

		/**
		 * The shake plays only when jiance.isset holds.
		 */
		public void setMiss()
		{
			self.runOnUiThread(new Runnable()
			{
				public void run()
				{

					if(jiance.isset)
						view.startAnimation(ts);
				}
			});
		}

		/**
		 * Updates this sprite's bars and numbers the same way setSpriteState does for all.
		 */
		public void setState()
		{
			self.runOnUiThread(new Runnable()
			{
				public void run()
				{
					float z = (float) Hp / MaxHp;
					float zz = (float) Mp / MaxMp;

					LinearLayout lin = view;
					FrameLayout fra1 = (FrameLayout) lin.getChildAt(0);
					FrameLayout fra2 = (FrameLayout) lin.getChildAt(1);
					TextView text = (TextView) fra1.getChildAt(1);
					TextView text2 = (TextView) fra2.getChildAt(1);

					Saves.FimgSize(self,fra1.getChildAt(0),0.154f * z,0.01f,0.003f,0.0015f);
					Saves.FimgSize(self,fra2.getChildAt(0),0.154f * zz,0.01f,0.003f,0.0015f);

					text.setText(Hp + ""); // 加文字
					text2.setText(Mp + ""); // 加文字
				}
			});
		}

		public void setStand()
		{
			th.setAnimation(0);
		}

		public void setFight()
		{
			th.setAnimation(1);
		}

		public void setAttack()
		{
			th.setAnimation(2);
		}

		public void setDef()
		{
			th.setAnimation(3);
		}

		/**
		 * Floats a Miss label that VThread removes after 2000 / mile ms.
		 */
		private void missShow()
		{
			final AbsoluteLayout abs = ((AbsoluteLayout) view.getParent());
			final TextView tx = new TextView(self);
			battlefied.this.self.runOnUiThread(new Runnable()
			{
				public void run()
				{
					abs.addView(tx);
					tx.setX(view.getX() + (self.getwidth() * 0.08f));
					tx.setY(view.getY() - (self.getheight() * 0.03f));
					tx.setTypeface(self.face);
					tx.setText("Miss");
					tx.setTextColor(0xffffffff);
					Animation s = new TranslateAnimation(0, 0, self.getheight() * 0.05f, 0);
					s.setDuration(1500 / mile);
					s.setFillAfter(true);
					tx.startAnimation(s);
				}
			});
			vThread.addRview(tx, 2000 / mile);
		}

		/**
		 * Nothing is shown while btf runs in the background. Each label waits until time, moves
		 * time 200 / mile ms ahead, alternates left and right through facenum, and removes itself
		 * 1500 / mile ms after it appears.
		 */
		public void logShow(final String str, final int color)
		{
			if (!self.isRunBackground(btf))
			{
				final AbsoluteLayout abs = ((AbsoluteLayout) view.getParent());

				final TextView tx = new TextView(self);
				float p = 0;

				if (team == 0)
					p = (self.getwidth() * 0.04f);
				else
					p = -(self.getwidth() * 0.04f);

				if (facenum == 1)
					facenum = -1;
				else
					facenum = 1;
			
		
				final float z =  p ;
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							if (System.currentTimeMillis() < time)
							{
								Thread.sleep(time - System.currentTimeMillis());
							}
							time = System.currentTimeMillis() + (200 / mile);
							self.runOnUiThread(new Runnable()
							{
								public void run()
								{
									abs.addView(tx);
									tx.setX(view.getX() + ((self.getwidth() * ( 0.04f)) * facenum) + z);
									tx.setY(view.getY() - (self.getheight() * 0.03f));
									tx.setTypeface(self.face);
									tx.setText(str);
									tx.setTextColor(color);
									Animation s = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, view.getX()
											+ ((self.getwidth() * ( 0.04f)) * facenum) + z, view.getY()
											+ (self.getheight() * 0.12f));
									s.setDuration(1000 / mile);
									tx.clearAnimation();
									tx.startAnimation(s);
								}
							});
							Thread.sleep(1500 / mile);
							self.runOnUiThread(new Runnable()
							{
								public void run()
								{
									abs.removeView(tx);
								}
							});
						}
						catch (Exception e)
						{}
					}
				}).start();
			}
		}

		/**
		 * One equipped skill set: its Froms skills, scaled by level and by the routine's
		 * attributes.
		 */
		class routine{
			int id;
			int uid;
	        String image;
	        int level;
	        int rlevel;
	        int ql;
	        Routine.Froms[] skill;
	        Routine.Attribute[] attribute;
			// Applies the routine's attribute bonuses to its skills and to the sprite
			private void getSkillAttribute(){
				// Attribute types: 0 scales the power and flat damage of every skill (value1 0 for
				// outer, otherwise inner), 1 to 11 change only the skill with the matching id, and
				// 12 and 13 add to bfg or bfs. Cases 12 and 13 run once per skill of the outer
				// loop. Example: outpow 150 with value 20 becomes 180.
				for(int j = 0;j<skill.length;j++){
					if(skill[j]==null){break;}
					for(int i = 0;i<attribute.length;i++){
						if(attribute[i]==null){break;}
						switch (attribute[i].type){
							case 0:
								if(attribute[i].value1==0){
									skill[j].outpow=skill[j].outpow*(attribute[i].value+100)/100F;
									skill[j].phdan=skill[j].phdan*(attribute[i].value+100)/100;
								}else{
									skill[j].inpow=skill[j].inpow*(attribute[i].value+100)/100F;
									skill[j].mgdan=skill[j].mgdan*(attribute[i].value+100)/100;
								}
								break;
							case 1:
								if(skill[j].id==attribute[i].id){
									if(attribute[i].value1==0){
										skill[j].outpow=skill[j].outpow*(attribute[i].value+100)/100F;
										skill[j].phdan=skill[j].phdan*(attribute[i].value+100)/100;
									}else{
										skill[j].inpow=skill[j].inpow*(attribute[i].value+100)/100F;
										skill[j].mgdan=skill[j].mgdan*(attribute[i].value+100)/100;
									}
								}
								break;
							case 2:
								if(skill[j].id==attribute[i].id){
									skill[j].Cd=skill[j].Cd*(100-attribute[i].value)/100;
								}
								break;
							case 3:
								if(skill[j].id==attribute[i].id){
									skill[j].xi=skill[j].xi+attribute[i].value;
								}
								break;
							case 4:
								if(skill[j].id==attribute[i].id){
									skill[j].cost=skill[j].cost*(100-attribute[i].value)/100;
								}
								break;
							case 5:
								if(skill[j].id==attribute[i].id){
									if(attribute[i].value1==0){
										skill[j].wc=skill[j].wc+attribute[i].value;
									}else{
										skill[j].fc=skill[j].fc+attribute[i].value;
									}
								}
								break;
							case 6:
								if(skill[j].id==attribute[i].id){
									skill[j].eb=skill[j].eb+attribute[i].value;
								}
								break;
							case 7:
								if(skill[j].id==attribute[i].id){
									skill[j].number=skill[j].number+attribute[i].value;
								}
								break;
							case 8:
								if(skill[j].id==attribute[i].id){
									skill[j].Hp=skill[j].Hp*(attribute[i].value+100)/100;
									skill[j].rHp=skill[j].rHp*(attribute[i].value+100)/100;
									skill[j].cHp=skill[j].cHp*(attribute[i].value+100)/100;
								}
								break;
							case 9:
								if(skill[j].id==attribute[i].id){
									skill[j].Mp=skill[j].Mp*(attribute[i].value+100)/100;
									skill[j].rMp=skill[j].rMp*(attribute[i].value+100)/100;
								}
								break;
							case 10:
								if(skill[j].id==attribute[i].id){
									for(int m = 0;m<skill[j].buff.length;m++){
										skill[j].buff[m].level=skill[j].buff[m].level+attribute[i].value;
									}
								}
								break;
							case 11:
								if(skill[j].id==attribute[i].id){
									for(int m = 0;m<skill[j].buff.length;m++){
										skill[j].buff[m].round=skill[j].buff[m].round+attribute[i].value;
									}
								}
								break;
							case 12:
								bfg[attribute[i].value1]=bfg[attribute[i].value1]+attribute[i].value;
								break;
							case 13:
								bfs[attribute[i].value1]=bfs[attribute[i].value1]+attribute[i].value;
								break;
						}

					}
				}
			}
			/**
			 * For npc skills: the routine uses the Froms left in rou after onCreateSkill, and the
			 * scaling below writes into them.
			 */
			public routine getRoutine(npc.npcskill srd){
				this.id=srd.id;
				this.image=rou[srd.id].image;
				this.level=srd.level;
				this.rlevel=srd.rlevel;
				this.ql=srd.quality;
				Routine r = rou[srd.id];
				r.onCreateSkill(this.level,srd.rlevel,this.ql,self,skl);
				this.attribute=r.attribute;
				this.skill=r.froms;
				for(int i = 0;i<this.skill.length;i++){
					if(this.skill[i]==null){break;}
					// Scales by 1.1^level; outpow and inpow are also multiplied by 100, which
					// getMediumDamage divides back out. inpow 1.5 at level 2 gives 181.
					this.skill[i].outpow=(int)(this.skill[i].outpow*Math.pow(1.1,this.level)*100);
					this.skill[i].phdan=(int)(this.skill[i].phdan*Math.pow(1.1,this.level));
					this.skill[i].inpow=(int)(this.skill[i].inpow*Math.pow(1.1,this.level)*100);
					this.skill[i].mgdan=(int)(this.skill[i].mgdan*Math.pow(1.1,this.level));
					this.skill[i].cost=(int)(this.skill[i].cost*Math.pow(1.1,this.level));
					this.skill[i].Hp=(int)(this.skill[i].Hp*Math.pow(1.1,this.level));
					this.skill[i].Mp=(int)(this.skill[i].Mp*Math.pow(1.1,this.level));
				}
				getSkillAttribute();
				return this;
			}
			/**
			 * For role and pet skills: each Froms is cloned before scaling, and uid keeps the
			 * skill's slot so experience can be routed back.
			 */
			public routine getRoutine(Routine r,int id){
				this.id=r.id;
				this.uid=id;
		        this.image=r.image;
		        this.level=r.level;
		        this.rlevel=r.rlevel;
		        this.ql=r.quality;
		        this.skill=new Routine.Froms[r.froms.length];
		        for(int i = 0;i<skill.length;i++){
		        	if(r.froms[i]==null){break;}
		
			        this.skill[i]=r.froms[i].clone(skill[i]);
			        this.skill[i].outpow=(int)(this.skill[i].outpow*Math.pow(1.1,this.level)*100);
					this.skill[i].phdan=(int)(this.skill[i].phdan*Math.pow(1.1,this.level));
					this.skill[i].inpow=(int)(this.skill[i].inpow*Math.pow(1.1,this.level)*100);
					this.skill[i].mgdan=(int)(this.skill[i].mgdan*Math.pow(1.1,this.level));
					this.skill[i].cost=(int)(this.skill[i].cost*Math.pow(1.1,this.level));
					this.skill[i].Hp=(int)(this.skill[i].Hp*Math.pow(1.1,this.level));
					this.skill[i].Mp=(int)(this.skill[i].Mp*Math.pow(1.1,this.level));
			        this.skill[i].uid=id;
		        }
		        this.attribute=r.attribute;
				getSkillAttribute();

				return this;
			}
		}

		/**
		 * Shows a status popup with the name, image and buff list while a finger is down on the
		 * figure, and dismisses it on release. Team 0's popup opens to the right of the view and
		 * team 1's to the left.
		 */
		class getState implements View.OnTouchListener{

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==event.ACTION_DOWN){
					if(pw==null||!pw.isShowing()){
						pw = new PopupWindow(self);
						float w;
						final int[] c = new int[]{Color.BLUE,Color.RED};
						if (team==0) {
							w=self.getwidth()*0.16F;
						} else {
                            w=-self.getwidth()*0.16F;
                        }
						final int ww=(int)w;
						
						self.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									pw.setBackgroundDrawable(null);
									pw.setWidth((int)(self.getwidth()*0.32F));
									pw.setHeight((int)(self.getheight()*0.24F));
									LinearLayout lly = new LinearLayout(self);
									lly.setOrientation(lly.VERTICAL);
									if(team==0){
										lly.setBackgroundResource(R.drawable.wanjiazhuangtai);
									}else{
										lly.setBackgroundResource(R.drawable.guaiwuzhuangtai);
									}
									TextView k = new TextView(self);
									lly.addView(k);
									Saves.setTextViewSize(self,k,0.4F,0.028F,0.02F,0.03F);
									k.setTypeface(self.face);
									k.setTextColor(new int[]{Color.GREEN,Color.RED}[team]);
									k.setText(key);
									LinearLayout llx = new LinearLayout(self);
									lly.addView(llx);
									FrameLayout fl = new FrameLayout(self);
									llx.addView(fl);
									Saves.setLw(self,fl,0.06F,0.06F,0.02F,0F);
									fl.setBackgroundResource(R.drawable.jingjietubiao);
									TextView k1 = new TextView(self);
									llx.addView(k1);
									Saves.setLw(self,k1,0.188F,0.05F,0.01F,0.006F);
									if(image!=null){
										k1.setBackgroundResource(self.img(image));
									}else{
										k1.setTypeface(self.face);
										k1.setTextColor(Color.WHITE);
										k1.setGravity(Gravity.CENTER);
										k1.setText("[无]");
									}
									LinearLayout llx2 = new LinearLayout(self);
									lly.addView(llx2);
									llx2.setOrientation(llx2.VERTICAL);
									Saves.setLinearLayoutSize(self,llx2,0.28F,0.18F,0.02F,0.01F);
									for(int i = 0;i<buff.size();i++){
										if(buff.get(i)==null){continue;}
										TextView tv = new TextView(self);
										llx2.addView(tv);
										tv.setTextColor(c[buff.get(i).type]);
										String s1=buff.get(i).key+" "+buff.get(i).level;
										String s2=buff.get(i).round+"";
										// Permanent buffs show an infinity mark instead of a round
										// count.
										if(buff.get(i).round==-1){
											s2="∞";
										}
										tv.setTypeface(self.face);
										tv.setText(s1+" "+s2);
										
									}
									pw.setContentView(lly);
									pw.showAtLocation((AbsoluteLayout)view.getParent(),-1,(int)view.getX()+ww,(int)(view.getY()+self.getheight()*0.1F));
								}

							});
							
					}

				}else if(event.getAction()==event.ACTION_UP){
					pw.dismiss();

				}
				return true;

			}
			

		}
	}

	/**
	 * Fills gauges until one sprite's is full, then runs that sprite's turn on this same thread.
	 */
	public class BattleRun extends Thread{
		private boolean bf = true;

		@Override
		public void run() {
			// A finished fight stops here before any ticking.
			jiesuan();
			if(bl||sb){return;}
			getSpriteNowSpeed();
			try{
				while(bf){
					Thread.sleep(8/mile);
					for (int i = 0; i < spritetable.length; i++) {
						if(spritetable[i]!=null&&spritetable[i].Hp>0){
							// Each tick of 8 / mile ms adds nowSpeed; with len 100000 and nowSpeed
							// 200, the gauge fills after 500 ticks.
							spritetable[i].speedmin+=spritetable[i].nowSpeed;
							final float p = (float)spritetable[i].speedmin/len;
							final FrameLayout ft = spritetable[i].sp;
							// The marker's x goes from X at p 0 to X + MaxX at p 1.
							final float fx = X+MaxX*p;
							self.runOnUiThread(new Runnable(){
									public void run() {
										if(ft!=null&&ft.getParent()!=null){
											ft.setX(fx);
							
									}
								}
							});
							// The first full sprite in table order takes the turn, so ties go to
							// the lower index, and the loop ends before currentSprite starts.
							if(p>=1){
								bf=false;
								index=i;
								currentSprite(spritetable[i]);
								break;

							}

						}
					}

				}

			}catch(Exception e){
			}
		}
	}
	/**
	 * Shows a fading grid of dropped items between chained fights.
	 */
	private class popItemShow extends Thread{
		PopupWindow pop;
		GridLayout wg;
		/**
		 * The grid is posted to the UI thread here, before run posts its fades, so wg exists by
		 * the time they execute.
		 */
		popItemShow(final ArrayList<SaveItem> sitem){
			self.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						wg = new GridLayout(self);
						wg.setColumnCount(6);
						wg.setAlpha(0.4F);
						for(int i = 0;i<sitem.size();i++){
							FrameLayout fla=new FrameLayout(self);
							wg.addView(fla);
							Saves.setwgw(self,fla,0.09F,0.09F,0.01F,0.01F);
							fla.setBackground(self.itp[sitem.get(i).quality]);
							FrameLayout flb=new FrameLayout(self);
							fla.addView(flb);
							flb.setBackground(self.itm);
							FrameLayout flc = new FrameLayout(self);
							fla.addView(flc);
							Saves.setFraw(self,flc,0.06F,0.06F,0.015F,0.015F);
							flc.setBackgroundResource(self.img(sitem.get(i).image));
						}	
						pop = new PopupWindow(Fun.self);
						pop.setOutsideTouchable(false);
						pop.setBackgroundDrawable(null);
						pop.setContentView(wg);
						pop.setWidth((int)(Fun.self.getwidth()*0.6F));
						pop.setHeight((int)(Fun.self.getwidth()*0.6F));
						pop.showAtLocation((View) self.findViewById(R.id.hb),-1,(int)(self.getwidth()*0.2F),(int)(self.getheight()*0.15F));

					}
				}); 
		}
		@Override
		public void run(){
			try {
				// Twenty steps of 0.03 every 50 ms take alpha from 0.4 up to 1.0 and back, about
				// two seconds in all.
				for (int i = 0; i < 20; i++) {
					self.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								wg.setAlpha(wg.getAlpha()+0.03F);

							}
						});
					sleep(50);
				}
				for (int i = 0; i < 20; i++) {
					self.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								wg.setAlpha(wg.getAlpha()-0.03F);

							}
						});
					sleep(50);
				}
				self.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							pop.dismiss();

						}
					});
			}catch(Exception e){}
		}
	}

	/**
	 * Rolls the money, experience and items of one fight.
	 */
	private class Drop{
		int money;
		int exp;
		ArrayList<SaveItem> item = new ArrayList<SaveItem>();

		/**
		 * Every item of type t and level l rolls separately with chance (pro + 1) * rate percent,
		 * and on success drops a count picked evenly from dnb[0] to dnb[1].
		 */
		private void addcItem(Item[] items,int t,int l,int[] dnb,double rate){
			Random r=new Random();
			for(int i=0;i<items.length;i++){
				if(items[i].type==t&&items[i].level==l&&Fun.probability((items[i].pro+1.0)*rate)){
					item.add(items[i].getItem(r.nextInt(dnb[1]-dnb[0]+1)+dnb[0],-1,-1,-1));
				}
			}
		}

		Drop(Battle.Drop s,Item[] items){
			money=s.money;
			// exp 200 with jy 50 gives 300.
			exp=s.exp*(jy+100)/100;
			if(s.item!=null){
				this.item=new ArrayList<SaveItem>();
				for(int i=0;i<s.item.length;i++){
					// Each listed drop rolls once, its chance scaled by gl percent. The id picks
					// the kind: -1 a skill book, -2 and -3 random items of type 25 and 26, -4 a
					// random gem, 10000 and up a pet, otherwise a fixed item.
					if(Fun.probability(s.item[i].probability*(gl+100)/100d)){
						if(s.item[i].id==-1){
							this.item.add(new SaveItem().getInskillBook(s.item[i].level,s.item[i].quality));
						}else if(s.item[i].id==-2){
							addcItem(items,25,s.item[i].level,s.item[i].dnb,s.item[i].pro*(gl+100)/100d);
						}else if(s.item[i].id==-3){
							addcItem(items,26,s.item[i].level,s.item[i].dnb,s.item[i].pro*(gl+100)/100d);
						}else if(s.item[i].id==-4){
							Random rand = new Random();
							int b=rand.nextInt(Gem.uid.length);
							int a=Gem.uid[b];
							this.item.add(items[a].getItem(s.item[i].number,s.item[i].level,s.item[i].quality,-1));
						}else if(s.item[i].id>=10000){
							this.item.add(new SaveItem().getPetItem(s.item[i].id-10000,s.item[i].quality,s.item[i].number,self));
						}else{
							this.item.add(items[s.item[i].id].getItem(s.item[i].number,s.item[i].level,s.item[i].quality,-1));
						}
					}
				}
			}
		}

	}

	/**
	 * Removes short-lived views after their delay. It polls every 100 ms, lowers each entry's time
	 * by 100 and removes the view once time reaches 0, so a 2000 ms delay ends on the twentieth
	 * poll. The loop stops when iswin or sb is set.
	 */
	private class VThread extends Thread{

		int i;
		ArrayList<RView> rview=new ArrayList<RView>();

		VThread(){
		}

		public void addRview(View v,int t){
			rview.add(new RView(v,t));
		}

		@Override
		public void run() {
			while(!iswin&&!sb){
				try {
					for(i=0;i<rview.size()&&rview.get(i)!=null;i++){
						RView rv=rview.get(i);
						if((rv.time-=100)<=0){

							final View v=rv.view;

							self.runOnUiThread(new Runnable(){

									@Override
									public void run() {
										AbsoluteLayout l=(AbsoluteLayout) v.getParent();
										if(l!=null){
											l.removeView(v);
										}
									}
								});

							// Stepping i back keeps the next entry from being skipped after a
							// removal.
							rview.remove(i--);
						}
					}
					Thread.sleep(100);
				} catch (Exception e) {}
			}
		}

		class RView{
			View view;
			int time;

			RView(View v,int t){
				this.view=v;
				this.time=t;
			}

		}

	}

}
