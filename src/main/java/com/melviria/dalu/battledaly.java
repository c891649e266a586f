/*
 * Runs one character's turn on the battle screen. The constructor marks the turn as current and
 * starts a countdown timer. Starting the thread fills the skill bar with one button per routine.
 * Choosing a routine opens a banner of its skills, and each skill either attacks at once or asks
 * the player to tap a target. The turn ends through `Battle_Attack`, or through `BattleAI` when
 * the countdown runs out while `Battlefied.iscurrent` is still true. Every view change is posted
 * with `runOnUiThread`, because the timers and this thread run off the main thread.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The countdown starts in the constructor, so it is already running before `start()` is called;
 * `run()` only builds the routine buttons.
 */
public class battledaly extends Thread{
	battlefied Battlefied;//战斗页面
	battlefied.sprite current;//当前人物
	Handler handler;//图片计时器组件
	Drawable img;//计时器图片
	AbsoluteLayout battleLayer;//战斗底板
	/**
	 * One popup is shared by every skill button; `zhaoshit` builds a new one only when none is
	 * showing, so two tooltips never stack.
	 */
	PopupWindow pop;
	/**
	 * Checked by both countdown threads: the number countdown stops when it is true, and the frame
	 * loop restarts its frames.
	 */
	boolean isRun;
	/**
	 * The skill banner now on screen; it starts null, which `dismiss` skips, and each routine
	 * click slides the old banner out before creating a new one.
	 */
	FrameLayout skillBanner;
	RelativeLayout countdownLayout;
	/**
	 * Written on the UI thread and read by the frame thread; `volatile` makes the write visible
	 * there so that loop can end.
	 */
	volatile boolean countdownEnded;
		
		/**
		 * Takes the acting sprite from `spritetable` at `Battlefied.index` and raises `iscurrent`,
		 * which the countdown, the attack handlers and the AI fallback all test.
		 */
		battledaly(battlefied Battlefied)
		{
			this.Battlefied = Battlefied;
			current = Battlefied.spritetable[Battlefied.index];
			Battlefied.iscurrent = true;
			Fun.self.runOnUiThread(new Runnable()		
			{
				@Override
				public void run() 
				{
					// Created inside `runOnUiThread`, so the `Handler` is bound to the main looper
					// and the frame thread can post drawable loads through it.
					handler = new Handler();
				}
			});
			// The acting sprite's parent layout is where the countdown, the banner and their
			// removal all happen.
			battleLayer = (AbsoluteLayout)current.view.getParent();	
			daly();
		}
		
