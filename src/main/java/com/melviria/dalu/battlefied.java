package com.melviria.dalu;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class battlefied{
	
	ArrayList<Battle> batld;
	
	MainActivity self;
	
	LinearLayout btf;
	
	Skill[] skl;
	
	Routine[] rou;
	
	shezhi sz;
	
	roledata role;
	
	npc[] n;
	Battle battle;
	
	LinearLayout[]own;
	
	sprite[] spritetable;

	public int anum;
	int index;
	float X;
	float MaxX;
	boolean iscurrent;
	Drawable[]db;
	MediaPlayer daji;
	
	LinearLayout[]enemy;
	Drawable[]jdialog;
	Drawable[]edialog;
	Drawable[]jdani;
	Drawable[]edani;
	
	int[]jishi;
	Drawable[]xiong;
	Drawable[]shuidi;
	Drawable[]hongxin;
	
	Drawable[]zhenshi;
	
	//己方
	sprite[]owntable;
	//敌方
	sprite[]enemytable;
	
	int len;
	View[]btv;
	
	VThread vThread;
	int[]die;
	int[]dies;
	skillAnimation[]skill;
	battledaly badl;
	
	MediaPlayer mdp;
	FrameLayout[]fskill;
	
	MediaPlayer shua;
	
	int mile;
	int zidong;
	
	//杀敌数
	Integer kill;
	int jy;
	int gl;
	
	Dialog gjs;
	AbsoluteLayout shsh;
	
	boolean[]talent;
	
	boolean bl = false;
	boolean sb = false;
	boolean iswin = false;
	
	//是否战斗中
	boolean inBattle = false;

	/**
	 * Builds the battle view state; the battle images load on a background thread, so those arrays
	 * stay null until it finishes.
	 */
	battlefied(final MainActivity self ,Battle battle){
		vThread = new VThread();
		vThread.start();
		btf = (LinearLayout)self.findViewById(R.id.ditu);
		mdp=MediaPlayer.create(self, R.raw.ziti);
		len = 0;
		shua = MediaPlayer.create(self, R.raw.shua);
		X = self.getwidth()*0.4f;
		MaxX = self.getwidth()*0.55f;
		this.self = self;
		this.battle=battle;
		daji= MediaPlayer.create(self, R.raw.moren1);
		sz = Saves.iniread(); 
		zidong = sz.zidong;
		// Adding 1 keeps the divisor above zero when speed is 0. With speed 2, mile is 3, the
		// pop-up animates for 1500/3 = 500 ms and is removed after 2000/3 = 666 ms.
		mile = sz.speed+1;
		die=Saves.getAnimation(this.self,"die");
		dies=new int[]{R.drawable.dies1};
		// Allocated before the loader thread starts so the thread can fill it in place. Entries 0
		// to 9 are the digit images and entry 10 is the critical-hit mark.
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
		// Registered last, after all fields except the background-loaded images are set.
		Saves.Battle=this;
	}
	//显示伤害数字
	private void danmageShow(final sprite sprite,int danmage,final boolean crit){
		try{
			 final AbsoluteLayout  abs =(AbsoluteLayout) sprite.view.getParent();
			 final LinearLayout l1 = new LinearLayout(self);
			// Posted runnables run in order, so the container is attached before the digit frames
			// are appended to it.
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
						ScaleAnimation an = new ScaleAnimation(0.6f, 1,0.6f, 1,fromXDelta,toYDelta);
						an.setDuration((long)(1500/mile));
						l1.startAnimation(an);
						vThread.addRview(l1,(int)(2000/mile));


					}
				});
			String danstr=String.valueOf(danmage);
			for(int i=0;i<danstr.length();i++){
				// A negative value fails here on the minus sign. The catch then ends the loop,
				// leaving only the container already posted.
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
	 * Returns the damage factor 1/(x+1). It is 1.0 when the reduced defence chuan is 0 and falls
	 * toward 0 as x grows.
	 */
	private float getindef(sprite n1, sprite n2, Routine.Froms froms)
	{
			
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
					// Id 33 has a different effect in each loop: on the attacker it cuts defence
					// by 20%, on the defender it adds 50 to hun.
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
	 * Counterpart of getindef that uses the wf, outp and wc values and a wider set of buff ids.
	 */
	private float getoutdef(sprite n1, sprite n2, Routine.Froms froms)
	{
			//外功防御
			int wai = n2.wf;
			int nei = n2.rx;
			int jian = n1.ct;
			int tou = n2.outp;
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


}
