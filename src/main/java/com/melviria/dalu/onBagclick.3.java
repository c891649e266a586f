package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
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

public class onBagclick implements View.OnClickListener {
	private AlertDialog dg;
	private Typeface face;
	MainActivity self;
	cangku bt;
	SaveItem sitem;
	private int id;
	private boolean bl;
	private roledata role;
	class addItemNum implements View.OnClickListener{
		SeekBar s;int i;
		TextView t;
		addItemNum(SeekBar s1,TextView t1,int i1){
			i=i1;t=t1;s=s1;
		}
		public void onClick(View p1) {
			int a=Integer.parseInt(t.getText().toString())+i;
			// Stepping wraps around: going below 1 jumps to the full stack, and going above the
			// stack returns to 1.
			if(a<=0){
				a=sitem.number;
			}else if(a>sitem.number){
				a=1;
			}
			// The count is mapped to a percentage in double, e.g. 2 of 3 gives 66.67, which is
			// truncated to 66.
			double d=a*100;
			d/=sitem.number;
			if((int)d!=s.getProgress()){
				s.setProgress((int)d);
			}
			// This text is set after setProgress on purpose, because the progress listener
			// rewrites it with a truncated count (3 items at progress 66 gives 1). Writing it last
			// keeps the exact stepped value.
			t.setText(""+a);
		}
	}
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
			// quality indexes both Saves.stb and Saves.Color, so it must be in range for each.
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
			// Layout params exist only after addView, and the LinearLayout parent makes the
			// MarginLayoutParams cast valid.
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
			if(sitem.addAttribute!=null){
				String[] v=new String[]{"体质","力量","敏捷","精神"};
				// Index ii picks one of the four names, so addAttribute must have at most four
				// entries. Only positive boosts are listed.
				for(int ii=0;ii<sitem.addAttribute.length;ii++){
					if(sitem.addAttribute[ii]>0){
						text+=("提升角色"+v[ii]+"属性"+sitem.addAttribute[ii]+"点\n");
					}
				}
			}
			if(sitem.number>0){
				int un=role.getUseNumber(sitem.id);
				// A result of -1 from getUseNumber is shown as zero uses.
				if(un==-1){
					un=0;
				}
				text+="*最多可使用"+sitem.use+"颗(已使用"+un+"颗)";
			}
			b2.setText(text);
			LinearLayout gzz=new LinearLayout(self);
			l.addView(gzz);
			ViewGroup.MarginLayoutParams lgzz=(ViewGroup.MarginLayoutParams)gzz.getLayoutParams();
			lgzz.topMargin=(int)(self.getheight()*0.012f);
			lgzz.leftMargin=(int)(self.getwidth()*0.03f);
			gzz.setLayoutParams(lgzz);
			// The quantity, use and sell controls are built only when bl is set.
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
				// These casts assume the platform progress drawable is a LayerDrawable whose layer
				// 2 is a ScaleDrawable. Any other drawable throws ClassCastException.
				ScaleDrawable scaleDrawable = (ScaleDrawable) layerDrawable.getDrawable(2);
				scaleDrawable.setDrawable(drawable3);
				s.setThumb(self.getDrawable(R.drawable.tuodian));
				// The starting progress matches the initial text of "1", e.g. a stack of 4 starts
				// at 25.
				s.setProgress(100/sitem.number);
				s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
						public void onProgressChanged(SeekBar p1,int i,boolean f){
							// The percentage is mapped back to a count with integer division, e.g.
							// 3 items at 50 gives 1.
							int a1=(sitem.number*i)/100;
							// The count never drops below 1, so the bar is pushed off zero and the
							// text shows 1.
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

				// l73 sits in the FrameLayout f, so its params are FrameLayout params. Its top
				// margin lays the controls over the lower panel.
				FrameLayout.LayoutParams zb=(FrameLayout.LayoutParams)l73.getLayoutParams();
				zb.topMargin=(int)(self.getheight()*0.22f);
				l73.setLayoutParams(zb);
				Button b3=addButton(l78,0.11f,0.03f,0.03f,0,R.drawable.qita,"使用");
				b3.setOnClickListener(new useItem(a79,dg));
				Button b4=addButton(l78,0.11f,0.03f,0.37f,0,R.drawable.chushou,"出售");
				b4.setOnClickListener(new chushou(sitem.uid,a79));
				b7.setOnClickListener(new addItemNum(s,a79,-1));
				b76.setOnClickListener(new addItemNum(s,a79,1));
			}
			// The take-out button is shown only when a warehouse view is present.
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
							// The bag counts as having room only when its last slot is null.
							if(item[item.length-1]==null){
								Saves.Ck co=Saves.getC();
								Fun.addItem(item,co.item[sitem.uid].clone(),sitem.number);
								// shift the remaining warehouse items down over the removed slot
								for(int ii=sitem.uid;ii+1<co.item.length;ii++){
									co.item[ii]=co.item[ii+1];
								}
								// After the shift, the last warehouse slot is cleared so the last
								// item is not left twice.
								co.item[co.item.length-1]=null;
								// Both stores are saved before the warehouse view reloads from the
								// updated object.
								Saves.xie(item,"item");
								Saves.xck(co);
								bt.load(co);
							}else{
								new toast(self,"储物空间不足",R.drawable.toast).start();
							}
						}
					});
			}
			dg.setContentView(f);
			// The window is sized after setContentView, at 65% width by 30% height. For example, a
			// 1080x1920 screen gives 702x576.
			WindowManager.LayoutParams attr=dg.getWindow().getAttributes();
			attr.width=(int)(self.getwidth()*0.65f);
			attr.height=(int)(self.getheight()*0.3f);
			dg.getWindow().setAttributes(attr);
		}
}
