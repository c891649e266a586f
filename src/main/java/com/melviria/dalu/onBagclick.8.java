package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/*包背包界面的按钮点击检查类*/
public class onBagclick implements View.OnClickListener
{
    
	private int id;
	
	SaveItem sitem;
	public GetBag getbag;
	private Typeface face;
	private roledata role;
	
	
	MainActivity self;
	

   //强化点击事件响应
	private class qianghua implements View.OnClickListener
	{   
		//强化第一屏
		private void setqianghua(LinearLayout equipq)
		{
			// The attribute key indexes this table, so every AttributeKey value must be between 0
			// and 20.
			String stx[] = {"体质","力量","敏捷","精神","物攻","法攻","命中","闪避","暴击","暴抗","生命","法力","物防","法防","穿透","韧性","暴击伤害","暴伤减免","属性点","人气","经验"};
			
			equipq.removeAllViews();
			
			TextView tv = new TextView(self);
			equipq.addView(tv);
			tv.setTypeface(self.face);
			tv.setTextColor(0xff95544f);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			// Success rate in percent for the current level; up must stay inside Saves.cgl.
			tv.setText("成功率: "+ Saves.cgl[sitem.up] +"%");
			
			TextView tv1 = new TextView(self);
			equipq.addView(tv1);
			tv1.setTextSize(12.8f);
			tv1.setTypeface(self.face);
			tv1.setTextColor(0xff95544f);
			tv1.setTextSize(16);
			tv1.setGravity(Gravity.CENTER);
			tv1.setText("装备属性");
			
			TextView tv2 = new TextView(self);
			equipq.addView(tv2);
			String string = "";
			
			for(int i = 0;i<sitem.AttributeKey.length;i++)
			{
				
				// The shown value is the base times the multiplier for the current level,
				// truncated to int. For example, base 10 with multiplier 1.5 shows 15.
				string+= Saves.GetColor(stx[sitem.AttributeKey[i]]+"&nbsp;"+(int)(sitem.AttributeValue[i]*Saves.updata[sitem.up]),"#621c2b");
				// The green gain preview appears only when a next level exists. With multipliers
				// 1.5 and 1.8, base 10 shows +3.
				if((sitem.up +1)<Saves.updata.length)
				{
					string += Saves.GetColor("+"+(int)(sitem.AttributeValue[i]*(Saves.updata[sitem.up +1]-Saves.updata[sitem.up])),"#008000");
				}
				
				string+="<br>";
			}
			
			
			
			tv2.setTypeface(self.face);
			tv2.setTextSize(10.8f);
			tv2.setGravity(Gravity.CENTER);
		    tv2.setText(Html.fromHtml(string));
		}
		
		//强化第二屏
		private void setqianghuad1(LinearLayout equipqh,Item[] itm,SaveItem[] sitm)
		{
			// Cleared first because this panel is rebuilt after every enhancement attempt.
			equipqh.removeAllViews();
			
			// The material, its count and the coin cost all depend on the current level.
			Item item = getQtm(itm,sitem.up);
			
			
			FrameLayout fl = new FrameLayout(self);
			equipqh.addView(fl);
			Saves.setLw(self,fl,0.08f,0.08f,0.06f,0.02f);
			fl.setBackgroundResource(self.img(item.image));
			
			
			LinearLayout lay1 = new LinearLayout(self);
			equipqh.addView(lay1);
			Saves.setLw(self,lay1,0.45f,0.12f,0.02f,0.00f);
			lay1.setOrientation(LinearLayout.VERTICAL);
			
			TextView tv1 = new TextView(self);
			lay1.addView(tv1);
			tv1.setTypeface(self.face);
			tv1.setTextColor(Saves.Color[item.quality]);
			
			tv1.setText(item.key);
			
			TextView tv2 = new TextView(self);
			lay1.addView(tv2);
			tv2.setTypeface(self.face);
			tv2.setTextColor(0xff95544f);
			tv2.setTextSize(10);
	        tv2.setText("消耗数量: " + getQtn(sitem)+"(拥有"+ Fun.getItemNum(sitm,item.id)+")");
	        
	        TextView tv3 = new TextView(self);
			lay1.addView(tv3);
			tv3.setTypeface(self.face);
			tv3.setTextColor(0xff95544f);
			tv3.setTextSize(10);
			
	        tv3.setText("消耗星币: " + getQhMoney(sitem)+"(拥有"+role.money +")");
		}
		