		//清除所有人物的选中背景和点击、触摸事件
		private void clearBack()
		{
			// Stops at the first null slot, so sprites after a gap in `spritetable` keep their
			// highlight and listeners.
			for(int i =0; i < Battlefied.spritetable.length && Battlefied.spritetable[i] != null;i++)
			{
				// Child 2 of each sprite view is the frame whose first child carries the target
				// highlight and the touch listener set by `setBack`.
				final FrameLayout frame = (FrameLayout) Battlefied.spritetable[i].view.getChildAt(2);
				
				Battlefied.self.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						frame.getChildAt(0).setBackground(null);
						frame.getChildAt(0).setOnClickListener(null);
						frame.getChildAt(0).setOnTouchListener(null);
					}					
				});
			}			
		}
		
		
		//按下目标时按招式范围显示选中背景
		private void setTouchBack(Routine.Froms froms,final int index,final battlefied.sprite[] stb)
		{
			 Drawable drawable;
			//这儿就是区别一下是己方还是敌方
			if(current.team > 0)
			{
				drawable = Battlefied.self.getResources().getDrawable(R.drawable.wfxuan);
			}else
			{
				drawable = Battlefied.self.getResources().getDrawable(R.drawable.dfxuan);
			}
			
			//下面一些循环加判断就是因为范围类型比较多 所以要分开执行 不过都是区别两个队伍显示不同的图片
			if(froms.hitx == 0 || froms.hitx == 5)
			{
				final FrameLayout  frame = (FrameLayout)stb[index].view.getChildAt(2);
				final Drawable bac = drawable;
				Battlefied.self.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						frame.getChildAt(0).setBackground(bac);
					}					
				});
			}
			else if(froms.hitx == 1 || froms.hitx == 6)
			{
				// The table is split into slots 0–3 and 4–7; for example, index 5 sets q=4 and
				// z=8, so slots 4 through 7 are highlighted.
				int q= 0 ,z = 4;
				if(index >3)
				{
					q = 4;
					z = 8;
				}
				// Only living sprites are lit, and the scan stops at the first empty slot within
				// the group.
				for(int i = q; i < z && stb[i] != null; i++)
				{
					FrameLayout frame = (FrameLayout)stb[i].view.getChildAt(2);
			
					if(stb[i].Hp > 0)
					{
						final FrameLayout bc = frame;
				
						final Drawable bac = drawable;
					
						Battlefied.self.runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								bc.getChildAt(0).setBackground(bac);
							}					
						});
					}
				}
			}
			else if(froms.hitx == 2 || froms.hitx == 7)
			{
				final Drawable bac = drawable;
				Battlefied.self.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						FrameLayout f = (FrameLayout)stb[index].view.getChildAt(2);
						f.getChildAt(0).setBackground(bac);
						// The partner is four slots away, and it wraps back when the slot after it
						// would run past the end; with a table of 8 and index 6, p becomes 10,
						// which exceeds 7, so p = 2.
						int p = index+ 4;
						if(p > stb.length-1)
						{
							p = index -4;
						}
						// The tapped sprite is always lit, but its partner is lit only if it
						// exists and is still alive.
						if(stb[p] != null && stb[p].Hp > 0)
						{
							FrameLayout l = (FrameLayout)stb[p].view.getChildAt(2);					
							l.getChildAt(0).setBackground(bac);
						}
					}					
				});
			}
			
		}
		
		private void dismiss(final FrameLayout v)
		{
			if(v != null)
			{
				// Slides the view 500 px to the left over 500 ms, and `setFillAfter` keeps it off
				// screen until it is removed.
				final TranslateAnimation animation = new TranslateAnimation(0, -500.0f, 0, 0);
				animation.setDuration(500);
				animation.setFillAfter(true);
				Battlefied.self.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						v.startAnimation(animation);
					}
				});			
				new Thread
				(
					new Runnable()
					{
						public void run()
						{
							try 
							{
								// Waits 550 ms, a little longer than the 500 ms animation, so the
								// view leaves the layout only after it has finished sliding.
								Thread.sleep(550);
								Battlefied.self.runOnUiThread(new Runnable()
								{
									@Override
									public void run() 
									{
										battleLayer.removeView(v);
									}								
								});
							} catch (Exception e) {
							}
						}
					}
				).start();
			}
			
		}
		private void set(final FrameLayout v)
		{
			Battlefied.self.runOnUiThread(new Runnable()
			
			{
				@Override
				public void run() 
				{	
					Drawable drawable = Battlefied.self.getResources().getDrawable(R.drawable.wujikuang);
					// Every skill frame goes back to the unselected border first, so at most the
					// frame passed in stays highlighted.
					for(int i = 0; i < Battlefied.fskill.length;i++)
					{
						Battlefied.fskill[i].setBackground(drawable);
						// A null argument means the turn is over: every frame is also emptied of
						// its routine buttons.
						if(v == null)
						{
							Battlefied.fskill[i].removeAllViews();
						}
					}
					if(v != null)
					{
						v.setBackgroundResource(R.drawable.wujixuan);
					}
				}
			
			});
		
		}
		private void daly()
		{
			// Builds the countdown box, then starts two threads: one cycles background frames and
			// one counts the seconds and ends the turn on timeout.
			countdownLayout = new RelativeLayout(Battlefied.self);
			final TextView t = new TextView(Battlefied.self);//这个是用来显示时刻
			//下面这两个显示和修改txt文字都必须在 主线程 其他都是新线程 所以写到runOnui里面来了 
			Battlefied.self.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					battleLayer.addView(countdownLayout);
					// The box is centred by subtracting 0.06 of the screen height from the
					// horizontal midpoint, half of the 0.12 size passed to `Saves.setAbs` below.
					countdownLayout.setX(Battlefied.self.getwidth()*0.5f-Battlefied.self.getheight()*0.06f);
					countdownLayout.setY(Battlefied.self.getheight()*0.03f);
					countdownLayout.addView(t);
					t.setTextColor(0xff8B4E4B);
					t.setTextSize(30);
					t.setTypeface(Battlefied.self.face);
					countdownLayout.setGravity(Gravity.CENTER);
					Saves.setAbs(Battlefied.self, countdownLayout, 0.12f, 0.12f);
				}							
			});
			// Cycles through the `Battlefied.jishi` drawables as the box background; any exception
			// ends the loop silently.
			new Thread(new Runnable()
			{

				@Override
				public void run() 
				{
					try
					{
						// Until the countdown ends, keeps cycling while the countdown is on screen
						// or the battle is not running in the background.
						while(!countdownEnded && (countdownLayout.isShown() || !Battlefied.self.isRunBackground(Battlefied.btf)))
						{						
							for (int i = 0; i < Battlefied.jishi.length; i++) 
				            {
				            	final int p = Battlefied.jishi[i];
				            	// The frame period depends on `mile` and the frame count; with
				            	// `mile` 2 and five frames, it waits 30000/2/5 = 3000 ms before
				            	// loading each frame, then 1000/2 = 500 ms before showing it.
				            	Thread.sleep(30000 / Battlefied.mile / Battlefied.jishi.length);
				            	// The drawable is loaded through the main-thread handler into the
				            	// shared `img` field, and the sleep after the post gives that load
				            	// time to finish before `img` is applied.
				            	handler.post(new Runnable()
								{
									public void run() 
									{
										img = Fun.self.getDrawable(p);
									}																			
								});
				            	Thread.sleep(1000 / Battlefied.mile);
								Battlefied.self.runOnUiThread(new Runnable()
								{
									public void run() 
									{
										countdownLayout.setBackground(img);
									}									
								});
								// isRun only leaves the inner frame loop and the outer while starts the
								// frames again; once the countdown has ended both loops end.
								if(isRun || countdownEnded)
								{
									break;
								}
				            }   			
						}		            
		 
					}
					catch(Exception e)
					{
						
					}	
				   
				}	
			}).start();
			new Thread
		    (	
		    		 new Runnable()//计时器主要循环
		    	            {	           	            	
		    	            	@Override
		    	            	public void run() 
		    	            	{
		    	            		try
			    	            	{
			    	            		// It counts 31 ticks, from 30 down to 0, at 1000/`mile` ms
			    	            		// each (about 31 s when `mile` is 1, about 15.5 s when it
			    	            		// is 2), and stops early if the turn is taken or `isRun`
			    	            		// is set.
			    	            		for(int i = 30; i >= 0 && Battlefied.iscurrent; i--)
			    	            		{
			    	            			Thread.sleep(1000 / Battlefied.mile);		
			    	            			final String s = String.valueOf(i);
			    	            			Battlefied.self.runOnUiThread(new Runnable()
											{

												@Override
												public void run() 
												{
													t.setText(s);												
												}	
			    	            				
			    	            			});			    	            		
					    	            	if(isRun)
					    	            	{
					    	            		break;
					    	            	}
			    	            		}
			    	            		// It is still our turn after the countdown, so no action
			    	            		// was chosen in time; the skill bar, banner and highlights
			    	            		// are cleared and the AI acts for the sprite.
			    	            		if(Battlefied.iscurrent)
			    	            		{
			    	            			Battlefied.iscurrent = false;
			    	            			set(null);
				    	            		dismiss(skillBanner);//隐藏技能面板
				    	            		clearBack();
				    	            		new BattleAI(Battlefied,current,false).start();	    	            			 
			    	            		}

				    	            	// It runs on every exit from the count, whether the turn
				    	            	// was taken or timed out, so the countdown box always goes
				    	            	// away and the frame thread learns it should stop.
				    	            	Battlefied.self.runOnUiThread(new Runnable()
											{
												@Override
												public void run() 
												{
													countdownEnded = true;
													battleLayer.removeView(countdownLayout);//随着时间结束，窗口移除
												}
				    	            	});
			    	            	}
			    	            	catch(Exception e)
			    	            	{
			    	            		
			    	            	}	
		    	            	}
		    	            }
		    		 
		     ).start();
			// The basic attack goes through `zhaoshic` like any skill, so it gets the same mana,
			// cooldown and targeting checks.
			Battlefied.btv[3].setOnClickListener(new zhaoshic(new Routine.Froms().getAttackSkill(current.move)));//绑定普通攻击按钮的点击事件
				
		}

		/**
		 * Adds one button per non-null routine, into the skill frame with the same index; null
		 * entries leave their frame empty.
		 */
		public void run() 
		{	
			for(int i = 0; i < current.routine.length; i++)
			{
				if(current.routine[i] != null)
				{
					final FrameLayout fm= Battlefied.fskill[i];
					final battlefied.sprite.routine r  = current.routine[i];
					Battlefied.self.runOnUiThread(new Runnable(){
					 @Override
					 public void run() 
					 {
						 	ImageButton v = new ImageButton(Battlefied.self);
							fm.addView(v);//把武技按钮加入到武技栏上
							Saves.FimgSize(Battlefied.self, v, 0.08f,0.04f,0.008f,0.004f);//自适应技能图标的尺寸
							//下面就是相关图片和图标点击事件的绑定
							v.setBackgroundResource(Battlefied.self.img(r.image));
							v.setOnClickListener(new RoutineClickListener(r));
					 }
					});
					
				}
			}
		 
		}
		/**
		 * Opens the skill banner for one routine; it is created only in `run()`, so it exists only
		 * while the routine buttons are shown.
		 */
		private class RoutineClickListener implements  View.OnClickListener {
			
			private battlefied.sprite.routine routine;
			
			RoutineClickListener(battlefied.sprite.routine r)
			{
				this.routine = r;
			}
			 @Override
	          public void onClick(View v) 
	          {
				 	// Old target highlights and listeners are cleared first, so targets marked by
				 	// a previous skill cannot trigger an attack with the new selection.
				 	clearBack();//清除点击事件和选中背景
				 	
	            	 
	            	set((FrameLayout)v.getParent());//清除其他选中并设选中
	            	dismiss(skillBanner);//隐藏skillbanner
	            	// The previous banner is sent to `dismiss` before this one replaces the field,
	            	// so the old one still slides out and is removed.
	            	skillBanner = new FrameLayout(Battlefied.self);//新建技能页面

				 	final LinearLayout l7 = new LinearLayout(Battlefied.self);
				 	
					Battlefied.self.runOnUiThread(new Runnable()	
					{
						@Override
						public void run() 
						{
		            	 	battleLayer.addView(skillBanner);
		            	 	final LinearLayout l3 = new LinearLayout(Battlefied.self);//技能栏底图
		            	 	skillBanner.addView(l3);
		            	 	skillBanner.addView(l7);
		            	 	Saves.setAbsoluteLayout(Battlefied.self, skillBanner, 0.6f, 0.06f);
		            	    Saves.FimgSize(Battlefied.self, l3, 0.6f, 0.03f,0.00f,0.03f);
		            	    Saves.FimgSize(Battlefied.self, l7, 0.56f, 0.06f,0.02f,0.00f);
		            	    skillBanner.setY(Battlefied.self.getheight()*0.555f);
		            	    l3.setBackgroundResource(R.drawable.zhaoshidi);
							
						}				
					});	
					// Skills are listed until the first null entry, so later ones after a gap are
					// never shown.
					for(int i = 0; i < routine.skill.length && routine.skill[i]!= null; i++)
					{
						final ImageButton skillButton = new ImageButton(Battlefied.self);
						final String img = routine.skill[i].image;			  		
						final Routine.Froms skill = routine.skill[i];
						Battlefied.self.runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
				            	 final FrameLayout frame = new FrameLayout(Battlefied.self);
				            	 l7.addView(frame);		
				            	 Saves.setLay(Battlefied.self, frame, 0.04f, 0.04f, 0.005f, 0.01f);
				            	 frame.setBackgroundResource(R.drawable.zhaoshiwei);
				            	 frame.addView(skillButton);
				            	 // Only one overlay is shown per skill, checked in this order:
				            	 // cooldown first, then mana cost above current `Mp`, then
				            	 // `useSkill()` returning false.
				            	 if(skill.cd > 0)
				            	 {
				            		 TextView ch = new TextView(Battlefied.self);
				            		 ch.setBackgroundResource(R.drawable.skillcd);
				            		 frame.addView(ch);
				            		 Saves.setFra(Battlefied.self, ch, 0.036f, 0.036f, 0.002f, 0.002f);
				            		 ch.setGravity(17);
				            		 ch.setPadding(0, Battlefied.self.getheight()/180, 0, 0);
				     				 ch.setText(""+skill.cd);
				     				ch.setTextColor(0xffffffff);
				     				ch.setTextSize(16);
				            	 }
				            	 else if(current.getskillcost(skill.cost) > current.Mp)
				            	 {
				            		 FrameLayout chr = new FrameLayout(Battlefied.self);
				            		 chr.setBackgroundResource(R.drawable.skillmp);
				            		 frame.addView(chr);
				            		 Saves.setFra(Battlefied.self, chr, 0.036f, 0.036f, 0.002f, 0.002f);
				            	 }
				            	 else if(!current.useSkill())
				            	 {
				            		 
				            		 FrameLayout chr = new FrameLayout(Battlefied.self);
				            		 chr.setBackgroundResource(R.drawable.skillchenmo);
				            		 frame.addView(chr);
				            		 Saves.setFra(Battlefied.self, chr, 0.036f, 0.036f, 0.002f, 0.002f);
				            	 }
				            	 else
				            	 {
				            		 // Only a skill that passes every check gets listeners, so a
				            		 // blocked skill shows no tooltip and does nothing when
				            		 // pressed.
				            		 skillButton.setOnTouchListener(new zhaoshit(skill));
				            		 skillButton.setOnClickListener(new zhaoshic(skill));
				            	 }
				            	 Saves.setFra(Battlefied.self, skillButton, 0.036f, 0.036f, 0.002f, 0.002f);
				        		 skillButton.setBackgroundResource(Battlefied.self.img(img));
				        		 // The slide-in is restarted on the banner for each skill; with
				        		 // several skills, the last one started is the animation that
				        		 // plays.
				        		 TranslateAnimation an = new TranslateAnimation(-500.0f, 0.0f, 0.0f, 0.0f);
				        	     an.setDuration(500);
				        		 skillBanner.startAnimation(an);
							}
							
						});
						
					}	
	          }
		}
		/**
		 * Shows a tooltip of skill details while a skill button is held and hides it when the
		 * finger is lifted.
		 */
		private class zhaoshit implements View.OnTouchListener
		{
			Routine.Froms skill;
			zhaoshit(Routine.Froms skill)
			{
				this.skill = skill;
			}
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Indexed by `hitx`: entries 0–4 are drawn in red and 5–10 in green, and entry 4
				// has no label, so its range text is built from `hity`.
				String s[][] = { { "单体", "#ff0000" },{ "横向", "#ff0000" },{ "纵向", "#ff0000" },
					{ "全体", "#ff0000" },{ null, "#ff0000" },{ "单体", "#00ff00" },{ "横向", "#00ff00" },
					{ "纵向", "#00ff00" },{ "全体", "#00ff00" },{ "自身", "#00ff00" },{ "单体", "#00ff00" } };		
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// A new popup is built only when none is showing; a second press during an
					// open tooltip reuses the one already open.
					if(pop == null || !pop.isShowing())
					 {
						 LinearLayout l = new LinearLayout(Battlefied.self);
						 l.setOrientation(LinearLayout.VERTICAL);
						 pop = new PopupWindow(Battlefied.self);
						 pop.setWidth((int)(Battlefied.self.getwidth()*0.45f));
						 pop.setHeight((int)(Battlefied.self.getheight()*0.28f));
						 pop.setBackgroundDrawable(null);

						 pop.setContentView(l);
						 // The popup follows the touch's x but sits at a fixed 45% of the screen
						 // height.
						 pop.showAtLocation(battleLayer, -1,
								 (int)event.getX(),(int)(Battlefied.self.getheight()*0.45f));
						 l.setBackgroundResource(R.drawable.zhaoshixiang);
						 TextView t = new TextView(Battlefied.self);
						 l.addView(t);
						 Saves.setTextViewSize(Battlefied.self, t, 0.36f, 0.018f, 0.02f, 0.04f);
					     // The skill name's colour comes from `Saves.HtmlColor` indexed by the
					     // skill's quality.
					     t.setText(Html.fromHtml(Saves.GetColor("名称:&nbsp;","#743838")+Saves.GetColor(skill.key,Saves.HtmlColor[skill.quality])));
					     t.setTypeface(Battlefied.self.face);
					     t.setTextSize(10);
					     
						 TextView t1 = new TextView(Battlefied.self);
						 l.addView(t1);
						 Saves.setTextViewSize(Battlefied.self, t1, 0.36f, 0.018f, 0.02f, 0.0f);
					     t1.setText(Html.fromHtml(Saves.GetColor("冷却:&nbsp;","#743838")+skill.Cd+"回合"));
					     t1.setTypeface(Battlefied.self.face);
					     t1.setTextSize(10);
						 TextView t2 = new TextView(Battlefied.self);
						 l.addView(t2);
						 Saves.setTextViewSize(Battlefied.self, t2, 0.36f, 0.018f, 0.02f, 0.0f);
						 t2.setTypeface(Battlefied.self.face);
					     t2.setTextSize(10);
					     String hit="";
					     // For `hitx` 4, the label is null, so the text gives the number of random
					     // targets, `hity`.
					     if(s[skill.hitx][0] != null)
					     {
					    	hit =  Saves.GetColor(s[skill.hitx][0],s[skill.hitx][1]);
					     }
					     else
					     {
					    	hit = Saves.GetColor("在场随机"+skill.hity+"个对象",s[skill.hitx][1]);
					     }

					     
					     t2.setText(Html.fromHtml(Saves.GetColor("范围:&nbsp;", "#743838")+hit));
						 TextView t3 = new TextView(Battlefied.self);
						 l.addView(t3);
						 Saves.setTextViewSize(Battlefied.self, t3, 0.36f, 0.018f, 0.02f, 0.0f);
					     t3.setText(Html.fromHtml(Saves.GetColor("法力消耗:&nbsp;","#743838")+current.getskillcost(skill.cost)));
					     t3.setTypeface(Battlefied.self.face);
					     t3.setTextSize(10);
					    
						 TextView t4 = new TextView(Battlefied.self);
						 l.addView(t4);
						 t4.setTypeface(Battlefied.self.face);
					     t4.setTextSize(10);
					     t4.setText(Html.fromHtml(Saves.GetColor("伤害段数:&nbsp;","#743838")+skill.number+"段"));
					     Saves.setTextViewSize(Battlefied.self, t4, 0.41f, 0.018f, 0.02f, 0.0f);		
					     // The buff line is added only when the skill has at least one buff, and
					     // each entry is coloured by its type through `ss`.
					     if(skill.buff != null && skill.buff.length > 0)
					     {
						     TextView t5 = new TextView(Battlefied.self);
						     l.addView(t5);
						     LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)t5.getLayoutParams();
						     params.leftMargin=(int) (Battlefied.self.getwidth()*0.02f);
						     t5.setLayoutParams(params);
						     t5.setTypeface(Battlefied.self.face);
						     t5.setTextSize(10);
						     String buff = Saves.GetColor("buff效果:&nbsp;","#743838");
						     String ss[] = {"#0000ff","#ff0000","#0000ff"};
						     for (int k = 0; k < skill.buff.length; k++) {
						    	 // A round value of -1 leaves the duration out, so only the key
						    	 // and level are shown.
						    	 if(skill.buff[k].round == -1)
						    	 {
							    	 buff += Saves.GetColor("["+skill.buff[k].key+"&nbsp;"+skill.buff[k].level+"]", ss[skill.buff[k].type]);
						    	 }
						    	 else
						    	 {
						    		 buff += Saves.GetColor("["+skill.buff[k].key+"&nbsp;"+skill.buff[k].level+"&nbsp;"+skill.buff[k].round+"]", ss[skill.buff[k].type]);
						    	 }
							}
						     t5.setText(Html.fromHtml(buff));
					     }
					     TextView t6 = new TextView(Battlefied.self);
					     l.addView(t6);
					     t6.setTypeface(Battlefied.self.face);
					     LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)t6.getLayoutParams();
					     params.leftMargin=(int) (Battlefied.self.getwidth()*0.02f);
					     t6.setLayoutParams(params);
					     t6.setTextSize(10);	
					     TextView t7 = new TextView(Battlefied.self);
					     l.addView(t7);
					     t7.setTypeface(Battlefied.self.face);
					     t7.setTextSize(10);
					     // `hitx` below 5 shows the physical and magic damage formulas; other
					     // values list only the non-zero heal and mana amounts, so `t6` or `t7`
					     // may be empty.
					     if(skill.hitx < 5)
					     {
					         t6.setText(Html.fromHtml(Saves.GetColor("物理伤害:&nbsp;","#743838")+"造成当前人物物攻"+Saves.GetColor(skill.outpow+"%","#FFBD00")+"的物理伤害，并附加"+Saves.GetColor(skill.phdan+"","#FFBD00")+"点物理伤害。"));
						     t7.setText(Html.fromHtml(Saves.GetColor("法术伤害:&nbsp;","#743838")+"造成当前人物法攻"+Saves.GetColor(skill.inpow+"%","#FF00A1")+"的法术伤害，并附加"+Saves.GetColor(skill.mgdan+"","#FF00A1")+"点法术伤害。"));
					     }
					     else
					     {
					    	 String hp = "";
					    	 if(skill.Hp > 0)
					    	 {
					    		 hp += Saves.GetColor("回复血量","#87164c") + ":&nbsp;"+
										Saves.GetColor(skill.Hp+"<br>","#FF0000");
					    	 }
					    	 if(skill.rHp > 0)
					    	 {
					    		 hp += Saves.GetColor("回复最大血量","#87164c") + ":&nbsp;"+
										Saves.GetColor(skill.rHp +"%<br>","#FF0000");
					    	 }
					    	 if(skill.cHp > 0)
					    	 {
					    		 hp +=Saves.GetColor("回复已损血量","#87164c") + ":&nbsp;"+
										Saves.GetColor(skill.cHp+"%<br>","#FF0000");
					    	 }
					    	 String mp = "";
					    	 if(skill.Mp > 0)
					    	 {
						    	 mp += Saves.GetColor("回复法力","#87164c") + ":&nbsp;"+
											Saves.GetColor(skill.Mp+"<br>","#FF00FF");
					    	 }
					    	 if(skill.rMp > 0)
					    	 {
						    	 mp += Saves.GetColor("回复最大法力","#87164c") + ":&nbsp;"+
											Saves.GetColor(skill.rMp+"%<br>","#FF00FF");
					    	 }
					    	 t6.setText(Html.fromHtml(hp));
					    	 t7.setText(Html.fromHtml(mp));
					    	 
					     }
					     LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)t7.getLayoutParams();
					     params2.leftMargin=(int) (Battlefied.self.getwidth()*0.02f);
					     t7.setLayoutParams(params2);
					     // The trait line appears only when the info is non-null and non-empty.
					     if(skill.info != null && !skill.info.equals(""))
					     {
							 TextView t8 = new TextView(Battlefied.self);
							 l.addView(t8);
							 LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)t8.getLayoutParams();
							 p.leftMargin=(int) (Battlefied.self.getwidth()*0.02f);
							 t8.setLayoutParams(p);
							 t8.setTypeface(Battlefied.self.face);
						     t8.setTextSize(10);
						     t8.setText(Html.fromHtml("招式特性:&nbsp;"+Saves.GetColor(skill.info,"#FF0000")));
					     }
					     

					 }  
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// This dismisses the popup built on the matching press.
					if(pop.isShowing())
					{						
						pop.dismiss();
					}
				}
				
				// Returning false leaves the event to the button's normal handling, so the click
				// listener set beside this one still fires.
				return false;
			}		
		}
		/**
		 * Runs a chosen skill: it either attacks at once with an AI-chosen target or marks valid
		 * targets for the player to tap.
		 */
		private class zhaoshic implements View.OnClickListener
		{
			Routine.Froms skill;
			private float x,y;
			
			/**
			 * It counts as a drag only when both axes moved more than 25 px; pressing at (10,10)
			 * and lifting at (50,20) gives 40 and 10, so it is not a drag and the attack fires.
			 */
			private boolean ismove(float x,float y)
			{
				return Math.abs(x - this.x) > 25 && Math.abs(y - this.y) > 25;
			}
			
			zhaoshic(Routine.Froms skill)
			{
				this.skill = skill;
			}
			@Override
			public void onClick(View v) 
			{
				// The cost is checked against raw `skill.cost`, and nothing happens unless it is
				// still this sprite's turn.
				if(current.Mp >= skill.cost && skill.cd <= 0)
				{
					if (Battlefied.iscurrent) 
					{
						// A skill with no random-target count and none of the codes 3, 8 or 9
						// needs a target tapped by hand; all others attack at once.
						if (skill.hity <= 0 && skill.hitx != 3 && skill.hitx != 9 && skill.hitx !=8) {

							setBack();

						}

						else {
							// `AttackMediumAI` picks the targets, and the turn is closed
							// immediately, so the countdown stops and its timeout branch is
							// skipped.
							new Battle_Attack(current, Battlefied, Battlefied.AttackMediumAI(current, skill), false).start();
							Battlefied.iscurrent = false;
							set(null);
							clearBack();
						}
						// The banner is dismissed on both paths, whether targets are being marked
						// or the attack has already started.
						dismiss(skillBanner);
					}
				}
			}
			/**
			 * Marks valid targets and gives each one a touch listener; pressing it previews the
			 * area through `setTouchBack`, and lifting it without dragging attacks.
			 */
			private void setBack()
			{
				final battlefied.sprite[] owntable;
				Drawable drawable;
				// A `hitx` above 4 targets your own side, with the friendly marker, and lower
				// values target the enemy side.
				if(skill.hitx > 4)
				{
					owntable = Battlefied.owntable;
					drawable = Battlefied.self.getResources().getDrawable(R.drawable.wfmiao);
				}
				else 
				{
					owntable = Battlefied.enemytable;
					drawable = Battlefied.self.getResources().getDrawable(R.drawable.dfmiao);
				}
				// Every code except 10 offers living sprites, while code 10 offers only sprites
				// with `Hp` of 0 or less.
				if(skill.hitx != 10)
				{
					for(int i = 0; i < owntable.length && owntable[i] != null; i++)
					{
						if(owntable[i].Hp > 0)
						{
							final FrameLayout f = (FrameLayout)owntable[i].view.getChildAt(2);
							final Drawable d = drawable;
							final int yy = i;
							Battlefied.self.runOnUiThread(new Runnable()
							{
								@Override
								public void run() 
								{
									f.getChildAt(0).setBackground(d);
								}
								
							});
							
							//添加触摸事件，按下时显示选中范围，抬起时发动攻击
							f.getChildAt(0).setOnTouchListener(new View.OnTouchListener()
							{

								@Override
								public boolean onTouch(View arg0, MotionEvent arg1) 
								{		
									if(arg1.getAction() == MotionEvent.ACTION_DOWN)
									{
										// The press point is stored in the listener's shared
										// fields, so `ismove` on lift compares against the last
										// press on any target.
										x = arg1.getX();
										y = arg1.getY();
										setTouchBack(skill,yy,owntable);
									}
									else if(arg1.getAction() == MotionEvent.ACTION_UP)
									{
										
										// A tap without a drag attacks the touched slot and ends
										// the turn; a drag cancels the attack.
										if(!ismove(arg1.getX(), arg1.getY()))
										{
											//如果抬起和按下没有相差25像素 那么认为没有移动
											new Battle_Attack(current, Battlefied, Battlefied.getAttackSprite(current,skill,yy), false).start();
											Battlefied.iscurrent = false;
											set(null);
										}
										// Highlights and listeners are cleared on every lift, so
										// after a cancelled drag the skill must be chosen again to
										// retarget.
										clearBack();
									}
									// Returning true consumes the whole gesture, so the target
									// view receives the matching lift.
									return true;
								}							
							});
						}
					}
				}
				else
				{
					for(int i = 0; i < owntable.length && owntable[i] != null; i++)
					{
						// Only defeated sprites get the marker and listener here; the tap handling
						// is the same as for the living-target case.
						if(owntable[i].Hp <= 0)
						{
							final FrameLayout f = (FrameLayout)owntable[i].view.getChildAt(2);
							final Drawable d = drawable;
							final int yy = i;
							Battlefied.self.runOnUiThread(new Runnable()
							{

								@Override
								public void run() 
								{
									f.getChildAt(0).setBackground(d);
								}
								
							});
							f.getChildAt(0).setOnTouchListener(new View.OnTouchListener()
							{
								@Override
								public boolean onTouch(View arg0, MotionEvent arg1) 
								{
									if(arg1.getAction() == MotionEvent.ACTION_DOWN)
									{
										x = arg1.getX();
										y = arg1.getY();
										setTouchBack(skill,yy,owntable);
									}
									else if(arg1.getAction() == MotionEvent.ACTION_UP)
									{
										if(!ismove(arg1.getX(), arg1.getY()))
										{
											new Battle_Attack(current, Battlefied, Battlefied.getAttackSprite(current,skill,yy), false).start();
											Battlefied.iscurrent = false;
											set(null);
										}
										clearBack();
									}
									return true;
								}
								
							});
						}
					}
				}
		
			}
		}
	}
