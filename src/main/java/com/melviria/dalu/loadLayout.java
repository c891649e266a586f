/*
 * Preallocates 1000 reusable cell views, each an ImageButton nested in two FrameLayouts, all built
 * from the activity passed in.
 */
package com.melviria.dalu;

import android.widget.FrameLayout;
import android.widget.ImageButton;

public class loadLayout
{
	public Item[] Bag=new Item[1000];
	loadLayout(MainActivity mainActivity){
		for(int i=0;i < Bag.length;i++){
			Bag[i]=new Item(mainActivity);
		}
	}
	public class Item
	{
		public FrameLayout fa;
		public FrameLayout fz;
		public ImageButton im;
		Item(MainActivity mainActivity){
			fa=new FrameLayout(mainActivity);
			fz=new FrameLayout(mainActivity);
			im=new ImageButton(mainActivity);
			fz.addView(im);
			fa.addView(fz);
		}
	}
}
