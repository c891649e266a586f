/*
 * Builds a modal dialog that lists a generated stock of items the role buys with its gongxian
 * value, and keeps that stock in the "cjg" save. onClick loads the role, the cjgData table and the
 * Item table into static fields and waits for getTime to deliver a time. getcjg then loads or
 * regenerates the stock before loadLeft and loadRight fill the two columns. The stock is a cjgSave
 * of parallel arrays that expires 7200 seconds after its time: the countdown regenerates it
 * through zdshuaxing, and the refresh button through shuaxing, which also uses up one of cjgs.num.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the click listener that opens the dialog, and every other method relies on the state
 * that onClick sets up.
 */
public class cjgDialog implements View.OnClickListener{

    /**
     * These are static so that the static nested cjgSave can read them. role, cjgDataTable and
     * item must all be loaded before any cjgSave is constructed, which onClick does.
     */
    static roledata role;
    static cjgData[] cjgDataTable;
    Dialog dialog;
    MainActivity self;
    /**
     * Holds the current stock. duihuan replaces it with a fresh copy read from the save before
     * each purchase, and the refresh paths replace it with a new cjgSave.
     */
    cjgSave cjgs;
    /**
     * Kept as a field so that shuaxing can swap in a new listener that carries the reduced refresh
     * count.
     */
    FrameLayout refreshButton;
    static Item[] item;
    /**
     * Holds the persisted stock. book, tp and price are parallel arrays that share one index. time
     * is the generation time in seconds, since it is compared with
     * System.currentTimeMillis()/1000. num is the remaining refresh count, which the constructor
     * leaves null for callers to fill.
     */
    static class cjgSave {
        SaveItem[] book;
        Integer num;
        int[] tp;
        int[] price;
        int time;

