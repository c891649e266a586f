/*
 * Plays a frame animation on a view's background from a background thread, posting each drawable
 * in arr to the activity's UI thread. Each pass spreads `speed` milliseconds across the frames.
 * With repeat set, passes continue while the scene string given at construction matches
 * Saves.sence and the view stays shown; without it, one pass runs. At the end, the first frame is
 * restored only when the view is shown and the scene string is empty.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class UIThread extends Thread{
	private MainActivity activity;
	private boolean running,repeat;
	public int[] arr;
	private View view;
	private Drawable drawable;
	private String sence;
	public int speed;
	private int index;
	UIThread(MainActivity a,View v,int[] ids,int st,boolean re,String st1){
		activity=a;
		view=v;
		running=true;
		arr=ids;
		speed=st;
		repeat=re;
		sence=st1;
	}
	@Override
	public void run() {
		while(sence.equals(Saves.sence)||repeat==false){
			if(!running)break;
			for(index=0;index<arr.length;index++){
				int id=arr[index];
				if(sence!=Saves.sence&&repeat)break;
				try{
					// Spread the total animation time evenly over the frames
					long time = speed/arr.length;
					long ht=System.currentTimeMillis();
					drawable=activity.getDrawable(id);
					// The time spent loading the drawable is subtracted from the wait, e.g. speed
					// 1000 over 4 frames gives 250 ms per frame. A negative wait makes sleep
					// throw, and the catch absorbs it, so that frame is not posted.
					sleep(time-(System.currentTimeMillis()-ht));
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							try {
								if(!sence.equals(Saves.sence)&&repeat==true||!view.isShown()){
									// Clearing running ends the thread only at the next pass,
									// since the inner frame loop never checks it.
									running=false;
								}else{
									view.setBackground(drawable);
								}
							} catch (Exception e) {}
						}
						
					});
				}catch (Exception e) {}
			}
			if(!repeat)break;
		}
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try{
					if(view.isShown()&&sence.equals("")){
						view.setBackgroundResource(arr[0]);
					}
				}catch (Exception e) {}
			}
		});
		
	}
}
