/*
 * Counts down on a background thread to a deadline held in `time` as epoch seconds. Every 200 ms
 * it writes the remaining time as h:mm:ss, prefixed by `txt`, into whichever text view it was
 * built with, posting through Fun.self's UI thread. It stops quietly once neither view is shown,
 * and runs the `run` callback once when the deadline passes.
 */
package com.melviria.dalu;

import android.widget.TextView;

class TimeThread extends Thread{
	TextView text;
	StrokeTextView stext;
	Runnable run;
	int time;
	boolean running=true;
	String txt="";
	/**
	 * mins is stored as an absolute deadline in epoch seconds, because getTimeText and run compare
	 * it directly to the current clock.
	 */
	TimeThread(TextView tv,int mins){
		text=tv;
		time=mins;
	}
	TimeThread(StrokeTextView tv,int mins){
		stext=tv;
		time=mins;
	}
	// Remaining time until the deadline (epoch seconds) as h:mm:ss
	private String getTimeText(){
		StringBuilder ta=new StringBuilder();
		int sec=(int) (System.currentTimeMillis()/1000);
		sec=time-sec;
		// A past deadline clamps to zero, so the text reads 0:00:00 rather than negative values.
		if(sec<0)sec=0;
		// Example: 3725 seconds left gives hour 1 with 125 left, then mins 2 with sec 5, so the
		// text is "1:02:05".
		int hour=sec/3600;
		sec-=hour*3600;
		int mins=sec/60;
		sec-=mins*60;
		ta.append(hour+":");
		if(mins<10){
			ta.append("0"+mins+":");
		}else{
			ta.append(mins+":");
		}
		if(sec<10){
			ta.append("0"+sec);
		}else{
			ta.append(sec);
		}
		return ta.toString();
	}
	@Override
	public void run() {
		while(running){
			try {
				sleep(200);
				// The null checks let one test cover whichever of the two fields the constructor
				// left unset.
				if((text==null||!text.isShown())&&(stext==null||!stext.isShown())){
						running=false;
						break;
				}
				final String str=getTimeText();
				if(stext!=null){
					Fun.self.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							stext.setText(txt+str);
						}
					});
					
				}else{
					Fun.self.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							text.setText(txt+str);
						}
					});
				}
			} catch (Exception e) {}
			// This check sits outside the try, so the deadline callback still fires even when a UI
			// post threw.
			if(time>(int)(System.currentTimeMillis()/1000))continue;
			// Deadline reached: run the callback once
			if(run!=null)run.run();
			break;
		}
	}
}
