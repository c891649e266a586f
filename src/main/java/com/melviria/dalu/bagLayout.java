/*
 * Builds a vertical column of text buttons where selecting one clears the previous one. addItem
 * creates each bagButton with a sequential index and the normal drawable. A button's setDb first
 * restores the previously selected child to the normal drawable and white text, then applies the
 * highlight drawable and yellow text to itself.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class bagLayout extends LinearLayout{
	private Drawable tDb,fDb;
	bagLayout(Drawable tDbv,Drawable fDbv){
		super(Fun.self);
		super.setOrientation(VERTICAL);
		tDb=tDbv;
		fDb=fDbv;
	}
	int index;
	// Reset the previously selected button and remember the new selection
	private void selectIndex(int idx){
		// index starts at 0, so the first call resets the first child; this needs at least one
		// child, and that child must be a bagButton.
		getChildAt(index).setBackground(tDb);
		((bagButton)getChildAt(index)).setTextColor(0xffffffff);
		index=idx;
	}
	int conut;
	public bagButton addItem(String name,float w,float h,float L,float T){
		// conut gives each button its position among the children, which matches getChildAt in
		// selectIndex as long as only addItem adds views.
		bagButton bag=new bagButton(conut++);
		addView(bag);
		Saves.setLinearLayoutSize(Fun.self, bag, w, h, L, T);
		bag.setTypeface(Fun.self.face);
		bag.setTextSize(15);
		bag.setTextColor(0xffffffff);
		bag.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		bag.setText(name);
		return bag;
	}
	class bagButton extends TextView{
		private int idx;
		bagButton(int idx){
			super(Fun.self);
			super.setBackground(tDb);
			super.setOnTouchListener(new Battle.buttontouch(Fun.self));
			this.idx=idx;
		}
		public void setDb(){
			selectIndex(idx);
			setBackground(fDb);
			setTextColor(0xfffff170);
		}
	}
}
