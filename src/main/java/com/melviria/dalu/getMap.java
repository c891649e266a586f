/*
 * Builds the map screen from saved map data and keeps the timed secret-realm records that decide
 * when timed destinations open. create clears the ditu container, lays out the header, the button
 * column, the description text and a grid of destination buttons. It then filters each destination
 * of the current map by a probability roll, a respawn time, isShow and, for type 10,
 * getmijingshua, and wires it through addMap or addNpc. The saved mijing array is a packed list:
 * writers append at the first null and readers stop there. setString turns $…¥ markup into colored
 * HTML text, and guaji starts a random fight on maps without opening hours.
 */
package com.melviria.dalu;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class getMap{
	/**
	 * Respawn gate for a destination. A time of zero or less always passes; otherwise it passes
	 * only once the current epoch second has reached the refresh time Saves keeps for this id and
	 * type.
	 */
	private static boolean ctime(int id, int type, int time){
		boolean b=true;
		if(time>0) {
			int nowtime=(int) (System.currentTimeMillis()/1000);
			int shuatime=Saves.getshuaTime(id, type);
			if(nowtime>=shuatime) {
				b=true;
			}else {
				b=false;
			}
		}
		return b;
	}
	/**
	 * Linear search for hour in the list of opening hours; an empty list never matches, so
	 * getmijingshua then reports closed.
	 */
	private static boolean gethour(int hour, int[] time){
		boolean b=false;
		for(int i=0;i<time.length;i++){
			if(time[i]==hour){
				b=true;
				break;
			}
		}
		return b;
	}
	/**
	 * Rounds an epoch second down to its whole hour and adds one hour, giving the start of the
	 * next hour: 7265 becomes 7200 and then 10800.
	 */
	private static int getSaveTime(int time){
		int shi=3600;
		int wholeHour=(time/shi)*shi;
		return wholeHour+shi;
	}
	/**
	 * For each value in time, stores a fresh mijing built from Map[value] with setTime at the
	 * start of the next hour after nowtime, then writes the whole array back once. Each value is
	 * used both as an index into Map and as the map id matched against saved records.
	 */
	public static void mijingchuan(Map[] Map,int[] time, int nowtime){
		mijing[] mjs=Saves.<mijing[]>getSave(null, "mijing", mijing[].class);
		for(int i=0;i<time.length;i++){
			int index=-1;
			int j=0;
			// j stops at the first null or at a match, so after the loop it is the free slot to
			// use when nothing matched.
			for(;j<mjs.length;j++){
				if(mjs[j]==null){
					break;
				}else{
					if(mjs[j].map.id==time[i]){
						index=j;
						// A matching record is replaced by a new object rather than updated, so
						// nothing from the old record is kept.
						mjs[j]=new mijing(Map[time[i]]);
						mjs[j].setTime=getSaveTime(nowtime);
						break;
					}
				}
			}
			// not saved yet: store it in the first free slot
			if(index==-1){
				mjs[j]=new mijing(Map[time[i]]);
				mjs[j].setTime=getSaveTime(nowtime);
			}
		}
		Saves.xie(mjs, "mijing");
	}
	/**
	 * Returns -1 when no record matches before the first empty slot.
	 */
	private static int getmjIndex(mijing[] mjs,Map map) {
		int a=-1;
		// Stopping at the first null relies on records being packed from index 0; a record placed
		// after a gap would not be found.
		for(int i=0;i<mjs.length;i++) {
			if(mjs[i]==null) {
				break;
			}
			if(mjs[i].map.id==map.id) {
				a=i;
				break;
			}
		}
		return a;
	}
	/**
	 * Returns the map held inside the saved record whose map id equals uid, or null when none
	 * matches before the first empty slot; create uses it so a timed map shows the saved record's
	 * map instead of the static one.
	 */
	private static Map getmjMap(mijing[] mjs,int uid) {
		Map map=null;
		for(int i=0;i<mjs.length;i++) {
			if(mjs[i]==null) {
				break;
			}
			if(mjs[i].map.id==uid) {
				map=mjs[i].map;
				break;
			}
		}
		return map;
	}
	/**
	 * Decides whether timed destination uid is open at epoch second time, first creating and
	 * saving a record for it if the save has none.
	 */
	public static boolean getmijingshua(Map[] map, int uid,int time){
		boolean b=false;
		mijing[] mjs=Saves.<mijing[]>getSave(null, "mijing", mijing[].class);
		// First use: a 500-slot array is created with this map's record at index 0 and saved at
		// once.
		if(mjs==null){
			mjs=new mijing[500];
			mjs[0]=new mijing(map[uid]);
			mjs[0].time=0;
			Saves.xie(mjs, "mijing");
		}
		int hourSeconds=60*60;
		// Time is shifted back 16 hours before being split into day and hour, and setTime gets the
		// same shift below so both sides share one base. Example: 100000 becomes 42400, day 0,
		// hour 42400/3600 = 11.
		time=time-16*hourSeconds;
		int day=time/(hourSeconds*24);
		int hour=(time-day*hourSeconds*24)/hourSeconds;
		int idx=getmjIndex(mjs,map[uid]);
		// Not found: the record is appended at the first null and saved immediately.
		if(idx==-1){
			idx=0;
			while(mjs[idx]!=null){
				idx++;
			}
			mjs[idx]=new mijing(map[uid]);
			mjs[idx].time=0;
			Saves.xie(mjs, "mijing");
		}
		mijing mj=mjs[idx];
		
		// open only during the first ten minutes of a listed hour, after the saved time
		if(!gethour(hour,map[uid].time)||time>=(time/hourSeconds)*hourSeconds+10*60||time<=mj.setTime-16*hourSeconds){
			b=false;
		}else{
			b=true;
		}
		return b;
	}
	/**
	 * Styles a destination button, attaches its handlers and returns the same view. The cast needs
	 * layout params already on butt, which is why create adds each view to the grid before calling
	 * this. Height, width and left/top margins are fractions of the screen size; text color -1 is
	 * opaque white.
	 */
	public static TextView addMap(final MainActivity self, TextView butt, final Map.Goes goes, Drawable drawable){
		GridLayout.LayoutParams btf=(GridLayout.LayoutParams)butt.getLayoutParams();
		btf.height=(int)(Saves.getheight(self)*0.036f);
		btf.width=(int)(Saves.getwidth(self)*0.22f);
		btf.setMargins((int)(Saves.getwidth(self)*0.024f),(int)(Saves.getheight(self)*0.01f),0,0);
		butt.setLayoutParams(btf);
		butt.setTextColor(-1);
		butt.setBackground(drawable);
		butt.setText(goes.text);
		// Type 16 opens cjgDialog instead of travelling through gotoMap.
		if(goes.type!=16) {
			View.OnClickListener ocl = new gotoMap(self, goes);
			butt.setOnClickListener(ocl);
		}else {
			butt.setOnClickListener(new cjgDialog());
		}
		// Dims the button on press and restores it on any later action except a move; returning
		// false leaves the event unconsumed, so the click listener still runs.
		butt.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View p1, MotionEvent p2){
					if(p2.getAction()==MotionEvent.ACTION_DOWN){
						p1.setAlpha(0.5f);
					}else if(p2.getAction()!=MotionEvent.ACTION_MOVE){
						p1.setAlpha(1.0f);
					}
					return false;
				}
			});
		return butt;
	}
	
	/**
	 * Same size, colors and press feedback as addMap, but a click opens npcDialog for goes.id;
	 * create uses it for types 6 and 18.
	 */
	public static void addNpc(final MainActivity self, TextView butt, final Map.Goes goes, Drawable drawable){
		GridLayout.LayoutParams btf=(GridLayout.LayoutParams)butt.getLayoutParams();
		btf.height=(int)(Saves.getheight(self)*0.036f);
		btf.width=(int)(Saves.getwidth(self)*0.22f);
		btf.setMargins((int)(Saves.getwidth(self)*0.024f),(int)(Saves.getheight(self)*0.01f),0,0);
		butt.setLayoutParams(btf);
		butt.setTextColor(-1);
		butt.setBackground(drawable);
		butt.setText(goes.text);

		View.OnClickListener ocl=new npcDialog(goes.id);
		butt.setOnClickListener(ocl);
		butt.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View p1, MotionEvent p2){
					if(p2.getAction()==MotionEvent.ACTION_DOWN){
						p1.setAlpha(0.5f);
					}else if(p2.getAction()!=MotionEvent.ACTION_MOVE){
						p1.setAlpha(1.0f);
					}
					return false;
				}
			});
	}
	/**
	 * Rebuilds the map screen for the role's current map when no battle is active; when r_ is null
	 * the role is read from the save.
	 */
	public static void create(final MainActivity self, Typeface ft, roledata r_) {
		if (Saves.Battle == null) {
			final Map[] map=Saves.<Map[]>getObj(self, "map", Map[].class);
			roledata r=r_;
			if(r==null) {
				r=Saves.getSave(null ,"role", roledata.class);
			}
			LinearLayout ditu=(LinearLayout) self.findViewById(R.id.ditu);
			ditu.removeAllViews();
			LinearLayout madi=new LinearLayout(self);
			LinearLayout addd=new LinearLayout(self);
			madi.addView(addd);
			ditu.addView(madi);
			Saves.setLinearLayoutSize(self,madi,1f,0.2f,0,0.02f);
			LinearLayout d0=new LinearLayout(self);
			d0.setOrientation(d0.VERTICAL);
			madi.addView(d0);
			Saves.setLinearLayoutSize(self,d0,0.1f,0.2f,0.6f,0);
			Saves.setLinearLayoutSize(self,addd,0.3f,0.15f,0f,0.02f);
			ImageButton dtui=new ImageButton(self); 
			d0.addView(dtui);
			Saves.setLay(self,dtui,0.037f,0.037f,0,0);
			dtui.setOnTouchListener(new Battle.buttontouch(self));
			ImageButton renwu=new ImageButton(self);
			
			d0.addView(renwu);
			renwu.setOnTouchListener(new Battle.buttontouch(self));
			Saves.setLay(self,renwu,0.037f,0.037f,0,0);
			ImageButton gaviu=new ImageButton(self);
			d0.addView(gaviu);
			gaviu.setOnTouchListener(new Battle.buttontouch(self));
			Saves.setLay(self,gaviu,0.037f,0.037f,0,0);
			gaviu.setOnClickListener(new guaji());
			ImageButton shou=new ImageButton(self);
			d0.addView(shou);
			shou.setOnTouchListener(new Battle.buttontouch(self));
			Saves.setLay(self,shou,0.037f,0.037f,0,0);
			shou.setOnClickListener(new BossDialog());
			ImageButton server=new ImageButton(self);
			d0.addView(server);
			server.setOnTouchListener(new Battle.buttontouch(self));
			Saves.setLay(self,server,0.037f,0.037f,0,0);
			server.setBackgroundResource(R.drawable.guajianniu);
			server.setOnClickListener(new guaji());
			addd.setOrientation(addd.VERTICAL);
			TextView info=new TextView(self);
			TextView biaov=new TextView(self);
			addd.addView(info);
			addd.addView(biaov);
			info.setTypeface(ft);
			info.setTextColor(-1);
			biaov.setTypeface(ft);
			biaov.setTextColor(-1);
			Saves.setTextViewSize(self,info, 0.3f, 0.025f, 0.015f,0.01f);
			Saves.setTextViewSize(self,biaov, 0.3f, 0.025f, 0.015f,0.01f);
			FrameLayout fd=new FrameLayout(self);
			ditu.addView(fd);
			Saves.setFrameLayoutSize(self,fd,1f,0.3f,0f,0.27f);
			FrameLayout addd0=new FrameLayout(self);
			fd.addView(addd0);
			Saves.FimgSize(self,addd0,1f,0.27f,0,0.03f);
			LinearLayout add0=new LinearLayout(self);
			add0.setOrientation(add0.VERTICAL);
			fd.addView(add0);
			Saves.FimgSize(self,add0,1f,0.3f,0,0);
			TextView dhuan=new TextView(self);
			add0.addView(dhuan);
			Saves.setTextViewSize(self,dhuan,0.9f,0.1f,0.05f,0.08f);
			dhuan.setTypeface(ft);
			ScrollView sv= new ScrollView(self);
			sv.setVerticalScrollBarEnabled(false);
			// avd receives one button per visible destination in the loop below; the ScrollView
			// lets it grow past the fixed height of ggfd.
			wangge avd=new wangge(4);
			RelativeLayout ggfd=new RelativeLayout(self);
			ggfd.setGravity(80);
			ggfd.addView(sv);
			sv.addView(avd);
			add0.addView(ggfd);
			Saves.FimgSize(self,ditu,0,0,0,0);
			Saves.setFrameLayoutSize(self,ggfd,1f,0.1f,0,0);
			// Icon table for destination types; the type branches below index it by position, so
			// reordering entries changes which icon each type gets.
			final Drawable[] ditudd=new Drawable[]{
				self.getDrawable(R.drawable.mapboss),self.getDrawable(R.drawable.mapcao),self.getDrawable(R.drawable.mapguai),
				self.getDrawable(R.drawable.mapitem),self.getDrawable(R.drawable.mapkuang),self.getDrawable(R.drawable.mapnpc),
				self.getDrawable(R.drawable.mappet),self.getDrawable(R.drawable.mapshang),self.getDrawable(R.drawable.mapxia),
				self.getDrawable(R.drawable.mapyou),self.getDrawable(R.drawable.mapzuo),self.getDrawable(R.drawable.mijingpng),
				self.getDrawable(R.drawable.mijingshang),self.getDrawable(R.drawable.mijingxia),self.getDrawable(R.drawable.mijingzuo),
				self.getDrawable(R.drawable.mijingyou),self.getDrawable(R.drawable.mijingchu)
			};
			Saves.off(self);
			Saves.FimgSize(self, ditu, 1f, 0.87f, 0, 0.1f);
			dtui.setBackgroundResource(R.drawable.dituan);
			renwu.setBackgroundResource(R.drawable.renwuan);
			renwu.setOnTouchListener(new Battle.buttontouch(self));
			renwu.setOnClickListener(new missonDialog());
			gaviu.setBackgroundResource(R.drawable.bangzhuan);
			shou.setBackgroundResource(R.drawable.shoulingan);
			addd0.setBackgroundResource(R.drawable.xiakuang);
			Saves.sence = map[r.map].key;
			Map ditu_=null;
			// Maps with opening hours are timed; for them the record saved by mijingchuan or
			// getmijingshua is preferred, and the static map is used when none exists.
			if(map[r.map].time!=null) {
				mijing[] mjs=Saves.getSave(null, "mijing", mijing[].class);
				ditu_=getmjMap(mjs, map[r.map].id);
				if(ditu_==null)ditu_=map[r.map];
			}else {
				ditu_=map[r.map];
			}
			new MapDialog(ditu_.key).start();
			int[] mapb = Saves.getAnimation(self, ditu_.Background);
			ditu.setBackgroundResource(mapb[0]);
			// The third argument grows by 200 per animation frame, e.g. 4 frames give 800.
			new UIThread(self, ditu, mapb, 200 * mapb.length, true, ditu_.key).start();
			self.findViewById(R.id.ly1).setBackground(null);
			info.setText(ditu_.Bigkey);
			biaov.setText(ditu_.key);
			dhuan.setTextColor(-10347477);
			// Html.fromHtml collapses plain spaces, so the indent uses &nbsp;.
			dhuan.setText(setString("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+ditu_.info));
			// Story, mission, NPC and item data are loaded once and reused by every isShow check
			// in the loop.
			int[][] stroy=npcDialog.getStorydata();
			SaveMisson missions=npcDialog.getMissonData();
			npcData[] npc=npcDialog.getnpcData();
			SaveItem[] packs=Saves.getSave(null, "item", SaveItem[].class);
			for (int i = 0; i < ditu_.goes.length; i++) {
				// The probability roll runs on every rebuild, so optional destinations can appear
				// or vanish each time the screen is created; only then are the respawn gate and
				// isShow checked.
				if(Fun.probability(ditu_.goes[i].probability)){
					if(ctime(ditu_.goes[i].uid, ditu_.goes[i].type, ditu_.goes[i].time)&&
					   ditu_.goes[i].isShow(r, packs, npc, stroy, missions)) {
						// Every type except 6 and 18 goes through addMap, and those two go through
						// addNpc. Types 16 to 18 load their icons directly instead of from ditudd,
						// and an unlisted type adds no button.
						if (ditu_.goes[i].type == 0) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[7]);
						} else if (ditu_.goes[i].type == 1) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[8]);
						} else if (ditu_.goes[i].type == 2) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[9]);
						} else if (ditu_.goes[i].type == 3) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[10]);
						} else if (ditu_.goes[i].type == 4) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[2]);
						} else if (ditu_.goes[i].type == 5) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[0]);
						} else if (ditu_.goes[i].type == 6) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addNpc(self, a, ditu_.goes[i], ditudd[5]);
						} else if (ditu_.goes[i].type == 7) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[1]);
						} else if (ditu_.goes[i].type == 8) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[3]);
						} else if (ditu_.goes[i].type == 9) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[4]);
						} else if(ditu_.goes[i].type==10) {
							// goes.id is passed as the map index, so the window uses that map's
							// hour list; the call also creates the map's saved record on first
							// sight.
							if(getmijingshua(map,ditu_.goes[i].id,(int)(System.currentTimeMillis()/1000))){
								TextView a=new TextView(self);
								avd.addLayout(a);
								a.setTypeface(ft);
								a.setGravity(17);
								addMap(self, a, ditu_.goes[i], ditudd[11]);
							}
						}else if(ditu_.goes[i].type == 11) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[12]);
						}else if(ditu_.goes[i].type == 12) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[13]);
						}else if(ditu_.goes[i].type == 13) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[14]);
						}else if(ditu_.goes[i].type == 14) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[15]);
						}else if(ditu_.goes[i].type == 15) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], ditudd[16]);
						}else if(ditu_.goes[i].type == 16) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], self.getDrawable(R.drawable.cangjingge));
						}else if(ditu_.goes[i].type == 17) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addMap(self, a, ditu_.goes[i], self.getDrawable(R.drawable.chuansongzhen));
						}else if(ditu_.goes[i].type == 18) {
							TextView a=new TextView(self);
							avd.addLayout(a);
							a.setTypeface(ft);
							a.setGravity(17);
							addNpc(self, a, ditu_.goes[i], self.getDrawable(R.drawable.gaoshipai));
						}
					}
				}
			}
		  Saves.setMusic(self, ditu_.music);
		}else {
			// A battle is in progress, so the map is not rebuilt: on the UI thread the screen is
			// resized, battle music resumes, Win runs when bl is set and iswin is not, and a lose
			// dialog opens when sb is set.
			final LinearLayout btf=(LinearLayout) self.findViewById(R.id.ditu);
			self.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Saves.off(self);
						Saves.FimgSize(self, btf, 1, 0.88f, 0, 0.1f);
						Saves.setMusic(self, Saves.Battle.battle.mp3);
						if(Saves.Battle.bl&&!Saves.Battle.iswin) {
							Saves.Battle.Win();
						}
						if(Saves.Battle.sb) {
							new loseDialog().start();
						}
					}
				});
		}
	}
	/**
	 * Converts one $text_code¥ segment: both markers are removed, and the part before the first
	 * underscore is colored by the part after it through Saves.GetColor. Input with no underscore
	 * throws ArrayIndexOutOfBoundsException at dd[1].
	 */
	public static String subString(String str){
		str=str.replace("$","");
		str=str.replace("¥","");
		String[] dd=str.split("_");
		str=Saves.GetColor(dd[0],Saves.tocolor(dd[1]));
		return str;
	}
	/**
	 * Collects each $…¥ segment, swaps it for its colored form from subString and parses the
	 * result as HTML. Example: "ab$x_y¥c" collects "$x_y¥" and replaces it with
	 * Saves.GetColor("x", Saves.tocolor("y")).
	 */
	public static Spanned setString(String str){
		String a="";
		for(int i=0;i<str.length();){
			// Positions from Stringfind are relative to the substring starting at i, so i is added
			// back to index into str; a result of -1 ends the scan.
			if(Saves.Stringfind(str.substring(i),"$")>-1){
				if(i==0){
					a+=str.substring(Saves.Stringfind(str.substring(i),"$"),
									 Saves.Stringfind(str.substring(i),"¥")+1)+"#";
				}else{
					a+=str.substring(Saves.Stringfind(str.substring(i),"$")+i,
									 Saves.Stringfind(str.substring(i),"¥")+i+1)+"#";
				}
				// Advances past the closing ¥ so the next search starts after this segment.
				i+=(Saves.Stringfind(str.substring(i),"¥")+1);
			}else{
				break;
			}
			
		}
		String[] dfg=a.split("#");
		if(dfg[0]!=""){
			for(int i=0;i<dfg.length;i++){
				// String.replace swaps every occurrence of the segment, not only the first.
				str=str.replace(dfg[i],subString(dfg[i]));
			}
		}
		return Html.fromHtml(str);
	}
	/**
	 * Auto-battle handler: on a map without opening hours it gathers the battles behind type 4 and
	 * 5 destinations whose time is 0. It then loads a random one and passes the whole list along;
	 * on timed maps a click does nothing.
	 */
	public static class guaji implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Map[] maps=Saves.<Map[]>getObj(Fun.self, "map", Map[].class);
			roledata r=Saves.<roledata>getSave(null, "role", roledata.class);
			Battle[] battles=Saves.<Battle[]>getObj(Fun.self, "battle", Battle[].class);
			Map.Goes[] goes=maps[r.map].goes;
			if(maps[r.map].time==null){
				ArrayList<Battle> batt=new ArrayList<Battle>();
				for(int i=0;i<goes.length;i++){
					if((goes[i].type==4||goes[i].type==5)&&goes[i].time==0){
						// For these types goes.id indexes the battle array.
						batt.add(battles[goes[i].id]);
					}
				}
				if(batt.size()>0){
					// With 3 candidates, nextInt(3) picks index 0, 1 or 2.
					int ui=new Random().nextInt(batt.size());
					Battle.load(Fun.self, batt.get(ui), null, batt);
				}else{
					new toast(Fun.self, "该地图无法挂机", R.drawable.toast).start();
				}
			}
		}
		
	}
}
