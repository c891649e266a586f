/*
 * Shows the warehouse in a dialog opened by a click. onClick reads the warehouse with Saves.getC,
 * shows its money and builds its item grid through load, then offers a button that opens cunfang.
 * cunfang lists the saved bag items five to a row, and tapping toggles an item's uid in ls.
 * Confirming checks capacity, moves the chosen items into the warehouse with Fun.addItemTable,
 * sorts and saves the bag, and reloads the grid. Both dialogs share Saves.time as an 800 ms tap
 * guard.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

public class cangku implements View.OnClickListener{
	LinearLayout itemContainer;
	Dialog dialog;
	@Override
	public void onClick(View v) {
		// Clicks within 800 ms of the last dialog opened through Saves.time are ignored, so a
		// double tap cannot stack two dialogs.
		if(System.currentTimeMillis()>Saves.time+800){
			Saves.time=System.currentTimeMillis();
			Saves.Ck warehouse=Saves.getC();
			AlertDialog ad=new AlertDialog.Builder(Fun.self).show();
			this.dialog=ad;
			LinearLayout mainCon=new LinearLayout(Fun.self);
			mainCon.setOrientation(LinearLayout.VERTICAL);
			mainCon.setBackgroundResource(R.drawable.cangkua);
			TextView txt=new TextView(Fun.self);
			mainCon.addView(txt);
			txt.setTypeface(Fun.self.face);
			txt.setGravity(Gravity.CENTER);
			txt.setText(""+warehouse.money);
			Saves.setLw(Fun.self, txt, 0.44f, 0.045f, 0.28f, 0.245f);
			ScrollView sc=new ScrollView(Fun.self);
			mainCon.addView(sc);
			Saves.setLw(Fun.self, sc, 0.61f, 0.55f, 0.21f, 0);
			
			itemContainer=new LinearLayout(Fun.self);
			itemContainer.setOrientation(LinearLayout.VERTICAL);
			sc.addView(itemContainer);
			
			load(warehouse);
			
			LinearLayout btncon=new LinearLayout(Fun.self);
			mainCon.addView(btncon);
			Saves.setLw(Fun.self, btncon, 0.54f, 0.06f, 0.24f, 0f);
			Button btn=new Button(Fun.self);
			btncon.addView(btn);
			Saves.setLw(Fun.self, btn, 0.14f, 0.06f, 0, 0);
			btn.setBackgroundResource(R.drawable.qita);
			btn.setPadding(0, 0, 0, 0);
			btn.setTypeface(Fun.self.face);
			btn.setTextColor(0xffffffff);
			btn.setBackgroundResource(R.drawable.qita);
			btn.setText("存放");
			btn.setOnTouchListener(new Battle.buttontouch(Fun.self));
			btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					cunfang();
				}
			});
			
			ad.setContentView(mainCon);
			// An empty ColorDrawable is transparent, so only the layout's own background image
			// shows.
			ad.getWindow().setBackgroundDrawable(new ColorDrawable());
			WindowManager.LayoutParams a=ad.getWindow().getAttributes();
			// Both sizes derive from getwidth(); with width 1000 the dialog is 960 by 1080.
			a.width=(int) (Fun.self.getwidth()*0.96f);
			a.height=(int) (Fun.self.getwidth()*1.08f);
			ad.getWindow().setAttributes(a);
		}
	}
	// Renumbers the stored items, saves the warehouse and rebuilds its grid (5 per row)
	public void load(Saves.Ck warehouse){
		// uid is set to the slot index only up to the first null slot; items after a gap keep
		// their old uid.
		for(int i=0;i<warehouse.item.length;i++){
			if(warehouse.item[i]==null)break;
			warehouse.item[i].uid=i;
		}
		// The warehouse is saved before the grid is rebuilt, so the renumbered uids are persisted.
		Saves.xck(warehouse);
		
		itemContainer.removeAllViews();
		LinearLayout itr=new LinearLayout(Fun.self);
		itemContainer.addView(itr);
		int conut2=0;
		for(int i=0;i<warehouse.item.length;i++){
			// A new row starts whenever i/5 passes conut2, i.e. at slots 5, 10, 15; for example
			// slot 7 lands in the second row.
			if(i/5>conut2){
				itr=new LinearLayout(Fun.self);
				itemContainer.addView(itr);
				Saves.setLw(Fun.self, itr, 0.56f, 0.1f, 0, 0.01f);
				conut2++;
			}
			FrameLayout f=new FrameLayout(Fun.self);
			itr.addView(f);
			FrameLayout item=new FrameLayout(Fun.self);
			f.addView(item);
			item.setBackground(Fun.self.itm);
			FrameLayout simg=new FrameLayout(Fun.self);
			f.addView(simg);
			Saves.setLw(Fun.self, f, 0.1f, 0.1f, 0.01f, 0);
			// Empty slots keep only the plain frame; filled slots get a quality frame, icon, count
			// and handlers.
			if(warehouse.item[i]!=null){
				// quality indexes Fun.self.itp directly, so it must be within that array's range.
				f.setBackground(Fun.self.itp[warehouse.item[i].quality]);
				Saves.setFraw(Fun.self, simg, 0.072f, 0.072f, 0.014f, 0.014f);
				simg.setBackgroundResource(Fun.self.img(warehouse.item[i].image));
				// The icon grows while held and plays a sound on press; returning false lets the
				// click listener still fire.
				simg.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent ev){
						if(ev.getAction()==MotionEvent.ACTION_DOWN){
							v.setScaleX(1.2f);
							v.setScaleY(1.2f);
							Fun.playSound(Fun.self,R.raw.itdj);
						}else{
							v.setScaleX(1);
							v.setScaleY(1);
						}
						return false;
					}
				});
				// The click handler is given this instance through bt.
				onBagclick ss=new onBagclick(Fun.self,warehouse.item[i],-1,false,null);
				ss.bt=this;
				simg.setOnClickListener(ss);
				TextView num=new TextView(Fun.self);
				f.addView(num);
				Saves.setFraw(Fun.self,num, 0.09f, 0.03f, 0, 0.066f);
				num.setTypeface(Fun.self.face);
				num.setTextSize(8);
				num.setGravity(Gravity.RIGHT);
				num.setText(""+warehouse.item[i].number);
			}
		}
	}
	ArrayList<Integer>ls;
	// Dialog for selecting several bag items to move into the warehouse
	private void cunfang(){
		if(System.currentTimeMillis()>Saves.time+800){
			Saves.time=System.currentTimeMillis();
			// A fresh list per dialog means selections never carry over between openings.
			ls=new ArrayList<Integer>();
			Drawable db=Fun.self.getDrawable(R.drawable.item);
			// Six frames indexed by SaveItem.quality, so quality must be 0 to 5 here.
			Drawable[]itp={
					Fun.self.getDrawable(R.drawable.putong),
					Fun.self.getDrawable(R.drawable.xiyou),
					Fun.self.getDrawable(R.drawable.hanjian),
					Fun.self.getDrawable(R.drawable.shishi),
					Fun.self.getDrawable(R.drawable.chuanshuo),
					Fun.self.getDrawable(R.drawable.shenhua),
				};
			sitem=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
			AlertDialog ad=new AlertDialog.Builder(Fun.self).show();
			dialog=ad;
			LinearLayout mainCon=new LinearLayout(Fun.self);
			mainCon.setBackgroundResource(R.drawable.chushoubeijing);
			mainCon.setOrientation(LinearLayout.VERTICAL);
			ad.setContentView(mainCon);
			StrokeTextView stt=new StrokeTextView(Fun.self, 18,12);
			mainCon.addView(stt);
			Saves.setLw(Fun.self, stt, 0.6f, 0.08f, 0, 0.02f);
			stt.setTypeface(Fun.self.face);
			stt.setTextColor(0xffffffff);
			stt.setTextSize(18);
			stt.setGravity(Gravity.CENTER);
			stt.setoutTextColor(0xff532a27);
			stt.setText("批量存放");
			ScrollView sv=new ScrollView(Fun.self);
			mainCon.addView(sv);
			Saves.setLw(Fun.self, sv, 0.56f, 0.55f, 0.02f, 0);
			LinearLayout xia=new LinearLayout(Fun.self);
			xia.setOrientation(LinearLayout.VERTICAL);
			sv.addView(xia);
			
			LinearLayout xia2=null;
			// The outer loop runs lieshu+1 times to reach a partial last row; e.g. 12 slots gives
			// rows at k 0, 5 and 10. It stops at the first row whose leading slot is null or past
			// the end.
			int lieshu=sitem.length/5;
			// xx is created before the grid so the toggle handlers can update it; it joins the
			// layout further down.
			TextView xx = new TextView(Fun.self);
			for(int i=0;i<=lieshu;i++){
				int k=i*5;
				if(k>=sitem.length||sitem[k]==null)break;
				xia2=new LinearLayout(Fun.self);
				xia.addView(xia2);
				for(int j=0;j<5;j++)
					if(k+j<sitem.length&&sitem[k+j]!=null){
					FrameLayout tb=new FrameLayout(Fun.self);
					xia2.addView(tb);
					Saves.setLw(Fun.self, tb, 0.1f, 0.1f, 0.01f, 0.01f);
					tb.setBackground(itp[sitem[k+j].quality]);
					
					FrameLayout zb=new FrameLayout(Fun.self);
					tb.addView(zb);
					
					
					FrameLayout bb=new FrameLayout(Fun.self);
					tb.addView(bb);
					bb.setBackground(db);
					
					Saves.setFraw(Fun.self, zb, 0.08f, 0.08f, 0.01f, 0.01f);
					zb.setBackgroundResource(Fun.self.img(sitem[k+j].image));
					
					TextView tx=new TextView(Fun.self);
					tb.addView(tx);
					Saves.setFraw(Fun.self, tx, 0.08f, 0.03f, 0.01f, 0);
					tx.setTypeface(Fun.self.face);
					tx.setTextSize(6);
					tx.setGravity(Gravity.CENTER);
					tx.setText(sitem[k+j].key);
					
					TextView lltx=new TextView(Fun.self);
					tb.addView(lltx);
					Saves.setFraw(Fun.self, lltx, 0.08f, 0.03f, 0.01f, 0.07f);
					lltx.setTypeface(Fun.self.face);
					lltx.setTextSize(6);
					lltx.setText(""+sitem[k+j].number);
					
					// Selections are stored by uid, not by position in sitem.
					final int uid=sitem[k+j].uid;
					// Toggle selection of this item
					bb.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Fun.playSound(Fun.self,R.raw.itdj);
							// hasId removes the uid when present, so a second tap deselects; add
							// runs only when absent, so ls holds no duplicates.
							if(hasId(uid)){
								
								v.setBackground(db);
								xx.setText(""+ls.size());
							}else{
								ls.add(uid);
								v.setBackgroundResource(R.drawable.chushouxuanzhong);
								xx.setText(""+ls.size());
							}
						}});
					}
			}
			LinearLayout xpicl=new LinearLayout(Fun.self);
			mainCon.addView(xpicl);
			Saves.setLw(Fun.self, xpicl, 0.56f, 0.06f, 0.02f, 0.032f);
			TextView tx=new TextView(Fun.self);
			xpicl.addView(tx);
			Saves.setLw(Fun.self, tx, 0.18f, 0.06f, 0, 0);
			tx.setTypeface(Fun.self.face);
			tx.setTextSize(12);
			tx.setTextColor(0xffffffff);
			tx.setGravity(Gravity.CENTER);
			tx.setText("已选择道具");
			xpicl.addView(xx);
			Saves.setLw(Fun.self, xx, 0.38f, 0.06f, 0, 0);
			xx.setTypeface(Fun.self.face);
			xx.setGravity(Gravity.CENTER);
			xx.setTextSize(12);
			xx.setText(""+ls.size());

			Button btn2=new Button(Fun.self);
			mainCon.addView(btn2);
			Saves.setLw(Fun.self, btn2, 0.5f, 0.08f, 0.05f, 0f);
			btn2.setTypeface(Fun.self.face);
			btn2.setPadding(0, 0, 0, 0);
			btn2.setTextSize(18);
			btn2.setTextColor(0xffffffff);
			btn2.setBackgroundResource(R.drawable.tupoanniu);
			btn2.setText("存放");
			btn2.setOnTouchListener(new Battle.buttontouch(Fun.self));
			btn2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// dialog was overwritten by cunfang, so this closes only the selection dialog;
					// the warehouse dialog stays open and its grid is refreshed by load.
					dialog.dismiss();
					Saves.Ck war=Saves.getC();
					int zzz=war.item.length-1;
					// zzz ends up as the index of the last stored item: -1 when the first slot is
					// empty, and the last index when no slot is null.
					for(int i=0;i<war.item.length;i++){
						if(war.item[i]==null){
							zzz=i-1;
							break;
						}
					}
					// Example: 20 slots with 5 stored gives zzz 4; 15 selected gives 19 < 20 and
					// fits exactly, while 16 gives 20 and is refused.
					if(zzz+ls.size()<war.item.length){
						// The bag is re-read from storage here rather than reusing the copy loaded
						// when the dialog opened.
						sitem=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
						war.item=Fun.addItemTable(ls,sitem,war.item);
						Fun.sortItemTable(sitem,ls);
						// The sorted bag is written first, then load renumbers and saves the
						// warehouse.
						Saves.xie(sitem, "item");
						load(war);
					}else{
						new toast(Fun.self,"仓库容量不足",R.drawable.toast).start();
					}
				}});
			ad.getWindow().setBackgroundDrawable(new ColorDrawable());
			WindowManager.LayoutParams a=ad.getWindow().getAttributes();
			// The selection dialog is sized from screen width, 60% wide and 85% tall.
			a.width=(int) (Fun.self.getwidth()*0.6f);
			a.height=(int) (Fun.self.getwidth()*0.85f);
			ad.getWindow().setAttributes(a);
		}
	}
	SaveItem[]sitem;
	// Removes the id from the selection if present and reports whether it was there
	private boolean hasId(int id){
		boolean b=false;
		for(int i=0;i<ls.size();i++){
			// A null element ends the scan early.
			if(ls.get(i)==null)break;
			// The Integer unboxes against the int id, so values are compared numerically.
			if(ls.get(i)==id){
					b=true;
					// remove is called with an int, so it removes by position; the break that
					// follows means the element shift cannot skip an entry.
					ls.remove(i);
				break;
			}
		}
		return b;
	}
}
