package com.melviria.dalu;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Pet
{

	static int num;

	/**
	 * Click handler for one pet slot in the left list. It highlights the slot at index and
	 * rebuilds the right-hand detail panel from the save as it is when the click happens.
	 */
	static class onPetClick implements View.OnClickListener
	{
		int index;
		LinearLayout l2;
		LinearLayout li;
		MainActivity self;

		onPetClick(LinearLayout li, LinearLayout l2, int index, MainActivity self)
		{
			this.index = index;
			this.l2 = l2;
			this.li = li;
			this.self = self;
		}

		@Override
		public void onClick(View p1)
		{
			Drawable wei=self.getDrawable(R.drawable.petwei);
			Drawable xuan=self.getDrawable(R.drawable.petxuan);
			petdata[] save=(petdata[])Saves.getSave(null,"pet",petdata[].class);
			// Only the first 10 children are slot items, so longer saves reset just those. Any
			// later child of l2 is not a slot.
			for (int i=0;i<save.length;i++)
			{
				if (i<10)
				{
					l2.getChildAt(i).setBackground(wei);
				}
			}
			// Selection is shown only by background: every slot is reset to the unselected frame
			// first, then the clicked one is marked.
			l2.getChildAt(index).setBackground(xuan);
			Pet.loadright(self,save,index,li);
		}
	}

	/**
	 * Builds the lower half of pet i's detail panel: stats, attributes, three active skills, seven
	 * passive skills, then the action buttons.
	 */
	public static void loadxia(LinearLayout layout, petdata[] petdatas, int i)
	{
		layout.removeAllViews();
		MainActivity self=Fun.self;
		Drawable siwei=self.getDrawable(R.drawable.cwsiwei);
		LinearLayout siweiBox=new LinearLayout(self);
		layout.addView(siweiBox);
		Saves.setLinearLayoutSize(self,siweiBox,0.634f,0.08f,0.02f,0.004f);
		siweiBox.setBackground(siwei);
		petsiwei(self,petdatas[i],siweiBox);
		LinearLayout attrBox=new LinearLayout(self);
		layout.addView(attrBox);
		Saves.setback(attrBox,R.drawable.cwxiangxi);
		Saves.setLinearLayoutSize(self,attrBox,0.634f,0.2f,0.02f,0.004f);
		petAttribute(self,petdatas[i],attrBox);
		TextView title=new TextView(self);
		layout.addView(title);
		Saves.setTextViewSize(self,title,0.277f,0.032f,0.02f,0.004f);
		title.setTypeface(self.face);
		title.setTextColor(Color.WHITE);
		title.setTextSize(15f);
		title.setText("      技能");
		Saves.setback(title,R.drawable.rolebt);
		LinearLayout skillRow=new LinearLayout(self);
		layout.addView(skillRow);
		Saves.setLw(self,skillRow,0.634f,0.1285f,0.02f,0.004f);
		Drawable inskillFrame=self.getDrawable(R.drawable.jinengk);
		Drawable skillFrame=self.getDrawable(R.drawable.cwzhudong);
		ImageButton iw=addpetskill(self,skillRow,skillFrame,petdatas[i].skill[0],0f);
		if (iw!=null)
		{
			iw.setOnClickListener(new jineng(self,i,0));
			iw.setOnTouchListener(new Battle.buttontouch(self));
		}
		ImageButton iw2=addpetskill(self,skillRow,skillFrame,petdatas[i].skill[1],0.0085f);
		if (iw2!=null)
		{
			iw2.setOnClickListener(new jineng(self,i,1));
			iw2.setOnTouchListener(new Battle.buttontouch(self));
		}
		ImageButton iw3=addpetskill(self,skillRow,skillFrame,petdatas[i].skill[2],0.0085f);
		if (iw3!=null)
		{
			iw3.setOnClickListener(new jineng(self,i,2));
			iw3.setOnTouchListener(new Battle.buttontouch(self));
		}
		LinearLayout inskillRow=new LinearLayout(self);
		layout.addView(inskillRow);
		Saves.setLw(self,inskillRow,0.634f,0.1285f,0.02f,0f);
		// Passive skills 0 and 1 share the first row with the active skills. Skills 2 to 6 go in
		// the second row.
		addpetinskill(self,skillRow,inskillFrame,petdatas[i].inskill[0],0.0085f,i,0);
		addpetinskill(self,skillRow,inskillFrame,petdatas[i].inskill[1],0.0085f,i,1);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[2],0f,i,2);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[3],0.0085f,i,3);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[4],0.0085f,i,4);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[5],0.0085f,i,5);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[6],0.0085f,i,6);
		// rows and slots give, for passive skill k, its row and child position. Slots 3 and 4 in
		// skillRow come after the three active-skill entries, so this table must change if the row
		// layout does.
		LinearLayout[] rows={skillRow,skillRow,inskillRow,inskillRow,inskillRow,inskillRow,inskillRow};
		int[] slots={3,4,0,1,2,3,4};
		// the first empty passive skill slot becomes an "add" button
		for (int k=0;k<7;k++)
		{
			if (petdatas[i].inskill[k]!=null)
			{
				continue;
			}
			// The slot is expected to be a FrameLayout whose first child is an ImageButton.
			// Otherwise this cast throws.
			ImageButton add=(ImageButton)((FrameLayout)rows[k].getChildAt(slots[k])).getChildAt(0);
			add.setBackgroundResource(R.drawable.jia);
			add.setOnTouchListener(new Battle.buttontouch(Fun.self));
			add.setOnClickListener(new petbag(self,52,52,i));
			break;
		}
		LinearLayout buttons=new LinearLayout(self);
		layout.addView(buttons);
		Saves.setLinearLayoutSize(self,buttons,0.634f,0.03f,0.02f,0f);
		Drawable other=self.getDrawable(R.drawable.qita);
		Drawable sell=self.getDrawable(R.drawable.chushou);
		// eq 0 shows the deploy label, any other value the recall label. The same chuzhan listener
		// is used for both.
		if (petdatas[i].eq==0)
		{
			addpetButton(self,buttons,"出战",other,0f).setOnClickListener(new chuzhan(self,i));
		}
		else
		{
			addpetButton(self,buttons,"召回",other,0f).setOnClickListener(new chuzhan(self,i));
		}
		addpetButton(self,buttons,"资质",other,0.0085f).setOnClickListener(new weishi(self,i));
		addpetButton(self,buttons,"星魂",other,0.0085f).setOnClickListener(new xinghun(i));
		addpetButton(self,buttons,"包裹",other,0.0085f).setOnClickListener(new petbag(self,52,53,i));
		addpetButton(self,buttons,"放生",sell,0.0085f).setOnClickListener(new fangsheng(i));
	}

	/**
	 * Rebuilds the right-hand panel for pet i, writes the pet array back to the save, then starts
	 * the idle animations.
	 */
	public static void loadright(MainActivity activity, petdata[] petdatas, int i, LinearLayout layout)
	{
		// Any exception stops the build silently. Later steps, including the save write and the
		// animation threads, then don't run. An empty save, or a null at i, ends up here.
		try
		{
			// The counter makes each call's scene tag differ even for the same pet. Threads from
			// an earlier call therefore carry a tag other than the current Saves.sence.
			num++;
			Drawable siwei=activity.getDrawable(R.drawable.cwsiwei);
			layout.removeAllViews();
			String sence=Saves.sence="宠物"+i+num;
			Saves.setLinearLayoutSize(activity,layout,0.674f,0.87f,0f,0f);
			layout.setBackgroundResource(R.drawable.youbianbj);
			FrameLayout top=new FrameLayout(activity);
			layout.addView(top);
			Saves.setLw(activity,top,0.674f,0.3f,0f,0f);
			int[] backAnimation=Saves.getAnimation(activity,"chongwuback");
			FrameLayout stage=new FrameLayout(activity);
			top.addView(stage);
			Saves.setFraw(activity,stage,0.674f,0.3f,0f,0f);
			FrameLayout petView=new FrameLayout(activity);
			top.addView(petView);
			FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)petView.getLayoutParams();
			lp.height=(int)(activity.getwidth()*0.15f);
			lp.width=(int)(activity.getwidth()*0.15f);
			lp.topMargin=(int)(activity.getwidth()*0.08f);
			// 0.337 is half the 0.674 panel width. For 1920x1080: size 288 px, top 153 px, left
			// 647 − 37.8 → 609 px.
			lp.leftMargin=(int)(activity.getwidth()*0.337f-activity.getheight()*0.035f);
			petView.setLayoutParams(lp);
			Fun.Animation petAnimation=Fun.ani[petdatas[i].animation];
			loadzhong(stage,petdatas,i,layout);
			FrameLayout line=new FrameLayout(activity);
			layout.addView(line);
			Saves.setFrameLayoutSize(activity,line,0.674f,0.004f,0f,0f);
			line.setBackgroundResource(R.drawable.cwbianxian);
			FrameLayout info=new FrameLayout(activity);
			layout.addView(info);
			LinearLayout infoBox=new LinearLayout(activity);
			info.addView(infoBox);
			Saves.FimgSize(activity,infoBox,0.634f,0.08f,0.02f,0.004f);
			infoBox.setBackground(siwei);
			TextView tupo=new TextView(activity);
			info.addView(tupo);
			Saves.setFraw(activity,tupo,0.08f,0.06f,0.42f,0f);
			tupo.setBackgroundResource(R.drawable.rolean);
			tupo.setTypeface(activity.face);
			tupo.setGravity(Gravity.CENTER);
			tupo.setTextColor(Color.WHITE);
			tupo.setTextSize(12.8f);
			tupo.setText("突破");
			tupo.setOnTouchListener(new Battle.buttontouch(activity));
			tupo.setOnClickListener(new petjingjie(layout,i));
			TextView xingshi=new TextView(activity);
			info.addView(xingshi);
			Saves.setFraw(activity,xingshi,0.08f,0.06f,0.52f,0f);
			xingshi.setBackgroundResource(R.drawable.rolean);
			xingshi.setTypeface(activity.face);
			xingshi.setGravity(Gravity.CENTER);
			xingshi.setTextColor(Color.WHITE);
			xingshi.setTextSize(12.8f);
			xingshi.setText("星石");
			// Created here so the star-stone listener can hold it. It is added to the layout only
			// after infoBox is filled.
			LinearLayout lower=new LinearLayout(activity);
			xingshi.setOnTouchListener(new Battle.buttontouch(activity));
			xingshi.setOnClickListener(new xsonclick(petdatas,stage,lower,layout,i));
			petinfo(activity,petdatas[i],infoBox);
			lower.setOrientation(LinearLayout.VERTICAL);
			layout.addView(lower);
			loadxia(lower,petdatas,i);
			Saves.xie(petdatas,"pet");
			new UIThread(activity,top,backAnimation,6000,true,sence).start();
			new UIThread(activity,petView,Saves.getAnimation(activity,petAnimation.djdz.key),
					petAnimation.djdz.time,true,sence).start();
		}
		catch (Exception e)
		{}
	}

	/**
	 * Does nothing unless Saves.load is set. It rebuilds the whole pet screen: a 10-slot list on
	 * the left and the detail panel for pet 0 on the right.
	 */
	public static void loadleft(MainActivity activity)
	{
		if (Saves.load)
		{
			Saves.off(activity);
			LinearLayout bag=(LinearLayout)activity.findViewById(R.id.beibao);
			bag.setBackground(null);
			LinearLayout right=new LinearLayout(activity);
			right.setOrientation(LinearLayout.VERTICAL);
			Saves.FimgSize(activity,bag,1f,0.87f,0f,0.098f);
			bag.removeAllViews();
			bag.setOrientation(LinearLayout.HORIZONTAL);
			ScrollView scroll=new ScrollView(activity);
			scroll.setVerticalScrollBarEnabled(false);
			bag.addView(scroll);
			Saves.setLinearLayoutSize(activity,scroll,0.32f,0.87f,0f,0f);
			LinearLayout list=new LinearLayout(activity);
			list.setOrientation(LinearLayout.VERTICAL);
			scroll.addView(list);
			Saves.setback(scroll,R.drawable.youbianbj);
			petdata[] save=(petdata[])Saves.getSave(null,"pet",petdata[].class);
			Drawable wei=activity.getDrawable(R.drawable.petwei);
			Drawable xuan=activity.getDrawable(R.drawable.petxuan);
			Drawable dai=activity.getDrawable(R.drawable.chongwudai);
			Drawable weichu=activity.getDrawable(R.drawable.weichuzhan);
			Drawable yichu=activity.getDrawable(R.drawable.yichuzhan);
			// Always 10 slots. Indexes below save.length are owned slots, and the rest are offered
			// for expansion.
			for (int i=0;i<10;i++)
			{
				FrameLayout item=new FrameLayout(activity);
				list.addView(item);
				Saves.setLinearLayoutSize(activity,item,0.3f,0.08f,0.01f,0.01f);
				if (i<save.length)
				{
					// Slot 0 starts highlighted because the detail panel below is opened on index
					// 0.
					if (i==0)
					{
						item.setBackground(xuan);
					}
					else
					{
						item.setBackground(wei);
					}
					// An owned slot holding null gets a frame but no contents and no click
					// handler.
					if (save[i]!=null)
					{
						FrameLayout head=new FrameLayout(activity);
						item.addView(head);
						Saves.setFra(activity,head,0.06f,0.06f,0f,0.01f);
						head.setBackgroundResource(activity.img(Fun.ani[save[i].animation].djdz.key+"1.png"));
						TextView name=new TextView(activity);
						item.addView(name);
						Saves.FimgSize(activity,name,0.16f,0.02f,0.13f,0.008f);
						name.setTypeface(activity.face);
						name.setTextSize(11.6f);
						name.setTextColor(0xff95544f);
						name.setGravity(Gravity.CENTER);
						name.setText(save[i].name);
						TextView level=new TextView(activity);
						item.addView(level);
						Saves.FimgSize(activity,level,0.16f,0.02f,0.13f,0.03f);
						level.setTypeface(activity.face);
						level.setTextColor(0xff95544f);
						level.setGravity(Gravity.CENTER);
						level.setTextSize(11.6f);
						level.setText(save[i].level+"级");
						TextView state=new TextView(activity);
						item.addView(state);
						Saves.FimgSize(activity,state,0.16f,0.02f,0.13f,0.052f);
						state.setTypeface(activity.face);
						state.setTextSize(10f);
						state.setGravity(Gravity.CENTER);
						state.setTextColor(Color.WHITE);
						if (save[i].eq==0)
						{
							state.setBackground(weichu);
							state.setText("未出战");
						}
						else
						{
							state.setBackground(yichu);
							state.setText("已出战");
						}
						item.setOnTouchListener(new Skill.buttontouch(activity));
						item.setOnClickListener(new onPetClick(right,list,i,activity));
					}
				}
				else
				{
					// an unlocked slot: clicking it offers to extend the pet bag by one
					item.setBackground(dai);
					item.setOnTouchListener(new Skill.buttontouch(activity));
					item.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v)
							{
								final djingao dj=new djingao(Fun.self,"点击确认扩展");
								dj.onCreate();
								dj.b1.setOnClickListener(new View.OnClickListener(){

										@Override
										public void onClick(View v2)
										{
											dj.pop.dismiss();
											petdata[] old=(petdata[])Saves.getSave(null,"pet",petdata[].class);
											// The new array is one longer, and its last entry
											// stays null as a free slot. Copying stops at the
											// first null entry.
											petdata[] grown=new petdata[old.length+1];
											for (int k=0;k<old.length&&old[k]!=null;k++)
											{
												grown[k]=old[k];
											}
											Saves.xie(grown,"pet");
											Pet.loadleft(Fun.self);
										}
									});
							}
						});
				}
			}
			FrameLayout spacer=new FrameLayout(activity);
			list.addView(spacer);
			Saves.setFrameLayoutSize(activity,spacer,0.1f,0.1f,0f,0f);
			FrameLayout divider=new FrameLayout(activity);
			bag.addView(divider);
			Saves.setFrameLayoutSize(activity,divider,0.006f,0.88f,0f,0f);
			Saves.setback(divider,R.drawable.zhongshu);
			bag.addView(right);
			// With an empty save, index 0 is out of range, and loadright swallows the exception.
			loadright(activity,save,0,right);
		}
	}

	/**
	 * Click handler for the star-stone button. It shows pet index1's gem slots on the stage frame
	 * fs.
	 */
	private static class xsonclick implements View.OnClickListener
	{
		MainActivity activity;
		FrameLayout fs;
		LinearLayout lt, l2;
		int index1;
		Gem[] gem;
		roledata role;
		petdata[] pd;

		xsonclick(petdata[] pd, FrameLayout fs, LinearLayout lt, LinearLayout l2, int index1)
		{
			activity = Fun.self;
			this.fs = fs;
			this.lt = lt;
			this.pd = pd;
			this.l2 = l2;
			this.index1 = index1;
			gem=(Gem[])Saves.getObj(activity,"gem",Gem[].class);
		}

		private void loadxingshi(FrameLayout l5)
		{
			// The gem table is read again on each build rather than reusing the one loaded in the
			// constructor.
			gem=(Gem[])Saves.getObj(activity,"gem",Gem[].class);
			final petdata pet=pd[index1];
			l5.removeAllViews();
			final Drawable back=activity.getDrawable(R.drawable.xingshiback);
			Drawable lock=activity.getDrawable(R.drawable.beisuozhu);
			final GridLayout xing=new GridLayout(activity);
			xing.setColumnCount(3);
			l5.addView(xing);
			Saves.setFraw(activity,xing,0.24f,0.24f,0.015f,0.03f);
			// Pet level at which each of the 18 gem slots opens. Slots 0 to 2 open at 0, slot 3 at
			// 10, and so on up to slot 17 at 150.
			int[] jc={0,0,0,10,20,30,40,50,60,70,80,90,100,110,120,130,140,150};
			int i=0;
			// i is shared by both loops: slots 0 to 8 go in the left grid, and 9 to 17 continue in
			// the right grid.
			for (;i<9;i++)
			{
				final int lv=i;
				FrameLayout g=new FrameLayout(activity);
				xing.addView(g);
				Saves.setwgw(activity,g,0.07f,0.07f,0.01f,0.01f);
				FrameLayout g2=new FrameLayout(activity);
				g.addView(g2);
				Saves.setFraw(activity,g2,0.066f,0.066f,0.002f,0.002f);
				g.setBackground(back);

				FrameLayout gem=new FrameLayout(activity);
				g.addView(gem);
				Saves.setFraw(activity,gem,0.05f,0.05f,0.01f,0.01f);

				TextView text=new TextView(activity);
				g.addView(text);
				Saves.setFraw(activity,text,0.07f,0.025f,0.004f,0.004f);
				text.setTextSize(8);
				text.setTypeface(activity.qiang);
				text.setTextColor(0xff621c2b);
				// Slots at or past pet.gem.length are locked. For example, with length 5, slot 5
				// shows "30级后开启" when tapped. An unlocked empty slot gets no text and no handler.
				if (i>=pet.gem.length)
				{
					g.setBackground(lock);
					final String str=jc[lv]+"级后开启";
					gem.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View p1)
							{
								new toast(activity, str, R.drawable.toast).start();
							}
						});
				}
				else if (pet.gem[i] != null)
				{
					// Stored levels start at 0, so level 0 is shown as Lv1.
					text.setText("Lv" + (pet.gem[i].level + 1));
					// Two levels share a frame: levels 0 and 1 use itp[0], and levels 2 and 3 use
					// itp[1].
					g2.setBackground(activity.itp[pet.gem[i].level / 2]);
					// The local FrameLayout named gem hides the field, so this.gem is needed to
					// reach the gem table.
					gem.setBackgroundResource(activity.img(this.gem[pet.gem[i].id].image));
					gem.setOnTouchListener(new onTouchMove());
					gem.setOnClickListener(new onGemClick(i, false));
				}	
			}
			final GridLayout xing2=new GridLayout(activity);
			xing2.setColumnCount(3);
			l5.addView(xing2);
			Saves.setFraw(activity,xing2,0.24f,0.24f,0.42f,0.03f);
			for (;i<18;i++)
			{
				final int lv=i;
				FrameLayout g=new FrameLayout(activity);
				xing2.addView(g);
				Saves.setwgw(activity,g,0.07f,0.07f,0.01f,0.01f);
				FrameLayout g2=new FrameLayout(activity);
				g.addView(g2);
				Saves.setFraw(activity,g2,0.066f,0.066f,0.002f,0.002f);
				g.setBackground(back);

				FrameLayout gem=new FrameLayout(activity);
				g.addView(gem);
				Saves.setFraw(activity,gem,0.05f,0.05f,0.01f,0.01f);

				TextView text=new TextView(activity);
				g.addView(text);
				Saves.setFraw(activity,text,0.07f,0.025f,0.004f,0.004f);
				text.setTextSize(8);
				text.setTypeface(activity.qiang);
				text.setTextColor(0xff621c2b);
				if (i>=pet.gem.length)
				{
					g.setBackground(lock);
					final String str=jc[lv]+"级后开启";
					gem.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View p1)
							{
								new toast(activity, str, R.drawable.toast).start();
							}
						});
				}
				else if (pet.gem[i] != null)
				{
					text.setText("Lv" + (pet.gem[i].level + 1));
					g2.setBackground(activity.itp[pet.gem[i].level / 2]);
					gem.setBackgroundResource(activity.img(this.gem[pet.gem[i].id].image));
					gem.setOnTouchListener(new onTouchMove());
					gem.setOnClickListener(new onGemClick(i, false));
				}	
			}
		}
	}

}
