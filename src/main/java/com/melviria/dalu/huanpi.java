/*
 * Builds the skin-change dialog: a scrollable three-column grid with one cell per entry from
 * CreateP, each cell playing that skin's animation above its name and a use button. The saved role
 * is read to mark which button shows the in-use drawable, and the field index tracks that button
 * so a successful change can move the highlight. Clicking a cell's button rereads the role, checks
 * sex and then sect against the entry, and writes the new animation id back under the "role" key.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Objects;

public class huanpi implements View.OnClickListener {
    private MainActivity self=Fun.self;
    /**
     * Button currently drawn with the in-use background; set while cells are built for the entry
     * whose animation matches the role, and moved on each successful change.
     */
    private View index;

    huanpi(){

    }

    /**
     * 皮肤列表：key = 皮肤显示名，data = {门派(-1=不限), 性别(0=男 1=女), 动画id}
     */
    static class hpl {
        String key; int[] data;
        hpl(String key, int[] data) { this.key = key; this.data = data; }
    }

    /**
     * Returns the list stored under "huanpi" when one exists; otherwise it builds the 14 defaults
     * and stores them, so later calls read storage instead.
     */
    public static hpl[] CreateP() {
        // 从存储读取皮肤列表
        hpl[] sl = (hpl[]) Saves.getSv(null,"huanpi", hpl[].class);
        if (sl != null) return sl;

        // 兜底硬编码
        sl = new hpl[]{
            new hpl("青莲剑宗(男)", new int[]{0, 0, 0}),
            new hpl("青莲剑宗(女)", new int[]{0, 1, 1}),
            new hpl("空山派(男)", new int[]{1, 0, 6}),
            new hpl("空山派(女)", new int[]{1, 1, 7}),
            new hpl("苍山派(男)", new int[]{2, 0, 4}),
            new hpl("苍山派(女)", new int[]{2, 1, 5}),
            new hpl("墨羽宗(男)", new int[]{3, 0, 8}),
            new hpl("墨羽宗(女)", new int[]{3, 1, 9}),
            new hpl("陨星宗(男)", new int[]{4, 0, 10}),
            new hpl("陨星宗(女)", new int[]{4, 1, 11}),
            new hpl("烈阳宗(男)", new int[]{5, 0, 12}),
            new hpl("烈阳宗(女)", new int[]{5, 1, 13}),
            new hpl("神风宫(男)", new int[]{6, 0, 2}),
            new hpl("神风宫(女)", new int[]{6, 1, 3})
        };
        Saves.xien(sl, "huanpi");
        return sl;
    }

    @Override
    public void onClick(View arg0) {
        // 预设卡片与按钮样式
        Drawable bei=self.getDrawable(R.drawable.huanpicard);
        Drawable an=self.getDrawable(R.drawable.huanpishiyong);
        Drawable an1=self.getDrawable(R.drawable.huanpitihuan);
        // Read once to mark the current skin; the button handler rereads the role so a change
        // saved after the dialog opened is checked against current data.
        roledata datas =(roledata) Saves.getSave(self,"role",roledata.class);
        Dialog alertDialog = new AlertDialog.Builder(self).show();
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(alertDialog.getWindow()).getAttributes();

        FrameLayout fra=new FrameLayout(self);
        fra.setBackgroundResource(R.drawable.huanpiback);

        ScrollView scr=new ScrollView(self);
        fra.addView(scr);
        Saves.setFraw(self,scr,0.7f,0.54f,0,0.14f);

        GridLayout gridLayout=new GridLayout(self);
        // Three columns: the 14 defaults wrap into five rows (four full rows plus two cells),
        // scrolled inside the ScrollView.
        gridLayout.setColumnCount(3);
        scr.addView(gridLayout);

        hpl[] sl = CreateP();
        for (hpl tl : sl) {
            View view = new SkinCell(self, tl.key, tl.data, datas, bei, an, an1);
            gridLayout.addView(view);
            Saves.setwgw(self, view, 0.16f, 0.25f, 0.02f, 0.02f);
        }

        layoutParams.width = (int) (Fun.self.getwidth() * 0.56f);
        layoutParams.height = (int) (Fun.self.getwidth() * 0.7f);
        alertDialog.getWindow().setAttributes(layoutParams);//设置界面的大小
        alertDialog.setContentView(fra);
    }
    private class SkinCell extends LinearLayout {
        int id;
        public SkinCell(Context context, String key,int[] data, roledata datas,Drawable bei,Drawable an,Drawable an1) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setBackground(bei);
            // Kept as a field so the click handler can tell whether this entry is already the
            // role's animation.
            id=data[2];
            // 动画容器
            FrameLayout ang = new FrameLayout(context);
            addView(ang);
            Saves.setLw(self, ang, 0.12f, 0.12f, 0.02f, 0.03f);
            // The animation id indexes Fun.ani, so every id in the list must be within that
            // array's bounds.
            int[] ima = Saves.getAnimation(self, Fun.ani[data[2]].djdz.key);
            new UIThread(self, ang, ima, 3000, true, "家园").start();

            // 文字标签
            StrokeTextView text = new StrokeTextView(self, 8, 3);
            addView(text);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(8);
            Saves.setLw(self, text, 0.12f, 0.03f, 0.02f, 0.027f);
            text.setTextColor(0xFFFFFFFF);
            text.setoutTextColor(0xFF621C2B);
            text.setTypeface(self.face);
            text.setText(key);

            // 换皮按钮
            ImageButton button = new ImageButton(self);
            addView(button);
            Saves.setLw(self, button, 0.13f, 0.032f, 0.016f, 0.006f);
            if (datas.animation==data[2]){
                index=button;
                button.setBackground(an);
            }else {
                button.setBackground(an1);
            }
            button.setOnTouchListener(new Battle.buttontouch(self));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    roledata d=(roledata) Saves.getSave(null,"role",roledata.class);
                    // Clicking the skin already in use does nothing. Sex is checked before sect,
                    // so a wrong sex reports 性别不符 even if the sect also differs, and sect -1
                    // accepts any. E.g. {1,1,7} needs six 1 and type 1, then sets animation 7.
                    if (d.animation!=id){
                        if (d.six==data[1]) {
                            if (d.type==data[0]||data[0]==-1) {
                                d.animation = data[2];
                                // The role is saved first, then the drawables swap: the previous
                                // button gets an1, this one gets an, and index follows it.
                                Saves.xie(d, "role");
                                index.setBackground(an1);
                                view.setBackground(an);
                                index=view;
                                new toast(self,"换皮成功",R.drawable.toast).start();
                            }else {
                                new toast(self,"门派不符",R.drawable.toast).start();
                            }
                        }else {
                            new toast(self,"性别不符",R.drawable.toast).start();
                        }
                    }
                }
            });
        }
    }
}
