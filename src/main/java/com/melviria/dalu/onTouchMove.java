/*
 * Dims a touched view to 60% opacity until the touch ends or cancels, and leaves the event to
 * other handlers.
 */
package com.melviria.dalu;

import android.view.MotionEvent;
import android.view.View;

public class onTouchMove implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.6f);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            view.setAlpha(1f);
        }
        return false;
    }
}
