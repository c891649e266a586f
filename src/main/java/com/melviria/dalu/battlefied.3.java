package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

public class battlefied {
    MainActivity self;
    int index;                                        //当前执行操作的宠物index
    sprite[] spritetable;                                    //精灵原型
    LinearLayout btf;
    boolean[] talent;
    ArrayList<Battle> batld;                        //下一场
    Battle battle;                                    //当前战场
    Integer kill;
    MediaPlayer shua;
    boolean bl = false;
    boolean iswin = false;
    roledata role;
    skillAnimation[] skill;
    /**
     * Skill experience gathered during the fight, later shared out in Win.
     */
    private class expResult {                              //经验分配表
        int type;                                           //0人1宠
        int index;
        class Add {
            int id;
            int number;
        }
        ArrayList<Add> add;
        /**
         * Keeps one entry per skill id, making the list on first use. A search stops at the first
         * null entry.
         */
        private Add getIndex(int id) {
            if (add == null) add = new ArrayList<>();
            Add a = null;
            for (int i = 0; i < add.size() && add.get(i) != null; i++) {
                if (add.get(i).id == id) {
                    a = add.get(i);
                    break;
                }
            }
            if (a == null) {
                a = new Add();
                a.id = id;
                add.add(a);
            }
            return a;
        }
        /**
         * Repeated uses of the same skill add up in one entry.
         */
        public void addExp(int exp, int id) {
            Add a = getIndex(id);
            a.number += exp;
        }
    }

    /**
     * A planned action: the skill, the units hit and a score in number used to compare plans.
     */
    class getAttack {
        class Hit {
            int index;
            Result result = new Result();
            sprite target;
        }
        Hit[] hit;
        Routine.Froms skill;
        int number;
        /**
         * Every Hit is built up front so the search code can fill fields without null checks.
         */
        getAttack(int number) {
            hit = new Hit[number];
            for (int i = 0; i < number; i++) {
                hit[i] = new Hit();
            }
        }
    }

    /**
     * Picks the column whose living units gain the most from this healing skill. The outer loop
     * stops at the first empty front slot, so columns after it are never scored.
     */
    private getAttack getMediumshu(sprite base, sprite[] target, Routine.Froms skill) {
        getAttack attck = null;
        for (int i = 0; i < 4; i++) {
            if (target[i] == null) break;
            getAttack maxt = new getAttack(2);
            for (int t = 0; t < 2; t++) {
                // Slots form two rows of four, so ti = t*4 + i pairs front slot i with back slot i
                // + 4; for i = 1 that is slots 1 and 5.
                int ti = t * 4 + i;
                if (target[ti] == null) break;
                // A dead unit leaves its Hit at the defaults: index 0 and a null target, so
                // callers must check target before use.
                if (target[ti].Hp <= 0) continue;
                int hp = target[ti].MaxHp - target[ti].Hp;
                int mp = target[ti].MaxMp - target[ti].Mp;
                // Heal is a flat part, plus a percent of the caster's max HP, plus a percent of
                // the target's missing HP. With Hp 50, rHp 10, cHp 20, caster MaxHp 1000 and 300
                // HP missing: 50 + 100 + 60 = 210.
                int a = skill.Hp + (base.MaxHp * skill.rHp / 100) + (hp * skill.cHp / 100);
                int b = skill.Mp + (base.MaxMp * skill.rMp / 100);
                // Healing beyond what is missing counts for nothing, so a full target adds 0 to
                // the score.
                if (a > hp) a = hp;
                if (b > mp) b = mp;
                maxt.skill = skill;
                maxt.hit[t].index = ti;
                maxt.hit[t].target = target[ti];
                // MP restored counts double. With 210 HP healed and 30 MP restored the score is
                // 210 + 60 = 270.
                maxt.number += a + (b*2);
            }
            // Strict less-than keeps the earliest candidate on a tie, and the first candidate is
            // always kept even with a score of 0.
            if (attck == null || attck.number < maxt.number) attck = maxt;
        }
        return attck;
    }

