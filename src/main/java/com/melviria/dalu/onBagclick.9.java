package com.melviria.dalu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class onBagclick implements View.OnClickListener{
	private roledata role;
	

	MainActivity self;
	private AlertDialog dg;
	public   GetBag getbag;
	SaveItem sitem;
	private int id;


	private class qianghua implements View.OnClickListener{

		private class zhufuqianghua implements View.OnClickListener{
			private StrokeTextView tx;
			private LinearLayout l1;
			private LinearLayout l2;
			private LinearLayout l3;

			zhufuqianghua(StrokeTextView tx,LinearLayout l1,LinearLayout l2,LinearLayout l3){
				this.tx=tx;
				this.l1=l1;
				this.l2=l2;
				this.l3=l3;
			}
			
			@Override
			public void onClick(View v) {
				//500毫秒内的重复点击不处理
				if(System.currentTimeMillis()>Saves.time+500)
				{
					Saves.time=System.currentTimeMillis();
					// The role and item table are reloaded on every click so the costs and counts
					// shown match the saved state, not the values from when the dialog opened.
					role=(roledata) Saves.getSave(null,"role",roledata.class);
					final SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);

					// In the storage scene the item is re-read from the table by uid, otherwise
					// from the equipped slot of the same type; the later up++ changes this fresh
					// object.
					if(Saves.sence.equals("储物"))
					{
						sitem=stb[sitem.uid];
					}
					else
					{
						sitem=role.geteq(sitem.type);
					}
					final Item[] item=(Item[]) Saves.getObj(self,"item",Item[].class);
					final Item st=getQtm(item,sitem.up);
					final int in=getQtn(sitem);
					final int mny=getQhMoney(sitem);
					final Item st1=getStm(item,sitem.up);
					final djingao dj=new djingao(self,"继续操作需要消耗"+Saves.GetColor(st.key,Saves.HtmlColor[st.quality.intValue()])+"*"+in+"、"+Saves.GetColor(st1.key,Saves.HtmlColor[st1.quality.intValue()])+"*1,星币*"+mny+"，是否继续?");
					dj.onCreate();
					dj.b1.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								// Materials and money are checked again at confirm time, because
								// the item table may have changed since the prompt was built.
								if(in<=Fun.getItemNum(stb,st.id)&&Fun.getItemNum(stb,st1.id)>=1&&role.money>=mny){
									dj.pop.dismiss();
									new DialogAnimation("qianghua",150).start();
									// sitem.up also indexes Saves.cgl, so enhancing stops once up
									// reaches the length of Saves.updata.
									if(sitem.up<Saves.updata.length)
									{
										new Thread(new Runnable(){
												@Override
												public void run() {
													try {
														// The worker sleeps so the 150 animation can play;
														// every view and role change is posted back to the
														// UI thread.
														Thread.sleep(2000);
														if(Fun.probability(Saves.cgl[sitem.up]))
														{
															self.runOnUiThread(new Runnable(){
																	@Override
																	public void run() {
																		// The level rises only on success, but money and
																		// materials are charged on both outcomes.
																		sitem.up++;
																		role.money=role.money-mny;
																		Fun.CostItemTable(stb,new int[]{st.id,st1.id},new int[]{in,1},getbag);
																		// The old fight value is kept before getAttribute so
																		// popThread gets the change, e.g. 1200 to 1350
																		// passes 150.
																		int fg=role.fight;
																		role.getAttribute();
																		new popThread(self,fg,role.fight-fg).start();

																		new toast(self,"强化成功!",R.drawable.toast).start();
																		setqianghua(l1);
																		setqianghuad1(l2,item,stb);
																		setqianghuad2(l3,item,stb);
																		tx.setText("+"+sitem.up);
																		if(Saves.sence.equals("角色")){
																		new Role(Fun.self).chuan();
																		}
																	}});
														}
														else
														{
															self.runOnUiThread(new Runnable(){
																	@Override
																	public void run() {
																		role.money=role.money-mny;
																		Fun.CostItemTable(stb,new int[]{st.id,st1.id},new int[]{in,1},getbag);
																		int fg=role.fight;
																		role.getAttribute();
																		new popThread(self,fg,role.fight-fg).start();
																		new toast(self,"强化失败!",R.drawable.toast).start();
																		setqianghua(l1);
																		setqianghuad1(l2,item,stb);
																		setqianghuad2(l3,item,stb);
																		tx.setText("+"+sitem.up);
																	}
																});
														}
													} catch (Exception e) {}
												}
											}).start();
									}
									else
									{
										new toast(self,"无法继续强化",R.drawable.toast).start();
									}
								}
								else
								{
									new toast(self,"强化材料不足",R.drawable.toast).start();
								}
							}
							
						});
				}
			}
	
		}
	}


	//出售
	private class chushou implements View.OnClickListener{
		int uid;
		int num;
		TextView t;
		chushou(int uid,TextView t){
			this.uid=uid;
			this.t=t;
		}
		chushou(int uid,int num){
			this.uid=uid;
			this.num=num;
		}
		@Override
		public void onClick(View v) {
			if(id==-1){
				if(t!=null){
					// parseInt throws on empty or non-numeric text, so the field must hold a plain
					// integer.
					num=Integer.parseInt(t.getText().toString());}
				final SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
				final djingao dj=new djingao(self,"出售"+Saves.GetColor(stb[uid].key,Saves.HtmlColor[stb[uid].quality])+"*"+num+",将获得"+num*stb[uid].price+"星币，是否继续?");
				dj.onCreate();
				dj.b1.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							dg.dismiss();
							dj.pop.dismiss();
							SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
							if(getbag!=null)
							{
								// A stack larger than the sale amount is reduced and saved here;
								// otherwise the slot is removed and num is capped at the stock,
								// e.g. 5 held and 8 asked pays for 5.
								if(stb[uid].number>num){
									role=(roledata) Saves.getSave(null,"role",roledata.class);
									int money=num*stb[uid].price;
									stb[uid].number=stb[uid].number-num;
									if(getbag!=null)
										getbag.setDrawable(stb);
									Saves.xie(stb,"item");
									role.money=role.money+money;
									role.getAttribute();
								}else{
									role=(roledata) Saves.getSave(null,"role",roledata.class);
									if(stb[uid].number<num){
										num=stb[uid].number;
									}
									int money=num*stb[uid].price;
									Fun.removeItem(stb,uid,getbag);
									role.money=role.money+money;
									role.getAttribute();
								}
							}
						}
					});
			}
		}
	}


	//合成
	private class hecheng implements View.OnClickListener{
		int uid;
		int num;
		TextView t;
		hecheng(int id,TextView t){
			this.uid=id;
			this.t=t;
		}
		hecheng(int id,int num){
			this.uid=id;
			this.num=num;
		}
		@Override
		public void onClick(View v) {
			if(id==-1){
				if(t!=null){
					num=Integer.parseInt(t.getText().toString());}
				final Item[] item=(Item[]) Saves.getObj(self,"item",Item[].class);
				final SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
				if(stb[uid].number>gethechengnum(stb[uid].key)){
					// Integer division drops the remainder, e.g. num 7 with a recipe of 3 gives n
					// 2 and uses 6; the product is the item at the next id.
					final int n=num/gethechengnum(stb[uid].key);
					final djingao dj=new djingao(self,"是否消耗"+Saves.GetColor(stb[uid].key,Saves.HtmlColor[stb[uid].quality])+"*"+gethechengnum(stb[uid].key)*n+"合成"+Saves.GetColor(item[stb[uid].id+1].key,Saves.HtmlColor[item[stb[uid].id+1].quality.intValue()])+"*"+n+"，是否继续?");
					dj.onCreate();
					dj.b1.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v)
							{
								dg.dismiss();
								dj.pop.dismiss();
								SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
								if(getbag!=null)
								{
									if(stb[uid].number>n*gethechengnum(stb[uid].key)){
										stb[uid].number=stb[uid].number-n*gethechengnum(stb[uid].key);
										Fun.addItem(item,stb,item[stb[uid].id+1].id,-1,n,-1,-1);
										if(getbag!=null)
											getbag.setDrawable(stb);
										Saves.xie(stb,"item");
									}else{
										int nn=n*gethechengnum(stb[uid].key);
										// When the stack cannot cover the full batch, only whole
										// batches from what is held are produced and the slot is
										// removed.
										int nm=stb[uid].number<nn?stb[uid].number:nn;
										Fun.addItem(item,stb,item[stb[uid].id+1].id,-1,nm/gethechengnum(stb[uid].key),-1,-1);
										Fun.removeItem(stb,uid,getbag);
									}
								}
							}
							});



				}
			}else{new toast(self,"物品数量不足无法合成",R.drawable.toast).start();}
		}
	}


	//收藏功能
	private class cans implements View.OnClickListener{
		int uid;
		cans(int uid){
			this.uid=uid;
		}
		@Override
		public void onClick(View v) {
			final SaveItem[] items=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
			Fun.cs[] cs=(Fun.cs[]) Saves.getSave(null,"cs",Fun.cs[].class);
			// A missing collection is created with 1000 empty slots and saved at once.
			if(cs==null){cs=new Fun.cs[1000];Saves.xie(cs,"cs");}
			int kid=-1;
			// The scan stops at the first null, so entries must stay packed from index 0.
			for(int sf=0;sf<cs.length;++sf){
				if(cs[sf]==null){break;}
				if(cs[sf].id==items[uid].learnSkill.intValue()){kid=sf;break;}
			}
			if(kid==-1){
				// If all slots are taken, nothing is stored and the dialog stays open.
				for(int sf=0;sf<cs.length;++sf){

					if(cs[sf]==null){
						dg.dismiss();
						Fun.cs cans=new Fun.cs(items[uid].learnSkill,items[uid].quality);
						cs[sf]=cans;
						Fun.removeItem(items,uid,getbag);
						new toast(self,"收藏成功",R.drawable.toast).start();
						Saves.xie(cs,"cs");
						return;
					}
				}
			
			}else{
			addcs(items,cs,kid,items[uid].quality);
			}

		}
		private void addcs(SaveItem[] its,Fun.cs[] cs,int kid,int qua){
			// data is indexed by quality; 1 marks that quality as already collected.
			if(cs[kid].data[qua]==1){
				new toast(self,"已收藏同名武技",R.drawable.toast).start();
			}else{dg.dismiss();
				cs[kid].data[qua]=1;
				Fun.removeItem(its,uid,getbag);
				new toast(self,"收藏成功",R.drawable.toast).start();
				Saves.xie(cs,"cs");
			}
		}
	}

}
