package com.melviria.dalu;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class battlefied {
	int mile;
	sprite[] spritetable;
	class sprite {
		class buff{
			int id;
	        String key;
	        int type;
	        int level;
	        int value;
	        int round;
	        int mround;

		}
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
				for(int j = 0;j<skill.length;j++){
					if(skill[j]==null){break;}
					// Both arrays are scanned only up to their first null entry.
					for(int i = 0;i<attribute.length;i++){
						if(attribute[i]==null){break;}
						switch (attribute[i].type){
							// Type 0 applies to every skill; the other skill types apply only
							// where the skill id equals the attribute id. value1 of 0 picks the
							// physical pair and any other value picks the inner pair.
							case 0:
								if(attribute[i].value1==0){
									// Percent bonus, for example value 20 turns 150 into 180.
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
									// Percent cut, for example Cd 10 with value 30 becomes 7; a
									// value of 100 makes it 0.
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
								// Cases 12 and 13 sit inside the skill loop, so bfg and bfs grow
								// by value once for every non-null skill, with value1 as the array
								// index.
								bfg[attribute[i].value1]=bfg[attribute[i].value1]+attribute[i].value;
								break;
							case 13:
								bfs[attribute[i].value1]=bfs[attribute[i].value1]+attribute[i].value;
								break;
						}

					}
				}
			}
			public routine getRoutine(npc.npcskill srd){
				this.id=srd.id;
				this.image=rou[srd.id].image;
				this.level=srd.level;
				this.rlevel=srd.rlevel;
				this.ql=srd.quality;
				// skill is the template's own froms array, not a copy, so the scaling below
				// changes the objects held by rou[srd.id].
				Routine r = rou[srd.id];
				r.onCreateSkill(this.level,srd.rlevel,this.ql,self,skl);
				this.attribute=r.attribute;
				this.skill=r.froms;
				for(int i = 0;i<this.skill.length;i++){
					if(this.skill[i]==null){break;}
					// Values grow by 1.1 per level and are cut to int; outpow and inpow are also
					// multiplied by 100, so level 3 turns 2 into 266.
					this.skill[i].outpow=(int)(this.skill[i].outpow*Math.pow(1.1,this.level)*100);
					this.skill[i].phdan=(int)(this.skill[i].phdan*Math.pow(1.1,this.level));
					this.skill[i].inpow=(int)(this.skill[i].inpow*Math.pow(1.1,this.level)*100);
					this.skill[i].mgdan=(int)(this.skill[i].mgdan*Math.pow(1.1,this.level));
					this.skill[i].cost=(int)(this.skill[i].cost*Math.pow(1.1,this.level));
					this.skill[i].Hp=(int)(this.skill[i].Hp*Math.pow(1.1,this.level));
					this.skill[i].Mp=(int)(this.skill[i].Mp*Math.pow(1.1,this.level));
				}
				// Bonuses come after level scaling, so additive ones like xi and eb are not scaled
				// by level.
				getSkillAttribute();
				return this;
			}
			public routine getRoutine(Routine r,int id){
				this.id=r.id;
				this.uid=id;
		        this.image=r.image;
		        this.level=r.level;
		        this.rlevel=r.rlevel;
		        this.ql=r.quality;
		        // Each from is cloned, so the template's values are left unchanged; entries after
		        // the first null stay null, which matches the null stop in getSkillAttribute.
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
		ArrayList<buff> buff;
		PopupWindow pw;
		String image;
		int[] bfs;
		int[] bfg;

		class getState implements View.OnTouchListener{

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true keeps ACTION_UP coming to this listener so the popup can be
				// dismissed.
				if(event.getAction()==event.ACTION_DOWN){
					if(pw==null||!pw.isShowing()){
						pw = new PopupWindow(self);
						float w;
						final int[] c = new int[]{Color.BLUE,Color.RED};
						// The offset is half the popup width, moving it right for team 0 and left
						// for the other team.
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
									// team indexes a two-entry array, so it must be 0 or 1; the
									// same holds for buff type at c.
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
										// A round of -1 marks a buff with no end.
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

		String key;
		LinearLayout view;
		routine[] routine;

		int Hp;
		int Mp;
		int team;
		int eb;
	}
	Skill[] skl;
	MainActivity self;
	Routine[] rou;
	skillAnimation[] skill;
	
	float MaxX;
	int index=0;
	boolean bl = false;
	boolean sb = false;
	int len;
	float X;

	public class BattleRun extends Thread{
		private boolean bf = true;

		@Override
		public void run() {
			// jiesuan runs before anything moves; if bl or sb is then set, no sprite advances this
			// turn.
			jiesuan();
			if(bl||sb){return;}
			getSpriteNowSpeed();
			try{
				while(bf){
					// Integer division: mile 1 sleeps 8 ms, 2 sleeps 4 ms, 3 sleeps 2 ms, and
					// anything above 8 sleeps 0.
					Thread.sleep(8/mile);
					// Only the first sprite in array order to reach the end takes the turn, so
					// ties go to the lower index; sprites with Hp at or below 0 do not advance.
					for (int i = 0; i < spritetable.length; i++) {
						if(spritetable[i]!=null&&spritetable[i].Hp>0){
							spritetable[i].speedmin+=spritetable[i].nowSpeed;
							// Fraction of the track covered, for example speedmin 300 with len
							// 1000 gives 0.3 and an x of X plus 0.3 of MaxX.
							final float p = (float)spritetable[i].speedmin/len;
							final FrameLayout ft = spritetable[i].sp;
							final float fx = X+MaxX*p;
							self.runOnUiThread(new Runnable(){
									public void run() {
										if(ft!=null&&ft.getParent()!=null){
											ft.setX(fx);
							
									}
								}
							});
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
	private class popItemShow extends Thread{
		PopupWindow pop;
		GridLayout wg;
		popItemShow(final ArrayList<SaveItem> sitem){
			self.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// The constructor posts the grid build before run posts any fade step, so
						// wg exists when they run.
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
						// Height also uses the width, so the popup is square.
						pop.setHeight((int)(Fun.self.getwidth()*0.6F));
						pop.showAtLocation(self.findViewById(R.id.hb),-1,(int)(self.getwidth()*0.2F),(int)(self.getheight()*0.15F));

					}
				}); 
		}
		@Override
		public void run(){
			try {
				// Alpha goes from 0.4 up by 0.03 twenty times to 1.0 over about a second, then
				// back to 0.4 before the popup closes.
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


}
