package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Pet {
	static class fangsheng implements View.OnClickListener {

		private int index;

		fangsheng(int i) {

			index = i;
		}

		@Override
		public void onClick(View p1) {

			final petdata[] pt=(petdata[])Saves.getSave(null,"pet",petdata[].class);
					final djingao dj=new djingao(Fun.self,"确认放生"+pt[index].name+"吗?");
			dj.onCreate();
			dj.b1.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View p1) {
						
						dj.pop.dismiss();
						// A pet whose eq is nonzero is refused, and the save is left unchanged.
						if(pt[index].eq==0){
						pt[index]=null;
						// shift the remaining pets up one slot
						for(int i=index;i<pt.length;i++){
							if(i<pt.length-1)pt[i]=pt[i+1];
							else pt[i]=null;
						}
						Saves.xie(pt,"pet");
						new toast(Fun.self,"放生成功",R.drawable.toast).start();
							loadleft(Fun.self);}else{
								new toast(Fun.self,"无法放生出战中的宠物",R.drawable.toast).start();
							}
					}
				});
		}

	}
	static class onPetClick implements View.OnClickListener {

		LinearLayout petDetail;
		LinearLayout petList;
		int index;
		MainActivity self;

		onPetClick(LinearLayout _detail, LinearLayout _list, int i, MainActivity s) {
			index = i;
			petList = _list;
			petDetail = _detail;
			self = s;
		}

		@Override
		public void onClick(View p1) {
			Drawable wei=self.getDrawable(R.drawable.petwei);
			Drawable xuan=self.getDrawable(R.drawable.petxuan);
			petdata[] pets=(petdata[])Saves.getSave(null,"pet",petdata[].class);
			// Backgrounds are reset for at most the first 10 rows, so getChildAt here is never
			// asked for an index above 9.
			for(int i=0;i<pets.length;i++){
				if(i<10)petList.getChildAt(i).setBackground(wei);
			}
			petList.getChildAt(index).setBackground(xuan);

			loadright(self, pets, index, petDetail);

		}

	}
	static class beidong implements View.OnClickListener {

		int index;
		int index1;
		Dialog dialog;

		beidong(int index1, int index2) {

			index = index1;
			this.index1 = index2;
		}

		@Override
		public void onClick(View p1) {
			// Any exception while building the dialog ends the click without a message.
			try{
			// Clicks are handled only when more than 800 ms have passed since Saves.time.
			if (Saves.time + 800 < System.currentTimeMillis()) {
				// num and lew are indexed by skill level, so the level must be 0–4. Level 0 shows
				// a need of 5, level 3 a need of 200.
				int[] num={5,20,50,200,999};
				final SaveItem[] saves = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
				final Item[] itemdata = (Item[])Saves.getObj(Fun.self, "item", Item[].class);
				final PetInskillJson[] skills =(PetInskillJson[]) Saves.getObj(Fun.self, "petinskill", PetInskillJson[].class);
				String[] lew={"I","II","III","IV","V"};
				petdata[] pet=(petdata[])Saves.getSave(null,"pet",petdata[].class);
				final petdata pets=pet[index];
				// The skill is rebuilt from its template at its stored level. This copy is what
				// the dialog shows and what is written back.
				pets.inskill[index1]=skills[pets.inskill[index1].id].onCreate(pets.inskill[index1].level);
				
				dialog = new AlertDialog.Builder(Fun.self).show();
				FrameLayout panel=new FrameLayout(Fun.self);
				Saves.setback(panel,R.drawable.beidongjiemian);
				FrameLayout item=new FrameLayout(Fun.self);
				panel.addView(item);
				
				Saves.setFraw(Fun.self,item,0.15f,0.15f,0.02f,0.115f);
				item.setBackgroundResource(Fun.self.img(pets.inskill[index1].image));
				FrameLayout text=new FrameLayout(Fun.self);
				item.addView(text);
				text.setBackgroundResource(R.drawable.item);
				final TextView petname=new TextView(Fun.self);
				panel.addView(petname);
				petname.setTypeface(Fun.self.face);
				petname.setTextSize(18);
				petname.setTextColor(0xff621c2b);
				petname.setText(skills[pets.inskill[index1].id].key);
				TextView goods=new TextView(Fun.self);
				panel.addView(goods);
				goods.setTypeface(Fun.self.face);
				goods.setTextColor(0xff621c2b);
				goods.setTextSize(12);
				goods.setText(Fun.getItemNum(saves,pets.inskill[index1].use)+"/"+num[pets.inskill[index1].level]);
				Saves.setFraw(Fun.self,petname,0.2f,0.05f,0.19f,0.108f);
				Saves.setFraw(Fun.self,goods,0.2f,0.05f,0.50f,0.108f);
				TextView level=new TextView(Fun.self);
				panel.addView(level);
				level.setTextSize(15);
				level.setTextColor(0xffffffff);
				level.setTypeface(Fun.self.face);
				level.setText(lew[pets.inskill[index1].level]);
				Saves.setFraw(Fun.self,level,0.2f,0.05f,0.296f,0.108f);
				FrameLayout pic=new FrameLayout(Fun.self);
				panel.addView(pic);
				Saves.setFraw(Fun.self,pic,0.06f,0.06f,0.62f,0.108f);
				TextView info=new TextView(Fun.self);
				panel.addView(info);
				info.setTypeface(Fun.self.face);
				info.setTextSize(16);
				info.setTextColor(0xff621c2b);
				Saves.setFraw(Fun.self,info,0.4f,0.1f,0.19f,0.166f);
				info.setText(pets.inskill[index1].getInfo());
				Button shengji=new Button(Fun.self);
				panel.addView(shengji);
				Saves.setFraw(Fun.self,shengji,0.12f,0.054f,0.570f,0.160f);
				shengji.setPadding(0,0,0,0);
				shengji.setTypeface(Fun.self.face);
				shengji.setTextColor(0xffffffff);
				shengji.setText("升级");
				shengji.setBackgroundResource(R.drawable.qita);
				shengji.setOnTouchListener(new Battle.buttontouch(Fun.self));
				shengji.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Upgrades stop at level 4. Going from level 3 costs 200 items, so the
							// 999 entry is shown but never spent here.
							if(pets.inskill[index1].level<4){
							final int[]needs={5,20,50,200,999};	
							final int t=pets.inskill[index1].use;
							int cos=0;
							// A null quality falls back to colour entry 0.
							if(itemdata[t].quality!=null)
								cos=itemdata[t].quality;
							final djingao dj=new djingao(Fun.self,"继续升级需要消耗"+Saves.GetColor(itemdata[t].key,Saves.HtmlColor[cos])+"*"+needs[pets.inskill[index1].level]+",是否继续?");
							dj.onCreate();
							dj.b1.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View p1) {
									
									dj.pop.dismiss();
									// The item and pet saves are read again at confirm time, so
									// the count check uses current amounts rather than those from
									// when the dialog opened.
									SaveItem[] item=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
									final petdata[] petsave =(petdata[])Saves.getSave(null,"pet",petdata[].class);
									int[] num={5,20,50,200,999};
									int j=Fun.getItemNum(item,petsave[index].inskill[index1].use);
								if(j>=num[petsave[index].inskill[index1].level]){
									dialog.dismiss();
									// Items are deducted first, then the skill is rebuilt from its
									// template at level + 1.
									Fun.CostItem(item,petsave[index].inskill[index1].use,num[petsave[index].inskill[index1].level],null);
									PetinSkill skill=petsave[index].inskill[index1];
									final PetInskillJson[] skills =(PetInskillJson[]) Saves.getObj(Fun.self, "petinskill", PetInskillJson[].class);
									petsave[index].inskill[index1]=skills[skill.id].onCreate(skill.level+1);
									final	LinearLayout petdetail = (LinearLayout) Fun.self.findViewById(R.id.beibao);
									// The detail panel is the third child of the beibao layout.
									LinearLayout pe=(LinearLayout)petdetail.getChildAt(2);
									petsave[index].getAttribute();
									loadright(Fun.self,petsave,index, pe);
									new toast(Fun.self,"升级成功",R.drawable.toast).start();
								}else{
									
									new toast(Fun.self,"物品数量不足",R.drawable.toast).start();
								}
									}

								
							});
							}else{
								new toast(Fun.self,"已升到满级",R.drawable.toast).start();
							}
							}
						});
					Button chushou=new Button(Fun.self);
				panel.addView(chushou);
				Saves.setFraw(Fun.self,chushou,0.12f,0.054f,0.570f,0.220f);
				chushou.setPadding(0,0,0,0);
				chushou.setTypeface(Fun.self.face);
				chushou.setTextColor(0xffffffff);
				chushou.setText("遗忘");
				chushou.setBackgroundResource(R.drawable.chushou);
				chushou.setOnTouchListener(new Battle.buttontouch(Fun.self));
				chushou.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View p1) {
							
							final djingao dj=new djingao(Fun.self,"确定要遗忘这个技能吗?");
							dj.onCreate();
							dj.b1.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View p1) {

										dj.pop.dismiss();
										dialog.dismiss();
										int t=index1;
										final petdata[] petsave =(petdata[])Saves.getSave(null,"pet",petdata[].class);
										// shift the following skills up one slot
										while(t<7-1){
											petsave[index].inskill[t]=petsave[index].inskill[t+1];
											t++;}
										petsave[index].inskill[6]=null;
										final	LinearLayout petdetail = (LinearLayout) Fun.self.findViewById(R.id.beibao);
										LinearLayout pe=(LinearLayout)petdetail.getChildAt(2);
										petsave[index].getAttribute();
										loadright(Fun.self, petsave, index, pe);
										new toast(Fun.self,"遗忘成功",R.drawable.toast).start();
										
									}
								});
							
						}
					});

					
						
				dialog.setContentView(panel);
			
					pic.setBackgroundResource(Fun.self.img(itemdata[pets.inskill[index1].use].image));
				WindowManager.LayoutParams params =
					dialog.getWindow().getAttributes();
				// Both sizes come from the screen width. A width of 1000 gives a 700 × 300 dialog.
				params.width = (int)(Fun.self.getwidth() * 0.7f);
				params.height = (int)(Fun.self.getwidth() * 0.3f);

				dialog.getWindow().setAttributes(params);
				Saves.xie(pet,"pet");
			}}catch(Exception e){
			}
		}
	}

}
