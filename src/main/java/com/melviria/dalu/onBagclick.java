package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
	 * Indexed by an equipment type code. Positions 7 to 9 hold no label.
	 */
	private String[] strb = { "武器[剑]", "武器[刀]", "武器[拳掌]", "武器[枪戟]", "武器[指爪]", "武器[弓]", "武器[扇]", null, null, null, "衣服", "帽子", "裤子", "腰带", "鞋子", "披风", "戒指", "项链", "副手", "面部", "耳环", };
	private int id;
	MainActivity self;
	SaveItem sitem;
	public GetBag getbag;
	private View view;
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
		// Only an exact match on 天晶 gives 10. Any other name gives 5, and name must not be null.
		if (name.equals(strings[0]))
		{
			return 10;
		}
		else return 5;
	}

	//根据强化等级返回洗潜次数
	private int getQtn(SaveItem sitem)
	{
		// Scale factor from the item's price. A price of 1600 gives 16^0.4 ≈ 3.03, halved to ≈
		// 1.52, so at up 0 the count is (int)(8 * 1.52) = 12.
		double n = Math.pow(this.sitem.price / 100.0, 0.4) / 2;
		// There are 25 entries, so up must be 0 to 24 or the lookup throws.
		int[] gl = { 8, 9, 10, 11, 5, 6, 7, 8, 9, 5, 6, 7, 5, 6, 7, 5, 6, 7, 8, 8, 8, 8, 8, 8, 8, };
		return (int)(gl[sitem.up] * n);
	}

	//根据强化等级返回强化所需金币
	private int getQhMoney(SaveItem sitem)
	{
		// Cost grows with price^0.7. A price of 100 gives a factor of 1, so up 0 costs 200. A
		// price of 1600 gives ≈ 6.96, so up 3 costs (int)(300 * 6.96) = 2089.
		double n = Math.pow(this.sitem.price / 100.0, 0.7);
		// There are 25 entries, one per up value from 0 to 24.
		int[] price = { 200, 200 + 20, 200 + 50, 200 + 100, 200 + 150, 200 + 200, 200 + 300, 200 + 400, 200 + 500, 200 + 800, 200 + 1300, 200 + 1800, 200 + 2300, 200 + 2800, 200 + 3800, 200 + 4800, 200 + 5800,
				200 + 6800, 200 + 7800, 200 + 8800, 200 + 9800, 200 + 11800, 200 + 13800, 200 + 15800, 200 + 17800, };
		return (int)(price[sitem.up] * n);
	}

	//洗练的材料根据等级来定
	private Item getStm(Item[] ds, int level)
	{
		// Levels up to 12 use ds[921], levels 13 to 15 use ds[922], and higher levels use ds[923].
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
		// up 0 to 5 maps to ds[916], 6 to 9 to ds[917], 10 to 12 to ds[918], 13 to 15 to ds[919],
		// and 16 to 24 to ds[920]. Any other value returns null.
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
		// Cleared first so the panel does not pile up old text. If qianzai is null the panel stays
		// empty.
		lqz.removeAllViews();
		String[] str = { "基础体质", "基础力量", "基础敏捷", "基础精神", };
		if (sitem.qianzai != null)
		{
			TextView view = new TextView(self);
			lqz.addView(view);
			String stq = Saves.GetColor("<br>潜在属性<br>", "#621c2b");
			for (int i = 0;i < sitem.qianzai.length;i++)
			{
				// Each row is {index into str (0 to 3), percent}. Rows with a percent of 0 or less
				// are skipped.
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
		llq.addView(frame);
		//中间层：Button
		Button button = new Button(self);
		frame.addView(button);
		//布局设置
		Saves.setLinearLayoutSize(self, frame, w, h, x, y);
		Saves.FimgSize(self, button, w, h, 0, 0);
		//设置图片
		button.setBackgroundResource(imgid);
		//设置文本
		button.setText(text);
		//设置内边距（按钮的）
		button.setPadding(0, 0, 0, 0);
		button.setMinHeight(0);
		button.setMinWidth(0);
		//设置字体
		button.setTextColor(Color.WHITE);
		button.setTextSize(12f);
		button.setTypeface(face);
		button.setOnTouchListener(new TouchShrinkListener(self, (int)(w * self.getwidth()), (int)(h * self.getheight())));
		return button;
	}

	//获得装备属性参数
	private String getAttribute(SaveItem sitem)
	{
		String[] attri = { "体质", "力量", "敏捷", "精神", "物攻", "法攻", "命中", "闪避", "暴击", "暴抗", "生命", "法力", "物防", "法防", "穿透", "韧性", "暴击伤害", "暴伤减免", "属性点", "人气", "经验", "基础体质", "基础力量", "基础敏捷", "基础精神",
				"物理抗性", "法术抗性", "速度", "异常命中", "异常抵抗", "容量提升", "成功率增加", "额外经验获取", "炼化效率提升", "炼化成果获取", "炼制消耗减少", "额外出丹概率", "极品率", "神念消耗降低", };
		// Suffixes run parallel to attri (39 entries each) and are looked up by the same key. Keep
		// both arrays in step when adding an attribute.
		String[] attriabab = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "%", "%", "", "", "", "%", "%", "%", "%", "%", "%", "", "", "", "", "%", "%", "%", "%", "%", "%", "%", "%", };
		String str = Saves.GetColor("装备属性", "#621c2b");
		// Skill id 0 multiplies every shown value by 1.15 and id 1 by 1.12. Other ids or no skill
		// leave it at 1. For example, a value of 100 with an updata factor of 1.0 and skill 0
		// shows as 115.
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
			str += Saves.GetColor("<br>" + attri[sitem.AttributeKey[i]] + ":&nbsp;" + (int)(sitem.AttributeValue[i] * Saves.updata[sitem.up] * sd) + attriabab[sitem.AttributeKey[i]], "#95544f");
		}
		return str;
	}

	//获取四围附加属性
	private String getsiwei(SaveItem sitem)
	{
		String[] attri = { "体质", "力量", "敏捷", "精神", };
		String str = Saves.GetColor("附加属性", "#621c2b");
		// valueList needs at least 4 entries. Only positive values are listed.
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
		// Kept in a field so the take-out listener below dismisses the dialog from the latest
		// click.
		dg = Saves.Dialog.show();
		//字体
		face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
		//最底层布局容器
		FrameLayout fl = new FrameLayout(self);
		//第一层
		LinearLayout ll = new LinearLayout(self);
		{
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
		Saves.setFrameLayoutSize(self, l3, 0.61f, 0.004f, 0.02f, 0.003f);
		l3.setBackgroundResource(R.drawable.baitiao);
		//借用一个LinearLayout布局
		LinearLayout t = new LinearLayout(self);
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
			fl.addView(ll1);
			ll1.setOrientation(LinearLayout.VERTICAL);
			//第三层按钮层
			LinearLayout htx = new LinearLayout(self);
			ll1.addView(htx);
			Saves.setFrameLayoutSize(self, htx, 0.59f, 0.03f, 0.03f, 0f);
			{
				LinearLayout zc = new LinearLayout(self);
				htx.addView(zc);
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
				SeekBar sb = new SeekBar(self);
				htx.addView(sb);
				ShapeDrawable mDrawable = new ShapeDrawable();
				mDrawable.getPaint().setColor(0xFF95544F);
				ShapeDrawable mDrawable1 = new ShapeDrawable();
				mDrawable1.setPadding(5, 5, 5, 5);
				mDrawable1.getPaint().setColor(0xFFFFFF00);
				ShapeDrawable mDrawable2 = new ShapeDrawable();
				mDrawable2.getPaint().setColor(0xFF95544F);
				// Relies on the default SeekBar progress drawable being a layer list whose third
				// layer is a ScaleDrawable. Layers 0 and 1 are replaced, and the progress layer
				// keeps its scaling.
				LayerDrawable mLayerDrawable = (LayerDrawable)sb.getProgressDrawable();
				mLayerDrawable.setDrawable(0, mDrawable);
				mLayerDrawable.setDrawable(1, mDrawable1);
				ScaleDrawable scaleDrawable = (ScaleDrawable)mLayerDrawable.getDrawable(2);
				scaleDrawable.setDrawable(mDrawable2);
				//进度
				Drawable drawable = self.getDrawable(R.drawable.tuodian);
				sb.setThumb(drawable);
				// Starts near a count of 1. With number 4 the progress is 25, which maps back to 4
				// * 25 / 100 = 1. With number 3 it is 33, which maps to 0 and is raised to 1 by
				// the listener.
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
							// Integer math truncates, so low progress gives 0. Forcing progress to
							// 1 and the count to 1 keeps the selection from reaching 0.
							int num = onBagclick.this.sitem.number * progress / 100;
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
				// ll1 was added to fl, so its params are FrameLayout params.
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
				jian.setOnClickListener(new addItemNum(sb, txz, -1));
				jia.setOnClickListener(new addItemNum(sb, txz, 1));
			}
		}
		// The take-out button only appears when opened from the warehouse view.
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
						dg.dismiss();
						SaveItem[] is = (SaveItem[])Saves.getSave(null, "item", SaveItem[].class);
						// A null last slot means the bag still has room.
						if (is[is.length - 1] == null)
						{
							Saves.Ck war = Saves.getC();
							// The item goes into the bag before its warehouse slot is removed,
							// because the slot index is read from sitem.uid.
							Fun.addItem(is, war.item[sitem.uid].clone(), sitem.number);
							// Shifts later warehouse entries left over the taken slot and nulls
							// the last one, so items stay packed from index 0.
							for (int i = sitem.uid;i + 1 < war.item.length;i++)
								war.item[i] = war.item[i + 1];
							war.item[war.item.length - 1] = null;
							// Both saves are written before bt reloads, so the reloaded view
							// matches storage.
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

		addItemNum(SeekBar o, TextView txz, int num)
		{this.num = num;this.txz = txz;sb = o;}
		@Override
		public void onClick(View view)
		{
			//当前数+1/-1
			int mnum = Integer.parseInt(txz.getText().toString()) + num;
			// Wraps around. With number 5, going below 1 jumps to 5 and going past 5 jumps back to
			// 1.
			if (mnum <= 0)
			{
				mnum = sitem.number;
			}
			else if (mnum > sitem.number)
			{
				mnum = 1;
			}
			// Progress for the chosen count. With number 3 and count 2 it is 66.
			int jind = 100 * mnum / sitem.number;
			// setProgress fires onProgressChanged, which rewrites txz from the progress. With
			// number 3 and progress 66 it would show 1. The text is therefore set after this, so
			// it shows mnum.
			if (jind != sb.getProgress())
			{
				sb.setProgress(jind);
			}
			txz.setText(mnum + "");
		}
	}
}
