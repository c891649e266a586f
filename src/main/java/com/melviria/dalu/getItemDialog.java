/*
 * Builds and immediately shows a modal popup listing received items in a scrolling grid, followed
 * by coin, experience and "武学" amounts and a confirm button. The constructor does all the work: it
 * opens an AlertDialog, builds a vertical layout of title, item grid, three label/value rows and
 * button, then sizes the dialog window. Every view takes Fun.self as its context and for the
 * typeface and drawables, while Saves.setLw and Saves.setFraw size each view by fractions.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class getItemDialog{
	/**
	 * Kept as a field so the confirm button's click listener can dismiss the dialog.
	 */
	Dialog dialog;
getItemDialog(ArrayList<SaveItem>items ,int coin,int exp,int wuyi) {
				// show() runs before any content exists; the layout is attached later by
				// setContentView and the window is resized at the end.
				dialog = new AlertDialog.Builder(Fun.self).show();
	// With both cancel flags off, neither the back key nor an outside touch closes the dialog, so
	// the confirm button is the only way out.
	dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
				LinearLayout l=new LinearLayout(Fun.self);
				l.setOrientation(LinearLayout.VERTICAL);
				l.setBackgroundResource(R.drawable.lixianhuoqu);
				StrokeTextView wen=new StrokeTextView(Fun.self, 18,8);
				 l.addView(wen);
				Saves.setLw(Fun.self, wen,0.6f,0.075f, 0.02f, 0.025f);
				wen.setTypeface(Fun.self.face);
				wen.setTextSize(18);
				wen.setGravity(Gravity.CENTER);
				wen.setoutTextColor(0xff621c2b);
        		wen.setTextColor(0xffffffff);
				wen.setText("恭喜获得");
				ScrollView scr =new ScrollView(Fun.self);
				l.addView(scr);
				scr.setVerticalScrollBarEnabled(false);
				Saves.setLw(Fun.self, scr,0.56f,0.44f, 0.04f, 0.00f);
				LinearLayout z=new LinearLayout(Fun.self);
				z.setOrientation(LinearLayout.VERTICAL);
				scr.addView(z);
				LinearLayout ly2 =new LinearLayout(Fun.self);
				z.addView(ly2);
				Saves.setLw(Fun.self, ly2,0.56f,0.1f, 0.00f, 0.01f);

				// five items per row; start a new row when the current one is full
				int a = 0;
				// Tiles are filled in list order.
				for (int u=0;u<items.size();u++) {
					// The first null entry ends the grid, so any non-null items after it are never
					// shown.
					if(items.get(u)==null)break;
					// a counts rows already started beyond the first. At u=5, 5/5=1 > 0 opens a
					// second row and a becomes 1; at u=10 a third row opens. Each row therefore
					// holds at most five tiles.
					if (u / 5 > a) {
						ly2 = new LinearLayout(Fun.self);
						z.addView(ly2);
						Saves.setLw(Fun.self, ly2, 0.56f, 0.1f, 0.00f, 0.01f);
						a++;
					}
					FrameLayout fl = new FrameLayout(Fun.self);
					ly2.addView(fl);
					Saves.setLw(Fun.self, fl, 0.1f, 0.1f, 0.01f, 0.00f);
					// quality must be a valid index into Fun.self.itp, or this line throws.
					fl.setBackground(Fun.self.itp[items.get(u).quality]);

					FrameLayout fl0 = new FrameLayout(Fun.self);
					fl.addView(fl0);
					fl0.setBackground(Fun.self.itm);

					FrameLayout fl1 = new FrameLayout(Fun.self);
					fl.addView(fl1);
					Saves.setFraw(Fun.self, fl1, 0.072f, 0.072f, 0.014f, 0.014f);
					fl1.setBackgroundResource(Fun.self.img(items.get(u).image));
					// Enlarges the icon and plays a sound on press. Every other action, including
					// a move, restores normal scale.
					fl1.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View p1, MotionEvent p2) {
							if (p2.getAction() == MotionEvent.ACTION_DOWN) {

								p1.setScaleX(1.2f);
								p1.setScaleY(1.2f);
								Fun.playSound(Fun.self, R.raw.itdj);

							} else {
								p1.setScaleX(1f);
								p1.setScaleY(1f);
							}
							// Returning false leaves the event unconsumed, so the click listener
							// set below still fires.
							return false;
						}
					});
					fl1.setOnClickListener(new onBagclick(Fun.self, items.get(u), -1, false, null));

					TextView d3star=new TextView(Fun.self);
					fl.addView(d3star);
					Saves.setFraw(Fun.self, d3star,0.09f,0.03f, 0.00f, 0.066f);
					d3star.setTypeface(Fun.self.face);
					d3star.setTextSize(8);
					d3star.setGravity(Gravity.RIGHT);
					// Appending an empty string turns the count into text.
					d3star.setText(items.get(u).number+"");
				}
				LinearLayout cz=new LinearLayout(Fun.self);
				l.addView(cz);
				Saves.setLw(Fun.self, cz,0.54f,0.045f,0.05f,0);

                TextView xz=new TextView(Fun.self);
				cz.addView(xz);
				Saves.setLw(Fun.self, xz,0.3f,0.045f,0,0);
				xz.setTypeface(Fun.self.face);
				xz.setTextColor(0xffffffff);
				xz.setText("星币");
				TextView sz=new TextView(Fun.self);
				cz.addView(sz);
				sz.setTypeface(Fun.self.face);
				sz.setText(coin+"");

				LinearLayout cz1=new LinearLayout(Fun.self);
				l.addView(cz1);
				Saves.setLw(Fun.self, cz1,0.54f,0.045f,0.05f,0);

                TextView xz1=new TextView(Fun.self);
				cz1.addView(xz1);
				Saves.setLw(Fun.self, xz1,0.3f,0.045f,0,0);
				xz1.setTypeface(Fun.self.face);
				xz1.setTextColor(0xffffffff);
				xz1.setText("经验收益");
				TextView sz1=new TextView(Fun.self);
				cz1.addView(sz1);
				sz1.setTypeface(Fun.self.face);
				sz1.setText(exp+"");

				// Rows added to l after this call still appear, because the dialog holds the same
				// layout object.
				dialog.setContentView(l);

				LinearLayout cz2=new LinearLayout(Fun.self);
				l.addView(cz2);
				Saves.setLw(Fun.self, cz2,0.54f,0.045f,0.05f,0);

                TextView  xz2=new TextView(Fun.self);
				cz2.addView(xz2);
				Saves.setLw(Fun.self, xz2,0.3f,0.045f,0,0);
				xz2.setTypeface(Fun.self.face);
				xz2.setTextColor(0xffffffff);
				xz2.setText("武学");
				TextView sz2=new TextView(Fun.self);
				cz2.addView(sz2);
				sz2.setTypeface(Fun.self.face);
				sz2.setText(wuyi+"");

				Button b=new Button(Fun.self);
				l.addView(b);
				Saves.setLw(Fun.self, b,0.5f,0.07f,0.07f,0.01f);
				b.setBackgroundResource(R.drawable.tupoanniu);
				b.setTypeface(Fun.self.face);
				b.setTextSize(20);
				b.setPadding(0,0,0,0);
				b.setTextColor(0xffffffff);
				b.setText("确定");
				b.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View p1) {
							dialog.dismiss();
							
						}
					});
				b.setOnTouchListener(new Battle.buttontouch(Fun.self));
		// Both sides derive from Fun.self.getwidth(). If it returns 1080, the window is 691 wide
		// (691.2 truncated by the int cast) and 864 high.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = (int) (Fun.self.getwidth() * 0.64f);
		layoutParams.height = (int) (Fun.self.getwidth() * 0.8f);
				dialog.getWindow().setAttributes(layoutParams);
	
	}
	
}
