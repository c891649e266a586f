/*
 * Holds the persisted settings plus a keyed list, and builds the settings dialog that edits them.
 * addkey, haskey and removekey maintain the keys list, and addkey saves it through Saves.iniwrite.
 * The dialog's redeem button runs getlibao, which throttles clicks through the shared Saves.time,
 * polls in a background thread for a code list held by a gonggao object, and passes it to lingqu.
 * lingqu grants the rewards of a matching local entry and records the code in a 200-slot claimed
 * list, or else asks the server and grants whatever JSON it returns. The apply button copies the
 * three slider values into Saves.sz and into a freshly read settings copy, applies the font scale
 * to the resources, saves the copy and sets the music volume.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Random;

public class shezhi {


    /**
     * Font percentage from the third slider; the apply button turns it into a font scale of
     * size*0.01, so 100 gives a scale of 1.0.
     */
    public int size;

    public int speed=1;

    public long time;


    long savetime;






    int rolenumber=3;

    int[] day;
    String key;

    int zidong=0;

    /**
     * Music volume percentage from the first slider; the apply button applies it as yinyue*0.01 to
     * both channels of Saves.BackMusic, so 60 gives 0.6.
     */
    int yinyue;

    /**
     * Percentage from the second slider; it is saved next to yinyue, but no player in this class
     * reads it.
     */
    int yinxiao;

    private int play=1;

    String word;

    /**
     * List read by addkey, haskey and removekey. The constructor does not create it, so it must be
     * assigned before any of them runs, or keys.size() throws. Every scan stops at the first null
     * element, so entries after a null are never seen.
     */
    ArrayList<dts> keys;

    /**
     * Leaves every field at its declared default, which leaves keys null.
     */
    shezhi(){}

    /**
     * Searches keys for key. A matching entry only ever has its time raised, and the settings are
     * saved only when it changes: against a stored 8, a time of 5 writes nothing, while 12 stores
     * 12 and saves.
     */
    void addkey(String key,int time){
        for (int i=0;i<keys.size()&&keys.get(i)!=null;i++){
            if (keys.get(i).key.equals(key)) {
                if (time>keys.get(i).time){
                    keys.get(i).time=time;
                    Saves.iniwrite(this);
                }
                return;
            }
        }
        // No entry matched, so append a new dts for the key and save the settings.
        dts s=new dts();
        s.key=key;
        keys.add(s);
        Saves.iniwrite(this);
    }

    /**
     * Linear search with the same stop-at-null rule as addkey; returns true at the first equal
     * key.
     */
    boolean haskey(String key){
        for (int i=0;i<keys.size()&&keys.get(i)!=null;i++){
            if (keys.get(i).key.equals(key))
                return true;
        }
        return false;
    }

    /**
     * Removes only the first matching entry. Unlike addkey it does not call Saves.iniwrite, so the
     * removal stays in memory until the settings are next written.
     */
    void removekey(String key){
        for (int i=0;i<keys.size()&&keys.get(i)!=null;i++){
            if (keys.get(i).key.equals(key)) {
                keys.remove(i);
                return;
            }
        }
    }

    /**
     * Sent as the user parameter when a code is not in the local list.
     */
    String user;

    /**
     * Returns true when key is absent from ss up to its first null slot, which means the code may
     * still be claimed. On a match it shows a toast and returns false. Stopping at the first null
     * matches how lingqu fills slots from the front.
     */
    static private boolean haslinqu(String[] ss,String key){
        for (int i=0;i<ss.length&&ss[i]!=null;i++){
            if (ss[i].equals(key)){
                new toast(Fun.self,"您已领取该礼包",R.drawable.toast).start();
                return false;
            }
        }
        return true;
    }

    /**
     * Grants the rewards for a redeem code. It is synchronized on the class, so two claims cannot
     * interleave their read, check and write of the claimed list. A code found in libaomas is
     * checked against the local list and recorded in it; any other code goes to the server. Every
     * exception, such as a null key or an item id outside the catalog, is caught and dropped with
     * no message.
     */
    static synchronized private void lingqu(libaoma[] libaomas,String key){
        try {
            for (int i=0;i<libaomas.length;i++){
                if (key.equals(libaomas[i].key)){
                    Item[] items;
                    int j;
                    // The claimed codes live in a fixed array. When none is stored, a list of 200
                    // empty slots is created and saved at once.
                    String[] ss= Saves.getlibao();
                    if (ss==null){
                        ss=new String[200];
                        Saves.xlb(ss);
                    }
                    // Already claimed: haslinqu has already shown the toast, so stop before
                    // anything is granted.
                    if (!haslinqu(ss,libaomas[i].key))
                        return;
                    items=(Item[]) Saves.getObj(Fun.self,"item",Item[].class);
                    final ArrayList as=new ArrayList<>();
                    if (libaomas[i].data!=null)
                        for (j=0;j<libaomas[i].data.length;j++){
                            if (libaomas[i].data[j].id>10000)
                                as.add(new SaveItem().getPetItem(libaomas[i].data[j].id-10000,libaomas[i].data[j].quality,libaomas[i].data[j].number,Fun.self));
                            else if (libaomas[i].data[j].id==-1)
                                as.add(new SaveItem().getInskillBook(libaomas[i].data[j].level,libaomas[i].data[j].quality));
                            else
                                as.add(items[libaomas[i].data[j].id].getItem(libaomas[i].data[j].number,libaomas[i].data[j].level,libaomas[i].data[j].quality,-1));
                        }
                    if (libaomas[i].rdata!=null){
                        // One rdata entry is picked uniformly at random and decoded by the same id
                        // rules. An empty rdata makes nextInt throw, and the catch swallows it
                        // before anything is granted.
                        int k=new Random().nextInt(libaomas[i].rdata.length);
                        if (libaomas[i].rdata[k].id>10000)
                            as.add(new SaveItem().getPetItem(libaomas[i].rdata[k].id-10000,libaomas[i].rdata[k].quality,libaomas[i].rdata[k].number,Fun.self));
                        else if (libaomas[i].rdata[k].id==-1)
                            as.add(new SaveItem().getInskillBook(libaomas[i].rdata[k].level,libaomas[i].rdata[k].quality));
                        else
                            as.add(items[libaomas[i].rdata[k].id].getItem(libaomas[i].rdata[k].number,libaomas[i].rdata[k].level,libaomas[i].rdata[k].quality,-1));
                    }
                    if (libaomas[i].sdata!=null){
                        // sdata entries are granted only when both type and six equal the saved
                        // role data's values, so each entry targets one kind of role.
                        roledata roledata= (roledata) Saves.getSave(null,"role",roledata.class);
                        for (j=0;j<libaomas[i].sdata.length;j++){
                            if (roledata.type==libaomas[i].sdata[j].type&&roledata.six==libaomas[i].sdata[j].six){
                                if (libaomas[i].sdata[j].id>10000)
                                    as.add(new SaveItem().getPetItem(libaomas[i].sdata[j].id-10000,libaomas[i].sdata[j].quality,libaomas[i].sdata[j].number,Fun.self));
                                else if (libaomas[i].sdata[j].id==-1)
                                    as.add(new SaveItem().getInskillBook(libaomas[i].sdata[j].level,libaomas[i].sdata[j].quality));
                                else
                                    as.add(items[libaomas[i].sdata[j].id].getItem(libaomas[i].sdata[j].number,libaomas[i].sdata[j].level,libaomas[i].sdata[j].quality,-1));
                            }
                        }
                    }
                    final int mn=libaomas[i].money;
                    // Items and money are added on the calling thread. The result dialog is built
                    // on the UI thread because getlibao calls this method from a worker thread.
                    Fun.addItemTable(as,mn,0);
                    Fun.self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Fun.setT(Fun.self);
                            new getItemDialog(as,mn,0,0);
                        }
                    });
                    // Record the code in the first free slot and save. If all 200 slots are taken,
                    // the loop finds none and the code is not recorded.
                    for (j=0;j<ss.length;j++){
                        if (ss[j]==null){
                            ss[j]=key;
                            Saves.xlb(ss);
                            break;
                        }
                    }
                    new toast(Fun.self,"领取成功",R.drawable.toast).start();
                    return;
                }
            }


            // not in the local list: ask the server for the code
            Saves.time=System.currentTimeMillis();
            Thread.sleep(300);
            // Sends the user and CDK parameters. A result of the text 404 is treated as an unknown
            // code; any other result is parsed as one libaoma object.
            final login lg=new login(Fun.server("linqu.php?"),new String[]{"user","CDK"},new String[]{Saves.sz.user,key},"正在获取兑换码数据");
            lg.setRun(new Runnable() {
                @Override
                public void run() {
                    // This branch neither checks nor updates the local claimed list.
                    if (!lg.result.equals("404")) {
                        Item[] items;
                        int j;
                        items = (Item[]) Saves.getObj(Fun.self,"item",Item[].class);
                        final ArrayList list=new ArrayList<>();
                        // Gson returns null for an empty body, which leads to the error toast
                        // below.
                        libaoma libaoma=new Gson().fromJson(lg.result, libaoma.class);
                        if (libaoma!=null) {
                            // Decodes data, rdata and sdata by the same id and role rules as the
                            // local path above.
                            if (libaoma.data!=null)
                                for (j = 0; j < libaoma.data.length; j++) {
                                    if (libaoma.data[j].id > 10000)
                                        list.add(new SaveItem().getPetItem(libaoma.data[j].id - 10000, libaoma.data[j].quality, libaoma.data[j].number, Fun.self));
                                    else if (libaoma.data[j].id == -1)
                                        list.add(new SaveItem().getInskillBook(libaoma.data[j].level,libaoma.data[j].quality));
                                    else
                                        list.add(items[libaoma.data[j].id].getItem(libaoma.data[j].number, libaoma.data[j].level, libaoma.data[j].quality,-1));
                                }
                            if (libaoma.rdata != null) {
                                int k = new Random().nextInt(libaoma.rdata.length);
                                if (libaoma.rdata[k].id > 10000)
                                    list.add(new SaveItem().getPetItem(libaoma.rdata[k].id - 10000, libaoma.rdata[k].quality, libaoma.rdata[k].number, Fun.self));
                                else if (libaoma.rdata[k].id == -1)
                                    list.add(new SaveItem().getInskillBook(libaoma.rdata[k].level,libaoma.rdata[k].quality));
                                else
                                    list.add(items[libaoma.rdata[k].id].getItem(libaoma.rdata[k].number, libaoma.rdata[k].level, libaoma.rdata[k].quality,-1));
                            }
                            if (libaoma.sdata != null) {
                                roledata roledata = (roledata) Saves.getSave(null, "role", roledata.class);
                                for (j = 0; j < libaoma.sdata.length; j++) {
                                    if (roledata.type == libaoma.sdata[j].type && roledata.six == libaoma.sdata[j].six) {
                                        if (libaoma.sdata[j].id > 10000)
                                            list.add(new SaveItem().getPetItem(libaoma.sdata[j].id - 10000, libaoma.sdata[j].quality, libaoma.sdata[j].number, Fun.self));
                                        else if (libaoma.sdata[j].id == -1)
                                            list.add(new SaveItem().getInskillBook(libaoma.sdata[j].level,libaoma.sdata[j].quality));
                                        else
                                            list.add(items[libaoma.sdata[j].id].getItem(libaoma.sdata[j].number, libaoma.sdata[j].level, libaoma.sdata[j].quality,-1));
                                    }
                                }
                            }
                            final int mn=libaoma.money;
                            // Grants the parsed items and money; as in the local path, the result
                            // dialog is then built on the UI thread.
                            Fun.addItemTable(list,libaoma.money,0);
                            Fun.self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Fun.setT(Fun.self);
                                    new getItemDialog(list, mn,0,0);
                                }
                            });
                            new toast(Fun.self, "领取成功", R.drawable.toast).start();
                        }else
                            new toast(Fun.self, "系统错误", R.drawable.toast).start();
                    }
                    else{
                        new toast(Fun.self, "该礼包码无效", R.drawable.toast).start();
                    }
                }
            });
            lg.start();
        } catch (Exception e) {

        }
    }

    /**
     * Builds and shows the settings dialog. It holds three sliders with live value labels, a
     * user-id row, a redeem-code row, a group row and two buttons, each sized by Saves.setLw
     * fractions. Slider values are stored only when the apply button is pressed; closing the
     * dialog any other way discards them.
     */
    public static void get() {
        // The dialog is shown first, and its content is replaced later by setContentView.
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no input view of its own, which keeps
        // the soft keyboard away; clearing it lets the code field take typing.
        Dialog dialog = new AlertDialog.Builder(Fun.self).show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LinearLayout layout = new LinearLayout(Fun.self);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.shezhibeijing);
        TextView title = new TextView(Fun.self);
        layout.addView(title);
        Saves.setLw(Fun.self, title, 0.6f, 0.08f, 0, 0.02f);
        title.setTypeface(Fun.self.face);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setText("设置");
        LinearLayout layout1 = new LinearLayout(Fun.self);
        layout.addView(layout1);
        Saves.setLw(Fun.self, layout1, 0.54f, 0.07f, 0.03f, 0.04f);
        TextView showprogress=new TextView(Fun.self);
        TextView text4 = new TextView(Fun.self);
        layout1.addView(text4);
        text4.setTypeface(Fun.self.face);
        text4.setTextSize(16);
        text4.setTextColor(0xFF621C2B);
        text4.setText("音乐");
        final SeekBar previewSb=new SeekBar(Fun.self);
        layout1.addView(previewSb);
        layout1.addView(showprogress);
        showprogress.setTypeface(Fun.self.face);
        showprogress.setTextSize(16);
        showprogress.setTextColor(0xFF621C2B);
        // The music label and bar both start from the stored yinyue.
        showprogress.setText(Saves.sz.yinyue+"");
        previewSb.setProgress(Saves.sz.yinyue);
        Saves.setLw(Fun.self, previewSb, 0.38f, 0.06f, 0, 0);
        previewSb.setThumb(Fun.self.getDrawable(R.drawable.jinduanniu));
        ShapeDrawable progressSD=new ShapeDrawable();
        progressSD.getPaint().setColor(0xffffffff);
        progressSD.setPadding(10,10,10,10);
        ShapeDrawable secondarySD=new ShapeDrawable();
        secondarySD.getPaint().setColor(0x8000000F);
        // Restyles the bar's default progress drawable in place: layer 2 is cast to ScaleDrawable
        // and given the translucent shape, and layer 1 becomes the white shape. This needs the
        // theme's drawable to be a LayerDrawable with a ScaleDrawable at index 2; otherwise the
        // casts throw.
        LayerDrawable ld=(LayerDrawable)previewSb.getProgressDrawable();
        ScaleDrawable progress=(ScaleDrawable)ld.getDrawable(2);
        progress.setDrawable(secondarySD);
        ld.setDrawable(2,progress);
        ld.setDrawable(1,progressSD);
        previewSb.setProgressDrawable(ld);


        LinearLayout layout2 = new LinearLayout(Fun.self);
        layout.addView(layout2);
        Saves.setLw(Fun.self, layout2, 0.54f, 0.07f, 0.03f, 0);
        TextView text5 = new TextView(Fun.self);
        TextView showprogress1=new TextView(Fun.self);
        layout2.addView(text5);
        text5.setTypeface(Fun.self.face);
        text5.setTextSize(16);
        text5.setTextColor(0xFF621C2B);
        text5.setText("音效");
        // The second bar is created here but configured further down, after the third row.
        final SeekBar previewSb1=new SeekBar(Fun.self);
        layout2.addView(previewSb1);


        LinearLayout layout3=new LinearLayout(Fun.self);
        layout.addView(layout3);
        Saves.setLw(Fun.self, layout3, 0.54f, 0.07f, 0.03f, 0);
        TextView text6 = new TextView(Fun.self);
        TextView showprogress2=new TextView(Fun.self);
        layout3.addView(text6);
        text6.setTypeface(Fun.self.face);
        text6.setTextSize(16);
        text6.setTextColor(0xFF621C2B);
        text6.setText("字体");
        final SeekBar previewSb2=new SeekBar(Fun.self);
        layout3.addView(previewSb2);
        layout3.addView(showprogress2);
        showprogress2.setTypeface(Fun.self.face);
        showprogress2.setTextSize(16);
        showprogress2.setTextColor(0xFF621C2B);
        showprogress2.setText(Saves.sz.size+"");
        previewSb2.setProgress(Saves.sz.yinxiao);
        Saves.setLw(Fun.self, previewSb2, 0.38f, 0.06f, 0, 0);
        previewSb2.setThumb(Fun.self.getDrawable(R.drawable.jinduanniu));
        // Listener that only mirrors progress into the music label. The bars keep SeekBar's
        // default maximum of 100, so every label shows values from 0 to 100.
        final SeekBar.OnSeekBarChangeListener o=new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showprogress.setText(""+progress);
            }
        };
        // The third bar gets its own listener, which updates its label.
        previewSb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showprogress2.setText(""+progress);
            }
        });
        previewSb.setOnSeekBarChangeListener(o);
        // Runs after the listener is attached, so this is the value the third bar opens with,
        // replacing the earlier setProgress call. The label update also passes through
        // onProgressChanged.
        previewSb2.setProgress(Saves.sz.size);

        // Completes the second row. The value label is added after the bar, so the row reads name,
        // bar, value like the other two.
        layout2.addView(showprogress1);
        showprogress1.setTypeface(Fun.self.face);
        showprogress1.setTextSize(16);
        showprogress1.setTextColor(0xFF621C2B);
        showprogress1.setText(Saves.sz.yinxiao+"");
        previewSb1.setProgress(Saves.sz.yinxiao);
        Saves.setLw(Fun.self, previewSb1, 0.38f, 0.06f, 0, 0);
        previewSb1.setThumb(Fun.self.getDrawable(R.drawable.jinduanniu));
        previewSb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showprogress1.setText(""+progress);
            }
        });







        LinearLayout layout4 = new LinearLayout(Fun.self);
        layout.addView(layout4);
        Saves.setLw(Fun.self, layout4, 0.54f, 0.07f, 0.03f, 0.1f);
        TextView text1 = new TextView(Fun.self);
        layout4.addView(text1);
        Saves.setLw(Fun.self, text1, 0.45f, 0.07f, 0, 0);
        text1.setTypeface(Fun.self.face);
        text1.setTextSize(18);
        text1.setTextColor(0xFF621C2B);
        text1.setText("用户ID: ");
        ImageButton imageButton = new ImageButton(Fun.self);
        layout4.addView(imageButton);
        Saves.setLw(Fun.self, imageButton, 0.06f, 0.06f, 0.03f, 0);
        LinearLayout layout5 = new LinearLayout(Fun.self);
        layout.addView(layout5);
        Saves.setLw(Fun.self, layout5, 0.54f, 0.07f, 0.03f, 0);
        TextView text2 = new TextView(Fun.self);
        layout5.addView(text2);
        text2.setTypeface(Fun.self.face);
        text2.setTextSize(18);
        text2.setTextColor(0xFF621C2B);
        text2.setText("兑换码: ");
        final EditText editText = new EditText(Fun.self);
        layout5.addView(editText);
        Saves.setLw(Fun.self, editText, 0.304f, 0.06f, 0, 0);
        // Rounded field background: the eight radii are x/y pairs for the four corners, all 20
        // pixels.
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(0xFF95544F);
        drawable.setCornerRadii(new float[] { 20,20,20,20,20,20,20,20});
        editText.setBackground(drawable);
        editText.setPadding(0, 0, 0, 0);
        editText.setTypeface(Fun.self.face);
        editText.setTextColor(Color.WHITE);
        editText.setHint("点击输入兑换码");
        ImageButton imageButton4 = new ImageButton(Fun.self);
        layout5.addView(imageButton4);
        Saves.setLw(Fun.self, imageButton4, 0.06f, 0.06f, 0.03f, 0);
        imageButton4.setBackgroundResource(R.drawable.lingqulibao);
        imageButton4.setOnTouchListener(new Battle.buttontouch(Fun.self));
        // The handler keeps the EditText itself, so the code text is read when the list arrives
        // rather than at click time.
        imageButton4.setOnClickListener(new getlibao(editText));

        imageButton.setBackgroundResource(R.drawable.fuzhianniu);

        LinearLayout layout6 = new LinearLayout(Fun.self);
        layout.addView(layout6);
        Saves.setLw(Fun.self, layout6, 0.54f, 0.07f, 0.03f, 0);
        TextView text6_1 = new TextView(Fun.self);
        layout6.addView(text6_1);
        Saves.setLw(Fun.self, text6_1, 0.4f, 0.07f, 0, 0);
        text6_1.setTypeface(Fun.self.face);
        text6_1.setTextColor(0xFF95544F);
        text6_1.setTextSize(18);
        text6_1.setText("加入QQ群");
        Button button0 = new Button(Fun.self);
        layout6.addView(button0);
        Saves.setLw(Fun.self, button0, 0.14f, 0.06f, 0, 0);
        button0.setBackgroundResource(R.drawable.jiaqunanniu);
        button0.setPadding(0, 0, 0, 0);
        button0.setTypeface(Fun.self.face);
        button0.setTextColor(Color.WHITE);
        button0.setTextSize(18);
        button0.setText("加群");
        button0.setOnTouchListener(new Battle.buttontouch(Fun.self));

        LinearLayout buttonlayout = new LinearLayout(Fun.self);
        layout.addView(buttonlayout);
        Saves.setLw(Fun.self, buttonlayout, 0.54f, 0.07f, 0.03f, 0.1f);
        Button button = new Button(Fun.self);
        buttonlayout.addView(button);
        Saves.setLw(Fun.self, button, 0.24f, 0.07f, 0, 0);
        button.setPadding(0, 0, 0, 0);
        button.setTextSize(18);
        button.setTextColor(Color.WHITE);
        button.setTypeface(Fun.self.face);
        button.setText("切换角色");
        button.setBackgroundResource(R.drawable.shezhianniu);
        button.setOnTouchListener(new Battle.buttontouch(Fun.self));
        Button button1 = new Button(Fun.self);
        buttonlayout.addView(button1);
        Saves.setLw(Fun.self, button1, 0.24f, 0.07f, 0.06f, 0);
        button1.setPadding(0, 0, 0, 0);
        button1.setTextSize(18);
        button1.setTextColor(Color.WHITE);
        button1.setTypeface(Fun.self.face);
        button1.setText("应用更改");
        button1.setBackgroundResource(R.drawable.shezhianniu);
        button1.setOnTouchListener(new Battle.buttontouch(Fun.self));
        button1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1) {
                // Reads the stored settings into a separate object, so the copy saved below is the
                // stored values plus the three bar values. Saves.sz gets the same three values, so
                // the running code sees them without rereading.
                dialog.dismiss();
                shezhi shezhi= Saves.iniread();
                Saves.sz.yinyue=previewSb.getProgress();
                shezhi.yinyue=previewSb.getProgress();
                Saves.sz.yinxiao=previewSb1.getProgress();
                shezhi.yinxiao=previewSb1.getProgress();
                Saves.sz.size=previewSb2.getProgress();
                shezhi.size=previewSb2.getProgress();
                Resources resources=Fun.self.getResources();
                Resources resources1=Fun.self.getApplicationContext().getResources();
                // Starts from setToDefaults, so fontScale is the only value chosen here; a bar
                // value of 85 gives a scale of 0.85. The activity's and the application's
                // Resources are both updated.
                Configuration configuration=new Configuration();
                configuration.setToDefaults();
                WindowManager wm = (WindowManager) Fun.self.getSystemService(Context.WINDOW_SERVICE);
                Point point = new Point();
                Display d = wm.getDefaultDisplay();
                d.getRealSize(point);
                configuration.fontScale=shezhi.size*0.01f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                resources1.updateConfiguration(configuration, resources1.getDisplayMetrics());

                // Saves the copy, then sets both music channels to yinyue/100, so 60 gives 0.6.
                Saves.iniwrite(shezhi);
                Saves.BackMusic.setVolume(shezhi.yinyue*0.01f,shezhi.yinyue*0.01f);
                new toast(Fun.self, "应用成功，重启后生效", R.drawable.toast).start();
            }
        });
        dialog.setContentView(layout);
        // A ColorDrawable built with no color is transparent, which lets the layout's own
        // background image show instead of the dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Both sizes come from getwidth(): a width of 1920 gives a 1152 by 1632 dialog.
        layoutParams.width = (int) (Fun.self.getwidth() * 0.6f);
        layoutParams.height = (int) (Fun.self.getwidth() * 0.85f);
        dialog.getWindow().setAttributes(layoutParams);
        secondarySD.setPadding(10,10,10,10);
    }

    /**
     * Payload of one redeem code, parsed by Gson from the cached list or from the server reply.
     * Every data entry is granted, one rdata entry is chosen at random, sdata entries are filtered
     * by role, and money goes to Fun.addItemTable with the items.
     */
    static class libaoma{
        /**
         * One reward line. id selects a pet (above 10000), a skill book (-1) or a catalog item;
         * type and six matter only for sdata filtering.
         */
        static class Data{
            int id;
            int number;
            int level;
            int quality;
            int six;
            int type;
        }

        Data[] data;
        Data[] rdata;
        Data[] sdata;
        int money;
        String key;
    }

    /**
     * A key with a number that addkey only ever raises.
     */
    static class dts{
        String key;
        int time;
    }

    /**
     * Click handler for the redeem button; it polls for the code list on a new thread so the UI
     * thread is not blocked.
     */
    static class getlibao implements View.OnClickListener{

        EditText key;
        getlibao(EditText et){
            key=et;
        }

        @Override
        public void onClick(View view) {
            // Ignores clicks within 1000 ms of the stamp in Saves.time, which lingqu also sets
            // before a server request.
            if (System.currentTimeMillis()>Saves.time+1000) {
                Saves.time = System.currentTimeMillis();
                // The loop below waits for this object's msg to become non-null, then closes its
                // dialog.
                final gonggao gd=new gonggao("cdk");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // wait up to about 3 seconds for the code list to arrive
                            for (int j=0;j<30;j++){
                                Thread.sleep(100);
                                if (gd.msg!=null){
                                    // Parses msg as a JSON array of libaoma and claims the current
                                    // field text. The one-second pause keeps the dialog open after
                                    // lingqu returns, before it is closed.
                                    lingqu(new Gson().fromJson(gd.msg,libaoma[].class),key.getText().toString());
                                    Thread.sleep(1000);
                                    gd.dialog.dismiss();
                                    return;
                                }
                            }
                            // No list arrived, so show the failure toast and close the dialog. Any
                            // exception in this thread is dropped with no message.
                            new toast(Fun.self,"网络连接失败",R.drawable.toast).start();
                            gd.dialog.dismiss();
                        }catch (Exception e){

                        }
                    }
                }).start();
            }
        }
    }
}
