/*
 * TextView that types out a Spanned on a background thread and posts each growing prefix to the UI
 * thread through Fun.self. The finish flag is shared between that thread and whoever sets it to
 * skip ahead.
 */
package com.melviria.dalu;

import android.text.Spanned;
import android.widget.TextView;

public class storyTextView extends TextView{
	boolean finish;
	// Reveals the text one character per interval; setting finish shows it whole.
	public void setText(final Spanned sp, final int tim) {
		final TextView thisText= this ;
		new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						// Total time is about length times tim milliseconds, so 20 characters at
						// 50 ms take about one second.
						for (int i = 0; i < sp.length(); i++) {
							Thread.sleep(tim);
							// The flag is checked after each sleep, so a skip shows the whole text
							// within one interval.
							if (finish) {
									Fun.self.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												thisText.setText(sp);
											}
										});
									break ;
							}
							final int index = i;
							Fun.self.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										thisText.setText(sp.subSequence(0,index+1));
									}
								});
						}
							// finish stays true after the run, so a caller must clear it before
							// the next setText, or that text appears whole after the first
							// interval.
							finish = true;
					}catch(Exception e){
					}

				}
			}).start();
	}
	storyTextView(){
		super(Fun.self);
	}
}
