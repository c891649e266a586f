/*
 * Builds a three-column grid of item tiles in which tapping a tile moves a highlight drawable onto
 * it and writes that tile's code into a caller-owned int array at slot uid. Each tile is a
 * FrameLayout whose child 1 is the clickable overlay, and both the click handler and setSELECT
 * reach it through getChildAt(1) on the tile at the current index.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

public class selectGridLayout extends GridLayout{
	int index;
	selectGridLayout grid;
	Drawable selectedDrawable;
	int[] arr;
	int uid;
	selectGridLayout(int[] arr, int uid){
		super(Fun.self);
		this.setColumnCount(3);
		this.grid = this;
		this.arr = arr;
		this.uid = uid;
		this.selectedDrawable = Fun.self.getDrawable(R.drawable.petxuanzhong);
	}
	/**
	 * A tile must already exist at index, because the cast and getChildAt(1) assume the child
	 * layout that addItem builds.
	 */
	public void setSELECT(int index){
		((FrameLayout) grid.getChildAt(index)).getChildAt(1).setBackground(selectedDrawable);
		this.index = index;
	}
	public void addItem(int bg, int img, int co, int number, View.OnLongClickListener s) {
		final FrameLayout g = new FrameLayout(Fun.self);
		this.addView(g);
		Saves.setwgw(Fun.self, g, 0.08f, 0.08f, 0.01f, 0.01f);

		g.setBackground(Fun.self.itp[bg]);

		FrameLayout gg = new FrameLayout(Fun.self);
		g.addView(gg);
		Saves.setFraw(Fun.self,gg,0.06f,0.06f,0.01f,0.01f);
		gg.setBackgroundResource(img);

		FrameLayout ggg = new FrameLayout(Fun.self);
		g.addView(ggg);
		ggg.setBackground(Fun.self.itm);

		TextView gggg = new TextView(Fun.self);
		g.addView(gggg);
		Saves.setFraw(Fun.self,gggg,0.05f,0.025f,0.025f,0.055f);
		gggg.setTypeface(Fun.self.face);
		gggg.setGravity(Gravity.RIGHT);
		gggg.setTextSize(8);
		gggg.setText(number+"");
		// The overlay at the old index is reset to the plain drawable before the tapped one is
		// highlighted, so only one tile shows as selected.
		ggg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FrameLayout)grid.getChildAt(index)).getChildAt(1).setBackground(Fun.self.itm);
				v.setBackground(selectedDrawable);
				// index takes co, and the next click resets the overlay at child position co, so
				// co needs to match the tile's position in add order.
				index = co;
				// The chosen code is written into the shared array, so the selection is kept after
				// this view is gone.
				arr[uid] = index;
			}
		});
		ggg.setOnLongClickListener(s);
	}
}
