/*
 * Steps an existing view through dt.img, sleeping time/length ms before each image and posting it
 * to the UI thread, then removes the view from its parent. The parent is cast to AbsoluteLayout,
 * so any other parent type throws, which the catch swallows, leaving the view in place.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;

public class BigSkillAnimation extends Thread {
	MainActivity self;
	View view;
	Battle_Attack.DThread dt;
	int time;
	BigSkillAnimation(MainActivity self, View view, Battle_Attack.DThread dt, int time) {
		this.self = self;
		this.view = view;
		this.dt = dt;
		this.time = time;
	}
	@Override
	public void run() {
		try {
			for (int i=0; i < dt.img.length; i++) {
				sleep(time / dt.img.length);
				final Drawable dbi = dt.img[i];
				self.runOnUiThread(new Runnable(){
						public void run() {
							view.setBackground(dbi);
						}
					});
			}
			final AbsoluteLayout abs=(AbsoluteLayout)view.getParent();
			self.runOnUiThread(new Runnable(){
					public void run() {
						if(abs!=null)
						abs.removeView(view);
					}
				});
		} catch (Exception e) {}
	}
}
