/*
 * Runs a two-screen crafting panel that keeps its state in three saves ("liandan", "role" and
 * "item") and reads fixed tables with Saves.getObj. onClick checks that saveData.lkey is set,
 * loads the tables and calls startAnimation. That method either shows a timed batch watched by a
 * polling thread or goes straight to isfinish. isfinish waits for getTime, credits regenerated Sp
 * and any finished batch into saveData.data, then opens the shared dialog popup on loadlian.
 * loadlian places bag items into slots to start a batch; loadlianqimian shows one tuzhi entry,
 * whose lianzhi button spends pool values, items and role.Sp to roll for a product. Most helpers
 * scale a base value by the percent values of matching AttributeKey entries on saveData.lkey.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The instance is the click listener of its entry button. Several entry points replace saveData
 * and role with fresh loads from Saves, so any change made to them must be written back with
 * Saves.xie before the next reload, or it is lost.
 */
public class liandan implements View.OnClickListener {
    /**
     * Working copy of the "liandan" save. onClick, isfinish, the speed-up callback, the batch
     * start button and lianzhi each replace it wholesale with a fresh load.
     */
    data saveData;

    /**
     * Bag loaded by lianzhi.onClick and shared by its hasdata and costdata; the same onClick
     * writes it back to "item".
     */
    SaveItem[] sitem;
    /**
     * Item table indexed by item id, loaded in onClick and again on each successful lianzhi.
     */
    Item[] item;

    /**
     * Level table indexed by saveData.level; addexp reloads it before reading MaxExp and addMp.
     */
    ldata[] rdata;
    /**
     * Copy of the "role" save; its Sp is checked and spent by lianzhi and regenerated by isfinish.
     */
    roledata role;
    /**
     * One popup shared by both screens: isfinish creates it, and loadlian and loadlianqimian swap
     * its content.
     */
    PopupWindow dialog;
    /**
     * The polling thread in startAnimation stops once this turns false.
     */
    boolean running = true;
    /**
     * Created by the first successful lianzhi and finished by the dismiss listener that
     * loadlianqimian installs.
     */
    MThread mThread;
    /**
     * Three result-card backgrounds indexed by pill count minus one, so the count must stay
     * between 1 and 3.
     */
    Drawable[] pillDrawables;

    /**
     * Talent flag 15 raises the amount by 15% and truncates the result, so 20 gives 23; without
     * the flag the amount is returned unchanged.
     */
    private int getExp(boolean[] isTalent, int exp) {
        if (isTalent[15]) {
            exp = (int) ((float) exp * 1.15f);
        }
        return exp;
    }

    /**
     * Adds k to saveData.exp and one use to the mastery record at tzid, but only while
     * saveData.level is below 14. Reaching rdata[level].MaxExp raises the level by at most one per
     * call, adds that row's addMp to role.MaxSp and refills role.Sp. exp is not reduced, so the
     * next level compares the running total with the next row's MaxExp.
     */
    private void addexp(int k, int tzid) {
        // Fresh table, so the MaxExp and addMp rows used below come from current data.
        rdata = Saves.getObj(Fun.self, "lianqi", ldata[].class);
        int fg = rdata[saveData.level].MaxExp;
        // A mastery record moves up a level when its use count exceeds ug[level]. The count is
        // never reset, so level 0 becomes 1 at 11 uses, 2 at 26, 3 at 61 and 4 at 201.
        int[] ug = {10, 25, 60, 200};
        if (saveData.level < 14) {
            saveData.exp += k;
            if (fg <= saveData.exp) {
                role.MaxSp += rdata[saveData.level].addMp;
                role.Sp = role.MaxSp;
                saveData.level++;
            }
            // Older saves may lack the us array or the slot; both are created here, so the
            // increment below never sees null.
            if (saveData.us == null) saveData.us = new data.Data[2000];
            if (saveData.us[tzid] == null) saveData.us[tzid] = new data.Data();
            // Level 4 is the cap. getsltext and gettuzhiadd read this same record.
            if (saveData.us[tzid].level < 4) {
                saveData.us[tzid].exp++;
                if (saveData.us[tzid].exp > ug[saveData.us[tzid].level]) {
                    saveData.us[tzid].level++;
                }
            }
        }
    }

    /**
     * Persisted "liandan" state. data holds eight pool values and us the mastery records. time is
     * the epoch second when the running batch ends, set to 0 after crediting. num counts remaining
     * speed-ups, lkey is the equipped item whose attributes drive the multipliers, and item is the
     * running batch, null when idle.
     */
    static class data {
        int[] data = new int[8];

        /**
         * Mastery record for one entry: a level from 0 to 4 and the use count that addexp
         * increments.
         */
        static class Data {
            int level;
            int exp;
        }

        Data[] us = new Data[2000];
        int time, stime;
        int exp, level;
        /**
         * Boxed so that null marks an older save; startAnimation sets it to 5 and writes it back.
         */
        Integer num;
        SaveItem lkey;
        SaveItem[] item;
    }

    /**
     * One row of the "lianqi" table per level. MaxExp is the exp total needed for the next level,
     * addMp the MaxSp gain on reaching it, key the label shown on both screens, sus a percent
     * bonus on success chance, and good the multiplier used by getld.
     */
    static class ldata {
        int MaxExp;
        int addMp;
        String key;
        int sus;
        int good;
    }

    /**
     * Static, so the last chosen entry survives new instances. -1 means none, and opentuzhi then
     * shows the selection dialog instead of reopening loadlianqimian.
     */
    static int tzid = -1;
    /**
     * Selected tier in the selection dialog (1, 30, …, 180); the value divided by 30 is the row
     * index of that tier's button.
     */
    static int xuan = 1;

