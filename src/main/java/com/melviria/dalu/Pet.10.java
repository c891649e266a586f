package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Pet 
{
	/**
	 * Listener for one pet skill's panel. index picks the pet and index1 the skill slot, as in
	 * pets[index].skill[index1]; the views are refreshed by the inner listeners.
	 */
	static class jineng implements View.OnClickListener
	{
		int index;
		int index1;
		String[] tb;
		MainActivity self;
		LinearLayout l7;
		LinearLayout l6;
		TextView tx1;
		TextView tx2;
		TextView tx3;

		class suo implements View.OnClickListener
		{
			private Drawable[] db;
			private int id;
			private LinearLayout lt;
			suo(LinearLayout lt,int id,Drawable[] db)
			{
				this.lt=lt;
				this.id=id;
				this.db=db;
			}
			@Override
			public void onClick(View view) 
			{
				// Data is reloaded from the save on every click rather than cached, so each toggle
				// works on the stored state.
				roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
				petdata[] pets=(petdata[]) Saves.getSave((MainActivity) null, "pet", petdata[].class);
				Routine.Attribute attr=pets[index].skill[index1].attribute[id];
				//锁功能
				if(attr.lock==0)
				{
					attr.lock=1;
					lt.setBackground(db[0]);
					lt.getChildAt(1).setBackgroundResource(R.drawable.ysuo);
				}
				else 
				{
					attr.lock=0;
					lt.setBackground(db[1]);
					lt.getChildAt(1).setBackgroundResource(R.drawable.wsuo);
				}
				tx2.setText("拥有武学值: "+role.SkillPoint);
				// The reroll cost takes the attribute array, so it is redrawn after a lock
				// changes. The reset cost uses integer rlevel/10: rlevel 25, quality 2 gives
				// 1000*3*1.2^2 = 4320.
				tx3.setText("洗炼消耗: "+Fun.SkillRollExp(pets[index].skill[index1].attribute, pets[index].skill[index1].quality,pets[index].skill[index1].rlevel)+"    重置消耗: "+(int)(1000*(pets[index].skill[index1].quality+1)*Math.pow(1.2, pets[index].skill[index1].rlevel/10)));
				Saves.xie(pets, "pet");
			}
		}
		private class buffonclick implements View.OnClickListener 
		{
			Routine rou;
			int index3;
			int index2;
			buffonclick(Routine rou,int index2,int index3)
			{
				this.rou=rou;
				this.index3=index3;
				this.index2=index2;
			}
			@Override
			public void onClick(View view) 
			{
				final Dialog pop= new AlertDialog.Builder(self).show(); 
				WindowManager.LayoutParams attributes = pop.getWindow().getAttributes();
				attributes.width=(int) (self.getwidth()*0.5F);
				attributes.height=(int) (self.getwidth()*0.65F);
				pop.getWindow().setAttributes(attributes);
				LinearLayout linearLayout=new LinearLayout(self);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setBackgroundResource(R.drawable.buffjiemiana);
				TextView text=null;
				// Indexed by buff type, so type must be 0, 1 or 2.
				String[] ss={"自身","敌方","全体队友"};
				Skill.buff[] buffs=rou.getSkillBuff(index2);
				//名称
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.24f, 0.12f);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(buffs[index3].key);
				//境界
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.24f, 0);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(""+buffs[index3].level);
				//持续时间
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.24f, 0);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(""+buffs[index3].round);
				//作用对象
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.24f, 0);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(ss[buffs[index3].type]);
				//作用概率
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.32f, 0);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(buffs[index3].probability+"%");
				//具体描述
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.4f, 0.12f, 0.05f, 0.05f);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(buffs[index3].getTextInfo());
				pop.setContentView(linearLayout); 
			}
	}
		/**
		 * Rerolls every unlocked attribute and keeps locked ones. The result goes to the
		 * "petAttribute" key, not back into pets.
		 */
		class xilian implements View.OnClickListener
		{
			@Override
			public void onClick(View view) 
			{
				roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
				petdata[] pets=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
				Routine pk=pets[index].skill[index1];
				Routine.Attribute[] atto=pets[index].skill[index1].attribute;
				int bypri=Fun.SkillRollExp(atto,pets[index].skill[index1].quality,pets[index].skill[index1].rlevel);
				if(role.SkillPoint>=bypri) 
				{
					role.SkillPoint-=bypri;
					Routine.Attribute[] as=new Routine.Attribute[atto.length];
					// Stops at the first null slot, so later slots stay null in the result.
					for (int i = 0; i < atto.length&&atto[i]!=null; i++)
						if(atto[i].lock==1)
							as[i]=atto[i];
						else 
						{
							//刷新属性
							Routine.Attribute at=Skill.getAttribute(pk.ct,pk.quality, atto[i].type,atto[i].value1,atto[i].id);
							as[i]=at;
						}
					Saves.exie(as, "petAttribute"+index+index1);
					Saves.xie(role, "role");
					getrcitiao(l6, as);
					xilianque(l7);
				}
			}
		}
		class chongzhi implements View.OnClickListener
		{
		@Override
		public void onClick(View view) 
		{
			try {
			roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
				petdata[] pets=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
				Routine pk=pets[index].skill[index1];
				Routine.Attribute[] atto=pets[index].skill[index1].attribute;
				// Same formula as the reset cost shown in suo.
				int bypri=(int) (1000*Math.pow(1.2, pets[index].skill[index1].rlevel/10)*(pets[index].skill[index1].quality+1));
				int byrole=0;
				for (int i = 0; i < atto.length&&atto[i]!=null; i++) 
					if(atto[i].lock==1)//有锁的
						byrole++;	
				// Reset is refused while any attribute is locked, even if points suffice.
				if(byrole==0&&role.SkillPoint>=bypri) 
				{
					//重置
					role.SkillPoint-=bypri;
					Routine.Attribute[] as=new Routine.Attribute[atto.length];
					for (int i = 0; i < atto.length&&atto[i]!=null; i++) 
					{
						// The partly filled array is passed in, so each roll can see the
						// attributes already picked before it.
						Routine.Attribute at=pk.RollAttribute(atto[i].perce, i,as);
						as[i]=at;
					}
					Saves.exie(as, "petAttribute"+index+index1);
					Saves.xie(role, "role");
					getrcitiao(l6, as);
					xilianque(l7);
				}
			} catch (Exception e) {
				new toast(self, e.toString(), R.drawable.toast).start();
			}
			 
		}
		}
		class tupo implements View.OnClickListener
		{
			@Override
			public void onClick(View view) 
			{
				// 500 ms debounce through the shared Saves.time, so a double tap opens only one
				// dialog.
				if(System.currentTimeMillis()>Saves.time+500)
				{
					Saves.time=System.currentTimeMillis();
					petdata[] mapdata=(petdata[]) Saves.getSave(null, "pet",petdata[].class);
					Routine map=mapdata[index].skill[index1];
					if(map.level<9)
					{
						// Cost is the missing experience divided by 10, plus 1. For example,
						// needing 250 with 40 gives 210/10+1 = 22.
						int allO2=(Fun.GetRouExp(map.level, map.quality,map.rlevel)-map.exp)/10+1;
						final djingao dialog=new djingao(self,"提升到下一境界需要"+Saves.GetColor(""+allO2, "#ff0000")+"点武学，是否继续?");
						dialog.onCreate();
						dialog.b1.setOnClickListener(new Button.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								dialog.pop.dismiss();
								roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
								petdata[] petdatas=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
								Routine petSkill=petdatas[index].skill[index1];
								// Recomputed from a fresh load after confirm, since the save may
								// change while the dialog is open.
								int allO2=(Fun.GetRouExp(petSkill.level,petSkill.quality,petSkill.rlevel)-petSkill.exp)/10+1;
								if(role.SkillPoint>=allO2)
								{
									role.SkillPoint-=allO2;
									LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);
									LinearLayout layout = (LinearLayout) beibao.getChildAt(2);
									// Adds exactly the missing experience, so the skill reaches
									// the next level.
									petSkill.addExp(self,Fun.GetRouExp(petSkill.level,petSkill.quality,petSkill.rlevel)-petSkill.exp);
									Pet.loadright(self, petdatas,index, layout);
									zhaoshi(l6, 0, petSkill);
									loadzhaodhi(petSkill);
									tx2.setText("境界: "+tb[petSkill.level]);
									// Level 9 is the cap, matching the level<9 guard above.
									if(petSkill.level<9)
										tx3.setText("熟练: "+petSkill.exp+"/"+Fun.GetRouExp(petSkill.level,petSkill.quality,petSkill.rlevel));
									else 
										tx3.setText("熟练: 已修炼至最高境界");
									Saves.xie(role, "role");
									Saves.xie(petdatas, "pet");
								}
							}
						});
					}
				}
			}
		}
		class jinjie implements View.OnClickListener
		{
			@Override
			public void onClick(View view) 
			{
				if(System.currentTimeMillis()>Saves.time+500)
				{
					Saves.time=System.currentTimeMillis();
					petdata[] mapdata=(petdata[]) Saves.getSave(null, "pet",petdata[].class);
					Routine map=mapdata[index].skill[index1];
					// Capped at rlevel 180, and the pet's level must be at least the skill's
					// rlevel.
					if(map.rlevel<180&&mapdata[index].level>=map.rlevel)
					{
						int allO2=Fun.skilljinjie(map.rlevel);
						// The shown tier is rlevel/10+1, so the next one is rlevel/10+2.
						final djingao dialog=new djingao(self,"提升到"+(map.rlevel/10+2)+"阶需要"+Saves.GetColor(""+allO2, "#ff0000")+"点武学，是否继续?");
						dialog.onCreate();
						dialog.b1.setOnClickListener(new Button.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								dialog.pop.dismiss();
								roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
								petdata[] petdatas=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
								Routine petSkill=petdatas[index].skill[index1];
								int allO2=Fun.skilljinjie(petSkill.rlevel);
								if(role.SkillPoint>=allO2)
								{
									role.SkillPoint-=allO2;
									LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);
									LinearLayout layout = (LinearLayout) beibao.getChildAt(2);
									// Rounds up to the next multiple of 10: 25 becomes 30, and 30
									// becomes 40.
									petSkill.rlevel=(petSkill.rlevel/10+1)*10;
									//重新绘制属性和技能描述
									com.melviria.dalu.Skill[] s=(com.melviria.dalu.Skill[]) Saves.getObj(self,"skill",Skill[].class);
									petSkill.Rollskill(petSkill.level,self,s);
									Pet.loadright(self, petdatas,index, layout);
									zhaoshi(l6, 0, petSkill);
									loadzhaodhi(petSkill);
									tx1.setText(petSkill.key+"["+(petSkill.rlevel/10+1)+"阶]");
									tx2.setText("境界: "+tb[petSkill.level]);
									if(petSkill.level<9)
										tx3.setText("熟练: "+petSkill.exp+"/"+Fun.GetRouExp(petSkill.level,petSkill.quality,petSkill.rlevel));
									else 
										tx3.setText("熟练: 已修炼至最高境界");
									Saves.xie(role, "role");
									Saves.xie(petdatas, "pet");
								}
							}
						});
					}
				}
			}
		}
		
	}
	/**
	 * Toggles one pet between deployed and recalled. At most three may be deployed, and no two
	 * with the same id.
	 */
	static class chuzhan implements  View.OnClickListener
	{
		MainActivity self;
		int index;
		chuzhan(MainActivity self,int index)
		{
			this.self=self;
			this.index=index;
		}

		@Override
		public void onClick(View view) 
		{
			//获取到按钮旁边的出战状态文字
			LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);
			ScrollView scrollView = (ScrollView) beibao.getChildAt(0);
			LinearLayout linearLayout2 = (LinearLayout) scrollView.getChildAt(0);
			// Each pet's frame sits at its own index inside the scroll list. Its status text is
			// child 3.
			FrameLayout frameLayout=(FrameLayout) linearLayout2.getChildAt(index);
			TextView textView = (TextView) frameLayout.getChildAt(3);
			petdata[] pets=(petdata[]) Saves.getSave(null, "pet",petdata[].class);
			//判断出战
			
			int b3=0;
			// Counting stops at the first null slot, so pets after a gap are not counted.
			for (int i = 0; i < pets.length&&pets[i]!=null; i++)
				if(pets[i].eq==1)
					b3++;
			// Recalling is allowed even when three pets are already deployed.
			if(b3<3||pets[index].eq==1)
			{
				boolean b=true;
				if(pets[index].eq==0)
				{
					for (int i = 0; i < pets.length&&pets[i]!=null; i++)
						if(pets[i].eq==1&&pets[index].id==pets[i].id)
						{
							b=false;
							break;
						}
					if(b)
					{
						pets[index].eq=1;
						textView.setBackgroundResource(R.drawable.yichuzhan);
						textView.setText("已出战");
						//更改按钮文字
						Button button=(Button)view;
						button.setText("召回");
					}
					else
						new toast(self, "已出战同类宠物", R.drawable.toast).start();
				}
				else 
				{
					pets[index].eq=0;
					textView.setBackgroundResource(R.drawable.weichuzhan);
					textView.setText("未出战");
					//更改按钮文字
					Button button=(Button)view;
					button.setText("出战");
				}
				Saves.xie(pets, "pet");
			}
			else
				new toast(self, "最多出战三个宠物", R.drawable.toast).start();
		}
	
	}
}
