/*
 * Builds a dialog on the UI thread that cannot be cancelled: it is sized to 0.8 of the screen
 * width on both sides and holds an upper frame ft and a lower frame fp with centred text t1. When
 * the constructor runs off the UI thread, dialog, ft, fp and t1 stay null until the posted
 * runnable has run.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class wDialogAnimation
{
	Dialog dialog;
	FrameLayout fp;
	FrameLayout ft;
	TextView t1;
	wDialogAnimation(){
		Fun.self.runOnUiThread(new Runnable(){

				@Override
				public void run()
				{
					dialog = new AlertDialog.Builder(Fun.self).show();
					// Neither a tap outside nor the back key closes it, so it must be dismissed in
					// code.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					LinearLayout lq=new LinearLayout(Fun.self);
					lq.setOrientation(LinearLayout.VERTICAL);
					ft=new FrameLayout(Fun.self);
					lq.addView(ft);
					Saves.setLw(Fun.self,ft,0.3f,0.3f,0.25f,0.1f);
					fp = new FrameLayout(Fun.self);
					lq.addView(fp);
					Saves.setLw(Fun.self,fp,0.5f,0.4f,0.15f,-0.18f);
					t1=new TextView(Fun.self);
					fp.addView(t1);
					Saves.setFraw(Fun.self,t1,0.5f,0.1f,0,0.2f);
					t1.setTypeface(Fun.self.face);
					t1.setTextColor(0xff621C2B);
					t1.setGravity(Gravity.CENTER);
					t1.setTextSize(18);
					dialog.setContentView(lq);
					// The window size is applied after setContentView, on the dialog that is
					// already showing.
					WindowManager.LayoutParams lap = dialog.getWindow().getAttributes();
					lap.width = (int)(Fun.self.getwidth() * 0.8f); 
					lap.height = (int)(Fun.self.getwidth() * 0.8f);
					dialog.getWindow().setAttributes(lap); 
				}
		});
	}
}
