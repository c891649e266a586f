package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the detail dialog for the item in sitem. When bl is true, a count selector and action
 * buttons are added. When bt is set, a 取出 button is added.
 */
public class onBagclick implements View.OnClickListener {
	MainActivity self;
	private boolean bl;
	private AlertDialog dg;
	cangku bt;
	SaveItem sitem=null;
	private Typeface face;

	//物品格子
	private void onnullItemClick(View view) {

		//显示物品描述
		dg=Saves.Dialog.show();
		face = Typeface.createFromAsset(self.getAssets(),"fonts/pinyin.ttf");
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
		// quality indexes both Saves.stb and Saves.Color.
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
		
		LinearLayout ll=new LinearLayout(self);
		info.addView(ll);
		TextView tv=new TextView(self);
		ll.addView(tv);
		// This cast only works after addView, because that is where ll gets its LinearLayout
		// params.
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
		
		FrameLayout line=new FrameLayout(self);
		info.addView(line);
		Saves.setFrameLayoutSize(self, line, 0.61f, 0.004f, 0.02f, 0.003f);

		//如果有data属性,显示,否则不显示
		String[] pinyin={"硬","韧","攻","防","顿","巧","锋","灵"};
		String[] materialpinyin={"血","气","温","寒","苦","甜","补","毒"};
		int[] data=sitem.data;
		if(data != null) {
			for (int i=0;i < data.length;i++) {
				// Only positive values get a row. The index i names the attribute, so data may
				// hold at most 8 entries.
				if(data[i] > 0) {
					TextView material=new TextView(Fun.self);
					info.addView(material);
					material.setTypeface(self.face);
					material.setTextSize(12.8f);
					material.setTextColor(0xFF621C2B);
					Saves.setLinearLayoutSize(self, material, 0.4f, 0.024f, 0.03f, 0f);
					// Type 25 items use the second set of attribute names.
					if(sitem.type==25) {
						material.setText("炼化属性: "+materialpinyin[i]+" "+data[i]);
					} else {
						material.setText("炼化属性: "+pinyin[i]+" "+data[i]);
					}
				}
			}
		}

		line.setBackgroundResource(R.drawable.baitiao);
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
			// Starts the bar at the position for a count of 1. For example, 4 items gives 25. This
			// needs sitem.number to be at least 1, and above 100 the integer division gives 0.
			seekbar.setProgress(100 / sitem.number);

			//seekbar拖动监听
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

					@Override
					//i=进度条值
					public void onProgressChanged(SeekBar p1, int i, boolean p3) {
						//更新出售数量
						i = (sitem.number * i) / 100;
						// At least one item is always selected. Progress is pinned to 1 so the bar
						// cannot rest at the far left.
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

			// actions is a direct child of the FrameLayout all, so its params are FrameLayout
			// params. The top margin pushes the controls below the header rows.
			lp=(FrameLayout.LayoutParams)actions.getLayoutParams();
			lp.topMargin = (int)(self.getheight() * 0.22f);
			actions.setLayoutParams(lp);

			// These four keys get both a 合成 and a 出售 button. Otherwise the single 出售 button sits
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

			reducenum.setOnClickListener(new addItemNum(seekbar,ShowNum,-1));
			addnum.setOnClickListener(new addItemNum(seekbar, ShowNum, 1));

		}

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
							// sitem.uid is used as the index of this item in the storage array.
							Fun.addItem(all, c.item[sitem.uid].clone(), sitem.number);
							int x=sitem.uid;

							// Shifts the later storage entries down one place to close the gap and
							// keep entries contiguous.
							while (x + 1 < c.item.length) {
								c.item[x] = c.item[x + 1];
								x++;
							}

							// Clears the last slot, which would otherwise repeat the entry before
							// it.
							c.item[c.item.length - 1] = null;

							// Both the bag and the storage are written before the storage view is
							// reloaded from c.
							Saves.xie(all, "item");
							Saves.xck(c);
							bt.load(c);
						} else {
							new toast(self, "储物空间不足", R.drawable.toast).start();
						}
					}
				});
		}

		dg.setContentView(all);
		WindowManager.LayoutParams lay=dg.getWindow().getAttributes(); 

		// The dialog width matches the 0.65 width given to the header row.
		lay.width = (int)(self.getwidth() * 0.65f);
		lay.height = (int)(self.getheight() * 0.3f);

		dg.getWindow().setAttributes(lay); 

	}
	private boolean ishecheng(String key) {
		// key must not be null.
		return key.equals("黄晶") || key.equals("玄晶") || key.equals("地晶") || key.equals("天晶");
	}
	class addItemNum implements View.OnClickListener {
		int num;
		TextView shownum;
		SeekBar bar;
		addItemNum(SeekBar bar,TextView shownum,int addnum) {

			this.num = addnum;
			this.shownum = shownum;
			this.bar = bar;
		}

		@Override
		public void onClick(View p1) {
			// Stepping wraps around. Going below 1 jumps to sitem.number, and going above it jumps
			// back to 1.
			int sum=Integer.parseInt(shownum.getText().toString()) + num;
			//num是要增加或减少的数,越界时循环

			if(sum <= 0) {
				sum = sitem.number;
			} else if(sum > sitem.number) {
				sum = 1;
			}

			// Converts the count back to progress. For example, 3 of 7 gives 300 / 7 = 42. Turning
			// 42 back into a count gives 2, not 3.
			int l=sum * 100 / sitem.number;
			//更新seekbar数值
			if(l != bar.getProgress()) {
				bar.setProgress(l);
			}

			shownum.setText("" + sum);
		}

	}
}
