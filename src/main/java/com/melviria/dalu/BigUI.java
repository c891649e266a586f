/*
 * Cycles view's background through the images key+i+".png" every time ms while se equals
 * Saves.sence and br is false, or while run is true. setKey switches the image set for later
 * lookups.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BigUI extends Thread {
	private String key;
	private int time;
	private View view;
	private String se;
	public boolean br;
	BigUI(View view, String key, int time, String se) {
		this.key = key;
		this.time = time;
		this.view = view;
		this.se = se;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean run = false;
	@Override
	public void run() {
		try {
			for (int i=0; ; i++) {
				int img = Fun.self.img(key + i + ".png");
				if (img != 0) {
					Drawable db = Fun.self.getDrawable(img);
					sleep(time);
					if (se.equals(Saves.sence) && !br || run) {
						final Drawable db2 = db;
						Fun.self.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.setBackground(db2);
								}
							});
					} else break;
				} else {
					// When index 1 is missing it sleeps and rechecks first, so a set with only
					// frame 0, or with none, does not spin.
					if (i == 1) {
						sleep(time);
						if (!(se.equals(Saves.sence) && !br || run)) break;
					}
					// Set to 0 before the loop's increment, so after a wrap the next lookup is
					// index 1, not 0.
					i = 0;
				}
			}
		} catch (Exception e) {}
	}
}
