package com.melviria.dalu;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class battlefied
{

	int mile; // 加速倍数
	MainActivity self; // 当前Activity

	roledata role; // 主角

	LinearLayout btf; // 战斗画面
	float X;

	boolean[] talent; // 天赋数据

	boolean sb = false;

	int[] die;
	int[] dies;
	Drawable[] hongxin; // 回血

	VThread vThread;

	skillAnimation[] skill;
	AbsoluteLayout shsh;

	private class expResult
	{
		int type; // 0主角1宠物
		int index; // 位置
		ArrayList<Add> add; // 类型和值

		public void addExp(int number, int type) // 增加经验
		{
			getIndex(type).number += number;
		}

		class Add
		{
			int id; // 技能id
			int number; // 经验值
		}

		private Add getIndex(int type) // 返回类型id
		{
			if (add == null)
				add = new ArrayList<Add>();	
			Add xinAdd = null;
			for (int i = 0; i < add.size() && add.get(i) != null; i++)
			{
				if (add.get(i).id == type)
				{
					xinAdd = add.get(i);
					break;
				}
			}
			if (xinAdd == null)
			{
				xinAdd = new Add();
				xinAdd.id = type;
				add.add(xinAdd);
			}
			return xinAdd;
		}
	}

	class sprite
	{
		String key; // 名字
		int team; // 左边还是右边
		zbofang th;
		LinearLayout view; // 装小人用的
		String image; // 图片环境
		ArrayList<buff> buff; // 持续Buff
		double mian;

		int animation; // 站姿
		int Hp; // 血
		int Mp; // 蓝
		int MaxHp; // 血
		int MaxMp; // 蓝
		int wg;
		int fg;
		int wf;
		int ff;
		int bj;
		int bk;
		int mz;
		int sb;
		int ct;
		int rx;
		int bjsh;
		int bsjm;
		int eb;
		int deb;
		int inp;
		int outp; // 输出
		int speedmin = 0; // 减少出手次数值
		int facenum = 1; // 飘字偏移方向，1与-1交替

		long time;

		FrameLayout sp;

		int speed; // 速度
		expResult SkillExp; // 经验区
		boolean Die; // 死亡
		routine[] routine; // 攻击技能区

		int[] bfg;
		int[] bfs;

		int move;

		double shang = 0.65; // 伤害系数，按图片阶位取值

		TranslateAnimation ts; // 闪避时的抖动动画

		/**
		 * Builds a left-side fighter from a pet. Stats are copied from finalAttribute, so
		 * getAttribute must run first; Hp and Mp start full.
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
			getshang();// 赋值伤害
			// Compound assignment truncates back to int: wg 105 becomes 115, not 115.5.
			if (talent[6])
			{
				wg*=1.1f;
				fg*=1.1f;
			}
			SkillExp = new expResult(); // 初始化经验区
			SkillExp.type = 1; // 给予类型
			buff = new ArrayList<buff>();
			routine = new routine[3];

			// 画面抖动移动计算区	
			int total = (int)(self.getwidth() * 0.05f);
			// team is always 0 here, so the shake starts 5% of screen width to the left and slides
			// back to rest.
			if(team == 0)
				total = -total;
			ts = new TranslateAnimation(total, 0, 0, 0);
			ts.setDuration(1000);

			int mon = 0;
			// Copies skills in order until the first null or until all three routine slots are
			// filled; extra skills are ignored.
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
		 * Substrings are tested in tier order and the first match wins. A null image or no match
		 * keeps the default 0.65.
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
		 * Builds a fighter from an npc on side t. No SkillExp is created, so it stays null for
		 * npcs.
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
			// The npc stores mian inverted relative to pets and the role, e.g. 0.3 becomes 0.7.
			this.mian = 1 - p.mian;
			getshang();
			buff = new ArrayList<buff>();
			routine = new routine[3];
			

			// 画面抖动移动计算区
			int z = (int)(self.getwidth() * 0.05f);
			// team is set above, so the shake direction follows the npc's side.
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
		 * Builds the main role. Unlike pets, Hp and Mp carry over from the role's current values
		 * instead of starting full.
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
				// Only equipped skills (eq == 1) take a routine slot, up to three.
				if (role.skill[i].eq == 1)
				{
					routine[cpx] = new routine().getRoutine(role.skill[i],i);
					cpx = cpx + 1;
				}
			}
			return this;
		}

		/**
		 * Ages buffs by one round. A round of -1 never counts down; a buff whose round is at most
		 * 1 is removed this call.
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

							// On expiry, buff 109 converts the rounds it lasted into two 3-round
							// buffs (79 and 24). With mround 5, round 1 and level 2: count 4,
							// level 2*5*4 = 40.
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
						// Stepping i back keeps the next buff, which shifts into this index, from
						// being skipped.
						buff.remove(i);
						i = i - 1;
					}
					else
						buff.get(i).round--;
				}
			}
		}

		/**
		 * The break leaves only the innermost loop, so the result is the last routine holding a
		 * buff with this id. It falls back to routine[0], which may itself be null.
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
		 * Returns true only if no death-preventing buff is present. Buff 74 uses up one level per
		 * lethal check and is removed at 0; buff 75 holds Hp at 1 without limit.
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
		 * Synchronized so the death sequence runs at most once per life.
		 */
		synchronized void Die()
		{

			// isDie() is evaluated first, so a buff 74 level is consumed on every call, even when
			// already dead.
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
							// Delays are divided by the speed multiplier mile with integer
							// division: mile 3 gives 333 ms.
							Thread.sleep(1000 / mile);
							th.setDie(die);
							th.setDrawable(dies);
							Thread.sleep(2200 / mile);
							self.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// Resets the scale that resurgence sets to 1 + scr.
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

		void resurgence()
		{
			
			Die = false;
			Fun.Animation t = Fun.ani[animation];
			view.setScaleX(1 + t.scr);
			view.setScaleY(1 + t.scr);
			setStand();
			// sp is assigned right away, before the UI thread attaches ft to shsh.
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

		public void setMiss()
		{
			self.runOnUiThread(new Runnable()
			{
				public void run()
				{

					// The shake plays only when jiance.isset is true.
					if(jiance.isset)
						view.startAnimation(ts);
				}
			});
		}

		/**
		 * Expects children 0 and 1 of view to be frames holding a bar image and a TextView. Bar
		 * width is 0.154 * ratio: Hp 300 of 1200 gives 0.0385.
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
			// The Miss text is removed after 2000/mile ms.
			vThread.addRview(tx, 2000 / mile);
		}

		/**
		 * Nothing is shown while btf runs in the background.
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

				// Alternates the side of consecutive texts so they do not stack on one spot.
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
							// time spaces texts at least 200/mile ms apart; with mile 2, each text
							// waits 100 ms after the previous one and is removed 750 ms after it
							// is shown.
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
									// facenum is read when this UI runnable runs, so a later call
									// may already have flipped it.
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
	}
}
