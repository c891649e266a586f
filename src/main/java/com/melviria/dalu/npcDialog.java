/*
 * Builds the window shown when an NPC is tapped. It has a portrait with an affinity value and
 * intro text above a row of buttons; the task button opens that NPC's mission list, mission
 * details, rewards and accept or finish actions. Accepting can first play a scripted story through
 * the inner loadStory class, which walks narration, speaker lines, popups and branching choices
 * before the mission is saved. Finishing fetches a time through getTime on a worker thread, then
 * grants rewards and writes role, items and mission progress back through Saves. Several handlers
 * reach views by child index in the fixed layout [upper content area, dialogContainer], so that
 * order must be kept.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Click listener for an NPC view; each click opens a new dialog for the NPC at position nid of the
 * saved npc array.
 */
public class npcDialog implements View.OnClickListener {
    /**
     * Activity used as the context for every view, drawable and font; taken from Fun.self at
     * construction.
     */
    MainActivity self;
    /**
     * Index into the saved npc array; loadNpc and loadMisson both read n[nid].
     */
    int nid;
    /**
     * Item catalog, loaded by the constructor and reloaded by finishTask; indexed by item id when
     * drawing rewards and naming submitted items.
     */
    Item[] item;
    /**
     * Player's saved inventory; isfinish reads this field rather than a parameter, so it must be
     * loaded before any completion check.
     */
    SaveItem[] sitem;
    /**
     * Main NPC window created in onClick; loadStory makes it non-cancelable and dismisses it when
     * a story chain ends with no follow-up result.
     */
    Dialog dialog;
    /**
     * Bottom button row. Its parent is the main layout, whose child 0 is the upper area that story
     * steps and the mission list replace; loadLay fills it with four buttons, and loadMissonInfo
     * reaches the task button as child 3.
     */
    LinearLayout dialogContainer;
    /**
     * Static, so a reload in any instance or in loadStory is seen everywhere; holds accepted
     * missions and kill counts.
     */
    static SaveMisson sm;
    /**
     * Mission definitions indexed by mission id: getTask and SaveTask look up ms[index] with index
     * taken from m.id, and loadMisson indexes it with nc.task[i].id.
     */
    static Misson[] ms;
    /**
     * Chosen entry for each selectable reward group, written through selectGridLayout and read by
     * finishTask; reset to null whenever a mission's details are redrawn.
     */
    int[] selectedRewards;
    /**
     * Player role data, reloaded before mission lists are built and before rewards are granted.
     */
    roledata role;

    /**
     * Only loads the item catalog; the views are built in onClick.
     */
    npcDialog(int nid) {
        self = Fun.self;
        this.nid = nid;
        item = (Item[]) Saves.getObj(self, "item", Item[].class);

    }

    /**
     * Loads the story play record, an array whose slots are null or {storyId, timesPlayed}. On
     * first use it creates and saves 2000 empty slots, so callers get a usable array even with
     * nothing saved.
     */
    public static int[][] getStorydata() {
        int[][] t = (int[][]) Saves.getSave(null, "story", int[][].class);
        if (t == null) {
            t = new int[2000][];
            Saves.xie(t, "story");
        }
        return t;
    }

    /**
     * Plays one story step by step inside the NPC dialog. process is the index of the next step;
     * each step's continue handler increments it and calls onCreate again. A non-null tsid is the
     * mission index to accept once the story chain ends.
     */
    private class loadStory {
        story[] st;
        npc[] n;
        npcData[] nd;
        SaveItem[] sitem;
        roledata role;
        /**
         * Boxed so that null can mean the story was not started from a task; it is passed on
         * unchanged to every story the chain moves into.
         */
        Integer tsid;
        story sty;
        /**
         * Next step to show from sty.dialog; starts at 0 in each new instance and only moves
         * forward.
         */
        int process;
        int index;

        /**
         * Looks the story up by position, so index must be a valid slot of story.getStory().
         */
        loadStory(int index, Integer tsid) {

            this.index = index;
            this.tsid = tsid;
            st = story.getStory();
            sty = st[this.index];
        }

