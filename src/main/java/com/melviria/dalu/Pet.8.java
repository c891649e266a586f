package com.melviria.dalu;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Pet {

    static class jineng implements View.OnClickListener {
        int index;
        int index1;
        MainActivity self;
        TextView tx2;
        TextView tx3;
        LinearLayout l6;
        LinearLayout l7;

        /**
         * Redraws the saved entries of skill index1 on pet index into l and puts the
         * reset/moves/refine bar into l7. It reads the role and pet saves on every call, so it
         * always shows what is stored.
         */
        private void gettcitiao(LinearLayout l) {
            LinearLayout ll = l;
            // Rebuilds the bottom bar first; l itself is cleared only afterwards.
            xilianxia(ll);
            roledata roledata = (roledata) Saves.getSave(null, "role", roledata.class);
            l.removeAllViews();

            Drawable citiao = self.getDrawable(R.drawable.cwcitiao);
            Drawable zhaoshi = self.getDrawable(R.drawable.zhaoshicbg);
            Drawable suo = self.getDrawable(R.drawable.ysuo);
            Drawable wsuo = self.getDrawable(R.drawable.wsuo);
            Drawable a = self.getDrawable(R.drawable.cwcitiaos);
            Drawable b = self.getDrawable(R.drawable.cwzhaoshiss);
            Drawable c = self.getDrawable(R.drawable.cwcitiaox);
            Drawable d = self.getDrawable(R.drawable.cwzhaoshixs);

            petdata[] petdata = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
            Routine cp = petdata[index].skill[index1];

            Routine.Attribute[] attribute = cp.attribute;
            tx2.setText("拥有武学值: " + roledata.SkillPoint);
            // Reset cost is (quality + 1) * 1000 * 1.2^(rlevel / 10), cut to an int. Quality 0
            // below rlevel 10 costs 1000, and each further 10 levels multiplies the cost by 1.2.
            tx3.setText("洗练消耗: " + Fun.SkillRollExp(attribute, cp.quality, cp.rlevel) + "    重置消耗: " + (int) ((cp.quality + 1) * 1000 * Math.pow(1.2, cp.rlevel / 10)));
            // The entry list may be partly filled. Drawing stops at the first null, so entries
            // after a gap are never shown.
            for (int i = 0; i < attribute.length; i++) {
                if (attribute[i] == null)
                    break;
                final LinearLayout ll1 = new LinearLayout(self);
                l.addView(ll1);
                TextView qianzhui = new TextView(self);
                ll1.addView(qianzhui);
                qianzhui.setTypeface(self.face);
                Saves.setTextViewSize(self, ll1, 0.614f, 0.0482f, 0, 0.002f);
                Saves.setTextViewSize(self, qianzhui, 0.54f, 0.0482f, 0, 0.002f);

                Drawable[] dr;

                if (i == 0) {
                    if (attribute[i].lock == 0) {
                        ll1.setBackground(a);
                    } else {
                        ll1.setBackground(b);
                    }
                    // dr holds the lock==0 and the locked background in that order, and is handed
                    // to the suo listener with the row and its index.
                    dr = new Drawable[]{a, b};
                } else if (i == 9) {
                    if (attribute[i].lock == 0) {
                        ll1.setBackground(c);
                    } else {
                        ll1.setBackground(d);
                    }
                    dr = new Drawable[]{a, b};
                } else {
                    if (attribute[i].lock == 0) {
                        ll1.setBackground(zhaoshi);
                    } else {
                        ll1.setBackground(citiao);
                    }
                    dr = new Drawable[]{zhaoshi, citiao};
                }
                ImageButton im = new ImageButton(self);
                ll1.addView(im);
                Saves.setLay(self, im, 0.02f, 0.03f, 0.005f, 0.008f);
                im.setOnClickListener(new suo(ll1, i, dr));
                // lock 0 shows the wsuo icon; any other value shows suo.
                if (attribute[i].lock == 0) {
                    im.setBackground(wsuo);
                } else {
                    im.setBackground(suo);
                }
                // For damage, ignore-defence and similar types, value1 picks magic (nonzero) or
                // physical (zero). For types 12 and 13 it is an index into Fun.buff instead, so it
                // must be in range there. Any type outside 0–13 leaves the row without text.
                if (attribute[i].type == 0)
                    qianzhui.setText("◆提升该武技目录下所有招式的" + (attribute[i].value1 != 0 ? "法术伤害" : "物理伤害") + attribute[i].value + "%。");
                else if (attribute[i].type == 1)
                    qianzhui.setText("◆提升该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式" + (attribute[i].value1 != 0 ? "法术伤害" : "物理伤害") + attribute[i].value + "%。");
                else if (attribute[i].type == 2)
                    qianzhui.setText("◆减少该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式" + attribute[i].value + "%冷却回合。");
                else if (attribute[i].type == 3)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可吸取" + attribute[i].value + "%的最终伤害转换为自身血量。");
                else if (attribute[i].type == 4)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可降低" + attribute[i].value + "%的法力消耗。");
                else if (attribute[i].type == 5)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，将无视敌方" + attribute[i].value + "%的" + (attribute[i].value1 == 0 ? "物理防御" : "法术防御") + "。");
                else if (attribute[i].type == 6)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可提升" + attribute[i].value + "%的Buff命中。");
                else if (attribute[i].type == 7)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可额外附加" + attribute[i].value + "段伤害。");
                else if (attribute[i].type == 8)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可额外回复" + attribute[i].value + "%血量。");
                else if (attribute[i].type == 9)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可额外回复" + attribute[i].value + "%法力。");
                else if (attribute[i].type == 10)
                    qianzhui.setText("◆武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，所有buff等级提升" + attribute[i].value + "级");
                else if (attribute[i].type == 11)
                    qianzhui.setText("◆武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，所有buff持续回合提升" + attribute[i].value + "回合");
                else if (attribute[i].type == 12)
                    qianzhui.setText("◆提升" + Fun.buff[attribute[i].value1] + "触发概率" + attribute[i].value + "%");
                else if (attribute[i].type == 13)
                    qianzhui.setText("◆" + Fun.buff[attribute[i].value1] + "威力提升" + attribute[i].value + "%");
                qianzhui.setTextSize(13);
                qianzhui.setTextColor(Skill.getTextColor(attribute[i].perce));
            }

        }

        /**
         * Shows cancel/confirm for a pending refine result. The result is kept under
         * "petAttribute" + index + index1 until one of these buttons is pressed.
         */
        private void xilianque(LinearLayout l) {
            l7.removeAllViews();
            Drawable duiqi = self.getDrawable(R.drawable.anniuhui);

            Button button = new Button(self);
            l7.addView(button);
            Saves.setLinearLayoutSize(self, button, 0.135f, 0.03f, 0.51f, 0);
            button.setBackground(duiqi);
            button.setPadding(0, 0, 0, 0);
            button.setTextSize(12.8f);
            button.setTextColor(Color.WHITE);
            button.setTypeface(self.face);
            button.setText("取消");
            button.setOnTouchListener(new Battle.buttontouch(self));
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dropping the pending key discards the result; redrawing from l6 then shows
                    // the saved entries unchanged.
                    Fun.delet("petAttribute" + index + index1);
                    gettcitiao(l6);
                }
            });
            Button button2 = new Button(self);
            l7.addView(button2);
            Saves.setLinearLayoutSize(self, button2, 0.135f, 0.03f, 0.03f, 0);
            button2.setBackground(duiqi);
            button2.setPadding(0, 0, 0, 0);
            button2.setTextSize(12.8f);
            button2.setTextColor(Color.WHITE);
            button2.setTypeface(self.face);
            button2.setText("确认");
            button2.setOnTouchListener(new Battle.buttontouch(self));
            button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The pending result must be read before its key is deleted below. Only the
                    // pet save is rewritten; the role save is not touched here.
                    Routine.Attribute[] attribute = (Routine.Attribute[]) Saves.getS(null, "petAttribute" + index + index1, Routine.Attribute[].class);
                    petdata[] petdata = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                    petdata[index].skill[index1].attribute = attribute;
                    Fun.delet("petAttribute" + index + index1);
                    // The pet save is written back only after the new entries are placed into it,
                    // so gettcitiao below reads the confirmed result.
                    Saves.xie(petdata, "pet");
                    gettcitiao(l6);
                }
            });
        }

        /**
         * Bar shown with the saved entries: reset, moves and refine. Each call clears l7, so it
         * replaces whatever bar was there.
         */
        private void xilianxia(final LinearLayout l) {
            l7.removeAllViews();
            Drawable duiqi = self.getDrawable(R.drawable.anniuhui);

            Button button = new Button(self);
            l7.addView(button);
            Saves.setLinearLayoutSize(self, button, 0.135f, 0.03f, 0.18f, 0);
            button.setBackgroundResource(R.drawable.anniuhong);
            button.setPadding(0, 0, 0, 0);
            button.setTextSize(12.8f);
            button.setTextColor(Color.WHITE);
            button.setTypeface(self.face);
            button.setText("重置");
            button.setOnTouchListener(new Battle.buttontouch(self));
            button.setOnClickListener(new chongzhi());
            Button button2 = new Button(self);
            l7.addView(button2);
            Saves.setLinearLayoutSize(self, button2, 0.135f, 0.03f, 0.165f, 0);
            button2.setBackground(duiqi);
            button2.setPadding(0, 0, 0, 0);
            button2.setTextSize(12.8f);
            button2.setTextColor(Color.WHITE);
            button2.setTypeface(self.face);
            button2.setText("招式");
            button2.setOnTouchListener(new Battle.buttontouch(self));
            button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shows the moves list first, then swaps the bar to the move-view buttons.
                    zhaoshi(l, 0, null);
                    jinengxia(l);
                }
            });
            Button button3 = new Button(self);
            l7.addView(button3);
            Saves.setLinearLayoutSize(self, button3, 0.135f, 0.03f, 0.03f, 0);
            button3.setBackground(duiqi);
            button3.setPadding(0, 0, 0, 0);
            button3.setTextSize(12.8f);
            button3.setTextColor(Color.WHITE);
            button3.setTypeface(self.face);
            button3.setText("洗练");
            button3.setOnTouchListener(new Battle.buttontouch(self));
            button3.setOnClickListener(new xilian());
        }

        /**
         * Bar shown with the moves view: refine, entries/moves toggle, advance and breakthrough.
         */
        private void jinengxia(final LinearLayout l) {
            l7.removeAllViews();
            Drawable duiqi = self.getDrawable(R.drawable.anniuhui);

            Button button = new Button(self);
            l7.addView(button);
            Saves.setLinearLayoutSize(self, button, 0.135f, 0.03f, 0.18f, 0);
            button.setBackground(duiqi);
            button.setPadding(0, 0, 0, 0);
            button.setTextSize(12.8f);
            button.setTextColor(Color.WHITE);
            button.setTypeface(self.face);
            button.setText("洗练");
            button.setOnTouchListener(new Battle.buttontouch(self));
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A stored pending result takes priority, so leaving and returning before
                    // confirming shows that result again instead of the saved entries.
                    Routine.Attribute[] attribute = (Routine.Attribute[]) Saves.getS(null, "petAttribute" + index + index1, Routine.Attribute[].class);
                    if (attribute == null) {
                        gettcitiao(l);
                    } else {
                        getrcitiao(l6, attribute);
                        xilianque(l7);
                    }
                }
            });
            Button button2 = new Button(self);
            l7.addView(button2);
            Saves.setLinearLayoutSize(self, button2, 0.135f, 0.03f, 0.03f, 0);
            button2.setBackground(duiqi);
            button2.setPadding(0, 0, 0, 0);
            button2.setTextSize(12.8f);
            button2.setTextColor(Color.WHITE);
            button2.setTypeface(self.face);
            button2.setText("词条");
            button2.setOnTouchListener(new Battle.buttontouch(self));
            button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    // The button's own label is the toggle state. "词条" means the moves are
                    // showing, so renaming either label breaks the switch.
                    if (b.getText().toString().equals("词条")) {
                        getcitiao(l);
                        b.setText("招式");
                    } else {
                        zhaoshi(l, 0, null);
                        b.setText("词条");
                    }
                }
            });
            Button button3 = new Button(self);
            l7.addView(button3);
            Saves.setLinearLayoutSize(self, button3, 0.135f, 0.03f, 0.03f, 0);
            button3.setBackground(duiqi);
            button3.setPadding(0, 0, 0, 0);
            button3.setTextSize(12.8f);
            button3.setTextColor(Color.WHITE);
            button3.setTypeface(self.face);
            button3.setText("进阶");
            button3.setOnTouchListener(new Battle.buttontouch(self));
            button3.setOnClickListener(new jinjie());
            Button button4 = new Button(self);
            l7.addView(button4);
            Saves.setLinearLayoutSize(self, button4, 0.135f, 0.03f, 0.03f, 0);
            button4.setBackground(duiqi);
            button4.setPadding(0, 0, 0, 0);
            button4.setTextSize(12.8f);
            button4.setTextColor(Color.WHITE);
            button4.setTypeface(self.face);
            button4.setText("突破");
            button4.setOnTouchListener(new Battle.buttontouch(self));
            button4.setOnClickListener(new tupo());
        }
    }


}