		//强化第三屏
		private void setqianghuad2(LinearLayout equipqh,Item[] itm,SaveItem[] sitm)
		{
			equipqh.removeAllViews();
			
			Item item = getStm(itm,sitem.up);
			
			
			FrameLayout fl = new FrameLayout(self);
			equipqh.addView(fl);
			Saves.setLw(self,fl,0.08f,0.08f,0.06f,0.02f);
			fl.setBackgroundResource(self.img(item.image));
			
			LinearLayout lay1 = new LinearLayout(self);
			equipqh.addView(lay1);
			Saves.setLw(self,lay1,0.4f,0.12f,0.02f,0.00f);
			lay1.setOrientation(LinearLayout.VERTICAL);
			
			TextView tv2 = new TextView(self);
			lay1.addView(tv2);
			tv2.setTypeface(self.face);
			tv2.setTextSize(12);
			tv2.setTextColor(Saves.Color[item.quality]);
			
			tv2.setText(item.key);
			
	        TextView tv3 = new TextView(self);
			lay1.addView(tv3);
			tv3.setTypeface(self.face);
			tv3.setTextColor(0xff95544f);
			tv3.setTextSize(10);
	        // This row always shows a count of 1.
	        tv3.setText("消耗数量: " + 1+"(拥有"+ Fun.getItemNum(sitm,item.id)+")");
	        
	        TextView tv = new TextView(self);
			lay1.addView(tv);
			tv.setTypeface(self.face);
			tv.setTextColor(0xff95544f);
			tv.setTextSize(8);
			tv.setText(item.info);
			
			
		}
		