    /**
     * Same scoring as the column search, but over the two rows of four. An empty slot ends that
     * row.
     */
    public getAttack getMediumheng(sprite base, sprite[] target, Routine.Froms skill) {
        getAttack attck = null;
        for (int i = 0; i < 2; i++) {
            getAttack maxt = new getAttack(4);
            for (int t = 0; t < 4; t++) {
                int ti = i * 4 + t;
                if (target[ti] == null) break;
                if (target[ti].Hp <= 0) continue;
                int hp = target[ti].MaxHp - target[ti].Hp;
                int mp = target[ti].MaxMp - target[ti].Mp;
                int a = skill.Hp + (base.MaxHp * skill.rHp / 100) + (hp * skill.cHp / 100);
                int b = skill.Mp + (base.MaxMp * skill.rMp / 100);
                if (a > hp) a = hp;
                if (b > mp) b = mp;
                maxt.skill = skill;
                maxt.hit[t].index = ti;
                maxt.hit[t].target = target[ti];
                maxt.number += a + (b*2);
            }
            if (attck == null || attck.number < maxt.number) attck = maxt;
        }
        return attck;
    }

    /**
     * Scores each living unit on its own and keeps the best single target. The scan stops at the
     * first empty slot.
     */
    public getAttack getMediumdan(sprite base, sprite[] target, Routine.Froms skill) {
        getAttack attck = null;
        for (int t = 0; t < target.length; t++) {
            if (target[t] == null) break;
            getAttack maxt = new getAttack(1);
            if (target[t].Hp > 0) {
                int hp = target[t].MaxHp - target[t].Hp;
                int mp = target[t].MaxMp - target[t].Mp;
                int a = skill.Hp + (base.MaxHp * skill.rHp / 100) + (hp * skill.cHp / 100);
                int b = skill.Mp + (base.MaxMp * skill.rMp / 100);
                if (a > hp) a = hp;
                if (b > mp) b = mp;
                maxt.skill = skill;
                maxt.hit[0].index = t;
                maxt.hit[0].target = target[t];
                maxt.number = a + (b*2);
            }
            // If every unit is down, the result is the first candidate with number 0, skill unset
            // and a null hit target.
            if (attck == null || attck.number < maxt.number) attck = maxt;
        }
        return attck;
    }

    /**
     * Heals only the caster, so the percent part uses the caster's own max HP and the hit index is
     * the acting unit's index field.
     */
    public getAttack getMediumzishen(sprite target, Routine.Froms skill) {
        getAttack attck = null;
        int hp = target.MaxHp - target.Hp;
        int mp = target.MaxMp - target.Mp;
        int a = skill.Hp + (target.MaxHp * skill.rHp / 100) + (hp * skill.cHp / 100);
        int b = skill.Mp + (target.MaxMp * skill.rMp / 100);
        if (a > hp) a = hp;
        if (b > mp) b = mp;
        attck = new getAttack(1);
        attck.skill = skill;
        attck.hit[0].index = index;
        attck.hit[0].target = target;
        attck.number = a + (b*2);
        return attck;
    }

    /**
     * hitx selects the target shape. 5 is single, 6 is row, 7 is column and 9 is self. Any value
     * above 10 returns null.
     */
    public getAttack AttackMediumAI(sprite base, Routine.Froms skill) {
        sprite[] target = getMediumHitSprite(base, skill);
        return  skill.hitx == 0 ? getMediumdanSprite(base, target, skill) :
                skill.hitx == 1 ? getMediumhenSprite(base, target, skill) :
                skill.hitx == 2 ? getMediumshuSprite(base, target, skill) :
                skill.hitx == 3 ? getMediumAllSprite(base, target, skill) :
                skill.hitx == 4 ? getMediumRandomSprite(base, target, skill) :
                skill.hitx == 5 ? getMediumdan(base, target, skill) :
                skill.hitx == 6 ? getMediumheng(base, target, skill) :
                skill.hitx == 7 ? getMediumshu(base, target, skill) :
                skill.hitx == 8 ? getMediumquan(base, target, skill) :
                skill.hitx == 9 ? getMediumzishen(base, skill) :
                skill.hitx == 10 ? getMediumfuhuo(base, target, skill) : null;
    }

