/*
 * Runs on its own thread. It posts a non-cancelable, undimmed, transparent dialog of half the
 * screen width square, then loads the frames for the animation key. It shows one frame every time
 * milliseconds and finally posts the dismissal. UI-thread posts run in order, so frame is assigned
 * before any frame is drawn.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class DialogAnimation extends Thread {
	private Drawable[] dr;
	private Dialog dia;
	private FrameLayout frame;
	private String key;
	private int time;
	DialogAnimation(String key,int time){
		this.time=time;
		this.key=key;
	}
	
	@Override
	public void run() {
		Fun.self.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					frame=new FrameLayout(Fun.self);
					dia = new AlertDialog.Builder(Fun.self).show();
					dia.setCanceledOnTouchOutside(false);
					dia.setCancelable(false);
					dia.getWindow().setBackgroundDrawable(new ColorDrawable());
					WindowManager.LayoutParams layoutParams = dia
						.getWindow().getAttributes();
					// Both sides use the screen width, so the window is square.
					layoutParams.width = (int) (Fun.self.getwidth() * 0.5f);
					layoutParams.height = (int) (Fun.self.getwidth() * 0.5f);
					layoutParams.dimAmount = 0.0f;
					dia.getWindow().setAttributes(layoutParams); 
					dia.setContentView(frame);}});
				int[] drawable=Saves.getAnimation(Fun.self,key);
				dr=new Drawable[drawable.length];
				for(int i=0;i<drawable.length;i++)
					dr[i]=Fun.self.getDrawable(drawable[i]);
				try{
					for(int i=0;i<dr.length;i++){
						// The sleep comes before each frame, so the first frame appears after one
						// interval: 10 frames at 100 ms take about one second in total.
						Thread.sleep(time);
						final Drawable draw=dr[i];
						Fun.self.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									frame.setBackground(draw);
								}});
						}
					Fun.self.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								dia.dismiss();
							}});
					}catch(Exception e){}
				}
	}
