/*
 * Opens a bag dialog that lists, five slots per row, the saved items whose type lies within [min,
 * max], that have data and that have a positive count. The scan of sitem stops at the first null
 * entry, so only the filled prefix of the array is shown. Tapping a slot highlights it and
 * rebuilds the panel below the list with the item's name, its first positive attribute, a quantity
 * picker, and cancel and confirm buttons. The first match is selected automatically. Each
 * selection leaves the item in svt and the count label in tx for the confirm listener.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

class useBag implements View.OnClickListener {
    MainActivity self;
    /**
     * min and max form an inclusive range of item types; both ends are kept.
     */
    int min;
    int max;
    SaveItem[] sitem;
    Dialog dialog;
    /**
     * The slot frame that is currently highlighted. It is null until the first item is selected.
     */
    FrameLayout fm = null;
    /**
     * The label that shows the chosen count. It is replaced with a new view each time an item is
     * selected.
     */
    public TextView tx;
    /**
     * Attached to each confirm button when bagend builds it. It must therefore be assigned before
     * onClick runs, because onClick selects the first item at once, and that confirm button
     * captures vis at that moment.
     */
    View.OnClickListener vis;
    /**
     * The currently selected item. getText reads it, so bagend assigns it before it calls getText.
     */
    SaveItem svt;
    useBag(MainActivity self,int min,int max,SaveItem[] sitem){
        this.self=self;
        this.min=min;
        this.max=max;
        this.sitem=sitem;
    }
    /**
     * Finds the first index whose data value is positive and labels it from d1 for type 25, or
     * from d2 for any other type. Data {0,0,5,…} with type 25 returns d1[2]+"+5". If no value is
     * positive, index 0 is used. Each label set covers indices 0 to 7 only.
     */
    public String getText(){
        String d1[] = new String[]{"血", "气", "温", "寒", "苦", "甜", "补", "毒"};
        String d2[] = new String[]{"硬", "韧", "攻", "防", "顿", "巧", "锋", "灵"};
        // first attribute with a positive value
        int number = 0;
        for (int i = 0; i < svt.data.length; i++) {
            if (svt.data[i] > 0) {
                number = i;
                break;
            }
        }
        if (svt.type == 25) {
            return d1[number]+"+"+svt.data[number];
        } else {
            return d2[number]+"+"+svt.data[number];
        }
    }

    @Override
    public void onClick(View p1) {
        // Ignores a click that comes within 1000 ms of the time stored in the shared static
        // Saves.time. It then stores the current time, which throttles repeated opening.
        if(Saves.time+1000<System.currentTimeMillis()){
            Saves.time=System.currentTimeMillis();
            // A pre-scan decides whether to build the dialog at all. If no entry matches before
            // the first null, only the empty-bag toast is shown.
            boolean c=false;
            for(int i=0;i<sitem.length;i++){
                if(sitem[i]==null){
                    c=false;
                    break;
                }
                if(sitem[i].type>=min && sitem[i].type<=max && sitem[i].data!=null && sitem[i].number>0){
                    c=true;
                    break;
                }
            }
            if(c){
                // The dialog is shown first and then resized. Both width and height derive from
                // self.getwidth(), at 0.75 and 0.65 of it.
                this.dialog = new AlertDialog.Builder(self).show(); 
                WindowManager.LayoutParams lap = dialog.getWindow().getAttributes();
                lap.width = (int)(self.getwidth() * 0.75f); 
                lap.height = (int)(self.getwidth() * 0.65f);
                dialog.getWindow().setAttributes(lap); 
                LinearLayout roow=new LinearLayout(self);
                roow.setOrientation(LinearLayout.VERTICAL);
                roow.setBackgroundResource(R.drawable.baoguoback);
                dialog.setContentView(roow);
                TextView bt=new TextView(self);
                roow.addView(bt);
                Saves.setTextViewSize(self,bt,0.4f,0.03f,0.02f,0.005f);
                bt.setTypeface(self.face);
                bt.setTextSize(18);
                bt.setTextColor(Color.WHITE);
                bt.setText("物品包裹");
                // res is the slot index within the current row. It starts at -1 so that the first
                // match lands in slot 0.
                int res=-1;
                Drawable tu=self.getDrawable(R.drawable.item);
                ScrollView sv1=new ScrollView(self);
                roow.addView(sv1);
                Saves.setLw(self,sv1,0.68f,0.25f,0.012f,0.04f);
                LinearLayout row=new LinearLayout(self);
                sv1.addView(row);
                row.setOrientation(LinearLayout.VERTICAL);
                // kvv is the row being filled; a new one replaces it every five slots.
                LinearLayout kvv=new LinearLayout(self);
                row.addView(kvv);
                // hv is the detail panel below the list. Every petbagcl receives it and clears and
                // rebuilds it on selection.
                LinearLayout hv=new LinearLayout(self);
                hv.setOrientation(LinearLayout.VERTICAL);
                roow.addView(hv);
                Saves.setLw(self,hv,0.72f,0.28f,0.03f,0.008f);
                boolean ss=false;
                for(int i=0;i<sitem.length;i++){
                    if(sitem[i]==null){
                        ss=false;
                        break;
                    }
                    // Like the check above, this filter requires a positive count.
                    if(sitem[i].type>=min && sitem[i].type<=max&& sitem[i].data!=null&& sitem[i].number>0){
                        // five slots per row
                        res++;
                        // The sixth match makes res 5, which resets res to 0 and starts a new row.
                        // This yields slots 0 to 4 per row.
                        if(res==5){
                            res=0;
                            kvv=new LinearLayout(self);
                            row.addView(kvv);
                        }
                        // Child order in the slot frame matters: fl0 is index 0, the button 1 and
                        // the count text 2. The highlight added on selection becomes index 3,
                        // which is the index petbagcl.onClick removes.
                        FrameLayout fl=new FrameLayout(self);
                        kvv.addView(fl);
                        Saves.setLw(self,fl,0.12f,0.12f,0.012f,0.005f);
                        fl.setBackground(tu);
                        FrameLayout fl0=new FrameLayout(self);
                        fl.addView(fl0);
                        Saves.setFraw(self,fl0,0.11f,0.11f,0.005f,0.005f);
                        // The item's quality indexes self.itp to choose the frame background.
                        fl0.setBackground(self.itp[sitem[i].quality]);
                        final ImageButton cb=new ImageButton(self);
                        fl.addView(cb);
                        Saves.setFraw(self,cb,0.09f,0.09f,0.015f,0.015f);
                        cb.setBackgroundResource(
                                self.img(sitem[i].image));
                        // Each button gets its own listener bound to its item, so a tap rebuilds
                        // hv for that item.
                        final petbagcl pbc=new petbagcl(hv,sitem[i]);
                        cb.setOnClickListener(pbc);
                        StrokeTextView st=new StrokeTextView(self,8,3);
                        fl.addView(st);
                        Saves.setFraw(self,st,0.1f,0.04f,0.01f,0.075f);
                        st.setTypeface(self.face);
                        st.setTextSize(8);
                        st.setGravity(Gravity.RIGHT);
                        st.setText(sitem[i].number+"");
                        // The first listed item is selected programmatically, so the detail panel
                        // is filled as soon as the dialog opens.
                        if(!ss){
                            pbc.onClick(cb);
                            ss=true;
                        }
                    }
                }
            }else{
                new toast(self, "包裹为空", R.drawable.toast).start();
            }
        }
    }
    /**
     * Selection handler for one slot. It moves the highlight to the tapped slot and rebuilds panel
     * k for item s.
     */
    class  petbagcl implements View.OnClickListener{
        private LinearLayout k;
        private SaveItem s;
        petbagcl(LinearLayout sz,SaveItem pt){
            this.k=sz;
            this.s=pt;
        }
        /**
         * Clears k and builds the detail view from top to bottom. svt is set first because
         * getText, which fills the attribute line, reads it.
         */
        public void bagend() {
            svt=s;
            k.removeAllViews();
            StrokeTextView zs=new StrokeTextView(self,16,9);
            k.addView(zs);
            zs.setTypeface(self.face);
            // The name's colour comes from Saves.Color, indexed by the item's quality.
            zs.setTextColor(Saves.Color[s.quality]);
            zs.setoutTextColor(0xff95544F);
            zs.setText(s.key);
            zs.setTextSize(16);
            Saves.setLw(self,zs,0.5f,0.05f,0,0);
            StrokeTextView st=new StrokeTextView(self,13,8);
            k.addView(st);
            st.setTextColor(Color.WHITE);
            st.setoutTextColor(0xff95544F);
            st.setTypeface(self.face);
            st.setText(getText());
            st.setTextSize(13);
            Saves.setLw(self,st,0.69f,0.093f,0,0);
            ImageButton cb;
            LinearLayout dtv=new LinearLayout(self);
            k.addView(dtv);
            TextView pd=new TextView(self);
            dtv.addView(pd);
            pd.setTypeface(self.face);
            pd.setTextColor(Color.WHITE);
            pd.setText("数量");
            Saves.setLw(self,pd,0.092f,0.05f,0,0);
            cb=new ImageButton(self);
            dtv.addView(cb);
            Saves.setLw(self,cb,0.045f,0.045f,0,0.002f);
            cb.setBackgroundResource(R.drawable.huangjia);
            cb.setOnTouchListener(new Battle.buttontouch(self));
            TextView tv=new TextView(self);
            dtv.addView(tv);
            Saves.setLw(self,tv,0.114f,0.05f,0,0);
            tv.setTypeface(self.face);
            tv.setGravity(Gravity.CENTER);
            tv.setText("1");
            // tx now points at this panel's count label, so the seek bar and the confirm listener
            // see the current one.
            tx=tv;
            cb=new ImageButton(self);
            dtv.addView(cb);
            cb.setOnTouchListener(new Battle.buttontouch(self));
            Saves.setLw(self,cb,0.045f,0.045f,0,0.002f);
            cb.setBackgroundResource(R.drawable.huangjian);
            SeekBar cz=new SeekBar(self);
            dtv.addView(cz);
            ShapeDrawable background=new ShapeDrawable(); 
            background.getPaint().setColor(0xff95544F); 

            ShapeDrawable progress=new ShapeDrawable(); 
            progress.setPadding(5, 5, 5, 5); 
            progress.getPaint().setColor(Color.YELLOW); 

            ShapeDrawable secondaryProgress = new ShapeDrawable();    
            secondaryProgress.getPaint().setColor(0xff95544F);    

            // The casts rely on the bar's default progress drawable being a LayerDrawable. Layer 2
            // must be a ScaleDrawable; layers 0 and 1 are replaced outright.
            LayerDrawable layer=(LayerDrawable) cz.getProgressDrawable(); 
            layer.setDrawable(0, background); 
            layer.setDrawable(1, progress); 
            ((ScaleDrawable)layer.getDrawable(2)).setDrawable(secondaryProgress); 

            cz.setThumb(self.getDrawable(R.drawable.tuodian));
            // Starts the bar at about one item's share. With 4 in the stack, progress is 25, and
            // 4*25/100 gives 1.
            cz.setProgress(100/s.number);
            cz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

					@Override
					public void onProgressChanged(SeekBar p1, int p2, boolean p3)
					{
						// at least one item is always selected
						int number=s.number*p2/100;
						if(number==0){
							p1.setProgress(1);
							tx.setText(1+"");
						}else{
							tx.setText(number+"");
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar p1)
					{
					}

					@Override
					public void onStopTrackingTouch(SeekBar p1)
					{
					}
				});
            Saves.setLw(self,cz,0.36f,0.05f,0,0.002f);

            LinearLayout dv=new LinearLayout(self);
            k.addView(dv);
            Saves.setLw(self,dv,0.69f,0.06f,0.01f,0.005f);
            Button cv=new Button(self);
            dv.addView(cv);
            Saves.setLw(self,cv,0.24f,0.055f,0,0);
            cv.setPadding(0,0,0,0);
            cv.setBackgroundResource(R.drawable.quxiaoan);
            cv.setTypeface(self.face);
            cv.setTextColor(Color.WHITE);
            cv.setText("取消");
            cv.setOnTouchListener(new	Battle.buttontouch(self));
            cv.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View p1)
					{
						// Cancel dismisses the whole bag dialog, not just the detail panel.
						dialog.dismiss();
					}
				});
            Button bv=new Button(self);
            bv.setOnClickListener(vis);
            dv.addView(bv);
            Saves.setLw(self,bv,0.24f,0.055f,0.21f,0);
            bv.setPadding(0,0,0,0);
            bv.setBackgroundResource(R.drawable.quedingan);
            bv.setTypeface(self.face);
            bv.setTextColor(Color.WHITE);
            bv.setText("确定");
            bv.setOnTouchListener(new	Battle.buttontouch(self));
        }
        @Override
        public void onClick(View v) {
            // v is the slot's button, so its parent is the slot frame. The plain background is
            // cleared and the highlight frame is added as the slot's fourth child.
            try{
                FrameLayout fv= (FrameLayout) v.getParent();
                fv.setBackground(null);
                FrameLayout fx=new FrameLayout(self);
                fx.setBackgroundResource(R.drawable.petxuanzhong);
                fv.addView(fx);
                // The previous slot gets its plain background back and loses its highlight at
                // child index 3, matching the order built in onClick.
                if(fm !=null){
                    // restore the previously selected slot and drop its highlight
                    fm.setBackgroundResource(R.drawable.item);
                    fm.removeViewAt(3);
                }
                // Remembers the new slot so the next selection can restore it.
                fm=fv;
                bagend();
            }catch(Exception e){}
        }
    }
}