    private void setSpriteState() {
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < spritetable.length; i++) {
                    if (spritetable[i] == null) break;
                    // Float division: a MaxHp or MaxMp of 0 gives NaN or infinity rather than an
                    // exception.
                    float h = (float) spritetable[i].Hp / (float) spritetable[i].MaxHp;
                    float m = (float) spritetable[i].Mp / (float) spritetable[i].MaxMp;
                    // Each sprite view holds the HP bar frame at child 0 and the MP frame at child
                    // 1. In each frame, child 0 is the bar and child 1 the number.
                    FrameLayout b1 = (FrameLayout) spritetable[i].view.getChildAt(0);
                    FrameLayout b2 = (FrameLayout) spritetable[i].view.getChildAt(1);
                    TextView t1 = (TextView) b1.getChildAt(1);
                    TextView t2 = (TextView) b2.getChildAt(1);
                    // A full bar is 0.154 of the screen width. At half HP it is 0.077.
                    Saves.FimgSize(self, b1.getChildAt(0), 0.154f * h, 0.01f, 0.003f, 0.0015f);
                    Saves.FimgSize(self, b2.getChildAt(0), 0.154f * m, 0.01f, 0.003f, 0.0015f);
                    t1.setText(spritetable[i].Hp + "");
                    t2.setText(spritetable[i].Mp + "");
                }
            }
        });

    }

    /**
     * Stops each sprite's th and takes its sp out of the battle layout. It runs on the UI thread
     * because it changes views.
     */
    private void close() {
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < spritetable.length; i++) {
                    if (spritetable[i] == null) break;
                    spritetable[i].th.finish();
                    if (spritetable[i].sp != null && spritetable[i].sp != null) {
                        ((AbsoluteLayout) spritetable[i].sp.getParent()).removeView(spritetable[i].sp);
                    }
                }
            }
        });
    }

    /**
     * Reloads mission data, then adds one kill for each enemy (team 1) whose key matches a kill
     * goal. Two enemies with the same key count twice. The result is saved back.
     */
    private void killTask() {
        npcDialog.sm = npcDialog.getMissonData();
        for (int i = 0; i < spritetable.length; i++) {
            if (spritetable[i] != null && spritetable[i].team == 1) {
                for (int c = 0; c < npcDialog.sm.start.length && npcDialog.sm.start[c] != null; c++) {
                    if (npcDialog.sm.start[c].kill != null) {
                        for (int s = 0; s < npcDialog.sm.start[c].kill.length; s++) {
                            if (npcDialog.sm.start[c].kill[s].key.equals(spritetable[i].key)) {
                                npcDialog.sm.start[c].kill[s].min++;
                            }
                        }
                    }
                }
            }
        }
        Saves.xie(npcDialog.sm, "misson");
    }
    private int getDropexp(int exp) {
        // Talent 13 adds 8% and truncates: 100 gives 108, 12 gives 12.
        int a = talent[13] ? (int)((float)exp * 1.08f) : exp;
        return a;
    }
    private int getDropmoney(int money) {
        int a = talent[12] ? (int)((float)money * 1.08f) : money;
        return a;
    }
    /**
     * With batld set, rewards are applied at once and the next fight starts. Otherwise a result
     * dialog is shown and rewards are applied only when it is confirmed.
     */
    public void Win() {
        killTask();
        Item[] itemtable = (Item[]) Saves.getObj(self, "item", Item[].class);
        Drop dp = new Drop(battle.drop, itemtable);                                                //生成掉落
        if (batld != null) {                                                     //还有下一场
            try {
                // Blocks the calling thread for 2 s before clearing the field. Called on the UI
                // thread, it would freeze the screen.
                Thread.sleep(2000);
                close();
            } catch (Exception e) {}
            if (jiance.isset) new popItemShow(dp.item).start();
            // Rewards go onto the saved copy of the role, not the in-battle one.
            role = (roledata) Saves.getSave(null, "role", roledata.class);                       //加载主菜单备份

            if (battle.ungj != null) role.gj[battle.ungj.intValue()] = 1;                        //点亮功绩

            // Fight value before rewards, so popThread can show the gain.
            int fi = role.fight;
            Fun.addItemTable(dp.item, getDropmoney(dp.money), getDropexp(dp.exp), role);                         //战斗所得物品表相加
            petdata[] petdatatable = (petdata[]) Saves.getSave(null, "pet", petdata[].class);    //加载主菜单备份

            for (int i = 0; i < petdatatable.length && petdatatable[i] != null; i++) {
                // Only pets with eq == 1 share the battle experience.
                if (petdatatable[i].eq == 1) petdatatable[i].addExp(getDropexp(dp.exp), role);
            }

            int p = 0;
            for (; p < spritetable.length && spritetable[p] != null; p++) {
                expResult a = spritetable[p].SkillExp;
                if (a != null) {
                    if (a.type == 0 && a.add != null) {
                        for (int b = 0; b < a.add.size() && a.add.get(b) != null; b++) {
                            if (role.skill[a.add.get(b).id] != null) {
                                // Skills get a quarter of the gathered amount, truncated: 250
                                // gives 62.
                                role.skill[a.add.get(b).id].addExp(self, a.add.get(b).number / 4);
                            }
                        }
                    } else if (a.type == 1 && a.add != null) {
                        for (int b = 0; b < a.add.size() && a.add.get(b) != null; b++) {
                            // Pet skill experience goes to the pet at the index recorded in the
                            // table.
                            petdatatable[a.index].skill[a.add.get(b).id].addExp(self, a.add.get(b).number / 4);
                        }
                    }
                }
            }
            Fun.setT(self, role);
            role.getAttribute();
            new popThread(self, fi, role.fight - fi).start();
            Saves.xie(petdatatable, "pet");                                                   //数据写入主菜单备份

            self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is reset before start() sets up the next fight.
                    bl = false;
                    start();

                }
            });
        } else {
            iswin = true;
            if (kill != null) {
                Saves.shua[] s = (Saves.shua[]) Saves.getSave(null, "shua", Saves.shua[].class);
                for (int i = 0; i < s.length; i++) {
                    // kill is unboxed for the compare. Only the first matching entry gets the
                    // kill.
                    if (s[i].id == kill) {
                        s[i].kill++;
                        break;
                    }
                }
                Saves.xie(s, "shua");
            }
            Drawable db = self.getResources().getDrawable(R.drawable.item);
            self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    LinearLayout frame = new LinearLayout(self);                                  //框底
                    frame.setOrientation(frame.VERTICAL);
                    Saves.setback(frame, R.drawable.zhandoujiesuan);

                    LinearLayout frame2 = new LinearLayout(self);                                 //框顶
                    frame.addView(frame2);
                    StrokeTextView a1 = new StrokeTextView(self, 12, 7);
                    frame2.addView(a1);
                    a1.setTypeface(self.face);
                    a1.setTextSize(12);
                    a1.setoutTextColor(0xff743838);
                    a1.setTextColor(0xffffff00);
                    a1.setText(getDropexp(dp.exp) + "");
                    Saves.setLw(self, a1, 0.22f, 0.06f, 0.13f, 0.295f);
                    StrokeTextView a2 = new StrokeTextView(self, 12, 7);
                    frame2.addView(a2);
                    a2.setTypeface(self.face);
                    a2.setTextSize(12);
                    a2.setoutTextColor(0xff743838);
                    a2.setTextColor(0xffffff00);
                    a2.setText(getDropmoney(dp.money) + "");
                    Saves.setLw(self, a2, 0.22f, 0.06f, 0.13f, 0.295f);

                    Dialog dialog = builder.show();
                    WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();
                    layoutParams.width = (int) (self.getwidth() * 0.7f);
                    // The dialog is 70% of the screen width wide and one full width tall.
                    layoutParams.height = (int) (self.getwidth());
                    dialog.getWindow().setAttributes(layoutParams);//然后再将修改后的值，设置回内容来显示效果
                    dialog.setContentView(frame);
                    // With both ways out of the dialog blocked, the confirm button is the only way
                    // to close it and collect the rewards.
                    dialog.setCancelable(false);                                                   //去返回键
                    dialog.setCanceledOnTouchOutside(false);  //去外部触摸

                    ScrollView sc = new ScrollView(self);                                         //掉落栏
                    frame.addView(sc);
                    LinearLayout frame3 = new LinearLayout(self);
                    frame3.setOrientation(frame3.VERTICAL);
                    sc.addView(frame3);
                    LinearLayout line = null;
                    Saves.setLw(self, sc, 0.66f, 0.55f, 0.02f, 0f);

                    LinearLayout bag1;

                    int line2 = 0;
                    for (int i = 0; i < dp.item.size() && dp.item.get(i) != null; i++) {
                        // Six items per row. A new row opens at items 0, 6, 12, so 7 items take
                        // two rows.
                        if (line2 <= i / 6) {
                            line = new LinearLayout(self);
                            bag1 = line;
                            frame3.addView(bag1);
                            line2++;
                        }
                        FrameLayout bag = new FrameLayout(self);
                        line.addView(bag);
                        Saves.setLw(  self, bag, 0.1f, 0.1f, 0.01f, 0.01f);
                        int b = dp.item.get(i).quality;
                        bag.setBackgroundResource(self.img(Saves.stb[b]));
                        FrameLayout item = new FrameLayout(self);
                        bag.addView(item);
                        item.setBackground(db);
                        FrameLayout image = new FrameLayout(self);
                        item.addView(image);
                        Saves.setFraw(  self, image, 0.072f, 0.072f, 0.014f, 0.014f);
                        image.setBackgroundResource(self.img(dp.item.get(i).image));
                        image.setOnClickListener(new onBagclick(self, dp.item.get(i), -1, false, null));
                        image.setOnTouchListener(new onItemTouch(self, (int) (Saves.getwidth(self) * 0.072f), (int) (Saves.getwidth(self) * 0.072f)));

                        TextView bagnum = new TextView(self);
                        bag.addView(bagnum);
                        Saves.setFraw(self, bagnum, 0.08f, 0.03f, 0.01f, 0.072f);
                        bagnum.setTypeface(self.face);
                        bagnum.setTextSize(8);
                        bagnum.setText(dp.item.get(i).number + "");
                    }
                    LinearLayout frame4 = new LinearLayout(self);
                    Button but1 = new Button(self);
                    frame.addView(frame4);
                    Saves.setLw(  self, frame4, 0.7f, 0.08f, 0.02f, 0.005f);
                    frame4.addView(but1);
                    Saves.setLw(  self, but1, 0.2f, 0.08f, 0f, 0f);
                    but1.setBackgroundResource(R.drawable.zdxiangqing);                           //详情
                    but1.setTextColor(0xffffffff);
                    but1.setText("详情");
                    but1.setTypeface(self.face);
                    but1.setPadding(0, 0, 0, 0);
                    Button but2 = new Button(self);
                    frame4.addView(but2);
                    Saves.setLw(  self, but2, 0.2f, 0.08f, 0.26f, 0f);
                    but2.setBackgroundResource(R.drawable.zdqued);                                //确定
                    but2.setTextColor(0xffffffff);
                    but2.setText("确定");
                    but2.setTypeface(self.face);
                    but2.setPadding(0, 0, 0, 0);


                    but2.setOnTouchListener(new Battle.buttontouch(self));
                    but2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Saves.Battle = null;
                            // The map is rebuilt with the current role before the saved role is
                            // reloaded and given the rewards.
                            getMap.create(self, Fun.self.face, role);

                            role = (roledata) Saves.getSave(null, "role", roledata.class);       //加载主菜单备份

                            if (battle.ungj != null) role.gj[battle.ungj.intValue()] = 1;        //点亮功绩

                            int fi = role.fight;
                            Fun.addItemTable(dp.item, getDropmoney(dp.money), getDropexp(dp.exp), role);         //战斗所得物品表相加
                            petdata[] petdatatable = (petdata[]) Saves.getSave(null, "pet", petdata[].class);    //加载主菜单备份

                            for (int i = 0; i < petdatatable.length && petdatatable[i] != null; i++) {
                                if (petdatatable[i].eq == 1) petdatatable[i].addExp(getDropexp(dp.exp), role);
                            }

                            for (int p = 0; p < spritetable.length && spritetable[p] != null; p++) {
                                expResult a = spritetable[p].SkillExp;
                                if (a != null) {
                                    if (a.type == 0 && a.add != null) {
                                        for (int b = 0; b < a.add.size() && a.add.get(b) != null; b++) {
                                            if (role.skill[a.add.get(b).id] != null) {
                                                role.skill[a.add.get(b).id].addExp(self, a.add.get(b).number / 4);
                                            }
                                        }
                                    } else if (a.type == 1 && a.add != null) {
                                        for (int b = 0; b < a.add.size() && a.add.get(b) != null; b++) {
                                            petdatatable[a.index].skill[a.add.get(b).id].addExp(self, a.add.get(b).number / 4);
                                        }
                                    }
                                }
                            }
                            Fun.setT(self, role);
                            role.getAttribute();
                            // The fight-gain popup is shown only while the battle view is still on
                            // screen.
                            if (btf.isShown()) new popThread(self, fi, role.fight - fi).start();
                            Saves.xie(petdatatable, "pet");
                        }
                    });
                }
            });
        }

    }
}
