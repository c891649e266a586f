package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

public class Pet  {
	/**
	 * 宠物包裹
	 *
	 */
	static class petbag implements View.OnClickListener {
		Dialog dialog;
		/**
		 * Slot frame that is currently highlighted; null until the first selection.
		 */
		FrameLayout fm = null;
		MainActivity self;
		/**
		 * Only items whose type lies in the inclusive range min..max are listed; index picks the
		 * pet in the saved "pet" array.
		 */
		int min, max,index;
		petbag(MainActivity self, int min, int max,int index) {
			this.self = self;
			this.min = min;
			this.max=max;
			this.index=index;
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored unless more than 1000 ms have passed since Saves.time.
			if (Saves.time + 1 * 1000 < System.currentTimeMillis()) {
				SaveItem[] item = (SaveItem[]) Saves.getSave(null, "item",
						SaveItem[].class);
				// Ends true only if a matching item appears before the first null slot. The scan
				// treats the first null as the end of the bag.
				boolean isnull = false;
				for (int idx = 0; idx < item.length; idx++) {
					if (item[idx] == null) {
						isnull = false;
						break;
					}
					if (item[idx].type >= min&& item[idx].type <= max) {
						isnull = true;
						break;
					}
				}
				if (isnull) {
					// dialog 默认大小无法自己设定 需要进行window的setting s
					dialog = new AlertDialog.Builder(self).show();
					WindowManager.LayoutParams layoutParams = dialog
							.getWindow().getAttributes();
					// Both sides scale from the screen width, e.g. width 1000 gives a 750 x 650
					// dialog.
					layoutParams.width = (int) (self.getwidth() * 0.75f);
					layoutParams.height = (int) (self.getwidth() * 0.65f);

					dialog.getWindow().setAttributes(layoutParams);
					LinearLayout linear = new LinearLayout(self);
					linear.setOrientation(LinearLayout.VERTICAL);
					linear.setBackgroundResource(R.drawable.baoguoback);
					dialog.setContentView(linear);
					// 设置dialog的内部布局
					TextView title = new TextView(self);
					linear.addView(title);
					Saves.setTextViewSize(self, title, 0.40f, 0.03f, 0.02f, 0.005f);
					title.setTypeface(self.face);
					title.setTextSize(18);
					title.setTextColor(Color.WHITE);
					title.setText("宠物包裹");
					Drawable bjdraw = self.getDrawable(R.drawable.item);

					// 物品列表
					ScrollView wpmb = new ScrollView(self);
					linear.addView(wpmb);
					Saves.setLw(self, wpmb, 0.68f, 0.25f, 0.012f, 0.04f);

					LinearLayout linitem1 = new LinearLayout(self);
					wpmb.addView(linitem1);
					linitem1.setOrientation(LinearLayout.VERTICAL);
					LinearLayout wp = new LinearLayout(self);
					linitem1.addView(wp);

					LinearLayout shuomin = new LinearLayout(self);
					shuomin.setOrientation(LinearLayout.VERTICAL);
					linear.addView(shuomin);
					Saves.setLw(self, shuomin, 0.72f, 0.28f, 0.03f, 0.008f);

					boolean bb = false;
					// idx1 starts at -1 so the first match lands at 0. Matches 0-4 fill the first
					// row, and the sixth match starts a new row.
					for (int idx = 0, idx1 = -1; idx < item.length; idx++) {
						if (item[idx] == null
								) {
							break;
						}
						if (!(item[idx].type >= min&& item[idx].type <= max)) {
							continue;
						}
						// 每行五个物品
						if (++idx1 == 5) {
							wp = new LinearLayout(self);
							linitem1.addView(wp);
							idx1 = 0;
						}
						// 制作物品图标
						FrameLayout dalu = new FrameLayout(self);
						wp.addView(dalu);
						Saves.setLw(self, dalu, 0.12f, 0.12f, 0.012f, 0.005f);
						dalu.setBackground(bjdraw);

						FrameLayout jingl = new FrameLayout(self);
						dalu.addView(jingl);
						Saves.setFraw(self, jingl, 0.11f, 0.11f, 0.005f, 0.005f);
						// quality is used as an index into itp, so it must be in range.
						jingl.setBackground(self.itp[item[idx].quality]);

						ImageButton mb = new ImageButton(self);
						dalu.addView(mb);
						Saves.setFraw(self, mb, 0.09f, 0.09f, 0.015f, 0.015f);
						SaveItem tarr = item[idx];
						mb.setBackgroundResource(self.img(tarr.image));
						petbagcl cl1 = new petbagcl(shuomin, item[idx]);
						mb.setOnClickListener(cl1);
						StrokeTextView num = new StrokeTextView(self, 8, 3);
						dalu.addView(num);
						Saves.setFraw(self, num, 0.10f, 0.04f, 0.01f, 0.075f);
						num.setTypeface(self.face);
						num.setTextSize(8);
						num.setGravity(Gravity.RIGHT);
						num.setText(""+item[idx].number+"");

						// The first listed item is selected at once, so the detail pane is filled
						// when the dialog opens.
						if (bb == false) {
							cl1.onClick(mb);
							bb = true;
						}
					}
				} else {
					new toast(self, "包裹为空", R.drawable.toast).start();
				}
			}
		}

