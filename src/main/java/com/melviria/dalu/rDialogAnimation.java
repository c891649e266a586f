/*
 * Builds a blocking dialog on the UI thread: an empty FrameLayout ft above a centred TextView t1,
 * with no cancel by back press or outside touch. The window is 0.8 by 0.6 of screen width. The
 * fields are assigned inside the posted Runnable, so they stay null until the UI thread has run
 * it. Callers must wait for that before using dialog, ft or t1.
 */
package com.melviria.dalu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class rDialogAnimation{
	Dialog dialog;
	FrameLayout ft;
    TextView t1;
	rDialogAnimation(){
		Fun.self.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				dialog = new  android.app.AlertDialog.Builder( Fun.self).show();
		        // With both cancel paths turned off, the dialog can only be closed by code calling
		        // dismiss on the dialog field.
		        dialog.setCanceledOnTouchOutside(false);//设置窗口外面一律不能点
		        dialog.setCancelable(false);//不能取消
		        LinearLayout l1=new LinearLayout(Fun.self);
		        l1.setOrientation(LinearLayout.VERTICAL);
		        //设置图片
		       ft=new FrameLayout(Fun.self);
		       l1.addView(ft);
		       Saves.setLw(Fun.self, ft, 0.3f, 0.3f, 0.25f, 0.1f);
		      
		       //文本
		       t1=new TextView(Fun.self);
		       l1.addView(t1);
		       Saves.setLw(Fun.self, t1, 0.8f, 0.1f, 0f, 0f);
		       t1.setTypeface(Fun.self.face);
		       t1.setTextColor(0xff621c2b);
		       t1.setGravity(Gravity.CENTER);
		       t1.setTextSize(18f);
		       dialog.setContentView(l1);
		       
		       WindowManager.LayoutParams attributes = dialog.getWindow()
						.getAttributes();
				attributes.width = (int) (0.8f * Fun.self.getwidth()); // 宽度
				attributes.height = (int) (0.6f * Fun.self.getwidth()); // 高度
				dialog.getWindow().setAttributes(attributes);
			}
		});
		  
	}
	
	
	
	
	
}
