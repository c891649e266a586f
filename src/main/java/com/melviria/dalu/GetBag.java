/*
 * Builds and fills an Android inventory screen. onCreateItem builds a static grid of 1000 slot
 * views once and keeps it in bag. getBagLayout, which runs only while Saves.load is true, builds
 * the screen around that grid: a column of category buttons, a counter row, action buttons and a
 * ScrollView. It loads the saved item table, then oncreate puts the grid into the ScrollView,
 * paints every slot through setDrawable and sets bl so the buttons respond. Each category button
 * sets the mintype/maxtype range and repaints with setDrawable(null); the nested newThread and
 * DThread classes define worker threads that queue slot images and post them to the UI thread.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Each instance holds the active type filter, the highlighted menu index and references to the
 * views it built, while the slot views come from the shared static grid.
 */
public class GetBag {
    /**
     * Shared by every GetBag and created only by onCreateItem, so onCreateItem must run before
     * getBagLayout copies it into grid.
     */
    private static wangge bag;
    /**
     * Loaded in getBagLayout, or 1000 empty entries when nothing is saved; its length is the
     * capacity shown after the slash in the counter.
     */
    private SaveItem[] ItemTable;
    private Drawable itemDrawable;
    /**
     * Inclusive bounds on SaveItem.type for the slots setDrawable shows; the defaults 0..100 match
     * the first category button.
     */
    private int mintype=0,maxtype=100;
    /**
     * Child index in leftMenu of the highlighted category button; setleftLayout uses it to restore
     * the previous button.
     */
    private int type;
    /**
     * Indexed directly by SaveItem.quality in setDrawable, so quality must stay in 0..5 or the
     * lookup throws.
     */
    private Drawable[] qualityDrawables;
    /**
     * Stays false until oncreate finishes; until then every category click only shows a loading
     * toast.
     */
    private boolean bl=false;
    private MainActivity activity;
    private TextView countText;
    private wangge grid;
    private Item[] itemList;
    private LinearLayout leftMenu;
    private ScrollView scroll;
    /**
     * Only loads drawables; no views exist until getBagLayout runs.
     */
    GetBag(MainActivity a) {
        activity=a;
        qualityDrawables = new Drawable[]{
        	Fun.self.getDrawable(R.drawable.putong),
			Fun.self.getDrawable(R.drawable.xiyou),
			Fun.self.getDrawable(R.drawable.hanjian),
			Fun.self.getDrawable(R.drawable.shishi),
			Fun.self.getDrawable(R.drawable.chuanshuo),
			Fun.self.getDrawable(R.drawable.shenhua)
        };
        itemDrawable = Fun.self.getDrawable(R.drawable.item);
    }

    /**
     * Returns the static slot grid, which is null until onCreateItem has run.
     */
    public  static wangge getWg(){
        return bag;
    }

