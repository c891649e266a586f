/*
 * Plays frame animations on a view, and setValue swaps in a new frame array and view mid-play.
 * Each step sleeps 800/ar.length ms; a pass shows frames 0 to last, then one more step shows frame
 * 0 and clears run, ending the thread. Setting end breaks the current pass, so the next pass
 * restarts from frame 0 with the new array.
 */
package com.melviria.dalu;

import android.view.View;

public class MyThread extends Thread {
    boolean end;
    int ar[];
    View v;
    boolean br=true;
    boolean run=true;
    /**
     * Call this with a non-empty array before start, because run reads ar.length in the loop
     * condition outside its try block.
     */
    public void setValue(int[] src,View view) {
        if (!br) v.setBackgroundDrawable(v.getResources().getDrawable(ar[0]));
        ar=src;
        v=view;
        run=true;
        end = true;
    }
    public void run() {
        while (run) {
            // With four frames, the thread sleeps 200 ms before each of frames 0 to 3 and before
            // the closing frame 0, about 1 s in all.
            if (run) for (int j=0;j <= ar.length;j++) {
                try {
                    Thread.sleep(800 / ar.length);
                    if (end) {
                        end = false;
                        break;
                    }
                    if (j <= ar.length - 1) {
                        show(v, ar[j]);
                    } else {
                        run = false;
                        show(v, ar[0]);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
    /** A view may be changed only on the UI thread, so the frame is posted to it. */
    private static void show(final View view, final int frame) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundDrawable(view.getResources().getDrawable(frame));
            }
        });
    }
}
