/*
 * Shows a number-change pop over the view R.id.hb on a worker thread, and does nothing when addnum
 * is 0. The constructor stores max as the start value num and min as the delta addnum. run() adds
 * a 60% black layer and a number label on the UI thread. Over 70 steps about 10 ms apart the label
 * counts from num toward num+addnum, then over 70 more steps the label and layer fade, and finally
 * both views are removed. Every view change is posted through runOnUiThread because run() executes
 * off the UI thread.
 */
package com.melviria.dalu;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class popThread extends Thread {
	MainActivity self;
	int i;
	int w;
	int h;
	int max,min;
	float num;
	float addnum;
	AbsoluteLayout ab;
	AbsoluteLayout hb;
    TextView t1,t2,t3;
    Typeface face;
	popThread(MainActivity self, int max,int min) {
		this.self = self;
		w=this.self.getwidth();
		h=this.self.getheight();
		num=max;
		addnum=min;
	}

	public void run() {
		if(addnum==0){
			
		}else{
			face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
			//先绘制遮罩层
			 self. runOnUiThread(new Runnable() {
					@SuppressLint("RtlHardcoded")
					@Override
					public void run() {
				   ab=new AbsoluteLayout(self);
				   hb=(AbsoluteLayout)self.findViewById(R.id.hb);
				   hb.addView(ab);
				   Saves.setAbsoluteLayout(self, ab, 1f, 1f);
				   ab.setBackgroundColor(Color.BLACK);
				   ab.setAlpha(0.6f);
				  //数据
				   t1=new TextView(self);
				   t1.setText(String.valueOf(num)+"        ");
				   t1.setTypeface(face);
				   t1.setTextSize(22f);
				   t1.setTextColor(Color.WHITE);
				   t1.setX(0.22f*w);
				   t1.setY(0.08f*h);
				   t1.setAlpha(1f);
				   if(addnum>0){
					   // A positive delta uses the fightup background and a negative delta uses
					   // fightdown.
					   t1.setBackgroundResource(R.drawable.fightup);
				   }else{
					   t1.setBackgroundResource(R.drawable.fightdown);
				   }
				  
				    t1.setGravity(Gravity.RIGHT);
				    hb.addView(t1);
				   Saves.setAbsoluteLayout(self, t1, 0.66f, 0.05f);
					}});
			
			try {
				i = 1;
				while (i <= 140) {
					sleep(10);
					self.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(i<=70){
								 // Each step shows num plus the fraction i/70 of addnum. Example:
								 // num 1000, addnum 200, i 35 gives 1100, and i 70 gives 1200.
								 t1.setText(String.valueOf((int) (num+addnum/(70f/i)))+"        ");
							}else if(i>70){
								float al=1f-(i-70)*0.015f;
								t1.setAlpha(al);
								// The layer's alpha falls linearly from 0.6 to 0 as i goes from 70
								// to 140.
								ab.setAlpha(0.6f-(i-70)*(0.6f/70f));
							}

						}
                        
					});
					i++;
				}
				self. runOnUiThread(new Runnable() {
					@Override
					public void run() {
				hb.removeView(ab);
				hb.removeView(t1);
					}});
			} catch (Exception e) {
			}
	
		 }
	   }
	
	}