		@Override
		public void onClick(View p1)
		{
            // Saves.time is shared, so a click within 500 ms of any other guarded click is
            // ignored, not only a repeat of this button.
            if(System.currentTimeMillis() > Saves.time + 500)
			{
				Saves.time = System.currentTimeMillis();
				// Reload role and items from the save so the dialog shows the latest level and
				// stock. In the storage scene uid is the index into the saved item array;
				// elsewhere the equipped piece is looked up by its slot type.
				role = (roledata) Saves.getSave(null,"role",roledata.class);
				SaveItem[] stb = (SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
				//获取最新数据
				if(Saves.sence.equals("储物"))
				{
					sitem = stb[sitem.uid];
				}else
				{
					sitem = role.geteq(sitem.type);
				}
				Item[] itm = (Item[]) Saves.getObj(self,"item",Item[].class);
				// The dialog is already showing here. Its content and window size are applied to
				// the open dialog further down.
				Dialog d = new AlertDialog.Builder(self).show();
				LinearLayout llx  = new LinearLayout(self);//总线性布局
				llx.setOrientation(1);
				llx.setBackgroundResource(R.drawable.jiandingbeijing);
				//标题
				StrokeTextView txx = new StrokeTextView(self,18,6);
				llx.addView(txx);
				//设置文本外观
				Saves.setLw(self,txx,0.6f,0.06f,0.00f,0.045f);
				txx.setTypeface(self.face);
				txx.setTextColor(0xff95544f);
				txx.setGravity(Gravity.CENTER);
				txx.setTextSize(18);
				txx.setText("★装备强化★");
				//显示区
				FrameLayout quality = new FrameLayout(self);
				llx.addView(quality);
				Saves.setLw(self,quality,0.12f,0.12f,0.24f,0.01f);
				// Saves.stb here is the static frame table indexed by quality, not the local item
				// array stb.
				quality.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
				
				FrameLayout imageTip = new FrameLayout(self);
		        quality.addView(imageTip);
				imageTip.setBackground(self.itm);
				
				FrameLayout imageTegus = new FrameLayout(self);
				quality.addView(imageTegus);
				Saves.setFraw(self,imageTegus,0.09f,0.09f,0.015f,0.015f);
				imageTegus.setBackgroundResource(self.img(sitem.image));
				
				StrokeTextView qianghualv = new StrokeTextView(self,10,3);
				quality.addView(qianghualv);
				Saves.setFraw(self,qianghualv,0.12f,0.12f,0.00f,0.00f);
				qianghualv.setGravity(Gravity.RIGHT);
				qianghualv.setTypeface(self.qiang);
				qianghualv.setTextColor(0xffffff00);
				qianghualv.setTextSize(10);
				// At level 0 the label stays empty.
				if(sitem.up > 0)
				{
					qianghualv.setText("+"+sitem.up);
				}
				
				
				//装备名称
				StrokeTextView strokeTextView2 = new StrokeTextView(self,18,6);
				llx.addView(strokeTextView2);
				//设置文本外观
				Saves.setLw(self,strokeTextView2,0.6f,0.06f,0.00f,0.01f);
				strokeTextView2.setGravity(Gravity.CENTER);
				strokeTextView2.setTypeface(self.face);
				strokeTextView2.setTextColor(Saves.Color[sitem.quality]);
				strokeTextView2.setTextSize(18);
				strokeTextView2.setText(sitem.key);
				
				//属性预览显示
				LinearLayout equipq = new LinearLayout(self);
				llx.addView(equipq);
				equipq.setOrientation(LinearLayout.VERTICAL);
				Saves.setLw(self,equipq,0.6f,0.288f,0.00f,0.015f);
				
				//消耗物品显示区
				LinearLayout equipqh = new LinearLayout(self);
				llx.addView(equipqh);
				Saves.setLw(self,equipqh,0.6f,0.12f,0.00f,0.00f);
				//消耗材料显示区
				LinearLayout equipqhs = new LinearLayout(self);
				llx.addView(equipqhs);
				Saves.setLw(self,equipqhs,0.6f,0.12f,0.00f,0.00f);
				// The panels are filled once here and refilled by the same methods after each
				// attempt.
				setqianghua(equipq);
				setqianghuad1(equipqh,itm,stb);
				setqianghuad2(equipqhs,itm,stb);
				//按钮
				LinearLayout equipb = new LinearLayout(self);
				llx.addView(equipb);
				Saves.setLw(self,equipb,0.6f,0.066f,0.00f,0.03f);
				
				
				
				Button button = new Button(self);
				equipb.addView(button);
				Saves.setLw(self,button,0.24f,0.066f,0.04f,0.00f);
				button.setPadding(0,0,12,0);
				button.setBackgroundResource(R.drawable.putongjianding);
				button.setTextSize(18);
				button.setTypeface(self.face);
				button.setTextColor(0xffffffff);
				button.setGravity(Gravity.RIGHT);
				button.setText("普通强化");
				button.setOnTouchListener(new Battle.buttontouch(self));
				// Both buttons get the level label and the three panels so they can refresh them
				// after an attempt.
				button.setOnClickListener(new putongqianghua(qianghualv,equipq,equipqh,equipqhs));
				
				
				
				
				//按钮2
				Button button2 = new Button(self);
				equipb.addView(button2);
				Saves.setLw(self,button2,0.24f,0.066f,0.04f,0.00f);
				button2.setPadding(0,0,12,0);
				button2.setBackgroundResource(R.drawable.xingzhijianding);
				button2.setTextSize(18);
				button2.setTypeface(self.face);
				button2.setTextColor(0xffffffff);
				button2.setGravity(Gravity.RIGHT);
				button2.setText("祝福强化");
				button2.setOnTouchListener(new Battle.buttontouch(self));
				button2.setOnClickListener(new zhufuqianghua(qianghualv,equipq,equipqh,equipqhs));
				//END
				d.setContentView(llx);
				WindowManager.LayoutParams wl = d.getWindow().getAttributes();
				// Both sizes come from the screen width. On a 1080-wide screen the dialog is 648
				// by 1080.
				wl.width =(int) (self.getwidth() *0.6f);
				wl.height =(int) (self.getwidth() *1f);
				d.getWindow().setAttributes(wl);
				
				
			}
		}
		
		/**
		 * Normal enhancement: confirm, check material and coins, then roll for success after the
		 * animation.
		 */
		private class putongqianghua implements View.OnClickListener
		{
			private LinearLayout equipqh;
			private LinearLayout equipqhs;
			private LinearLayout equipq;
			private StrokeTextView tx;
			
			putongqianghua(StrokeTextView shx,LinearLayout llx,LinearLayout equipqhx,LinearLayout equipqshx)
			{
				equipq = llx;
				tx = shx;
				equipqh = equipqhx;
				equipqhs = equipqshx;
			}
		
			@Override
			public void onClick(View p1)
			{
				if(System.currentTimeMillis() > Saves.time + 500)
				{
					Saves.time = System.currentTimeMillis();
					role = (roledata) Saves.getSave(null,"role",roledata.class);
					Item[] itm = (Item[]) Saves.getObj(self,"item",Item[].class);
					
					// The material, count and cost are fixed at the level when the prompt opens.
					// They are charged as captured even if the level changes before confirming.
					final Item st = getQtm(itm,sitem.up);
					
					final int in = getQtn(sitem);
					final int mny = getQhMoney(sitem);
					final djingao dj = new djingao(self,"继续操作需要消耗"+Saves.GetColor(st.key,Saves.HtmlColor[st.quality])+"*"+in+",星币*"+mny+"，是否继续?");
					dj.onCreate();
					dj.b1.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View view)
							{
                                // Re-read the item on confirm, since its state may have changed
                                // while the prompt was open.
                                SaveItem[] stb = (SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
								//获取最新数据
								if(Saves.sence.equals("储物"))
								{
									sitem = stb[sitem.uid];
								}else
								{
									sitem = role.geteq(sitem.type);
								}
			

								// Material is checked before coins, and both shortfalls show the
								// same message.
								if(in <= Fun.getItemNum(stb,st.id))
								{
									if(role.money >= mny)
									{
										// The prompt closes only when both requirements are met.
										dj.pop.dismiss();
										/**......计算成功率，执行强化……**/

										//动画
										new DialogAnimation("qianghua",150).start();
										//执行强化
										if(sitem.up < Saves.updata.length)
										{
											new Thread(new Runnable(){

													@Override
													public void run()
													{
														try
														{
															// This waits 2 seconds on a worker thread so the
															// animation plays before the result. The roll runs
															// here, while all state changes run on the UI
															// thread.
															Thread.sleep(2000);
															if(Fun.probability(Saves.cgl[sitem.up]))
															{
																//强化成功
																self.runOnUiThread(new Runnable(){

                                                                        @Override
                                                                        public void run()
                                                                        {
																			// On success the level goes up and coins and
																			// materials are charged. The costs are charged in
																			// every outcome, success or failure.
																			sitem.up++;
																			role.money= role.money - mny;
																			Fun.CostItem(stb,st.id,in,getbag);
																			
																			// Fight power is recorded before recalculating so
																			// the popup can show the change.
																			int fx = role.fight;
																			//获取战斗力
																			role.getAttribute();
																			
																			new popThread(self,fx,role.fight-fx).start();
																			
																			new toast(self,"强化成功!",R.drawable.toast).start();
																			setqianghua(equipq);
																			setqianghuad1(equipqh,itm,stb);
																			setqianghuad2(equipqhs,itm,stb);

																			tx.setText(" +"+sitem.up);
																			
																			// In the role scene the role view is redrawn to show
																			// the new equipment level.
																			if(Saves.sence.equals("角色"))
																			{
																				new Role(Fun.self).chuan();
																			}
                                                                        }
                                                                    });


															}else{
																//强化失败
																self.runOnUiThread(new Runnable(){

                                                                        @Override
                                                                        public void run()
                                                                        {
                                                                            //强化判断
																			if(Fun.probability(Saves.djl[sitem.up]))
																			{
																				sitem.up--;
																				
																				

																				role.money= role.money - mny;
																				
																				Fun.CostItem(stb,st.id,in,getbag);
																				
																				
																				int fx = role.fight;
																				//获取战斗力
																				role.getAttribute();
																				new popThread(self,fx,role.fight-fx).start();
																				
																				new toast(self,"强化失败，装备掉级!",R.drawable.toast).start();
																				setqianghua(equipq);
																				setqianghuad1(equipqh,itm,stb);
																				setqianghuad2(equipqhs,itm,stb);
																				tx.setText("+"+sitem.up);

																				
																				if(Saves.sence.equals("角色"))
																				{
																					new Role(Fun.self).chuan();
																				}
																				
																			}else{
																				
																				

																				role.money= role.money - mny;
																				
																				Fun.CostItem(stb,st.id,in,getbag);
																				
																				
																				int fx = role.fight;
																				//获取战斗力
																				role.getAttribute();
																				new popThread(self,fx,role.fight-fx).start();
																				
																				new toast(self,"强化失败!",R.drawable.toast).start();
																				setqianghua(equipq);
																				setqianghuad1(equipqh,itm,stb);
																				setqianghuad2(equipqhs,itm,stb);
																				tx.setText(" +"+sitem.up);
																				
																			}
																			
                                                                        } 
                                                                    });
															}
														}catch(Exception e)
														{}
													}
												}).start();
										}else{
											new toast(self,"无法继续强化",R.drawable.toast).start();
										}
									}else{
										new toast(self,"强化材料不足",R.drawable.toast).start();
									}
								}else{
									new toast(self,"强化材料不足",R.drawable.toast).start();
								}
							}
						});

				}
			}
		}
	}
   
}
