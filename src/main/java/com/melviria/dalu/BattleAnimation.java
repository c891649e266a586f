/*
 * Shows a frame animation at (X, Y) inside view on a temporary FrameLayout. The frame is added on
 * the UI thread, then each image of dThread.img is shown after sleeping time/length ms (600 over 6
 * images is 100 ms each), and the frame is removed at the end. With no images it is added and
 * removed at once.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

public class BattleAnimation extends Thread {
	Battle_Attack.DThread dThread;
	MainActivity self;
	AbsoluteLayout view;
	float X;
	float Y;
	int time;
	 BattleAnimation(MainActivity self, AbsoluteLayout view, float x, float y, Battle_Attack.DThread dThread, int time){
		this.self = self;
		this.view=view;
		X=x;
		Y=y;
		this.dThread = dThread;
		this.time = time;
	}
	@Override
	public void run() {
		try {
			final FrameLayout f = new FrameLayout(self);
			self.runOnUiThread(new Runnable(){
					public void run() {
						view.addView(f);
						Saves.setAbs(self, f, 0.1f, 0.1f);
						f.setX(X);
						f.setY(Y);
					}
				});
			for (int iu=0; iu < dThread.img.length; iu++) {
				sleep(time / dThread.img.length);
				final Drawable pkq = dThread.img[iu];

				self.runOnUiThread(new Runnable(){
						public void run() {
							f.setBackground(pkq);
						}
					});
			}
			self.runOnUiThread(new Runnable(){
					public void run() {
						view.removeView(f);
					}
				});
		} catch (Exception e) {}
	}
}