    /**
     * Returns a copy of tz.costdata reduced by key-35 percent values; the copy leaves the stored
     * table untouched. Each matching entry recomputes every cost from the unmodified costdata, so
     * one entry of 20 turns a cost of 150 into 120. hasdata, costdata and the detail screen all
     * use this result.
     */
    private int[] getCostArray(tuzhi tz) {
        int[] th = Arrays.copyOf(tz.costdata, tz.costdata.length);
        for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
            if (saveData.lkey.AttributeKey[u] == 35) {
                for (int uo = 0; uo < tz.costdata.length; uo++) {
                    th[uo] = (int) (tz.costdata[uo] * (1.00 - (double) saveData.lkey.AttributeValue[u] * 0.01));
                }
            }
        }
        return th;
    }

    /**
     * Scales tz.cost by each key-38 percent in turn and truncates, so a cost of 50 with a value of
     * 10 gives 45. lianzhi calls it once to check and once to deduct, so both calls must see the
     * same lkey.
     */
    private int getSpiritCost(tuzhi tz) {
        double k = tz.cost;
        for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
            if (saveData.lkey.AttributeKey[u] == 38) {
                k *= (1.00 - (double) saveData.lkey.AttributeValue[u] * 0.01);
            }
        }
        return (int) k;
    }

    /**
     * Key-32 entries raise the base exp. The compound assignment casts back to int after each
     * factor, so 75 with a value of 10 gives 82 rather than 82.5.
     */
    private int getexp(tuzhi tz) {
        int exp = tz.getexp();
        for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
            if (saveData.lkey.AttributeKey[u] == 32) {
                exp *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
            }
        }
        return exp;
    }

    /**
     * An entry is listed when its hasId field is -1 or when a mastery record exists at us[tz.id].
     */
    private boolean hasId(tuzhi tz) {
        return tz.hasId == -1 || saveData.us[tz.id] != null;
    }

    /**
     * Mastery multiplier: 1 plus 0.2 per level, so no record or level 0 gives 1 and level 4 gives
     * 1.8.
     */
    private double gettuzhiadd(int id) {
        double add = 1;
        if (saveData.us[id] != null) {
            add += saveData.us[id].level * 0.2;
        }
        return add;
    }

    /**
     * Success chance is probability × (1 + sus%) × mastery × each key-31 bonus, forced to 0
     * without lkey. For example, probability 30, sus 10, mastery level 2 and one key-31 value of
     * 50 give 30 × 1.1 × 1.4 × 1.5 = 69.3. That value goes unrounded to Fun.probability.
     */
    private double getlg(tuzhi tz) {
        double gl = tz.probability * (1 + (double) rdata[saveData.level].sus * 0.01) * gettuzhiadd(tz.id);
        if (saveData.lkey == null) gl = 0;
        else for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
            if (saveData.lkey.AttributeKey[u] == 31) {
                gl *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
            }
        }
        return gl;
    }

    private double getld(tuzhi tz) {
        // Extra-pill value: more × good × the mastery factor × each key-36 bonus. lianzhi spends
        // it in steps of 100.
        double ld = tz.more * rdata[saveData.level].good * gettuzhiadd(tz.id);
        // Without lkey the value is 0, so lianzhi's loop makes a single roll with chance 0.
        if (saveData.lkey == null) ld = 0;
        else for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
            if (saveData.lkey.AttributeKey[u] == 36) {
                ld *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
            }
        }
        return ld;
    }

    /**
     * Levels 0 to 3 show the stage name and the use count as a whole-number share of that level's
     * threshold; level 1 with a count of 20 gives 20 × 100 / 25 = 80. Level 4 keeps the default
     * last name, and a missing record shows the first name at zero.
     */
    private String getsltext(tuzhi tz) {
        String text = "宗师";
        String[] sl = {"初学", "熟练", "精通", "大师", "宗师"};
        int[] ol = {10, 25, 60, 200};
        if (saveData.us[tz.id] == null) text = "初学[0%]";
        else if (saveData.us[tz.id].level <= 3) {
            text = sl[saveData.us[tz.id].level] + "[" + saveData.us[tz.id].exp*100 / ol[saveData.us[tz.id].level] + "]";
        }
        return text;
    }

    private String getlgtext(tuzhi tz) {
        // Same product as getlg, truncated to a whole percent.
        double gl = tz.probability * (1 + (double) rdata[saveData.level].sus * 0.01) * gettuzhiadd(tz.id);
        String text;
        // Reads 0% without lkey, matching the zero that getlg returns.
        if (saveData.lkey == null) {
            text = "0%";
        } else {
            for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
                if (saveData.lkey.AttributeKey[u] == 31) {
                    gl *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
                }
            }
            text = ((int) gl) + "%";
        }
        return text;
    }

    private String getldtext(tuzhi tz) {
        // Same product as getld, truncated to a whole percent.
        double ld = tz.more * rdata[saveData.level].good * gettuzhiadd(tz.id);
        String text;
        if (saveData.lkey == null) {
            text = "0%";
        } else {
            for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
                if (saveData.lkey.AttributeKey[u] == 36) {
                    ld *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
                }
            }
            text = ((int) ld) + "%";
        }
        return text;
    }

    /**
     * Shows progress for a running batch, or goes straight to isfinish when saveData.item is null.
     * While a batch runs, a background thread checks every 100 ms whether the current epoch second
     * has reached saveData.time, then closes the dialog and calls isfinish. It reads the field on
     * every check, so a speed-up that replaces saveData takes effect on the next pass.
     */
    private void startAnimation() {
        // The progress dialog counts toward saveData.time and animates a 12-frame image set.
        lianhuaDialog ld = new lianhuaDialog(saveData.time, Fun.self.ImageArr("xiongshanfeng", 12));
        // Older saves have no speed-up count; 5 is written back at once so later reloads see it.
        if (saveData.num == null) {
            saveData.num = 5;
            Saves.xie(saveData, "liandan");
        }
        if (saveData.item != null) {
            // Each speed-up reloads the save before changing it, so the decrement and the time cut
            // apply to stored state. The cut is getSpeedFactor() × 3600 seconds, which is 4320
            // with one key-33 value of 20.
            guanggaoDialog gg = new guanggaoDialog(new Runnable() {
                @Override
                public void run() {
                    ld.dialog.dismiss();
                    saveData = Saves.getSave(null, "liandan", data.class);
                    saveData.num--;
                    saveData.time -= (int) (getSpeedFactor() * 3600);
                    Saves.xie(saveData, "liandan");
                }
            }, saveData.num);
            gg.text = "*每次加速可减少1小时炼化时间，具体时间受炼化效率属性加成影响";
            ld.clr = gg;
            ld.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            // Stops when the panel-wide running flag turns false or the progress
                            // dialog has stopped itself.
                            if (!running || !ld.running) {
                                break;
                            }
                            Thread.sleep(100);
                            int time = (int) (System.currentTimeMillis() / 1000);
                            // ld.running is cleared before isfinish, so this branch runs at most
                            // once per dialog.
                            if (time >= saveData.time && ld.running) {
                                ld.running = false;
                                ld.dialog.dismiss();
                                isfinish();
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        } else isfinish();
    }

    /**
     * Keeps a non-touchable popup column near the top left of the screen and removes each added
     * card once its deadline passes. It checks every 100 ms until finish is called.
     */
    private class MThread extends Thread {
        ArrayList<TimedView> linlist;
        PopupWindow pop;
        LinearLayout Lw;
        boolean bool;

        MThread() {
            linlist = new ArrayList<>();
            bool = true;
            AbsoluteLayout Layout = Fun.self.findViewById(R.id.hb);
            pop = new PopupWindow(Fun.self);
            pop.setWidth((int) (Fun.self.getwidth() * 0.25f));
            pop.setHeight((int) (Fun.self.getwidth() * 1.6f));
            Lw = new LinearLayout(Fun.self);
            Lw.setOrientation(LinearLayout.VERTICAL);
            pop.setContentView(Lw);
            pop.setBackgroundDrawable(null);
            pop.setTouchable(false);
            pop.showAtLocation(Layout, -1, (int) (Fun.self.getwidth() * 0.03f), (int) (Fun.self.getheight() * 0.1f));
        }

        /**
         * lianzhi calls this from its click handler. time is an absolute millisecond deadline, for
         * example now plus 2000.
         */
        public void addView(LinearLayout l, long time) {
            Lw.addView(l);
            Saves.setLw(Fun.self, l, 0.36f, 0.16f, 0, 0);
            linlist.add(new TimedView(l, time));
        }

        private class TimedView {
            LinearLayout view;
            long time;

            TimedView(LinearLayout view, long time) {
                this.view = view;
                this.time = time;
            }
        }

        /**
         * Ends the loop after its current pass and closes the popup. loadlianqimian's dismiss
         * listener calls this and drops the reference, so the next success starts a new thread.
         */
        public void finish() {
            bool = false;
            pop.dismiss();
        }

        @Override
        public void run() {
            while (bool) {
                try {
                    Thread.sleep(100);
                    for (int i = 0; i < linlist.size(); i++) {
                        if (System.currentTimeMillis() > linlist.get(i).time) {
                            View v = linlist.get(i).view;
                            // View removal is posted to the UI thread, but the list entry is
                            // dropped here at once, so a card is never posted twice.
                            Fun.self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Lw.removeView(v);
                                }
                            });
                            linlist.remove(i);
                            // Stepping back keeps the next entry, which has shifted into slot i,
                            // from being skipped.
                            i--;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Credits regenerated Sp and any finished batch using network time, then opens the shared
     * popup on loadlian. It returns without opening anything if no time arrives within about 3
     * seconds, or if network time is still before saveData.time.
     */
    private void isfinish() {
        // gt.time is polled below every 50 ms, for up to 60 tries, until it turns positive.
        getTime gt = new getTime();
        saveData = Saves.getSave(null, "liandan", data.class);
        role = Saves.getSave(null, "role", roledata.class);
        //等待获取网络时间
        Thread Td = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int i = 0;
                    for (; i < 60; i++) {
                        Thread.sleep(50);
                        if (gt.time > 0) {
                            break;
                        }
                    }
                    if (i >= 60) {
                        new toast(Fun.self, "网络连接失败", R.drawable.toast).start();
                        return;
                    } else if (gt.time <= 0 || gt.time < saveData.time) return;

                    // Resets the shared debounce timestamp that onClick compares against.
                    Saves.time = System.currentTimeMillis();
                    // Sp regenerates MaxSp / 100 (integer division) per full 180 seconds since
                    // role.time. For example, 1000 seconds with MaxSp 200 gives zi = 5 and +10 Sp.
                    // role.time advances only by whole periods, so the remaining 100 seconds count
                    // toward the next visit. A MaxSp under 100 regenerates nothing.
                    final int zi = (gt.time - role.time) / 180;
                    role.Sp += ((role.MaxSp / 100) * zi);
                    if (role.Sp > role.MaxSp) {
                        role.Sp = role.MaxSp;
                    }
                    role.time += zi * 180;

                    Saves.xie(role, "role");

                    if (saveData.item != null) {
                        // Each item adds data[k] × lc × number to the pool, truncated per item.
                        // Without lkey, lc is 0 and nothing is added, yet the batch is still
                        // cleared below.
                        double lc = getlc();
                        for (int u = 0; u < saveData.item.length; u++) {
                            // The batch array is read up to its first null entry.
                            if (saveData.item[u] == null) break;
                            else {
                                if (saveData.item[u].data != null) {
                                    for (int k = 0; k < saveData.item[u].data.length; k++) {
                                        saveData.data[k] += (int) (saveData.item[u].data[k] * lc * saveData.item[u].number);
                                    }
                                }
                            }
                        }
                        // Clearing item and time marks no batch as running, so the next
                        // startAnimation goes straight to isfinish.
                        saveData.item = null;
                        saveData.time = 0;
                        Saves.xie(saveData, "liandan");
                        new toast(Fun.self, "炼化完成", R.drawable.toast).start();
                    } else Saves.xie(saveData, "liandan");

                    // The popup must be created and shown before loadlian, which fills its content
                    // view and therefore needs dialog set.
                    Fun.self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new PopupWindow(Fun.self);
                            dialog.setWidth((int) (Fun.self.getwidth() * 0.72f));
                            dialog.setHeight((int) (Fun.self.getwidth() * 1.08f));
                            FrameLayout Layout = new FrameLayout(Fun.self);
                            dialog.setContentView(Layout);
                            dialog.showAtLocation((View) Fun.self.findViewById(R.id.hb), -1, (int) (Fun.self.getwidth() * 0.14f), (int) (Fun.self.getheight() * 0.25f));
                            loadlian();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        Td.start();
    }

    /**
     * Duration of the stored batch in seconds: total item count divided by the per-minute rate
     * from getMinutesPerBatch, times 60. Returns 0 when there is no batch.
     */
    private int getlianhuatime() {
        int the = 0;
        if (saveData.item != null) {
            double fc = getMinutesPerBatch();
            int num = 0;
            for (int u = 0; u < saveData.item.length; u++) {
                num += saveData.item[u].number;
            }
            the = (int) ((num / fc) * 60);
        }
        return the;
    }

    /**
     * Same formula for a batch still being assembled; 30 items at a rate of 12 give 2.5 minutes,
     * or 150 seconds. The start button adds this to the current epoch second to set saveData.time.
     */
    private int getlianhuatime(ArrayList<SaveItem> arr) {
        double fc = getMinutesPerBatch();
        int num = 0;
        for (int u = 0; u < arr.size(); u++) {
            num += arr.get(u).number;
        }
        return (int) ((num / fc) * 60);
    }

    /**
     * Values above 100000 are shown in whole units of 10000 with a suffix, so 235000 shows as 23.
     * Exactly 100000 prints in full.
     */
    private String getExpText() {
        return (saveData.exp > 100000 ? (saveData.exp / 10000) + "万" : String.valueOf(saveData.exp)) + "/" + (rdata[saveData.level].MaxExp > 100000 ? (rdata[saveData.level].MaxExp / 10000) + "万" : String.valueOf(rdata[saveData.level].MaxExp));
    }

    /**
     * Per-slot capacity for loadlian: the equipped item's max, or 0 without one.
     */
    private int getrong() {
        return saveData.lkey != null ? saveData.lkey.max : 0;
    }

    /**
     * Shows the same rate that getMinutesPerBatch returns, truncated, with a per-minute suffix.
     */
    private String getlxtext() {
        String text;
        if (saveData.lkey == null) text = "0/分钟";
        else {
            double fc = saveData.lkey.min;
            for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
                if (saveData.lkey.AttributeKey[u] == 33) {
                    fc *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
                }
            }
            text = ((int) (fc)) + "/分钟";
        }
        return text;
    }

    /**
     * The result is a per-minute rate: lkey.min scaled by each key-33 percent, or 0 without lkey.
     * getlianhuatime divides the item count by it.
     */
    private double getMinutesPerBatch() {
        double fc;
        if (saveData.lkey == null) fc = 0;
        else {
            fc = saveData.lkey.min;
            for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
                if (saveData.lkey.AttributeKey[u] == 33) {
                    fc *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
                }
            }
        }
        return fc;
    }

    /**
     * Multiplier for one speed-up: 1 without lkey, otherwise the product of the key-33 bonuses, so
     * two entries of 10 give 1.21.
     */
    private double getSpeedFactor() {
        double fc = 1;
        if (saveData.lkey == null) fc = 1;
        else {
            for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
                if (saveData.lkey.AttributeKey[u] == 33) {
                    fc *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
                }
            }
        }
        return fc;
    }

    /**
     * Yield multiplier used for crediting batches and for slot previews: 0 without lkey, otherwise
     * the product of the key-34 bonuses.
     */
    private double getlc() {
        double lc;
        if (saveData.lkey == null) lc = 0;
        else {
            lc = 1;
            for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
                if (saveData.lkey.AttributeKey[u] == 34) {
                    lc *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
                }
            }
        }
        return lc;
    }

    /**
     * The same multiplier as getlc, shown as a truncated percent starting from 100; one entry of
     * 25 gives 125%.
     */
    private String getlctext() {
        String text;
        if (saveData.lkey == null) text = "0%";
        else {
            double fc = 100;
            for (int u = 0; u < saveData.lkey.AttributeKey.length; u++) {
                if (saveData.lkey.AttributeKey[u] == 34) {
                    fc *= (1 + ((double) saveData.lkey.AttributeValue[u]) * 0.01);
                }
            }
            text = ((int) (fc)) + "%";
        }
        return text;
    }

    /**
     * Builds the batch screen inside the shared popup. Slot picks change only the cloned pool
     * preview, the bag loaded here and the arr list. Nothing is saved until the start button
     * checks the stored inventory and writes the batch.
     */
    private void loadlian() {
        SaveItem[] sitem = Saves.getSave(null, "item", SaveItem[].class);
        int rong = getrong();
        // Because this is a clone, previews of slot choices never alter saveData.data; the pool
        // grows only when isfinish credits a finished batch.
        int[] data = saveData.data.clone();
        ArrayList<SaveItem> arr = new ArrayList<>();
        TextView[] tx = new TextView[8];
        // The current level's row of the level table; it shadows the field of the same name.
        ldata rdata = liandan.this.rdata[saveData.level];
        FrameLayout Layout = new FrameLayout(Fun.self);
        Layout.setBackgroundResource(R.drawable.liandancaibeijing);

        ImageButton sj = new ImageButton(Fun.self);
        Layout.addView(sj);
        Saves.setFraw(Fun.self, sj, 0.22f, 0.036f, 0.04f, 0.132f);
        sj.setBackgroundResource(R.drawable.lianhuaweixuan);

        ImageButton danyao = new ImageButton(Fun.self);
        Layout.addView(danyao);
        Saves.setFraw(Fun.self, danyao, 0.295f, 0.06f, 0.3f, 0.118f);
        danyao.setBackgroundResource(R.drawable.lianzhidanyaoa);
        danyao.setOnTouchListener(new Battle.buttontouch(Fun.self));
        danyao.setOnClickListener(new opentuzhi());

        StrokeTextView lx = new StrokeTextView(Fun.self, 10, 6);
        Layout.addView(lx);
        Saves.setFraw(Fun.self, lx, 0.12f, 0.05f, 0.135f, 0.185f);
        lx.setTextSize(10);
        lx.setGravity(Gravity.CENTER);
        lx.setTypeface(Fun.self.face);
        lx.setoutTextColor(0xff621c2b);
        if (saveData.lkey == null) {
            lx.setTextColor(0xffffffff);
            lx.setText("无");
        } else {
            lx.setTextColor(Saves.Color[saveData.lkey.quality]);
            lx.setText(saveData.lkey.key);
        }

        ImageButton sx = new ImageButton(Fun.self);
        Layout.addView(sx);
        Saves.setFraw(Fun.self, sx, 0.04f, 0.04f, 0.24f, 0.195f);
        sx.setBackgroundResource(R.drawable.fangdajing);

        TextView shenlidis = new TextView(Fun.self);
        Layout.addView(shenlidis);
        shenlidis.setTypeface(Fun.self.face);
        shenlidis.setTextColor(0xff621c2b);
        shenlidis.setTextSize(9);
        shenlidis.setGravity(Gravity.CENTER);
        shenlidis.setText(role.Sp + "/" + role.MaxSp);
        Saves.setFraw(Fun.self, shenlidis, 0.14f, 0.06f, 0.42f, 0.185f);

        FrameLayout H = new FrameLayout(Fun.self);
        Layout.addView(H);
        Saves.setFraw(Fun.self, H, 0.04f, 0.04f, 0.55f, 0.195f);
        H.setBackgroundResource(R.drawable.hongjiahao);
        H.setOnTouchListener(new Battle.buttontouch(Fun.self));

        // Older saves lack the ad count; 5 is written back before the first dialog is built with
        // it.
        if (role.num == null) {
            role.num = 5;
            Saves.xie(role, "role");
        }
        // Each completed view reloads role, adds a fifth of MaxSp (40 when MaxSp is 200),
        // decrements num, saves and refreshes the label.
        guanggaoDialog gg1 = new guanggaoDialog(new Runnable() {
            @Override
            public void run() {
                role = Saves.getSave(null, "role", roledata.class);
                role.Sp += role.MaxSp / 5;
                role.num--;
                Saves.xie(role, "role");
                shenlidis.setText(role.Sp + "/" + role.MaxSp);
                // A fresh dialog is built with the decremented role.num after each view, so the
                // next press sees the current remaining count.
                guanggaoDialog gg = new guanggaoDialog(new Runnable() {
                    @Override
                    public void run() {
                        role = Saves.getSave(null, "role", roledata.class);
                        role.Sp += role.MaxSp / 5;
                        role.num--;
                        Saves.xie(role, "role");
                        shenlidis.setText(role.Sp + "/" + role.MaxSp);
                        // Passing this reuses the same runnable, so every later view repeats these
                        // steps with the newest count.
                        guanggaoDialog next = new guanggaoDialog(this, role.num);
                        next.text = "每次观看可回复20%最大神念值";
                        H.setOnClickListener(next);
                    }
                }, role.num);
                gg.text = "每次观看可回复20%最大神念值";
                H.setOnClickListener(gg);
            }
        }, role.num);
        gg1.text = "每次观看可回复20%最大神念值";
        H.setOnClickListener(gg1);

        TextView tcj = new TextView(Fun.self);
        Layout.addView(tcj);
        tcj.setTypeface(Fun.self.face);
        tcj.setTextColor(0xff621c2b);
        tcj.setTextSize(10);
        tcj.setGravity(Gravity.CENTER);
        tcj.setText(rdata.key);
        Saves.setFraw(Fun.self, tcj, 0.14f, 0.06f, 0.135f, 0.24f);

        TextView dqd = new TextView(Fun.self);
        Layout.addView(dqd);
        dqd.setTypeface(Fun.self.face);
        dqd.setTextColor(0xff621c2b);
        dqd.setTextSize(9);
        dqd.setGravity(Gravity.CENTER);
        dqd.setText(getExpText());
        Saves.setFraw(Fun.self, dqd, 0.14f, 0.06f, 0.135f, 0.295f);

        TextView text = new TextView(Fun.self);
        Layout.addView(text);
        text.setTypeface(Fun.self.face);
        text.setTextColor(0xff621c2b);
        text.setTextSize(10);
        text.setGravity(Gravity.CENTER);
        text.setText(getlxtext());
        Saves.setFraw(Fun.self, text, 0.12f, 0.06f, 0.44f, 0.24f);

        TextView text1 = new TextView(Fun.self);
        Layout.addView(text1);
        text1.setTypeface(Fun.self.face);
        text1.setTextColor(0xff621c2b);
        text1.setTextSize(10);
        text1.setGravity(Gravity.CENTER);
        text1.setText(getlctext());
        Saves.setFraw(Fun.self, text1, 0.12f, 0.06f, 0.44f, 0.295f);

        GridLayout Lm = new GridLayout(Fun.self);
        Lm.setColumnCount(6);
        Lm.setRowCount(2);
        Layout.addView(Lm);
        Saves.setFraw(Fun.self, Lm, 0.58f, 0.24f, 0.01f, 0.338f);
        Drawable kong = Fun.self.getDrawable(R.drawable.yuansuozhu);
        Drawable ku = Fun.self.getDrawable(R.drawable.pujiahao);
        // Twelve slots in a 6 × 2 grid. Slot u is usable only when lkey.kong is at least u, so
        // kong 3 opens slots 0 to 3.
        for (int u = 0; u < 12; u++) {
            FrameLayout Lr = new FrameLayout(Fun.self);
            Lm.addView(Lr);
            Saves.setwgw(Fun.self, Lr, 0.064f, 0.064f, 0.028f, 0.044f);

            TextView te = new TextView(Fun.self);
            Lr.addView(te);
            Saves.setFraw(Fun.self, te, 0.06f, 0.024f, 0, 0.04f);
            te.setTypeface(Fun.self.face);
            te.setTextSize(8);
            if (saveData.lkey == null || saveData.lkey.kong < u) {
                Lr.setBackground(kong);
            } else {
                Lr.setBackground(ku);
                Lr.setOnTouchListener(new Battle.buttontouch(Fun.self));
                // The picker shows the bag loaded when this screen opened. After a pick, the
                // chosen stack's number is lowered in memory only. The start button later checks
                // counts against a fresh load of the save.
                useBag svt = new useBag(Fun.self, 25, 25, sitem);
                svt.vis = new View.OnClickListener() {
                    @Override
                    public void onClick(View vv) {
                        // Confirmations for items without attribute data are ignored.
                        if (svt.svt.data != null) {
                            svt.dialog.dismiss();
                            double fc = getlc();
                            int num = Integer.parseInt(svt.tx.getText().toString());
                            for (int m = 0; m < data.length; m++) {
                                int lllc = (int) (svt.svt.data[m] * num * fc);
                                // If the added amount fits under the capacity it is taken whole;
                                // otherwise num shrinks to what fits for this attribute. For
                                // example, with rong 1000, current 900, item value 30, fc 1 and
                                // num 5, 150 does not fit: num becomes (100 / 30) / 1 = 3, and 90
                                // is added, giving 990. The reduced num carries into later
                                // attributes and into the recorded count.
                                if (lllc < rong - data[m]) {
                                    data[m] += lllc;
                                    tx[m].setTextColor(getcolor(data[m], rong));
                                    tx[m].setText(data[m] + "");
                                } else {
                                    // Only a positive item value recomputes num, which keeps the
                                    // integer division from using zero as a divisor.
                                    if (svt.svt.data[m] > 0)
                                        num = (int) ((((rong - data[m]) / svt.svt.data[m]) / fc));
                                    data[m] += (int) (svt.svt.data[m] * num * fc);
                                    tx[m].setTextColor(getcolor(data[m], rong));
                                    tx[m].setText(data[m] + "");
                                }
                            }
                            // Each slot takes one pick, so its listener is removed and the slot
                            // cannot be refilled on this screen.
                            Lr.setOnClickListener(null);
                            svt.svt.number -= num;
                            // A clone carrying the placed count goes into arr, so the bag stack's
                            // own number stays separate from the batch entry.
                            SaveItem svt1 = svt.svt.clone();
                            svt1.number = num;
                            arr.add(svt1);
                            Lr.setBackgroundResource(Fun.self.img(svt.svt.image));
                            te.setText("" + svt1.number);
                        }
                    }
                };
                Lr.setOnClickListener(svt);
            }
        }
        tx[0] = new TextView(Fun.self);
        Layout.addView(tx[0]);
        Saves.setFraw(Fun.self, tx[0], 0.11f, 0.06f, 0.07f, 0.58f);
        tx[0].setTypeface(Fun.self.face);
        tx[0].setTextColor(getcolor(data[0], rong));
        tx[0].setTextSize(10);
        tx[0].setGravity(Gravity.CENTER);
        tx[0].setText("" + data[0]);

        TextView t1 = new TextView(Fun.self);
        Layout.addView(t1);
        Saves.setFraw(Fun.self, t1, 0.12f, 0.06f, 0.17f, 0.58f);
        t1.setTypeface(Fun.self.face);
        t1.setTextColor(0xffffffff);
        t1.setTextSize(10);
        t1.setGravity(Gravity.CENTER);
        t1.setText("" + rong);

        tx[1] = new TextView(Fun.self);
        Layout.addView(tx[1]);
        Saves.setFraw(Fun.self, tx[1], 0.11f, 0.06f, 0.36f, 0.58f);
        tx[1].setTypeface(Fun.self.face);
        tx[1].setTextColor(getcolor(data[1], rong));
        tx[1].setTextSize(10);
        tx[1].setGravity(Gravity.CENTER);
        tx[1].setText("" + data[1]);

        t1 = new TextView(Fun.self);
        Layout.addView(t1);
        Saves.setFraw(Fun.self, t1, 0.12f, 0.06f, 0.46f, 0.58f);
        t1.setTypeface(Fun.self.face);
        t1.setTextColor(0xffffffff);
        t1.setTextSize(10);
        t1.setGravity(Gravity.CENTER);
        t1.setText("" + rong);

        tx[2] = new TextView(Fun.self);
        Layout.addView(tx[2]);
        Saves.setFraw(Fun.self, tx[2], 0.11f, 0.06f, 0.07f, 0.635f);
        tx[2].setTypeface(Fun.self.face);
        tx[2].setTextColor(getcolor(data[2], rong));
        tx[2].setTextSize(10);
        tx[2].setGravity(Gravity.CENTER);
        tx[2].setText("" + data[2]);

        t1 = new TextView(Fun.self);
        Layout.addView(t1);
        Saves.setFraw(Fun.self, t1, 0.12f, 0.06f, 0.17f, 0.635f);
        t1.setTypeface(Fun.self.face);
        t1.setTextColor(0xffffffff);
        t1.setTextSize(10);
        t1.setGravity(Gravity.CENTER);
        t1.setText("" + rong);

        tx[3] = new TextView(Fun.self);
        Layout.addView(tx[3]);
        Saves.setFraw(Fun.self, tx[3], 0.11f, 0.06f, 0.36f, 0.635f);
        tx[3].setTypeface(Fun.self.face);
        tx[3].setTextColor(getcolor(data[3], rong));
        tx[3].setTextSize(10);
        tx[3].setGravity(Gravity.CENTER);
        tx[3].setText("" + data[3]);

        t1 = new TextView(Fun.self);
        Layout.addView(t1);
        Saves.setFraw(Fun.self, t1, 0.12f, 0.06f, 0.46f, 0.635f);
        t1.setTypeface(Fun.self.face);
        t1.setTextColor(0xffffffff);
        t1.setTextSize(10);
        t1.setGravity(Gravity.CENTER);
        t1.setText("" + rong);

        tx[4] = new TextView(Fun.self);
        Layout.addView(tx[4]);
        Saves.setFraw(Fun.self, tx[4], 0.11f, 0.06f, 0.07f, 0.69f);
        tx[4].setTypeface(Fun.self.face);
        tx[4].setTextColor(getcolor(data[4], rong));
        tx[4].setTextSize(10);
        tx[4].setGravity(Gravity.CENTER);
        tx[4].setText("" + data[4]);

        t1 = new TextView(Fun.self);
        Layout.addView(t1);
        Saves.setFraw(Fun.self, t1, 0.12f, 0.06f, 0.17f, 0.69f);
        t1.setTypeface(Fun.self.face);
        t1.setTextColor(0xffffffff);
        t1.setTextSize(10);
        t1.setGravity(Gravity.CENTER);
        t1.setText("" + rong);

        tx[5] = new TextView(Fun.self);
        Layout.addView(tx[5]);
        Saves.setFraw(Fun.self, tx[5], 0.11f, 0.06f, 0.36f, 0.69f);
        tx[5].setTypeface(Fun.self.face);
        tx[5].setTextColor(getcolor(data[5], rong));
        tx[5].setTextSize(10);
        tx[5].setGravity(Gravity.CENTER);
        tx[5].setText("" + data[5]);

        t1 = new TextView(Fun.self);
        Layout.addView(t1);
        Saves.setFraw(Fun.self, t1, 0.12f, 0.06f, 0.46f, 0.69f);
        t1.setTypeface(Fun.self.face);
        t1.setTextColor(0xffffffff);
        t1.setTextSize(10);
        t1.setGravity(Gravity.CENTER);
        t1.setText("" + rong);

        tx[6] = new TextView(Fun.self);
        Layout.addView(tx[6]);
        Saves.setFraw(Fun.self, tx[6], 0.11f, 0.06f, 0.07f, 0.745f);
        tx[6].setTypeface(Fun.self.face);
        tx[6].setTextColor(getcolor(data[6], rong));
        tx[6].setTextSize(10);
        tx[6].setGravity(Gravity.CENTER);
        tx[6].setText("" + data[6]);

        t1 = new TextView(Fun.self);
        Layout.addView(t1);
        Saves.setFraw(Fun.self, t1, 0.12f, 0.06f, 0.17f, 0.745f);
        t1.setTypeface(Fun.self.face);
        t1.setTextColor(0xffffffff);
        t1.setTextSize(10);
        t1.setGravity(Gravity.CENTER);
        t1.setText("" + rong);

        tx[7] = new TextView(Fun.self);
        Layout.addView(tx[7]);
        Saves.setFraw(Fun.self, tx[7], 0.11f, 0.06f, 0.36f, 0.745f);
        tx[7].setTypeface(Fun.self.face);
        tx[7].setTextColor(getcolor(data[7], rong));
        tx[7].setTextSize(10);
        tx[7].setGravity(Gravity.CENTER);
        tx[7].setText("" + data[7]);

        t1 = new TextView(Fun.self);
        Layout.addView(t1);
        Saves.setFraw(Fun.self, t1, 0.12f, 0.06f, 0.46f, 0.745f);
        t1.setTypeface(Fun.self.face);
        t1.setTextColor(0xffffffff);
        t1.setTextSize(10);
        t1.setGravity(Gravity.CENTER);
        t1.setText("" + rong);

        ImageButton gb = new ImageButton(Fun.self);
        Layout.addView(gb);
        Saves.setFraw(Fun.self, gb, 0.26f, 0.07f, 0.02f, 0.815f);
        gb.setBackgroundResource(R.drawable.guanbijiemian);
        gb.setOnTouchListener(new Battle.buttontouch(Fun.self));
        gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageButton lh = new ImageButton(Fun.self);
        Layout.addView(lh);
        Saves.setFraw(Fun.self, lh, 0.26f, 0.07f, 0.32f, 0.815f);
        lh.setBackgroundResource(R.drawable.lianhuaanniu);
        lh.setOnTouchListener(new Battle.buttontouch(Fun.self));
        lh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries in arr with the same id are merged by adding their numbers into the
                // first one. Each total is then checked against a fresh load of the "item" save.
                if (arr.size() > 0) {
                    ArrayList<SaveItem> lsitem = new ArrayList<>();
                    for (int m = 0; m < arr.size(); m++) {
                        boolean nn = true;
                        for (int mm = 0; mm < lsitem.size(); mm++) {
                            if (arr.get(m).id == lsitem.get(mm).id) {
                                lsitem.get(mm).number += arr.get(m).number;
                                nn = false;
                                break;
                            }
                        }
                        if (nn) lsitem.add(arr.get(m));
                    }
                    // The stored inventory, not the copy lowered by slot picks, decides whether
                    // there is enough.
                    SaveItem[] sitem = Saves.getSave(null, "item", SaveItem[].class);
                    boolean bool = true;
                    for (int m = 0; m < lsitem.size(); m++) {
                        if (Fun.getItemNum(sitem, lsitem.get(m).id) < lsitem.get(m).number) {
                            bool = false;
                            break;
                        }
                    }
                    if (bool) {
                        dialog.dismiss();
                        int[] id = new int[lsitem.size()];
                        int[] number = new int[lsitem.size()];
                        // Reloaded so the preview clone never reaches the save; only item and time
                        // change here.
                        saveData = Saves.getSave(null, "liandan", data.class);
                        saveData.item = new SaveItem[lsitem.size()];
                        for (int uu = 0; uu < id.length; uu++) {
                            id[uu] = lsitem.get(uu).id;
                            number[uu] = lsitem.get(uu).number;
                            saveData.item[uu] = lsitem.get(uu).clone();
                        }
                        // End time in epoch seconds. The poller compares it with the device clock
                        // and isfinish with network time.
                        saveData.time = getlianhuatime(lsitem) + (int) (System.currentTimeMillis() / 1000);
                        // Called after saveData.item is set, so it shows the progress dialog
                        // instead of finishing at once. Spending the items and writing the save
                        // follow.
                        startAnimation();
                        Fun.CostItemTable(sitem, id, number, null);
                        Saves.xie(saveData, "liandan");
                    } else {
                        new toast(Fun.self, "材料数量不足", R.drawable.toast).start();
                    }
                } else {
                    new toast(Fun.self, "未放入材料", R.drawable.toast).start();
                }
            }
        });

        // Both screens replace the children of the popup's FrameLayout, so switching screens
        // reuses one dialog.
        FrameLayout contentView = (FrameLayout) dialog.getContentView();
        contentView.removeAllViews();
        contentView.addView(Layout);
        Layout.setScaleX(1.2f);
        Layout.setScaleY(1.2f);
        Saves.setFraw(Fun.self, Layout, 0.6f, 0.9f, 0.06f, 0.09f);
    }

    @Override
    public void onClick(View v) {
        // Clicks within 800 ms of the shared Saves.time are refused with a toast. isfinish and
        // this branch both move that timestamp.
        if (System.currentTimeMillis() > Saves.time + 800) {
            Saves.time = System.currentTimeMillis();
            saveData = Saves.getSave(null, "liandan", data.class);
            if (saveData == null || saveData.lkey == null) {
                new toast(Fun.self, "需要装备一个丹炉", R.drawable.toast).start();
            } else {
                item = Saves.getObj(Fun.self, "item", Item[].class);
                role = Saves.getSave(null, "role", roledata.class);
                rdata = Saves.getObj(Fun.self, "lianqi", ldata[].class);
                pillDrawables = new Drawable[]{Fun.self.getDrawable(R.drawable.lianzhipop1),
                        Fun.self.getDrawable(R.drawable.lianzhipop2),
                        Fun.self.getDrawable(R.drawable.lianzhipop3)};
                // A MaxSp of 0 marks a role not yet set up here. It gets 200 and full Sp before
                // role.getAttribute() runs.
                if (role.MaxSp == 0) {
                    role.MaxSp = 200;
                    role.Sp = 200;
                    role.getAttribute();
                }
                if (saveData == null) {
                    saveData = new data();
                    saveData.data = new int[8];
                    saveData.us = new data.Data[2000];
                    Saves.xie(saveData, "liandan");
                }
                // A save without mastery records also gets a fresh pool array, and both are
                // written back before any screen reads them.
                if (saveData.us == null) {
                    saveData.data = new int[8];
                    saveData.us = new data.Data[2000];
                    Saves.xie(saveData, "liandan");
                }
                startAnimation();
            }
        } else new toast(Fun.self, "点击太快了，休息一下吧", R.drawable.toast).start();
    }

    /**
     * Red once a pool value reaches the slot capacity, otherwise the normal text colour.
     */
    private int getcolor(int num, int rong) {
        return num >= rong ? 0xffff0000 : 0xff621c2b;
    }

    /**
     * Neutral when nothing is needed, red when the pool is short of the reduced cost, green when
     * it covers the cost; 80 against 100 is red.
     */
    private int getliancolor(int zi, int shu) {
        return shu == 0 ? 0xff621c2b : zi < shu ? 0xffff0000 : 0xff00ff00;
    }

    /**
     * Selection dialog with three parts: a column of tier buttons up to the role's level, the list
     * of entries for the chosen tier, and five buttons that filter that list by type 0 to 4.
     */
    private class opentuzhi implements View.OnClickListener {
        Dialog dg;

        /**
         * Lists every dtuzhi entry of tier xuan that hasId accepts. Tapping a row opens
         * loadlianqimian for that entry, and the small icon opens the first product item's detail.
         */
        private void getright(LinearLayout L) {
            L.removeAllViews();
            Drawable suo1 = Fun.self.getDrawable(R.drawable.yuanjiaojuxing);
            Drawable fg = Fun.self.getDrawable(R.drawable.putongfangdajing);
            tuzhi[] tz = Saves.getObj(Fun.self, "dtuzhi", tuzhi[].class);
            for (int u = 0; u < tz.length; u++) {
                if (tz[u].level == xuan && hasId(tz[u])) {
                    FrameLayout suo = new FrameLayout(Fun.self);
                    L.addView(suo);
                    Saves.setLw(Fun.self, suo, 0.41f, 0.07f, 0.02f, 0.015f);
                    suo.setBackground(suo1);
                    suo.setOnTouchListener(new onTouchMove());
                    // u is the index into the dtuzhi array, the same index that loadlianqimian and
                    // lianzhi use.
                    suo.setOnClickListener(new startliandan(u));

                    StrokeTextView text = new StrokeTextView(Fun.self, 14, 8);
                    suo.addView(text);
                    Saves.setFraw(Fun.self, text, 0.3f, 0.06f, 0.03f, 0.005f);
                    text.setTypeface(Fun.self.face);
                    text.setTextSize(14);
                    text.setTextColor(0xffffffff);
                    text.setoutTextColor(0xff95544f);
                    text.setGravity(Gravity.CENTER);
                    text.setText(tz[u].key);
                    FrameLayout suo2 = new FrameLayout(Fun.self);
                    suo.addView(suo2);
                    Saves.setFraw(Fun.self, suo2, 0.04f, 0.04f, 0.35f, 0.015f);
                    suo2.setBackground(fg);
                    // Captured so the icon's listener refers to this entry rather than to the loop
                    // variable.
                    tuzhi td = tz[u];
                    suo2.setOnTouchListener(new onTouchMove());
                    suo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Item it = Saves.getObj(Fun.self, "item", Item[].class)[td.getItem.id[0]];
                            SaveItem si = it.getItem(1, -1, -1, -1);
                            new onBagclick(Fun.self, si, -1, false, null).onClick(null);
                        }
                    });
                }
            }
        }

        /**
         * Same list, restricted to entries with tz.type == by.
         */
        private void getright(LinearLayout L, int by) {
            L.removeAllViews();
            Drawable suo1 = Fun.self.getDrawable(R.drawable.yuanjiaojuxing);
            Drawable fg = Fun.self.getDrawable(R.drawable.putongfangdajing);
            tuzhi[] tz = Saves.getObj(Fun.self, "dtuzhi", tuzhi[].class);
            for (int u = 0; u < tz.length; u++) {
                if (tz[u].level == xuan && tz[u].type == by && hasId((tz[u]))) {
                    FrameLayout suo = new FrameLayout(Fun.self);
                    L.addView(suo);
                    Saves.setLw(Fun.self, suo, 0.41f, 0.07f, 0.02f, 0.015f);
                    suo.setBackground(suo1);
                    suo.setOnTouchListener(new Battle.buttontouch(Fun.self));
                    suo.setOnClickListener(new startliandan(u));

                    StrokeTextView text = new StrokeTextView(Fun.self, 14, 8);
                    suo.addView(text);
                    Saves.setFraw(Fun.self, text, 0.3f, 0.06f, 0.03f, 0.005f);
                    text.setTypeface(Fun.self.face);
                    text.setTextSize(14);
                    text.setTextColor(0xffffffff);
                    text.setoutTextColor(0xff95544f);
                    text.setGravity(Gravity.CENTER);
                    text.setText(tz[u].key);
                    FrameLayout suo2 = new FrameLayout(Fun.self);
                    suo.addView(suo2);
                    Saves.setFraw(Fun.self, suo2, 0.04f, 0.04f, 0.35f, 0.015f);
                    suo2.setBackground(fg);
                    tuzhi td = tz[u];
                    suo2.setOnTouchListener(new Battle.buttontouch(Fun.self));
                    suo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Item it = Saves.getObj(Fun.self, "item", Item[].class)[td.getItem.id[0]];
                            SaveItem si = it.getItem(1, -1, 5, -1);
                            new onBagclick(Fun.self, si, -1, false, null).onClick(null);
                        }
                    });
                }
            }
        }

        public void loaddg() {
            roledata role = Saves.getSave(null, "role", roledata.class);
            // Shown first and given its content and size afterwards, through setContentView and
            // the window attributes at the end.
            dg = new AlertDialog.Builder(Fun.self).show();
            FrameLayout Layout = new FrameLayout(Fun.self);
            Layout.setBackgroundResource(R.drawable.liandantuzhi);

            LinearLayout L = new LinearLayout(Fun.self);
            Layout.addView(L);
            Saves.setFraw(Fun.self, L, 0.6f, 0.78f, 0, 0.12f);
            ScrollView s = new ScrollView(Fun.self);
            L.addView(s);
            Saves.setLw(Fun.self, s, 0.16f, 0.78f, 0, 0);
            LinearLayout S = new LinearLayout(Fun.self);
            S.setOrientation(LinearLayout.VERTICAL);
            s.addView(S);
            Drawable dba = Fun.self.getDrawable(R.drawable.anjianhong);
            // Tiers unlock in ascending order, so the loop stops at the first level the role has
            // not reached.
            int[] uu = {1, 30, 60, 90, 120, 150, 180};
            LinearLayout L3 = new LinearLayout(Fun.self);
            for (int u = 0; u < 7; u++) {
                if (role.level >= uu[u]) {
                    TextView ba = new TextView(Fun.self);
                    S.addView(ba);
                    Saves.setLw(Fun.self, ba, 0.14f, 0.05f, 0.01f, 0.01f);
                    ba.setTypeface(Fun.self.face);
                    ba.setTextColor(0xffffffff);
                    ba.setTextSize(14);
                    ba.setText(" " + uu[u] + "级");
                    ba.setBackground(dba);
                    int index = uu[u];
                    ba.setOnTouchListener(new Battle.buttontouch(Fun.self));
                    View.OnClickListener click = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restores the previous tier's button by its index xuan / 30 (1 gives
                            // 0, 30 gives 1, up to 180 giving 6) before highlighting the tapped
                            // one and updating xuan.
                            S.getChildAt(xuan / 30).setBackground(dba);
                            v.setBackgroundResource(R.drawable.anjianhui);
                            xuan = index;
                            getright(L3);
                        }
                    };
                    ba.setOnClickListener(click);
                } else {
                    break;
                }
            }
            FrameLayout F1 = new FrameLayout(Fun.self);
            L.addView(F1);
            ScrollView S2 = new ScrollView(Fun.self);
            F1.addView(S2);
            Saves.setFraw(Fun.self, S2, 0.45f, 0.68f, 0, 0);
            L3.setOrientation(LinearLayout.VERTICAL);
            S2.addView(L3);
            LinearLayout L2 = new LinearLayout(Fun.self);
            F1.addView(L2);
            Saves.setFraw(Fun.self, L2, 0.45f, 0.09f, 0, 0.69f);
            Drawable[] an3 = {
                    Fun.self.getDrawable(R.drawable.jingjieanniu),
                    Fun.self.getDrawable(R.drawable.shuxinganniu),
                    Fun.self.getDrawable(R.drawable.zengyianniu),
                    Fun.self.getDrawable(R.drawable.chongwuanniu),
                    Fun.self.getDrawable(R.drawable.qitaanniu),
            };
            for (int u = 0; u < 5; u++) {
                FrameLayout Lr2 = new FrameLayout(Fun.self);
                L2.addView(Lr2);
                Saves.setLw(Fun.self, Lr2, 0.07f, 0.07f, 0.01f, 0);
                Lr2.setBackground(an3[u]);
                Lr2.setOnTouchListener(new Battle.buttontouch(Fun.self));
                int yu = u;
                Lr2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getright(L3, yu);
                    }
                });
            }
            // The list and the highlight start from the static xuan, so reopening keeps the last
            // tier.
            getright(L3);
            S.getChildAt(xuan / 30).setBackgroundResource(R.drawable.anjianhui);

            dg.setContentView(Layout);
            WindowManager.LayoutParams cs = dg.getWindow().getAttributes();
            int w = (int) (Fun.self.getwidth() * 0.6f);
            int h = (int) (Fun.self.getwidth() * 0.9f);
            cs.width = w;
            cs.height = h;
            dg.getWindow().setAttributes(cs);
        }

        @Override
        public void onClick(View p1) {
            // With a remembered entry the detail screen opens directly; otherwise the selection
            // dialog opens.
            if (tzid == -1) loaddg();
            else loadlianqimian(tzid);
        }

        class startliandan implements View.OnClickListener {
            int index;

            startliandan(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                // Closes the selection dialog and renders into the shared popup, which isfinish
                // must therefore have opened.
                dg.dismiss();
                loadlianqimian(index);
            }
        }

    }

    /**
     * Renders one entry's detail into the shared popup: success and extra-pill labels, mastery,
     * the product and an optional extra-cost item. For each pool value with a base cost, the
     * reduced cost appears beside the current amount. It remembers tzid statically and wires the
     * make button to lianzhi.
     */
    private void loadlianqimian(final int tzid) {
        // Closing the popup also ends the result-card thread, so a later success creates a new
        // one.
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mThread != null) {
                    mThread.finish();
                    mThread = null;
                }
            }
        });
        liandan.tzid = tzid;
        tuzhi tz = Saves.getObj(Fun.self, "dtuzhi", tuzhi[].class)[tzid];
        // saveData.data itself, read here for display only.
        int[] data = saveData.data;
        TextView[] tx = new TextView[8];
        ldata rdata = this.rdata[saveData.level];

        FrameLayout Layout = new FrameLayout(Fun.self);
        Layout.setBackgroundResource(R.drawable.liandanback);
        ImageButton sj = new ImageButton(Fun.self);
        Layout.addView(sj);
        Saves.setFraw(Fun.self, sj, 0.295f, 0.06f, 0.005f, 0.118f);
        sj.setBackgroundResource(R.drawable.lianhuaxuan);
        sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the popup back to the batch screen.
                loadlian();
            }
        });

        ImageButton zhuan = new ImageButton(Fun.self);
        Layout.addView(zhuan);
        Saves.setFraw(Fun.self, zhuan, 0.22f, 0.036f, 0.33f, 0.132f);
        zhuan.setBackgroundResource(R.drawable.liandanq);
        zhuan.setOnTouchListener(new Battle.buttontouch(Fun.self));
        StrokeTextView lx = new StrokeTextView(Fun.self, 10, 6);
        Layout.addView(lx);
        Saves.setFraw(Fun.self, lx, 0.12f, 0.05f, 0.135f, 0.185f);
        lx.setTextSize(10);
        lx.setGravity(Gravity.CENTER);
        lx.setTypeface(Fun.self.face);
        lx.setoutTextColor(0xff621c2b);
        if (saveData.lkey == null) {
            lx.setTextColor(0xffffffff);
            lx.setText("无");
        } else {
            lx.setTextColor(Saves.Color[saveData.lkey.quality]);
            lx.setText(saveData.lkey.key);
        }
        ImageButton sx = new ImageButton(Fun.self);
        Layout.addView(sx);
        Saves.setFraw(Fun.self, sx, 0.04f, 0.04f, 0.24f, 0.195f);
        sx.setBackgroundResource(R.drawable.fangdajing);

        TextView shenlidis = new TextView(Fun.self);
        Layout.addView(shenlidis);
        shenlidis.setTypeface(Fun.self.face);
        shenlidis.setTextColor(0xff621c2b);
        shenlidis.setTextSize(9);
        shenlidis.setGravity(Gravity.CENTER);
        shenlidis.setText(role.Sp + "/" + role.MaxSp);
        Saves.setFraw(Fun.self, shenlidis, 0.14f, 0.06f, 0.42f, 0.185f);

        FrameLayout H = new FrameLayout(Fun.self);
        Layout.addView(H);
        Saves.setFraw(Fun.self, H, 0.04f, 0.04f, 0.55f, 0.195f);
        H.setBackgroundResource(R.drawable.hongjiahao);
        H.setOnTouchListener(new Battle.buttontouch(Fun.self));
        if (role.num == null) {
            role.num = 5;
            Saves.xie(role, "role");
        }
        guanggaoDialog gg1 = new guanggaoDialog(new Runnable() {
            @Override
            public void run() {
                role = Saves.getSave(null, "role", roledata.class);
                role.Sp += role.MaxSp / 5;
                role.num--;
                Saves.xie(role, "role");
                shenlidis.setText(role.Sp + "/" + role.MaxSp);
                guanggaoDialog gg = new guanggaoDialog(new Runnable() {
                    @Override
                    public void run() {
                        role = Saves.getSave(null, "role", roledata.class);
                        role.Sp += role.MaxSp / 5;
                        role.num--;
                        Saves.xie(role, "role");
                        shenlidis.setText(role.Sp + "/" + role.MaxSp);
                        guanggaoDialog next = new guanggaoDialog(this, role.num);
                        next.text = "每次观看可回复20%最大神念值";
                        H.setOnClickListener(next);
                    }
                }, role.num);
                gg.text = "每次观看可回复20%最大神念值";
                H.setOnClickListener(gg);
            }
        }, role.num);
        gg1.text = "每次观看可回复20%最大神念值";
        H.setOnClickListener(gg1);

        TextView tcj = new TextView(Fun.self);
        Layout.addView(tcj);
        tcj.setTypeface(Fun.self.face);
        tcj.setTextColor(0xff621c2b);
        tcj.setTextSize(10);
        tcj.setGravity(Gravity.CENTER);
        tcj.setText(rdata.key);
        Saves.setFraw(Fun.self, tcj, 0.14f, 0.06f, 0.135f, 0.24f);

        TextView dqd = new TextView(Fun.self);
        Layout.addView(dqd);
        dqd.setTypeface(Fun.self.face);
        dqd.setTextColor(0xff621c2b);
        dqd.setTextSize(9);
        dqd.setGravity(Gravity.CENTER);
        dqd.setText(getExpText());
        Saves.setFraw(Fun.self, dqd, 0.14f, 0.06f, 0.135f, 0.295f);

        TextView text = new TextView(Fun.self);
        Layout.addView(text);
        text.setTypeface(Fun.self.face);
        text.setTextColor(0xff621c2b);
        text.setTextSize(10);
        text.setGravity(Gravity.CENTER);
        text.setText(getlgtext(tz));
        Saves.setFraw(Fun.self, text, 0.14f, 0.06f, 0.42f, 0.24f);

        TextView text1 = new TextView(Fun.self);
        Layout.addView(text1);
        text1.setTypeface(Fun.self.face);
        text1.setTextColor(0xff621c2b);
        text1.setTextSize(10);
        text1.setGravity(Gravity.CENTER);
        text1.setText(getldtext(tz));
        Saves.setFraw(Fun.self, text1, 0.14f, 0.06f, 0.42f, 0.295f);

        TextView text2 = new TextView(Fun.self);
        Layout.addView(text2);
        text2.setTypeface(Fun.self.face);
        text2.setTextColor(0xff621c2b);
        text2.setTextSize(10);
        text2.setGravity(Gravity.CENTER);
        text2.setText(tz.key);
        Saves.setFraw(Fun.self, text2, 0.12f, 0.06f, 0.13f, 0.354f);

        FrameLayout qhdq = new FrameLayout(Fun.self);
        Layout.addView(qhdq);
        Saves.setFraw(Fun.self, qhdq, 0.04f, 0.04f, 0.24f, 0.365f);
        qhdq.setBackgroundResource(R.drawable.genghuantuzhi);
        qhdq.setOnTouchListener(new Battle.buttontouch(Fun.self));
        qhdq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh selection dialog; picking an entry there re-renders this popup.
                new opentuzhi().loaddg();
            }
        });

        TextView text3 = new TextView(Fun.self);
        Layout.addView(text3);
        text3.setTypeface(Fun.self.face);
        text3.setTextColor(0xff621c2b);
        text3.setTextSize(10);
        text3.setGravity(Gravity.CENTER);
        text3.setText(getsltext(tz));
        Saves.setFraw(Fun.self, text3, 0.14f, 0.06f, 0.42f, 0.354f);

        FrameLayout five = new FrameLayout(Fun.self);
        Layout.addView(five);
        Saves.setFraw(Fun.self, five, 0.06f, 0.06f, 0.03f, 0.48f);
        five.setBackgroundResource(Fun.self.img(item[tz.getItem.id[0]].image));
        TextView text7 = new TextView(Fun.self);
        Layout.addView(text7);
        text7.setTypeface(Fun.self.face);
        text7.setTextColor(0xff621c2b);
        text7.setTextSize(8);
        Saves.setFraw(Fun.self, text7, 0.16f, 0.17f, 0.11f, 0.46f);
        text7.setText(item[tz.getItem.id[0]].info + "\n神念消耗: " + tz.cost);
        // Reduced costs for the labels below; pool values whose base cost is 0 get no label.
        int[] nm = getCostArray(tz);
        if (tz.costItem != null) {
            FrameLayout fvie = new FrameLayout(Fun.self);
            Layout.addView(fvie);
            Saves.setFraw(Fun.self, fvie, 0.06f, 0.06f, 0.32f, 0.48f);
            fvie.setBackgroundResource(Fun.self.img(item[tz.costItem.id].image));
            TextView gszi = new TextView(Fun.self);
            Layout.addView(gszi);
            gszi.setTypeface(Fun.self.face);
            gszi.setTextColor(0xff621c2b);
            gszi.setTextSize(8);
            Saves.setFraw(Fun.self, gszi, 0.16f, 0.17f, 0.4f, 0.46f);
            gszi.setText(item[tz.costItem.id].info + "\n消耗数量: " + tz.costItem.number);
        }

        tx[0] = new TextView(Fun.self);
        Layout.addView(tx[0]);
        Saves.setFraw(Fun.self, tx[0], 0.12f, 0.06f, 0.17f, 0.58f);
        tx[0].setTypeface(Fun.self.face);
        tx[0].setTextColor(0xffffffff);
        tx[0].setTextSize(10);
        tx[0].setGravity(Gravity.CENTER);
        tx[0].setText("" + data[0]);
        if (tz.costdata[0] > 0) {
            TextView li0 = new TextView(Fun.self);
            Layout.addView(li0);
            Saves.setFraw(Fun.self, li0, 0.11f, 0.06f, 0.07f, 0.58f);
            li0.setTypeface(Fun.self.face);
            li0.setTextColor(getliancolor(data[0], nm[0]));
            li0.setTextSize(10);
            li0.setGravity(Gravity.CENTER);
            li0.setText("" + nm[0]);
        }

        tx[1] = new TextView(Fun.self);
        Layout.addView(tx[1]);
        Saves.setFraw(Fun.self, tx[1], 0.12f, 0.06f, 0.46f, 0.58f);
        tx[1].setTypeface(Fun.self.face);
        tx[1].setTextColor(0xffffffff);
        tx[1].setTextSize(10);
        tx[1].setGravity(Gravity.CENTER);
        tx[1].setText("" + data[1]);
        if (tz.costdata[1] > 0) {
            TextView li0 = new TextView(Fun.self);
            Layout.addView(li0);
            Saves.setFraw(Fun.self, li0, 0.11f, 0.06f, 0.36f, 0.58f);
            li0.setTypeface(Fun.self.face);
            li0.setTextColor(getliancolor(data[1], nm[1]));
            li0.setTextSize(10);
            li0.setGravity(Gravity.CENTER);
            li0.setText("" + nm[1]);
        }

        tx[2] = new TextView(Fun.self);
        Layout.addView(tx[2]);
        Saves.setFraw(Fun.self, tx[2], 0.12f, 0.06f, 0.17f, 0.635f);
        tx[2].setTypeface(Fun.self.face);
        tx[2].setTextColor(0xffffffff);
        tx[2].setTextSize(10);
        tx[2].setGravity(Gravity.CENTER);
        tx[2].setText("" + data[2]);
        if (tz.costdata[2] > 0) {
            TextView li0 = new TextView(Fun.self);
            Layout.addView(li0);
            Saves.setFraw(Fun.self, li0, 0.11f, 0.06f, 0.07f, 0.635f);
            li0.setTypeface(Fun.self.face);
            li0.setTextColor(getliancolor(data[2], nm[2]));
            li0.setTextSize(10);
            li0.setGravity(Gravity.CENTER);
            li0.setText("" + nm[2]);
        }

        tx[3] = new TextView(Fun.self);
        Layout.addView(tx[3]);
        Saves.setFraw(Fun.self, tx[3], 0.12f, 0.06f, 0.46f, 0.635f);
        tx[3].setTypeface(Fun.self.face);
        tx[3].setTextColor(0xffffffff);
        tx[3].setTextSize(10);
        tx[3].setGravity(Gravity.CENTER);
        tx[3].setText("" + data[3]);
        if (tz.costdata[3] > 0) {
            TextView li0 = new TextView(Fun.self);
            Layout.addView(li0);
            Saves.setFraw(Fun.self, li0, 0.11f, 0.06f, 0.36f, 0.635f);
            li0.setTypeface(Fun.self.face);
            li0.setTextColor(getliancolor(data[3], nm[3]));
            li0.setTextSize(10);
            li0.setGravity(Gravity.CENTER);
            li0.setText("" + nm[3]);
        }

        tx[4] = new TextView(Fun.self);
        Layout.addView(tx[4]);
        Saves.setFraw(Fun.self, tx[4], 0.12f, 0.06f, 0.17f, 0.69f);
        tx[4].setTypeface(Fun.self.face);
        tx[4].setTextColor(0xffffffff);
        tx[4].setTextSize(10);
        tx[4].setGravity(Gravity.CENTER);
        tx[4].setText("" + data[4]);
        if (tz.costdata[4] > 0) {
            TextView li0 = new TextView(Fun.self);
            Layout.addView(li0);
            Saves.setFraw(Fun.self, li0, 0.11f, 0.06f, 0.07f, 0.69f);
            li0.setTypeface(Fun.self.face);
            li0.setTextColor(getliancolor(data[4], nm[4]));
            li0.setTextSize(10);
            li0.setGravity(Gravity.CENTER);
            li0.setText("" + nm[4]);
        }

        tx[5] = new TextView(Fun.self);
        Layout.addView(tx[5]);
        Saves.setFraw(Fun.self, tx[5], 0.12f, 0.06f, 0.46f, 0.69f);
        tx[5].setTypeface(Fun.self.face);
        tx[5].setTextColor(0xffffffff);
        tx[5].setTextSize(10);
        tx[5].setGravity(Gravity.CENTER);
        tx[5].setText("" + data[5]);
        if (tz.costdata[5] > 0) {
            TextView li0 = new TextView(Fun.self);
            Layout.addView(li0);
            Saves.setFraw(Fun.self, li0, 0.11f, 0.06f, 0.36f, 0.69f);
            li0.setTypeface(Fun.self.face);
            li0.setTextColor(getliancolor(data[5], nm[5]));
            li0.setTextSize(10);
            li0.setGravity(Gravity.CENTER);
            li0.setText("" + nm[5]);
        }

        tx[6] = new TextView(Fun.self);
        Layout.addView(tx[6]);
        Saves.setFraw(Fun.self, tx[6], 0.12f, 0.06f, 0.17f, 0.745f);
        tx[6].setTypeface(Fun.self.face);
        tx[6].setTextColor(0xffffffff);
        tx[6].setTextSize(10);
        tx[6].setGravity(Gravity.CENTER);
        tx[6].setText("" + data[6]);
        if (tz.costdata[6] > 0) {
            TextView li0 = new TextView(Fun.self);
            Layout.addView(li0);
            Saves.setFraw(Fun.self, li0, 0.11f, 0.06f, 0.07f, 0.745f);
            li0.setTypeface(Fun.self.face);
            li0.setTextColor(getliancolor(data[6], nm[6]));
            li0.setTextSize(10);
            li0.setGravity(Gravity.CENTER);
            li0.setText("" + nm[6]);
        }

        tx[7] = new TextView(Fun.self);
        Layout.addView(tx[7]);
        Saves.setFraw(Fun.self, tx[7], 0.12f, 0.06f, 0.46f, 0.745f);
        tx[7].setTypeface(Fun.self.face);
        tx[7].setTextColor(0xffffffff);
        tx[7].setTextSize(10);
        tx[7].setGravity(Gravity.CENTER);
        tx[7].setText("" + data[7]);
        if (tz.costdata[7] > 0) {
            TextView li0 = new TextView(Fun.self);
            Layout.addView(li0);
            Saves.setFraw(Fun.self, li0, 0.11f, 0.06f, 0.36f, 0.745f);
            li0.setTypeface(Fun.self.face);
            li0.setTextColor(getliancolor(data[7], nm[7]));
            li0.setTextSize(10);
            li0.setGravity(Gravity.CENTER);
            li0.setText("" + nm[7]);
        }

        ImageButton gb = new ImageButton(Fun.self);
        Layout.addView(gb);
        Saves.setFraw(Fun.self, gb, 0.26f, 0.07f, 0.02f, 0.815f);
        gb.setBackgroundResource(R.drawable.guanbijiemian);
        gb.setOnTouchListener(new Battle.buttontouch(Fun.self));
        gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageButton lh = new ImageButton(Fun.self);
        Layout.addView(lh);
        Saves.setFraw(Fun.self, lh, 0.26f, 0.07f, 0.32f, 0.815f);
        lh.setBackgroundResource(R.drawable.liandanan);
        lh.setOnTouchListener(new Battle.buttontouch(Fun.self));
        lh.setOnClickListener(new lianzhi(tzid));

        FrameLayout contentView = (FrameLayout) dialog.getContentView();
        contentView.removeAllViews();
        contentView.addView(Layout);
        Layout.setScaleX(1.2f);
        Layout.setScaleY(1.2f);
        Saves.setFraw(Fun.self, Layout, 0.6f, 0.9f, 0.06f, 0.09f);
    }

    /**
     * Make-button handler for one entry index. It checks materials and then Sp, spends both, rolls
     * for success, and on success adds pills, exp and a result card. It then saves and re-renders
     * the screen.
     */
    private class lianzhi implements View.OnClickListener {
        int index;
        tuzhi[] tz;

        lianzhi(int index) {
            this.index = index;
        }

        /**
         * True when the stored pool covers every reduced cost and, if the entry has costItem, the
         * bag holds enough of it. sitem must be loaded first.
         */
        private boolean hasdata() {
            tuzhi tz = this.tz[index];
            int[] u = getCostArray(tz);
            boolean bool = true;
            for (int u1 = 0; u1 < tz.costdata.length; u1++) {
                if (u[u1] > saveData.data[u1]) {
                    bool = false;
                    break;
                }
            }
            if (bool && tz.costItem != null) {
                int number = Fun.getItemNum(sitem, tz.costItem.id);
                if (number < tz.costItem.number) bool = false;
            }
            return bool;
        }

        /**
         * Spends exactly what hasdata checked, on saveData and sitem in memory; onClick saves both
         * afterwards.
         */
        private void costdata() {
            tuzhi tz = this.tz[index];
            int[] u = getCostArray(tz);
            for (int u1 = 0; u1 < tz.costdata.length; u1++) {
                saveData.data[u1] -= u[u1];
            }
            if (tz.costItem != null) {
                Fun.CostItem(sitem, tz.costItem.id, tz.costItem.number);
            }
        }

        @Override
        public void onClick(View p1) {
            // Fresh loads of the pool, the entry table and the bag, so the checks and the spending
            // use stored state.
            saveData = Saves.getSave(null, "liandan", data.class);
            tz = Saves.getObj(Fun.self, "dtuzhi", tuzhi[].class);
            sitem = Saves.getSave(null, "item", SaveItem[].class);
            if (hasdata()) {
                role = Saves.getSave(null, "role", roledata.class);
                // Sp is checked only after materials pass. Both are spent before the roll, so a
                // failed roll still costs them.
                if (getSpiritCost(this.tz[index]) <= role.Sp) {
                    costdata();
                    role.Sp -= getSpiritCost(this.tz[index]);
                    if (Fun.probability(getlg(this.tz[index]))) {
                        item = Saves.getObj(Fun.self, "item", Item[].class);
                        double ld = getld(this.tz[index]);
                        int nm = 1;
                        // Extra pills: the loop makes floor(ld / 100) + 1 rolls, with chances ld,
                        // ld − 100, and so on, and each success adds one. With ld 150 there are
                        // rolls at 150 and 50. The cap of 3 keeps nm − 1 inside pillDrawables.
                        for (int u = 0; u < (int) (ld / 100) + 1; u++) {
                            if (Fun.probability(ld - u * 100)) nm++;
                        }
                        if (nm > 3) nm = 3;
                        // Exp from getexp gets the talent bonus, then addexp records it. The
                        // mastery slot is the entry's array index.
                        addexp(getExp(role.talent, getexp(tz[index])), index);
                        if (mThread == null) {
                            mThread = new MThread();
                            mThread.start();
                        }
                        // Adds nm units of the first product id to the in-memory bag, which is
                        // saved below together with the pool.
                        Fun.addItem(item, sitem, this.tz[index].getItem.id[0], -1, nm, -1, -1);
                        int quality = 0;
                        // Items without a quality use frame and colour 0.
                        if (item[this.tz[index].getItem.id[0]].quality != null) {
                            quality = item[this.tz[index].getItem.id[0]].quality;
                        }
                        LinearLayout L0 = new LinearLayout(Fun.self);
                        L0.setBackground(pillDrawables[nm - 1]);

                        FrameLayout FT = new FrameLayout(Fun.self);
                        L0.addView(FT);
                        Saves.setLw(Fun.self, FT, 0.1f, 0.1f, 0.02f, 0.03f);

                        FrameLayout FT2 = new FrameLayout(Fun.self);
                        FT.addView(FT2);
                        FT2.setBackground(Fun.self.itm);
                        FT.setBackground(Fun.self.itp[quality]);
                        FrameLayout F1 = new FrameLayout(Fun.self);
                        FT.addView(F1);
                        Saves.setFraw(Fun.self, F1, 0.07f, 0.07f, 0.015f, 0.025f);
                        F1.setBackgroundResource(Fun.self.img(item[this.tz[index].getItem.id[0]].image));

                        LinearLayout L = new LinearLayout(Fun.self);
                        L.setOrientation(LinearLayout.VERTICAL);
                        L0.addView(L);
                        Saves.setLw(Fun.self, L, 0.2f, 0.14f, 0.015f, 0.01f);
                        TextView t1 = new TextView(Fun.self);
                        L.addView(t1);
                        Saves.setLw(Fun.self, t1, 0.2f, 0.06f, 0, 0.02f);
                        t1.setTypeface(Fun.self.face);
                        t1.setTextSize(13f);
                        t1.setTextColor(Saves.Color[quality]);
                        t1.setText(item[this.tz[index].getItem.id[0]].key);
                        TextView t2 = new TextView(Fun.self);
                        L.addView(t2);
                        Saves.setLw(Fun.self, t2, 0.18f, 0.07f, 0, 0.01f);
                        t2.setTypeface(Fun.self.face);
                        t2.setTextSize(9f);
                        t2.setTextColor(0xff621c2b);
                        t2.setText(item[this.tz[index].getItem.id[0]].info);

                        // The card stays visible for 2000 ms before MThread removes it.
                        mThread.addView(L0, System.currentTimeMillis() + 2000);
                        new toast(Fun.self, "炼制成功", R.drawable.toast).start();
                        Saves.xie(saveData, "liandan");
                        Saves.xie(sitem, "item");
                        // Re-renders with the updated pool, mastery and labels; the failure branch
                        // does the same because costs were already spent.
                        loadlianqimian(tzid);
                    } else {
                        new toast(Fun.self, "炼制失败", R.drawable.toast).start();
                        Saves.xie(saveData, "liandan");
                        Saves.xie(sitem, "item");
                        loadlianqimian(tzid);
                    }
                    // role is saved on both outcomes, carrying the Sp deduction and any level-up
                    // from addexp.
                    Saves.xie(role, "role");
                } else {
                    new toast(Fun.self, "神念不足", R.drawable.toast).start();
                }
            } else {
                new toast(Fun.self, "材料不足", R.drawable.toast).start();
            }
        }
    }
}
