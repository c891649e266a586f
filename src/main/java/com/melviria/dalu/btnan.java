/*
 * Animates a view's background while it is pressed. ACTION_DOWN starts a new thread running
 * MyThread. ACTION_UP or ACTION_CANCEL clears the shared pressed flag, which makes that thread
 * post the first frame and exit. Returning false leaves the touch to the view's other handlers,
 * such as clicks.
 */
package com.melviria.dalu;

import android.view.MotionEvent;
import android.view.View;

public class btnan implements View.OnTouchListener{
	boolean pressed=true;
	int index=0;
	int[] frames;
	MainActivity activity;
	btnan(MainActivity s,int[] fs){
		activity=s;
		frames=fs;
	}
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			pressed=true;
			new Thread(new MyThread(v)).start();
		}else if(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL){
			pressed=false;
		}
		return false;
	}
	// Cycles the frames on the view while pressed, then restores the first frame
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
				// One step waits 1000/frames.length ms, so a full cycle lasts about a second; with
				// 4 frames each step is 250 ms. An empty array divides by zero, and the catch then
				// ends the loop.
				Thread.sleep(1000/frames.length);
				final int frame;
				// index is shared by every thread this listener starts, so it is advanced under
				// the outer instance's lock. The posted runnable uses the copied frame, not the
				// live field.
				synchronized(btnan.this){
					// With 3 frames the shown sequence runs 1, 2, 0, 1, and so on, because the
					// first step moves off index 0.
					if(index>=frames.length-1)index=0;
					else index++;
					frame=index;
				}
				if(pressed){
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							view.setBackgroundDrawable(view.getResources().getDrawable(frames[frame]));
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
