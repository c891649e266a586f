/*
 * Groups an image button with two frame layouts; setfa replaces only fa.
 */
package com.melviria.dalu;

import android.widget.FrameLayout;
import android.widget.ImageButton;

public class ItemTable{
  public ImageButton im;
  public FrameLayout fa;
  public FrameLayout fz;
  public void setfa(FrameLayout ff){
    fa=ff;
  }
}
