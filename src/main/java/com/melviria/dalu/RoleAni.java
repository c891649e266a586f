/*
 * Thread that cycles frame drawables on a view: a getDrawable helper thread decodes the resource
 * ids in arr into db, and run shows db[sc] in turn while the view is shown or
 * self.isRunBackground(view) is false.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class RoleAni extends Thread {
    private MainActivity self;
    private View view;
    private int[] arr;
    private int time;
    private getDrawable loader;

    RoleAni(MainActivity self, View view, int[] arr, int time) {
        this.self = self;
        this.arr = arr;
        this.view = view;
        this.time = time;
        //加载图片
        loader = new getDrawable();
        loader.start();
    }

    /**
     * Replaces the frames and starts a fresh loader; run picks up the new array and loader on
     * later frames.
     */
    public void setValue(int[] arr, int time) {
        this.arr = arr;
        this.time = time;
        loader = new getDrawable();
        loader.start();
    }

    public void run() {
        while (view.isShown() || !self.isRunBackground(view)) {
            for (int sc = 0; sc < arr.length && view != null; sc++) {
                try {
                    // time is the whole cycle, so 1000 ms over four frames waits 250 ms per frame;
                    // any exception in a step just skips that frame.
                    Thread.sleep(time / arr.length);
                    Drawable img = loader.db[sc];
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
    }

    private class getDrawable extends Thread {
        Drawable[] db;

        public void run() {
            int[] frames = arr;
            db = new Drawable[frames.length];
            for (int x = 0; x < frames.length; x++) {
                db[x] = self.getResources().getDrawable(frames[x]);
            }
        }
    }
}