        /**
         * Opens a separate non-cancelable popup that lists the choices. A tap tests the choice's
         * results in order; the first whose isRun passes closes the popup and starts that result's
         * story with the same tsid. If none passes, the popup stays open and the story does not
         * advance.
         */
        private void loadSelect(story.Select[] se) {
            Drawable d = self.getDrawable(R.drawable.juqingweixuan);
            Dialog d1 = new AlertDialog.Builder(self).show();
            d1.setCancelable(false);
            d1.setCanceledOnTouchOutside(false);
            ScrollView scl = new ScrollView(self);
            LinearLayout lay = new LinearLayout(self);
            lay.setOrientation(LinearLayout.VERTICAL);
            scl.addView(lay);
            for (int i = 0; i < se.length; i++) {
                TextView tx = new TextView(self);
                lay.addView(tx);
                Saves.setLw(self, tx, 0.75f, 0.05f, 0.05f, 0.01f);
                tx.setTypeface(self.face);
                tx.setTextColor(0xFFFFFFFF);
                tx.setTextSize(12f);
                tx.setText(se[i].key);
                tx.setBackground(d);
                tx.setOnTouchListener(new Battle.buttontouch(self));
                // Final copy so each click handler keeps its own choice rather than reading the
                // loop variable.
                final story.Select sec = se[i];
                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stamps Saves.time, the same timestamp the other click debounces in this
                        // class read and write.
                        if (Saves.time < System.currentTimeMillis() + 600) {
                            Saves.time = System.currentTimeMillis();
                            // Fresh story records and npc data on each tap so conditions see what
                            // earlier steps saved; role and sitem are the loadStory fields that
                            // onCreate loaded just before building this popup.
                            int[][] storydata = getStorydata();
                            npcData[] nd = npcDialog.getnpcData();
                            for (int i = 0; i < sec.result.length; i++) {
                                if (sec.result[i].isRun(role, sitem, nd, storydata, sm)) {
                                    d1.dismiss();
                                    new loadStory(sec.result[i].id, tsid).onCreate();
                                    break;
                                }
                            }
                        }
                    }
                });
            }
            // Both popup dimensions come from screen width: a 1000-pixel-wide screen gives a 650
            // by 300 popup.
            WindowManager.LayoutParams sclp = d1.getWindow().getAttributes();
            sclp.width = (int) (Fun.self.getwidth() * 0.65f);
            sclp.height = (int) (Fun.self.getwidth() * 0.3f);
            d1.getWindow().setAttributes(sclp);
            d1.setContentView(scl);

        }

        /**
         * Records one more play of sid. The scan bumps the count of the slot already holding sid,
         * or claims the first null slot as {sid, 1}. Slots are only filled at the first null, so
         * records stay contiguous and the scan can stop there. Example: with
         * [{5,2},{9,1},null,...], sid 9 becomes {9,2}, while sid 7 fills slot 2 with {7,1}.
         */
        private void addStory(int[][] storydata, int sid) {
            for (int i = 0; i < storydata.length; i++) {
                if (storydata[i] == null) {
                    storydata[i] = new int[2];
                    storydata[i][0] = sid;
                    storydata[i][1] = 1;
                    break;
                } else if (storydata[i][0] == sid) {
                    storydata[i][1] += 1;
                    break;
                }
            }
            // The array is written back even when every slot holds another id and nothing was
            // recorded.
            Saves.xie(storydata, "story");
        }

        /**
         * Shows the step as its own modal popup over the main dialog. Its confirm button closes
         * the popup, advances process and renders the next step.
         */
        private void loadDialog(String s) {
            Dialog dg = new AlertDialog.Builder(self).show();
            dg.setCancelable(false);
            dg.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams d = dg.getWindow().getAttributes();
            d.width = (int) (Fun.self.getwidth() * 0.65f);
            d.height = (int) (Fun.self.getwidth() * 0.3f);
            dg.getWindow().setAttributes(d);
            LinearLayout lay = new LinearLayout(self);
            lay.setOrientation(LinearLayout.VERTICAL);
            lay.setBackgroundResource(R.drawable.missontask);
            TextView txp = new TextView(self);
            lay.addView(txp);
            Saves.setLw(self, txp, 0.55f, 0.14f, 0.05f, 0.085f);
            txp.setTypeface(self.face);
            txp.setTextColor(0xFF621C2B);
            txp.setTextSize(12f);
            // Text passes through getMap.setString before display, as all story, mission and NPC
            // text does here.
            txp.setText(getMap.setString(s));
            FrameLayout repent = new FrameLayout(self);
            lay.addView(repent);
            Saves.setLw(self, repent, 0.15f, 0.06f, 0.25f, 0);
            repent.setBackgroundResource(R.drawable.qdanniu);
            repent.setOnTouchListener(new Battle.buttontouch(self));
            repent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dg.dismiss();
                    process += 1;
                    onCreate();
                }
            });
            dg.setContentView(lay);
        }


        /**
         * Narration step. It replaces the upper area with a title and a storyTextView, and
         * replaces the button row with a single continue button.
         */
        private void loadToast(String s) {
            // The parent of dialogContainer is the main layout; its child 0 is the upper area
            // built by loadNpc or loadMisson.
            LinearLayout lay = (LinearLayout) ((LinearLayout) dialogContainer.getParent()).getChildAt(0);
            lay.removeAllViews();
            LinearLayout l1 = new LinearLayout(self);
            l1.setOrientation(l1.VERTICAL);
            lay.addView(l1);
            TextView txp = new TextView(self);
            l1.addView(txp);
            Saves.setLw(self, txp, 0.2f, 0.06f, 0.36f, 0.01f);
            txp.setTypeface(self.face);
            txp.setTextColor(0xFFFFFFFF);
            txp.setTextSize(16f);
            txp.setText("对话框");
            storyTextView tx = new storyTextView();
            l1.addView(tx);
            Saves.setLw(self, tx, 0.6f, 0.26f, 0.1f, 0.08f);
            tx.setTypeface(self.face);
            tx.setTextColor(0xFF621C2B);
            tx.setTextSize(13f);
            tx.setText(getMap.setString(s), 100);
            // Clearing removes the NPC's four buttons, which come back only when loadNpc or
            // loadLay runs again.
            dialogContainer.removeAllViews();
            TextView txp1 = new TextView(self);
            dialogContainer.addView(txp1);
            Saves.setLw(self, txp1, 0.16f, 0.065f, 0.65f, 0f);
            txp1.setTypeface(self.face);
            txp1.setTextColor(0xFFFFFFFF);
            txp1.setGravity(Gravity.CENTER);
            txp1.setTextSize(14f);
            txp1.setText("继续");
            txp1.setBackgroundResource(R.drawable.queding);
            txp1.setOnTouchListener(new Battle.buttontouch(self));
            txp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two-tap rule: while the text view's finish flag is false, a tap only sets
                    // it; once it is true, a tap advances process and renders the next step.
                    if (tx.finish) {
                        process += 1;
                        onCreate();

                    } else tx.finish = true;
                }
            });
        }

        /**
         * Speaker line for someone other than the player. The text box is on the left, and the
         * speaker's name, frame and animation are on the right; mid indexes Fun.ani.
         */
        private void loadToastURight(int mid, String name, String s) {
            LinearLayout lay = (LinearLayout) ((LinearLayout) dialogContainer.getParent()).getChildAt(0);
            lay.removeAllViews();
            FrameLayout l1 = new FrameLayout(self);
            lay.addView(l1);
            TextView txp = new TextView(self);
            l1.addView(txp);
            Saves.setFraw(self, txp, 0.2f, 0.06f, 0.36f, 0.01f);
            txp.setTypeface(self.face);
            txp.setTextColor(0xFFFFFFFF);
            txp.setTextSize(16f);
            txp.setText("对话框");
            storyTextView tx = new storyTextView();
            l1.addView(tx);
            Saves.setFraw(self, tx, 0.4f, 0.23f, 0.15f, 0.13f);
            tx.setTypeface(self.face);
            tx.setTextColor(0xFF621C2B);
            tx.setTextSize(13f);
            tx.setText(getMap.setString(s), 100);

            FrameLayout roleLayout = new FrameLayout(self);
            lay.addView(roleLayout);
            Saves.setLw(self, roleLayout, 0.24f, 0.42f, 0.03f, 0);

            TextView work = new TextView(self);
            roleLayout.addView(work);
            Saves.setFraw(self, work, 0.2f, 0.05f, 0.02f, 0.12f);
            work.setBackgroundResource(R.drawable.mingzikuang);
            work.setTypeface(self.face);
            work.setGravity(Gravity.CENTER);
            work.setTextColor(0xFFFFFFFF);
            work.setTextSize(12f);
            work.setText(name);

            FrameLayout roleFrame = new FrameLayout(self);
            roleLayout.addView(roleFrame);
            Saves.setFraw(self, roleFrame, 0.16f, 0.16f, 0.04f, 0.2f);
            roleFrame.setBackgroundResource(R.drawable.mfzfen);

            FrameLayout yaying = new FrameLayout(self);
            roleLayout.addView(yaying);

            FrameLayout zhubofang = new FrameLayout(self);
            roleLayout.addView(zhubofang);
            // A negative horizontal scale mirrors the animation frame for the right-hand speaker.
            zhubofang.setScaleX(-1);
            Saves.setFraw(self, zhubofang, 0.18f, 0.18f, 0.03f, 0.22f);
            // zhubofang gets a four-entry sequence: the hxdz clip, then djdz, hxdz again, then
            // zddj, each paired at the same position with that clip's mtime.
            Fun.Animation ani = Fun.ani[mid];
            String[] a = new String[4];
            int[] d = new int[4];
            a[0] = ani.hxdz.key;
            a[1] = ani.djdz.key;
            a[2] = ani.hxdz.key;
            a[3] = ani.zddj.key;
            d[0] = ani.hxdz.mtime;
            d[1] = ani.djdz.mtime;
            d[2] = ani.hxdz.mtime;
            d[3] = ani.zddj.mtime;
            new zhubofang(self, zhubofang, a, d).start();

            Saves.setFraw(self, yaying, 0.16f, 0.024f, 0.04f, 0.38f);
            yaying.setBackgroundResource(R.drawable.yingyingbeijing);
            dialogContainer.removeAllViews();
            TextView txp1 = new TextView(self);
            dialogContainer.addView(txp1);
            Saves.setLw(self, txp1, 0.16f, 0.065f, 0.65f, 0f);
            txp1.setTypeface(self.face);
            txp1.setTextColor(0xFFFFFFFF);
            txp1.setGravity(Gravity.CENTER);
            txp1.setTextSize(14f);
            txp1.setText("继续");
            txp1.setBackgroundResource(R.drawable.queding);
            txp1.setOnTouchListener(new Battle.buttontouch(self));
            // Same two-tap continue rule as the narration step.
            txp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tx.finish) {
                        process += 1;
                        onCreate();
                    } else tx.finish = true;
                }
            });

        }


        /**
         * Player's own line: the role's animation and name are on the left and unmirrored, and the
         * text box is on the right; the continue button behaves as in loadToastURight.
         */
        private void loadToastUILeft(int mid, String name, String s) {
            LinearLayout lay = (LinearLayout) ((LinearLayout) dialogContainer.getParent()).getChildAt(0);
            lay.removeAllViews();
            FrameLayout roleLayout = new FrameLayout(self);
            lay.addView(roleLayout);
            Saves.setLw(self, roleLayout, 0.24f, 0.42f, 0f, 0);

            TextView work = new TextView(self);
            roleLayout.addView(work);
            Saves.setFraw(self, work, 0.2f, 0.05f, 0.02f, 0.12f);
            work.setBackgroundResource(R.drawable.mingzikuang);
            work.setTypeface(self.face);
            work.setGravity(Gravity.CENTER);
            work.setTextColor(0xFFFFFFFF);
            work.setTextSize(12f);
            work.setText(name);

            FrameLayout roleFrame = new FrameLayout(self);
            roleLayout.addView(roleFrame);
            Saves.setFraw(self, roleFrame, 0.16f, 0.16f, 0.04f, 0.2f);
            roleFrame.setBackgroundResource(R.drawable.mfzfen);

            FrameLayout yaying = new FrameLayout(self);
            roleLayout.addView(yaying);

            FrameLayout zhubofang = new FrameLayout(self);
            roleLayout.addView(zhubofang);
            Saves.setFraw(self, zhubofang, 0.18f, 0.18f, 0.03f, 0.22f);
            Fun.Animation ani = Fun.ani[mid];
            String[] a = new String[4];
            int[] d = new int[4];
            a[0] = ani.hxdz.key;
            a[1] = ani.djdz.key;
            a[2] = ani.hxdz.key;
            a[3] = ani.zddj.key;
            d[0] = ani.hxdz.mtime;
            d[1] = ani.djdz.mtime;
            d[2] = ani.hxdz.mtime;
            d[3] = ani.zddj.mtime;
            new zhubofang(self, zhubofang, a, d).start();

            Saves.setFraw(self, yaying, 0.16f, 0.024f, 0.04f, 0.38f);
            yaying.setBackgroundResource(R.drawable.yingyingbeijing);

            FrameLayout l2 = new FrameLayout(self);
            lay.addView(l2);
            TextView txp = new TextView(self);
            l2.addView(txp);
            Saves.setFraw(self, txp, 0.2f, 0.06f, 0.13f, 0.01f);
            txp.setTypeface(self.face);
            txp.setTextColor(0xFFFFFFFF);
            txp.setTextSize(16f);
            txp.setText("对话框");
            storyTextView tx = new storyTextView();
            l2.addView(tx);
            Saves.setFraw(self, tx, 0.4f, 0.23f, 0.03f, 0.13f);
            tx.setTypeface(self.face);
            tx.setTextColor(0xFF621C2B);
            tx.setTextSize(13f);
            tx.setText(getMap.setString(s), 100);
            dialogContainer.removeAllViews();
            TextView txp1 = new TextView(self);
            dialogContainer.addView(txp1);
            Saves.setLw(self, txp1, 0.16f, 0.065f, 0.66f, 0f);
            txp1.setTypeface(self.face);
            txp1.setTextColor(0xFFFFFFFF);
            txp1.setGravity(Gravity.CENTER);
            txp1.setTextSize(14f);
            txp1.setText("继续");
            txp1.setBackgroundResource(R.drawable.queding);
            txp1.setOnTouchListener(new Battle.buttontouch(self));
            txp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tx.finish) {
                        process += 1;
                        onCreate();
                    } else tx.finish = true;
                }
            });
        }

        /**
         * Same recording rule as the two-argument addStory, but it reads a fresh copy of the
         * records first, so callers need not hold one.
         */
        void addStory(int sid) {
            int[][] storydata = getStorydata();
            for (int i = 0; i < storydata.length; i++) {
                if (storydata[i] == null) {
                    storydata[i] = new int[2];
                    storydata[i][0] = sid;
                    storydata[i][1] = 1;
                    break;
                } else if (storydata[i][0] == sid) {
                    storydata[i][1] += 1;
                    break;
                }
            }
            Saves.xie(storydata, "story");

        }

        /**
         * role, sitem, sm, st and n are reloaded from storage on every step, so conditions see the latest
         * saved state. sm is static, so the reload is also visible to the outer class.
         */
        public void onCreate() {
            st = (story[]) Saves.getObj(self, "story", story[].class);
            n = (npc[]) Saves.getObj(self, "npc", npc[].class);
            role = (roledata) Saves.getSave(null, "role", roledata.class);
            sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
            sm = (SaveMisson) Saves.getSave(null, "misson", SaveMisson.class);
            // Reapplied on every step so that outside taps and the back key cannot close the NPC
            // dialog in the middle of a story.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // While steps remain, the step type chooses the renderer: 0 is narration in the
            // dialog, 1 a speaker line (left for the player, right otherwise), 2 a separate popup,
            // and 3 a branching choice.
            if (process < sty.dialog.length) {
                switch (sty.dialog[process].type) {
                    case 0:
                        loadToast(sty.dialog[process].text);
                        break;
                    case 1:
                        if (sty.dialog[process].isself) {
                            // Player lines use the role's animation index and name instead of the
                            // step's mid and key.
                            loadToastUILeft(role.animation, role.key, sty.dialog[process].text);
                        } else loadToastURight(sty.dialog[process].mid, sty.dialog[process].key, sty.dialog[process].text);
                        break;
                    case 2:
                        loadDialog(sty.dialog[process].text);
                        break;
                    case 3:
                        loadSelect(sty.dialog[process].select);
                        break;
                    default:
                        break;
                }

            } else {
                // After the last step with no results the chain is over: the dialog closes, the
                // pending mission is accepted if the story came from a task, and this story's play
                // count goes up.
                if (sty.result == null) {
                    dialog.dismiss();
                    if (tsid != null)
                        SaveTask(tsid);
                    addStory(sty.id);
                } else {

                    // Otherwise results are tried in order, and the first whose condition passes
                    // replaces this story and carries tsid along. In that case this story is not
                    // recorded as played, because the method returns before addStory.
                    npcData[] nd = npcDialog.getnpcData();
                    int[][] storydata = getStorydata();
                    for (int i = 0; i < sty.result.length; i++) {
                        if (sty.result[i].isRun(role, sitem, nd, storydata, sm)) {
                            new loadStory(sty.result[i].id, tsid).onCreate();
                            return;
                        }
                    }
                    // Reached only when no result condition passed.
                    addStory(storydata, sty.id);

                }
            }
        }
    }

    /**
     * Accept handler for the task button; index is the mission id and so also a position in ms.
     */
    private class getTask implements View.OnClickListener {
        int index;

        getTask(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            ms = (Misson[]) Saves.getObj(self, "misson", Misson[].class);

            // A non-negative startStory delays acceptance until that story chain ends. A negative
            // one accepts at once and turns this button into the finish button for the same
            // mission.
            if (ms[index].startStory >= 0) {
                new loadStory(ms[index].startStory, index).onCreate();
            } else {
                SaveTask(index);

                v.setBackgroundResource(R.drawable.wanchengrenwu);
                v.setOnClickListener(new finishTask(ms[index]));

            }
        }
    }

    /**
     * Adds the mission at this index to the saved progress and writes it back before showing the
     * success toast.
     */
    private void SaveTask(int index) {
        ms = (Misson[]) Saves.getObj(self, "misson", Misson[].class);
        sm = getMissonData();
        sm.addMisson(ms[index]);
        Saves.xie(sm, "misson");
        new toast(self, "接取成功", R.drawable.toast).start();

    }

    /**
     * Finish handler for one mission. Completion needs a time from getTime, which is polled on a
     * worker thread; rewards are granted and the view is refreshed only once a positive time
     * arrives.
     */
    private class finishTask implements View.OnClickListener {
        boolean bol = true;
        Misson msd;

        finishTask(Misson ms) {
            this.msd = ms;
        }

        @Override
        public void onClick(View v) {
            // Debounce: ignores taps within 800 ms of the last time recorded in Saves.time.
            if (System.currentTimeMillis() > Saves.time + 800) {
                Saves.time = System.currentTimeMillis();
                // Fresh copies of progress, role, inventory and catalog, so the grant below works
                // on current saved data and isfinish sees the current items.
                sm = getMissonData();
                role = (roledata) Saves.getSave(null, "role", roledata.class);
                sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
                item = (Item[]) Saves.getObj(self, "item", Item[].class);
                // Checked first on the UI thread, so an unfinished mission gets its toast at once
                // without waiting on the time lookup.
                if (isfinish(msd, sm)) {
                    getTime gt = new getTime();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int i = 0;
                                // Polls every 100 ms for at most 30 tries, about three seconds;
                                // gt.time stays 0 until the lookup succeeds.
                                while (i < 30) {
                                    i += 1;
                                    Thread.sleep(100);
                                    if (gt.time > 0) {
                                        // Repeats the finish-and-grant pass while the mission
                                        // still counts as finishable; the loop ends only once
                                        // finishMisson and the item cost make isfinish false. The
                                        // day given to finishMisson comes from the fetched time,
                                        // not the device clock.
                                        while (isfinish(msd, sm)) {
                                            sm.finishMisson(msd, getDay(gt.time));
                                            // Submitted items are taken out of sitem before any
                                            // reward is added.
                                            if (msd.hasDo.getitem != null)
                                                for (int j = 0; j < msd.hasDo.getitem.length; j++)
                                                    Fun.CostItem(sitem, msd.hasDo.getitem[j].id, msd.hasDo.getitem[j].number);
                                            role.addExp(msd.getCoin.exp);
                                            role.money += msd.getCoin.money;
                                            role.gongxian += msd.getCoin.gongxian;
                                            Fun.setT(Fun.self, role);
                                            if (msd.getCoin.item != null) {
                                                for (int j = 0; j < msd.getCoin.item.length; j++) {
                                                    Fun.addItem(item, sitem, msd.getCoin.item[j].id, msd.getCoin.item[j].level, msd.getCoin.item[j].number, msd.getCoin.item[j].quality, -1);
                                                }
                                            }
                                            if (msd.getCoin.selItem != null) {
                                                for (int j = 0; j < msd.getCoin.selItem.length; j++) {
                                                    // selectedRewards[j] is the entry picked in the
                                                    // reward grid for group j; loadMissonInfo allocates
                                                    // one slot per group and preselects entry 0.
                                                    Fun.addItem(item, sitem, msd.getCoin.selItem[j].item[selectedRewards[j]].id,
                                                            msd.getCoin.selItem[j].item[selectedRewards[j]].level,
                                                            msd.getCoin.selItem[j].item[selectedRewards[j]].number,
                                                            msd.getCoin.selItem[j].item[selectedRewards[j]].quality, -1);
                                                }
                                            }
                                        }
                                        // Role, inventory and progress are saved once, after all
                                        // passes.
                                        Saves.xie(role, "role");
                                        Saves.xie(sitem, "item");
                                        Saves.xie(sm, "misson");
                                        // View changes are posted to the UI thread because this
                                        // code runs on the worker thread.
                                        self.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new toast(self, "任务完成", R.drawable.toast).start();
                                                // Removing the listener keeps this button from
                                                // starting a second finish before the view is
                                                // rebuilt.
                                                v.setOnClickListener(null);
                                                // Missions of type 4 refresh only the detail panel
                                                // in place; any other type rebuilds the whole
                                                // mission list with the same time.
                                                if (msd.type != 4) {
                                                    loadMisson((LinearLayout) ((LinearLayout) dialogContainer.getParent()).getChildAt(0), gt.time);
                                                } else {
                                                    // Path from the main layout: child 0 is the mission
                                                    // area, its child 1 is the info column, that
                                                    // column's child 1 is the ScrollView (child 0 is the
                                                    // title), and the ScrollView's child 0 is the detail
                                                    // layout built in loadMisson.
                                                    loadMissonInfo((LinearLayout) ((ScrollView) ((LinearLayout) ((LinearLayout) ((LinearLayout) dialogContainer.getParent()).getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(0), msd, sm);
                                                }
                                            }
                                        });
                                        break;
                                    }
                                }
                                // If gt.time is still 0 after the polls, the lookup failed: its
                                // dialog is closed and a network-failure toast is shown.
                                if (gt.time == 0) {
                                    gt.dialog.dismiss();

                                    new toast(self, "网络连接失败", R.drawable.toast).start();

                                }
                                bol = true;
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                } else {
                    bol = true;
                    new toast(self, "任务未完成", R.drawable.toast).start();
                }
            }
        }
    }

    /**
     * Abbreviates counts of 100000 or more into units of ten thousand using integer division:
     * 123456 becomes "12万", while 99999 stays "99999".
     */
    public static String getnumText(int num) {
        if (num >= 100000) {
            return num / 10000 + "万";
        } else return num + "";
    }

    /**
     * Progress text "have/need" with only the current count coloured: HtmlColor[1] once b reaches
     * a, otherwise HtmlColor[3]. So 5 of 5 uses the first colour and 3 of 5 the second.
     */
    private static String getnumberText(int b, int a) {
        if (b >= a) return Saves.GetColor(b + "", Saves.HtmlColor[1]) + "/" + a;
        else return Saves.GetColor(b + "", Saves.HtmlColor[3]) + "/" + a;

    }

    /**
     * Builds the objectives as HTML. It adds one line per kill target with the count from
     * saveMisson, then one per item to submit, named from catalog ii by id with the amount held in
     * sitem. Lines join with <br>, and Html.fromHtml turns them into styled text; with neither
     * list present the result is empty.
     */
    public static Spanned getText(Item[] ii, SaveItem[] sitem, Misson m, SaveMisson saveMisson) {
        StringBuilder sb = new StringBuilder();
        if (m.hasDo.kill != null) {
            for (int i = 0; i < m.hasDo.kill.length; i++) {
                sb.append("击败" + m.hasDo.kill[i].key + ": "
                        + getnumberText(saveMisson.getKillnumber(m.id, i), m.hasDo.kill[i].number) + "<br>");
            }
        }


        if (m.hasDo.getitem != null) {
            for (int i = 0; i < m.hasDo.getitem.length; i++)

                sb.append("提交" + ii[m.hasDo.getitem[i].id].key + "*"
                        + getnumberText(Fun.getItemNum(sitem, m.hasDo.getitem[i].id), m.hasDo.getitem[i].number) + "<br>");

        }
        return Html.fromHtml(sb.toString());
    }


    // Converts a timestamp in seconds to a day number in UTC+8
    private int getDay(int i) {
        // Example: 57600 seconds, which is 16:00 UTC on the first day, gives (57600 + 28800) /
        // 86400 = 1, because that moment is already midnight of the next day in UTC+8.
        return (i + 28800) / 86400;
    }


    /**
     * A task is listed when Misson.isDo accepts the current role, inventory, npc data, progress,
     * story records and day.
     */
    private boolean isShowing(roledata role, SaveItem[] sitem, npcData[] nd, Misson m, SaveMisson sm, int[][] story, int day) {
        if (m.isDo(role, sitem, nd, sm, story, day)) return true;
        else return false;
    }

    /**
     * Synchronized on this npcDialog, and reads the sitem field. A mission counts as finished only
     * when the required items are held and sm reports its kill targets met.
     */
    private synchronized boolean isfinish(Misson m, SaveMisson sm) {
        return m.hasItem(sitem) && sm.getKill(m.id);
    }

    /**
     * Loads mission progress, creating and saving an empty record on first use so callers get an
     * object even with nothing saved.
     */
    public static SaveMisson getMissonData() {
        SaveMisson saveMisson = (SaveMisson) Saves.getSave(null, "misson", SaveMisson.class);
        if (saveMisson == null) {
            saveMisson = new SaveMisson();
            Saves.xie(saveMisson, "misson");

        }
        return saveMisson;
    }

    /**
     * Same load-or-create rule as getStorydata, with 1000 empty slots of per-NPC data.
     */
    public static npcData[] getnpcData() {
        npcData[] t = (npcData[]) Saves.getSave(null, "npc", npcData[].class);
        if (t == null) {
            t = new npcData[1000];
            Saves.xie(t, "npc");
        }
        return t;
    }

    /**
     * The scan stops at the first null slot. If no record matches, a new one with the given id
     * and max takes that slot.
     */
    private npcData getnd(int id, int max) {
        npcData[] t = getnpcData();
        npcData result = null;
        int i = 0;
        for (; i < t.length; i++) {
            if (t[i] == null) {
                break;
            }
            if (t[i].id == id) {
                result = t[i];
                break;
            }
        }
        if (result == null) {
            result = new npcData();
            result.id = id;
            result.max = max;
            // The new record is saved at once, so later lookups find it instead of creating
            // another.
            t[i] = result;
            Saves.xie(t, "npc");

        }
        return result;
    }

    /**
     * Draws the NPC's portrait into layout, replacing what was there: name plate, frame, shadow,
     * the four-clip animation scaled horizontally by scaleX (-1 mirrors it, 1 keeps it) and a
     * heart badge with the affinity percentage.
     */
    private void loadAnimation(LinearLayout layout, npc n, float scaleX) {
        layout.removeAllViews();
        npcData nd = getnd(n.id, n.max);
        LinearLayout roleLayout = new LinearLayout(self);
        layout.addView(roleLayout);

        FrameLayout l3 = new FrameLayout(self);
        roleLayout.addView(l3);
        Saves.setLw(self, l3, 0.24f, 0.42f, 0f, 0);

        TextView work = new TextView(self);
        l3.addView(work);
        Saves.setFraw(self, work, 0.2f, 0.05f, 0.02f, 0.12f);
        work.setBackgroundResource(R.drawable.mingzikuang);
        work.setTypeface(self.face);
        work.setGravity(Gravity.CENTER);
        work.setTextColor(0xFFFFFFFF);
        work.setTextSize(12f);
        work.setText(n.key);

        FrameLayout roleFrame = new FrameLayout(self);
        l3.addView(roleFrame);
        Saves.setFraw(self, roleFrame, 0.16f, 0.16f, 0.04f, 0.2f);
        roleFrame.setBackgroundResource(R.drawable.mfzfen);

        FrameLayout yaying = new FrameLayout(self);
        l3.addView(yaying);

        FrameLayout zhubofang = new FrameLayout(self);
        l3.addView(zhubofang);
        Saves.setFraw(self, zhubofang, 0.18f, 0.18f, 0.03f, 0.22f);
        zhubofang.setScaleX(scaleX);
        Fun.Animation ani = Fun.ani[n.animation];
        String[] a = new String[4];
        int[] d = new int[4];
        a[0] = ani.hxdz.key;
        a[1] = ani.djdz.key;
        a[2] = ani.hxdz.key;
        a[3] = ani.zddj.key;
        d[0] = ani.hxdz.mtime;
        d[1] = ani.djdz.mtime;
        d[2] = ani.hxdz.mtime;
        d[3] = ani.zddj.mtime;
        new zhubofang(self, zhubofang, a, d).start();

        Saves.setFraw(self, yaying, 0.16f, 0.024f, 0.04f, 0.38f);
        yaying.setBackgroundResource(R.drawable.yingyingbeijing);

        TextView txp = new TextView(self);
        l3.addView(txp);
        Saves.setFraw(self, txp, 0.04f, 0.036f, 0.16f, 0.19f);
        txp.setBackgroundResource(R.drawable.haoganaixin);
        txp.setTypeface(self.qiang);
        txp.setTextSize(9f);
        txp.setTextColor(0xFFFFFFFF);
        txp.setGravity(Gravity.CENTER);
        // Integer percentage of nd.min over nd.getMax(): a min of 30 with a max of 200 shows "15".
        txp.setText(nd.min * 100 / nd.getMax() + "");
    }

    /**
     * Fills the detail panel for one mission. It then repoints the task button, dialogContainer
     * child 3, to accept or finish depending on whether saveMisson already holds the mission.
     */
    private void loadMissonInfo(LinearLayout sc, Misson m, SaveMisson saveMisson) {
        // Reset so a previous mission's choices never reach finishTask; a mission without
        // selectable rewards leaves it null.
        selectedRewards = null;
        sc.removeAllViews();
        TextView tx1 = new TextView(self);
        sc.addView(tx1);
        tx1.setTypeface(self.face);
        tx1.setTextSize(12f);
        tx1.setTextColor(0xFF621C2B);
        tx1.setText("任务介绍");

        TextView tx2 = new TextView(self);
        sc.addView(tx2);
        tx2.setTypeface(self.face);
        tx2.setTextSize(12f);
        tx2.setTextColor(0xFF954E4F);
        tx2.setText(getMap.setString(m.info));

        TextView tx3 = new TextView(self);
        sc.addView(tx3);
        tx3.setTypeface(self.face);
        tx3.setTextSize(12f);
        tx3.setTextColor(0xFF621C2B);
        tx3.setText("任务目标");

        TextView tx4 = new TextView(self);
        sc.addView(tx4);
        tx4.setTypeface(self.face);
        tx4.setTextSize(12f);
        tx4.setTextColor(0xFF954E4F);
        tx4.setText(getText(item, sitem, m,saveMisson));

        TextView tx5 = new TextView(self);
        sc.addView(tx5);
        tx5.setTypeface(self.face);
        tx5.setTextSize(12f);
        tx5.setTextColor(0xFF621C2B);
        tx5.setText("任务奖励");

        GridLayout itemLayout = new GridLayout(self);
        // Three columns, so the money, exp, gongxian and fixed item tiles wrap to a new row after
        // every three entries.
        itemLayout.setColumnCount(3);
        sc.addView(itemLayout);
        // Each of the three amount tiles (money, exp and gongxian) appears only for a positive
        // value and uses the frame at itp[0].
        if (m.getCoin.money > 0) {
            FrameLayout phoneNumFrame = new FrameLayout(self);
            itemLayout.addView(phoneNumFrame);
            Saves.setwgw(self, phoneNumFrame, 0.08f, 0.08f, 0.01f, 0.01f);
            phoneNumFrame.setBackground(self.itp[0]);
            FrameLayout fr = new FrameLayout(self);
            phoneNumFrame.addView(fr);
            fr.setBackground(self.itm);
            FrameLayout fr1 = new FrameLayout(self);
            phoneNumFrame.addView(fr1);
            Saves.setFraw(self, fr1, 0.06f, 0.06f, 0.01f, 0.01f);
            fr1.setBackgroundResource(R.drawable.xingbitubiao);
            TextView n = new TextView(self);
            phoneNumFrame.addView(n);
            Saves.setFraw(self, n, 0.06f, 0.03f, 0.01f, 0.05f);
            n.setTypeface(self.face);
            n.setTextSize(8f);
            n.setGravity(Gravity.CENTER);
            n.setText(getnumText(m.getCoin.money));
        }

        if (m.getCoin.exp > 0) {
            FrameLayout phoneNumFrame = new FrameLayout(self);
            itemLayout.addView(phoneNumFrame);
            Saves.setwgw(self, phoneNumFrame, 0.08f, 0.08f, 0.01f, 0.01f);
            phoneNumFrame.setBackground(self.itp[0]);
            FrameLayout fr = new FrameLayout(self);
            phoneNumFrame.addView(fr);
            fr.setBackground(self.itm);
            FrameLayout fr1 = new FrameLayout(self);
            phoneNumFrame.addView(fr1);
            Saves.setFraw(self, fr1, 0.06f, 0.06f, 0.01f, 0.01f);
            fr1.setBackgroundResource(R.drawable.exptubiao);
            TextView n = new TextView(self);
            phoneNumFrame.addView(n);
            Saves.setFraw(self, n, 0.06f, 0.03f, 0.01f, 0.05f);
            n.setTypeface(self.face);
            n.setTextSize(8f);
            n.setGravity(Gravity.CENTER);
            n.setText(getnumText(m.getCoin.exp));
        }
            if (m.getCoin.gongxian > 0) {
                FrameLayout phoneNumFrame = new FrameLayout(self);
                itemLayout.addView(phoneNumFrame);
                Saves.setwgw(self, phoneNumFrame, 0.08f, 0.08f, 0.01f, 0.01f);
                phoneNumFrame.setBackground(self.itp[0]);
                FrameLayout fr = new FrameLayout(self);
                phoneNumFrame.addView(fr);
                fr.setBackground(self.itm);
                FrameLayout fr1 = new FrameLayout(self);
                phoneNumFrame.addView(fr1);
                Saves.setFraw(self, fr1, 0.06f, 0.06f, 0.01f, 0.01f);
                fr1.setBackgroundResource(R.drawable.gongxianpai);
                TextView n = new TextView(self);
                phoneNumFrame.addView(n);
                Saves.setFraw(self, n, 0.06f, 0.03f, 0.01f, 0.05f);
                n.setTypeface(self.face);
                n.setTextSize(8f);
                n.setGravity(Gravity.CENTER);
                n.setText(getnumText(m.getCoin.gongxian));
            }


        if (m.getCoin.item != null) {
            for (int i = 0; i < m.getCoin.item.length; i++) {
                FrameLayout phoneNumFrame = new FrameLayout(self);
                itemLayout.addView(phoneNumFrame);
                Saves.setwgw(self, phoneNumFrame, 0.08f, 0.08f, 0.01f, 0.01f);
                // Item tiles use the frame for the reward's quality and the catalog image for its
                // id; tapping opens the onBagclick view for that reward.
                phoneNumFrame.setBackground(self.itp[m.getCoin.item[i].quality]);
                FrameLayout fr = new FrameLayout(self);
                phoneNumFrame.addView(fr);
                fr.setBackground(self.itm);
                FrameLayout fr1 = new FrameLayout(self);
                phoneNumFrame.addView(fr1);
                Saves.setFraw(self, fr1, 0.06f, 0.06f, 0.01f, 0.01f);
                fr1.setBackgroundResource(self.img(item[m.getCoin.item[i].id].image));
                TextView n = new TextView(self);
                phoneNumFrame.addView(n);
                Saves.setFraw(self, n, 0.05f, 0.025f, 0.025f, 0.055f);
                n.setTypeface(self.face);
                n.setGravity(Gravity.RIGHT);
                n.setTextSize(8f);
                n.setText("" + m.getCoin.item[i].number);
                fr1.setOnTouchListener(new Battle.buttontouch(self));
                fr1.setOnClickListener(new onBagclick(self, item[m.getCoin.item[i].id].getItem(m.getCoin.item[i].number,m.getCoin.item[i].level, m.getCoin.item[i].quality, -1), -1, false, null));
            }
        }
        if (m.getCoin.selItem != null) {
            // One slot per selectable group. Each selectGridLayout gets the array and its group
            // index, and setSELECT(0) preselects the first choice.
            selectedRewards = new int[m.getCoin.selItem.length];
            for (int i = 0; i < m.getCoin.selItem.length; i++) {
                TextView txp = new TextView(self);
                sc.addView(txp);
                txp.setTypeface(self.face);
                txp.setTextSize(12f);
                txp.setTextColor(0xFF621C2B);
                txp.setText("请选择任务奖励");
                selectGridLayout sgl = new selectGridLayout(selectedRewards, i);
                sc.addView(sgl);
                for (int j = 0; j < m.getCoin.selItem[i].item.length; j++) {
                    // it is captured so that a long press opens the details of this exact choice.
                    Misson.TItem it = m.getCoin.selItem[i].item[j];
                    sgl.addItem(m.getCoin.selItem[i].item[j].quality,
                            self.img(item[m.getCoin.selItem[i].item[j].id].image), j, m.getCoin.selItem[i].item[j].number, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            (new onBagclick(self, item[it.id].getItem(it.number,it.level, it.quality, -1), -1, false, null)).onClick(null);
                            return false;
                        }
                    });
                }
                sgl.setSELECT(0);
            }
        }
        // Child 3 is the task button, added last by loadLay; this relies on the button row that
        // loadLay built still being in place.
        if (saveMisson.hasTask(m.id)) {
            dialogContainer.getChildAt(3).setBackgroundResource(R.drawable.wanchengrenwu);
            dialogContainer.getChildAt(3).setOnClickListener(new finishTask(m));
        } else {
            dialogContainer.getChildAt(3).setBackgroundResource(R.drawable.jieshourenwu);
            dialogContainer.getChildAt(3).setOnClickListener(new getTask(m.id));
        }
    }

    /**
     * Rebuilds the upper area l1 into a task list, a detail column and the NPC animation mirrored.
     * Only tasks that pass isShowing for the day of time are listed, and those already finishable
     * get the red-dot drawable.
     */
    private void loadMisson(LinearLayout l1, int time) {
        npc[] n = (npc[]) Saves.getObj(self, "npc", npc[].class);
        npcData[] nd = npcDialog.getnpcData();
        role = (roledata) Saves.getSave(null, "role", roledata.class);
        sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
        npc nc = n[nid];
        ms = (Misson[]) Saves.getObj(self, "misson", Misson[].class);
        sm = getMissonData();
        l1.removeAllViews();
        ScrollView scl = new ScrollView(self);
        l1.addView(scl);
        taskLayout tl = new taskLayout();
        scl.addView(tl);
        Saves.setLw(Fun.self, scl, 0.24f, 0.34f, 0f, 0.08f);
        LinearLayout infoLayout = new LinearLayout(self);
        ScrollView sc = new ScrollView(self);
        final LinearLayout infop = new LinearLayout(self);
        final LinearLayout animationLayout = new LinearLayout(self);

        Drawable finished = self.getDrawable(R.drawable.wanchenghongdian);
        int[][] story = getStorydata();
        // TaskonClick opens this list only when nc.task is not null.
        for (int i = 0; i < nc.task.length; i++) {
            if (isShowing(role, sitem, nd, ms[nc.task[i].id], sm, story, getDay(time))) {
                // index is the entry's position in nc.task, captured for the click handler below.
                int index = i;
                Drawable d = null;
                if (isfinish(ms[nc.task[i].id], sm)) {
                    d = finished;
                }
                tl.addTask(ms[nc.task[i].id].type, ms[nc.task[i].id].key, new View.OnClickListener() {
                    npc nc;

                    {
                        nc = n[nid];
                    }

                    @Override
                    public void onClick(View v) {
                        // Rebuilds the button row so that child 3 is the task button again, then
                        // points the back button at reopening the NPC view in the main layout.
                        loadLay(l1, nc);
                        dialogContainer.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadNpc((LinearLayout) l1.getParent());
                            }
                        });
                        tl.setDrawable(index);
                        // Selecting a task draws its details into infop, which also repoints the
                        // task button to accept or finish.
                        loadMissonInfo(infop, ms[nc.task[index].id], sm);
                    }
                }, d);
            }

        }


        infoLayout.setOrientation(LinearLayout.VERTICAL);
        l1.addView(infoLayout);
        TextView txp = new TextView(self);
        infoLayout.addView(txp);
        Saves.setLw(self, txp, 0.2f, 0.06f, 0.13f, 0.01f);
        txp.setTypeface(self.face);
        txp.setTextColor(0xFFFFFFFF);
        txp.setTextSize(16f);
        txp.setText("对话框");
        infoLayout.addView(sc);
        infop.setOrientation(LinearLayout.VERTICAL);
        sc.addView(infop);
        Saves.setLw(self, sc, 0.32f, 0.3f, 0.02f, 0.05f);
        animationLayout.setOrientation(LinearLayout.VERTICAL);
        l1.addView(animationLayout);
        loadAnimation(animationLayout, nc, -1f);
        tl.Areadly();
    }

    /**
     * Task button handler. When the NPC has tasks, a worker thread waits for getTime to produce a
     * time and then opens the mission list with it on the UI thread; otherwise a no-tasks toast is
     * shown.
     */
    class TaskonClick implements View.OnClickListener {
        npc nc;
        LinearLayout l1;

        TaskonClick(npc nc, LinearLayout l2) {
            this.nc = nc;
            this.l1 = l2;
        }

        @Override
        public void onClick(View v) {
            if (nc.task != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getTime gt = new getTime();
                        int i = 0;
                        // Each pass sleeps 100 ms. With no time yet, the first 30 passes continue
                        // and the 31st gives up, so the wait is about 3.1 seconds. A pass that
                        // gets a time, gives up or throws ends at the return.
                        while (true) {
                            i += 1;
                            try {
                                Thread.sleep(100);
                                if (gt.time > 0) {
                                    self.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadMisson(l1, gt.time);
                                        }
                                    });
                                } else {
                                    if (i <= 30) {
                                        continue;
                                    }
                                    new toast(self, "网络连接失败", R.drawable.toast).start();
                                    self.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            gt.dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                            return;
                        }
                    }
                }).start();
            } else {
                new toast(self, "没有任务", R.drawable.toast).start();
            }
        }
    }

    /**
     * Fills dialogContainer with four buttons in a fixed order: back to the NPC view, then
     * equiped, info, and the task button at index 3, which loadMissonInfo relies on.
     */
    private void loadLay(final LinearLayout l2, final npc n) {
        dialogContainer.removeAllViews();

        FrameLayout modifydate = new FrameLayout(self);
        dialogContainer.addView(modifydate);
        Saves.setLw(self, modifydate, 0.11f, 0.055f, 0.18f, 0.01f);
        modifydate.setBackgroundResource(R.drawable.jiaotananniu);
        modifydate.setOnTouchListener(new Battle.buttontouch(self));
        modifydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // l2 is the upper area, so its parent is the main layout that loadNpc rebuilds.
                loadNpc((LinearLayout) l2.getParent());
            }
        });

        FrameLayout equiped = new FrameLayout(self);
        dialogContainer.addView(equiped);
        Saves.setLw(self, equiped, 0.11f, 0.055f, 0.01f, 0.01f);
        equiped.setBackgroundResource(R.drawable.qiecuokuang);
        equiped.setOnTouchListener(new Battle.buttontouch(self));

        FrameLayout info = new FrameLayout(self);
        dialogContainer.addView(info);
        Saves.setLw(self, info, 0.11f, 0.055f, 0.01f, 0.01f);
        info.setBackgroundResource(R.drawable.jiaoyianniu);
        info.setOnTouchListener(new Battle.buttontouch(self));

        FrameLayout task = new FrameLayout(self);
        dialogContainer.addView(task);
        Saves.setLw(self, task, 0.11f, 0.055f, 0.01f, 0.01f);
        task.setBackgroundResource(R.drawable.renwuanniu);
        task.setOnTouchListener(new Battle.buttontouch(self));
        task.setOnClickListener(new TaskonClick(n, l2));
    }

    /**
     * Rebuilds the main layout from scratch: the upper area with portrait, affinity badge and
     * intro text, then a new dialogContainer, then the buttons. The field is replaced here, so
     * every later handler works with the new row.
     */
    private void loadNpc(LinearLayout layout) {
        npc[] n = (npc[]) Saves.getObj(self, "npc", npc[].class);
        npc nc = n[nid];
        // On the first meeting, getnd creates and saves a record for this NPC.
        npcData nd = getnd(nc.id, nc.max);
        layout.removeAllViews();
        LinearLayout roleLayout = new LinearLayout(self);
        layout.addView(roleLayout);

        FrameLayout l3 = new FrameLayout(self);
        roleLayout.addView(l3);
        Saves.setLw(self, l3, 0.24f, 0.42f, 0f, 0);

        TextView work = new TextView(self);
        l3.addView(work);
        Saves.setFraw(self, work, 0.2f, 0.05f, 0.02f, 0.12f);
        work.setBackgroundResource(R.drawable.mingzikuang);
        work.setTypeface(self.face);
        work.setGravity(Gravity.CENTER);
        work.setTextColor(0xFFFFFFFF);
        work.setTextSize(12f);
        work.setText(nc.key);

        FrameLayout roleFrame = new FrameLayout(self);
        l3.addView(roleFrame);
        Saves.setFraw(self, roleFrame, 0.16f, 0.16f, 0.04f, 0.2f);
        roleFrame.setBackgroundResource(R.drawable.mfzfen);

        FrameLayout yaying = new FrameLayout(self);
        l3.addView(yaying);

        FrameLayout zhubofang = new FrameLayout(self);
        l3.addView(zhubofang);
        Saves.setFraw(self, zhubofang, 0.18f, 0.18f, 0.03f, 0.22f);
        Fun.Animation ani = Fun.ani[nc.animation];
        String[] a = new String[4];
        int[] d = new int[4];
        a[0] = ani.hxdz.key;
        a[1] = ani.djdz.key;
        a[2] = ani.hxdz.key;
        a[3] = ani.zddj.key;
        d[0] = ani.hxdz.mtime;
        d[1] = ani.djdz.mtime;
        d[2] = ani.hxdz.mtime;
        d[3] = ani.zddj.mtime;
        new zhubofang(self, zhubofang, a, d).start();

        Saves.setFraw(self, yaying, 0.16f, 0.024f, 0.04f, 0.38f);
        yaying.setBackgroundResource(R.drawable.yingyingbeijing);

        TextView txp = new TextView(self);
        l3.addView(txp);
        Saves.setFraw(self, txp, 0.04f, 0.036f, 0.04f, 0.19f);
        txp.setBackgroundResource(R.drawable.haoganaixin);
        txp.setTypeface(self.qiang);
        txp.setTextSize(9f);
        txp.setTextColor(0xFFFFFFFF);
        txp.setGravity(Gravity.CENTER);
        // Same integer percentage as in loadAnimation: a min of 30 with a max of 200 shows "15".
        txp.setText(nd.min * 100 / nd.getMax() + "");


        FrameLayout l1 = new FrameLayout(self);
        roleLayout.addView(l1);
        TextView txp2 = new TextView(self);
        l1.addView(txp2);
        Saves.setFraw(self, txp2, 0.2f, 0.06f, 0.13f, 0.01f);
        txp2.setTypeface(self.face);
        txp2.setTextColor(0xFFFFFFFF);
        txp2.setTextSize(16f);
        txp2.setText("对话框");
        TextView tx = new TextView(self);
        l1.addView(tx);
        Saves.setFraw(self, tx, 0.4f, 0.23f, 0.03f, 0.13f);
        tx.setTypeface(self.face);
        tx.setTextColor(0xFF621C2B);
        tx.setTextSize(13f);
        tx.setText(getMap.setString(nc.info));

        // Added second, so dialogContainer.getParent().getChildAt(0) is roleLayout, as the story
        // and mission code expect.
        layout.addView(dialogContainer = new LinearLayout(self));
        loadLay(roleLayout, nc);
    }

    /**
     * Opens the NPC window: shows an AlertDialog, gives it a vertical layout that loadNpc fills,
     * then sizes the window from screen width at 0.85 wide and 0.5 tall. A 1000-pixel screen gives
     * 850 by 500.
     */
    @Override
    public void onClick(View v) {
        dialog = new AlertDialog.Builder(self).show();
        LinearLayout layout = new LinearLayout(self);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.npcduihuakuang);
        dialog.setContentView(layout);

        loadNpc(layout);
        WindowManager.LayoutParams d = dialog.getWindow().getAttributes();
        d.width = (int) (Fun.self.getwidth() * 0.85f);
        d.height = (int) (Fun.self.getwidth() * 0.5f);
        dialog.getWindow().setAttributes(d);
    }
}
