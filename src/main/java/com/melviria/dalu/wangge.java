/*
 * A grid with a given column count whose cell images load lazily. Callers add each cell with
 * addLayout and its drawable id with addRes in the same order; setDrawable then pairs them by
 * index. runDrawable runs the queued run tasks on the UI thread, and GC detaches the grid from its
 * ScrollView and clears the cell images.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class wangge extends GridLayout
{
	/**
	 * Entry i is the drawable for ViewList entry i; the two lists must stay aligned.
	 */
	private ArrayList<Integer> res;
	public ArrayList<Runnable> run;
	public ArrayList<View> ViewList;
	wangge grid;
	public wangge(int e){
		super(Fun.self);
		super.setColumnCount(e);
		res=new ArrayList<Integer>();
		run=new ArrayList<Runnable>();
		ViewList=new ArrayList<View>();
		grid=this;
	}
	public void addRes(int id){
		res.add(id);
	}
	public void runDrawable(){
		Fun.self.runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					int s=run.size();
					for(int i=0;i<s;i++){
						run.get(i).run();
					}
				}
			});
	}
	public void GC(){
		Fun.self.runOnUiThread(new Runnable(){

				@Override
				public void run()
				{
					// Expects the parent to be a ScrollView and each cell to be a frame whose
					// first child is a frame holding the image view.
					if(grid.getParent()!=null){
						ScrollView lw=(ScrollView) grid.getParent();
						lw.removeAllViews();
						for(int i=0;i<1000;i++){
							FrameLayout b=(FrameLayout) grid.getChildAt(i);
							FrameLayout k=(FrameLayout) b.getChildAt(0);
							View m=k.getChildAt(0);
							m.setBackground(null);
						}
					}
				}
			});
		
	}
	public void setDrawable(){
		// load drawables off the UI thread, one every 50 ms
		new Thread(new Runnable(){
				@Override
				public void run()
				{
					try{
						// The size is captured once, so ids added after the thread starts are not
						// loaded.
						int s=res.size();
						for(int i=0;i<s;i++){
							final Drawable db=Fun.self.getDrawable(res.get(i));
							// Each drawable is loaded on the worker thread, then applied on the UI
							// thread after a 50 ms pause. The index is copied to a final local for
							// the inner runnable.
							Thread.sleep(50);
							final int index=i;
							Fun.self.runOnUiThread(new Runnable(){

									@Override
									public void run()
									{
										FrameLayout b=(FrameLayout) ViewList.get(index);
										FrameLayout k=(FrameLayout) b.getChildAt(0);
										View m=k.getChildAt(0);
										m.setBackground(db);
										
									}
								});
						}
					}catch(Exception e){}
				}
		}).start();
	}
	public void addLayout(View vz){
		addView(vz);
		ViewList.add(vz);
	}
}