		/**
		 * Shows one item's details and handles its use. The detail pane is rebuilt on every
		 * selection.
		 */
		class petbagcl implements View.OnClickListener {
			private TextView tx;
			private LinearLayout l1;
			private SaveItem st;
			petbagcl(LinearLayout l1, SaveItem st) {
				this.l1 = l1;
				this.st = st;
			}
			public void bagend() {
				l1.removeAllViews();
				// 显示物品名字
				StrokeTextView wpmz = new StrokeTextView(self, 16,
						9);
				l1.addView(wpmz);
				wpmz.setTypeface(self.face);
				wpmz.setTextColor(Saves.Color[st.quality
						]);
				wpmz.setoutTextColor(Color.parseColor("#95544F"));
				wpmz.setText(st.key);
				wpmz.setTextSize(16);
				Saves.setLw(self, wpmz, 0.50f, 0.05f, 0f, 0f);
				// 发放物品描述
				StrokeTextView wpms = new StrokeTextView(self, 13,
						8);
				l1.addView(wpms);
				wpms.setTextColor(Color.WHITE);
				wpms.setoutTextColor(Color.parseColor("#95544F"));
				wpms.setTypeface(self.face);
				wpms.setText(st.info);
				wpms.setTextSize(13);
				Saves.setLw(self, wpms, 0.69f, 0.093f, 0f, 0f);

				// 物品详细描述往下
				LinearLayout xryd = new LinearLayout(self);
				l1.addView(xryd);
				TextView sh = new TextView(self);
				xryd.addView(sh);
				sh.setTypeface(self.face);
				sh.setTextColor(Color.WHITE);
				sh.setText("数量");
				Saves.setLw(self, sh, 0.092f, 0.05f, 0f, 0f);
				ImageButton la = new ImageButton(self);
				xryd.addView(la);
				Saves.setLw(self, la, 0.045f, 0.045f, 0f, 0.002f);

				la.setBackgroundResource(R.drawable.huangjia);
				la.setOnTouchListener(new Battle.buttontouch(self));
				// 设置touch事件

				tx = new TextView(self);
				xryd.addView(tx);
				Saves.setLw(self, tx, 0.114f, 0.05f, 0f, 0f);
				tx.setTypeface(self.face);

				tx.setGravity(Gravity.CENTER);

				tx.setText("1");

				ImageButton ra = new ImageButton(self);
				xryd.addView(ra);
				ra.setOnTouchListener(new Battle.buttontouch(self));
				Saves.setLw(self, ra, 0.045f, 0.045f, 0f, 0.002f);
				ra.setBackgroundResource(R.drawable.huangjian);
				
				SeekBar sb = new SeekBar(self);
				xryd.addView(sb);
				ShapeDrawable mShapeDrawable_1 = new ShapeDrawable();
				mShapeDrawable_1.getPaint().setColor(Color.parseColor("#95544F"));
				ShapeDrawable mShapeDrawable_2 = new ShapeDrawable();
				mShapeDrawable_2.setPadding(5, 5, 5, 5);
				mShapeDrawable_2.getPaint().setColor(Color.YELLOW);
				ShapeDrawable mShapeDrawable_3 = new ShapeDrawable();
				mShapeDrawable_3.getPaint().setColor(Color.parseColor("#95544F"));
				LayerDrawable mLayerDrawable = (LayerDrawable) sb
						.getProgressDrawable();
				mLayerDrawable.setDrawable(0, mShapeDrawable_1);
				mLayerDrawable.setDrawable(1, mShapeDrawable_2);
				ScaleDrawable scaleDrawable = (ScaleDrawable) mLayerDrawable
						.getDrawable(2);
				scaleDrawable.setDrawable(mShapeDrawable_3);
				sb.setThumb(self.getDrawable(R.drawable.tuodian));
				// Integer division, e.g. 3 items give progress 33. A count of 0 throws
				// ArithmeticException. The listener is attached after this call, so tx still reads
				// 1 until the bar moves.
				sb
						.setProgress(100/ st.number);
				sb
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar arg0) {

							}

