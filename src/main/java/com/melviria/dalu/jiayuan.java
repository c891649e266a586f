/*
 * Rebuilds the home screen inside the beibao layout. It clears the layout, adds one AbsoluteLayout
 * as a backdrop, and places five buttons at positions scaled from screen size. Each button opens
 * its own handler: cangshu, huanpi, cangku, liandan or lianqi. Last, it switches music to mus3.mp3
 * and starts a UIThread on the backdrop with the images from ImageArr("njiayuan",13).
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

public class jiayuan {
    private MainActivity mainActivity;
    jiayuan(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }

    public void load(){
        Saves.off(mainActivity);
        LinearLayout beibao=(LinearLayout)mainActivity.findViewById(R.id.beibao);
        // Removing all views first means repeated calls replace the old screen instead of stacking
        // a second one.
        beibao.removeAllViews();
        AbsoluteLayout abs=new AbsoluteLayout(mainActivity);
        beibao.addView(abs);
        Saves.setLinearLayoutSize(mainActivity,abs,1f,0.97f,0,0);

        // One Drawable is shared as the background of all five buttons.
        Drawable annniu = Fun.self.getDrawable(R.drawable.jiayuananniu);
        abs.removeAllViews();
        Saves.FimgSize(mainActivity,beibao,1,0.97f,0,0);
        abs.setBackgroundResource(R.drawable.njiayuan1);

        Button bn=new Button(Fun.self);
        abs.addView(bn);
        Saves.setAbs(Fun.self,bn,0.05f,0.12f);
        bn.setBackground(annniu);
        // Positions are fractions of screen size: on a 1920 × 1080 screen this button sits at x =
        // 134.4, y = 405.
        bn.setX(Fun.self.getwidth()*0.07f);
        bn.setY(Fun.self.getheight()*0.375f);
        bn.setPadding(0,0,0,0);
        bn.setTextColor(0xffffffff);
        bn.setTypeface(Fun.self.face);
        bn.setTextSize(18);
        // The \n breaks the label so its two characters stack vertically.
        bn.setText("书\n房");
        bn.setOnTouchListener(new Battle.buttontouch(Fun.self));
        bn.setOnClickListener(new cangshu());

        Button bn0=new Button(Fun.self);
        abs.addView(bn0);
        Saves.setAbs(Fun.self,bn0,0.05f,0.12f);
        bn0.setBackground(annniu);
        bn0.setX(Fun.self.getwidth()*0.18f);
        bn0.setY(Fun.self.getheight()*0.28f);
        bn0.setPadding(0,0,0,0);
        bn0.setTextColor(0xffffffff);
        bn0.setTypeface(Fun.self.face);
        bn0.setTextSize(18);
        bn0.setText("换\n皮");
        bn0.setOnTouchListener(new Battle.buttontouch(Fun.self));
        // A new huanpi is created on each load, so its index field starts fresh for every rebuilt
        // screen.
        bn0.setOnClickListener(new huanpi());

        Button bn1=new Button(Fun.self);
        abs.addView(bn1);
        Saves.setAbs(Fun.self,bn1,0.05f,0.12f);
        bn1.setBackground(annniu);
        bn1.setX(Fun.self.getwidth()*0.67f);
        bn1.setY(Fun.self.getheight()*0.3f);
        bn1.setPadding(0,0,0,0);
        bn1.setTextColor(0xffffffff);
        bn1.setTypeface(Fun.self.face);
        bn1.setTextSize(18);
        bn1.setText("仓\n库");
        bn1.setOnTouchListener(new Battle.buttontouch(Fun.self));
        bn1.setOnClickListener(new cangku());

        Button bn2=new Button(Fun.self);
        abs.addView(bn2);
        Saves.setAbs(Fun.self,bn2,0.05f,0.12f);
        bn2.setBackground(annniu);
        bn2.setX(Fun.self.getwidth()*0.16f);
        bn2.setY(Fun.self.getheight()*0.51f);
        bn2.setPadding(0,0,0,0);
        bn2.setTextColor(0xffffffff);
        bn2.setTypeface(Fun.self.face);
        bn2.setTextSize(18);
        bn2.setText("炼\n丹");
        bn2.setOnTouchListener(new Battle.buttontouch(Fun.self));
        bn2.setOnClickListener(new liandan());

        Button bn3=new Button(Fun.self);
        abs.addView(bn3);
        Saves.setAbs(Fun.self,bn3,0.05f,0.12f);
        bn3.setX(Fun.self.getwidth()*0.86f);
        bn3.setY(Fun.self.getheight()*0.46f);
        bn3.setBackground(annniu);
        bn3.setPadding(0,0,0,0);
        bn3.setTextColor(0xffffffff);
        bn3.setTypeface(Fun.self.face);
        bn3.setTextSize(18);
        bn3.setText("炼\n器");
        bn3.setOnTouchListener(new Battle.buttontouch(Fun.self));
        bn3.setOnClickListener(new lianqi());

        Saves.setMusic(mainActivity,"mus3.mp3");
        new UIThread(mainActivity,abs,mainActivity.ImageArr("njiayuan",13),6000,true,"家园").start();
    }
}