    /**
     * Each slot is a FrameLayout whose children must stay in this order, because setDrawable reads
     * them by index: 0 is the quality frame holding the icon frame, 1 the caption, 2 the upgrade
     * text, 3 the count. On a 1000 px wide screen a slot is 120 px, the quality frame 108 px with
     * 6 px margins (108+12=120), and the icon 80 px with 14 px margins (80+28=108).
     */
    public static void onCreateItem(){
        Drawable itemDrawable =Fun.self.getDrawable(R.drawable.item);
        // Unlike the other sizes, the gap between slots scales with screen height.
        int space = (int)(Saves.getheight(Fun.self)*0.005f);
        int singletime = (int)(Saves.getwidth(Fun.self)*0.12f);
        int itemsize = (int)(Saves.getwidth(Fun.self)*0.108f);
        int topmar = (int)(Saves.getwidth(Fun.self)*0.006f);
        int captionsize = (int)(Saves.getwidth(Fun.self)*0.03f);
        int captionm = (int)(Saves.getwidth(Fun.self)*0.06f);
		int countsize = (int)(Saves.getwidth(Fun.self)*0.08f);
        int captionstop=(int)(Saves.getwidth(Fun.self)*0.094f);
		int countm=(int)(Saves.getwidth(Fun.self)*0.1f);
        int countmleft=(int)(Saves.getwidth(Fun.self)*0.01f);
        int c=(int)(Saves.getwidth(Fun.self)*0.014f);
        bag=new wangge(5);
        for(int i=0;i<1000;i++){
            FrameLayout items=new FrameLayout(Fun.self);
            FrameLayout item=new FrameLayout(Fun.self);
            TextView caption=new TextView(Fun.self);
            TextView captions=new TextView(Fun.self);
            TextView itemcount=new TextView(Fun.self);
            FrameLayout item1=new FrameLayout(Fun.self);
            items.setBackground(itemDrawable);
            items.addView(item);
            // The parent FrameLayout sets default params on the child in addView, so they can be
            // read and cast here; reading them before addView would give null.
            FrameLayout.LayoutParams mp=(FrameLayout.LayoutParams) item.getLayoutParams();
            mp.height=itemsize;
            mp.width=itemsize;
            mp.setMargins(topmar,topmar,topmar,topmar);
            item.setLayoutParams(mp);
			
 			items.addView(caption);
     		// 17 is Gravity.CENTER, centring text both ways.
     		caption.setGravity(17);
            caption.setTypeface(Fun.self.face);
            caption.setTextSize(8);
            FrameLayout.LayoutParams le=(FrameLayout.LayoutParams) caption.getLayoutParams();
            le.height=captionsize;
			le.width=singletime;
            le.topMargin=topmar;
            caption.setLayoutParams(le);
			
			// Child index 2 shows the "+n" upgrade level that setDrawable writes.
			captions.setGravity(17);
	        captions.setTypeface(Fun.self.qiang);
	        captions.setTextSize(8);
            captions.setTextColor(0xff7c403c);
	        items.addView(captions);
	 		FrameLayout.LayoutParams layoutParams0=(FrameLayout.LayoutParams) captions.getLayoutParams();
	        layoutParams0.height=captionsize;
			layoutParams0.width=captionm;
			// The left margin equals the width, so on a 1000 px screen this text fills 60..120 px,
			// the right half of the slot, starting 94 px down.
			layoutParams0.leftMargin=captionm;
	        layoutParams0.topMargin=captionstop;
	        captions.setLayoutParams(layoutParams0);
			
			itemcount.setTypeface(Fun.self.face);
            itemcount.setTextSize(8);
       		items.addView(itemcount);
			FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) itemcount.getLayoutParams();
            layoutParams.height=countsize;
			layoutParams.width=countm;
			layoutParams.leftMargin=countmleft;
			layoutParams.topMargin=captionstop;
            itemcount.setLayoutParams(layoutParams);
			
	      	item.addView(item1);
            FrameLayout.LayoutParams mp1=(FrameLayout.LayoutParams) item1.getLayoutParams();
            mp1.height=countsize;
            mp1.width=countsize;
            mp1.setMargins(c, c, c, c);
            item1.setLayoutParams(mp1);
            // The cast to GridLayout.LayoutParams needs addLayout to have attached items to a
            // GridLayout parent before this line.
            bag.addLayout(items);
            GridLayout.LayoutParams mpqq=(GridLayout.LayoutParams) items.getLayoutParams();
            mpqq.height=singletime;
            mpqq.width=singletime;
            mpqq.setMargins(space,space,space,space);
            items.setLayoutParams(mpqq);
        }
    }

    /**
     * Menu entries are FrameLayouts that wrap a Button at child 0, as btv builds them. The
     * previous button is reset to itbtn and white only when the index changes, so clicking the
     * active button again keeps its itbtnj and yellow highlight.
     */
    private void setleftLayout(int index){
        if(type!=index){
            FrameLayout llf=(FrameLayout) leftMenu.getChildAt(type);
        	llf.getChildAt(0).setBackgroundResource(R.drawable.itbtn);
            ((Button)((FrameLayout) leftMenu.getChildAt(type)).getChildAt(0)).setTextColor(0xffffffff);
        }
        FrameLayout llc=(FrameLayout) leftMenu.getChildAt(index);
		llc.getChildAt(0).setBackgroundResource(R.drawable.itbtnj);
        ((Button)((FrameLayout) leftMenu.getChildAt(index)).getChildAt(0)).setTextColor(0xfffff170);
        type=index;
    }

    /**
     * Filtered entries are packed into slots from 0 upward, so the visible slots hold no gaps; all
     * remaining slots are then cleared.
     */
    public void setDrawable(SaveItem[] ItemTables){
        int j=0;
        // index of the last filled slot, used for the occupied count
        int last=0;
        // Category clicks pass null, which makes every filter change reload the table from save
        // data rather than reuse the ItemTable field.
        if(ItemTables==null){
            ItemTables=(SaveItem[])Saves.getSave(null, "item",
					SaveItem[].class);
        }
        // The scan stops at the first null, so entries after a gap are never shown or counted.
        for(int i=0;i<ItemTables.length&&ItemTables[i]!=null;i++){
            if(ItemTables[i].type>=mintype&&ItemTables[i].type<=maxtype){
                // grid.ViewList must hold at least as many views as the table has entries; the
                // 1000 from onCreateItem match a 1000-entry table.
                FrameLayout layout=(FrameLayout) grid.ViewList.get(j);
                FrameLayout item=(FrameLayout) layout.getChildAt(0);
                FrameLayout item1=(FrameLayout) item.getChildAt(0);
                TextView caption=(TextView)layout.getChildAt(1);
                TextView itemcount=(TextView)layout.getChildAt(3);
                item.setBackground(qualityDrawables[ItemTables[i].quality]);
                item1.setBackgroundResource(Fun.self.img(ItemTables[i].image));
                // The touch area matches the icon size of 0.08 of screen width used in
                // onCreateItem.
                item1.setOnTouchListener(
						new onItemTouch(Fun.self,(int)(Saves.getwidth(Fun.self)*0.08f),(int)(Saves.getwidth(Fun.self)*0.08f)));
                item1.setOnClickListener(new onBagclick(Fun.self,ItemTables[i], -1, true,self()));
                caption.setText(ItemTables[i].key);
                itemcount.setText(""+ItemTables[i].number);
                TextView uptext=(TextView)layout.getChildAt(2);
                // Only positive levels are shown; zero or negative clears text left over from an
                // earlier filter.
                if(ItemTables[i].up>0){
                 	uptext.setText("+"+ItemTables[i].up);
                }else{
                    uptext.setText(null);
                }
                j++;
            }
            // last moves for every scanned entry, whether or not it matches the filter, so the
            // counter shows the total in use: with seven filled entries and three shown, it reads
            // 7.
            last=i;
        }
        // The used count is wrapped by Saves.GetColor with #FF0000 and rendered through
        // Html.fromHtml; the capacity comes from the ItemTable field, not the argument.
        countText.setText(Html.fromHtml(Saves.GetColor(""+(last+1), "#FF0000")+"/"+ItemTable.length+"格"));
        // Listeners are removed as well, so slots emptied by a narrower filter cannot be tapped.
        for(;j<ItemTables.length;j++){
            FrameLayout layout=(FrameLayout) grid.ViewList.get(j);
            FrameLayout item=(FrameLayout) layout.getChildAt(0);
            FrameLayout item1=(FrameLayout) item.getChildAt(0);
            item1.setOnTouchListener(null);
            item1.setOnClickListener(null);
            TextView caption=(TextView)layout.getChildAt(1);
            TextView itemcount=(TextView)layout.getChildAt(3);
            item.setBackground(null);
            item1.setBackground(null);
            caption.setText(null);
            itemcount.setText(null);
            TextView uptext=(TextView)layout.getChildAt(2);
            uptext.setText(null);
        }
    }

	/**
	 * Saves.load is cleared at once and set again only at the end of oncreate, so a second call
	 * during the build does nothing.
	 */
	public void getBagLayout(){
        if(Saves.load){
            Saves.load=false;
            LinearLayout layout=(LinearLayout)activity.findViewById(R.id.beibao);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.removeAllViews();
        	layout.addView(leftMenu=new LinearLayout(activity));
            leftMenu.setOrientation(LinearLayout.VERTICAL);
            scroll=new ScrollView(activity);
            scroll.setVerticalScrollBarEnabled(false);
            // If onCreateItem has not run, grid is null here and oncreate fails on it.
            grid=bag;
            LinearLayout vr=new LinearLayout(activity);
            LinearLayout vm=new LinearLayout(activity);
            vm.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout f=new FrameLayout(activity);
            final TextView title=new TextView(activity);
            vm.addView(f);
            vm.addView(title);
            title.setTypeface(activity.face);
            title.setTextColor(0xffffffff);
            title.setPadding(0, 0, (int)(activity.getwidth()*0.036f), 0);
            title.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) f.getLayoutParams();
            lp.height=(int)(getwidth()*0.36f);
            lp.width=(int)(getwidth()*0.36f);
            lp.leftMargin=(int)(getwidth()*0.05f);
            // The negative top margin raises the rotating frame above the row so only part of it
            // shows.
            lp.topMargin=(int)(getwidth()*-0.2f);
            f.setLayoutParams(lp);
            // f is not laid out yet, so getX and getY return 0 and the pivot is (0.18w, 0.18w),
            // the centre of the 0.36w square: 180,180 on a 1000 px screen.
            RotateAnimation r=new RotateAnimation(0f,360f,f.getX()+getwidth()*0.18f,f.getY()+getwidth()*0.18f);
            r.setDuration(2000);
            r.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 is RotateAnimation.INFINITE; with linear timing the frame turns
            // once every 2 s.
            r.setRepeatCount(-1);
            f.startAnimation(r);
            LinearLayout.LayoutParams lp1=(LinearLayout.LayoutParams) title.getLayoutParams();
            lp1.height=(int)(getheight()*0.032f);
            lp1.width=(int)(getwidth()*0.32f);
            lp1.leftMargin=(int)(getwidth()*0.01f);
            lp1.topMargin=(int)(getheight()*0.04f);
            title.setLayoutParams(lp1); 
            Saves.setback(title,R.drawable.qbb);
            vr.setOrientation(LinearLayout.VERTICAL);
            vr.addView(vm);
            vr.addView(scroll);
            Saves.setLinearLayoutSize(activity, scroll, 0.72f, 0.71f, 0f, 0.01f);
            layout.addView(vr);
            LinearLayout.LayoutParams leftparams=(LinearLayout.LayoutParams) leftMenu.getLayoutParams();
            leftparams.height=(int)(getheight()*.8f);
            leftparams.width=(int)(getwidth()*.25f);
            leftparams.topMargin=(int)(getheight()*.01f);
            leftMenu.setLayoutParams(leftparams);
            // The nine category buttons become leftMenu children 0..8, matching the indices passed
            // to setleftLayout and the reset loop below. Their inclusive type ranges are 0-100,
            // 0-20, 21-22, 23-24, 50-54, 25, 26, 27 and 28-32, so types 33-49 and 55-100 show up
            // only under this first button.
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "全部").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                    // Clicks before oncreate has painted the grid are turned away with a toast.
                    if(bl){
                    	title.setText("全部");
						Fun.playSound(activity, R.raw.an);
						setleftLayout(0);
                        mintype=0;
                        maxtype=100;
                        setDrawable(null);
						
					}else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "装备").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bl){
                    	title.setText("装备");
						Fun.playSound(activity, R.raw.an);
						setleftLayout(1);
                        mintype=0;
                        maxtype=20;
                        setDrawable(null);
					}else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "技能").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bl){
                    	title.setText("技能");
						Fun.playSound(activity, R.raw.an);
						setleftLayout(2);
                        mintype=21;
                        maxtype=22;
                        setDrawable(null); 
                    }else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "丹药").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bl){
                    	title.setText("丹药");
						
						Fun.playSound(activity, R.raw.an);
						setleftLayout(3);
                        mintype=23;
                        maxtype=24;
                        setDrawable(null);
						
					}else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "宠物").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bl){
                    	title.setText("宠物");
						Fun.playSound(activity, R.raw.an);
                        setleftLayout(4);
                        mintype=50;
                        maxtype=54;
                        setDrawable(null);
                    }else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "丹材").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bl){
                    	title.setText("丹材");
						Fun.playSound(activity, R.raw.an);
                        setleftLayout(5);
                        mintype=25;
                        maxtype=25;
                        setDrawable(null);
 
                    }else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "器材").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bl){
                    	title.setText("器材");
						Fun.playSound(activity, R.raw.an);
                        setleftLayout(6);
                        mintype=26;
                        maxtype=26;
                        setDrawable(null);
					}else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "图纸").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bl){
                    	title.setText("图纸");
						Fun.playSound(activity, R.raw.an);
                        setleftLayout(7);
                        mintype=27;
                        maxtype=27;
                        setDrawable(null);					
					}else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            btv(leftMenu, (int)(getheight()*.055f), (int)(getwidth()*.22f),R.drawable.itbtn, (int)(getheight()*.01f), "其他").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bl){
                    	title.setText("其他");
						Fun.playSound(activity, R.raw.an);
                        setleftLayout(8);
                        mintype=28;
                        maxtype=32;
                        setDrawable(null);
					}else{
                        new toast(activity,"背包加载中",R.drawable.toast).start();
                    }
                }
            });
            // This counter row becomes leftMenu child 9, after the nine buttons, so it is outside
            // the range the reset loop walks.
            LinearLayout jia=new LinearLayout(activity.getApplicationContext());
            countText=new TextView(activity.getApplicationContext());
            FrameLayout fy=new FrameLayout(activity);
            fy.addView(countText);
            jia.addView(fy);
            LinearLayout.LayoutParams tex0=(LinearLayout.LayoutParams) fy.getLayoutParams();
            tex0.height=(int)(getheight()*.03f);
            tex0.width=(int)(getwidth()*.15f);
            fy.setLayoutParams(tex0);            
            FrameLayout.LayoutParams tex=(FrameLayout.LayoutParams) countText.getLayoutParams();
            tex.height=(int)(getheight()*.03f);
            tex.width=getwidth()/7;
            countText.setLayoutParams(tex);
            countText.setGravity(Gravity.CENTER);
            countText.setTextColor(0xff621c2b);
            countText.setTypeface(activity.face);
            countText.setTextSize(10);
            // btn adds the icon button beside the counter; no click listener is attached to it
            // here.
            btn(jia, (int)(getheight()*.03), (int)(getheight()*.03), R.drawable.jia, 0);
            leftMenu.addView(jia);
            LinearLayout.LayoutParams leftparm=(LinearLayout.LayoutParams) jia.getLayoutParams();
            leftparm.height=(int)(getheight()*.03f);
            leftparm.width=getwidth()/4;
            leftparm.topMargin=(int)(getheight()*0.02f);
            jia.setLayoutParams(leftparm);
            // The three action frames share the press effect from Battle.buttontouch; the first
            // two get click handlers that receive this GetBag.
            FrameLayout kuaisuchushou=new FrameLayout(activity);
            leftMenu.addView(kuaisuchushou);
            Saves.setLinearLayoutSize(activity, kuaisuchushou, 0.2f, 0.028f, 0f, 0.03f);
            kuaisuchushou.setBackgroundResource(R.drawable.kuaisuchushou);
            kuaisuchushou.setOnTouchListener(new Battle.buttontouch(activity));
            kuaisuchushou.setOnClickListener(new yijianchushou(this));
            FrameLayout zhenglibeibao=new FrameLayout(activity);
            leftMenu.addView(zhenglibeibao);
            Saves.setLinearLayoutSize(activity, zhenglibeibao, 0.2f, 0.028f, 0f, 0.006f);
            zhenglibeibao.setBackgroundResource(R.drawable.zhenglibeibao);
            zhenglibeibao.setOnTouchListener(new Battle.buttontouch(Fun.self));
            zhenglibeibao.setOnClickListener(new sortItem(this));
            FrameLayout kuochongbeibao=new FrameLayout(activity);
            leftMenu.addView(kuochongbeibao);
            Saves.setLinearLayoutSize(activity, kuochongbeibao, 0.2f, 0.028f, 0f, 0.006f);
            kuochongbeibao.setBackgroundResource(R.drawable.kuochongbeibao);
            itemList = (Item[]) Saves.getObj(activity, "item", Item[].class);
			ItemTable = (SaveItem[]) Saves.getSave(activity,"item",
					SaveItem[].class);
            // A missing save gives 1000 empty entries, one per slot built by onCreateItem.
            if (ItemTable == null) {
				ItemTable = new SaveItem[1000];
			}
			// The table goes through Saves.rollBag and is written back under the same "item" key
			// before the grid is painted.
			Saves.rollBag(ItemTable);
            Saves.xie(ItemTable, "item");
            layout.setBackgroundResource(R.drawable.image_4);
            Drawable a = activity.getResources().getDrawable(R.drawable.itbtn);
            // All nine category buttons get the normal look first; because type is still 0,
            // setleftLayout(0) below skips its reset step and only highlights.
            for(int i=0;i<9;i++){
                FrameLayout ll=(FrameLayout) leftMenu.getChildAt(i);
				ll.getChildAt(0).setBackground(a);
                ((Button)((FrameLayout) leftMenu.getChildAt(i)).getChildAt(0)).setTextColor(0xffffffff);
            }
            Saves.setback(fy,R.drawable.image_3);
            title.setText("全部");
            Saves.setback(f,R.drawable.mfzfen);
            Saves.setMusic(activity,"mus2.mp3");
            setleftLayout(0);
            // This must come last in the build, since oncreate is what sets Saves.load and bl back
            // to true.
            oncreate();
            Saves.off(activity);
            Saves.FimgSize(activity, layout, 1f, 0.87f, 0f, 0.1f);
        }
    }

    /**
     * Wraps a Button in a same-size FrameLayout so the top margin applies to the wrapper; the
     * Button is returned so the caller can attach a click listener.
     */
    public Button btn(LinearLayout linearLayout,int height,int width,int background,int topMargin){
        Button button=new Button(activity.getApplicationContext());
        FrameLayout frameLayout=new FrameLayout(activity.getApplicationContext());
        button.setBackgroundDrawable(activity.getResources().getDrawable(background));
		frameLayout.addView(button);
		linearLayout.addView(frameLayout);
        FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) button.getLayoutParams();
        lp.height=height;
        lp.width=width;
        button.setLayoutParams(lp);
        LinearLayout.LayoutParams lpl=(LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        lpl.height=height;
        lpl.width=width;
        lpl.topMargin=topMargin;
        frameLayout.setLayoutParams(lpl);
        button.setOnTouchListener(new onItemTouch(activity,width,height));
        return button;
    }
    
    /**
     * Full display height in pixels; every size in this layout is a fraction of this or of
     * getwidth.
     */
    public int getheight(){       
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }
    
    public int getwidth(){
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }
    
    /**
     * Builds each category entry as a FrameLayout wrapping a Button at child 0, the structure
     * setleftLayout and the reset loop rely on.
     */
    public Button btv(LinearLayout linearLayout,int height,int width,int background,int topMargin,String text){
        Button button= new Button(activity);
        FrameLayout frameLayout=new FrameLayout(activity); 
        frameLayout.addView(button);
		linearLayout.addView(frameLayout); 
        FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) button.getLayoutParams();
        lp.height=height;
        lp.width=width;
        button.setLayoutParams(lp);
        LinearLayout.LayoutParams lpl=(LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        lpl.height=height;
        lpl.width=width;
        lpl.topMargin=topMargin;
        frameLayout.setLayoutParams(lpl);
        button.setText(text);
        button.setTextColor(0xffffffff);
        button.setTextSize(16);
        button.setTypeface(activity.face);
        button.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        button.setOnTouchListener(new touchleft(activity,width,height));
        return button;
    }
    
    /**
     * The static grid outlives each GetBag, and a view that still has a parent cannot be added
     * again, so it is first taken out of the ScrollView that last held it.
     */
    public void oncreate(){ 
        if(grid.getParent()!=null){
            ((ScrollView)grid.getParent()).removeAllViews();
        }
        scroll.addView(grid);
        // ScrollView extends FrameLayout, so the params set during addView are
        // FrameLayout.LayoutParams.
        FrameLayout.MarginLayoutParams lp=(FrameLayout.LayoutParams) grid.getLayoutParams();
        lp.leftMargin=(int)(getwidth()*.02f);
        grid.setLayoutParams(lp);
        // This paints from the table loaded in getBagLayout; only later category clicks reload
        // from save data.
        setDrawable(ItemTable);
        Saves.load=true;
        bl=true;
    }

	/**
	 * Gives each slot's onBagclick a reference to this GetBag.
	 */
	private GetBag self() {
        return this;
    }

    /**
     * run only posts an empty Runnable to the UI thread, so the views passed in are left as they
     * are; the newThread workers call it once per slot and set isfinish when they run out of
     * indices.
     */
    private class mThread{
        boolean bool=true,isfinish=false;

        public void run(FrameLayout layout,FrameLayout item,TextView caption,
                        TextView captions,TextView itemcount,FrameLayout item1,final int id){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    /**
     * Six workers share nextIndex and each claims slot indices through the synchronized addnum.
     * For every non-null entry a worker queues the entry's image for its icon frame on dts.
     */
    private class newThread{
        int nextIndex,num;
        mThread mtd;
        DThread dts;
        Thread th[];
        boolean isfinish=false;
        public synchronized int addnum(){
            return nextIndex++;
        }


        newThread(mThread d,DThread dt){
            dts=dt;
            mtd=d;
            th=new Thread[6];
            for(int i=0;i<th.length;i++){
            th[i]=new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any exception, including an interrupt during sleep, ends the worker without
                    // a message.
                    try{
                         // The loop test reads nextIndex without locking, so two workers can both
                         // pass it when nextIndex is 999 of 1000; one then claims 999 and the
                         // other 1000, which the check below skips.
                         while(nextIndex<ItemTable.length){
                            // The 10 ms pause before each claim spaces out the view creation
                            // across the six workers.
                            Thread.sleep(10);
                            FrameLayout layout=new FrameLayout(Fun.self);
                            FrameLayout items=new FrameLayout(Fun.self);
                            TextView caption=new TextView(Fun.self);
                            TextView captions=new TextView(Fun.self);
                            TextView itemcount=new TextView(Fun.self);
                            FrameLayout item1=new FrameLayout(Fun.self);
                            int i=addnum();
                            if(i>=ItemTable.length){
                                 continue;
                            }
                           
                            mtd.run(layout,items,caption,captions,itemcount,item1,i);

                            // Empty entries are skipped after mtd.run, so only filled entries get
                            // an image task.
                            if(ItemTable[i]==null){
                                continue;
                            }
                           
                            num=nextIndex;
                            dts.addTask(item1,activity.img(ItemTable[i].image));
                           
                        }

                        // Every worker that leaves the loop runs this, marking mtd finished and
                        // stopping the DThread loaders.
                        if(!isfinish){
                           
                            mtd.isfinish=true;
                            dts.finish();
                           
                        }

                      
                    }catch(Exception e){
                       
                    }
                }
            });
            th[i].start();
        }

    }
    }

    /**
     * Starts four loader threads in its constructor; addTask spreads frames across them, finish
     * stops them, and isfinish reports true only once all four have set their bod flag on exit.
     */
    private class DThread{

        mThread[] td;
        boolean bod[]=new boolean[4];
        int idx;

        DThread(){
            td=new mThread[4];
            for(int i=0;i<td.length;i++){
                td[i]=new mThread(i);
                td[i].start();
            }
        }

        public void finish(){
            for(int i=0;i<td.length;i++){
                td[i].bool=false;
            }
        }

        public boolean isfinish(){
            for(int i=0;i<bod.length;i++){
                if(bod[i]==false){
                    return false;
                }

            }
            return true;
        }

        /**
         * Calls go to loaders 0,1,2,3; the fifth resets idx to 0 without advancing it, so loader 0
         * also takes the sixth, giving the cycle 0,1,2,3,0,0,1,2,3,0,...
         */
        public synchronized void addTask(FrameLayout fb,int db){
            if(idx>=td.length){
                td[idx=0].add(fb,db);
            }else{
                td[idx++].add(fb,db);
            }
        }

        /**
         * Each loader holds its own queue of frame and resource pairs, appended through the
         * synchronized add.
         */
        private class mThread extends Thread{
            ArrayList<Frb> fb=new ArrayList<Frb>();
            int index;
            boolean bool=true;
            mThread(int i){
                index=i;
            }

            public synchronized void add(FrameLayout f,int db){
                fb.add(new Frb(f,db));
            }

            @Override
            public void run() {
                try{
                    int i=0;
                    // The 30 ms start delay gives addTask time to queue work before the first
                    // scan.
                    Thread.sleep(30);
                    // The loop keeps polling without waiting; i persists across passes, so each
                    // queued entry is handled once, and entries still queued when bool turns false
                    // are never handled.
                    while(bool){

                        for(;i<fb.size()&&fb.get(i)!=null;i++){
                                // The drawable is loaded on this thread, and only setBackground is
                                // posted, because views must be changed on the UI thread.
                                final Drawable db=activity.getDrawable(fb.get(i).db);
                                final FrameLayout fbi=fb.get(i).fb;
                           
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fbi.setBackground(db);
                                }
                            });

                        }
                    }
                   
                }catch(Exception e){
                  
                }
                // Runs whether the loop ended normally or through an exception, so isfinish can
                // turn true in either case.
                bod[index]=true;
            }

            /**
             * Pairs a target frame with the drawable resource id to set as its background.
             */
            private class Frb{
                 int db;
                 FrameLayout fb;
                Frb(FrameLayout f,int d){
                    db=d;
                    fb=f;
                }
            }
        }

    }


}
