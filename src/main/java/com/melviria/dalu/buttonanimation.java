/*
 * Animates the background of a pressed LinearLayout's first child. ACTION_DOWN starts a MyThread
 * for that child, and ACTION_UP or ACTION_CANCEL clears the shared pressed flag. That makes the
 * thread post the first frame and stop. Returning false keeps click handling on the touched view
 * working.
 */
package com.melviria.dalu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class buttonanimation implements View.OnTouchListener{
	boolean pressed=true;
	int index=0;
	int[] frames;
	MainActivity activity;
	buttonanimation(MainActivity s,int[] fs){
		activity=s;
		frames=fs;
	}
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			pressed=true;
			// The touched view must be a LinearLayout, otherwise the cast throws inside onTouch.
			LinearLayout ll=(LinearLayout) v;
			new Thread(new MyThread(ll.getChildAt(0))).start();
		}else if(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL){
			pressed=false;
		}
		return false;
	}
	// Cycles the frames on the first child while pressed, then restores the first frame
	public class MyThread implements Runnable{
		View view;
		MyThread(View v){
			view=v;
		}
		@Override
		public void run() {
			index=0;
			while(pressed){
				try{
				// Each step waits 1000/frames.length ms, so one cycle lasts about a second; e.g. 5
				// frames means 200 ms per frame.
				Thread.sleep(1000/frames.length);
				if(index>=frames.length-1)index=0;
				else index++;
				if(pressed){
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// index is read when the UI runnable executes, not when it was posted,
							// so it may have moved on by then; the bound check guards the array
							// access.
							if(index<frames.length)view.setBackgroundDrawable(view.getResources().getDrawable(frames[index]));
						}
					});
				}else{
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							view.setBackgroundDrawable(view.getResources().getDrawable(frames[0]));
						}
					});
					break;
				}
			}catch(Exception ev){break;}
			}
			
		}
	}
	
}
