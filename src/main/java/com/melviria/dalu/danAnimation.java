/*
 * Plays a sequence of drawable resources as a view's background on its own thread, then clears the
 * background unless it was stopped.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class danAnimation extends Thread{
    int[] arr;
    int time;
    View view;
    boolean bool = true;

    /**
     *
     * @param arr 图片数组
     * @param time 每张图片间的时间间隔
     * @param view 展示视图
     */
    danAnimation(int[] arr, int time, View view) {
        this.arr = arr;
        this.time = time;
        this.view = view;
    }
    public void run(){
        try {
            for (int i = 0; i < arr.length; i++) {
                long l = System.currentTimeMillis();
                Drawable drawable = Fun.self.getDrawable(arr[i]);
                // Subtracts the time spent loading the drawable from the interval, so 100 ms minus
                // 30 ms gives a 70 ms sleep. A negative result becomes 1 ms.
                long l1 = time-(System.currentTimeMillis()-l);
                if (l1 < 0){
                    l1 = 1;
                }
                Thread.sleep(l1);
                Fun.self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackground(drawable);
                    }
                });
                // When bool turns false, the loop ends after this frame and the last frame stays,
                // because the clearing below is skipped.
                if (!bool){
                    break;
                }

            }
            if (bool) {
                Fun.self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackground(null);
                    }
                });
            }
        }catch (Exception e){}
    }

}
