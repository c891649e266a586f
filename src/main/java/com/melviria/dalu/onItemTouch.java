/*
 * Gives a FrameLayout child a pressed look by shrinking it while a touch is down and restoring it
 * to the w by h size from the constructor when the gesture ends or is cancelled.
 */
package com.melviria.dalu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class onItemTouch implements View.OnTouchListener {
    private final MainActivity activity;
    int w;
    int h;

    onItemTouch(MainActivity activity, int w , int h) {
        this.activity = activity;
        this.w=w;
        this.h=h;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FrameLayout.LayoutParams f=(FrameLayout . LayoutParams) view.getLayoutParams();
            int height=f.height;
            int width= f.width;
            // The division runs before the multiplication, so a 100 px side becomes 100/7*6 = 84,
            // not 85.
            f.height=f.height/7*6;
            f.width=f.width/7*6;
            // Half the lost size goes into the left and top margins on top of the usual 1.4%
            // margin, so the smaller view stays centred.
            f.setMargins((width-f.width)/2+(int)(Saves.getwidth(activity)*0.014f), (height-f.height)/2+(int)(Saves.getwidth(activity)*0.014f), 0, 0);
            view.setLayoutParams(f);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {

            FrameLayout.LayoutParams f=(FrameLayout . LayoutParams) view.getLayoutParams();

            f.height=h;
            f.width=w;
            f.setMargins((int)(Saves.getwidth(activity)*0.014f), (int)(Saves.getwidth(activity)*0.014f), (int)(Saves.getwidth(activity)*0.014f), (int)(Saves.getwidth(activity)*0.014f));
            view.setLayoutParams(f);
        }
        // Returning false lets the view's click listener still run.
        return false;
    }
}
