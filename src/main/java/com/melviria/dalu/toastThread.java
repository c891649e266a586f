/*
 * Thread that shows a colored label at 60% of the screen height and moves it upward for 100 frames
 * of 20 ms. In the second half, the label also shrinks and drifts right. All view work is posted
 * to the UI thread, and the label is removed at the end.
 */
package com.melviria.dalu;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class toastThread extends Thread{
	TextView label;
	MainActivity self;
	AbsoluteLayout container;
	String text;
	int Color;
	int step;
	toastThread(MainActivity self,String text,int color){
		this.self=self;
		this.text=text;
		this.Color=color;
	}
	@Override
	public void run() {
		self.runOnUiThread(new Runnable(){
				public void run(){
					Typeface face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
					label=new TextView(self);
					container=(AbsoluteLayout)self.findViewById(R.id.hb);
					container.addView(label);
					label.setGravity(Gravity.CENTER);
					label.setText(text);
					label.setTextColor(Color);
					label.setTextSize(15);
					label.setTypeface(face);
					Saves.setAbsoluteLayout(self,label,0.8f,0.05f);
					label.setBackgroundResource(R.drawable.skill_bg);
					label.setX(self.getwidth()*0.1f);
					label.setY(self.getheight()*0.6f);
				}
			});
		try{
			// step is a field, so the posted runnables read its current value, which may have
			// moved on by the time they run.
			for(step=0;step<100;step++){
				Thread.sleep(20);
				self.runOnUiThread(new Runnable(){
						public void run(){
							// Each frame lifts the label by 0.3% of the height, about 30% over 100
							// frames.
							label.setY(label.getY()-self.getheight()*0.003f);
							if(step>50){

								label.setAlpha(2-step*0.01f);
								// The x fraction goes from about 0.108 at step 51 to 0.492 at step
								// 99.
								label.setX(self.getwidth()*(0.4f*(step*0.02f-1)+0.1f));
								// The scale 2 - step*0.02 is 0.98 at step 51 and 0.02 at step 99,
								// so the text and the box shrink almost to nothing.
								label.setTextSize((2-step*0.02f)*15);
								Saves.setAbsoluteLayout(self,label,(2-step*0.02f)*0.8f,(2-step*0.02f)*0.05f);
							}
						}
					});
			}
			self.runOnUiThread(new Runnable(){
					public void run(){
						container.removeView(label);
					}
				});
		}catch(Exception e){}
	}
}
