/*
 * Sets a FrameLayout's background on a worker thread, which loads the drawable, and then applies
 * it on the UI thread.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class FrameButton extends FrameLayout {
	public FrameButton(){
		super(Fun.self);
	}
	public void setBackground(final int id){
		final FrameButton button=this;
		new Thread(new Runnable(){
				@Override
				public void run() {
					// The drawable is loaded off the UI thread; only setBackground, which touches
					// the view, is posted back.
					final Drawable drawable=Fun.self.getDrawable(id);
					Fun.self.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								((View) button).setBackground(drawable);
							}});
				}}).start(); 
	}
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
