/*
 * Shows a small warning dialog with HTML-formatted text and two buttons. onCreate builds
 * everything, so okButton and cancelButton are null until it runs. cancelButton dismisses the
 * dialog, while okButton gets no click listener here and stays a field that can receive one after
 * onCreate.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class djingao {
    MainActivity self;
    Button okButton,cancelButton;

    String info;
    Dialog pop;
    /**
     * info is rendered with Html.fromHtml, so it may carry markup.
     */
    djingao(MainActivity self,String info){
        this.info = info;
        this.self = self;
    }
    public void onCreate() {
        // show() comes before setContentView, which replaces the builder's default content at the
        // end of onCreate.
        pop = new AlertDialog.Builder(self).show();
        cancelButton = new Button(self);
        okButton = new Button(self);
        LinearLayout callback1 = new LinearLayout(self);
        callback1.setBackgroundResource(R.drawable.jingao);
        RelativeLayout r = new RelativeLayout(self);
        r.setGravity(Gravity.CENTER);
        callback1.addView(r);
        Saves.setLw(self,r, (float) 0.508, (float) 0.18, (float) 0.18, (float) 0.016);
        TextView info = new TextView(self);
        r.addView(info);
        info.setTypeface(self.face);
        info.setTextSize(12);
        info.setText(Html.fromHtml(this.info));
        LinearLayout l2 = new LinearLayout(self);
        callback1.addView(l2);
        l2.setOrientation(LinearLayout.VERTICAL);
        l2.addView(okButton);
        Saves.setLw(self, okButton, (float) 0.1, (float) 0.05, 0, (float) 0.024);
        okButton.setBackgroundResource(R.drawable.queding);
        okButton.setPadding(0, 0, 0, 0);
        okButton.setText("确定");
        okButton.setTextColor(Color.WHITE);
        okButton.setTypeface(self.face);
        okButton.setOnTouchListener(new Battle.buttontouch(self));
        okButton.setTextSize(13);
        l2.addView(cancelButton);
        Saves.setLw(self, cancelButton, (float) 0.1, (float) 0.05, 0, (float) 0.016);
        cancelButton.setBackgroundResource(R.drawable.quxiao);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setText("取消");
        cancelButton.setTypeface(self.face);
        cancelButton.setTextSize(13);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setOnTouchListener(new Battle.buttontouch(self));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // The window size comes from getwidth: 0.8 of it wide and 0.16 of it high, so a width of
        // 1000 gives 800 by 160.
        WindowManager.LayoutParams param = pop.getWindow().getAttributes();
        param.width = (int) (self.getwidth() * 0.8F);
        param.height = (int) (self.getwidth() * 0.16F);
        pop.getWindow().setAttributes(param);
        pop.setContentView(callback1);
    }
}
