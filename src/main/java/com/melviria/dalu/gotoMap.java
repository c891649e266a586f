/*
 * Handles a click on a map location by showing a dialog chosen by goes.type. Types 4 and 5 open a
 * monster dialog whose fight button starts a Battle. Types 7 to 9 open a gathering dialog that
 * adds an item to the saved items. Type 10 opens an enter/leave dialog that checks network time
 * before it enters a mijing map. Any type outside 4 to 10 opens a plain enter/leave dialog that
 * moves the role to goes.id, and type 6 does nothing. Each branch shares the 500 ms click gate on
 * Saves.time, and the open dialog is kept in the win field.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the activity and a single Map.Goes. Every click reads type, id and texts from that same
 * Goes, so a change made here, such as type 17 rewriting goes.id, is still there on the next
 * click.
 */
public class gotoMap implements View.OnClickListener {
    private MainActivity self;
    private Map.Goes goes;

    gotoMap(MainActivity self, Map.Goes goes){
        this.self=self;
        this.goes = goes;
    }

    /**
     * The dialog opened last. The listeners read this field at click time, so they dismiss
     * whatever dialog it holds at that moment.
     */
    private  AlertDialog win;
    @Override
    public void onClick(View view) {
        // Types 4 to 10 go to the inner branches. Type 6 is inside this range but matches none of
        // them, so a click on it has no effect.
        if(goes.type>=4&&goes.type<=10) {
            if(goes.type==4||goes.type==5) {
                // Click gate shared through Saves.time: a click counts only when more than 500 ms
                // have passed since the last accepted one. For example, after a click accepted at
                // 1000 ms, a click at 1400 ms is ignored and one at 1501 ms opens the dialog.
                if (System.currentTimeMillis()>(Saves.time+500)) {
                    // goes.id indexes this array for the name, the image, the animation and the
                    // Battle passed to Battle.load.
                    final Battle[] battles = (Battle[]) Saves.getObj(self, "battle", Battle[].class);
                    Saves.time = System.currentTimeMillis();
                    win = new AlertDialog.Builder(self).show();
                    LinearLayout l = new LinearLayout(self);
                    win.setContentView(l);
                    l.setOrientation(LinearLayout.VERTICAL);
                    l.setBackgroundResource(R.drawable.guaiwuxinxi);
                    TextView t = new TextView(self);
                    l.addView(t);
                    // Saves.setLw receives the view and four fractions; every view in this dialog
                    // is placed with the same helper.
                    Saves.setLw(self, t, 0.6f, 0.06f, 0, 0.015f);
                    t.setTypeface(self.face);
                    t.setTextColor(0xffffffff);
                    t.setGravity(Gravity.CENTER);
                    t.setTextSize(18);
                    t.setText("怪物信息");
                    TextView t2 = new TextView(self);
                    l.addView(t2);
                    Saves.setLw(self, t2, 0.6f, 0.06f, 0, 0.08f);
                    t2.setTypeface(self.face);
                    t2.setTextColor(0xffffffff);
                    t2.setTextSize(16);
                    t2.setGravity(Gravity.CENTER);
                    t2.setText(battles[goes.id].key);
                    final FrameLayout f = new FrameLayout(self);
                    l.addView(f);
                    // This frame is the stage for the monster animation started further down.
                    Saves.setLw(self, f, 0.18f, 0.18f, 0.21f, 0.11f);
                    LinearLayout linearLayout = new LinearLayout(self);
                    l.addView(linearLayout);
                    Saves.setLw(self, linearLayout, 0.5f, 0.06f, 0.05f, 0.04f);
                    FrameLayout f1 = new FrameLayout(self);
                    linearLayout.addView(f1);
                    Saves.setLw(self, f1, 0.06f, 0.06f, 0.07f, 0);
                    f1.setBackgroundResource(R.drawable.jingjietubiao);
                    TextView t3 = new TextView(self);
                    linearLayout.addView(t3);
                    Saves.setLw(self, t3, 0.188f, 0.05f, 0.02f, 0.005f);
                    t3.setGravity(Gravity.CENTER);
                    t3.setTextColor(0xffffffff);
                    t3.setTypeface(self.face);
                    // Shows a text placeholder when the battle has no image. Otherwise the value
                    // from self.img is used as the background resource.
                    if (battles[goes.id].image == null) t3.setText("[无]");
                    else t3.setBackgroundResource(self.img(battles[goes.id].image));
                    Button b = new Button(self);
                    l.addView(b);
                    b.setBackgroundResource(R.drawable.zhandouanniu);
                    Saves.setLw(self, b, 0.4f, 0.1f, 0.1f, 0.01f);
                    b.setPadding(0, 0, 0, 0);
                    b.setTextColor(0xffffffff);
                    b.setTextSize(20);
                    b.setTypeface(self.face);
                    b.setText("战斗");

                    // Set after the views are added. Both sides come from the screen width, so a
                    // 1080-wide screen gives a 648 by 864 dialog.
                    WindowManager.LayoutParams w = win.getWindow().getAttributes();
                    w.width = (int) (self.getwidth() * 0.6f);
                    w.height = (int) (self.getwidth() * 0.8f);
                    win.getWindow().setAttributes(w);

                    // The stage is scaled by size + 1, so a size of 0.5 draws at 1.5 times.
                    // zhubofang gets four keys with matching mtime values, in the order hxdz,
                    // djdz, hxdz, zddj.
                    Fun.Animation animation = Fun.ani[battles[goes.id].animation];
                    f.setScaleX(animation.size + 1);
                    f.setScaleY(animation.size + 1);
                    new zhubofang(self, f,
                            new String[]{animation.hxdz.key,animation.djdz.key,animation.hxdz.key,animation.zddj.key},
                            new int[]{animation.hxdz.mtime,animation.djdz.mtime,animation.hxdz.mtime,animation.zddj.mtime}).start();
                    final Battle bt = battles[goes.id];
                    // The fight button gets a click listener only while Saves.Battle is null.
                    // Otherwise the dialog is dismissed right after it is shown.
                    if (Saves.Battle == null) b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A positive goes.time makes the fight wait for a stored time. It is
                            // checked against the network time that getTime fetches, not against
                            // the device clock.
                            if(goes.time>0){
                                final getTime gtm = new getTime();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        long time = System.currentTimeMillis();
                                        // wait up to 3 seconds for the network time
                                        while (gtm.time<=0){
                                            // On timeout the worker returns before it posts
                                            // anything, so the fight dialog stays open and nothing
                                            // is saved.
                                            if(System.currentTimeMillis()>time+3000) {
                                                gtm.dialog.dismiss();
                                                new toast(self, "网络连接失败", R.drawable.toast).start();
                                                return;
                                            }
                                        }
                                        self.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                win.dismiss();
                                                // Example: a stored time of 100, a network time of
                                                // 150 and a goes.time of 60 store 210. A later
                                                // attempt at network time 200 then fails the check
                                                // and shows the time-error toast instead of a
                                                // battle.
                                                int time = Saves.getshuaTime(goes.uid, goes.type);
                                                if(gtm.time>time){
                                                    Saves.setTime(goes.uid,goes.type,gtm.time+goes.time);
                                                    Saves.off(self);
                                                    Battle.load(self, bt, goes.uid,null);
                                                } else new toast(self,"系统时间错误",R.drawable.toast).start();
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                // When goes.shua is set, the fight first removes one location from
                                // a saved mijing map: the one whose id equals goes.shua.sid,
                                // inside the map whose id equals goes.shua.id.
                                if(goes.shua!=null){
                                    mijing[] mjs = (mijing[]) Saves.getSave(null,"mijing",mijing[].class);
                                    // mj stays 0 when no saved map has id goes.shua.id, so in that
                                    // case the first entry is edited.
                                    int mj = 0;
                                    // search stops at the first empty slot
                                    for (int i=0;i<mjs.length&&mjs[i]!=null;i++) if(mjs[i].map.id==goes.shua.id){
                                        mj = i;
                                        break;
                                    }
                                    // The new array is one shorter, so exactly one location must
                                    // have id goes.shua.sid. With none, the copy throws
                                    // ArrayIndexOutOfBoundsException; with two, the last slot
                                    // stays null.
                                    Map.Goes[] goes1 = new Map.Goes[mjs[mj].map.goes.length-1];
                                    int xx = 0;
                                    for (int x=0;x<mjs[mj].map.goes.length;x++) if(mjs[mj].map.goes[x].id!=goes.shua.sid){
                                        goes1[xx++] = mjs[mj].map.goes[x];
                                    }
                                    mjs[mj].map.goes = goes1;
                                    // The trimmed array goes to Saves.xie under the same "mijing"
                                    // key it was read from.
                                    Saves.xie(mjs,"mijing");
                                }
                                win.dismiss();
                                Saves.off(self);
                                // Without a stored time the battle starts at once and passes null
                                // where the timed path passes goes.uid.
                                Battle.load(self, bt, null,null);
                            }
                        }
                    });
                    else {
                        win.dismiss();
                    }
                    // Touch feedback: ACTION_DOWN halves the alpha, and any later event other than
                    // ACTION_MOVE restores it. Returning false lets the click listener still fire.
                    b.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) view.setAlpha(0.5f);
                            else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) view.setAlpha(1);
                            return false;
                        }
                    });
                }
            } else if (goes.type == 10) {
                if (System.currentTimeMillis()>(Saves.time+500)) {
                    Saves.time = System.currentTimeMillis();
                    // The font is loaded from assets each time this dialog opens and is used only
                    // for the two text views.
                    Typeface typeface = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
                    win = new AlertDialog.Builder(self).show();
                    LinearLayout linearLayout = new LinearLayout(self);
                    win.setContentView(linearLayout);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView textView = new TextView(self);
                    linearLayout.addView(textView);
                    TextView textView2 = new TextView(self);
                    linearLayout.addView(textView2);
                    Saves.setTextViewSize(self,textView,0.8f,0.03f,0,0.01f);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(typeface);
                    textView.setTextSize(18);
                    textView.setText(goes.text);
                    textView2.setTypeface(typeface);
                    // The toast text is prefixed with eight &nbsp; entities before it goes through
                    // getMap.setString.
                    textView2.setText(getMap.setString("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+goes.toast));
                    // The 0.8 and 0.24 passed here match the window size fractions set at the end
                    // of this branch.
                    Saves.FimgSize(self,linearLayout,0.8f,0.24f,0,0);
                    LinearLayout linearLayout1 = new LinearLayout(self);
                    linearLayout.addView(linearLayout1);
                    Saves.setLinearLayoutSize(self,textView2,0.72f,0.1f,0.04f,0.01f);
                    linearLayout.setBackgroundResource(R.drawable.dituxx);
                    Button b1 = new Button(self);
                    linearLayout1.addView(b1);
                    Saves.setImageButtonSize(self,b1,0.18f,0.04f,0.05f,0.02f);
                    b1.setBackgroundResource(R.drawable.ditulikai);
                    b1.setPadding(0,0,0,0);
                    b1.setTypeface(self.face);
                    b1.setTextSize(18);
                    b1.setTextColor(0xffffffff);
                    b1.setText("进入");
                    Button b2 = new Button(self);
                    linearLayout1.addView(b2);
                    b1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) view.setAlpha(0.5f);
                            else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) view.setAlpha(1);
                            return false;
                        }
                    });
                    b2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) view.setAlpha(0.5f);
                            else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) view.setAlpha(1);
                            return false;
                        }
                    });
                    b2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            win.dismiss();
                        }
                    });
                    // Enter closes the dialog, fetches network time with the same 3-second wait,
                    // then uses getMap.getmijingshua for this map id to decide. While Saves.Battle
                    // is set, Enter gets no listener and the dialog closes as soon as it opens.
                    if (Saves.Battle == null)
                        b1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                win.dismiss();
                                final getTime gtm = new getTime();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        long time = System.currentTimeMillis();
                                        // wait up to 3 seconds for the network time
                                        while (gtm.time<=0){
                                            if(System.currentTimeMillis()>time+3000) {
                                                gtm.dialog.dismiss();
                                                new toast(self, "网络连接失败", R.drawable.toast).start();
                                                return;
                                            }
                                        }
                                        self.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                win.dismiss();
                                                // The maps are read from save under "map" on the UI
                                                // thread, only after the network time has arrived.
                                                Map[] maps = (Map[]) Saves.getObj(self,"map",Map[].class);
                                                // On true, getMap.mijingchuan receives the map's mj
                                                // and the time, role.map is set to goes.id and
                                                // saved, and getMap.create is called with the role.
                                                // On false only the time-error toast appears.
                                                if(getMap.getmijingshua(maps,goes.id,gtm.time)){
                                                    getMap.mijingchuan(maps,maps[goes.id].mj,gtm.time);
                                                    roledata role = (roledata) Saves.getSave(self,"role",roledata.class);
                                                    role.map = goes.id;
                                                    Saves.xie(role,"role");
                                                    getMap.create(self, Fun.self.face,role);
                                                } else new toast(self,"系统时间错误",R.drawable.toast).start();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        });
                    else win.dismiss();

                    Saves.setImageButtonSize(self, b2, 0.18f, 0.04f, 0.34f, 0.02f);
                    b2.setBackgroundResource(R.drawable.ditulikai);
                    b2.setTypeface(self.face);
                    b2.setPadding(0, 0, 0, 0);
                    b2.setTextSize(18);
                    b2.setTextColor(0xffffffff);
                    b2.setText("离开");

                    WindowManager.LayoutParams w = win.getWindow().getAttributes();
                    w.width = (int) (self.getwidth() * 0.8f);
                    // The height here comes from the screen height, unlike in the monster and
                    // gathering dialogs: a 1080 by 1920 screen gives 864 by 460.
                    w.height = (int) (self.getheight() * 0.24f);
                    win.getWindow().setAttributes(w);
                }
            } else if (goes.type==7|goes.type==8|goes.type==9) {
                if (System.currentTimeMillis()>(Saves.time+500)) {
                    final Item[] items = (Item[]) Saves.getObj(self,"item",Item[].class);
                    Saves.time = System.currentTimeMillis();
                    win = new AlertDialog.Builder(self).show();
                    LinearLayout l = new LinearLayout(self);
                    win.setContentView(l);
                    l.setOrientation(LinearLayout.VERTICAL);
                    l.setBackgroundResource(R.drawable.caijixinxi);
                    TextView t = new TextView(self);
                    l.addView(t);
                    Saves.setLw(self, t, 0.6f, 0.06f, 0, 0.015f);
                    t.setTypeface(self.face);
                    t.setTextColor(0xffffffff);
                    t.setGravity(Gravity.CENTER);
                    t.setTextSize(18);
                    t.setText("采集信息");
                    TextView t2 = new TextView(self);
                    l.addView(t2);
                    Saves.setLw(self, t2, 0.6f, 0.06f, 0, 0.08f);
                    t2.setTypeface(self.face);
                    t2.setTextColor(0xff95544f);
                    t2.setTextSize(16);
                    t2.setGravity(Gravity.CENTER);
                    t2.setText(items[goes.id].key);
                    FrameLayout f = new FrameLayout(self);
                    l.addView(f);
                    Saves.setLw(self, f, 0.2f, 0.2f, 0.21f, 0.08f);
                    f.setBackgroundResource(self.img(items[goes.id].image));
                    // t4 and t3 are added without text and only take up space in the layout.
                    TextView t4 = new TextView(self);
                    l.addView(t4);
                    Saves.setLw(self, t4, 0.6f, 0.06f, 0, 0.03f);
                    TextView t3 = new TextView(self);
                    l.addView(t3);
                    Saves.setLw(self, t3, 0.5f, 0.06f, 0.05f, 0);
                    final Button b = new Button(self);
                    l.addView(b);
                    b.setBackgroundResource(R.drawable.caijianniu);
                    Saves.setLw(self, b, 0.4f, 0.1f, 0.1f, 0.01f);
                    b.setPadding(0, 0, 0, 0);
                    b.setTextColor(0xffffffff);
                    b.setTextSize(20);
                    b.setTypeface(self.face);
                    b.setText("采集");

                    WindowManager.LayoutParams w = win.getWindow().getAttributes();
                    w.width = (int) (self.getwidth() * 0.6f);
                    w.height = (int) (self.getwidth() * 0.8f);
                    win.getWindow().setAttributes(w);
                    // Gathering has no Saves.Battle check. The click reads the saved item array
                    // and passes it, together with the item table, goes.id, goes.level, goes.num,
                    // goes.qu and -1, to Fun.addItem. It then closes the dialog and saves the
                    // array back under "item".
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SaveItem[] items1 = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
                            Fun.addItem(items,items1,goes.id,goes.level,goes.num,goes.qu,-1);
                            win.dismiss();
                            Saves.xie(items1,"item");
                        }
                    });
                    b.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) view.setAlpha(0.5f);
                            else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) view.setAlpha(1);
                            return false;
                        }
                    });
                }
            }
        }else {
            // Any type outside 4 to 10 opens the plain travel dialog, with the same 500 ms gate.
            if (System.currentTimeMillis()>(Saves.time+500)) {
                Saves.time = System.currentTimeMillis();
                Typeface typeface = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
                win = new AlertDialog.Builder(self).show();
                LinearLayout linearLayout = new LinearLayout(self);
                win.setContentView(linearLayout);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                TextView textView = new TextView(self);
                linearLayout.addView(textView);
                TextView textView2 = new TextView(self);
                linearLayout.addView(textView2);
                Saves.setTextViewSize(self, textView, 0.8f, 0.03f, 0, 0.01f);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(typeface);
                textView.setTextSize(18);
                textView.setText(goes.text);
                textView2.setTypeface(typeface);
                // Type 17 replaces the toast with a fixed question and overwrites goes.id from a
                // seven-entry table indexed by role.type, which must be 0 to 6. Because goes is a
                // field, the rewritten id is kept for later clicks, and it is the map the enter
                // button moves to.
                if(goes.type!=17) textView2.setText(getMap.setString("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + goes.toast));
                else {
                    roledata role = (roledata) Saves.getSave(null,"role",roledata.class);
                    textView2.setText("是否传送至门派驻地？");
                    goes.id = new int[]{41,42,43,44,45,46,47}[role.type];
                }
                Saves.FimgSize(self, linearLayout, 0.8f, 0.24f, 0, 0);
                LinearLayout linearLayout1 = new LinearLayout(self);
                linearLayout.addView(linearLayout1);
                Saves.setLinearLayoutSize(self, textView2, 0.72f, 0.1f, 0.04f, 0.01f);
                linearLayout.setBackgroundResource(R.drawable.dituxx);
                Button b1 = new Button(self);
                linearLayout1.addView(b1);
                Saves.setImageButtonSize(self, b1, 0.18f, 0.04f, 0.05f, 0.02f);
                b1.setBackgroundResource(R.drawable.ditulikai);
                b1.setPadding(0, 0, 0, 0);
                b1.setTypeface(self.face);
                b1.setTextSize(18);
                b1.setTextColor(0xffffffff);
                b1.setText("进入");
                Button b2 = new Button(self);
                linearLayout1.addView(b2);
                b1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) view.setAlpha(0.5f);
                        else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) view.setAlpha(1);
                        return false;
                    }
                });
                b2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) view.setAlpha(0.5f);
                        else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) view.setAlpha(1);
                        return false;
                    }
                });
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        win.dismiss();
                    }
                });
                // Enter dismisses the dialog first, stores goes.id as role.map, saves the role
                // under "role" and calls getMap.create with it. While a battle is set, the dialog
                // is dismissed immediately instead.
                if (Saves.Battle == null){
                    b1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            win.dismiss();
                            roledata role = (roledata) Saves.getSave(self,"role",roledata.class);
                            role.map = goes.id;
                            Saves.xie(role,"role");
                            getMap.create(self, Fun.self.face,role);
                        }
                    });
                }
                else win.dismiss();

                Saves.setImageButtonSize(self, b2, 0.18f, 0.04f, 0.34f, 0.02f);
                b2.setBackgroundResource(R.drawable.ditulikai);
                b2.setTypeface(self.face);
                b2.setPadding(0, 0, 0, 0);
                b2.setTextSize(18);
                b2.setTextColor(0xffffffff);
                b2.setText("离开");

                // Same size rule as the type 10 dialog: 80% of the screen width by 24% of the
                // screen height.
                WindowManager.LayoutParams w = win.getWindow().getAttributes();
                w.width = (int) (self.getwidth() * 0.8f);
                w.height = (int) (self.getheight() * 0.24f);
                win.getWindow().setAttributes(w);

            }
        }
    }

}
