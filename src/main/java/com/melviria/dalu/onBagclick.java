/*
 * Builds the modal detail dialog that opens when a bag, storage or equipped item is tapped, and
 * runs the action chosen from it. onClick throttles taps through the shared Saves.time stamp,
 * loads the role and branches on sitem.type: types below 21 get the equipment panel built inline,
 * and the other listed type codes go to one builder each for skill books, pets, inner skills,
 * consumables, materials, miscellaneous items and furnaces. Each builder stacks a header, a
 * description and type-specific text in a FrameLayout, then adds a count selector and action
 * buttons when bl is true and a take-out button when bt is non-null. The nested listener classes
 * do the actions: they reread the saved bag and role, change them, pass them to Saves and refresh
 * getbag or bt. Several of them read and replace the shared fields sitem, role and dg, so a
 * builder or onClick must have run before they fire.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 背包物品点击
 * 包背包界面的按钮点击检查类
 *
 * Shows the detail dialog for the item in sitem. When bl is true, a count selector and action
 * buttons are added. When bt is set, a 取出 button is added.
 *
 * Click handler for items in the bag or storage view. Each builder method below fills one modal
 * dialog with the item's details and its action buttons. `bl` adds the use and sell buttons, and a
 * non-null `bt` adds the take-out button.
 *
 * Builds the detail dialog for the item in sitem. Action buttons are added only when bl is true,
 * and a take-out button only when bt is non-null.
 *
 * Click handler for a bag item. It holds the selected item, the clicked view and the owning
 * activity. Its nested listeners use or appraise that item.
 */
public class onBagclick implements View.OnClickListener
{

	//仓库界面
	cangku bt;
	//字体
	private Typeface face;
	//显示操作按钮
	private boolean bl;
	//角色数值
	private roledata role;
	//UI界面
	private LinearLayout lqz;
	/**
	 * Equipment type labels indexed directly by sitem.type, used only for types below 21. Indexes
	 * 0 to 6 are weapon kinds and 10 to 20 are armour and accessory slots. Indexes 7 to 9 hold
	 * null, so an item with one of those type codes gets "null" as its type text.
	 */
	private String[] strb = { "武器[剑]", "武器[刀]", "武器[拳掌]", "武器[枪戟]", "武器[指爪]", "武器[弓]", "武器[扇]", null, null, null, "衣服", "帽子", "裤子", "腰带", "鞋子", "披风", "戒指", "项链", "副手", "面部", "耳环", };
	/**
	 * Slot index supplied by the caller. A value of -1 marks an item taken from the bag list: the
	 * equip button then reads 装备 or 更换, and chushou and hecheng act only in this case. Any other
	 * value is used as an index into Saves.role, and the first button then unequips.
	 */
	private int id;
	MainActivity self;
	/**
	 * The item being shown. Enhancement and appraisal replace it with a fresh copy from the saved
	 * bag (stb[sitem.uid]) or from role.geteq, so uid must stay the item's slot index in the saved
	 * item array.
	 */
	SaveItem sitem;
	/**
	 * Bag view to refresh after a change. It may be null. Sell and combine then skip their work
	 * entirely, because their confirm handlers test getbag != null before doing anything.
	 */
	public GetBag getbag;
	/**
	 * The tapped view, saved by onClick. useItem and the pet use button walk two FrameLayout
	 * parents up from it and write the new stack count into child 3 of that frame, so the bag cell
	 * layout must keep that shape.
	 */
	private View view;
	/**
	 * Stores the arguments and nothing else. bt is not set here. role and face are filled in
	 * later, by onClick and by the builders, before any listener reads them.
	 */
	onBagclick(MainActivity self, SaveItem sitem, int id, boolean bl, GetBag getbag)
	{
		//赋值数据
		this.self = self;
		this.sitem = sitem;
		this.id = id;
		this.bl = bl;
		this.getbag = getbag;
	}

	//根据不同品质的星石提供不同合成数量
	private int gethechengnum(String name)
	{
		String[] strings = { "天晶", };
		// Returns how many units of a 合成 input make one output: 10 for 天晶 and 5 for every other
		// key. In hecheng, for example, a selected count of 23 黄晶 gives 23 / 5 = 4 outputs and
		// uses 20 units.
		if (name.equals(strings[0]))
		{
			return 10;
		}
		else return 5;
	}

	//根据强化等级返回洗潜次数
	private int getQtn(SaveItem sitem)
	{
		// The price scale factor is (price / 100)^0.4 / 2. Price comes from the field sitem while
		// the level comes from the parameter, and every caller passes the field, so both refer to
		// the same item. For price 10000: 100^0.4 is about 6.31, so n is about 3.155, and at up 0
		// the result is (int)(8 * 3.155) = 25.
		double n = Math.pow(this.sitem.price / 100.0, 0.4) / 2;
		// Base material count per enhancement level. The array has 25 entries, so sitem.up must
		// lie in 0..24 or the lookup goes out of bounds.
		int[] gl = { 8, 9, 10, 11, 5, 6, 7, 8, 9, 5, 6, 7, 5, 6, 7, 5, 6, 7, 8, 8, 8, 8, 8, 8, 8, };
		return (int)(gl[sitem.up] * n);
	}

	//根据强化等级返回强化所需金币
	private int getQhMoney(SaveItem sitem)
	{
		// Money for one enhancement attempt: the per-level base price times (price / 100)^0.7. For
		// price 10000, 100^0.7 is about 25.12, so at up 0 the cost is (int)(200 * 25.12) = 5023.
		double n = Math.pow(this.sitem.price / 100.0, 0.7);
		int[] price = { 200, 200 + 20, 200 + 50, 200 + 100, 200 + 150, 200 + 200, 200 + 300, 200 + 400, 200 + 500, 200 + 800, 200 + 1300, 200 + 1800, 200 + 2300, 200 + 2800, 200 + 3800, 200 + 4800, 200 + 5800,
				200 + 6800, 200 + 7800, 200 + 8800, 200 + 9800, 200 + 11800, 200 + 13800, 200 + 15800, 200 + 17800, };
		// Like getQtn, this indexes a 25-entry table by up, which bounds the enhancement level at
		// 24.
		return (int)(price[sitem.up] * n);
	}

	//洗练的材料根据等级来定
	private Item getStm(Item[] ds, int level)
	{
		// Although the parameter is named level, every caller passes sitem.up. An up of 0 to 12
		// maps to ds[921], 13 to 15 maps to ds[922], and anything higher maps to ds[923]. For
		// example, up 13 gives ds[922].
		if (level <= 4 + 8) {
			return ds[921];
		}
		if (level <= 5 + 10) {
			return ds[922];
		}
		return ds[923];
	}

	//强化装备的材料不同强化不同（石屑）
	private Item getQtm(Item[] ds, int up)
	{
		Item item = null;
		// Chooses the enhancement material from up: 0 to 5 gives ds[916], 6 to 9 gives ds[917], 10
		// to 12 gives ds[918], 13 to 15 gives ds[919] and 16 to 24 gives ds[920]. Any other value
		// leaves item as null, and callers read item.image and item.id without a check.
		switch (up)
		{
			case 0:
				item = ds[916];
				break;
			case 1:
				item = ds[916];
				break;
			case 2:
				item = ds[916];
				break;
			case 3:
				item = ds[916];
				break;
			case 4:
				item = ds[916];
				break;
			case 5:
				item = ds[916];
				break;
			case 6:
				item = ds[917];
				break;
			case 7:
				item = ds[917];
				break;
			case 8:
				item = ds[917];
				break;
			case 9:
				item = ds[917];
				break;
			case 10:
				item = ds[918];
				break;
			case 11:
				item = ds[918];
				break;
			case 12:
				item = ds[918];
				break;
			case 13:
				item = ds[919];
				break;
			case 14:
				item = ds[919];
				break;
			case 15:
				item = ds[919];
				break;
			case 16:
				item = ds[920];
				break;
			case 17:
				item = ds[920];
				break;
			case 18:
				item = ds[920];
				break;
			case 19:
				item = ds[920];
				break;
			case 20:
				item = ds[920];
				break;
			case 21:
				item = ds[920];
				break;
			case 22:
				item = ds[920];
				break;
			case 23:
				item = ds[920];
				break;
			case 24:
				item = ds[920];
				break;
		}
		return item;
	}

	//设置装备右下方的潜在文本
	private void setQianZaiUI(SaveItem sitem)
	{
		// Clears the panel first, so that calling this again after an appraisal replaces the
		// potential lines instead of adding a second copy. lqz is assigned only in the equipment
		// branch of onClick, so this must not run before that branch has built the panel.
		lqz.removeAllViews();
		String[] str = { "基础体质", "基础力量", "基础敏捷", "基础精神", };
		// If the item has no potential array, the panel is left empty: no heading and no lines
		// appear.
		if (sitem.qianzai != null)
		{
			TextView view = new TextView(self);
			lqz.addView(view);
			String stq = Saves.GetColor("<br>潜在属性<br>", "#621c2b");
			// Each qianzai row is a pair: an index 0 to 3 into str, then a percentage. Rows with a
			// percentage of zero or less are skipped. For example, {2, 15} is shown as 基础敏捷:15%.
			for (int i = 0;i < sitem.qianzai.length;i++)
			{
				if (sitem.qianzai[i][1] > 0)
				{
					stq += Saves.GetColor(str[sitem.qianzai[i][0]] + ":" + sitem.qianzai[i][1] + "%<br>", "#95544f");
				}
			}
			view.setTextSize(12f);
			view.setTypeface(self.face);
			view.setText(Html.fromHtml(stq));
		}
	}
	/*
		 * 添加通用按钮
		 * 最顶层的Button外面再套一层FrameLayout
		 */
	private Button addButton(LinearLayout llq, float w, float h, float x, float y, int imgid, String text)
	{
		//最底层：FrameLayout
		FrameLayout frame = new FrameLayout(self);
		// The button sits inside its own FrameLayout. Saves.setLinearLayoutSize positions the
		// frame inside llq, and FimgSize sizes the button within the frame. All sizes are
		// fractions of the screen.
		llq.addView(frame);
		//中间层：Button
		Button button = new Button(self);
		frame.addView(button);
		//布局设置
		Saves.setLinearLayoutSize(self, frame, w, h, x, y);
		// The frame gets the x/y offsets and the button is placed at 0,0 inside it. The caller's x
		// and y therefore act as spacing between sibling buttons in llq.
		Saves.FimgSize(self, button, w, h, 0, 0);
		//设置图片
		button.setBackgroundResource(imgid);
		//设置文本
		button.setText(text);
		//设置内边距（按钮的）
		button.setPadding(0, 0, 0, 0);
		// Clearing the padding and the minimum size lets a short background image size the button.
		// Without this, the Button's default minimum height would stretch it past h.
		button.setMinHeight(0);
		button.setMinWidth(0);
		//设置字体
		button.setTextColor(Color.WHITE);
		button.setTextSize(12f);
		button.setTypeface(face);
		// onItemTouch receives the button's pixel size, computed as w times the screen width and h
		// times the screen height, matching the size just applied.
		button.setOnTouchListener(new onItemTouch(self, (int)(w * self.getwidth()), (int)(h * self.getheight())));
		return button;
	}

