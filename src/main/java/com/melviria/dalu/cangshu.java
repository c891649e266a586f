/*
 * Shows a dialog that lists the saved "cs" entries and the skill points they have built up over
 * time, and lets the player claim those points. A click on a cangshu waits up to three seconds on
 * a background thread for a getTime result, then getDialog builds the view on the UI thread from
 * the saved role, the cs array and the routine table. The claim button's csan listener waits for a
 * fresh time again, recomputes the same rate from storage, adds the earned points to the role and
 * saves it. Both paths derive the rate as 10 plus the skill value of each active slot, and pass
 * totals through getwuxue for the talent bonus.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class cangshu implements View.OnClickListener
{
	/**
	 * Filled from storage by csan just before the claim thread reads it; getDialog uses its own
	 * local array of the same name instead.
	 */
	Fun.cs[] cs;
	/**
	 * Set by getDialog when the dialog opens and dismissed by csan after a successful time fetch,
	 * so a claim needs getDialog to have run first.
	 */
	Dialog dialog;
	// talent 14 raises the gained value by 15%
	private int getwuxue(boolean[]talent,int time){
		// The float product is truncated toward zero: for example, 10 becomes (int)11.5 = 11.
		if(talent[14])return (int)(time * 1.15F);
		else return time;
	}
	/**
	 * Called off the UI thread with the fetched time, so all view work is posted to the UI thread.
	 */
	private void getDialog(final int time){
		Fun.self.runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					// Both role.ctime and talent are read here, so the dialog shows the values
					// saved at the moment it opens.
					final roledata role=(roledata)Saves.getSave(null, "role", roledata.class);
					// Slot ii of an entry earns skill[ii] per minute, and col[ii] colours that
					// slot's label; both tables hold six entries, one per data index.
					int[]skill={2,4,6,8,10,12};
					final int[]col={-1,0xFF02FC05,0xFF00AAFE,0xFFF8A230,0xFFF8A230,0xFFFFF608};
					// Entries refer to routines by index, so cs[i].id must be a valid index into
					// this array.
					Routine[] rou=(Routine[]) Saves.getObj(Fun.self, "routine", Routine[].class);
					// minutes since the last collection, capped at 480
					int ctime=(time - role.ctime) / 60;
					if (ctime > 480)ctime = 480;
					// Base rate of 10 before any active slot is counted; it is kept with no
					// entries at all.
					int wuxi=10;
					// The dialog is shown before its content exists; the content and window size
					// are applied at the end of this method.
					dialog = new AlertDialog.Builder(Fun.self).show();
					LinearLayout li=new LinearLayout(Fun.self);
					li.setOrientation(1);
					li.setBackgroundResource(R.drawable.cangshubeijing);
					ScrollView sv=new ScrollView(Fun.self);
					li.addView(sv);
					Saves.setLw(Fun.self, sv, 0.61F, 0.56F, 0.175F, 0.26F);
					final LinearLayout linearLayout2=new LinearLayout(Fun.self);
					linearLayout2.setOrientation(1);
					sv.addView(linearLayout2);
					final Drawable mc=Fun.self.getDrawable(R.drawable.wujimingzi);
					Fun.cs[] cs=(Fun.cs[]) Saves.getSave(null, "cs", Fun.cs[].class);
					// On first use an empty array of 1000 slots is created and saved, so the loop
					// below draws no rows.
					if (cs == null) {
						cs = new Fun.cs[1000];
						Saves.xie(cs, "cs");
					}
					final Drawable dt=Fun.self.getDrawable(R.drawable.wujidatu);
					// Entries are packed from the start: the first null ends the list, and a full
					// array stops at its length.
					for (int i = 0;i < cs.length && cs[i] != null;i++) {
						final LinearLayout linearLayout3=new LinearLayout(Fun.self);
						linearLayout2.addView(linearLayout3);
						Saves.setLw(Fun.self, linearLayout3, 0.61F, 0.17F, 0, 0.0125F);
						linearLayout3.setBackground(dt);
						final FrameLayout frameLayout1=new FrameLayout(Fun.self);
						linearLayout3.addView(frameLayout1);
						Saves.setLw(Fun.self, frameLayout1, 0.15F, 0.15F, 0.01F, 0.01F);
						// The row's icon and name both come from the routine that this entry's id
						// points to.
						frameLayout1.setBackgroundResource(Fun.self.img(rou[cs[i].id].image));
						final FrameLayout frameLayout2=new FrameLayout(Fun.self);
						frameLayout1.addView(frameLayout2);
						frameLayout2.setBackground(Fun.self.itm);
						final StrokeTextView strokeTextView1=new StrokeTextView(Fun.self, 14, 9);
						frameLayout2.addView(strokeTextView1);
						Saves.setFraw(Fun.self, strokeTextView1, 0.15F, 0.05F, 0, 0.1F);
						strokeTextView1.setBackground(mc);
						strokeTextView1.setTypeface(Fun.self.face);
						strokeTextView1.setoutTextColor(0xffffffff);
						strokeTextView1.setTextSize(14);
						strokeTextView1.setGravity(17);
						strokeTextView1.setText(rou[cs[i].id].key);
						final LinearLayout linearLayout4=new LinearLayout(Fun.self);
						linearLayout4.setOrientation(1);
						linearLayout3.addView(linearLayout4);
						final LinearLayout linearLayout5=new LinearLayout(Fun.self);
						linearLayout4.addView(linearLayout5);
						Saves.setLw(Fun.self, linearLayout5, 0.44F, 0.075F, 0.005F, 0.016F);
						final LinearLayout linearLayout6=new LinearLayout(Fun.self);
						linearLayout4.addView(linearLayout6);
						Saves.setLw(Fun.self, linearLayout6, 0.44F, 0.085F, 0.005F, 0);
						for (int ii = 0;ii < cs[i].data.length;ii++) {
							final LinearLayout linearLayout7=new LinearLayout(Fun.self);
							linearLayout7.setOrientation(1);
							// Slots 0 to 2 go in the upper row and later slots in the lower row;
							// an inactive slot still gets an empty cell, so each slot keeps its
							// position.
							if (ii < 3) {
								linearLayout5.addView(linearLayout7);
								Saves.setLw(Fun.self, linearLayout7, 0.134F, 0.065F, 0.01F, 0);
								// Only a value of exactly 1 counts as active; it adds to the total
								// rate and draws a label showing the per-minute gain after the
								// talent bonus.
								if (cs[i].data[ii] == 1) {
									wuxi += skill[ii];
									final StrokeTextView strokeTextView2=new StrokeTextView(Fun.self, 10, 6);
									linearLayout7.addView(strokeTextView2);
									Saves.setLw(Fun.self, strokeTextView2, 0.134F, 0.0325F, 0, 0);
									strokeTextView2.setTypeface(Fun.self.face);
									strokeTextView2.setTextSize(10);
									strokeTextView2.setoutTextColor(0xff000000);
									strokeTextView2.setGravity(17);
									strokeTextView2.setTextColor(col[ii]);
									strokeTextView2.setText(rou[cs[i].id].key);
									final StrokeTextView strokeTextView3=new StrokeTextView(Fun.self, 8, 6);
									linearLayout7.addView(strokeTextView3);
									Saves.setLw(Fun.self, strokeTextView3, 0.134F, 0.0325F, 0, 0);
									strokeTextView3.setTypeface(Fun.self.face);
									strokeTextView3.setGravity(17);
									strokeTextView3.setTextSize(8);
									strokeTextView3.setoutTextColor(0xff000000);
									strokeTextView3.setTextColor(0xffffffff);
									strokeTextView3.setText("武学" + getwuxue(role.talent,skill[ii]) + "/分钟");
								}
							}else {
								linearLayout6.addView(linearLayout7);
								Saves.setLw(Fun.self, linearLayout7, 0.134F, 0.065F, 0.01F, 0);
								if (cs[i].data[ii] == 1) {
									wuxi += skill[ii];
									final StrokeTextView strokeTextView2=new StrokeTextView(Fun.self, 10, 6);
									linearLayout7.addView(strokeTextView2);
									Saves.setLw(Fun.self, strokeTextView2, 0.134F, 0.0325F, 0, 0);
									strokeTextView2.setTypeface(Fun.self.face);
									strokeTextView2.setTextSize(10);
									strokeTextView2.setoutTextColor(0xff000000);
									strokeTextView2.setGravity(17);
									strokeTextView2.setTextColor(col[ii]);
									strokeTextView2.setText(rou[cs[i].id].key);
									final StrokeTextView strokeTextView3=new StrokeTextView(Fun.self, 8, 6);
									linearLayout7.addView(strokeTextView3);
									Saves.setLw(Fun.self, strokeTextView3, 0.134F, 0.0325F, 0, 0);
									strokeTextView3.setTypeface(Fun.self.face);
									strokeTextView3.setGravity(17);
									strokeTextView3.setTextSize(8);
									strokeTextView3.setoutTextColor(0xff000000);
									strokeTextView3.setTextColor(0xffffffff);
									strokeTextView3.setText("武学" + getwuxue(role.talent,skill[ii]) + "/分钟");
								}
							}
						}
					}
					final LinearLayout linearLayout8=new LinearLayout(Fun.self);
					li.addView(linearLayout8);
					Saves.setLw(Fun.self, linearLayout8, 0.54F, 0.07F, 0.21F, 0.01F);
					final LinearLayout linearLayout9=new LinearLayout(Fun.self);
					linearLayout9.setOrientation(1);
					linearLayout8.addView(linearLayout9);
					Saves.setLw(Fun.self, linearLayout9, 0.27F, 0.07F, 0, 0);
					final TextView textView1=new TextView(Fun.self);
					linearLayout9.addView(textView1);
					Saves.setLw(Fun.self, textView1, 0.27F, 0.035F, 0, 0);
					textView1.setTypeface(Fun.self.face);
					textView1.setTextSize(9);
					textView1.setTextColor(0xffffffff);
					textView1.setGravity(17);
					textView1.setText("已拥有武学值");
					final TextView textView2=new TextView(Fun.self);
					linearLayout9.addView(textView2);
					Saves.setLw(Fun.self, textView2, 0.27F, 0.035F, 0, 0);
					textView2.setTypeface(Fun.self.face);
					textView2.setTextSize(9);
					textView2.setTextColor(0xFF95544F);
					textView2.setGravity(17);
					textView2.setText("" + role.SkillPoint);
					final LinearLayout linearLayout10=new LinearLayout(Fun.self);
					linearLayout10.setOrientation(1);
					linearLayout8.addView(linearLayout10);
					Saves.setLw(Fun.self, linearLayout10, 0.27F, 0.07F, 0, 0);
					final TextView textView3=new TextView(Fun.self);
					linearLayout10.addView(textView3);
					Saves.setLw(Fun.self, textView3, 0.27F, 0.035F, 0, 0);
					textView3.setTypeface(Fun.self.face);
					textView3.setTextSize(9);
					textView3.setTextColor(0xffffffff);
					textView3.setGravity(17);
					textView3.setText("可领取武学值");
					final TextView textView4=new TextView(Fun.self);
					linearLayout10.addView(textView4);
					Saves.setLw(Fun.self, textView4, 0.27F, 0.035F, 0, 0);
					textView4.setTypeface(Fun.self.face);
					textView4.setTextSize(9);
					textView4.setTextColor(0xFF95544F);
					textView4.setGravity(17);
					// Shows the claimable total and the per-minute rate. With slots 0 and 3
					// active, wuxi = 10 + 2 + 8 = 20, and 100 minutes gives "2000+20" when talent
					// 14 is off. The bonus is applied to the whole product, not to each minute.
					textView4.setText(getwuxue(role.talent,wuxi * ctime) + "+" + getwuxue(role.talent,wuxi));
					final Button button=new Button(Fun.self);
					li.addView(button);
					Saves.setLw(Fun.self, button, 0.5F, 0.09F, 0.23F, 0.01F);
					button.setBackgroundResource(R.drawable.lingquanniu);
					button.setPadding(0, 0, 0, 0);
					button.setTextColor(0xffffffff);
					button.setTextSize(24);
					button.setTypeface(Fun.self.face);
					button.setText("领取武学");
					// The touch listener and the click listener are separate: the claim logic runs
					// only in csan.
					button.setOnTouchListener(new Battle.buttontouch(Fun.self));
					button.setOnClickListener(new csan());
					dialog.setContentView(li);
					// A plain ColorDrawable removes the default dialog frame, so only the custom
					// background is seen.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
					final WindowManager.LayoutParams layoutParams=dialog.getWindow().getAttributes();
					// The height is also derived from the screen width, giving a fixed aspect
					// ratio of 0.96 to 1.08.
					layoutParams.width = (int)(Fun.self.getwidth() * 0.96F);
					layoutParams.height = (int)(Fun.self.getwidth() * 1.08F);
					dialog.getWindow().setAttributes(layoutParams);
				}

				
			});
		
	}
	@Override
	public void onClick(View p1)
	{
		// Start of the three-second timeout for the time fetch.
		final long tm=System.currentTimeMillis();
		final getTime gtm=new getTime();
		new Thread(new Runnable(){

				@Override
				public void run()
				{
					// wait up to 3 seconds for the server time
					while(gtm.time <= 0) {
						// gtm.time must be set by another thread for the loop to end other than by
						// timeout; until then this thread spins without sleeping.
						if (System.currentTimeMillis() > tm + 3000) {
							Fun.self.runOnUiThread(new Runnable(){
									@Override
									public void run()
									{
										new toast(Fun.self, "网络连接失败", R.drawable.toast).start();
										// On timeout, gtm's own dialog is closed and no dialog is
										// built.
										gtm.dialog.dismiss();
									}
								});
							return;
						} 
					}
					// Runs on this background thread; getDialog itself posts the UI work.
					getDialog(gtm.time);
				}
			}).start();
	}
	/**
	 * Handles the claim button. It re-reads role and cs from storage instead of reusing what the
	 * dialog showed, so the credit matches the saved state at the time of the claim.
	 */
	private class csan implements View.OnClickListener
	{
		
		@Override
		public void onClick(View p1)
		{
			final long tm=System.currentTimeMillis();
			final getTime gtm=new getTime();
			final roledata role=(roledata)Saves.getSave(null, "role", roledata.class);
			cangshu.this.cs = (Fun.cs[])Saves.getSave(null, "cs", Fun.cs[].class);
			final int[]skill={2,4,6,8,10,12};
			new Thread(new Runnable(){

					@Override
					public void run()
					{
						// wait up to 3 seconds for the server time
						while(gtm.time <= 0) {
							if (System.currentTimeMillis() > tm + 3000) {
								Fun.self.runOnUiThread(new Runnable(){
										@Override
										public void run()
										{
											new toast(Fun.self, "网络连接失败", R.drawable.toast).start();
											gtm.dialog.dismiss();
										}
									});
								return;
							} 
						}
						// The shop dialog is closed only once a time has arrived; on timeout it
						// stays open.
						dialog.dismiss();
						// Uses the new server time, so minutes that passed while the dialog was
						// open are counted, still capped at 480.
						int ctime=(gtm.time - role.ctime) / 60;
						if (ctime > 480)ctime = 480;
						int wuxi=10;
						// Same rate rule as the display, without drawing: 10 plus skill[ii] for
						// each slot equal to 1, stopping at the first null entry.
						for (int i = 0;i < cs.length && cs[i] != null;i++) {
							for (int ii = 0;ii < cs[i].data.length;ii++) {
								if (cs[i].data[ii] == 1) {
									wuxi += skill[ii];
								}
							}
						}
						// Resetting the stored time to now starts the next accumulation from zero,
						// so the same minutes cannot be claimed twice.
						role.ctime = gtm.time;
						// Only the accumulated amount is credited; the extra per-minute rate shown
						// after "+" in the dialog is not added here.
						role.SkillPoint = role.SkillPoint + getwuxue(role.talent,(wuxi) * ctime);
						// The role is saved before the success toast, so the new points and time
						// are stored even if the toast fails.
						Saves.xie(role, "role");
						new toast(Fun.self, "领取成功", R.drawable.toast).start();
					}
				}).start();
		}
	}
}