        cjgSave(int time) {
            ArrayList<SaveItem> sitems = new ArrayList<>();
            ArrayList<Integer> tps = new ArrayList<>();
            ArrayList<Integer> prices = new ArrayList<>();
            // Rounds the role level down to a multiple of ten, so 37 gives 30. Levels 0 to 9 give
            // 0, which is raised to 1.
            int level = (role.level/10)*10;
            if (level == 0){
                level = 1;
            }
            // nextInt(16) returns 0 to 15, so 10 to 25 random books are generated.
            int d = new Random().nextInt(16)+10;
            for (int i = 0; i < d; i++) {
                SaveItem item = new SaveItem().getInskillBook(level, -1);
                sitems.add(item);
                // -1 marks an entry without a tp badge, and loadRight draws no badge for it.
                tps.add(-1);
                // Integer division turns level/10 into a step count. For level 30 and quality 2
                // the price is 50*1.2^3*2^2 = 345.6, truncated to 345. For level 1 the factor
                // 1.2^0 is 1, so the price is 50*2^quality.
                prices.add((int) (50*Math.pow(1.2, level/10)*Math.pow(2, item.quality)));
            }
            // Adds entries from table rows whose type matches the role's type and whose minimum
            // level the role has reached. Each book in a row gets round independent draws, each
            // passed through Fun.probability with the row's probability, so the same book can
            // appear several times.
            for (int i = 0; i < cjgDataTable.length; i++) {
                if (cjgDataTable[i].type == role.type){
                    if (role.level >= cjgDataTable[i].level){
                        for (int j = 0; j < cjgDataTable[i].book.length; j++) {
                            for (int k = 0; k < cjgDataTable[i].round; k++) {
                                if (Fun.probability(cjgDataTable[i].probability)){
                                    sitems.add(item[cjgDataTable[i].book[j]].getItem(1,1,-1,-1));
                                    tps.add(cjgDataTable[i].tp[j]);
                                    // The price of the item just added is the row price times
                                    // 2^quality, so a price of 100 at quality 3 gives 800.
                                    prices.add((int) (cjgDataTable[i].price[j]*(Math.pow(2,sitems.get(sitems.size()-1).quality))));
                                }
                            }
                        }
                    }
                }
            }
            this.time = time;
            // Copies the lists into arrays of one shared length, so that a single index selects
            // the matching book, tp and price.
            tp = new int[sitems.size()];
            price = new int[sitems.size()];
            book = new SaveItem[sitems.size()];
            for (int i = 0; i < book.length; i++) {
                tp[i] = tps.get(i);
                book[i] = sitems.get(i);
                price[i] = prices.get(i);
            }
        }
    }
    /**
     * Describes one row of the table loaded from the "cjg" object. type and level decide whether
     * the row applies to a role, book holds indexes into the item array, tp and price run parallel
     * to book, and round is how many draws each book gets.
     */
    static class cjgData {
        int type;
        int level;
        int[] book;
        int[] tp;
        int[] price;
        double probability;
        int round;
    }
    /**
     * Fills the left column with two buttons that rebuild l3 filtered to item type 21 or 22, a
     * refresh button, and a mirrored animation. It reads cjgs.num, so getcjg must already have
     * run.
     */
    private void loadLeft(LinearLayout linearLayout, LinearLayout l3) {
        FrameLayout bwdj = new FrameLayout(self);
        linearLayout.addView(bwdj);
        Saves.setLw(self, bwdj, (float) 0.22, (float) 0.07, 0, (float) 0.01);
        bwdj.setBackgroundResource(R.drawable.wujishaizi);
        FrameLayout ldyx = new FrameLayout(self);
        linearLayout.addView(ldyx);
        Saves.setLw(self, ldyx, (float) 0.22, (float) 0.07, 0, (float) 0.01);
        ldyx.setBackgroundResource(R.drawable.gongfashaizi);
        refreshButton = new FrameLayout(self);
        linearLayout.addView(refreshButton);
        Saves.setLw(self, refreshButton, (float) 0.22, (float) 0.07, 0, (float) 0.01);
        refreshButton.setBackgroundResource(R.drawable.guanggaoshuaxing);
        refreshButton.setOnTouchListener(new Battle.buttontouch(self));
        bwdj.setOnTouchListener(new Battle.buttontouch(self));
        bwdj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRight(l3,21);
            }
        });
        ldyx.setOnTouchListener(new Battle.buttontouch(self));
        ldyx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRight(l3,22);
            }
        });
        FrameLayout tuo = new FrameLayout(self);
        linearLayout.addView(tuo);
        // The negative horizontal scale mirrors the animation frames.
        tuo.setScaleX((float) -1);
        Saves.setLw(self,tuo,(float) 0.2,(float) 0.2,(float) 0.01,(float) 0.54);
        int[] ints = Saves.getAnimation(self, "egdzdj");
        new UIThread(self,tuo,ints,1500,true, Saves.sence).start();
        // The guanggaoDialog receives the refresh count as it is at this moment. shuaxing installs
        // a new one after each refresh so that the count it holds stays current.
        refreshButton.setOnClickListener(new guanggaoDialog(new Runnable() {
            @Override
            public void run() {
                shuaxing(l3);
                new toast(Fun.self,"刷新成功",R.drawable.toast).start();
            }
        },cjgs.num));
    }
    /**
     * Regenerates the stock when the countdown started in loadRight runs out. It reloads cjgs from
     * the save first, so a stock that another path has already written is the one that gets
     * checked.
     */
    private void zdshuaxing(LinearLayout linearLayout){
        cjgs = (cjgSave) Saves.getSave(null, "cjg", cjgSave.class);
        getTime getTime = new getTime();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls the fetched time every 100 ms for about 3 seconds. If the time arrives
                    // and the stock is still current by the device's clock too (another countdown
                    // regenerated it), it stops. Otherwise it reports a failed connection and
                    // starts over.
                    for (int i =0;i<30;i++){
                        Thread.sleep(100);
                        // the shop contents expire two hours after they were generated
                        if (getTime.time>=cjgs.time+2*60*60){
                            // The refresh count is carried over unchanged; only shuaxing lowers
                            // it.
                            Integer n = cjgs.num;
                            cjgs = new cjgSave(getTime.time);
                            cjgs.num = n;
                            Saves.xie(cjgs,"cjg");
                            self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadRight(linearLayout,21);
                                }
                            });
                            return;
                        }
                        if (getTime.time>0 && cjgs.time+2*60*60>System.currentTimeMillis()/1000){
                            return;
                        }
                    }
                    getTime.dialog.dismiss();
                    new toast(self,"网络连接失败，正在重新连接",R.drawable.toast).start();
                    zdshuaxing(linearLayout);
                }catch (Exception e){}
            }
        });
        thread.start();

    }
    /**
     * Handles the manual refresh behind refreshButton. Once getTime supplies a time, the stock is
     * regenerated whether or not it has expired, the count drops by one (5 becomes 4), and the
     * result is saved before the column is redrawn with type 21. If no time arrives within about 3
     * seconds, it shows a toast and tries again.
     */
    private void shuaxing(LinearLayout linearLayout){
        getTime getTime = new getTime();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i =0;i<30;i++){
                        Thread.sleep(100);
                        if (getTime.time>0){
                            // Unboxing requires num to be non-null, which getcjg ensures.
                            int i1 = cjgs.num;
                            cjgs = new cjgSave(getTime.time);
                            cjgs.num = i1-1;
                            Saves.xie(cjgs,"cjg");
                            self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadRight(linearLayout,21);
                                }
                            });
                            // The listener is replaced because the previous guanggaoDialog was
                            // built with the old count.
                            refreshButton.setOnClickListener(new guanggaoDialog(new Runnable() {
                                @Override
                                public void run() {
                                    shuaxing(linearLayout);
                                    new toast(Fun.self,"刷新成功",R.drawable.toast).start();
                                }
                            },cjgs.num));
                            return;
                        }
                    }
                    getTime.dialog.dismiss();
                    new toast(self,"网络连接失败，正在重新连接",R.drawable.toast).start();
                    shuaxing(linearLayout);
                }catch (Exception e){}
            }
        });
        thread.start();

    }
    /**
     * Rebuilds the column as a scroll list with one row per remaining book whose type equals the
     * filter, followed by the countdown to expiry and the current gongxian. Bought entries are
     * null in cjgs.book and are skipped, so a redraw never shows them again.
     */
    private void loadRight(LinearLayout linearLayout,int type) {
        linearLayout.removeAllViews();
        ScrollView sc = new ScrollView(self);
        linearLayout.addView(sc);
        Saves.setLw(self, sc, (float) 0.6, (float) 0.9, 0, 0);
        // gx is created before the rows so that each duihuan can update the gongxian text after a
        // purchase; it is added to the layout last.
        TextView gx = new TextView(self);
        LinearLayout l2 = new LinearLayout(self);
        l2.setOrientation(LinearLayout.VERTICAL);
        sc.addView(l2);
        Drawable path = self.getDrawable(R.drawable.adpanniu);
        Drawable fash = self.getDrawable(R.drawable.fashuwuji);
        Drawable wuli = self.getDrawable(R.drawable.wuliwuji);
        Drawable duihuanan = self.getDrawable(R.drawable.duihuananniu);
        for (int i = 0; i < cjgs.book.length; i++) {
            if (cjgs.book[i] != null){
            if (cjgs.book[i].type == type) {
                    FrameLayout bag = new FrameLayout(self);
                    l2.addView(bag);
                    Saves.setLw(self, bag, (float) 0.53, (float) 0.12, (float) 0, (float) 0.01);
                    bag.setBackground(path);
                    FrameLayout bag1 = new FrameLayout(self);
                    bag.addView(bag1);
                    Saves.setFraw(self, bag1, (float) 0.08, (float) 0.08, (float) 0.02, (float) 0.02);
                    // quality indexes both self.itp and Saves.Color, so it must stay within the
                    // range of both arrays.
                    bag1.setBackground(self.itp[cjgs.book[i].quality]);
                    FrameLayout bag2 = new FrameLayout(self);
                    bag1.addView(bag2);
                    bag2.setBackground(self.itm);
                    FrameLayout bag3 = new FrameLayout(self);
                    bag2.addView(bag3);
                    Saves.setFraw(self, bag3, (float) 0.06, (float) 0.06, (float) 0.01, (float) 0.01);
                    bag3.setBackgroundResource(self.img(cjgs.book[i].image));
                    // Integer division shrinks the font for longer names: 4 characters give 20/4*3
                    // = 15, and 7 characters give 2*3 = 6.
                    int fon = 20 / cjgs.book[i].key.length() * 3;
                    StrokeTextView te = new StrokeTextView(self, fon, 8);
                    bag.addView(te);
                    Saves.setFraw(self, te, (float) 0.2, (float) 0.06, (float) 0.12, (float) 0.01);
                    te.setTypeface(self.face);
                    te.setTextSize(fon);
                    te.setTextColor(Saves.Color[cjgs.book[i].quality]);
                    te.setText(cjgs.book[i].key);
                    // A tp of -1 (the random books) gets no badge, 0 gets the wuli drawable, and
                    // any other value gets the fash drawable.
                    if (cjgs.tp[i] >= 0) {
                        FrameLayout tp = new FrameLayout(self);
                        bag.addView(tp);
                        Saves.setFraw(self, tp, (float) 0.03, (float) 0.07, (float) 0.3, (float) 0.01);
                        if (cjgs.tp[i] == 0) {
                            tp.setBackground(wuli);
                        } else {
                            tp.setBackground(fash);
                        }
                    }
                    FrameLayout frameLayout = new FrameLayout(self);
                    bag.addView(frameLayout);
                    Saves.setFraw(self,frameLayout,(float) 0.065,(float) 0.065,(float) 0.45,(float) 0.028);
                    frameLayout.setBackground(duihuanan);
                    StrokeTextView strokeTextView = new StrokeTextView(self,9,4);
                    bag.addView(strokeTextView);
                    Saves.setFraw(self,strokeTextView,(float) 0.2,(float) 0.03,(float) 0.25,(float) 0.08);
                    strokeTextView.setTextSize(9);
                    strokeTextView.setTextColor(Color.WHITE);
                    strokeTextView.setTypeface(self.face);
                    strokeTextView.setText(cjgs.price[i]+"");
                    bag.setOnTouchListener(new onTouchMove());
                    // Tapping the row itself goes to onBagclick; only the separate button buys the
                    // item.
                    bag.setOnClickListener(new onBagclick(self, cjgs.book[i], -1, false, null));
                    frameLayout.setOnTouchListener(new Battle.buttontouch(self));
                    // duihuan receives the row index i so that it reads the matching price and
                    // book.
                    frameLayout.setOnClickListener(new duihuan(l2,bag,gx,i));
                }
            }
        }
        TextView textView = new TextView(self);
        linearLayout.addView(textView);
        // Two hours in seconds is 7200, and adding it to the stock time gives the expiry that the
        // countdown runs to.
        int ms = 2;
        ms = ms*60*60;
        Saves.setLw(self,textView,(float) 0.3,(float) 0.04,(float) 0.16,(float) 0.02);
        textView.setTypeface(self.face);
        textView.setTextSize(12);
        TimeThread timeThread = new TimeThread(textView,cjgs.time+ms);
        // When the countdown ends, it calls zdshuaxing with this same column, which redraws the
        // column after regenerating the stock.
        timeThread.run = new Runnable() {
            @Override
            public void run() {
                zdshuaxing(linearLayout);
            }
        };
        timeThread.start();
        linearLayout.addView(gx);
        Saves.setLw(self,gx,(float) 0.3,(float) 0.04,(float) 0.16,(float) 0);
        gx.setTypeface(self.face);
        gx.setTextSize(12);
        gx.setText(role.gongxian+"");
    }
    /**
     * Loads the stock and regenerates it when there is none or when time is past its expiry; a
     * stock with time 1000 is replaced for any time above 8200. The refresh count survives
     * regeneration. A missing save starts the count at 5, and a null count in a regenerated or
     * kept stock becomes 10.
     */
    private void getcjg(int time){
        cjgs = (cjgSave) Saves.getSave(null, "cjg", cjgSave.class);
        Integer i;
        if (cjgs == null){
            i = 5;
        }else {
            i = cjgs.num;
        }
        if (cjgs == null || time > cjgs.time+2*60*60) {
            cjgs = new cjgSave(time);
            cjgs.num = i;
            if (cjgs.num == null){
                cjgs.num = 10;
            }
            Saves.xie(cjgs, "cjg");
        }
        if (cjgs.num == null){
            cjgs.num = 10;
            Saves.xie(cjgs, "cjg");
        }
    }

    @Override
    public void onClick(View v) {
        // Loads the shared static state that cjgSave relies on, which must happen before getcjg.
        self = Fun.self;
        role = (roledata) Saves.getSave(null,"role",roledata.class);
        cjgDataTable = (cjgData[]) Saves.getObj(self, "cjg", cjgData[].class);
        item = (Item[]) Saves.getObj(self, "item", Item[].class);
        getTime getTime = new getTime();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls every 100 ms, 30 times, so the dialog opens only if getTime yields a
                    // positive time within about 3 seconds.
                    for (int i =0;i<30;i++){
                        Thread.sleep(100);
                        if (getTime.time>0){
                            self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread so that getcjg, and any regeneration
                                    // it does, finishes before loadLeft reads cjgs.num and
                                    // loadRight reads the arrays.
                                    getcjg(getTime.time);
                                    dialog = new AlertDialog.Builder(self).show();
                                    FrameLayout frameLayout = new FrameLayout(self);
                                    frameLayout.setBackgroundResource(R.drawable.cjgback);
                                    LinearLayout linearLayout = new LinearLayout(self);
                                    frameLayout.addView(linearLayout);
                                    Saves.setFraw(self, linearLayout, (float) 0.8, (float) 1.026, 0, (float) 0.174);
                                    LinearLayout l2 = new LinearLayout(self);
                                    l2.setOrientation(LinearLayout.VERTICAL);
                                    linearLayout.addView(l2);
                                    Saves.setLw(self, l2, (float) 0.234, (float) 1.026, 0, 0);
                                    LinearLayout l3 = new LinearLayout(self);
                                    l3.setOrientation(LinearLayout.VERTICAL);
                                    linearLayout.addView(l3);
                                    Saves.setLw(self, l3, (float) 0.56, (float) 1.026, 0, 0);
                                    loadLeft(l2, l3);
                                    loadRight(l3, 21);
                                    dialog.setContentView(frameLayout);
                                    // The window size is set from getwidth after show and
                                    // setContentView: 0.8 of it wide and 1.2 of it high.
                                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                    lp.width = (int) (Fun.self.getwidth() * 0.8F);
                                    lp.height = (int) (Fun.self.getwidth() * 1.2F);
                                    dialog.getWindow().setAttributes(lp);
                                }
                            });
                            return;
                        }
                    }
                    // After all 30 polls fail, the wait dialog is dismissed and the toast is
                    // shown. Unlike the refresh paths, opening is not retried.
                    getTime.dialog.dismiss();
                    new toast(self,"网络连接失败",R.drawable.toast).start();
                }catch (Exception e){}
            }
        });
        thread.start();


    }
    /**
     * Buys one stock entry. layout, bag and gx are the list, the row to remove, and the gongxian
     * text to update.
     */
    class duihuan implements View.OnClickListener {
        LinearLayout layout;
        FrameLayout bag;
        int p;
        TextView gx;
        duihuan(LinearLayout l1,FrameLayout layout,TextView gx,int i){
            this.layout = l1;
            this.bag=layout;
            this.p=i;
            this.gx=gx;
        }
        @Override
        public synchronized void onClick(View v) {
            role = (roledata) Saves.getSave(null,"role",roledata.class);
            cjgs = (cjgSave) Saves.getSave(null, "cjg", cjgSave.class);
            int i = cjgs.price[p];
            SaveItem saveItem = cjgs.book[p];
            SaveItem[] saveItems = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
            if (role.gongxian >= i){
                // Free space is judged by the last inventory slot being empty, and the clone then
                // goes into the first empty slot.
                if (saveItems[saveItems.length-1] == null){
                    for (int k = 0; k < saveItems.length; k++) {
                        if (saveItems[k] == null){
                            saveItems[k] = saveItem.clone();
                            break;
                        }
                    }
                    // Nulling the entry keeps the bought item out of later redraws. The three
                    // saves are written together so that stock, role and inventory agree.
                    cjgs.book[p] = null;
                    role.gongxian = role.gongxian-i;
                    Saves.xie(cjgs,"cjg");
                    Saves.xie(role,"role");
                    Saves.xie(saveItems,"item");
                    layout.removeView(bag);
                    gx.setText(role.gongxian+"");
                }else {
                    new toast(self,"储物空间不足",R.drawable.toast).start();
                }
            }else {
                new toast(self,"贡献不足",R.drawable.toast).start();
            }
        }
    }
}
