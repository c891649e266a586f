/*
 * Thread that shows a temporary message near the bottom of the screen. It builds a TextView on the
 * UI thread, fades it in over 80 steps of 10 ms, holds it for 2 seconds, fades it out the same way
 * and removes it. All view changes are posted through runOnUiThread, while the sleeps run on this
 * thread.
 */
package com.melviria.dalu;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class toast extends Thread{
	private MainActivity self;
	private String text;
	private int img;
	toast(MainActivity self,String text,int img){
		this.self=self;
		this.text=text;
		this.img=img;
	}
	@Override
	public void run() {
		final Typeface face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
	    final AbsoluteLayout hb = (AbsoluteLayout)self.findViewById(R.id.hb);
		final TextView tx = new TextView(self);
		self.runOnUiThread(new Runnable(){
				public void run(){
					hb.addView(tx);
					Saves.setAbsoluteLayout(self,tx,0.5f,0.04f);
					tx.setX(self.getwidth()*0.25f);
					tx.setY(self.getheight()*0.88f);
					tx.setBackgroundResource(img);
					// Starting at 0.2, 80 steps of +0.01 bring the alpha to about 1.0, and the
					// fade-out brings it back to about 0.2.
					tx.setAlpha(0.2f);
					tx.setTypeface(face);
					tx.setText(text);
					tx.setTextSize(16);
					tx.setTextColor(0xffffffff);
					// The padding is a tenth of the screen width on the left and a sixtieth of the
					// height on top.
					tx.setPadding(self.getwidth()/10,self.getheight()/60,0,0);
					tx.setGravity(Gravity.CENTER);
				}
			});
		try{
			for(int i = 0;i<80;i++){
				Thread.sleep(10);
				self.runOnUiThread(new Runnable(){
						public void run(){
							tx.setAlpha(tx.getAlpha()+0.01f);
						}
					});
			}
			Thread.sleep(2000);
			for(int i = 0;i<80;i++){
				Thread.sleep(10);
				self.runOnUiThread(new Runnable(){
						public void run(){
							tx.setAlpha(tx.getAlpha()-0.01f);
						}
					});
			}
			self.runOnUiThread(new Runnable(){
					public void run(){
						hb.removeView(tx);
					}
				});
		}catch(Exception e){}
	}
}
