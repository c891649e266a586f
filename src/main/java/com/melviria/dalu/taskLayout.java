/*
 * Vertical list of task rows. Each row is a FrameLayout holding an optional badge, a text label
 * and a type icon, added in that order. A row is highlighted by switching its label background
 * between the two touch drawables, and selectedIndex remembers the highlighted row.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class taskLayout extends LinearLayout{
	Drawable[] iconDrawables;
	Drawable[] touch;
	int selectedIndex;
	taskLayout(){
		super(Fun.self);
		super.setOrientation(VERTICAL);
		this.touch=new Drawable[]{
			Fun.self.getDrawable(R.drawable.renwuweidian),
			Fun.self.getDrawable(R.drawable.renwuchumo)
		};
		this.iconDrawables=new Drawable[]{
			Fun.self.getDrawable(R.drawable.zhuxiantubiao),
			Fun.self.getDrawable(R.drawable.zhixiantubiao),
			Fun.self.getDrawable(R.drawable.yincangtubiao),
			Fun.self.getDrawable(R.drawable.richangtubiao),
			Fun.self.getDrawable(R.drawable.xunhuanrenwu)
		};
	}
	/**
	 * The old row is restored first, then dbi is highlighted; an error such as a missing row is
	 * swallowed before selectedIndex changes.
	 */
	public void setDrawable(int dbi){
		try{
			rowText(selectedIndex).setBackground(touch[0]);
			rowText(dbi).setBackground(touch[1]);
			selectedIndex=dbi;
		}catch(Exception e){}
	}
	/**
	 * The label is the second-to-last child because the icon is added after it, whether or not a
	 * badge is present.
	 */
	private View rowText(int i){
		FrameLayout row=(FrameLayout)getChildAt(i);
		return row.getChildAt(row.getChildCount()-2);
	}
	/**
	 * Highlights the first row and fires its click listener, so the first task is opened; an empty
	 * list is ignored.
	 */
	public void Areadly(){
		try{
			this.setDrawable(0);
			getChildAt(0).callOnClick();
		}catch(Exception e){}
	}
	public void addTask(int iconImgId, String text, View.OnClickListener listener, Drawable bitmap) {
		FrameLayout task=new FrameLayout(Fun.self);
		this.addView(task);
		Saves.setLw(Fun.self,task,0.22f,0.065f,0.02f,0.01f);
		if(bitmap!=null){
			FrameLayout bt=new FrameLayout(Fun.self);
			task.addView(bt);
			Saves.setFraw(Fun.self,bt,0.01f,0.01f,0.2f,0.01f);
			bt.setBackground(bitmap);
		}

		TextView tv=new TextView(Fun.self);
		task.addView(tv);
		Saves.setFraw(Fun.self,tv,0.22f,0.06f,0.0f,0.005f);
		tv.setBackground(touch[0]);
		// A left padding of 6% of the width clears the icon, which sits at a 2% margin and is 4%
		// wide, ending at 6%.
		tv.setPadding((int)(Fun.self.getwidth()*0.06f),(int)(Fun.self.getwidth()*0.005f),0,0);
		tv.setTypeface(Fun.self.face);
		tv.setTextColor(0xffffffff);
		tv.setText(text);
		FrameLayout img=new FrameLayout(Fun.self);
		task.addView(img);
		Saves.setFraw(Fun.self,img,0.04f,0.065f,0.02f,0.0f);
		// iconImgId indexes the five icon drawables, so valid values are 0 to 4.
		img.setBackground(iconDrawables[iconImgId]);
		task.setOnTouchListener(new onTouchMove());
		task.setOnClickListener(listener);
	}
}
