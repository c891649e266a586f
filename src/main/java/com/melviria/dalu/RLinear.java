/*
 * LinearLayout bound to the Fun.self context whose setBackground(int) loads a drawable resource
 * off the UI thread and applies it on the UI thread.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

public class RLinear extends LinearLayout {
    public RLinear() {
        super(Fun.self);
    }

    public void setBackground(int id) {
        RLinear view = this;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable img = Fun.self.getDrawable(id);
                Fun.self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resolves to the inherited Drawable overload, not back to
                        // setBackground(int).
                        view.setBackground(img);
                    }
                });
            }
        }).start();
    }
}
