/*
 * Builds a dialog that lists the saved timed boss records three to a page. Each row shows an
 * animation, the boss's name and image, a countdown, a kill count, and a challenge button that
 * only works once the record's time has passed. Paging and dismissal call close() to flag the row
 * animations and countdowns before rows are rebuilt. The batch button waits for a getTime instance
 * to report a time. It then settles every due type-5 record with kills, reschedules it, pays 90%
 * of the money and experience with talent bonuses, rolls drops, and writes the pets, items,
 * records and role back to the saves.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

/**
 * BOSS列表对话框：分页显示BOSS，可传送挑战或一键结算收益
 */
public class BossDialog implements View.OnClickListener {
	/**
	 * Current page index. It is static, so every instance shares it and it survives closing and
	 * reopening the dialog. Page n covers records n*3 to n*3+2.
	 */
	static int ye;
	Dialog dialog;
	/**
	 * Records are read in order up to the first null entry, so the array acts as a null-terminated
	 * list.
	 */
	Saves.shua[] shua;
	Boss[] boss;
	/**
	 * The big and timeThread arrays have one slot per visible row (0 to 2), indexed by record
	 * index minus ye*3. close() assumes a timeThread entry exists wherever big is non-null.
	 */
	BigUI[] big;
	TimeThread[] timeThread;
	getTime gt;
	/**
	 * Sets the br and running flags on each filled slot. Slots are not cleared, so flags already
	 * set are simply set again on later calls.
	 */
	private void close(){
		for(int i=0;i<big.length;i++)
			if(big[i]!=null){
				big[i].br=true;
				timeThread[i].running=false;
			}
	}
	/**
	 * Confirms the teleport cost first. On OK, money must be strictly greater than the cost: with
	 * money 100 and cost 100, only the shortage toast appears. On success, both dialogs close, the
	 * money is deducted, the map id is stored, the map is built and the role is saved.
	 */
	private void gotoMap(final int id,final int money){
		final djingao dj=new djingao(Fun.self
				,"传送需消耗"+ Saves.GetColor("星币", Saves.HtmlColor[1])+"*"+money+",是否继续?");
		dj.onCreate();
		dj.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The role is re-read when the button is clicked, so the deduction applies to the
				// current saved money rather than a value captured when the dialog opened.
				roledata save=(roledata) Saves.getSave(null, "role", roledata.class);
				if(save.money>money){
					dj.pop.dismiss();
					dialog.dismiss();
					save.money-=money;
					save.map=id;
					getMap.create(Fun.self,Fun.self.face,save);
					Saves.xie(save,"role");
					Fun.setT(Fun.self,save);
				}else new toast(Fun.self, "星币不足",R.drawable.toast).start();
			}
		});
	}

	/**
	 * Linear search by id. Returns null when the boss table is absent or has no match; a null
	 * result makes the row's later field reads throw, and loadUI's catch stops the page there.
	 */
	private Boss getBossData(int id){
		if(boss!=null)
			for(int i=0;i<boss.length;i++)
				if(id==boss[i].id)return boss[i];
		return null;
	}

	/**
	 * Clears the container and adds up to three rows for page ye. The loop stops early at the
	 * first null record, so an all-null page shows nothing.
	 */
	private void loadUI(LinearLayout linear){
		try{
			linear.removeAllViews();
			Drawable jiazi=Fun.self.getDrawable(R.drawable.uijiazi);
			// The page bound is tested before shua[it] is read. An index past the array's end
			// throws, the outer catch takes it, and the rows already added stay.
			for(int it=ye*3;it<ye*3+3&&shua[it]!=null;it++){
				final Boss bs=getBossData(shua[it].id);
				FrameLayout lineajiazi=new FrameLayout(Fun.self);
				linear.addView(lineajiazi);
				Saves.setLw(Fun.self, lineajiazi, 0.7f, 0.19f, 0, 0.01f);
				lineajiazi.setBackground(jiazi);
				FrameLayout animation=new FrameLayout(Fun.self);
				lineajiazi.addView(animation);
				Saves.setFraw(Fun.self, animation, 0.13f, 0.13f, 0.01f, 0.04f);
				if(it<shua.length){
					big[it - ye * 3] = new BigUI(animation,bs.ani,100,Saves.sence);
					big[it - ye * 3].start();
					StrokeTextView text=new StrokeTextView(Fun.self,12,6);
					text.setTypeface(Fun.self.face);
					text.setoutTextColor(0xff532a27);
					text.setTextSize(12);
					text.setGravity(17);
					text.setTextColor(0xffff0000);
					text.setText(bs.key);
					lineajiazi.addView(text);
					Saves.setFraw(Fun.self, text, 0.14f, 0.04f, 0.26f, 0.028f);
					
					FrameLayout wupin=new FrameLayout(Fun.self);
					lineajiazi.addView(wupin);
					Saves.setFraw(Fun.self, wupin, 0.14f, 0.04f, 0.26f, 0.08f);
					wupin.setBackgroundResource(Fun.self.img(bs.image));

					StrokeTextView llg=new StrokeTextView(Fun.self,12,6);
					llg.setTypeface(Fun.self.face);
					llg.setoutTextColor(0xff532a27);
					llg.setTextSize(12);
					llg.setGravity(17);
					llg.setTextColor(0xffffffff);
					lineajiazi.addView(llg);
					Saves.setFraw(Fun.self, llg, 0.14f, 0.04f, 0.26f, 0.13f);
					// Record times are whole epoch seconds, the same unit used in the check below.
					timeThread[it-ye*3]=new TimeThread(llg,shua[it].time);
					timeThread[it-ye*3].start();

					StrokeTextView kuang=new StrokeTextView(Fun.self,12,6);
					kuang.setTypeface(Fun.self.face);
					kuang.setoutTextColor(0xff532a27);
					kuang.setTextSize(12);
					kuang.setGravity(17);
					kuang.setTextColor(0xffffffff);
					kuang.setText(""+shua[it].kill);
					lineajiazi.addView(kuang);
					Saves.setFraw(Fun.self, kuang, 0.14f, 0.04f, 0.54f, 0.028f);

					StrokeTextView cg=new StrokeTextView(Fun.self,12,6);
					cg.setTypeface(Fun.self.face);
					cg.setoutTextColor(0xff532a27);
					cg.setTextSize(12);
					cg.setGravity(17);
					cg.setTextColor(0xffffffff);
					cg.setText("999");
					lineajiazi.addView(cg);
					Saves.setFraw(Fun.self, cg, 0.14f, 0.04f, 0.54f, 0.08f);
					// After the record's time, the button gets the honganjiazi background and
					// opens gotoMap. Before it, the button gets the huianjiazi background and no
					// click listener.
					if((int)(System.currentTimeMillis()/1000)>shua[it].time){
						ImageButton fubentiaozhan=new ImageButton(Fun.self);
						lineajiazi.addView(fubentiaozhan);
						Saves.setFraw(Fun.self, fubentiaozhan, 0.28f,0.05f, 0.418f, 0.125f);
						fubentiaozhan.setBackgroundResource(R.drawable.honganjiazi);
						fubentiaozhan.setOnTouchListener(new Battle.buttontouch(Fun.self));
						fubentiaozhan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Passes the Boss entry's map as the destination and its time
								// field as the teleport cost.
								gotoMap(bs.map,bs.time);
							}
						});
					}else{
						ImageButton fubentiaozhan=new ImageButton(Fun.self);
						lineajiazi.addView(fubentiaozhan);
						Saves.setFraw(Fun.self, fubentiaozhan, 0.28f,0.05f, 0.418f, 0.125f);
						fubentiaozhan.setBackgroundResource(R.drawable.huianjiazi);
					}
				}
			}
		}catch(Exception e){}
	}
	
	@Override
	public void onClick(View p1) {
		// New slot arrays on each opening, so rows from an earlier opening are not reached by
		// close().
		big=new BigUI[3];
		timeThread=new TimeThread[3];
		shua=(Saves.shua[]) Saves.getSave(null,"shua", Saves.shua[].class);
		// No timed monster seen yet: no records, as Saves.getshuaTime starts them.
		if(shua==null) shua=new Saves.shua[1000];
		boss=(Boss[]) Saves.getObj(Fun.self, "boss", Boss[].class);
		// The dialog is shown first; its content is set right after, and the window size is
		// applied at the end of this method.
		dialog = new AlertDialog.Builder(Fun.self).show();
		LinearLayout chuangkou=new LinearLayout(Fun.self);
		chuangkou.setOrientation(LinearLayout.VERTICAL);
		chuangkou.setBackgroundResource(R.drawable.beijng);
		dialog.setContentView(chuangkou);
		final LinearLayout line=new LinearLayout(Fun.self);
		line.setOrientation(LinearLayout.VERTICAL);
		chuangkou.addView(line);
		Saves.setLw(Fun.self, line, 0.7f, 0.6f, 0.025f, 0.15f);
		loadUI(line);
		LinearLayout fanye=new LinearLayout(Fun.self);
		chuangkou.addView(fanye);
		ImageButton c=new ImageButton(Fun.self);
		fanye.addView(c);
		Saves.setLw(Fun.self, c, 0.055f, 0.055f, 0.06f, 0.008f);
		c.setOnTouchListener(new Battle.buttontouch(Fun.self));
		final TextView yema=new TextView(Fun.self);
		fanye.addView(yema);
		Saves.setLw(Fun.self, yema, 0.25f, 0.045f, 0.015f, 0.012f);
		yema.setTypeface(Fun.self.face);
		yema.setTextColor(0xffffffff);
		yema.setTextSize(12);
		yema.setGravity(17);
		yema.setText("第"+(ye+1)+"页");
		c.setBackgroundResource(R.drawable.fanyezuo);
		ImageButton d=new ImageButton(Fun.self);
		fanye.addView(d);
		Saves.setLw(Fun.self, d, 0.055f, 0.055f, 0.015f, 0.008f);
		d.setBackgroundResource(R.drawable.fanyeyou);
		d.setOnTouchListener(new Battle.buttontouch(Fun.self));
		c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				if(ye>0){
					ye--;
					yema.setText("第"+(ye+1)+"页");
					close();
					loadUI(line);
				}
			}});
		d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				// Moving forward is allowed while the current page's first record exists.
				if(shua[ye*3]!=null){
					ye++;
					yema.setText("第"+(ye+1)+"页");
					close();
					loadUI(line);
				}
			}});
		ImageButton piliang=new ImageButton(Fun.self);
		fanye.addView(piliang);
		Saves.setLw(Fun.self, piliang, 0.2f, 0.055f, 0.06f, 0.01f);
		piliang.setBackgroundResource(R.drawable.yijiantiao);
		piliang.setOnTouchListener(new Battle.buttontouch(Fun.self));
		// The batch settlement is the Runnable passed to guanggaoDialog, which is installed below
		// as the batch button's click listener.
		guanggaoDialog gg=new guanggaoDialog(new Runnable() {
				@Override
				public void run() {
					final ArrayList<SaveItem> ast=new ArrayList<SaveItem>();
					gt=new getTime();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 超时后重新获取时间并重试
							while(true){
								int times=0;
								while(true){
									times++;
									try{
										Thread.sleep(100);
										// From here on, gt.time is the current time used for every
										// comparison and reschedule; the device clock is not used.
										if(gt.time>0){
											dialog.dismiss();
											// Reloaded from storage so settlement works on the
											// saved records, not the copy loaded when the dialog
											// opened.
											Saves.shua[] Boss=(Saves.shua[]) Saves.getSave(null, "shua", Saves.shua[].class);
											if(Boss==null) Boss=new Saves.shua[1000];
											roledata roledata=(roledata) Saves.getSave(null, "role", roledata.class);
											Item[] item=(Item[]) Saves.getObj(Fun.self, "item", Item[].class);
											Battle[] battle=(Battle[]) Saves.getObj(Fun.self, "battle", Battle[].class);
											int bexp=0;
											int bmoney=0;
											petdata[] pet=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
											// Only records that are due, are type 5 and have at
											// least one kill are settled; the others are saved
											// unchanged.
											for(int i=0;i<Boss.length&&Boss[i]!=null;i++){
												if(gt.time>Boss[i].time){
													if(Boss[i].type==5&&Boss[i].kill>0){
														Battle ck=null;
														// Maps the record to its battle through the Boss
														// entry's uid. If no Boss matches, ck stays null,
														// the next line throws, and the catch ends the
														// thread with nothing written.
														for(Boss c:boss)
															if(c.id==Boss[i].id){
																ck=battle[c.uid];
																break;
															}
														// Reschedule example: gt.time 1000 and a battle time
														// of 3600 give a new time of 4600.
														Boss[i].time=gt.time+ck.time;
														// The talent bonus comes before the 90% cut: money
														// 1000 with talent[12] set becomes 1080, then
														// (int)(972.0) = 972.
														bmoney+=(int)(getDropmoney(roledata.talent,ck.drop.money)*0.9f);
														bexp+=(int)(getDropexp(roledata.talent,ck.drop.exp)*0.9f);
														// The Drop constructor only appends rolled items to
														// ast; the Drop object itself is discarded.
														new Drop(ck.drop,item,ast,roledata);
													}
													}}
											for(int i=0;i<pet.length&&pet[i]!=null;i++){
												// Each pet with eq==1 gets the full accumulated
												// experience once, after all records have been
												// summed.
												if(pet[i].eq==1)pet[i].addExp(bexp,roledata);
											}
											Saves.xie(pet, "pet");
											SaveItem[] ja=(SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
											// Merges the rolled items and the totals into the
											// loaded item table and role before both are written
											// below.
											Fun.addItemTable(ja,ast,bmoney,bexp,roledata);
											Saves.xie(Boss,"shua");
											Saves.xie(ja,"item");
											Saves.xie(roledata,"role");
											Fun.setT(Fun.self,roledata);
											final int money=bmoney;
											final int exp=bexp;
											// This code runs on a background thread, so the result
											// dialog is posted to the UI thread.
											Fun.self.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													new getItemDialog(ast,money,exp,0);
												}
											});
											return;
										}
										if(times>=30){
											gt.dialog.dismiss();
											gt=new getTime();
											new toast(Fun.self,"网络连接失败，正在准备重连",R.drawable.toast).start();
											break;
										}
									}
									catch (Exception e){
										return;
									}
								}
							}
						}
					}).start();
				}
		},5);
		gg.text="一键挑战所有成功挑战的BOSS，直接结算收益，收益为正常挑战90%";
		piliang.setOnClickListener(gg);
		android.view.WindowManager.LayoutParams layoutParams = dialog
				.getWindow().getAttributes();
		// Both dimensions are fractions of the screen width: 0.75 for width and 0.85 for height.
		layoutParams.width =(int) (Fun.self.getwidth() * 0.75f);
		layoutParams.height =  (int)(Fun.self.getwidth() * 0.85f);
		dialog.getWindow().setAttributes(layoutParams); 
		// Dismissing the dialog, including during batch settlement, flags the running row
		// animations and countdowns through close().
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface p1) {
					BossDialog.this.close();
				}});
	}

	/**
	 * Each drop entry rolls with its probability times (diao+90)/100; diao 10 gives a factor of
	 * 1.0, diao 30 gives 1.2. Id -1 gives a skill book, -2 and -3 give items of type 25 and 26, -4
	 * gives a random gem, ids of 10000 and up give pet id-10000, and other ids index the item
	 * table.
	 */
	private class Drop{
		int exp;
		int money;
		/**
		 * Each item with the matching type and level rolls on its own with probability
		 * (item.pro+1)*pro. The quantity is uniform over dnb[0] to dnb[1] inclusive: dnb {2,5}
		 * gives nextInt(4)+2, which is 2 to 5.
		 */
		private void addcItem(Item[] item,ArrayList<SaveItem> ja,int type,int level,int[] dnb,double pro){
			Random random=new Random();
			for(int pp=0;pp<item.length;pp++){
				if(item[pp].type!=type)continue;
				if(item[pp].level!=level)continue;
				if(Fun.probability((item[pp].pro+1.0)*pro))
					ja.add(item[pp].getItem(random.nextInt(dnb[1]-dnb[0]+1)+dnb[0],-1,-1,-1));
			}
		}
		Drop(Battle.Drop drop,Item[]item,ArrayList<SaveItem> ja,roledata roledata){
			int jb=roledata.jing;
			int diaoluo=roledata.diao;
			if(drop.item!=null)
				for(int c=0;c<drop.item.length;c++){
					if(Fun.probability(drop.item[c].probability*(diaoluo+90.0)/100.0))
						if(drop.item[c].id==-1){
							ja.add(new SaveItem().getInskillBook(drop.item[c].level, drop.item[c].quality));
						}else if(drop.item[c].id==-2){
							// For -2 and -3, the entry's chance gates the whole group, and then
							// pro is scaled again by the same factor for each item.
							addcItem(item,ja,25,drop.item[c].level,drop.item[c].dnb,drop.item[c].pro*(diaoluo+90.0)/100.0);
						}else if(drop.item[c].id==-3){
							addcItem(item,ja,26,drop.item[c].level,drop.item[c].dnb,drop.item[c].pro*(diaoluo+90.0)/100.0);
						}else if(drop.item[c].id==-4){
							int u=new Random().nextInt(Gem.uid.length);
							ja.add(item[Gem.uid[u]].getItem(drop.item[c].number, drop.item[c].level,drop.item[c].quality,-1));
						}else if(drop.item[c].id>=10000){
							ja.add(new SaveItem().getPetItem(drop.item[c].id-10000,drop.item[c].quality,drop.item[c].number,Fun.self));
						}else
							ja.add(item[drop.item[c].id].getItem(drop.item[c].number,drop.item[c].level,drop.item[c].quality,-1));
				}
		}
	}
	/**
	 * talent[13] adds 8%, truncated toward zero: 125 becomes (int)135.0 = 135.
	 */
	private int getDropexp(boolean[] tt,int exp){
		if(tt[13]){
			return (int)(exp*1.08f);
		}
		return exp;
	}

	/**
	 * talent[12] does the same for money: 50 becomes (int)54.0 = 54.
	 */
	private int getDropmoney(boolean[] tt,int m){
		if(tt[12]){
			return (int)(m*1.08f);
		}
		return m;
	}

	/**
	 * A static boss entry from the "boss" object file. uid indexes the battle table, map is the
	 * teleport destination, and time is also used as the teleport cost.
	 */
	static class Boss {
		int id;
		String key;
		String image;
		String ani;
		int time;
		int uid;
		int map;
	}
}
