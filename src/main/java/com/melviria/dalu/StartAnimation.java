/*
 * Plays the opening sequence on a background thread, then builds the title screen. run loads each
 * named animation in tb through Saves.getAnimation and posts its frames to the view about 100 ms
 * apart, then starts a UIThread on the "chongfu" animation and, on the UI thread, adds the enter
 * button, a second framed image, a button that calls Fun.loadyun and a centered text label. Close
 * clears running, which cuts playback short but still leads to the title screen.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

public class StartAnimation extends Thread {
    private View view;
    private MainActivity self;
    private String[] tb;
    private boolean running;

    StartAnimation(MainActivity self, View view, String[] video) {
        this.view = view;
        tb = video;
        this.self = self;
        //开始播放
        //start playing
        running = true;
    }

    //停止播放
    //stop playing
    public void Close() {
        running = false;
    }

    public void run() {
        // Both loops check running, so Close takes effect after the current frame.
        for (int v = 0; v < tb.length && running; v++) {
            int[] p = Saves.getAnimation(self, tb[v]);
            //播放画面
            //playing screen
            for (int x = 0; x < p.length && running; x++) {
                try {
                    long st = System.currentTimeMillis();
                    // The drawable is decoded first and the sleep covers the rest of the 100 ms,
                    // so decode time counts toward the frame interval; an exception drops just
                    // that frame.
                    Drawable img = self.getDrawable(p[x]);
                    sleep(100 - (System.currentTimeMillis() - st));
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setBackground(img);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        new UIThread(self, view, Saves.getAnimation(self, "chongfu"), 3000, true, "开场").start();

        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ImageButton enter = new ImageButton(self);
                // The cast requires the view passed in to be an AbsoluteLayout; children are
                // appended in order, which fixes their indexes.
                AbsoluteLayout absoluteLayout = (AbsoluteLayout) view;
                absoluteLayout.addView(enter);

                Saves.setAbsoluteLayout(self, enter, 0.6f, 0.13f);
                // Positions are fractions of the screen size from getwidth and getheight, so the
                // layout scales with the device.
                enter.setX(self.getwidth() * 0.2f);
                enter.setY(self.getheight() * 0.72f);
                enter.setBackgroundResource(R.drawable.taruwudao);

                final FrameLayout hb = new FrameLayout(self);
                absoluteLayout.addView(hb);
                hb.setX(self.getwidth() * 0.15f);
                hb.setY(self.getheight() * 0.8f);
                Saves.setAbw(self, hb, 0.7f, 0.28f);

                final FrameLayout frameLayout = new FrameLayout(self);

                absoluteLayout.addView(frameLayout);
                frameLayout.setX(self.getwidth() * 0.82f);
                frameLayout.setY(self.getwidth() * 0.2f);
                Saves.setAbw(self, frameLayout, 0.15f, 0.15f);
                frameLayout.setBackgroundResource(R.drawable.yuncunbutton);
                frameLayout.setOnTouchListener(new Battle.buttontouch(self));
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fun.loadyun();
                    }
                });

                TextView size = new TextView(self);
                absoluteLayout.addView(size);
                Saves.setAbw(self, size,0.4f, 0.03f);
                size.setX(self.getwidth() * 0.3f);
                size.setY(self.getheight() * 0.97f);
                size.setTypeface(self.face);
                size.setGravity(Gravity.CENTER);
                size.setText("版本：1.995plus");

                hb.setBackgroundResource(R.drawable.daobanyouxi);

                enter.setOnTouchListener(new Battle.buttontouch(self));
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an age range of 18 or more proceeds to role creation through
                        // onCreate; otherwise a toast is shown and AntiAddictionUIKit.startup is
                        // called with Saves.sz.key.
                        if (AntiAddictionUIKit.getAgeRange() >= 18) {
                            new onCreate(self, frameLayout, enter, hb).role();
                        } else {
                            new toast(self, "未通过实名认证", R.drawable.toast).start();
                            AntiAddictionUIKit.startup(self, Saves.sz.key);
                        }
                    }
                });

                // Runs only when Saves.iniread() returns null and Close was not called; which
                // child sits at index 1 depends on the views the layout held before this runnable
                // added its own.
                if (Saves.iniread() == null && running) {
                    //删除按钮
                    //delete button
                    absoluteLayout.removeViewAt(1);
                }
            }
        });
    }
}