	//获得装备属性参数
	private String getAttribute(SaveItem sitem)
	{
		// Labels indexed by attribute key, 39 entries from 0 to 38. Each AttributeKey value must
		// fall in that range.
		String[] attri = { "体质", "力量", "敏捷", "精神", "物攻", "法攻", "命中", "闪避", "暴击", "暴抗", "生命", "法力", "物防", "法防", "穿透", "韧性", "暴击伤害", "暴伤减免", "属性点", "人气", "经验", "基础体质", "基础力量", "基础敏捷", "基础精神",
				"物理抗性", "法术抗性", "速度", "异常命中", "异常抵抗", "容量提升", "成功率增加", "额外经验获取", "炼化效率提升", "炼化成果获取", "炼制消耗减少", "额外出丹概率", "极品率", "神念消耗降低", };
		// Unit suffixes that run parallel to attri. A % is appended for keys 16, 17, 21 to 26 and
		// 31 to 38, and nothing for the rest.
		String[] attriabab = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "%", "%", "", "", "", "%", "%", "%", "%", "%", "%", "", "", "", "", "%", "%", "%", "%", "%", "%", "%", "%", };
		String str = Saves.GetColor("装备属性", "#621c2b");
		// Multiplier for the displayed values. It stays 1 unless the item carries a skill whose id
		// is 0 (×1.15) or 1 (×1.12).
		float sd = 1;
		//如果属性装备有该技能属性，进行加成
		if (sitem.skill != null)
		{
			if (sitem.skill.id == 0)
			{
				sd = 1.15f;
			}
			else if (sitem.skill.id == 1)
			{
				sd = 1.12f;
			}
		}
		for (int i = 0;i < sitem.AttributeKey.length;i++)
		{
			// Displayed value = (int)(AttributeValue × Saves.updata[up] × sd). AttributeKey and
			// AttributeValue are read in parallel, so they must have the same length. For example,
			// a base of 100 with skill id 0 and an updata entry of 1.0 shows 115.
			str += Saves.GetColor("<br>" + attri[sitem.AttributeKey[i]] + ":&nbsp;" + (int)(sitem.AttributeValue[i] * Saves.updata[sitem.up] * sd) + attriabab[sitem.AttributeKey[i]], "#95544f");
		}
		return str;
	}

	//获取四围附加属性
	private String getsiwei(SaveItem sitem)
	{
		String[] attri = { "体质", "力量", "敏捷", "精神", };
		String str = Saves.GetColor("附加属性", "#621c2b");
		// Reads only the first four valueList entries, for 体质, 力量, 敏捷 and 精神. valueList must hold
		// at least four values. Zero or negative entries are skipped, so the result can be just
		// the heading.
		for (int i = 0;i < 4;i++)
		{
			if (sitem.valueList[i] > 0)
			{
				str += Saves.GetColor("<br>" + attri[i] + ":&nbsp;" + sitem.valueList[i], "#95544f");
			}
		}
		return str;
	}

	//点击其它类显示
	private AlertDialog dg;
	private void onqitaItemClick(View v)
	{
		// The dialog is shown empty first. The whole layout is built afterwards and attached with
		// setContentView at the end, and the window size is applied last.
		dg = Saves.Dialog.show();
		//字体
		face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
		//最底层布局容器
		FrameLayout fl = new FrameLayout(self);
		//第一层
		LinearLayout ll = new LinearLayout(self);
		{
			// ll is the vertical content column and the first child of fl. The action overlay and
			// the take-out button are added to fl later, so they draw on top of ll at fixed
			// offsets.
			ll.setOrientation(LinearLayout.VERTICAL);
			fl.addView(ll);
			ll.setBackgroundResource(R.drawable.jinengshu);
			//第2层
			{
				LinearLayout l2 = new LinearLayout(self);
				ll.addView(l2);
				Saves.setLinearLayoutSize(self, l2, 0.65f, 0.11f, 0, 0);
				//物品块
				FrameLayout cell = new FrameLayout(self);
				l2.addView(cell);
				{
					Saves.setLay(self, cell, 0.06f, 0.06f, 0.03f, 0.02f);
					cell.setBackgroundResource(R.drawable.item);
					//品质
					FrameLayout fc = new FrameLayout(self);
					cell.addView(fc);
					{
						Saves.setFra(self, fc, 0.054f, 0.054f, 0.003f, 0.003f);
						// Three nested frames give the slot background, then the quality frame
						// chosen through Saves.stb[quality], then the item icon. Each inner frame
						// is inset a little from its parent.
						fc.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
						//物品大图
						FrameLayout fc1 = new FrameLayout(self);
						fc.addView(fc1);
						{
							Saves.setFra(self, fc1, 0.044f, 0.044f, 0.005f, 0.005f);
							fc1.setBackgroundResource(self.img(sitem.image));
						}
					}
				}
				//分布
				LinearLayout lc = new LinearLayout(self);
				l2.addView(lc);
				lc.setOrientation(LinearLayout.VERTICAL);
				{
					Saves.setLinearLayoutSize(self, lc, 0.32f, 0.1f, 0.02f, 0.013f);
					TextView view = new TextView(self);
					lc.addView(view);
					//设置文本以及字体
					view.setTypeface(face);
					view.setTextColor(Saves.Color[sitem.quality]);
					// Star stones (type 32) show their level in the name. The 类型 and 等级 lines
					// below use the same type test to choose their text.
					if (sitem.type == 32)
					{
						view.setText(sitem.key + "[Lv" + sitem.level + "]");
					}
					else view.setText(sitem.key);
					view.setTextSize(16f);
					//分层
					TextView view1 = new TextView(self);
					lc.addView(view1);
					//设置字体
					view1.setTypeface(face);
					view1.setTextColor(Color.WHITE);
					view1.setTextSize(12f);
					if (sitem.type == 32)
					{
						view1.setText("类型: " + "星石");
					}
					else if (sitem.type == 27)
					{
						view1.setText("类型：" + "图纸");
					}
					else
					{
						view1.setText("类型: " + "其他");
					}
					Saves.setTextViewSize(self, view1, 0.3f, 0.02f, 0, 0);
					//等级
					TextView view2 = new TextView(self);
					lc.addView(view2);
					//设置字体
					view2.setTypeface(face);
					view2.setTextColor(Color.WHITE);
					view2.setTextSize(12f);
					if (sitem.type == 32)
					{
						view2.setText("星石等级: Lv+" + sitem.level);
					}
					else view2.setText("物品等级: " + sitem.level);
				}
			}
			//第2层
			LinearLayout l2 = new LinearLayout(self);
			ll.addView(l2);
			{
				TextView view = new TextView(self);
				l2.addView(view);
				//左边距
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)l2.getLayoutParams();
				marginParams.leftMargin = (int)(self.getwidth() * 0.03f);
				l2.setLayoutParams(marginParams);
				//设置字体
				view.setTypeface(face);
				view.setTextSize(12f);
				view.setText("介绍: ");
				view.setTextColor(0xFF621C2B);
				//特效文本
				TextView eff = new TextView(self);
				l2.addView(eff);
				//设置字体
				eff.setTypeface(face);
				eff.setTextSize(12f);
				eff.setTextColor(0xFF95544F);
				// For a star stone the description is built as HTML: the key is coloured by
				// quality, followed by its level. Other items show their plain info text.
				if (sitem.type == 32)
				{
					eff.setText(Html.fromHtml("使用后获得" + Saves.GetColor(sitem.key, Saves.HtmlColor[sitem.quality]) + "Lv" + sitem.level));
				}
				else
				{
					eff.setText(sitem.info);
				}
			}
		}
		//第3层
		FrameLayout l3 = new FrameLayout(self);
		ll.addView(l3);
		// A thin divider strip, drawn with the baitiao drawable, between the description and the
		// spacer rows below it.
		Saves.setFrameLayoutSize(self, l3, 0.61f, 0.004f, 0.02f, 0.003f);
		l3.setBackgroundResource(R.drawable.baitiao);
		//借用一个LinearLayout布局
		LinearLayout t = new LinearLayout(self);
		// t and lmc stay empty. Their only role is the top and left margins they add, which push
		// later content down in the column.
		ll.addView(t);
		ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams)t.getLayoutParams();
		marginParams1.topMargin = (int)(self.getheight() * 0.010f);
		marginParams1.leftMargin = (int)(self.getwidth() * 0.03f);
		t.setLayoutParams(marginParams1);
		//左下角
		LinearLayout lmc = new LinearLayout(self);
		ll.addView(lmc);
		ViewGroup.MarginLayoutParams marginParams2 = (ViewGroup.MarginLayoutParams)lmc.getLayoutParams();
		marginParams2.topMargin = (int)(self.getheight() * 0.012f);
		marginParams2.leftMargin = (int)(self.getwidth() * 0.03f);
		lmc.setLayoutParams(marginParams2);
		//显示数量选择以及使用、出售按钮
		if (bl == true)
		{
			//二层垂直
			LinearLayout ll1 = new LinearLayout(self);
			// The overlay with the count row and the buttons is a second child of fl, so it
			// overlaps the content column. It is pushed down later with a topMargin of 22% of the
			// screen height.
			fl.addView(ll1);
			ll1.setOrientation(LinearLayout.VERTICAL);
			//第三层按钮层
			LinearLayout htx = new LinearLayout(self);
			ll1.addView(htx);
			Saves.setFrameLayoutSize(self, htx, 0.59f, 0.03f, 0.03f, 0f);
			{
				LinearLayout zc = new LinearLayout(self);
				htx.addView(zc);
				// The background colour goes on htx, the whole row, so both the count box and the
				// SeekBar sit on the same coloured strip.
				htx.setBackgroundColor(0xFF95544F);
				TextView numText = new TextView(self);
				zc.addView(numText);
				numText.setTypeface(self.face);
				numText.setTextColor(Color.WHITE);
				numText.setText("数量");
				numText.setGravity(Gravity.CENTER);
				Saves.setTextViewSize(self, numText, 0.10f, 0.03f, 0, 0);
				LinearLayout numberLinear = new LinearLayout(self);
				zc.addView(numberLinear);
				Saves.setLinearLayoutSize(self, numberLinear, 0.2f, 0.024f, 0f, 0.003f);
				numberLinear.setBackgroundColor(Color.WHITE);
				ImageButton jian = new ImageButton(self);
				numberLinear.addView(jian);
				jian.setBackgroundResource(R.drawable.huangjian);
				// Minus button, count text and plus button sit side by side in a white box. The
				// count text starts at "1", which matches the SeekBar start position set below.
				Saves.setLw(self, jian, 0.04f, 0.04f, 0f, 0f);
				TextView txz = new TextView(self);
				numberLinear.addView(txz);
				Saves.setTextViewSize(self, txz, 0.12f, 0.024f, 0f, 0f);
				txz.setTypeface(self.face);
				txz.setTextSize(12.8f);
				txz.setGravity(Gravity.CENTER);
				txz.setText("1");
				ImageButton jia = new ImageButton(self);
				numberLinear.addView(jia);
				jia.setBackgroundResource(R.drawable.huangjia);
				Saves.setLw(self, jia, 0.04f, 0.04f, 0f, 0f);
				//按钮按下效果
				jian.setOnTouchListener(new Battle.buttontouch(self));
				jia.setOnTouchListener(new Battle.buttontouch(self));
				// The SeekBar is the second way to pick the count. Its 0 to 100 progress is mapped
				// onto 1..sitem.number in onProgressChanged.
				SeekBar sb = new SeekBar(self);
				htx.addView(sb);
				ShapeDrawable mDrawable = new ShapeDrawable();
				mDrawable.getPaint().setColor(0xFF95544F);
				ShapeDrawable mDrawable1 = new ShapeDrawable();
				mDrawable1.setPadding(5, 5, 5, 5);
				mDrawable1.getPaint().setColor(0xFFFFFF00);
				ShapeDrawable mDrawable2 = new ShapeDrawable();
				mDrawable2.getPaint().setColor(0xFF95544F);
				// Replaces the layers of the bar's progress drawable with flat colours. The casts
				// require the default progress drawable to be a LayerDrawable whose third layer is
				// a ScaleDrawable.
				LayerDrawable mLayerDrawable = (LayerDrawable)sb.getProgressDrawable();
				mLayerDrawable.setDrawable(0, mDrawable);
				mLayerDrawable.setDrawable(1, mDrawable1);
				ScaleDrawable scaleDrawable = (ScaleDrawable)mLayerDrawable.getDrawable(2);
				scaleDrawable.setDrawable(mDrawable2);
				//进度
				Drawable drawable = self.getDrawable(R.drawable.tuodian);
				sb.setThumb(drawable);
				// The starting position is chosen so the bar maps back to a count of 1. With
				// number 4, progress 25 gives 4 × 25 / 100 = 1. sitem.number must be at least 1
				// here, or the division fails.
				sb.setProgress(100 / this.sitem.number);
				sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
					{
						public void onStopTrackingTouch(SeekBar seekBar)
						{
						}

						public void onStartTrackingTouch(SeekBar seekBar)
						{
						}

						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
						{
							// Maps the position to a count with integer division. With number 7
							// and progress 50, 7 × 50 / 100 = 3.
							int num = onBagclick.this.sitem.number * progress / 100;
							// A result of 0 happens when progress × number is below 100. The thumb
							// is moved to 1 and the count shown as 1, so the selector never offers
							// 0 items.
							if (num == 0)
							{
								seekBar.setProgress(1);
								num = 1;
							}
							txz.setText(num + "");
						}
					});
				Saves.setLinearLayoutSize(self, sb, 0.29f, 0.024f, 0f, 0.003f);
				//下面的按钮层
				LinearLayout qx = new LinearLayout(self);
				ll1.addView(qx);
				//设置大小
				Saves.setLinearLayoutSize(self, qx, 0.62f, 0.03f, 0, 0.01f);
				// ll1 is a direct child of fl, so its params are FrameLayout.LayoutParams. The
				// cast depends on that, and the topMargin moves the whole overlay below the text.
				FrameLayout.LayoutParams ft = (FrameLayout.LayoutParams)ll1.getLayoutParams();
				//设置与顶部的间距
				ft.topMargin = (int)(self.getheight() * 0.22f);
				//对父布局更新参数
				ll1.setLayoutParams(ft);
				//按钮1
				Button button = addButton(qx, 0.11f, 0.03f, 0.03f, 0, R.drawable.qita, "使用");
				//注册监听事件
				button.setOnClickListener(new useqita(dg, txz, sitem.uid, getbag));
				//按钮2
				button = addButton(qx, 0.11f, 0.03f, 0.37f, 0, R.drawable.chushou, "出售");
				//注册监听事件
				button.setOnClickListener(new chushou(sitem.uid, txz));
				// Both buttons share addItemNum with steps of -1 and +1. That class keeps the text
				// and the SeekBar in step, and it wraps at the ends of the range.
				jian.setOnClickListener(new addItemNum(sb, txz, -1));
				jia.setOnClickListener(new addItemNum(sb, txz, 1));
			}
		}
		// The take-out button appears only when a storage view was attached. It is placed on fl at
		// a fixed offset, independent of bl.
		if (bt != null)
		{
			Button button = new Button(Fun.self);
			button.setTypeface(Fun.self.face);
			button.setTextColor(Color.WHITE);
			button.setPadding(0, 0, 0, 0);
			button.setTextSize(12.8f);
			button.setText("取出");
			button.setBackgroundResource(R.drawable.qita);
			fl.addView(button);
			Saves.FimgSize(self, button, 0.12f, 0.028f, 0.02f, 0.26f);
			button.setOnTouchListener(new Battle.buttontouch(self));
			button.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view)
					{
						// The dialog is closed before the transfer, so it closes even when the bag
						// has no free slot.
						dg.dismiss();
						SaveItem[] is = (SaveItem[])Saves.getSave(null, "item", SaveItem[].class);
						// Bag space is judged by the last slot only. The code treats a null last
						// entry as proof that a free slot exists.
						if (is[is.length - 1] == null)
						{
							Saves.Ck war = Saves.getC();
							// Adds a clone of the storage entry with the shown stack count, so the
							// bag entry does not share an object with the storage array that is
							// shifted next.
							Fun.addItem(is, war.item[sitem.uid].clone(), sitem.number);
							// Closes the gap by moving each later storage entry one slot down. For
							// example, [A, B, C, null] with uid 1 becomes [A, C, null, null] once
							// the tail is cleared.
							for (int i = sitem.uid;i + 1 < war.item.length;i++)
								war.item[i] = war.item[i + 1];
							war.item[war.item.length - 1] = null;
							// Both arrays are handed to Saves before bt.load redraws the storage
							// view from the changed Saves.Ck.
							Saves.xie(is, "item");
							Saves.xck(war);
							bt.load(war);
						}
						else
						{
							new toast(self, "储物空间不足", R.drawable.toast).start();
						}
					}


				});
		}
		//设置布局
		dg.setContentView(fl);
		//绑定布局
		WindowManager.LayoutParams params = dg.getWindow().getAttributes();
		// The dialog window is 65% of the screen width and 30% of the screen height. Other
		// builders use the same width and either 0.3 or 0.32 of the height, and the equipment
		// panel uses 0.55.
		params.width = (int)(self.getwidth() * 0.65f);
		params.height = (int)(self.getheight() * 0.3f);
		//将布局属性赋值给布局
		dg.getWindow().setAttributes(params);
	}

	//注册的监听事件增加/减少数量
	class addItemNum implements View.OnClickListener
	{
		//显示当前数量的文本
		TextView txz;
		//SeekBar
		SeekBar sb;
		//增加或减少数量
		int num;

		/**
		 * Holds the count text, the SeekBar and a step of +1 or -1. The item's stack size is read
		 * from the outer sitem on every click.
		 */
		addItemNum(SeekBar o, TextView txz, int num)
		{this.num = num;this.txz = txz;sb = o;}
		@Override
		public void onClick(View view)
		{
			//当前数+1/-1
			int mnum = Integer.parseInt(txz.getText().toString()) + num;
			// The count wraps instead of stopping. Going below 1 jumps to the full stack, and
			// going above the stack returns to 1. For example, with a stack of 5, pressing + at 5
			// gives 1.
			if (mnum <= 0)
			{
				mnum = sitem.number;
			}
			else if (mnum > sitem.number)
			{
				mnum = 1;
			}
			// The progress is derived from the count with integer division. With a stack of 3 and
			// a count of 2, jind is 66.
			int jind = 100 * mnum / sitem.number;
			// setProgress fires onProgressChanged, which recomputes the count from the rounded
			// progress; 3 × 66 / 100 = 1. The text is therefore set again afterwards so the exact
			// stepped count wins.
			if (jind != sb.getProgress())
			{
				sb.setProgress(jind);
			}
			txz.setText(mnum + "");
		}
	}

	//物品格子
	private void onnullItemClick(View view) {

		//显示物品描述
		dg=Saves.Dialog.show();
		// face is loaded again for every dialog. Some text views in this builder use it while
		// others use self.face.
		face = Typeface.createFromAsset(self.getAssets(),"fonts/pinyin.ttf");
		// Material and miscellaneous dialog, reached for types 25, 26, 29, 51, 52 and 53. It
		// follows the same layered FrameLayout structure as the other builders.
		FrameLayout all=new FrameLayout(self);
		//排版
		//整体panel垂直分布
		LinearLayout info=new LinearLayout(self);
		info.setOrientation(LinearLayout.VERTICAL);
		all.addView(info);
		info.setBackgroundResource(R.drawable.jinengshu);


		//处理第一行
		LinearLayout head=new LinearLayout(self);
		info.addView(head);
		Saves.setLinearLayoutSize(self, head, 0.65f, 0.11f, 0, 0);


		FrameLayout img=new FrameLayout(self);
		head.addView(img);
		Saves.setLay(self, img, 0.06f, 0.06f, 0.03f, 0.02f);

		img.setBackgroundResource(R.drawable.item);

		FrameLayout quality=new FrameLayout(self);
		img.addView(quality);
		Saves.setFra(self, quality, 0.054f, 0.054f, 0.003f, 0.003f);
		// Quality frame through Saves.stb and icon through self.img. sitem.quality must be a valid
		// index in Saves.stb and in Saves.Color.
		quality.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
		FrameLayout m=new FrameLayout(self);
		quality.addView(m);
		Saves.setFra(self, m, 0.044f, 0.044f, 0.005f, 0.005f);
		//图标


		m.setBackgroundResource(self.img(sitem.image));

		LinearLayout item_head_text=new LinearLayout(self);
		item_head_text.setOrientation(LinearLayout.VERTICAL);
		head.addView(item_head_text);
		Saves.setLinearLayoutSize(self, item_head_text, 0.32f, 0.1f, 0.02f, 0.013f);
		TextView text=new TextView(self);
		TextView text2;
		item_head_text.addView(text);

		text.setTypeface(face);
		text.setTextColor(Saves.Color[sitem.quality]);
		//物品名字
		text.setText(sitem.key);
		text.setTextSize(16);
		text=new TextView(self);
		item_head_text.addView(text);

		text.setTypeface(face);
		text.setTextColor(-1);
		text.setTextSize(12);
		//物品类型
		if(sitem.type == 25) {
			// Only types 25, 26, 27 and 29 have a type label here. For types 51 to 53 the type
			// line stays blank.
			text.setText("类型: 炼丹材料");
		} else if(sitem.type == 26) {
			text.setText("类型: 炼器材料");
		} else if(sitem.type == 27) {
			text.setText("类型: 杂物");
		} else if(sitem.type == 29) {
			text.setText("类型: 其他");
		}

		Saves.setTextViewSize(self, text, 0.3f, 0.02f, 0, 0);

		text2=new TextView(self);
		item_head_text.addView(text2);
		text2.setTypeface(face);
		text2.setTextColor(-1);
		text2.setTextSize(12);
		//等级要求
		text2.setText("等级要求: " + sitem.level);
		
		// Description row: a fixed 介绍 caption followed by the info text. It is indented by 3% of
		// the screen width through its margin params.
		LinearLayout ll=new LinearLayout(self);
		info.addView(ll);
		TextView tv=new TextView(self);
		ll.addView(tv);
		// The cast works because ll already has LinearLayout margin params from addView. The
		// variable lp is reused for later rows.
		ViewGroup.MarginLayoutParams lp=(ViewGroup.MarginLayoutParams)ll.getLayoutParams();
		lp.leftMargin = (int)(self.getwidth() * 0.03f);
		ll.setLayoutParams(lp);
		tv.setTypeface(face);
		tv.setTextSize(12);

		tv.setText("介绍: ");

		tv.setTextColor(0xFF621C2B);
		tv=new TextView(self);

		ll.addView(tv);
		tv.setTypeface(face);
		tv.setTextSize(12);

		tv.setTextColor(0xFF95544F);
		tv.setText(sitem.info);
		
		// The divider is added to the column here, before the data rows, but its background is set
		// further down. It therefore sits above the 炼化属性 lines.
		FrameLayout line=new FrameLayout(self);
		info.addView(line);
		Saves.setFrameLayoutSize(self, line, 0.61f, 0.004f, 0.02f, 0.003f);

		//如果有data属性,显示,否则不显示
		String[] pinyin={"硬","韧","攻","防","顿","巧","锋","灵"};
		// Two label sets for the eight data slots: type 25 uses materialpinyin and every other
		// type uses pinyin. data must not have more than eight entries.
		String[] materialpinyin={"血","气","温","寒","苦","甜","补","毒"};
		int[] data=sitem.data;
		if(data != null) {
			for (int i=0;i < data.length;i++) {
				// Only positive slots get a line. For example, data[2] = 4 on a type 25 item shows
				// 炼化属性: 温 4.
				if(data[i] > 0) {
					TextView material=new TextView(Fun.self);
					info.addView(material);
					material.setTypeface(self.face);
					material.setTextSize(12.8f);
					material.setTextColor(0xFF621C2B);
					Saves.setLinearLayoutSize(self, material, 0.4f, 0.024f, 0.03f, 0f);
					if(sitem.type==25) {
						material.setText("炼化属性: "+materialpinyin[i]+" "+data[i]);
					} else {
						material.setText("炼化属性: "+pinyin[i]+" "+data[i]);
					}
				}
			}
		}

		line.setBackgroundResource(R.drawable.baitiao);
		// Both iteminfo layouts stay empty. They only add top and left margins between the rows.
		LinearLayout iteminfo=new LinearLayout(self);
		info.addView(iteminfo);
		lp = (ViewGroup.MarginLayoutParams)iteminfo.getLayoutParams();
		lp.topMargin = (int)(self.getheight() * 0.01f);
		lp.leftMargin = (int)(self.getwidth() * 0.03f);
		iteminfo.setLayoutParams(lp);
		iteminfo=new LinearLayout(self);
		info.addView(iteminfo);
		lp=(ViewGroup.MarginLayoutParams)iteminfo.getLayoutParams();
		lp.topMargin = (int)(self.getheight() * 0.012f);
		lp.leftMargin = (int)(self.getwidth() * 0.03f);
		iteminfo.setLayoutParams(lp);

		//是否显示数量选择与操作按钮
		if(bl) {
			// The overlay is a second FrameLayout child that covers the lower part of the dialog.
			// Its topMargin is set below, after its rows are built.
			LinearLayout actions = new LinearLayout(self);
			actions.setOrientation(LinearLayout.VERTICAL);
			all.addView(actions);
			LinearLayout tvlayout=new LinearLayout(self);
			actions.addView(tvlayout);
			Saves.setFrameLayoutSize(self, tvlayout, 0.59f, 0.03f, 0.03f, 0f);
			LinearLayout numrow=new LinearLayout(self);
			tvlayout.addView(numrow);

			tvlayout.setBackgroundColor(0xFF95544F);
			text=new TextView(self);
			numrow.addView(text);
			text.setTypeface(self.face);
			text.setTextColor(-1);
			text.setText("数量");
			text.setGravity(17);
			Saves.setTextViewSize(self, text, 0.1f, 0.03f, 0f, 0f);

			ll = new LinearLayout(self);
			numrow.addView(ll);
			Saves.setLinearLayoutSize(self, ll, 0.2f, 0.024f, 0f, 0.003f);
			ll.setBackgroundColor(-1);

			ImageButton reducenum=new ImageButton(self);
			ll.addView(reducenum);
			reducenum.setBackgroundResource(R.drawable.huangjian);
			Saves.setLw(self, reducenum, 0.04f, 0.04f, 0f, 0f);

			TextView ShowNum=new TextView(self);
			ll.addView(ShowNum);
			Saves.setTextViewSize(self, ShowNum, 0.12f, 0.024f, 0f, 0f);
			ShowNum.setTypeface(self.face);
			ShowNum.setTextSize(12.8f);
			ShowNum.setGravity(17);
			
			ShowNum.setText("1");
			ImageButton addnum=new ImageButton(self);
			ll.addView(addnum);

			addnum.setBackgroundResource(R.drawable.huangjia);
			Saves.setLw(self, addnum, 0.04f, 0.04f, 0f, 0f);

			//更改样式
			reducenum.setOnTouchListener(new Battle.buttontouch(self));
			addnum.setOnTouchListener(new Battle.buttontouch(self));
			// Same count selector as in onqitaItemClick: the SeekBar, the minus and plus buttons,
			// and the ShowNum text all describe one count.
			SeekBar seekbar=new SeekBar(self);
			tvlayout.addView(seekbar);
			int color=0xFF95544F;

			ShapeDrawable bg=new ShapeDrawable();

			bg.getPaint().setColor(color);

			ShapeDrawable pg=new ShapeDrawable();

			pg.setPadding(5, 5, 5, 5);
			pg.getPaint().setColor(0xFFFFFF00);
			ShapeDrawable sh=new ShapeDrawable();

			sh.getPaint().setColor(0xFF95544F);
			LayerDrawable ld=(LayerDrawable)seekbar.getProgressDrawable();
			ld.setDrawable(0, bg);
			ld.setDrawable(1, pg);
			ScaleDrawable sd=(ScaleDrawable)ld.getDrawable(2);
			sd.setDrawable(sh);
			seekbar.setThumb(self.getDrawable(R.drawable.tuodian));
			// The start position maps back to a count of 1. sitem.number must be positive here.
			seekbar.setProgress(100 / sitem.number);

			//seekbar拖动监听
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

					@Override
					//i=进度条值
					public void onProgressChanged(SeekBar p1, int i, boolean p3) {
						//更新出售数量
						i = (sitem.number * i) / 100;
						// Clamps a computed count of 0 up to 1. With a stack of 40, any progress
						// below 3 gives 0, so the thumb is reset to 1 and 1 is shown.
						if(i == 0) {
							p1.setProgress(1);
							i = 1;
						}
						ShowNum.setText("" + i);

					}

					@Override
					public void onStartTrackingTouch(SeekBar p1) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar p1) {
					}
				});
			Saves.setLinearLayoutSize(self, seekbar, 0.29f, 0.024f, 0f, 0.003f);
			LinearLayout buttons=new LinearLayout(self);

			actions.addView(buttons);
			Saves.setLinearLayoutSize(self, buttons, 0.62f, 0.03f, 0f, 0.01f);

			// lp is typed as MarginLayoutParams, and FrameLayout.LayoutParams is a subclass, so
			// the overlay's params can be assigned to it directly.
			lp=(FrameLayout.LayoutParams)actions.getLayoutParams();
			lp.topMargin = (int)(self.getheight() * 0.22f);
			actions.setLayoutParams(lp);

			// The four crystal keys get a 合成 button plus 出售. Other materials get only 出售, placed
			// further right.
			if(ishecheng(sitem.key)) {
				//合成按钮
				Button button=addButton(buttons, 0.11f, 0.03f, 0.03f, 0f, R.drawable.chushou, "合成");

				button.setOnClickListener(new hecheng(sitem.uid, ShowNum));
				//出售按钮
				button=addButton(buttons, 0.11f, 0.03f, 0.37f, 0f, R.drawable.chushou, "出售");

				button.setOnClickListener(new chushou(sitem.uid, ShowNum));
			} else {
				//出售按钮
				Button button=addButton(buttons, 0.11f, 0.03f, 0.51f, 0f, R.drawable.chushou, "出售");

				button.setOnClickListener(new chushou(sitem.uid, ShowNum));
			}

			// The minus and plus buttons use the same wrap-around step logic as the other
			// builders.
			reducenum.setOnClickListener(new addItemNum(seekbar,ShowNum,-1));
			addnum.setOnClickListener(new addItemNum(seekbar, ShowNum, 1));

		}

		// Take-out is offered for any material when a storage view is attached. The transfer steps
		// match the other builders.
		if(bt != null) {
			Button b=new Button(Fun.self);
			b.setTypeface(Fun.self.face);
			b.setTextColor(-1);
			b.setPadding(0, 0, 0, 0);
			b.setTextSize(12.8f);
			b.setText("取出");
			b.setBackgroundResource(R.drawable.qita);
			all.addView(b);
			Saves.FimgSize(self, b, 0.12f, 0.028f, 0.02f, 0.26f);
			b.setOnTouchListener(new Battle.buttontouch(self));
			b.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View p1) {
						dg.dismiss();
						SaveItem[] all=(SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
						//判定背包是否有足够格子
						if(all[all.length - 1] == null) {
							Saves.Ck c=Saves.getC();
							Fun.addItem(all, c.item[sitem.uid].clone(), sitem.number);
							// Shifts every storage entry after uid down by one slot, then nulls
							// the last slot, so the stored items stay contiguous.
							int x=sitem.uid;

							while (x + 1 < c.item.length) {
								c.item[x] = c.item[x + 1];
								x++;
							}

							c.item[c.item.length - 1] = null;

							Saves.xie(all, "item");
							Saves.xck(c);
							bt.load(c);
						} else {
							new toast(self, "储物空间不足", R.drawable.toast).start();
						}
					}
				});
		}

		// The content is attached after all children are added, and the window is then sized like
		// the other non-equipment dialogs.
		dg.setContentView(all);
		WindowManager.LayoutParams lay=dg.getWindow().getAttributes(); 

		lay.width = (int)(self.getwidth() * 0.65f);
		lay.height = (int)(self.getheight() * 0.3f);

		dg.getWindow().setAttributes(lay); 

	}
	/**
	 * The only keys that can be combined. Exact string equality is used, so the keys must match
	 * character for character.
	 */
	private boolean ishecheng(String key) {
		return key.equals("黄晶") || key.equals("玄晶") || key.equals("地晶") || key.equals("天晶");
	}

		/**
		 * Dialog for permanent-boost consumables (type 23). It shows the stat gains and the use
		 * limit, and a count selector with 使用 and 出售 when bl is true.
		 */
		private void onCostItemClick(View v){
			dg=Saves.Dialog.show();
			face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
			FrameLayout f=new FrameLayout(self);
			LinearLayout l=new LinearLayout(self);
			l.setOrientation(LinearLayout.VERTICAL);
			f.addView(l);
			l.setBackgroundResource(R.drawable.jinengshu);

			LinearLayout l7=new LinearLayout(self);
			l.addView(l7);
			Saves.setLinearLayoutSize(self,l7,0.65f,0.11f,0,0);
			FrameLayout b0=new FrameLayout(self);
			l7.addView(b0);
			Saves.setLay(self,b0,0.06f,0.06f,0.03f,0.02f);
			b0.setBackgroundResource(R.drawable.item);
			FrameLayout b0g=new FrameLayout(self);
			b0.addView(b0g);
			Saves.setFra(self,b0g,0.054f,0.054f,0.003f,0.003f);
			b0g.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
			FrameLayout b0gg=new FrameLayout(self);
			b0g.addView(b0gg);
			Saves.setFra(self,b0gg,0.044f,0.044f,0.005f,0.005f);
			b0gg.setBackgroundResource(self.img(sitem.image));
			LinearLayout b0ggg=new LinearLayout(self);
			b0ggg.setOrientation(LinearLayout.VERTICAL);
			l7.addView(b0ggg);
			Saves.setLinearLayoutSize(self,b0ggg,0.32f,0.1f,0.02f,0.013f);
			TextView g=new TextView(self);
			b0ggg.addView(g);
			g.setTypeface(face);
			g.setTextColor(Saves.Color[sitem.quality]);
			g.setText(sitem.key);
			g.setTextSize(16);
			TextView y=new TextView(self);
			b0ggg.addView(y);
			y.setTypeface(face);
			y.setTextColor(-1);
			y.setTextSize(12);
			// The type line is fixed text, because this builder is reached only for type 23.
			y.setText("类型: 丹药[永久增益]");
			Saves.setTextViewSize(self,y,0.3f,0.02f,0,0);
			TextView gy=new TextView(self);
			b0ggg.addView(gy);
			gy.setTypeface(face);
			gy.setTextColor(-1);
			gy.setTextSize(12);
			gy.setText("等级要求: "+sitem.level);
			
			LinearLayout l27=new LinearLayout(self);
			l.addView(l27);
			TextView q7b=new TextView(self);
			l27.addView(q7b);
			ViewGroup.MarginLayoutParams zb7=(ViewGroup.MarginLayoutParams)l27.getLayoutParams();
			zb7.leftMargin=(int)(self.getwidth()*0.03f);
			l27.setLayoutParams(zb7);
			q7b.setTypeface(face);
			q7b.setTextSize(12);
			q7b.setText("介绍: ");
			q7b.setTextColor(0xFF621C2B);
			TextView q72=new TextView(self);
			l27.addView(q72);
			q72.setTypeface(face);
			q72.setTextSize(12);
			q72.setTextColor(0xFF95544F);
			q72.setText(sitem.info);
			FrameLayout h=new FrameLayout(self);
			l.addView(h);
			Saves.setFrameLayoutSize(self,h,0.61f,0.004f,0.02f,0.003f);
			h.setBackgroundResource(R.drawable.baitiao);
			LinearLayout zz=new LinearLayout(self);
			l.addView(zz);
			ViewGroup.MarginLayoutParams lzz=(ViewGroup.MarginLayoutParams) zz.getLayoutParams();
			lzz.topMargin=(int)(self.getheight()*0.01f);
			lzz.leftMargin=(int)(self.getwidth()*0.03f);
			zz.setLayoutParams(lzz);
			TextView b=new TextView(self);
			zz.addView(b);
			b.setTypeface(face);
			b.setTextSize(12);
			b.setText("物品效果: ");
			b.setTextColor(0xFF621C2B);
			TextView b2=new TextView(self);
			zz.addView(b2);
			b2.setTypeface(face);
			b2.setTextColor(0xFF95544F);
			b2.setTextSize(12);
			String text="";
			// One line per positive entry of addAttribute, indexed 0 to 3 as 体质, 力量, 敏捷 and 精神.
			// For example, {0, 5, 0, 0} gives 提升角色力量属性5点.
			if(sitem.addAttribute!=null){
				String[] names=new String[]{"体质","力量","敏捷","精神"};
				for(int ii=0;ii<sitem.addAttribute.length;ii++){
					if(sitem.addAttribute[ii]>0){
						text+=("提升角色"+names[ii]+"属性"+sitem.addAttribute[ii]+"点\n");
					}
				}
			}
			// role was loaded by onClick before dispatch. getUseNumber returning -1 is treated as
			// zero uses so far, so the line reads 已使用0颗.
			if(sitem.number>0){
				int un=role.getUseNumber(sitem.id);
				if(un==-1){
					un=0;
				}
				// sitem.use is the per-role cap that useItem checks through role.useItem before
				// applying any stats.
				text+="*最多可使用"+sitem.use+"颗(已使用"+un+"颗)";
			}
			b2.setText(text);
			LinearLayout gzz=new LinearLayout(self);
			l.addView(gzz);
			ViewGroup.MarginLayoutParams lgzz=(ViewGroup.MarginLayoutParams)gzz.getLayoutParams();
			lgzz.topMargin=(int)(self.getheight()*0.012f);
			lgzz.leftMargin=(int)(self.getwidth()*0.03f);
			gzz.setLayoutParams(lgzz);
			// The count overlay here is the same as in the other builders, but the 使用 button is
			// wired to useItem, which applies attribute gains.
			if(bl){
				LinearLayout l73=new LinearLayout(self);
				l73.setOrientation(LinearLayout.VERTICAL);
				f.addView(l73);
				LinearLayout l74=new LinearLayout(self);
				l73.addView(l74);
				Saves.setFrameLayoutSize(self,l74,0.59f,0.03f,0.03f,0);

				LinearLayout l75=new LinearLayout(self);
				l74.addView(l75);
				l74.setBackgroundColor(0xFF95544F);
				TextView q77=new TextView(self);
				l75.addView(q77);
				q77.setTypeface(self.face);
				q77.setTextColor(-1);
				q77.setText("数量");
				q77.setGravity(Gravity.CENTER);
				Saves.setTextViewSize(self,q77,0.1f,0.03f,0,0);
				LinearLayout l76=new LinearLayout(self);
				l75.addView(l76);
				Saves.setLinearLayoutSize(self,l76,0.2f,0.024f,0,0.003f);
				l76.setBackgroundColor(-1);
				ImageButton b7=new ImageButton(self);
				l76.addView(b7);
				b7.setBackgroundResource(R.drawable.huangjian);
				Saves.setLw(self,b7,0.04f,0.04f,0,0);
				final TextView a79=new TextView(self);
				l76.addView(a79);
				Saves.setTextViewSize(self,a79,0.12f,0.024f,0,0);
				a79.setTypeface(self.face);
				a79.setTextSize(12.8f);
				a79.setGravity(Gravity.CENTER);
				a79.setText("1");
				ImageButton b76=new ImageButton(self);
				l76.addView(b76);
				b76.setBackgroundResource(R.drawable.huangjia);
				Saves.setLw(self,b76,0.04f,0.04f,0,0);
				b7.setOnTouchListener(new Battle.buttontouch(self));
				b76.setOnTouchListener(new Battle.buttontouch(self));
				final SeekBar s=new SeekBar(self);
				l74.addView(s);
				ShapeDrawable drawable = new ShapeDrawable();
				drawable.getPaint().setColor(0xFF95544F);
				ShapeDrawable drawable2 = new ShapeDrawable();
				drawable2.setPadding(5, 5, 5, 5);
				drawable2.getPaint().setColor(0xffffff00);
				ShapeDrawable drawable3 = new ShapeDrawable();
				drawable3.getPaint().setColor(0xFF95544F);
				LayerDrawable layerDrawable = (LayerDrawable) s.getProgressDrawable();
				layerDrawable.setDrawable(0, drawable);
				layerDrawable.setDrawable(1, drawable2);
				ScaleDrawable scaleDrawable = (ScaleDrawable) layerDrawable.getDrawable(2);
				scaleDrawable.setDrawable(drawable3);
				s.setThumb(self.getDrawable(R.drawable.tuodian));
				// Same starting position trick as the other count bars. 100 / number maps back to
				// a count of 1.
				s.setProgress(100/sitem.number);
				s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
						public void onProgressChanged(SeekBar p1,int i,boolean f){
							// Integer mapping from progress to count, with 0 clamped to 1 below.
							int a1=(sitem.number*i)/100;
							if(a1==0){
								p1.setProgress(1);
								a1=1;
							}
							a79.setText(""+a1);
						}
						public void onStartTrackingTouch(SeekBar p1)
						{
						}
						public void onStopTrackingTouch(SeekBar p1)
						{
						}
					});
				Saves.setLinearLayoutSize(self,s,0.29f,0.024f,0,0.003f);
				LinearLayout l78=new LinearLayout(self);
				l73.addView(l78);
				Saves.setLinearLayoutSize(self,l78,0.62f,0.03f,0,0.01f);

				FrameLayout.LayoutParams zb=(FrameLayout.LayoutParams)l73.getLayoutParams();
				zb.topMargin=(int)(self.getheight()*0.22f);
				l73.setLayoutParams(zb);
				// useItem reads the count from a79 when clicked, so the value shown at that moment
				// is the amount used.
				Button b3=addButton(l78,0.11f,0.03f,0.03f,0,R.drawable.qita,"使用");
				b3.setOnClickListener(new useItem(a79,dg));
				Button b4=addButton(l78,0.11f,0.03f,0.37f,0,R.drawable.chushou,"出售");
				b4.setOnClickListener(new chushou(sitem.uid,a79));
				b7.setOnClickListener(new addItemNum(s,a79,-1));
				b76.setOnClickListener(new addItemNum(s,a79,1));
			}
			if(bt!=null){
				Button n=new Button(Fun.self);
				n.setTypeface(Fun.self.face);
				n.setTextColor(-1);
				n.setPadding(0,0,0,0);
				n.setTextSize(12.8f);
				n.setText("取出");
				n.setBackgroundResource(R.drawable.qita);
				f.addView(n);
				Saves.FimgSize(self,n,0.12f,0.028f,0.02f,0.26f);
				n.setOnTouchListener(new Battle.buttontouch(self));
				n.setOnClickListener(new View.OnClickListener(){
						public void onClick(View p1){
							dg.dismiss();
							SaveItem[] item=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
							// Room is checked only through the last bag slot. The transfer then
							// clones the storage entry into the bag and compacts the storage
							// array.
							if(item[item.length-1]==null){
								Saves.Ck co=Saves.getC();
								Fun.addItem(item,co.item[sitem.uid].clone(),sitem.number);
								// shift the remaining warehouse items down over the removed slot
								for(int ii=sitem.uid;ii+1<co.item.length;ii++){
									co.item[ii]=co.item[ii+1];
								}
								co.item[co.item.length-1]=null;
								Saves.xie(item,"item");
								Saves.xck(co);
								bt.load(co);
							}else{
								new toast(self,"储物空间不足",R.drawable.toast).start();
							}
						}
					});
			}
			// Content and window size are applied once all optional buttons have been added to f.
			dg.setContentView(f);
			WindowManager.LayoutParams attr=dg.getWindow().getAttributes();
			attr.width=(int)(self.getwidth()*0.65f);
			attr.height=(int)(self.getheight()*0.3f);
			dg.getWindow().setAttributes(attr);
		}

	/**
	 * Pet egg dialog (type 50). It looks up the pet template through sitem.addPet and lists its
	 * four aptitude ranges.
	 */
	private void onPetItemClick(View v) {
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
		type.setText("类型: 宠物");
		Saves.setTextViewSize(self, type, 0.3f, 0.02f, 0.00f,
				0.0f);

		TextView level = new TextView(self);
		txtmain.addView(level);
		level.setTypeface(face);
		level.setTextColor(0xffffffff);
		level.setTextSize(12);
		// The level requirement is fixed text here, not taken from sitem.level.
		level.setText("等级要求: 1");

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

		TextView value = new TextView(self);
		info2.addView(value);
		value.setTypeface(face);
		value.setTextSize(12);
		value.setText("宠物资质: ");
		value.setTextColor(0xff621c2b);

		// The pet templates come from Saves.getObj under "pet". sitem.addPet must be a valid index
		// into that array.
		PetJson[] pet = (PetJson[]) Saves.getObj(self, "pet", PetJson[].class);
		TextView propertyValue = new TextView(self);
		info2.addView(propertyValue);
		propertyValue.setTypeface(face);
		propertyValue.setTextColor(0xff95544f);
		propertyValue.setTextSize(12);
		int[] attr1 = pet[sitem.addPet].data;
		String text = "";
		// Each aptitude range runs from 40% of the template value, truncated, up to the value
		// itself. For example, 250 gives 体质资质 100~250.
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

		// The pet dialog has no count selector. Use and sell each act on one pet item.
		if (bl) {
			LinearLayout button_layout = new LinearLayout(self);
			fra_chong.addView(button_layout);
			FrameLayout.LayoutParams button_layout_layoutParms = (android.widget.FrameLayout.LayoutParams) button_layout
					.getLayoutParams();
			// The buttons are placed 28% of the screen height down, lower than the 22% used by the
			// count overlays, because there is no count row above them.
			button_layout_layoutParms.topMargin = (int) (0.28f * self
					.getheight());
			button_layout.setLayoutParams(button_layout_layoutParms);

			addButton(button_layout, 0.11f, 0.03f, 0.03f, 0.00f,
					R.drawable.qita, "使用").setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The handler dismisses first and then rereads the saved bag. The
							// local sitem shadows the field and is the saved entry at the same
							// uid.
							dg.dismiss();
							SaveItem[] sitems = (SaveItem[]) Saves.getSave(null,
									"item", SaveItem[].class);
							SaveItem sitem = sitems[onBagclick.this.sitem.uid];
							// The saved entry must still be a pet item. Otherwise the toast asks
							// the player to use it from the pet bag.
							if (sitem.type == 50) {
								// Fun.addPet is given the template index from the field. A false
								// return is answered with the 宠物栏已满 toast and leaves the stack
								// unchanged.
								if (Fun.addPet(onBagclick.this.sitem.addPet, self)) {
									// A stack of more than one is decremented, the bag cell's
									// count text is updated through view's parents, and the array
									// is handed to Saves. The last pet goes through Fun.removeItem
									// instead.
									if (sitem.number > 1) {
										sitem.number--;
										((TextView) ((FrameLayout) ((FrameLayout) view
												.getParent()).getParent())
												.getChildAt(3))
												.setText(sitem.number + "");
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
			// Sell uses the fixed count constructor, so a single pet is sold.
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
			// The take-out button sits at 28% of the height here, matching this dialog's taller
			// 0.32 window.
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
						// Compacts the storage array from uid upward before the last slot is
						// nulled.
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

	/**
	 * Inner-skill book dialog (type 22). It shows stat ranges derived from quality and level, and
	 * 参悟 and 出售 buttons when bl is true.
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
		// Resistance caps per ten levels. The index is level / 10, so sitem.level must be below
		// 190 for the 19 entries.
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
		// The HP range is 50 to 100 × 1.2^quality × 1.2^(level / 10), where level / 10 is integer
		// division. For quality 2 and level 25 the factor is 1.44 × 1.44 ≈ 2.07, giving 103~207.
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
		// The resistance cap is compresIncrease[level / 10] / 100, an integer division, times
		// 1.2^quality. For level 25 and quality 2, 4000 / 100 = 40 and 40 × 1.44 gives 57%.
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
		// Speed uses the same scaling as HP with bases 9 and 15. For quality 0 and level 0 the
		// range is 9~15.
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

			// learnInSkill receives the level requirement, the bag slot, the quality and the key.
			// The dialog is passed so it can be closed after a successful learn.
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
		// The window is 0.32 of the screen height, taller than the 0.3 of most other builders.
		attrs.height = (int) (self.getheight() * 0.32f);
		dg.getWindow().setAttributes(attrs);
	}

    /**
     * Martial-art book dialog (type 21). It resolves the routine through sitem.learnSkill and
     * shows its weapon type, collection rate and move names.
     */
    private void onSkillClick(View v){
        dg = Saves.Dialog.show();
        face = Typeface.createFromAsset(self.getAssets(),"fonts/pinyin.ttf");

        FrameLayout fra = new FrameLayout(self);
        LinearLayout lay = new LinearLayout(self);
        lay.setOrientation(LinearLayout.VERTICAL);
        fra.addView(lay);
        lay.setBackgroundResource(R.drawable.jinengshu);

        LinearLayout linear = new LinearLayout(self);
        lay.addView(linear);
        Saves.setLinearLayoutSize(self,linear,0.65f,0.11f,0f,0f);

        FrameLayout fram = new FrameLayout(self);
        linear.addView(fram);
        Saves.setLay(self, fram, 0.06f, 0.06f, 0.03f, 0.02f);
        fram.setBackgroundResource(R.drawable.item);

        FrameLayout f = new FrameLayout(self);
        fram.addView(f);
        Saves.setFra(self,f,0.054f, 0.054f, 0.003f, 0.003f);
        f.setBackgroundResource(self.img(Saves.stb[sitem.quality]));

        FrameLayout fr = new FrameLayout(self);
        f.addView(fr);
        Saves.setFra(self, fr, 0.044f, 0.044f, 0.005f, 0.005f);
        fr.setBackgroundResource(self.img(sitem.image));

        LinearLayout line = new LinearLayout(self);
        line.setOrientation(LinearLayout.VERTICAL);
        linear.addView(line);
        Saves.setLinearLayoutSize(self, line, 0.32f, 0.1f, 0.02f, 0.013f);

        TextView keyt = new TextView(self);
        line.addView(keyt);
        keyt.setTypeface(face);
        keyt.setTextColor(Saves.Color[sitem.quality]);
        // The tier in brackets is level / 10 + 1. For example, level 35 shows 4阶.
        keyt.setText(sitem.key+"["+(sitem.level/10 + 1)+"阶]");
        keyt.setTextSize(16);

        // onClick calls this only for type 21, so this branch is taken on that path. The action
        // buttons are added inside it.
        if(sitem.type==21){
            // sitem.learnSkill is an index into the routine table, and that routine's type selects
            // one of the ten typeName entries.
            Routine[] ro = (Routine[]) Saves.getObj(self,"routine",Routine[].class);
            String typeName[]= {"剑术","刀法","拳掌",
                    "枪棒","指爪","箭法",
                    "奇门","待定","待定","待定"};

            TextView typeText = new TextView(self);
            line.addView(typeText);
            typeText.setTypeface(face);
            typeText.setTextColor(-1);
            typeText.setTextSize(12);
            typeText.setText("类型: "+typeName[ro[sitem.learnSkill]
                    .type]);
            Saves.setTextViewSize(self, typeText, 0.3f, 0.02f, 0f, 0f);
            TextView levelText = new TextView(self);
            line.addView(levelText);
            levelText.setTypeface(face);
            levelText.setTextColor(-1);
            levelText.setTextSize(12);
            levelText.setText("等级要求: "+sitem.level);

            LinearLayout card = new LinearLayout(self);
            lay.addView(card);

            TextView cardName = new TextView(self);
            card.addView(cardName);
            ViewGroup.MarginLayoutParams paramsCardName =
                    (ViewGroup.MarginLayoutParams)card.getLayoutParams();
            paramsCardName.leftMargin = (int)(self.getwidth()*0.03f);
            card.setLayoutParams(paramsCardName);
            cardName.setTypeface(face);
            cardName.setTextSize(12);
            cardName.setText("介绍: ");
            cardName.setTextColor(0xFF621C2B);
            TextView cardInfo = new TextView(self);
            card.addView(cardInfo);
            cardInfo.setTypeface(face);
            cardInfo.setTextSize(12);
            cardInfo.setTextColor(0xFF95544F);
            cardInfo.setText(sitem.info);

            FrameLayout frname = new FrameLayout(self);
            lay.addView(frname);
            Saves.setFrameLayoutSize(self, frname, 0.61f, 0.004f, 0.02f, 0.003f);
            frname.setBackgroundResource(R.drawable.baitiao);

            LinearLayout skill = new LinearLayout(self);
            lay.addView(skill);
            ViewGroup.MarginLayoutParams paramsSkill =
                    (ViewGroup.MarginLayoutParams)skill.getLayoutParams();
            paramsSkill.topMargin = (int)(self.getheight()*0.012f);
            paramsSkill.leftMargin = (int)(self.getwidth()*0.03f);
            skill.setLayoutParams(paramsSkill);

            TextView skillName = new TextView(self);
            skill.addView(skillName);
            skillName.setTypeface(face);
            skillName.setTextSize(12);
            skillName.setText("藏书: ");
            skillName.setTextColor(0xFF621C2B);
            TextView skillInfo = new TextView(self);
            skill.addView(skillInfo);
            skillInfo.setTypeface(face);
            skillInfo.setTextColor(0xFF95544F);
            skillInfo.setTextSize(12);
            // The collection rate shown is (quality + 1) × 2. Quality 3, for example, shows 8
            // points a minute.
            skillInfo.setText("将此书放入书房进行收藏，武学值" +
                    "每分钟增长"+(sitem.quality+1)*2+"点。");

            LinearLayout routineInfo = new LinearLayout(self);
            lay.addView(routineInfo);
            ViewGroup.MarginLayoutParams paramsroutine =
                    (ViewGroup.MarginLayoutParams)routineInfo.getLayoutParams();
            paramsroutine.topMargin = (int)(self.getheight()*0.012f);
            paramsroutine.leftMargin = (int)(self.getwidth()*0.03f);
            routineInfo.setLayoutParams(paramsroutine);

            TextView routineText = new TextView(self);
            routineInfo.addView(routineText);
            routineText.setTypeface(face);
            routineText.setTextSize(12);
            routineText.setTextColor(0xFF621C2B);
            routineText.setText("招式: ");
            TextView routineText2 = new TextView(self);
            routineInfo.addView(routineText2);
            routineText2.setTypeface(face);
            routineText2.setTextColor(0xFF95544F);
            routineText2.setTextSize(12);
            StringBuilder sb = new StringBuilder();
            Routine.Data[] array = ro[sitem.learnSkill].data;
            // Joins the routine's move keys with 、 and adds no separator after the last one.
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i].key);
                if (i < array.length - 1) {
                    sb.append("、");
                }
            }
            routineText2.setText(sb.toString());

            if (bl) {

                FrameLayout.LayoutParams paramsBtn;

                LinearLayout bgButton = new LinearLayout(self);
                fra.addView(bgButton);
                paramsBtn =
                        (FrameLayout.LayoutParams)bgButton.getLayoutParams();
                // The buttons sit 28% of the height down. The three are laid out left to right,
                // and each one's x value acts as spacing from the previous button.
                paramsBtn.topMargin = (int)(self.getheight()*0.28f);
                bgButton.setLayoutParams(paramsBtn);

                // learnSkill gets the level requirement, the routine index, the bag slot and the
                // quality. The last two are used to remove the book and to add the skill at that
                // quality.
                addButton(bgButton,0.11f,0.03f,
                        0.03f,0f,R.drawable.qita,"参悟")
                        .setOnClickListener(new learnSkill(self,sitem.level,
                                sitem.learnSkill,sitem.uid,sitem.quality,dg));

                // The 藏书 button hands the bag slot to cans, which records the routine and quality
                // in the "cs" save.
                addButton(bgButton,0.11f,0.03f,
                        0.01f,0f,R.drawable.qita,"藏书")
                        .setOnClickListener(new cans(sitem.uid));

                addButton(bgButton,0.11f,0.03f,
                        0.25f,0f,R.drawable.chushou,"出售")
                        .setOnClickListener(new chushou(sitem.uid,1));
            }
        }

        if(bt!=null) {
            Button qu = new Button(Fun.self);
            qu.setTypeface(Fun.self.face);
            qu.setTextColor(-1);
            qu.setPadding(0, 0, 0, 0);
            qu.setTextSize(12.8f);
            qu.setText("取出");
            qu.setBackgroundResource(R.drawable.qita);
            fra.addView(qu);
            Saves.FimgSize(self, qu, 0.12f, 0.028f, 0.02f, 0.28f);
            qu.setOnTouchListener(new Battle.buttontouch(self));
            qu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dg.dismiss();
                    SaveItem[] edit_save = (SaveItem[])
                            Saves.getSave(null, "item", SaveItem[].class);

                    if (edit_save[edit_save.length - 1] == null) {

                        Saves.Ck c = Saves.getC();
                        Fun.addItem(edit_save, c.item[sitem.uid].clone(),sitem.number);

                        // shift the remaining warehouse items up by one slot
                        for (int i = sitem.uid; i < c.item.length - 1; i++) {
                            // Moves each storage entry after uid down one slot. The loop bound
                            // length - 1 keeps the i + 1 read inside the array.
                            c.item[i] = c.item[i + 1];
                        }

                        c.item[c.item.length - 1] = null;
                        Saves.xie(edit_save, "item");
                        Saves.xck(c);
                        bt.load(c);

                    } else {
                        new toast(self, "储物空间不足", R.drawable.toast).start();
                    }
                }
            });
        }

        dg.setContentView(fra);
        WindowManager.LayoutParams params =
                dg.getWindow().getAttributes();
        params.width = (int)(self.getwidth()*0.65f);
        params.height = (int)(self.getheight()*0.32f);
        dg.getWindow().setAttributes(params);
    }

	/**
	 * For any type other than 30, it reads the "lianqi" save and reports whether a vessel is
	 * already equipped there (lkey non-null). Type 30 always yields false, so its button label is
	 * always 装备.
	 */
	private boolean geteq(int type)
	{
        if(type != 30){
            lianqi.data ld = (lianqi.data)Saves.getSave(null,"lianqi",lianqi.data.class);

            // A missing "lianqi" save is created and handed to Saves.xie as a side effect of this
            // check.
            if(ld==null){
                ld = new lianqi.data();
                Saves.xie(ld,"lianqi");
            }

            if(ld.lkey != null){
                return true;
            }
        }
        return false;
	}

	/**
	 * Furnace dialog for types 30 and 31. It shows efficiency, capacity and socket count from min,
	 * max and kong, plus the attribute list from getAttribute.
	 */
	private void onluziItemClick(View v){

        dg = Saves.Dialog.show();
        face = Typeface.createFromAsset(self.getAssets(),"fonts/pinyin.ttf");

        FrameLayout fra = new FrameLayout(self);
        LinearLayout lay = new LinearLayout(self);
        lay.setOrientation(LinearLayout.VERTICAL);
        fra.addView(lay);
        lay.setBackgroundResource(R.drawable.jinengshu);

        LinearLayout linear = new LinearLayout(self);
        lay.addView(linear);
        Saves.setLinearLayoutSize(self,linear,0.65f,0.11f,0f,0f);

        FrameLayout fram = new FrameLayout(self);
        linear.addView(fram);
        Saves.setLay(self, fram, 0.06f, 0.06f, 0.03f, 0.02f);
        fram.setBackgroundResource(R.drawable.item);

        FrameLayout f = new FrameLayout(self);
        fram.addView(f);
        Saves.setFra(self,f,0.054f, 0.054f, 0.003f, 0.003f);
        f.setBackgroundResource(self.img(Saves.stb[sitem.quality]));

        FrameLayout fr = new FrameLayout(self);
        f.addView(fr);
        Saves.setFra(self, fr, 0.044f, 0.044f, 0.005f, 0.005f);
        fr.setBackgroundResource(self.img(sitem.image));

        LinearLayout line = new LinearLayout(self);
        line.setOrientation(LinearLayout.VERTICAL);
        linear.addView(line);
        Saves.setLinearLayoutSize(self, line, 0.32f, 0.1f, 0.02f, 0.013f);

        TextView keyt = new TextView(self);
        line.addView(keyt);
        keyt.setTypeface(face);
        keyt.setTextColor(Saves.Color[sitem.quality]);
        // Type 30 is labelled 丹炉 and every other type reaching here, that is 31, is labelled 器鼎.
        if(sitem.type==30)
            keyt.setText(sitem.key+"[丹炉]");
        else
            keyt.setText(sitem.key+"[器鼎]");
        keyt.setTextSize(16);

        TextView pionttext = new TextView(self);
        line.addView(pionttext);
        pionttext.setTypeface(face);
        pionttext.setTextColor(-1);
        pionttext.setTextSize(12);
        pionttext.setText("炼化效率: "+sitem.min);
        Saves.setTextViewSize(self,pionttext,0.3f,0.02f,0f,0f);

        LinearLayout line1 = new LinearLayout(self);
        line.addView(line1);
        Saves.setTextViewSize(self,line1,0.4f,0.02f,0f,0f);

        TextView weitext = new TextView(self);
        line1.addView(weitext);
        Saves.setTextViewSize(self,weitext,0.2f,0.02f,0f,0f);
        weitext.setTypeface(face);
        weitext.setTextColor(-1);
        weitext.setTextSize(12);
        weitext.setText("容量: "+sitem.max);

        TextView leveltext = new TextView(self);
        line1.addView(leveltext);
        Saves.setTextViewSize(self,leveltext,0.24f,0.02f,0f,0f);
        leveltext.setTypeface(face);
        leveltext.setTextColor(-1);
        leveltext.setTextSize(12);
        leveltext.setText("孔数: "+sitem.kong);

        LinearLayout card = new LinearLayout(self);
        lay.addView(card);

        TextView cardName = new TextView(self);
        card.addView(cardName);
        ViewGroup.MarginLayoutParams paramsCardName =
                (ViewGroup.MarginLayoutParams)card.getLayoutParams();
        paramsCardName.leftMargin = (int)(self.getwidth()*0.03f);
        card.setLayoutParams(paramsCardName);
        cardName.setTypeface(face);
        cardName.setTextSize(12);
        cardName.setText("介绍: ");
        cardName.setTextColor(0xFF621C2B);
        TextView cardInfo = new TextView(self);
        card.addView(cardInfo);
        cardInfo.setTypeface(face);
        cardInfo.setTextSize(12);
        cardInfo.setTextColor(0xFF95544F);
        cardInfo.setText(sitem.info);

        FrameLayout frname = new FrameLayout(self);
        lay.addView(frname);
        Saves.setFrameLayoutSize(self, frname, 0.61f, 0.004f, 0.02f, 0.003f);
        frname.setBackgroundResource(R.drawable.baitiao);

        TextView entext = new TextView(self);
        lay.addView(entext);
        // The attribute text view is given a large height fraction. The FrameLayout-style size
        // call is applied to it even though its parent is the vertical LinearLayout.
        Saves.setFrameLayoutSize(self, entext, 0.61f, 0.6f, 0.02f, 0.003f);
        entext.setTextSize(12.8f);
        entext.setTypeface(self.face);
        // Reuses the equipment attribute formatter, so furnace values are scaled by
        // Saves.updata[sitem.up] like gear.
        entext.setText(Html.fromHtml(getAttribute(sitem)));

        if (bl) {

            LinearLayout allButton = new LinearLayout(self);
            allButton.setOrientation(LinearLayout.VERTICAL);
            fra.addView(allButton);
            LinearLayout bgButton = new LinearLayout(self);
            allButton.addView(bgButton);
            Saves.setLinearLayoutSize(self, bgButton, 0.62f, 0.03f, 0f, 0.04f);

            FrameLayout.LayoutParams paramsBtn =
                    (FrameLayout.LayoutParams)allButton.getLayoutParams();
            // This overlay holds only a button row, added with a 0.04 top offset, and is pushed
            // 22% of the height down.
            paramsBtn.topMargin = (int)(self.getheight()*0.22f);
            allButton.setLayoutParams(paramsBtn);

            // The first button's label comes from geteq, which checks only the lianqi save. The
            // click handler then picks the liandan save for type 30 and the lianqi save otherwise.
            addButton(bgButton,0.11f,0.03f,
                    0.03f,0f,R.drawable.qita,
                    (geteq(sitem.type))?"更换":"装备")
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dg.dismiss();
                            SaveItem[] edit_save = (SaveItem[])
                                    Saves.getSave(null, "item", SaveItem[].class);

                            // Type 30 goes into the liandan save and anything else into lianqi.
                            // Both paths follow the same steps.
                            if(sitem.type==30){

                                liandan.data ld = (liandan.data)
                                        Saves.getSave(null,"liandan",liandan.data.class);
                                if(ld==null) ld = new liandan.data();

                                // Equipping or swapping is refused while ld.item is set, with the
                                // 材料炼化中 toast.
                                if (ld.item==null) {
                                    if(ld.lkey==null){
                                        // With no furnace equipped, a clone of the bag entry
                                        // becomes lkey, the bag slot goes through Fun.removeItem,
                                        // and the save is written.
                                        ld.lkey = edit_save[sitem.uid].clone();
                                        Fun.removeItem(edit_save, sitem.uid, getbag);
                                        Saves.xie(ld,"liandan");
                                        new toast(self, "装备成功", R.drawable.toast).start();
                                    }else{
                                        // Swap: the old furnace is cloned, the bag entry becomes
                                        // lkey, the old one takes the bag slot, and the bag is
                                        // passed to Saves.rollBag, refreshed and saved.
                                        SaveItem item = ld.lkey.clone();
                                        ld.lkey = edit_save[sitem.uid].clone();
                                        edit_save[sitem.uid] = item;
                                        Saves.rollBag(edit_save);

                                        if(getbag!=null){
                                            getbag.setDrawable(edit_save);
                                        }

                                        Saves.xie(ld,"liandan");
                                        new toast(self, "更换成功", R.drawable.toast).start();
                                        Saves.xie(edit_save, "item");
                                    }

                                } else {
                                    new toast(self, "材料炼化中", R.drawable.toast).start();
                                }
                            }else{

                                lianqi.data ld = (lianqi.data)
                                        Saves.getSave(null,"lianqi",lianqi.data.class);
                                if(ld==null) ld = new lianqi.data();

                                if (ld.item==null) {
                                    if(ld.lkey==null){

                                        ld.lkey = edit_save[sitem.uid].clone();
                                        Fun.removeItem(edit_save, sitem.uid, getbag);
                                        Saves.xie(ld,"lianqi");
                                        new toast(self, "装备成功", R.drawable.toast).start();
                                    }else{

                                        SaveItem item = ld.lkey.clone();
                                        ld.lkey = edit_save[sitem.uid].clone();
                                        edit_save[sitem.uid] = item;
                                        Saves.rollBag(edit_save);

                                        if(getbag!=null){
                                            getbag.setDrawable(edit_save);
                                        }

                                        Saves.xie(ld,"lianqi");
                                        new toast(self, "更换成功", R.drawable.toast).start();
                                        Saves.xie(edit_save, "item");
                                    }

                                } else {
                                    new toast(self, "材料炼化中", R.drawable.toast).start();
                                }
                            }
                        }
                    });

            // Sells one furnace through the fixed-count constructor.
            addButton(bgButton,0.11f,0.03f,
                    0.37f,0f,R.drawable.chushou,"出售")
            .setOnClickListener(new chushou(sitem.uid,1));
        }

        if(bt!=null) {
            Button qu = new Button(Fun.self);
            qu.setTypeface(Fun.self.face);
            qu.setTextColor(-1);
            qu.setPadding(0, 0, 0, 0);
            qu.setTextSize(12.8f);
            qu.setText("取出");
            qu.setBackgroundResource(R.drawable.qita);
            fra.addView(qu);
            // The take-out button's offset is 0.26 of the height here, matching this 0.3-height
            // dialog.
            Saves.FimgSize(self, qu, 0.12f, 0.028f, 0.02f, 0.26f);
            qu.setOnTouchListener(new Battle.buttontouch(self));
            qu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dg.dismiss();
                    SaveItem[] edit_save = (SaveItem[])
                            Saves.getSave(null, "item", SaveItem[].class);

                    if (edit_save[edit_save.length - 1] == null) {

                        Saves.Ck c = Saves.getC();
                        Fun.addItem(edit_save, c.item[sitem.uid].clone(),sitem.number);

                        // shift the remaining warehouse items up by one slot
                        for (int i = sitem.uid; i < c.item.length - 1; i++) {
                            c.item[i] = c.item[i + 1];
                        }

                        c.item[c.item.length - 1] = null;
                        Saves.xie(edit_save, "item");
                        Saves.xck(c);
                        bt.load(c);

                    } else {
                        new toast(self, "储物空间不足", R.drawable.toast).start();
                    }
                }
            });
        }

        dg.setContentView(fra);
        WindowManager.LayoutParams params =
                dg.getWindow().getAttributes();
        params.width = (int)(self.getwidth()*0.65f);
        // Same window size as the material dialogs.
        params.height = (int)(self.getheight()*0.3f);
        dg.getWindow().setAttributes(params);
    }

	/**
	 * Entry point for every tap on a bag cell. It guards against loading and rapid repeats, then
	 * builds the equipment panel or passes control to the builder for the item's type.
	 */
	@Override
	public void onClick(View p1) {
		// While Saves.load is false, the bag is still loading. Only a toast is shown and no state
		// changes.
		if (!Saves.load) {
			new toast(Fun.self, "背包加载中…", R.drawable.toast).start();
			return;
		}
		// The view is stored before the throttle check, so listeners that walk its parents always
		// see the last tapped cell.
		view = p1;
		// role is reloaded on every accepted tap, even one the throttle then drops. Builders and
		// listeners read this copy for level, money and equipment.
		role = (roledata) Saves.getSave(null, "role", roledata.class);
		// Taps within 500 ms of the previous one are ignored. Saves.time is shared with the
		// appraise and enhance listeners, so one throttle covers them all.
		if (System.currentTimeMillis() <= Saves.time + 500)
			return;
		Saves.time = System.currentTimeMillis();
		// Types 0 to 20 are equipment. The detailed panel below is built before the dialog exists
		// and is then placed into the R.layout.eq frame.
		if (sitem.type < 21) {
			face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
			LinearLayout L = new LinearLayout(self);
			LinearLayout l0 = new LinearLayout(self);
			L.setOrientation(1);
			L.addView(l0);
			Saves.setLinearLayoutSize(self, l0, 0.65f, 0.11f, 0, 0);

			FrameLayout f3 = new FrameLayout(self);
			l0.addView(f3);
			LinearLayout.LayoutParams lpp=(LinearLayout.LayoutParams) f3.getLayoutParams();
			lpp.height = (int)(self.getheight() * 0.056f);
			// The slot frame's width and height are both derived from the screen height, so it
			// stays square whatever the aspect ratio.
			lpp.width = (int)(self.getheight() * 0.056f);
			lpp.topMargin = (int)(self.getheight() * 0.02f);
			lpp.leftMargin = (int)(self.getwidth() * 0.03f);
			f3.setLayoutParams(lpp);
			f3.setBackgroundResource(R.drawable.item);
			
			FrameLayout f1 = new FrameLayout(self);
			f3.addView(f1);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) f1.getLayoutParams();
			lp.height = (int) (self.getheight() * 0.05f);
			lp.width = (int) (self.getheight() * 0.05f);
			lp.topMargin = (int) (self.getheight() * 0.003f);
			lp.leftMargin = (int) (self.getheight() * 0.003f);
			f1.setLayoutParams(lp);
			f1.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
			
			FrameLayout f2 = new FrameLayout(self);
			f1.addView(f2);
			FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) f2.getLayoutParams();
			lp1.height = (int) (self.getheight() * 0.04f);
			lp1.width = (int) (self.getheight() * 0.04f);
			lp1.topMargin = (int) (self.getheight() * 0.005f);
			lp1.leftMargin = (int) (self.getheight() * 0.005f);
			f2.setLayoutParams(lp1);
			f2.setBackgroundResource(self.img(sitem.image));
			
			

			LinearLayout lc = new LinearLayout(self);
			lc.setOrientation(1);
			l0.addView(lc);
			Saves.setLinearLayoutSize(self, lc, 0.4f, 0.11f, 0.022f, 0.012f);

			TextView name = new TextView(self);
			String key = sitem.key;
			// An enhanced item shows its level after the name. For example, up 3 gives 剑+3.
			if (sitem.up > 0)
				key += "+" + sitem.up;
			name.setText(key);
			name.setTextSize(16f);
			lc.addView(name);
			name.setTextColor(Saves.Color[sitem.quality]);
			name.setTypeface(face);
			Saves.setTextViewSize(self, name, 0.3f, 0.024f, 0, 0);

			TextView p = new TextView(self);
			// strb is indexed by type. Type codes 7 to 9 have null labels.
			p.setText("物品类型: " + strb[sitem.type]);
			// Font sizes here are multiplied by Saves.size, unlike the fixed sizes in the other
			// builders.
			p.setTextSize(Saves.size * 12);
			p.setTextColor(-1);
			p.setTypeface(face);
			lc.addView(p);
			Saves.setTextViewSize(self, p, 0.3f, 0.02f, 0, 0);

			TextView level = new TextView(self);
			level.setText("等级需求: " + sitem.level + "级");
			level.setTextColor(-1);
			level.setTextSize(Saves.size * 12);
			level.setTypeface(face);
			lc.addView(level);	
			Saves.setTextViewSize(self, level, 0.3f, 0.02f, 0, 0);

			TextView town = new TextView(self);
			L.addView(town);
			town.setTextSize(Saves.size * 12);
			town.setText(Html.fromHtml(Saves.GetColor("物品介绍:","#621c2b")+Saves.GetColor(sitem.info,"#95544f")));
			town.setTypeface(face);
			LinearLayout.LayoutParams lpl=(LinearLayout.LayoutParams) town.getLayoutParams();
			lpl.leftMargin = (int) (self.getwidth() * 0.02f);
			town.setLayoutParams(lpl);

			FrameLayout fl = new FrameLayout(self);
			L.addView(fl);
			Saves.setFrameLayoutSize(self, fl, 0.6f, 0.004f, 0.02f, 0);
			fl.setBackgroundResource(R.drawable.baitiao);

			LinearLayout lx = new LinearLayout(self);
			L.addView(lx);	
			
			
			TextView info=new TextView(self);
			lx.addView(info);
			info.setTypeface(face);
			info.setTextSize(Saves.size*12);
			info.setText(Html.fromHtml(getAttribute(sitem)));
			
			LinearLayout mLl = new LinearLayout(self);
			mLl.setOrientation(1);
			lx.addView(mLl);
			Saves.setLinearLayoutSize(self, mLl, 0.27f, 0.09f, 0, 0.010f);
			// The 装备锁定 button is added only in bag mode and comes before the combat power box in
			// mLl.
			if(bl){
			addButton(mLl,0.25f,0.025f,0,0,R.drawable.zhuangbeisuoding,"装备锁定");
			}

			

			FrameLayout fight = new FrameLayout(self);
			mLl.addView(fight);
			Saves.setFrameLayoutSize(self, fight, 0.25f, 0.025f, 0, 0);
			fight.setBackgroundResource(R.drawable.fight);

			TextView ff = new TextView(self);
			fight.addView(ff);
			Saves.FimgSize(self, ff, 0.24f, 0.02f, 0, 0.003f);
			ff.setGravity(Gravity.RIGHT);	
			ff.setTextSize(12);
			// Combat power comes from sitem.getfight, given the role loaded above.
			ff.setText(String.valueOf(sitem.getfight(role)));
			ff.setTextColor(-1);
			ff.setTypeface(face);
			

			LinearLayout.LayoutParams lps=(LinearLayout.LayoutParams) info.getLayoutParams();
			lps.width = (int) (self.getwidth() * 0.36f);
			lps.topMargin = (int) (self.getheight() * 0.01f);
			lps.leftMargin = (int) (self.getwidth() * 0.02f);
			info.setLayoutParams(lps);

			TextView tx = new TextView(self);
			L.addView(tx);	
			LinearLayout.LayoutParams lp0=(LinearLayout.LayoutParams) tx.getLayoutParams();
			lp0.topMargin = (int) (self.getheight() * 0.01f);
			lp0.leftMargin = (int) (self.getwidth() * 0.02f);
			tx.setLayoutParams(lps);
			tx.setTypeface(face);
			tx.setTextSize(12);
			tx.setText(Html.fromHtml(getsiwei(sitem)));
			
			// lqz is created here, and only here, because setQianZaiUI and the appraisal refresh
			// draw into it.
			lqz=new LinearLayout(self);
			lqz.setOrientation(1);
			L.addView(lqz);
			LinearLayout.LayoutParams lpm=(LinearLayout.LayoutParams) lqz.getLayoutParams();
			lpm.leftMargin = (int) (self.getwidth() * 0.02f);
			lqz.setLayoutParams(lpm);
			// Fills the potential section now. After an appraisal it is called again to redraw the
			// same container.
			setQianZaiUI(sitem);
			// The equipment skill block appears only when the item carries a skill. That same
			// skill also scales the displayed attributes in getAttribute.
			if (sitem.skill != null) {
				TextView ver = new TextView(self);
				L.addView(ver);
				Saves.setTextViewSize(self, ver, 0.4f, 0.02f, 0.02f, 0.015f);
				ver.setTypeface(face);
				ver.setTextSize(12);
				ver.setTextColor(-10347477);
				ver.setText("装备技能");

				TextView skill=new TextView(self);
				L.addView(skill);
				Saves.setTextViewSize(self, skill, 0.61f, 0.05f, 0.02f, 0);
				skill.setTypeface(face);
				skill.setTextSize(12);
				skill.setTextColor(-10347477);
				skill.setText(sitem.skill.key + ": " + sitem.skill.info);
			}
			// Unlike the other builders, the equipment dialog takes its content from R.layout.eq
			// and then inserts L into the frame with id eq.
			dg = Saves.Dialog.show();
			dg.setContentView(R.layout.eq);
			WindowManager.LayoutParams dlo = dg.getWindow().getAttributes();
			dlo.width = (int) (self.getwidth() * 0.65f);
			dlo.height =(int) (self.getheight() * 0.55f);
			
			FrameLayout Lr = (FrameLayout) dg.findViewById(R.id.eq);
			Lr.addView(L);	
			// The button row l4 comes from the inflated layout, not from L. It is sized to 60% of
			// the width.
			LinearLayout l1=(LinearLayout) dg.findViewById(R.id.l4);
			Saves.FimgSize(self, l1, 0.6f, 0.04f, 0.025f, 0);			
			if(bl){
			// The label depends on id and the slot. With id -1 it is 装备 if role.eq at the item's
			// slot index is empty, 更换 if that slot is taken, and null if geteqIndex returns -1.
			// Any other id gives 卸下.
			Button cz = addButton(l1, 0.11f, 0.03f, 0.01f, 0, R.drawable.qita, id == -1 ? Saves.geteqIndex(sitem.type) != -1 ? role.eq[Saves.geteqIndex(sitem.type)] == null ? "装备" : "更换" : null : "卸下");
			cz.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View p1) {
						Fun.playSound(self, R.raw.eqc);
						// The role is reloaded on click, so level and equipment checks use current
						// data instead of the copy taken when the dialog opened.
						role = (roledata) Saves.getSave(null, "role", roledata.class);
						// Weapons, types 0 to 9, must match role.type. Other gear skips this
						// check.
						if(sitem.type < 10 && sitem.type != role.type){
							new toast(self, "职业不符", R.drawable.toast).start();
							return;
						}
						if (role.level >= sitem.level) {
							// The combat power before the change is kept, so popThread can show
							// the difference once the attributes are recalculated.
							int fight = role.fight;
							// Unequip path. The dialog closes first, then the first empty bag slot
							// is searched for. With no free slot, nothing further happens.
							if(id != -1){
								dg.dismiss();
								SaveItem[] items=(SaveItem[])Saves.getSave(null, "item", SaveItem[].class);
								int index = -1;
								for(int i=0;i < items.length;i++){
									if(items[i] == null){
										index = i;
										break;
									}
								}
								if(index != -1){
								int d=Saves.geteqIndex(sitem.type);
								// Moves the equipped object into the free bag slot and clears the
								// role slot. The slot index comes from geteqIndex for the item's
								// type.
								items[index] = role.eq[d];
								role.eq[d] = null;
								
								// Clears the character screen cell for this slot. Child 0 is a
								// frame whose first child holds the icon and handlers, and child 1
								// is the name text.
								FrameLayout fl= (FrameLayout) Saves.role[id];
								FrameLayout f1= (FrameLayout) fl.getChildAt(0);
								TextView name=(TextView) fl.getChildAt(1);
								name.setText(null);
								f1.setBackground(null);
								f1.getChildAt(0).setBackground(null);
								f1.getChildAt(0).setOnClickListener(null);
								f1.getChildAt(0).setOnTouchListener(null);
								
								// The bag goes through Saves.rollBag and Saves.xie, then the
								// attributes are recalculated and the role UI updated, before the
								// combat power change pops up.
								Saves.rollBag(items);
								Saves.xie(items,"item");
								role.getAttribute();
								Saves.updataRoleUI(role);
								new popThread(self, fight, role.fight - fight).start();
								}
							}else{
								
								// Equip path. An empty slot goes to Saves.addeq and an occupied
								// one to Saves.seteq. If the type has no slot index (-1), neither
								// runs.
								int d=Saves.geteqIndex(sitem.type);
								if(d != -1){
									if(role.eq[d] == null){
										dg.dismiss();
										Saves.addeq(view, sitem.uid, d, self, getbag);
									}else{
										dg.dismiss();
										Saves.seteq(view, sitem.uid, d, self, getbag);
										}}
							}
							// Fun.setT runs after any branch that passed the level check,
							// including an unequip with no free bag slot.
							Fun.setT(self);
						}else{
							new toast(self, "等级不足", R.drawable.toast).start();
						}	
					}			
					});	
				// Equipment actions beyond equip: 强化 opens qianghua and 鉴定 opens jianding. Each
				// reloads the item from the bag or the role before showing its dialog.
				Button  qh=addButton(l1,0.11f,0.03f,0.01f,0,R.drawable.qita,"强化");
					qh.setOnClickListener(new qianghua());
				addButton(l1,0.11f,0.03f,0.01f,0,R.drawable.qita,"修复");
				Button  jd=addButton(l1,0.11f,0.03f,0.01f,0,R.drawable.qita,"鉴定");
					jd.setOnClickListener(new jianding());
				Button  cs=addButton(l1,0.11f,0.03f,0.01f,0,R.drawable.chushou,"出售");
					// Equipment always sells as a single piece.
					cs.setOnClickListener(new chushou(sitem.uid,1));
			}
			if(bt!=null){
			
			Button fd=new Button(Fun.self);
			fd.setTypeface(Fun.self.face);
			fd.setTextColor(-1);
			fd.setPadding(0,0,0,0);
			fd.setTextSize(12.8f);
			fd.setText("取出");
			fd.setBackgroundResource(R.drawable.qita);
			Lr.addView(fd);
			// The take-out button is placed on the inflated frame Lr at 51% of the height, below
			// the taller equipment content.
			Saves.FimgSize(self, fd, 0.12f, 0.028f, 0.02f, 0.51f);
			fd.setOnTouchListener(new Battle.buttontouch(self));
			fd.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View p1) {
						dg.dismiss();
						SaveItem[] items=(SaveItem[])Saves.getSave(null, "item", SaveItem[].class);
						// Same transfer as the other builders: last-slot room check, clone into
						// the bag, compact storage, hand both to Saves, reload bt.
						if (items[items.length -1] == null) {
							Saves.Ck W=Saves.getC();
							Fun.addItem(items, W.item[sitem.uid].clone(), sitem.number);
							// 后面的仓库物品前移一格
							for(int i=sitem.uid;i + 1 < W.item.length;i++){
								W.item[i]=W.item[i + 1];
							}
							W.item[W.item.length - 1]=null;
							Saves.xie(items, "item");
							Saves.xck(W);
							bt.load(W);
						}else{
							new toast(self,"储物空间不足",R.drawable.toast).start();
						}
					}
				});
				
			}
			// Lr gets the panel background and is sized to match the 65% × 55% window set next.
			Lr.setBackgroundResource(R.drawable.zhuangbeiback);
			FrameLayout.LayoutParams mLp = (FrameLayout.LayoutParams) Lr.getLayoutParams();
			mLp.height = (int) (self.getheight() * 0.55f);
			mLp.width = (int) (self.getwidth() * 0.65f);
			Lr.setLayoutParams(mLp);

			// The window attributes are applied last, after every child is in place.
			dg.getWindow().setAttributes(dlo);
		} else if (sitem.type == 21) {
			// Every non-equipment type passes the tapped view on. Type codes that match no branch
			// open nothing.
			onSkillClick(p1);
		} else if (sitem.type == 50) {
			onPetItemClick(p1);
		} else if (sitem.type == 22) {
			onInskillClick(p1);
		} else if (sitem.type == 23) {
			onCostItemClick(p1);
		} else if (sitem.type == 25 //
		|| sitem.type == 26 //
		|| sitem.type == 51 //
		|| sitem.type == 52 //
		|| sitem.type == 53 //
		|| sitem.type == 29) {
			// These six codes share the material dialog, which labels only 25, 26, 27 and 29.
			onnullItemClick(p1);
		} else if (sitem.type == 28 || sitem.type == 32 || sitem.type == 27) {
			// Types 27, 28 and 32 share onqitaItemClick. Inside it, 32 gets star-stone text and 27
			// a 图纸 label.
			onqitaItemClick(p1);
		} else if (sitem.type == 30 || sitem.type == 31) {
			// Both furnace kinds share one builder, which picks the liandan or lianqi save from
			// the type.
			onluziItemClick(p1);
		}
	}

	/**
	 * Learns a martial art from a book: checks the level, then a free skill slot, then the class
	 * match. On success it adds the skill, removes the book from the bag and shows the success
	 * image.
	 */
	private class learnSkill implements View.OnClickListener {
		private int id;
		private int level;
		private MainActivity self;
		private AlertDialog dg;
		private int index,quality;
		/**
		 * id is the routine index and index is the bag slot. The caller passes learnSkill and uid
		 * in that order.
		 */
		learnSkill(MainActivity self, int level,int id,int index,int quality, AlertDialog dg) {
			this.level = level;
			this.id=id;
			this.self = self;
			this.dg = dg;
			this.index= index;
			this.quality=quality;
		}

		@Override
		public void onClick(View p1) {
			roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
			if (role.level >= level) {
				// role.getSkillindex returning -1 is treated as having no free slot, and the
				// wujiyiman image toast is shown.
				if(role.getSkillindex()!=-1){
				Routine[] skill = (Routine[])Saves.getObj(self,"routine", Routine[].class);
				// The routine's type must equal the role's type. Otherwise the error sound and
				// 职业不符 are played and the book stays in the bag.
				if(role.type==skill[id].type){
					// The routine table is loaded fresh through Saves.getObj for each click, and
					// addSkill receives the level and quality from the book.
					skill[id].addSkill(level,quality, self);
					dg.dismiss();
					Fun.removeItem(self, index,getbag);
					Fun.playSound(self,R.raw.chenggong);
					new ImageToast(self, R.drawable.canwuchenggong, 0.75f).start();
				}else{
					Fun.playSound(self,R.raw.cuowu);
					new toast(self, "职业不符", R.drawable.toast).start();}
				}else {
					Fun.playSound(self,R.raw.cuowu);
					new ImageToast(self, R.drawable.wujiyiman, 0.75f).start();
				}
			} else {
				Fun.playSound(self,R.raw.cuowu);
				new toast(self, "等级不足", R.drawable.toast).start();
			}
		}	
	}
	/**
	 * Learns an inner skill from a book: checks the level and a free slot, then calls
	 * role.learnInskill and removes the book.
	 */
	private class learnInSkill implements View.OnClickListener {
		private int level;	
		private MainActivity self;
		private AlertDialog dg;
		private int index,quality;
		private String key;
		learnInSkill(MainActivity self, int level,int index,int quality, AlertDialog dg, String key) {
			this.level = level;
			this.self = self;
			this.dg = dg;
			this.index= index;
			this.quality=quality;
			this.key = key;
			}

		@Override
		public void onClick(View p1) {
			roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
			if (role.level >= level) {
				// role.getInSkillindex returning -1 is treated as a full slot bar, answered with
				// the 功法栏已满 toast.
				if(role.getInSkillindex()!=-1){
				if (role.level >= level) {
					dg.dismiss();
					// learnInskill receives the book's level, quality and key. The dialog closes
					// before the book is removed.
					role.learnInskill(level,quality,key);
					Fun.removeItem(self, index,getbag);
					Fun.playSound(self,R.raw.chenggong);
					new ImageToast(self, R.drawable.canwuchenggong, 0.75f).start();
				}
				}else{
					Fun.playSound(self,R.raw.cuowu);
					new toast(self, "功法栏已满", R.drawable.toast).start();}
			} else {
				Fun.playSound(self,R.raw.cuowu);
				new toast(self, "等级不足", R.drawable.toast).start();
			}
		}	
	}

    /**
     * Applies a consumable's permanent attribute gains for the selected count, then updates or
     * removes the bag stack.
     */
    class useItem implements OnClickListener {
        TextView text;
        Dialog dg;

        useItem(TextView text, Dialog dg) {
            this.text = text;
            this.dg = dg;
        }

        /**
         * Works on the saved bag copy, not on the displayed sitem, so the count and attributes are
         * current. Nothing happens when the entry has no addAttribute.
         */
        private void use(int n) {
            int f = role.fight;
            SaveItem[] stb = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
            SaveItem si = stb[sitem.uid];
            int num = n;
            if (si.addAttribute != null) {
                // A request larger than the stack is cut to the stack size. For example, asking
                // for 8 with 5 held uses 5.
                if (num > si.number) {
                    num = si.number;
                }
                for (int i = 0; i < si.addAttribute.length; i++) {
                    // Gains scale with the count. For example, addAttribute {0, 2, 0, 0} used 3
                    // times adds 6 to role.Attribute[1].
                    role.Attribute[i] += si.addAttribute[i] * num;
                }
                // A partial use lowers the saved count, points sitem at the saved entry, updates
                // the cell's count text and hands the array to Saves. Using the whole stack goes
                // through Fun.removeItem.
                if (si.number > num) {
                    si.number -= num;
                    sitem = si;
                    ((TextView) ((FrameLayout) ((FrameLayout) view.getParent()).getParent()).getChildAt(3))
                            .setText("" + si.number);
                    Saves.xie(stb, "item");
                } else {
                    Fun.removeItem(self, sitem.uid, getbag);
                }
                // Attributes are recalculated after the stat change, and popThread shows the
                // combat power gain measured from f.
                role.getAttribute();
                new popThread(self, f, role.fight - f).start();

            }
        }

        @Override
        public void onClick(View v) {
            // The dialog closes before the count is read. The count text always holds a number,
            // because the selector never shows less than 1.
            dg.dismiss();
            int num = Integer.parseInt(text.getText().toString());
            role = (roledata) Saves.getSave(null, "role", roledata.class);
            // Items with a positive use limit go through role.useItem, which receives the id, the
            // limit and the count. A false return shows 使用超限 and applies nothing. Items without a
            // limit are applied directly.
            if (sitem.use > 0) {
                if (role.useItem(sitem.id, sitem.use, num)) {
                    use(num);
                } else {
                    new toast(self, "使用超限", R.drawable.toast).start();
                }
            } else {
                use(num);
            }

        }

    }

    /**
     * Appraisal dialog for equipment. It shows current potentials and the costs of the normal and
     * star scrolls, and gives each a button that runs putongjianding.
     */
    private class jianding implements OnClickListener{
        /**
         * Redraws the potential list into layout. It is used when the dialog opens and again after
         * each appraisal.
         */
        private void jianding(SaveItem item, LinearLayout layout){
            String[] ss={"基础体质","基础力量","基础敏捷","基础精神"};
            layout.removeAllViews();
            TextView tv=new TextView(self);
            layout.addView(tv);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setTypeface(self.face);
            tv.setTextColor(0xff95544F);
            tv.setText("潜在属性");
            if(item.qianzai!=null){
                for(int i=0;i<item.qianzai.length;i++){
                    if(item.qianzai[i][1]>0){
                        TextView tt=new TextView(self);
                        layout.addView(tt);
                        tt.setTypeface(self.face);
                        tt.setTextColor(0xff95544F);
                        tt.setGravity(Gravity.CENTER);
                        tt.setTextSize(12);
                        // Each potential with a positive value is shown as a name from ss plus a
                        // percentage. The first element of each row must be 0 to 3.
                        tt.setText(ss[item.qianzai[i][0]] + "        " + item.qianzai[i][1] + "%");
                    }
                }
            }
        }
        @Override
        public void onClick(View v) {
            // Shares the 500 ms throttle with onClick through Saves.time.
            if(System.currentTimeMillis()>Saves.time+500) {
                Saves.time=System.currentTimeMillis();
                SaveItem[] stb = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
                // In the 储物 scene the item is reread from the saved bag slot. Otherwise it is
                // taken from the role's equipment, so the dialog shows stored data, not the tapped
                // copy.
                if (Saves.sence.equals("储物")) {
                    sitem = stb[sitem.uid];
                } else {
                    sitem = role.geteq(sitem.type);
                }
                // A plain AlertDialog is used here instead of Saves.Dialog, so dg keeps pointing
                // at the detail dialog.
                Dialog dg=new AlertDialog.Builder(self).show();
                LinearLayout layout = new LinearLayout(self);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundResource( R.drawable.jiandingbeijing);
                StrokeTextView title=new StrokeTextView(self,18,6);
                layout.addView(title);
                Saves.setLw(self,title,0.6f,0.06f,0,0.045f);
                title.setTypeface(self.face);
                title.setTextColor(0xff95544F);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(18);
                title.setText("★装备鉴定★");
                FrameLayout shuxing_back=new FrameLayout(self);
                layout.addView(shuxing_back);
                Saves.setLw(self,shuxing_back,0.12f,0.12f,0.24f,0.01f);
                shuxing_back.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
                FrameLayout shuxing_item_img_back=new FrameLayout(self);
                shuxing_back.addView(shuxing_item_img_back);
                shuxing_item_img_back.setBackground(self.itm);

                FrameLayout shuxing_item_img = new FrameLayout(self);
                shuxing_back.addView(shuxing_item_img);

                Saves.setFraw(self, shuxing_item_img, 0.09f, 0.09f, 0.015f, 0.015f);
                shuxing_item_img.setBackgroundResource(self.img(sitem.image));

                if(sitem.up>0){
                    StrokeTextView shengji_name= new StrokeTextView(self,10,3);
                    shuxing_back.addView(shengji_name);
                    Saves.setFraw(self, shengji_name, 0.12f,0.12f,0,0);
                    shengji_name.setGravity(Gravity.RIGHT);
                    shengji_name.setTypeface(self.face);
                    shengji_name.setTextColor(Color.YELLOW);
                    shengji_name.setTextSize(10);
                    shengji_name.setText("+"+sitem.up);
                }

                final StrokeTextView name = new StrokeTextView(self,18,6);
                layout.addView(name);
                Saves.setLw(self,name,0.6f,0.06f,0,0.01f);
                name.setGravity(Gravity.CENTER);
                name.setTypeface(self.face);
                name.setTextColor(Saves.Color[sitem.quality]);
                name.setTextSize(18);
                name.setText(sitem.key);


                //*********属性
                LinearLayout ll = new LinearLayout(self);
                layout.addView(ll);
                ll.setOrientation(LinearLayout.VERTICAL);
                Saves.setLw(self,ll,0.6f,0.222f,0,0.08f);
                jianding(sitem,ll);
                //********************鉴定卷轴
                LinearLayout jli=new LinearLayout(self);
                layout.addView(jli);
                Saves.setLw(self,jli,0.6f,0.12f,0,0);
                FrameLayout jiandingii = new FrameLayout(self);
                jli.addView(jiandingii);
                Saves.setLw(self, jiandingii,0.08f,0.08f,0.06f,0.02f);
                jiandingii.setBackgroundResource(R.drawable.jiandingjuanzhou);

                LinearLayout jll=new LinearLayout(self);
                jli.addView(jll);
                Saves.setLw(self,jll,0.45f,0.12f,0.02f,0);
                jll.setOrientation(LinearLayout.VERTICAL);
                final TextView juanzhou_name=new TextView(self);
                jll.addView(juanzhou_name);
                juanzhou_name.setTypeface(self.face);
                juanzhou_name.setTextColor(Color.BLUE);
                juanzhou_name.setText("鉴定卷轴");
                final TextView juanzhou_x= new TextView(self);
                jll.addView(juanzhou_x);
                juanzhou_x.setTypeface(self.face);
                juanzhou_x.setTextColor(0xff95544F);
                juanzhou_x.setTextSize(10);
                // Scroll item 914 is the normal appraisal and 915 the star one. Both rows use the
                // same per-level scroll count and money.
                juanzhou_x.setText("消耗卷轴: "+getJiandingnum(sitem.level)+"("+"拥有"+ Fun.getItemNum(stb,914)+")");
                final TextView juanzhou_money= new TextView(self);
                jll.addView(juanzhou_money);
                juanzhou_money.setTypeface(self.face);
                juanzhou_money.setTextColor(0xff95544F);
                juanzhou_money.setTextSize(10);
                juanzhou_money.setText("消耗星币: "+getJiandingmoney(sitem.level)+"("+"拥有"+role.money+")");
                //*****************星之鉴定
                LinearLayout xingzhi=new LinearLayout(self);
                layout.addView(xingzhi);
                Saves.setLw(self,xingzhi,0.6f,0.12f,0,0);
                FrameLayout xingzhijuanzhou_ii = new FrameLayout(self);
                xingzhi.addView(xingzhijuanzhou_ii);
                Saves.setLw(self, xingzhijuanzhou_ii,0.08f,0.08f,0.06f,0.02f);
                xingzhijuanzhou_ii.setBackgroundResource(R.drawable.xingzhijuanzhou);

                LinearLayout xll=new LinearLayout(self);
                xingzhi.addView(xll);
                Saves.setLw(self,xll,0.45f,0.12f,0.02f,0);
                xll.setOrientation(LinearLayout.VERTICAL);
                final TextView xingzhi_name=new TextView(self);
                xll.addView(xingzhi_name);
                xingzhi_name.setTypeface(self.face);
                xingzhi_name.setTextColor(0xffffd700);
                xingzhi_name.setText("星·鉴定卷轴");
                final TextView xingzhi_x= new TextView(self);
                xll.addView(xingzhi_x);
                xingzhi_x.setTypeface(self.face);
                xingzhi_x.setTextColor(0xff95544F);
                xingzhi_x.setTextSize(10);
                xingzhi_x.setText("消耗卷轴: "+getJiandingnum(sitem.level)+"("+"拥有"+ Fun.getItemNum(stb,915)+")");
                final TextView xingzhi_money= new TextView(self);
                xll.addView(xingzhi_money);
                xingzhi_money.setTypeface(self.face);
                xingzhi_money.setTextColor(0xff95544F);
                xingzhi_money.setTextSize(10);
                xingzhi_money.setText("消耗星币: "+getJiandingmoney(sitem.level)+"("+"拥有"+role.money+")");
                //***************确定
                LinearLayout queding= new LinearLayout(self);
                layout.addView(queding);
                Saves.setLw(self,queding,0.6f,0.066f,0,0.03f);
                Button putong= new Button(self);
                queding.addView(putong);
                Saves.setLw(self,putong,0.24f,0.066f,0.04f,0);
                putong.setPadding(0,0,12,0);
                putong.setBackgroundResource(R.drawable.putongjianding);
                putong.setTextSize(18);
                putong.setTypeface(self.face);
                putong.setTextColor(Color.WHITE);
                putong.setGravity(Gravity.RIGHT);
                putong.setText("普通鉴定");
                putong.setOnTouchListener(new Battle.buttontouch(self));
                // Both buttons share putongjianding. The scroll id passed in selects the rate and
                // the potential parameters, and the four cost text views are refreshed after a
                // run.
                putong.setOnClickListener(new putongjianding(914,ll,juanzhou_x,juanzhou_money,xingzhi_x,xingzhi_money));
                Button xingzhi_queding= new Button(self);
                queding.addView(xingzhi_queding);
                Saves.setLw(self,xingzhi_queding,0.24f,0.066f,0.04f,0);
                xingzhi_queding.setPadding(0,0,12,0);
                xingzhi_queding.setBackgroundResource(R.drawable.xingzhijianding);
                xingzhi_queding.setTextSize(18);
                xingzhi_queding.setTypeface(self.face);
                xingzhi_queding.setTextColor(Color.WHITE);
                xingzhi_queding.setGravity(Gravity.RIGHT);
                xingzhi_queding.setText("星之鉴定");
                xingzhi_queding.setOnTouchListener(new Battle.buttontouch(self));
                xingzhi_queding.setOnClickListener(new putongjianding(915,ll,juanzhou_x,juanzhou_money,xingzhi_x,xingzhi_money));

                dg.setContentView(layout);
                android.view.WindowManager.LayoutParams params = dg.getWindow().getAttributes();
                params.width = (int) (self.getwidth()*0.6f);
                // Both dimensions are taken from the screen width, giving a square-ish dialog 0.6
                // × 1.0 of the width.
                params.height=(int)(self.getwidth()*1.0f);
                dg.getWindow().setAttributes(params);
            }
        }
        /**
         * Runs one appraisal: asks for confirmation, checks money and scrolls, plays an animation,
         * rerolls potentials off the UI thread, then charges and redraws on the UI thread.
         */
        private class putongjianding implements OnClickListener{
            private int id;
            private LinearLayout l2;
            private TextView t3;
            private TextView t4;
            private TextView t6;
            private TextView t7;
            /**
             * t3 and t4 are the normal scroll's count and money lines, and t6 and t7 the star
             * scroll's. All four are rewritten after each run.
             */
            putongjianding(int id,LinearLayout l2, TextView t3, TextView t4, TextView t6, TextView t7){
                this.l2 = l2;
                this.t3 = t3;
                this.t4 = t4;
                this.t6 = t6;
                this.t7 = t7;
                this.id=id;
            }
            @Override
            public void onClick(View v) {
                role = (roledata) Saves.getSave(null, "role", roledata.class);
                final  SaveItem[] stb = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
                // The item is reloaded the same way as when the dialog opened, so addqianzai
                // changes the object that the save or the role holds.
                if (Saves.sence.equals("储物")) {
                    sitem = stb[sitem.uid];
                } else {
                    sitem = role.geteq(sitem.type);
                }
                final double rate;
                final int j;
                String key;
                String color;
                // Scroll 914 uses rate 40 with parameter 3. Any other id, in practice 915, uses
                // rate 100 with parameter 5. The scroll's key and colour go into the prompt text.
                if(id==914){
                    rate=40;
                    j=3;
                    key="鉴定卷轴";
                    color=Saves.HtmlColor[2];
                }else{
                    rate=100;
                    j=5;
                    key="星·鉴定卷轴";
                    color=Saves.HtmlColor[5];
                }
                final djingao dj = new djingao(self, "本次鉴定需消耗" + Saves.GetColor(key,color) + "*" + getJiandingnum(onBagclick.this.sitem.level) + "、星币*" + getJiandingmoney(onBagclick.this.sitem.level) + "，是否继续?");
                dj.onCreate();
                dj.okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt closes before the resource check. When money or scrolls fall
                        // short, nothing else happens and no toast is shown.
                        dj.pop.dismiss();
                        // Money and scroll count are compared against the level-based costs from
                        // getJiandingmoney and getJiandingnum.
                        if (role.money >= getJiandingmoney(sitem.level)&&Fun.getItemNum(stb,id)>=getJiandingnum(sitem.level)) {

                            new DialogAnimation("jianding", 120).start();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The worker waits 120 × 21 = 2520 ms while the
                                        // DialogAnimation runs, and then calls addqianzai on this
                                        // background thread.
                                        Thread.sleep(120 * 21);
                                        sitem.addqianzai(rate, 8, j);
                                        // Money, scroll use, saving and every view update run on
                                        // the UI thread, because they touch views and getbag.
                                        self.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // role.money is lowered in memory. The scrolls go
                                                // through Fun.CostItem on stb before stb is handed
                                                // to Saves.
                                                role.money = role.money - getJiandingmoney(sitem.level);
                                                Fun.CostItem(stb, id, getJiandingnum(sitem.level),getbag);
                                                jianding(sitem,l2);
                                                // Both the appraisal dialog's list and the item
                                                // panel's lqz are redrawn, so the detail dialog
                                                // behind shows the new potentials.
                                                setQianZaiUI(sitem);
                                                Saves.xie(stb,"item");
                                                int f=role.fight;
                                                // The attributes are recalculated after the
                                                // potential change, and the combat power difference
                                                // is shown.
                                                role.getAttribute();
                                                new popThread(self,f,role.fight-f).start();
                                                t6.setText("消耗卷轴: " + getJiandingnum(sitem.level) + "(" + "拥有" + Fun.getItemNum(stb, 915) + ")");
                                                t7.setText("消耗星币: " + getJiandingmoney(sitem.level) + "(" + "拥有" + role.money + ")");
                                                t3.setText("消耗卷轴: " + getJiandingnum(sitem.level) + "(" + "拥有" + Fun.getItemNum(stb, 914) + ")");
                                                t4.setText("消耗星币: " + getJiandingmoney(sitem.level) + "(" + "拥有" + role.money + ")");
                                                // In the 角色 scene, a new Role's chuan() is called
                                                // after the update.
                                                if(Saves.sence.equals("角色")){
                                                    new Role(Fun.self).chuan();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                }
                            }).start();
                        }
                    }
                });

            }

        }
        /**
         * Money per appraisal for exact levels only. For example, 30 gives 5000 and 180 gives
         * 500000. Any level not listed, such as 35, falls to the default of 1.
         */
        private int getJiandingmoney(int level){
            int i = switch (level) {
                case 1 -> 1000;
                case 10 -> 2000;
                case 20 -> 3000;
                case 30 -> 5000;
                case 40 -> 8000;
                case 50 -> 10000;
                case 60 -> 15000;
                case 70 -> 20000;
                case 80 -> 30000;
                case 90 -> 40000;
                case 100 -> 50000;
                case 110 -> 60000;
                case 120 -> 80000;
                case 130 -> 100000;
                case 140 -> 150000;
                case 150 -> 200000;
                case 160 -> 300000;
                case 170 -> 400000;
                case 180 -> 500000;
                default -> 1;
            };
            return i;
        }
        /**
         * Scrolls per appraisal: 1 up to level 20, rising in pairs of levels to 10 at levels 170
         * and 180. Levels not listed give 1.
         */
        private int getJiandingnum(int level) {
            int i = switch (level) {
                case 30, 40 -> 2;
                case 50, 60 -> 3;
                case 70, 80 -> 4;
                case 90, 100 -> 5;
                case 110, 120 -> 6;
                case 130 -> 7;
                case 140 -> 8;
                case 150, 160 -> 9;
                case 170, 180 -> 10;
                default -> 1;
            };
            return i;
        }
    }

   //强化点击事件响应
	private class qianghua implements View.OnClickListener
	{   
		//强化第一屏
		private void setqianghua(LinearLayout equipq)
		{
			// Labels for attribute keys 0 to 20 only. An equipment key above 20 would index past
			// this array.
			String stx[] = {"体质","力量","敏捷","精神","物攻","法攻","命中","闪避","暴击","暴抗","生命","法力","物防","法防","穿透","韧性","暴击伤害","暴伤减免","属性点","人气","经验"};
			
			// Clears the pane so it can be redrawn after each attempt with the new level.
			equipq.removeAllViews();
			
			TextView tv = new TextView(self);
			equipq.addView(tv);
			tv.setTypeface(self.face);
			tv.setTextColor(0xff95544f);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			// The success chance is Saves.cgl[up], the same entry the enhancement roll uses.
			tv.setText("成功率: "+ Saves.cgl[sitem.up] +"%");
			
			TextView tv1 = new TextView(self);
			equipq.addView(tv1);
			tv1.setTextSize(12.8f);
			tv1.setTypeface(self.face);
			tv1.setTextColor(0xff95544f);
			tv1.setTextSize(16);
			tv1.setGravity(Gravity.CENTER);
			tv1.setText("装备属性");
			
			TextView tv2 = new TextView(self);
			equipq.addView(tv2);
			String string = "";
			
			for(int i = 0;i<sitem.AttributeKey.length;i++)
			{
				
				// Current value = (int)(base × updata[up]). The green +n is base × (updata[up + 1]
				// − updata[up]), the gain from one more level.
				string+= Saves.GetColor(stx[sitem.AttributeKey[i]]+"&nbsp;"+(int)(sitem.AttributeValue[i]*Saves.updata[sitem.up]),"#621c2b");
				// At the last level the green gain is skipped, because up + 1 would run past
				// updata.
				if((sitem.up +1)<Saves.updata.length)
				{
					string += Saves.GetColor("+"+(int)(sitem.AttributeValue[i]*(Saves.updata[sitem.up +1]-Saves.updata[sitem.up])),"#008000");
				}
				
				string+="<br>";
			}
			
			
			
			tv2.setTypeface(self.face);
			tv2.setTextSize(10.8f);
			tv2.setGravity(Gravity.CENTER);
		    tv2.setText(Html.fromHtml(string));
		}
		
		//强化第二屏
		private void setqianghuad1(LinearLayout equipqh,Item[] itm,SaveItem[] sitm)
		{
			// Material pane: icon, name, required count from getQtn and money from getQhMoney,
			// each with the amount held.
			equipqh.removeAllViews();
			
			// The material depends on the current up, so a level change can switch the item shown
			// after a redraw.
			Item item = getQtm(itm,sitem.up);
			
			
			FrameLayout fl = new FrameLayout(self);
			equipqh.addView(fl);
			Saves.setLw(self,fl,0.08f,0.08f,0.06f,0.02f);
			fl.setBackgroundResource(self.img(item.image));
			
			
			LinearLayout lay1 = new LinearLayout(self);
			equipqh.addView(lay1);
			Saves.setLw(self,lay1,0.45f,0.12f,0.02f,0.00f);
			lay1.setOrientation(LinearLayout.VERTICAL);
			
			TextView tv1 = new TextView(self);
			lay1.addView(tv1);
			tv1.setTypeface(self.face);
			tv1.setTextColor(Saves.Color[item.quality]);
			
			tv1.setText(item.key);
			
			TextView tv2 = new TextView(self);
			lay1.addView(tv2);
			tv2.setTypeface(self.face);
			tv2.setTextColor(0xff95544f);
			tv2.setTextSize(10);
	        // The held count comes from Fun.getItemNum on the bag array passed in. After an
	        // attempt it is redrawn with the same stb that was spent from.
	        tv2.setText("消耗数量: " + getQtn(sitem)+"(拥有"+ Fun.getItemNum(sitm,item.id)+")");
	        
	        TextView tv3 = new TextView(self);
			lay1.addView(tv3);
			tv3.setTypeface(self.face);
			tv3.setTextColor(0xff95544f);
			tv3.setTextSize(10);
			
	        // Money is read from the outer role field, which the attempts update in place.
	        tv3.setText("消耗星币: " + getQhMoney(sitem)+"(拥有"+role.money +")");
		}
		
		//强化第三屏
		private void setqianghuad2(LinearLayout equipqh,Item[] itm,SaveItem[] sitm)
		{
			equipqh.removeAllViews();
			
			// Blessing pane: the item from getStm for the current up, with a fixed count of 1 and
			// its info text.
			Item item = getStm(itm,sitem.up);
			
			
			FrameLayout fl = new FrameLayout(self);
			equipqh.addView(fl);
			Saves.setLw(self,fl,0.08f,0.08f,0.06f,0.02f);
			fl.setBackgroundResource(self.img(item.image));
			
			LinearLayout lay1 = new LinearLayout(self);
			equipqh.addView(lay1);
			Saves.setLw(self,lay1,0.4f,0.12f,0.02f,0.00f);
			lay1.setOrientation(LinearLayout.VERTICAL);
			
			TextView tv2 = new TextView(self);
			lay1.addView(tv2);
			tv2.setTypeface(self.face);
			tv2.setTextSize(12);
			tv2.setTextColor(Saves.Color[item.quality]);
			
			tv2.setText(item.key);
			
	        TextView tv3 = new TextView(self);
			lay1.addView(tv3);
			tv3.setTypeface(self.face);
			tv3.setTextColor(0xff95544f);
			tv3.setTextSize(10);
	        // The blessing attempt always spends exactly one of this item, matching the fixed 1
	        // here.
	        tv3.setText("消耗数量: " + 1+"(拥有"+ Fun.getItemNum(sitm,item.id)+")");
	        
	        TextView tv = new TextView(self);
			lay1.addView(tv);
			tv.setTypeface(self.face);
			tv.setTextColor(0xff95544f);
			tv.setTextSize(8);
			tv.setText(item.info);
			
			
		}
		
		/**
		 * Opens the enhancement dialog with a level badge, the stat preview, the two cost panes,
		 * and the normal and blessed buttons.
		 */
		@Override
		public void onClick(View p1)
		{
            // Shares the Saves.time throttle with the other listeners.
            if(System.currentTimeMillis() > Saves.time + 500)
			{
				Saves.time = System.currentTimeMillis();
				role = (roledata) Saves.getSave(null,"role",roledata.class);
				SaveItem[] stb = (SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
				//获取最新数据
				if(Saves.sence.equals("储物"))
				{
					// The item is reloaded from the saved bag or from the role's equipment, so the
					// preview reflects stored data.
					sitem = stb[sitem.uid];
				}else
				{
					sitem = role.geteq(sitem.type);
				}
				// The item table passed to getQtm and getStm comes from Saves.getObj under "item".
				// It must contain indexes 916 to 923.
				Item[] itm = (Item[]) Saves.getObj(self,"item",Item[].class);
				Dialog d = new AlertDialog.Builder(self).show();
				LinearLayout llx  = new LinearLayout(self);//总线性布局
				llx.setOrientation(1);
				llx.setBackgroundResource(R.drawable.jiandingbeijing);
				//标题
				StrokeTextView txx = new StrokeTextView(self,18,6);
				llx.addView(txx);
				//设置文本外观
				Saves.setLw(self,txx,0.6f,0.06f,0.00f,0.045f);
				txx.setTypeface(self.face);
				txx.setTextColor(0xff95544f);
				txx.setGravity(Gravity.CENTER);
				txx.setTextSize(18);
				txx.setText("★装备强化★");
				//显示区
				FrameLayout quality = new FrameLayout(self);
				llx.addView(quality);
				Saves.setLw(self,quality,0.12f,0.12f,0.24f,0.01f);
				// The badge frame shows the quality frame, the item background self.itm, the icon
				// and a +up text in the corner.
				quality.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
				
				FrameLayout imageTip = new FrameLayout(self);
		        quality.addView(imageTip);
				imageTip.setBackground(self.itm);
				
				FrameLayout imageTegus = new FrameLayout(self);
				quality.addView(imageTegus);
				Saves.setFraw(self,imageTegus,0.09f,0.09f,0.015f,0.015f);
				imageTegus.setBackgroundResource(self.img(sitem.image));
				
				StrokeTextView qianghualv = new StrokeTextView(self,10,3);
				quality.addView(qianghualv);
				Saves.setFraw(self,qianghualv,0.12f,0.12f,0.00f,0.00f);
				qianghualv.setGravity(Gravity.RIGHT);
				qianghualv.setTypeface(self.qiang);
				qianghualv.setTextColor(0xffffff00);
				qianghualv.setTextSize(10);
				// At level 0 the badge text is left empty. It is filled in only after a successful
				// attempt.
				if(sitem.up > 0)
				{
					qianghualv.setText("+"+sitem.up);
				}
				
				
				//装备名称
				StrokeTextView strokeTextView2 = new StrokeTextView(self,18,6);
				llx.addView(strokeTextView2);
				//设置文本外观
				Saves.setLw(self,strokeTextView2,0.6f,0.06f,0.00f,0.01f);
				strokeTextView2.setGravity(Gravity.CENTER);
				strokeTextView2.setTypeface(self.face);
				strokeTextView2.setTextColor(Saves.Color[sitem.quality]);
				strokeTextView2.setTextSize(18);
				strokeTextView2.setText(sitem.key);
				
				//属性预览显示
				LinearLayout equipq = new LinearLayout(self);
				llx.addView(equipq);
				equipq.setOrientation(LinearLayout.VERTICAL);
				Saves.setLw(self,equipq,0.6f,0.288f,0.00f,0.015f);
				
				//消耗物品显示区
				LinearLayout equipqh = new LinearLayout(self);
				llx.addView(equipqh);
				Saves.setLw(self,equipqh,0.6f,0.12f,0.00f,0.00f);
				//消耗材料显示区
				LinearLayout equipqhs = new LinearLayout(self);
				llx.addView(equipqhs);
				Saves.setLw(self,equipqhs,0.6f,0.12f,0.00f,0.00f);
				// The three panes are filled once here. The attempt listeners call the same three
				// setters to redraw them.
				setqianghua(equipq);
				setqianghuad1(equipqh,itm,stb);
				setqianghuad2(equipqhs,itm,stb);
				//按钮
				LinearLayout equipb = new LinearLayout(self);
				llx.addView(equipb);
				Saves.setLw(self,equipb,0.6f,0.066f,0.00f,0.03f);
				
				
				
				Button button = new Button(self);
				equipb.addView(button);
				Saves.setLw(self,button,0.24f,0.066f,0.04f,0.00f);
				button.setPadding(0,0,12,0);
				button.setBackgroundResource(R.drawable.putongjianding);
				button.setTextSize(18);
				button.setTypeface(self.face);
				button.setTextColor(0xffffffff);
				button.setGravity(Gravity.RIGHT);
				button.setText("普通强化");
				button.setOnTouchListener(new Battle.buttontouch(self));
				// Both buttons receive the badge and the three panes, so an attempt can refresh
				// the whole dialog without rebuilding it.
				button.setOnClickListener(new putongqianghua(qianghualv,equipq,equipqh,equipqhs));
				
				
				
				
				//按钮2
				Button button2 = new Button(self);
				equipb.addView(button2);
				Saves.setLw(self,button2,0.24f,0.066f,0.04f,0.00f);
				button2.setPadding(0,0,12,0);
				button2.setBackgroundResource(R.drawable.xingzhijianding);
				button2.setTextSize(18);
				button2.setTypeface(self.face);
				button2.setTextColor(0xffffffff);
				button2.setGravity(Gravity.RIGHT);
				button2.setText("祝福强化");
				button2.setOnTouchListener(new Battle.buttontouch(self));
				button2.setOnClickListener(new zhufuqianghua(qianghualv,equipq,equipqh,equipqhs));
				//END
				d.setContentView(llx);
				WindowManager.LayoutParams wl = d.getWindow().getAttributes();
				wl.width =(int) (self.getwidth() *0.6f);
				// Sized from the screen width in both dimensions, like the appraisal dialog.
				wl.height =(int) (self.getwidth() *1f);
				d.getWindow().setAttributes(wl);
				
				
			}
		}
		
		/**
		 * Normal enhancement. A success raises up by one. A failure may lower up by one, decided
		 * by a second roll on Saves.djl. Both outcomes cost materials and money.
		 */
		private class putongqianghua implements View.OnClickListener
		{
			private LinearLayout equipqh;
			private LinearLayout equipqhs;
			private LinearLayout equipq;
			private StrokeTextView tx;
			
			/**
			 * llx is the preview pane, equipqhx the material pane, equipqshx the blessing pane and
			 * shx the level badge.
			 */
			putongqianghua(StrokeTextView shx,LinearLayout llx,LinearLayout equipqhx,LinearLayout equipqshx)
			{
				equipq = llx;
				tx = shx;
				equipqh = equipqhx;
				equipqhs = equipqshx;
			}
		
			@Override
			public void onClick(View p1)
			{
				if(System.currentTimeMillis() > Saves.time + 500)
				{
					Saves.time = System.currentTimeMillis();
					role = (roledata) Saves.getSave(null,"role",roledata.class);
					Item[] itm = (Item[]) Saves.getObj(self,"item",Item[].class);
					
					// Material, count and money are computed when the prompt is built, from the
					// level at that moment. The confirm handler later uses these values unchanged.
					final Item st = getQtm(itm,sitem.up);
					
					final int in = getQtn(sitem);
					final int mny = getQhMoney(sitem);
					final djingao dj = new djingao(self,"继续操作需要消耗"+Saves.GetColor(st.key,Saves.HtmlColor[st.quality])+"*"+in+",星币*"+mny+"，是否继续?");
					dj.onCreate();
					dj.okButton.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View view)
							{
                                // The bag is reloaded at confirm time and sitem is replaced again,
                                // so the roll and level change act on the stored entry.
                                SaveItem[] stb = (SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
								//获取最新数据
								if(Saves.sence.equals("储物"))
								{
									sitem = stb[sitem.uid];
								}else
								{
									sitem = role.geteq(sitem.type);
								}
			

								// Materials are checked first and money second. Both failures show
								// the same 强化材料不足 toast, and the prompt stays open.
								if(in <= Fun.getItemNum(stb,st.id))
								{
									if(role.money >= mny)
									{
										// The prompt is closed only when both checks pass. The
										// animation then starts before the level cap is checked.
										dj.pop.dismiss();
										/**......计算成功率，执行强化……**/

										//动画
										new DialogAnimation("qianghua",150).start();
										//执行强化
										if(sitem.up + 1 < Saves.updata.length)
										{
											// The roll runs on a worker thread after a 2000 ms
											// pause. Every change to state and views is posted
											// back with runOnUiThread.
											new Thread(new Runnable(){

													@Override
													public void run()
													{
														try
														{
															Thread.sleep(2000);
															// Success chance is Saves.cgl[up] at the time of the
															// roll. Fun.probability is given that table value.
															if(Fun.probability(Saves.cgl[sitem.up]))
															{
																//强化成功
																self.runOnUiThread(new Runnable(){

                                                                        @Override
                                                                        public void run()
                                                                        {
																			// Success raises up, charges money, spends in units
																			// of st, recalculates attributes, shows the power
																			// change and redraws the three panes.
																			sitem.up++;
																			role.money= role.money - mny;
																			Fun.CostItem(stb,st.id,in,getbag);
																			
																			int fx = role.fight;
																			//获取战斗力
																			role.getAttribute();
																			
																			new popThread(self,fx,role.fight-fx).start();
																			
																			new toast(self,"强化成功!",R.drawable.toast).start();
																			setqianghua(equipq);
																			setqianghuad1(equipqh,itm,stb);
																			setqianghuad2(equipqhs,itm,stb);

																			// The badge text is updated from the new level.
																			tx.setText(" +"+sitem.up);
																			
																			// In the 角色 scene, a new Role's chuan() is called
																			// after the change.
																			if(Saves.sence.equals("角色"))
																			{
																				new Role(Fun.self).chuan();
																			}
                                                                        }
                                                                    });


															}else{
																//强化失败
																self.runOnUiThread(new Runnable(){

                                                                        @Override
                                                                        public void run()
                                                                        {
                                                                            //强化判断
																			if(Fun.probability(Saves.djl[sitem.up]))
																			{
																				// A failure with a hit on Saves.djl[up] drops one
																				// level. Materials and money are charged as on
																				// success.
																				sitem.up--;
																				
																				

																				role.money= role.money - mny;
																				
																				Fun.CostItem(stb,st.id,in,getbag);
																				
																				
																				int fx = role.fight;
																				//获取战斗力
																				role.getAttribute();
																				new popThread(self,fx,role.fight-fx).start();
																				
																				new toast(self,"强化失败，装备掉级!",R.drawable.toast).start();
																				setqianghua(equipq);
																				setqianghuad1(equipqh,itm,stb);
																				setqianghuad2(equipqhs,itm,stb);
																				tx.setText("+"+sitem.up);

																				
																				if(Saves.sence.equals("角色"))
																				{
																					new Role(Fun.self).chuan();
																				}
																				
																			}else{
																				
																				

																				// A plain failure keeps the level but still charges
																				// money and materials, then redraws the panes.
																				role.money= role.money - mny;
																				
																				Fun.CostItem(stb,st.id,in,getbag);
																				
																				
																				int fx = role.fight;
																				//获取战斗力
																				role.getAttribute();
																				new popThread(self,fx,role.fight-fx).start();
																				
																				new toast(self,"强化失败!",R.drawable.toast).start();
																				setqianghua(equipq);
																				setqianghuad1(equipqh,itm,stb);
																				setqianghuad2(equipqhs,itm,stb);
																				tx.setText(" +"+sitem.up);
																				
																			}
																			
                                                                        } 
                                                                    });
															}
														}catch(Exception e)
														{}
													}
												}).start();
										}else{
											// Shown when up + 1 would reach updata.length. The
											// animation has already started at that point.
											new toast(self,"无法继续强化",R.drawable.toast).start();
										}
									}else{
										new toast(self,"强化材料不足",R.drawable.toast).start();
									}
								}else{
									new toast(self,"强化材料不足",R.drawable.toast).start();
								}
							}
						});

				}
			}
		}

		/**
		 * Blessed enhancement. It needs the blessing item from getStm as well, and a failure never
		 * lowers the level.
		 */
		private class zhufuqianghua implements View.OnClickListener{
			private StrokeTextView tx;
			private LinearLayout l1;
			private LinearLayout l2;
			private LinearLayout l3;

			/**
			 * l1, l2 and l3 are the preview, material and blessing panes, in that order.
			 */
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
					role=(roledata) Saves.getSave(null,"role",roledata.class);
					final SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);

					// The item is reloaded when the button is pressed, before costs are computed.
					// Unlike the normal attempt, it is not reloaded again at confirm time.
					if(Saves.sence.equals("储物"))
					{
						sitem=stb[sitem.uid];
					}
					else
					{
						sitem=role.geteq(sitem.type);
					}
					final Item[] item=(Item[]) Saves.getObj(self,"item",Item[].class);
					// st and in are the normal material and its count, and st1 is the blessing
					// item at one unit. All three depend on the level read just above.
					final Item st=getQtm(item,sitem.up);
					final int in=getQtn(sitem);
					final int mny=getQhMoney(sitem);
					final Item st1=getStm(item,sitem.up);
					// quality.intValue() unboxes the Item's quality to index HtmlColor. The prompt
					// lists both materials and the money.
					final djingao dj=new djingao(self,"继续操作需要消耗"+Saves.GetColor(st.key,Saves.HtmlColor[st.quality.intValue()])+"*"+in+"、"+Saves.GetColor(st1.key,Saves.HtmlColor[st1.quality.intValue()])+"*1,星币*"+mny+"，是否继续?");
					dj.onCreate();
					dj.okButton.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								// All three requirements are tested together. Any shortfall shows
								// 强化材料不足 and leaves the prompt open.
								if(in<=Fun.getItemNum(stb,st.id)&&Fun.getItemNum(stb,st1.id)>=1&&role.money>=mny){
									dj.pop.dismiss();
									new DialogAnimation("qianghua",150).start();
									// sitem.up also indexes Saves.cgl, so enhancing stops once up
									// reaches the last index of Saves.updata.
									if(sitem.up+1<Saves.updata.length)
									{
										// Same 2000 ms worker and UI-thread posting as the normal
										// attempt.
										new Thread(new Runnable(){
												@Override
												public void run() {
													try {
														Thread.sleep(2000);
														// Uses the same success table, Saves.cgl[up], as the
														// normal attempt.
														if(Fun.probability(Saves.cgl[sitem.up]))
														{
															self.runOnUiThread(new Runnable(){
																	@Override
																	public void run() {
																		sitem.up++;
																		role.money=role.money-mny;
																		// Both materials are spent in one Fun.CostItemTable
																		// call, using parallel id and count arrays: in units
																		// of st and one of st1.
																		Fun.CostItemTable(stb,new int[]{st.id,st1.id},new int[]{in,1},getbag);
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
																		// Failure spends the same money and materials but
																		// has no second roll, so up never decreases here.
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
		/**
		 * Bag slot to sell from.
		 */
		int uid;
		/**
		 * Count to sell. It is either fixed by the int constructor or read from t on each click.
		 */
		int num;
		TextView t;
		/**
		 * Count-selector variant: the count is read from t when the button is pressed.
		 */
		chushou(int uid,TextView t){
			this.uid=uid;
			this.t=t;
		}
		/**
		 * Fixed-count variant, used with 1 for equipment, pets, books and furnaces.
		 */
		chushou(int uid,int num){
			this.uid=uid;
			this.num=num;
		}
		@Override
		public void onClick(View v) {
			// Selling happens only from the bag list, when id is -1. From an equipped slot the
			// click does nothing.
			if(id==-1){
				if(t!=null){
					// Parses the selector text. The count shown is never below 1.
					num=Integer.parseInt(t.getText().toString());}
				final SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
				// The prompt shows the total as count × price, computed from the bag loaded at
				// click time.
				final djingao dj=new djingao(self,"出售"+Saves.GetColor(stb[uid].key,Saves.HtmlColor[stb[uid].quality])+"*"+num+",将获得"+num*stb[uid].price+"星币，是否继续?");
				dj.onCreate();
				dj.okButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							// On confirm both the detail dialog and the prompt close, then the bag
							// is reloaded before the stack is changed.
							dg.dismiss();
							dj.pop.dismiss();
							SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
							// Without a bag view nothing is sold, even though the dialogs have
							// already closed.
							if(getbag!=null)
							{
								// Partial sale: the stack is lowered and money credited. For
								// example, 10 held, selling 4 at price 30 leaves 6 and adds 120.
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
									// Selling the whole stack, or more than is held, caps num at
									// the stack size, credits that amount and passes the slot to
									// Fun.removeItem.
									if(stb[uid].number<num){
										num=stb[uid].number;
									}
									int money=num*stb[uid].price;
									Fun.removeItem(stb,uid,getbag);
									// Money is added to the role loaded in this handler, followed
									// by getAttribute.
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
		/**
		 * Bag slot of the crystals to combine.
		 */
		int uid;
		int num;
		TextView t;
		/**
		 * Count-selector variant. The crystal count is read from t on each click.
		 */
		hecheng(int id,TextView t){
			this.uid=id;
			this.t=t;
		}
		/**
		 * Fixed-count variant. The count is used as given.
		 */
		hecheng(int id,int num){
			this.uid=id;
			this.num=num;
		}
		@Override
		public void onClick(View v) {
			// Combining, like selling, runs only from the bag list, when id is -1.
			if(id==-1){
				if(t!=null){
					num=Integer.parseInt(t.getText().toString());}
				final Item[] item=(Item[]) Saves.getObj(self,"item",Item[].class);
				final SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
				// The stack must be strictly larger than one recipe's input. A stack of exactly 5,
				// or 10 for 天晶, is refused with the toast.
				if(stb[uid].number>gethechengnum(stb[uid].key)){
					// Outputs = selected count / per-output count, with integer division.
					// Selecting 12 黄晶 gives 2 outputs using 10.
					final int n=num/gethechengnum(stb[uid].key);
					// The output is the item table entry one index after the crystal's id, so
					// crystal ids must be followed by their next tier.
					final djingao dj=new djingao(self,"是否消耗"+Saves.GetColor(stb[uid].key,Saves.HtmlColor[stb[uid].quality])+"*"+gethechengnum(stb[uid].key)*n+"合成"+Saves.GetColor(item[stb[uid].id+1].key,Saves.HtmlColor[item[stb[uid].id+1].quality.intValue()])+"*"+n+"，是否继续?");
					dj.onCreate();
					dj.okButton.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v)
							{
								dg.dismiss();
								dj.pop.dismiss();
								SaveItem[] stb=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
								if(getbag!=null)
								{
									// With more crystals than needed, the inputs are subtracted
									// and n outputs added. For example, 12 held with n = 2 leaves
									// 2.
									if(stb[uid].number>n*gethechengnum(stb[uid].key)){
										stb[uid].number=stb[uid].number-n*gethechengnum(stb[uid].key);
										Fun.addItem(item,stb,item[stb[uid].id+1].id,-1,n,-1,-1);
										if(getbag!=null)
											getbag.setDrawable(stb);
										Saves.xie(stb,"item");
									}else{
										// Otherwise the whole stack, up to n × per, is consumed.
										// nm / per outputs are added and then the slot goes
										// through Fun.removeItem.
										int nn=n*gethechengnum(stb[uid].key);
										int nm=stb[uid].number<nn?stb[uid].number:nn;
										Fun.addItem(item,stb,item[stb[uid].id+1].id,-1,nm/gethechengnum(stb[uid].key),-1,-1);
										Fun.removeItem(stb,uid,getbag);
									}
								}
							}
							});



				}else{new toast(self,"物品数量不足无法合成",R.drawable.toast).start();}
			}
		}
	}


	//收藏功能
	private class cans implements View.OnClickListener{
		/**
		 * Bag slot of the martial-art book to collect.
		 */
		int uid;
		cans(int uid){
			this.uid=uid;
		}
		@Override
		public void onClick(View v) {
			// The book's routine index (learnSkill) and quality decide which entry of the "cs"
			// save is created or updated.
			final SaveItem[] items=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
			Fun.cs[] cs=(Fun.cs[]) Saves.getSave(null,"cs",Fun.cs[].class);
			// A missing "cs" save is created with 1000 empty slots and handed to Saves.xie before
			// use.
			if(cs==null){cs=new Fun.cs[1000];Saves.xie(cs,"cs");}
			int kid=-1;
			// Looks for an entry for this routine, stopping at the first null. The list is assumed
			// to be filled from the front.
			for(int sf=0;sf<cs.length;++sf){
				if(cs[sf]==null){break;}
				// learnSkill is boxed, so intValue() is needed to compare with cs[sf].id.
				if(cs[sf].id==items[uid].learnSkill.intValue()){kid=sf;break;}
			}
			// A new routine gets an entry at the first empty slot. The book is removed and the
			// save is written.
			if(kid==-1){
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
			// A known routine goes to addcs, which records the book's quality in that entry.
			addcs(items,cs,kid,items[uid].quality);
			}

		}
		/**
		 * Each entry's data array holds one flag per quality. A 1 means a book of that quality is
		 * already in the collection.
		 */
		private void addcs(SaveItem[] its,Fun.cs[] cs,int kid,int qua){
			// A duplicate quality is refused with a toast, and both the book and the dialog stay
			// as they are.
			if(cs[kid].data[qua]==1){
				new toast(self,"已收藏同名武技",R.drawable.toast).start();
			}else{dg.dismiss();
				// Sets the flag, removes the book and writes the save. For example, quality 3 of
				// an existing routine sets data[3] to 1.
				cs[kid].data[qua]=1;
				Fun.removeItem(its,uid,getbag);
				new toast(self,"收藏成功",R.drawable.toast).start();
				Saves.xie(cs,"cs");
			}
		}
	}
}