							@Override
							public void onStartTrackingTouch(SeekBar arg0) {

							}

							@Override
							public void onProgressChanged(SeekBar arg0,
									int progress, boolean arg2) {
								// Scales the bar to an item count, e.g. 7 items at 50 gives 3. A
								// result of 0 is forced to 1, so at least one item is always
								// chosen.
								int c = st.number * progress
										/ 100;
								if (c == 0) {
									arg0.setProgress(1);
									c = 1;
								}
								tx.setText(c + "");
							}
						});

				Saves.setLw(self, sb, 0.36f, 0.05f, 0f, 0.002f);

				LinearLayout buttma = new LinearLayout(self);
				l1.addView(buttma);
				Saves.setLw(self, buttma, 0.69f, 0.06f, 0.01f, 0.005f);
				Button buttona = new Button(self);
				buttma.addView(buttona);
				Saves.setLw(self, buttona, 0.24f, 0.055f, 0f, 0f);

				buttona.setPadding(0, 0, 0, 0);
				buttona.setBackgroundResource(R.drawable.quxiaoan);
				buttona.setTypeface(self.face);
				buttona.setTextColor(Color.WHITE);
				buttona.setText("取消");
				buttona.setOnTouchListener(new Battle.buttontouch(
						self));
				buttona.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((petbag) petbag.this).dialog.dismiss();
					}
				});

				Button buttonb = new Button(self);
				buttma.addView(buttonb);
				Saves.setLw(self, buttonb, 0.24f, 0.055f, 0.21f, 0f);

				buttonb.setPadding(0, 0, 0, 0);
				buttonb.setBackgroundResource(R.drawable.quedingan);
				buttonb.setTypeface(self.face);
				buttonb.setTextColor(Color.WHITE);
				buttonb.setText("确定");
				buttonb.setOnTouchListener(new Battle.buttontouch(
						self));
				buttonb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try{
						((petbag) petbag.this).dialog.dismiss();
						// uid is used as the index into the reloaded array, so it must equal the
						// item's slot there.
						int picit=st.uid;
						SaveItem[] item = (SaveItem[]) Saves.getSave(null, "item",
								SaveItem[].class);
						petdata[] main2=(petdata[]) Saves.getSave(null, "pet",
								petdata[].class);
						petdata pet=main2[index];
						
						if(item[picit].learnSkill!=null) {
							// An occupied slot 6 is taken to mean no free passive slot remains.
							if(pet.inskill[6]==null) {
								// 找到第一个空位，已习得则为-1
								int id=-1;
								// Stops at the first empty slot. Only skills before it are checked
								// for a duplicate.
								for(int idx=0;idx<pet.inskill.length;idx++) {
									if(pet.inskill[idx]==null) {
										id=idx;break;
									}
									if(pet.inskill[idx].id==item[picit].learnSkill) {
										id=-1;break;
									}
								}
								if(id!=-1) {
									PetInskillJson[] job = (PetInskillJson[]) Saves.getObj(self, "petinskill", PetInskillJson[].class);
									
									pet.inskill[id] =
											job[item[picit].learnSkill].onCreate(0);
									// The last copy is removed through sortItem instead of leaving
									// a count of 0.
									if (item[picit].number > 1) {
										item[picit].number--;
									} else {
										Fun.sortItem(item, picit);
									}
									LinearLayout linearLayout = (LinearLayout) Fun
											.self.findViewById(R.id.beibao);
									// Child 2 of beibao is the panel that loadright redraws.
									linearLayout = (LinearLayout) linearLayout
											.getChildAt(2);
									pet.getAttribute();
									Pet.loadright(Fun.self,main2, index,
											linearLayout);
									Saves.xie(item, "item");
									new toast(self, "成功学习", R.drawable.toast)
									.start();
								}else {
									new toast(self, "已习得此被动", R.drawable.toast).start();
								}
							}else {
								new toast(self, "被动已满", R.drawable.toast).start();
							}
						}
						// This runs after the skill branch, so an item with both a learnSkill and
						// addexp does both.
						if (item[picit].addexp  > 0) {
							// The count comes from the label the seek bar updates. E.g. addexp 50
							// with 4 items gives 200 exp.
							long et = Integer.parseInt(tx.getText().toString());
							// If the count exceeds the stock, the handler returns with no toast.
							if (item[picit].number >= et) {
								roledata role= (roledata) Saves.getSave(null, "role",
										roledata.class);
								long jia = item[picit].addexp* et;
								pet.addExp(jia,role);
								Fun.CostItem(item, item[picit].id,(int) et,null);
								LinearLayout linearLayout = (LinearLayout) Fun
										.self.findViewById(R.id.beibao);
								linearLayout = (LinearLayout) linearLayout
										.getChildAt(2);
								pet.getAttribute();
								Pet.loadright(Fun.self,main2, index,
										linearLayout);
							}else return;
							
							new toast(self, "使用成功", R.drawable.toast).start();
						}
						}catch(Exception e){}
					}

				});
			}

			@Override
			public void onClick(View v) {
				try {
					// The slot already holds jingl, mb and num, so the highlight frame becomes
					// child 3. removeViewAt(3) relies on that order. Clicking the same slot twice
					// adds a second highlight and then drops the first, so one remains.
					FrameLayout d = (FrameLayout) v.getParent();
					d.setBackground(null);
					FrameLayout fd = new FrameLayout(self);
					fd.setBackgroundResource(R.drawable.petxuanzhong);
					d.addView(fd);
					// 创建一个frame 用作被选中
					if (fm != null) {
						fm.setBackgroundResource(R.drawable.item);
						fm.removeViewAt(3);
					}
					petbag.this.fm = d;
					bagend();
				}catch(Exception e) {
					
				}
				
			}

		}

	}

	/**
	 * 宠物技能
	 *
	 */
	static class jineng implements View.OnClickListener {
		LinearLayout l5, l6, l7;
		String[] tb;
		TextView tx1, tx2, tx3;
		MainActivity self;
		int index,index1;
		jineng(MainActivity self, int index,int index1) {
			this.self = self;
			this.index = index;
			this.index1 = index1;
		}
	}
}
