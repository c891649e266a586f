/*
 * Touch listener that shrinks a view to 90% on press and adds a top margin to keep it centered
 * vertically. On release, it restores the fixed w and h given to the constructor.
 */
package com.melviria.dalu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class touchleft implements View.OnTouchListener{
	private final MainActivity activity;
	int w;
	int h;
	touchleft(MainActivity activity,int w,int h){
		this.activity=activity;
			this.w=w;
			this.h=h;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			FrameLayout.LayoutParams p=(FrameLayout.LayoutParams)v.getLayoutParams();
			int height=p.height;
			int width =p.width;
			p.height=(int)( height*0.9f);
			p.width=(int)( width*0.9f);
			// A height of 100 becomes 90, and a top margin of 5 keeps the view centered in the old
			// space.
			p.setMargins(0,(height-p.height)/2,0,0);
			v.setLayoutParams(p);

		}else 
			if(event.getAction()==MotionEvent.ACTION_UP){
				FrameLayout.LayoutParams p=(FrameLayout.LayoutParams)v.getLayoutParams();
				p.height=h;
				p.width=w;
				p.setMargins(0,0,0,0);
				v.setLayoutParams(p);
			}
		// Returning false lets the view's other handlers, such as click listeners, still receive
		// the event.
		return false;
	}
}
