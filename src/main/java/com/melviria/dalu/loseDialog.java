/*
 * Shows a non-cancelable defeat dialog with a looping six-frame animation and a confirm button.
 * The constructor posts the UI building to the main thread, and a background thread decodes the
 * frames. run() then cycles them every 100 ms. Pressing confirm stops the loop, clears and drops
 * Saves.Battle, and rebuilds the map screen through getMap.create.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class loseDialog extends Thread
{
	private Dialog dialog;
	private FrameLayout animFrame;
	private Drawable[] drawables;
	/**
	 * Cleared only by the confirm button.
	 */
	private boolean running=true;
	loseDialog(){
		Fun.self.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Saves.Battle is dereferenced here, so it must be non-null when the dialog is
					// created.
					if(Saves.Battle.gjs!=null){
						Saves.Battle.gjs.dismiss();
					}
					LinearLayout ll=new LinearLayout(Fun.self);
					ll.setOrientation(LinearLayout.VERTICAL);
					animFrame=new FrameLayout(Fun.self);
					ll.addView(animFrame);
					Saves.setLw(Fun.self,animFrame,0.5f,0.5f,0,0);
					Button btn=new Button(Fun.self);
					ll.addView(btn);
					Saves.setLw(Fun.self,btn,0.2f,0.08f,0.15f,0.02f);
					btn.setBackgroundResource(R.drawable.qita);
					btn.setTypeface(Fun.self.face);
					btn.setTextSize(18);
					btn.setTextColor(0xffffffff);
					btn.setPadding(0,0,0,0);
					btn.setText("确定");
					btn.setOnTouchListener(new Battle.buttontouch(Fun.self));
					btn.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View view) {
								// Steps run in this order: close the dialog and stop the
								// animation, clear the battle while it is still referenced, null
								// it, and open the map.
								dialog.dismiss();
								running=false;
								Saves.Battle.clear();
								Saves.Battle=null;
								getMap.create(Fun.self,Fun.self.face,null);
							}
					});
					
					dialog=new AlertDialog.Builder(Fun.self).show();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					// A ColorDrawable with no color is transparent, so only the content layout is
					// visible.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
					WindowManager.LayoutParams layoutParams= dialog.getWindow().getAttributes(); 
					layoutParams.width = (int)(Fun.self.getwidth()*0.5f);
					layoutParams.height=(int)(Fun.self.getwidth()*0.6f);
					dialog.getWindow().setAttributes(layoutParams);
					dialog.setContentView(ll);
					// Both this array and animFrame are assigned inside the posted runnable, and
					// run() reads both of them.
					drawables=new Drawable[6];
					final int[] dt={R.drawable.zhandoushibai1,R.drawable.zhandoushibai2,R.drawable.zhandoushibai3,R.drawable.zhandoushibai4,R.drawable.zhandoushibai5,R.drawable.zhandoushibai6};
					new Thread(new Runnable(){
							@Override
							public void run() {
								for(int i=0;i<6;i++){
									drawables[i]=Fun.self.getDrawable(dt[i]);
								}
							}
					}).start();
				}
		});
	}
	@Override
	public void run() {
		try
{
	   while(running){
			   for(int i=0;i<6;i++){
				   Thread.sleep(100);
				   final Drawable dw=drawables[i];
				   // Checked after the sleep, so a click during a sweep stops the loop before
				   // another frame is posted.
				   if(!running){break;}
				   Fun.self.runOnUiThread(new Runnable(){
						   @Override
						   public void run() {
							   animFrame.setBackground(dw);
						   }});
			   }
		   }
   }catch (Exception e){}
	}
}
