/*
 * Shows a dialog with an animation area, a countdown text and a speed-up button, and plays a list
 * of drawables in it as a looping animation. The dialog is built on the UI thread, while run()
 * drives the frame loop on this thread. A separate thread decodes the frames into a shared array.
 * Dismissing the dialog clears the `running` flags of both this loop and the TimeThread.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public class lianhuaDialog extends Thread
{
	FrameLayout animFrame;
	/**
	 * Set to false only by the dismiss listener, and read by the frame loop in run().
	 */
	boolean running=true;
	Drawable[] drawables;
	Dialog dialog;
	int[] resIds;
	int time;
	TimeThread timeThread;
	/**
	 * Read when the posted UI runnable builds the button, so it must be assigned before start().
	 * If it is null, the button has no click action.
	 */
	View.OnClickListener clr;
	lianhuaDialog(int time,int[] rd){
		this.resIds=rd;
		this.time=time;
	}
	@Override
	public void run() {
		// Posted first, so it runs on the UI thread before any frame runnable posted later. That
		// ordering guarantees animFrame exists when the frames are applied.
		Fun.self.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					dialog=new AlertDialog.Builder(Fun.self).show();
					FrameLayout fBG=new FrameLayout(Fun.self);
					fBG.setBackgroundResource(R.drawable.lianhuadiban);
					animFrame=new FrameLayout(Fun.self);
					fBG.addView(animFrame);
					Saves.setFraw(Fun.self,animFrame,0.3f,0.3f,0.1f,0.1f);
					TextView time=new TextView(Fun.self);
					fBG.addView(time);
					time.setTypeface(Fun.self.face);
					time.setTextColor(0xff621c2b);
					Saves.setFraw(Fun.self,time,0.3f,0.06f,0.25f,0.48f);
					FrameLayout btn=new FrameLayout(Fun.self);
					fBG.addView(btn);
					Saves.setFraw(Fun.self,btn,0.08f,0.08f,0.02f,0.1f);
					btn.setBackgroundResource(R.drawable.jiasuanniu);
					btn.setOnTouchListener(new Battle.buttontouch(Fun.self));
					btn.setOnClickListener(clr);
					dialog.setContentView(fBG);
					WindowManager.LayoutParams layoutParams= dialog.getWindow().getAttributes(); 
					// Both dimensions are derived from screen width. For example, a width of 1080
					// gives a window of 540 by 648.
					layoutParams.width = (int)(Fun.self.getwidth()*0.5f);
					layoutParams.height=(int)(Fun.self.getwidth()*0.6f);
					dialog.getWindow().setAttributes(layoutParams);
					timeThread=new TimeThread(time,lianhuaDialog.this.time);
					timeThread.start();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
							@Override
							public void onDismiss(DialogInterface di) {
								timeThread.running=false;
								running=false;
							}
					});
				}	
		});
		// The loader thread fills slots in the background, so early frames may still be null.
		// setBackground(null) just clears the frame's background for that tick.
		drawables=new Drawable[resIds.length];
		new Thread(new Runnable(){
				@Override
				public void run() {
					for(int i=0;i<resIds.length;i++){
						drawables[i]=Fun.self.getDrawable(resIds[i]);
					}
				}
		}).start();
		try
{
	   // One sweep takes 100 ms per frame; six frames give a 600 ms cycle. `running` is checked
	   // only between sweeps, so the current sweep finishes after dismissal. Any exception,
	   // including an interrupt, ends the loop silently.
	   while(running){
			   for(int i=0;i < drawables.length;i++){
				   Thread.sleep(100);
				   final Drawable dw=drawables[i];
				   Fun.self.runOnUiThread(new Runnable(){
						   @Override
						   public void run() {
							   animFrame.setBackground(dw);
						   }

					   });
				   }

		   }
   }catch (Exception e){}
	}
}
