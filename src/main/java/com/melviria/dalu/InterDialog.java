/*
 * Shows a dialog holding one centred line of text, built on the UI thread. Back and outside
 * touches do not dismiss it, and the shown Dialog is kept in the dialog field.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterDialog {
    InterDialog(){
        // runOnUiThread runs the work at once when called on the UI thread and otherwise queues
        // it. When the constructor is called from another thread, dialog can still be null right
        // after it returns.
        Fun.self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog=new AlertDialog.Builder(Fun.self).show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    LinearLayout lin=new LinearLayout(Fun.self);
                    TextView tv=new TextView(Fun.self);
                    lin.addView(tv);
                    Saves.setLw(Fun.self,tv,0.8f,0.1f,0f,0.1f);
                    tv.setTypeface(Fun.self.face);
                    tv.setTextColor(0xff621c2b);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(18);
                    tv.setText("正在连接网络…");
                    dialog.setContentView(lin);
                    WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
                    // Both sides derive from screen width: 0.8 of it wide and 0.3 of it tall, so a
                    // width of 1080 px gives 864 × 324.
                    para.width=(int)(Fun.self.getwidth()*0.8f);
                    para.height=(int)(Fun.self.getwidth()*0.3f);
                    dialog.getWindow().setAttributes(para);
                }
            });
    }
    Dialog dialog;
}
