package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click handler for items in the bag or storage view. Each builder method below fills one modal
 * dialog with the item's details and its action buttons. `bl` adds the use and sell buttons, and a
 * non-null `bt` adds the take-out button.
 */
public class onBagclick implements View.OnClickListener {
	public GetBag getbag;
	SaveItem sitem;
	private AlertDialog dg;
	private View view;
	private boolean bl;
	cangku bt;
	MainActivity self;
	private Typeface face;
	private void onPetItemClick(View v) {
		// The dialog is shown before its content exists. The content and the window size are
		// applied at the end of the method.
		dg = Saves.Dialog.show();
		// The typeface is loaded from assets each time a dialog opens.
		face = Typeface.createFromAsset(self.getAssets(),
				"fonts/pinyin.ttf");
		FrameLayout fra_chong = new FrameLayout(self);
		LinearLayout main = new LinearLayout(self);
		main.setOrientation(LinearLayout.VERTICAL);
		fra_chong.addView(main);
		main.setBackgroundResource(R.drawable.jinengshu);

		LinearLayout mainhead = new LinearLayout(self);
		main.addView(mainhead);
		Saves.setLinearLayoutSize(self, mainhead, 0.65f, 0.11f, 0.0f,
				0.00f);

		FrameLayout fra11 = new FrameLayout(self);
		mainhead.addView(fra11);
		Saves.setLay(self, fra11, 0.06f, 0.06f, 0.03f, 0.02f);
		fra11.setBackgroundResource(R.drawable.item);

		FrameLayout fra22 = new FrameLayout(self);
		fra11.addView(fra22);
		Saves.setFra(self, fra22, 0.054f, 0.054f, 0.003f, 0.003f);
		fra22.setBackgroundResource(self
				.img(Saves.stb[sitem.quality]));

		FrameLayout head = new FrameLayout(self);
		fra22.addView(head);
		Saves.setFra(self, head, 0.044f, 0.044f, 0.005f, 0.005f);
		head.setBackgroundResource(self.img(sitem.image));

		LinearLayout txtmain = new LinearLayout(self);
		txtmain.setOrientation(LinearLayout.VERTICAL);
		mainhead.addView(txtmain);
		Saves.setLinearLayoutSize(self, txtmain, 0.32f, 0.1f, 0.02f,
				0.013f);

		TextView name = new TextView(self);
		txtmain.addView(name);
		name.setTypeface(face);
		name.setTextColor(Saves.Color[sitem.quality]);
		name.setText(sitem.key);
		name.setTextSize(16);

		TextView type = new TextView(self);
		txtmain.addView(type);
		type.setTypeface(face);
		type.setTextColor(0xffffffff);
		type.setTextSize(12);
		type.setText("类型: 宠物");
		Saves.setTextViewSize(self, type, 0.3f, 0.02f, 0.00f,
				0.0f);

		TextView level = new TextView(self);
		txtmain.addView(level);
		level.setTypeface(face);
		level.setTextColor(0xffffffff);
		level.setTextSize(12);
		// The pet dialog always shows a level requirement of 1, while the 心法 dialog shows
		// `sitem.level`.
		level.setText("等级要求: 1");

		LinearLayout info = new LinearLayout(self);
		main.addView(info);

		TextView info_tuozhan = new TextView(self);
		info.addView(info_tuozhan);
		// `addView` without params gives the child `LinearLayout.LayoutParams`, which extend
		// `MarginLayoutParams`, so this cast holds.
		MarginLayoutParams param2 = (MarginLayoutParams) info
				.getLayoutParams();
		param2.leftMargin = (int) (self.getwidth() * 0.03f);
		info.setLayoutParams(param2);

		info_tuozhan.setTypeface(face);
		info_tuozhan.setTextSize(12);
		info_tuozhan.setText("介绍: ");
		info_tuozhan.setTextColor(0xff621c2b);

		TextView info_source = new TextView(self);
		info.addView(info_source);
		info_source.setTypeface(face);
		info_source.setTextSize(12);
		info_source.setTextColor(0xff95544f);
		info_source.setText(sitem.info);

		FrameLayout fen_ge = new FrameLayout(self); // 专门用来分割线段
		main.addView(fen_ge);
		Saves.setFrameLayoutSize(self, fen_ge, 0.61f, 0.004f, 0.02f,
				0.003f);
		fen_ge.setBackgroundResource(R.drawable.baitiao);

		LinearLayout info2 = new LinearLayout(self);
		main.addView(info2);
		MarginLayoutParams param3 = (MarginLayoutParams) info2
				.getLayoutParams();
		param3.topMargin = (int) (self.getheight() * 0.005f);
		param3.leftMargin = (int) (self.getwidth() * 0.03f);
		info2.setLayoutParams(param3);

		TextView value = new TextView(self);
		info2.addView(value);
		value.setTypeface(face);
		value.setTextSize(12);
		value.setText("宠物资质: ");
		value.setTextColor(0xff621c2b);

		PetJson[] pet = (PetJson[]) Saves.getObj(self, "pet", PetJson[].class);
		TextView propertyValue = new TextView(self);
		info2.addView(propertyValue);
		propertyValue.setTypeface(face);
		propertyValue.setTextColor(0xff95544f);
		propertyValue.setTextSize(12);
		// `addPet` indexes the pet table loaded from "pet", so it must be within that array.
		int[] attr1 = pet[sitem.addPet].data;
		String text = "";
		// Each aptitude is shown as a range from 40% of the stored value, truncated, up to the
		// full value. For example, 250 shows as "100~250".
		text = text + "体质资质 " + ((int) (attr1[0] * 0.4f)) + "~" + attr1[0] + "\n";
		text = text + "力量资质 " + ((int) (attr1[1] * 0.4f)) + "~" + attr1[1] + "\n";
		text = text + "敏捷资质 " + ((int) (attr1[2] * 0.4f)) + "~" + attr1[2] + "\n";
		text = text + "精神资质 " + ((int) (attr1[3] * 0.4f)) + "~" + attr1[3] + "\n";
		propertyValue.setText(text);

		LinearLayout info3 = new LinearLayout(self);
		main.addView(info3);
		MarginLayoutParams param4 = (MarginLayoutParams) info3
				.getLayoutParams();
		param4.topMargin = (int) (self.getheight() * 0.012f);
		param4.leftMargin = (int) (self.getwidth() * 0.03f);
		info3.setLayoutParams(param4);

		if (bl) {
			LinearLayout button_layout = new LinearLayout(self);
			fra_chong.addView(button_layout);
			// The row is added to the `FrameLayout`, so its params are `FrameLayout.LayoutParams`.
			// The top margin places it over the lower part of the content.
			FrameLayout.LayoutParams button_layout_layoutParms = (android.widget.FrameLayout.LayoutParams) button_layout
					.getLayoutParams();
			// This 28% top margin, within the 32%-high window, keeps the buttons on the bottom
			// edge.
			button_layout_layoutParms.topMargin = (int) (0.28f * self
					.getheight());
			button_layout.setLayoutParams(button_layout_layoutParms);

			addButton(button_layout, 0.11f, 0.03f, 0.03f, 0.00f,
					R.drawable.qita, "使用").setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dg.dismiss();
							SaveItem[] sitems = (SaveItem[]) Saves.getSave(null,
									"item", SaveItem[].class);
							// The local `sitem` shadows the field, so it is the freshly loaded
							// saved copy while `onBagclick.this.sitem` is the snapshot the dialog
							// was built from. Its `uid` is the index into the saved "item" array.
							SaveItem sitem = sitems[onBagclick.this.sitem.uid];
							// The type is checked on the saved copy, not the snapshot. Any type
							// other than 50 only shows a toast.
							if (sitem.type == 50) {
								if (Fun.addPet(onBagclick.this.sitem.addPet, self)) {
									if (sitem.number > 1) {
										sitem.number--;
										((TextView) ((FrameLayout) ((FrameLayout) view
												.getParent()).getParent())
												.getChildAt(2))
												.setText(sitem.number + "");
										// The save is written here only when the count drops. With
										// one left, `removeItem` takes the item out instead.
										Saves.xie(sitems, "item");
									} else {
										Fun.removeItem(self, onBagclick.this.sitem.uid,
												getbag);
									}
								} else {
									new toast(self, "宠物栏已满",
											R.drawable.toast).start();
								}
							} else {
								new toast(self, "请在宠物包裹使用",
										R.drawable.toast).start();
							}
						}
					});
			addButton(button_layout, 0.11f, 0.03f, 0.37f, 0.00f,
					R.drawable.chushou, "出售").setOnClickListener(new chushou(sitem.uid, 1));
		}
		
		if(bt != null){
			android.widget.Button button = new android.widget.Button(Fun.self);
			button.setTypeface(Fun.self.face);
			button.setTextColor(0xffffffff);
			button.setPadding(0, 0, 0, 0);
			button.setTextSize(12.8f);
			button.setText("取出");
			button.setBackgroundResource(R.drawable.qita);
			fra_chong.addView(button);
			Saves.FimgSize(self, button, 0.12f,
					0.028f, 0.02f, 0.28f);
			button.setOnTouchListener(new Battle.buttontouch(self));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dg.dismiss();
					SaveItem[] sitems = (SaveItem[]) Saves.getSave(null,
							"item", SaveItem[].class);
					// The bag counts as full when its last slot is taken. This relies on bag
					// entries staying packed toward the front.
					if(sitems[sitems.length - 1] == null){
						Saves.Ck wa = Saves.getC();
						// A clone is added, not the storage entry itself, and the storage slot is
						// then overwritten by the shift below.
						Fun.addItem(sitems, wa.item[sitem.uid].clone(), sitem.number);
						// shift the remaining storage items down over the taken slot
						int space = sitem.uid;
						// The loop closes the gap so storage stays contiguous. For example, taking
						// uid 1 from [A,B,C,null] gives [A,C,null,null].
						for (; space+1 < wa.item.length; space++) {
							wa.item[space] = wa.item[space+1];
						}
						// After the shift the last slot still holds the same reference as the one
						// before it, so it is cleared.
						wa.item[wa.item.length - 1] = null;
						// Both saves are written before `bt.load` so the storage view redraws from
						// the updated data.
						Saves.xie(sitems, "item");
						Saves.xck(wa);
						bt.load(wa);
					}else{
						new toast(self, "储物空间不足", R.drawable.toast).start();
					}
				}
			});
		}

		dg.setContentView(fra_chong);
		// The window is sized after `setContentView`, to 65% of screen width and 32% of screen
		// height, matching the 0.65 header width.
		WindowManager.LayoutParams attrs = dg.getWindow().getAttributes();
		attrs.width = (int) (self.getwidth() * 0.65f);
		attrs.height = (int) (self.getheight() * 0.32f);
		dg.getWindow().setAttributes(attrs);
	}

	/**
	 * Builds the same dialog layout as the pet view for a 心法 item. Only the type line, the stat
	 * text and the first button differ.
	 */
	private void onInskillClick(View v) {
		dg = Saves.Dialog.show();
		face = Typeface.createFromAsset(self.getAssets(),
				"fonts/pinyin.ttf");
		FrameLayout fra_chong = new FrameLayout(self);
		LinearLayout main = new LinearLayout(self);
		main.setOrientation(LinearLayout.VERTICAL);
		fra_chong.addView(main);
		main.setBackgroundResource(R.drawable.jinengshu);

		LinearLayout mainhead = new LinearLayout(self);
		main.addView(mainhead);
		Saves.setLinearLayoutSize(self, mainhead, 0.65f, 0.11f, 0.0f,
				0.00f);

		FrameLayout fra11 = new FrameLayout(self);
		mainhead.addView(fra11);
		Saves.setLay(self, fra11, 0.06f, 0.06f, 0.03f, 0.02f);
		fra11.setBackgroundResource(R.drawable.item);

		FrameLayout fra22 = new FrameLayout(self);
		fra11.addView(fra22);
		Saves.setFra(self, fra22, 0.054f, 0.054f, 0.003f, 0.003f);
		fra22.setBackgroundResource(self
				.img(Saves.stb[sitem.quality]));

		FrameLayout head = new FrameLayout(self);
		fra22.addView(head);
		Saves.setFra(self, head, 0.044f, 0.044f, 0.005f, 0.005f);
		head.setBackgroundResource(self.img(sitem.image));

		LinearLayout txtmain = new LinearLayout(self);
		txtmain.setOrientation(LinearLayout.VERTICAL);
		mainhead.addView(txtmain);
		Saves.setLinearLayoutSize(self, txtmain, 0.32f, 0.1f, 0.02f,
				0.013f);

		TextView name = new TextView(self);
		txtmain.addView(name);
		name.setTypeface(face);
		name.setTextColor(Saves.Color[sitem.quality]);
		name.setText(sitem.key);
		name.setTextSize(16);

		TextView type = new TextView(self);
		txtmain.addView(type);
		type.setTypeface(face);
		type.setTextColor(0xffffffff);
		type.setTextSize(12);
		type.setText("类型: 心法");
		Saves.setTextViewSize(self, type, 0.3f, 0.02f, 0.00f,
				0.0f);

		TextView level = new TextView(self);
		txtmain.addView(level);
		level.setTypeface(face);
		level.setTextColor(0xffffffff);
		level.setTextSize(12);
		level.setText("等级要求: " + sitem.level);

		LinearLayout info = new LinearLayout(self);
		main.addView(info);

		TextView info_tuozhan = new TextView(self);
		info.addView(info_tuozhan);
		MarginLayoutParams param2 = (MarginLayoutParams) info
				.getLayoutParams();
		param2.leftMargin = (int) (self.getwidth() * 0.03f);
		info.setLayoutParams(param2);

		info_tuozhan.setTypeface(face);
		info_tuozhan.setTextSize(12);
		info_tuozhan.setText("介绍: ");
		info_tuozhan.setTextColor(0xff621c2b);

		TextView info_source = new TextView(self);
		info.addView(info_source);
		info_source.setTypeface(face);
		info_source.setTextSize(12);
		info_source.setTextColor(0xff95544f);
		info_source.setText(sitem.info);

		FrameLayout fen_ge = new FrameLayout(self); // 专门用来分割线段
		main.addView(fen_ge);
		Saves.setFrameLayoutSize(self, fen_ge, 0.61f, 0.004f, 0.02f,
				0.003f);
		fen_ge.setBackgroundResource(R.drawable.baitiao);

		LinearLayout info2 = new LinearLayout(self);
		main.addView(info2);
		MarginLayoutParams param3 = (MarginLayoutParams) info2
				.getLayoutParams();
		param3.topMargin = (int) (self.getheight() * 0.005f);
		param3.leftMargin = (int) (self.getwidth() * 0.03f);
		info2.setLayoutParams(param3);
		// Indexed by `level / 10`, so only levels 0 to 189 are covered. A level of 190 or more
		// throws.
		int[] compresIncrease = new int[] { 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000,
				11000, 12000, 13000, 14000, 15000, 16000, 17000, 18000, 19000, 20000 };

		TextView value = new TextView(self);
		info2.addView(value);
		value.setTypeface(face);
		value.setTextSize(12);
		value.setText("属性: ");
		value.setTextColor(0xff621c2b);

		TextView propertyValue = new TextView(self);
		info2.addView(propertyValue);
		propertyValue.setTypeface(face);
		propertyValue.setTextColor(0xff95544f);
		propertyValue.setTextSize(12);
		// `level / 10` is integer division, so values step every 10 levels. For example, quality 1
		// and level 25 give 50×1.2×1.44 = 86.4, then 100×1.728 = 172.8, shown as "86~172".
		String text = "生命上限 "
				+ ((int) (50 * Math.pow(1.2, sitem.quality) * Math
						.pow(1.2, sitem.level / 10)))
				+ "~"
				+ ((int) (100 * Math.pow(1.2, sitem.quality) * Math
						.pow(1.2, sitem.level / 10))) + "\n";
		text = text
				+ "法力上限 "
				+ ((int) (25 * Math.pow(1.2, sitem.quality) * Math
						.pow(1.2, sitem.level / 10)))
				+ "~"
				+ ((int) (50 * Math.pow(1.2, sitem.quality) * Math
						.pow(1.2, sitem.level / 10))) + "\n";
		text = text
				+ "物理抗性 "
				+ "0%"
				+ "~"
				+ ((int) (compresIncrease[sitem.level / 10] / 100 * Math
						.pow(1.2, sitem.quality))) + "%\n";
		text = text
				+ "法术抗性 "
				+ "0%"
				+ "~"
				+ ((int) (compresIncrease[sitem.level / 10] / 100 * Math
						.pow(1.2, sitem.quality))) + "%\n";
		text = text
				+ "异常命中 "
				+ "0%"
				+ "~"
				+ ((int) (compresIncrease[sitem.level / 10] / 100 * Math
						.pow(1.2, sitem.quality))) + "%\n";
		text = text
				+ "异常抵抗 "
				+ "0%"
				+ "~"
				+ ((int) (compresIncrease[sitem.level / 10] / 100 * Math
						.pow(1.2, sitem.quality))) + "%\n";
		text = text
				+ "行动速度 "
				+ ((int) (9 * Math.pow(1.2, sitem.quality) * Math
						.pow(1.2, sitem.level / 10)))
				+ "~"
				+ ((int) (15 * Math.pow(1.2, sitem.quality) * Math
						.pow(1.2, sitem.level / 10))) + "\n";
		propertyValue.setText(text);

		LinearLayout info3 = new LinearLayout(self);
		main.addView(info3);
		MarginLayoutParams param4 = (MarginLayoutParams) info3
				.getLayoutParams();
		param4.topMargin = (int) (self.getheight() * 0.012f);
		param4.leftMargin = (int) (self.getwidth() * 0.03f);
		info3.setLayoutParams(param4);

		if (bl) {
			LinearLayout button_layout = new LinearLayout(self);
			fra_chong.addView(button_layout);
			FrameLayout.LayoutParams button_layout_layoutParms = (android.widget.FrameLayout.LayoutParams) button_layout
					.getLayoutParams();
			button_layout_layoutParms.topMargin = (int) (0.28f * self
					.getheight());
			button_layout.setLayoutParams(button_layout_layoutParms);

			addButton(button_layout, 0.11f, 0.03f, 0.03f, 0.00f,
					R.drawable.qita, "参悟").setOnClickListener(
					new learnInSkill(self, sitem.level, sitem.uid,
							sitem.quality, dg, sitem.key));
			addButton(button_layout, 0.11f, 0.03f, 0.37f, 0.00f,
					R.drawable.chushou, "出售").setOnClickListener(new chushou(sitem.uid, 1));
		}
		
		if(bt != null){
			android.widget.Button button = new android.widget.Button(Fun.self);
			button.setTypeface(Fun.self.face);
			button.setTextColor(0xffffffff);
			button.setPadding(0, 0, 0, 0);
			button.setTextSize(12.8f);
			button.setText("取出");
			button.setBackgroundResource(R.drawable.qita);
			fra_chong.addView(button);
			Saves.FimgSize(self, button, 0.12f,
					0.028f, 0.02f, 0.28f);
			button.setOnTouchListener(new Battle.buttontouch(self));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dg.dismiss();
					SaveItem[] sitems = (SaveItem[]) Saves.getSave(null,
							"item", SaveItem[].class);
					if(sitems[sitems.length - 1] == null){
						Saves.Ck wa = Saves.getC();
						Fun.addItem(sitems, wa.item[sitem.uid].clone(), sitem.number);
						// shift the remaining storage items down over the taken slot
						int space = sitem.uid;
						for (; space+1 < wa.item.length; space++) {
							wa.item[space] = wa.item[space+1];
						}
						wa.item[wa.item.length - 1] = null;
						Saves.xie(sitems, "item");
						Saves.xck(wa);
						bt.load(wa);
					}else{
						new toast(self, "储物空间不足", R.drawable.toast).start();
					}
				}
			});
		}

		dg.setContentView(fra_chong);
		WindowManager.LayoutParams attrs = dg.getWindow().getAttributes();
		attrs.width = (int) (self.getwidth() * 0.65f);
		attrs.height = (int) (self.getheight() * 0.32f);
		dg.getWindow().setAttributes(attrs);
	}

}
