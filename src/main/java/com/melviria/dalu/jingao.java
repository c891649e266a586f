/*
 * Shows a warning popup centered over the hb view. The popup holds an HTML-formatted message
 * beside a column with confirm and cancel buttons. onCreate builds and shows it in one call, and
 * cancel dismisses it.
 */
package com.melviria.dalu;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class jingao {
    PopupWindow pop;
    String info;
    MainActivity self;
    Button b1;
    Button b2;
    jingao(MainActivity self,String info){
        this.info=info;
        this.self=self;
    }

    public void onCreate() {
        LinearLayout ly=new LinearLayout(self);
        ly.setBackgroundResource(R.drawable.jingao);
        RelativeLayout rl=new RelativeLayout(self);
        rl.setGravity(Gravity.CENTER);
        ly.addView(rl);
        Saves.setLw(self, rl, 0.508f, 0.128f, 0.18f, 0.016f);
        TextView text=new TextView(self);
        rl.addView(text);
        text.setTypeface(self.face);
        text.setTextSize(12);
        // info is parsed as HTML, so tags in it are rendered and a literal < or & in the message
        // must be escaped.
        text.setText(Html.fromHtml(info));

        LinearLayout queding=new LinearLayout(self);
        ly.addView(queding);
        queding.setOrientation(LinearLayout.VERTICAL);

        // Kept in fields, so code holding this object can reach the buttons after onCreate.
        queding.addView(b1=new Button(self));
        Saves.setLw(self,b1,0.1f,0.05f,0,0.024f);
        b1.setBackgroundResource(R.drawable.queding);
        b1.setPadding(0,0,0,0);
        b1.setText("确定");
        b1.setTextColor(0xffffffff);
        b1.setTypeface(self.face);
        b1.setOnTouchListener(new Battle.buttontouch(self));
        b1.setTextSize(13);

        queding.addView(b2=new Button(self));
        Saves.setLw(self,b2,0.1f,0.05f,0,0.016f);
        b2.setBackgroundResource(R.drawable.quxiao);
        b2.setPadding(0,0,0,0);
        b2.setText("取消");
        b2.setTypeface(self.face);
        b2.setTextSize(13);
        b2.setTextColor(0xffffffff);
        b2.setOnTouchListener(new Battle.buttontouch(self));
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        pop=new PopupWindow(self);
        // Integer division comes first: a 1081 px wide screen gives 1081/5 = 216, times 4 = 864.
        pop.setWidth(self.getwidth()/5*4);
        pop.setHeight((int)(self.getwidth()*0.16f));

        pop.setBackgroundDrawable(null);
        pop.setOutsideTouchable(true);
        pop.setContentView(ly);
        pop.showAtLocation((View) self.findViewById(R.id.hb), Gravity.CENTER,Gravity.CENTER,-1);
    }
}
