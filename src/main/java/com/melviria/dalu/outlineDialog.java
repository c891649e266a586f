/*
 * Shows, on the UI thread, a non-cancellable offline-reward dialog in place of a previous one. It
 * lists the items in outline.sit, the money and experience from outlineMap scaled by the role's
 * talent, and the offline time. Two buttons claim the rewards: the plain one claims the amounts as
 * shown, and the other goes through guanggaoDialog and raises money and experience by half before
 * the talent scaling. Each claim resets lixiantime, adds the rewards to a role record loaded again
 * at click time, recomputes attributes and starts popThread with the old fight value and its
 * change.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class outlineDialog {
	/**
	 * Set only once the posted runnable runs, so it stays null until then; both claim handlers
	 * dismiss it.
	 */
	Dialog dialog;

	outlineDialog(final Fun.outLine outline, final int time,final Dialog previous) {
		// Loaded once at construction; its talent and lixiantime decide every number shown and the
		// talent used in both claims.
		final roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
		Fun.self.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The caller must pass a non-null dialog; it is closed before the new one opens.
				previous.dismiss();
				// show() runs before any content exists; setContentView below replaces the
				// builder's default view.
				dialog = new AlertDialog.Builder(Fun.self).show();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				LinearLayout l=new LinearLayout(Fun.self);
				l.setOrientation(LinearLayout.VERTICAL);
				l.setBackgroundResource(R.drawable.lixianhuoqu);
				StrokeTextView title=new StrokeTextView(Fun.self,18,8);
				l.addView(title);
				Saves.setLw(Fun.self,title,0.6f,0.075f,0.02f,0.025f);
				title.setTypeface(Fun.self.face);
				title.setTextSize(18);
				title.setGravity(Gravity.CENTER);
				title.setoutTextColor(0xff621c2b);
				title.setTextColor(0xffffffff);
				title.setText("离线收益");
				ScrollView sv=new ScrollView(Fun.self);
				l.addView(sv);
				sv.setVerticalScrollBarEnabled(false);
				Saves.setLw(Fun.self,sv,0.56f,0.44f,0.04f,0f);
				LinearLayout ll=new LinearLayout(Fun.self);
				sv.addView(ll);
				ll.setOrientation(LinearLayout.VERTICAL);
				LinearLayout li=new LinearLayout(Fun.self);
				ll.addView(li);
				Saves.setLw(Fun.self,li,0.56f,0.1f,0f,0.01f);
				// Index of the row that li currently points to.
				int id=0;
				// five items per row
				for(int i=0;i<outline.sit.size()&& outline.sit.get(i)!=null;i++){
					// A new row starts each time i/5 passes id, e.g. at i = 5 (row 1) and i = 10
					// (row 2). The loop also stops at the first null entry.
					if(i/5>id){
						li=new LinearLayout(Fun.self);
						ll.addView(li);
						Saves.setLw(Fun.self,li,0.56f,0.1f,0f,0.01f);
						id++;
					}
					FrameLayout fr=new FrameLayout(Fun.self);
					li.addView(fr);
					Saves.setLw(Fun.self,fr,0.1f,0.1f,0.01f,0f);
					// The item's quality is an index into Fun.self.itp, so it must lie within that
					// array.
					fr.setBackground(Fun.self.itp[outline.sit.get(i).quality]);
					FrameLayout itm=new FrameLayout(Fun.self);
					fr.addView(itm);
					itm.setBackground(Fun.self.itm);
					FrameLayout imh=new FrameLayout(Fun.self);
					fr.addView(imh);
					Saves.setFraw(Fun.self,imh,0.072f,0.072f,0.014f,0.014f);
					imh.setBackgroundResource(Fun.self.img(outline.sit.get(i).image));
					imh.setOnTouchListener(new View . OnTouchListener(){

							@Override
							public boolean onTouch(View v, MotionEvent e) {
								// Only the down action enlarges the icon and plays the sound; any
								// other action, moves included, resets the scale.
								if(e.getAction() ==MotionEvent. ACTION_DOWN){
									v.setScaleX(1.2f);
									v.setScaleY(1.2f);
									Fun.playSound(Fun.self, R.raw.itdj);
								}else{
									v.setScaleX(1f);
									v.setScaleY(1f);
								}	
								return false;
							}
						});
					// Clicks on the icon go to an onBagclick built for this item.
					imh.setOnClickListener(new onBagclick(Fun.self,outline.sit.get(i),-1,false,null));
					TextView t=new TextView(Fun.self);
					fr.addView(t);
					Saves.setFraw(Fun.self,t,0.09f,0.03f,0f,0.066f);
					t.setTypeface(Fun.self.face);
					t.setTextSize(8);
					t.setGravity(Gravity.RIGHT);
					// The item count is drawn right-aligned along the bottom of the tile.
					t.setText(""+outline.sit.get(i).number);
				}
				LinearLayout lma=new LinearLayout(Fun.self);
				l.addView(lma);
				Saves.setLw(Fun.self,lma,0.54f,0.045f,0.05f,0f);
				TextView tma=new TextView(Fun.self);
				lma.addView(tma);
				Saves.setLw(Fun.self,tma,0.3f,0.045f,0f,0f);
				tma.setTypeface(Fun.self.face);
				tma.setTextColor(0xffffffff);
				tma.setText("星币收益");
				TextView tm=new TextView(Fun.self);
				lma.addView(tm);
				tm.setTypeface(Fun.self.face);
				// Uses the same getDropmoney call as the plain claim, so the shown value matches
				// what that button adds.
				tm.setText(""+outlineMap.getDropmoney(role.talent, outline.money));
				LinearLayout le=new LinearLayout(Fun.self);
				l.addView(le);
				Saves.setLw(Fun.self,le,0.54f,0.045f,0.05f,0f);
				TextView itx=new TextView(Fun.self);
				le.addView(itx);
				Saves.setLw(Fun.self,itx,0.3f,0.045f,0f,0f);
				itx.setTypeface(Fun.self.face);
				itx.setTextColor(0xffffffff);
				itx.setText("经验收益");
				TextView it=new TextView(Fun.self);
				le.addView(it);
				it.setTypeface(Fun.self.face);
				it.setText(""+outlineMap.getDropexp(role.talent, outline.exp));
				// Rows added to l after this call still appear, because l is the content view
				// itself.
				dialog.setContentView(l);
				LinearLayout lma2=new LinearLayout(Fun.self);
				l.addView(lma2);
				Saves.setLw(Fun.self,lma2,0.54f,0.045f,0.05f,0f);
				tma=new TextView(Fun.self);
				lma2.addView(tma);
				Saves.setLw(Fun.self,tma,0.3f,0.045f,0f,0f);
				tma.setTypeface(Fun.self.face);
				tma.setTextColor(0xffffffff);
				tma.setText("离线时长");
				tm=new TextView(Fun.self);
				lma2.addView(tm);
				tm.setTypeface(Fun.self.face);
				// offline minutes, capped at eight hours
				int lixiantime=(time- role.lixiantime) / 60;
				if (lixiantime > 480) {
					lixiantime = 480;
				}
				// For example, 150 minutes shows as 2时30分; the cap limits the display to 8时0分.
				tm.setText(lixiantime / 60 + "时" + (lixiantime - lixiantime / 60 * 60) + "分");
				TextView tme=new TextView(Fun.self);
				l.addView(tme);
				Saves.setLw(Fun.self,tme,0.56f,0.045f,0.04f,0f);
				tme.setTypeface(Fun.self.face);
				tme.setTextColor(0xff621c2b);
				tme.setTextSize(10.8f);
				tme.setText("*高级领取可额外获取50%的星币、经验奖励");
				LinearLayout lm=new LinearLayout(Fun.self);
				l.addView(lm);
				Button btn = new Button(Fun.self);
				lm.addView(btn);
				Saves.setLw(Fun.self, btn, 0.2f, 0.05f, 0.04f, 0f);
				btn.setPadding(0, 0, 0, 0);
				btn.setTextSize(12);
				btn.setTextColor(Color.WHITE);
				btn.setTypeface(Fun.self.face);
				btn.setText("普通领取");
				btn.setBackgroundResource(R.drawable.putonglingqu);
				btn.setOnTouchListener(new Battle.buttontouch(Fun.self));
				btn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							roledata save=(roledata)Saves.getSave(null,"role",roledata.class);
							// The fight value is taken before the rewards so popThread receives
							// both the old value and the gain.
							int j=save.fight;
							// Resetting the offline timestamp keeps the same period from being
							// claimed again.
							save.lixiantime=0;
							// The amounts use the talent from the record loaded at construction,
							// while the rewards go into the reloaded save.
							Fun.addItemTable(outline.sit,outlineMap.getDropmoney(role.talent, outline.money),outlineMap.getDropexp(role.talent, outline.exp),save);
							save.getAttribute();
							popThread pt=new popThread(Fun.self,j,save.fight-j);
							pt.start();
						}							
					});
				Button bt2 = new Button(Fun.self);
				lm.addView(bt2);
				Saves.setLw(Fun.self, bt2, 0.2f, 0.05f, 0.16f, 0f);
				bt2.setPadding(0, 0, 0, 0);
				bt2.setTextSize(12);
				bt2.setTextColor(Color.WHITE);
				bt2.setTypeface(Fun.self.face);
				bt2.setText("高级领取");
				bt2.setBackgroundResource(R.drawable.gaojilingqu);
				bt2.setOnTouchListener(new Battle.buttontouch(Fun.self));
				// The claim runs only through guanggaoDialog, which receives the runnable and the
				// value 5.
				bt2.setOnClickListener(new guanggaoDialog(new Runnable(){

							@Override
							public void run() {
								dialog.dismiss();
								roledata save=(roledata)Saves.getSave(null,"role",roledata.class);
								int j=save.fight;
								save.lixiantime=0;
								// The raw amounts are multiplied before talent scaling and
								// truncated, e.g. money 101 becomes (int)151.5 = 151.
								Fun.addItemTable(outline.sit,outlineMap.getDropmoney(role.talent, (int)(outline.money*1.5f)),outlineMap.getDropexp(role.talent, (int)(outline.exp*1.5f)),save);
								save.getAttribute();
								popThread pt=new popThread(Fun.self,j,save.fight-j);
								pt.start();
							}

						}, 5));
				// Both window sides come from the screen width: the width is 64% of it and the
				// height 80% of it.
				WindowManager.LayoutParams params =dialog. getWindow().getAttributes();
				params.width = (int)(Fun.self.getwidth()*0.64f);
				params.height = (int)(Fun.self.getwidth()*0.8f);
				dialog.getWindow().setAttributes(params);
			}

		});
	}
}
