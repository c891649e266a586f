package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Pet {

	/**
	 * Click handler that opens a dialog showing the aptitude ranges of the pet at position index
	 * and offers the two reset pills. index must be a valid position in the saved "pet" array.
	 */
	static class weishi implements OnClickListener {
		MainActivity self;
		Item[] item;
		SaveItem[] sitem;
		int index;
		weishi(MainActivity self, int index) {
			this.self = self;
			this.index = index;
			// Item definitions are loaded once here; the array is indexed directly by item id
			// (1010, 1011 below).
			item = (Item[]) Saves.getObj(self, "item", Item[].class);
		}

		private void setUI(LinearLayout l1, petdata[] pet) {
			// Reloaded on every rebuild so the "owned" counts reflect any pill just consumed.
			sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
			// Clearing first lets setUI run again on the same dialog to refresh it in place
			// instead of appending a second copy.
			l1.removeAllViews();

			// A null argument means "use the saved state"; after a reset the caller passes its
			// modified in-memory array instead.
			if (pet == null) {
				pet = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
			}
			Drawable drawable = self.getDrawable(R.drawable.zizikuang);
			
			TextView title=new TextView(self);
			l1.addView(title);
			Saves.setTextViewSize(self, title, 0.75f, 0.06f, 0f, 0.003f);
			title.setTypeface(self.face);
			title.setTextColor(-1);
			title.setTextSize(24);
			title.setGravity(Gravity.CENTER);

			// Each of the four aptitudes draws its current value against its ceiling, in the order
			// of the mindata/maxdata slots 0 to 3.
			addzizi(l1, pet[index].mindata[0], pet[index].maxdata[0], "体质资质",drawable);
			addzizi(l1, pet[index].mindata[1], pet[index].maxdata[1], "力量资质",drawable);
			addzizi(l1, pet[index].mindata[2], pet[index].maxdata[2], "敏捷资质",drawable);
			addzizi(l1, pet[index].mindata[3], pet[index].maxdata[3], "精神资质",drawable);

			LinearLayout l2 = new LinearLayout(self);
			l1.addView(l2);
			Saves.setLw(self, l2, 0.65f, 0.124f, 0.05f, 0.015f);
			FrameLayout l3 = new FrameLayout(self);
			l2.addView(l3);
			Saves.setLw(self, l3, 0.1f, 0.1f, 0.01f, 0.01f);
			l3.setBackgroundResource(self.img(item[1010].image));

			LinearLayout l4 = new LinearLayout(self);
			l4.setOrientation(LinearLayout.VERTICAL);
			l2.addView(l4);
			Saves.setLw(self, l4, 0.4f, 0.125f, 0f, 0f);
			StrokeTextView name = new StrokeTextView(self, 15, 9);
			l4.addView(name);
			name.setTypeface(self.face);
			name.setTextSize(15);
			name.setTextColor(Saves.Color[3]);
			name.setoutTextColor(-10347477);
			name.setText("洗髓丹");

			TextView descript = new TextView(self);
			l4.addView(descript);
			descript.setTypeface(self.face);
			descript.setTextSize(9);
			descript.setTextColor(-6990769);
			descript.setText("神奇的丹药，可以重置宠物资质。");

			TextView xiaohao = new TextView(self);
			l4.addView(xiaohao);
			xiaohao.setTypeface(self.face);
			xiaohao.setTextSize(9);
			xiaohao.setTextColor(-6990769);
			xiaohao.setText("消耗1" + "(拥有" + Fun.getItemNum(sitem, 1010) + ")");
			Button use2 = new Button(self);
								l2.addView(use2);
								Saves.setLw(self, use2, 0.13f, 0.055f, 0f, 0.04f);
								use2.setBackgroundResource(R.drawable.qita);
								use2.setPadding(0, 0, 0, 0);
								use2.setTypeface(self.face);
								use2.setTextSize(12.8f);
								use2.setTextColor(-1);
								use2.setText("洗髓");
								use2.setOnTouchListener(new Battle.buttontouch(self));
								use2.setOnClickListener(new OnClickListener() {
													public void onClick(View p1) {

														final djingao dj = new djingao(self, "继续操作需要消耗" + Saves.GetColor("洗髓丹", Saves.HtmlColor[3]) + "*1,是否继续?");
														dj.onCreate();
														dj.b1.setOnClickListener(new OnClickListener() {
																			public void onClick(View p1) {
																				// The count is read again at confirm time because it
																				// may have changed since the dialog was built.
																				sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
																				if (Fun.getItemNum(sitem, 1010) > 0) {
																					// The confirmation closes only on success; with no
																					// pill left it stays open and a toast is shown.
																					dj.pop.dismiss();


																					petdata[] pet = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
																					// The pill is spent before the reset, and on the
																					// same sitem array that the count check just read.
																					Fun.CostItem(sitem, 1010, 1, null);
																					pet[index].xisui();
																					// Passing the modified array makes the bars show the
																					// new values straight away.
																					setUI(l1, pet);
																					// This takes the third child of the beibao view and
																					// assumes it is a LinearLayout.
																					LinearLayout right = (LinearLayout)((LinearLayout)Fun.self.findViewById(R.id.beibao)).getChildAt(2);
																					// Attributes are recomputed before loadright so the
																					// side panel shows the post-reset stats.
																					pet[index].getAttribute();

																					loadright(Fun.self, pet, index, right);


																				} else {
																					new toast(self, "物品数量不足", R.drawable.toast).start();
																				}
																			}
																		});
													}
												});
			LinearLayout l2b = new LinearLayout(self);
			l1.addView(l2b);
			Saves.setLw(self, l2b, 0.65f, 0.124f, 0.05f, 0.008f);
			FrameLayout l3b = new FrameLayout(self);
			l2b.addView(l3b);
			Saves.setLw(self, l3b, 0.1f, 0.1f, 0.01f, 0.01f);
			l3b.setBackgroundResource(self.img(item[1011].image));

			LinearLayout l4b = new LinearLayout(self);
			l4b.setOrientation(LinearLayout.VERTICAL);
			l2b.addView(l4b);
			Saves.setLw(self, l4b, 0.4f, 0.125f, 0f, 0f);
			StrokeTextView nameb = new StrokeTextView(self, 15, 9);
			l4b.addView(nameb);
			nameb.setTypeface(self.face);
			nameb.setTextSize(15);
			nameb.setTextColor(Saves.Color[5]);
			nameb.setoutTextColor(-10347477);
			nameb.setText("星·洗髓丹");

			TextView descriptb = new TextView(self);
			l4b.addView(descriptb);
			descriptb.setTypeface(self.face);
			descriptb.setTextSize(9);
			descriptb.setTextColor(-6990769);
			descriptb.setText("重置宠物资质，并且不会低于洗髓前资质。");

			TextView xiaohaob = new TextView(self);
			l4b.addView(xiaohaob);
			xiaohaob.setTypeface(self.face);
			xiaohaob.setTextSize(9);
			xiaohaob.setTextColor(-6990769);
			xiaohaob.setText("消耗1" + "(拥有" + Fun.getItemNum(sitem, 1011) + ")");
			Button use2b = new Button(self);
																				l2b.addView(use2b);
																				Saves.setLw(self, use2b, 0.13f, 0.055f, 0f, 0.04f);
																				use2b.setBackgroundResource(R.drawable.qita);
																				use2b.setPadding(0, 0, 0, 0);
																				use2b.setTypeface(self.face);
																				use2b.setTextSize(12.8f);
																				use2b.setTextColor(-1);
																				use2b.setText("洗髓");
																				use2b.setOnTouchListener(new Battle.buttontouch(self));
																				use2b.setOnClickListener(new OnClickListener() {
																									public void onClick(View p1) {

																										final djingao dj = new djingao(self, "继续操作需要消耗" + Saves.GetColor("星·洗髓丹", Saves.HtmlColor[5]) + "*1,是否继续?");
																										dj.onCreate();
																										dj.b1.setOnClickListener(new OnClickListener() {
																															public void onClick(View p1) {
																																// Same sequence as the plain pill, using item id
																																// 1011 and xingxisui.
																																sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
																																if (Fun.getItemNum(sitem, 1011) > 0) {
																																	dj.pop.dismiss();


																																	petdata[] pet = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
																																	Fun.CostItem(sitem, 1011, 1, null);
																																	pet[index].xingxisui();
																																	setUI(l1, pet);
																																	LinearLayout right = (LinearLayout)((LinearLayout)Fun.self.findViewById(R.id.beibao)).getChildAt(2);
																																	pet[index].getAttribute();

																																	loadright(Fun.self, pet, index, right);


																																} else {
																																	new toast(self, "物品数量不足", R.drawable.toast).start();
																																}
																															}
																														});
																									}
																								});
			
		}

		/**
		 * Adds one labelled bar whose filled part is scaled by has/max.
		 */
		public void addzizi(LinearLayout re, int has, int max, String title, Drawable drawable) {
			LinearLayout zz = new LinearLayout(self);
			re.addView(zz);
			Saves.setLw(self, zz, 0.65f, 0.06f, 0.05f, 0f);
			TextView ti = new TextView(self);
			zz.addView(ti);
			Saves.setLw(self, ti, 0.2f, 0.06f, 0f, -0.002f);
			ti.setTypeface(self.face);
			ti.setTextColor(-10347477);
			ti.setTextSize(18);
			ti.setText(title);
			FrameLayout l4 = new FrameLayout(self);
			zz.addView(l4);
			Saves.setLw(self, l4, 0.45f, 0.05f, 0f, 0.004f);
			FrameLayout l5 = new FrameLayout(self);
			l4.addView(l5);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(-6990769);
			gd.setCornerRadius(100);
			l5.setBackground(gd);
			// The fill width is 0.45 × has / max, so has 30 and max 60 give 0.225. The division is
			// done in float, so max 0 gives Infinity, or NaN when has is also 0. A has above max
			// makes the fill wider than its 0.45 track.
			Saves.setFraw(self, l5, 0.45f * (float)has / max, 0.05f, 0f, 0f);
			TextView tishi = new TextView(self);
			l4.addView(tishi);
			Saves.setFraw(self, tishi, 0.45f, 0.05f, 0f, 0f);
			tishi.setBackground(drawable);
			tishi.setTypeface(self.face);
			tishi.setTextColor(-10347477);
			tishi.setGravity(Gravity.CENTER);
			tishi.setText(has + "/" + max);

		}

		@Override
		public void onClick(View arg0) {
			// The dialog is shown first so that its window exists before its attributes and
			// content are set.
			AlertDialog pop=new AlertDialog.Builder(self).show();
			WindowManager.LayoutParams windowParams = pop.getWindow().getAttributes(); 
			// Both sides are derived from the screen width. A width of 1080 gives 810 × 723.
			windowParams.width = (int)(self.getwidth() * 0.75f); 
			windowParams.height = (int)(self.getwidth() * 0.67f); 
			pop.getWindow().setAttributes(windowParams);
			LinearLayout l1 = new LinearLayout(self);
			l1.setOrientation(l1.VERTICAL);
			l1.setBackgroundResource(R.drawable.chongwuzizi);

			pop.setContentView(l1);
			setUI(l1, null);
		}

	}

}
