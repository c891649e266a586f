/*
 * Shows a realm-breakthrough dialog for the saved role and applies the breakthrough when its
 * button passes every check. A click rebuilds the whole dialog from fresh saves, reading the
 * current tier entry Fun.tp[role.type][role.jleve] for costs, the required fight value and the
 * stat bonuses. It also shows the next tier's bonuses when one exists. Resource counts are tinted
 * green or red against their costs through the small HTML helpers. The inner tupo listener gets
 * the costs captured at build time, reloads the saves, checks again, deducts, raises jleve and
 * dismisses the shared dialog field.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class jingjie implements View.OnClickListener {
    Dialog dialog;
    /**
     * Builds one line per positive bonus, with resistances, abnormal hit/resist and crit damage
     * values given a percent sign; the fight line is always written, even at zero. Example:
     * addfight=120, addHp=50 and all else 0 gives "战斗力+120\n生命上限+50\n".
     */
    private String getText(Fun.tupo g)
    {
        StringBuilder sb=new StringBuilder();
        sb.append("战斗力+"+g.addfight).append("\n");
        if(g.addHp>0)
            sb.append("生命上限+"+g.addHp).append("\n");
        if(g.addMp>0)
            sb.append("法力上限+"+g.addMp).append("\n");
        if(g.addwukang>0)
            sb.append("物理抗性+"+g.addwukang).append("%\n");
        if(g.addfakang>0)
            sb.append("法术抗性+"+g.addfakang).append("%\n");

        if(g.addqixiao>0)
            sb.append("异常命中+"+g.addqixiao).append("%\n");
        if(g.addshixiao>0)
            sb.append("异常抵抗+"+g.addshixiao).append("%\n");
        if(g.addwugong>0)
            sb.append("物攻+"+g.addwugong).append("\n");
        if(g.addfagong>0)
            sb.append("法攻+"+g.addfagong).append("\n");
        if(g.addwufang>0)
            sb.append("物防+"+g.addwufang).append("\n");
        if(g.addfafang>0)
            sb.append("法防+"+g.addfafang).append("\n");
        if(g.addmingzhong>0)
            sb.append("命中+"+g.addmingzhong).append("\n");
        if(g.addshanbi>0)
            sb.append("闪避+"+g.addshanbi).append("\n");
        if(g.addbaoji>0)
            sb.append("暴击+"+g.addbaoji).append("\n");
        if(g.addbaokang>0)
            sb.append("暴抗+"+g.addbaokang).append("\n");
        if(g.addchuantou>0)
            sb.append("穿透+"+g.addchuantou).append("\n");
        if(g.addrenxing>0)
            sb.append("韧性+"+g.addrenxing).append("\n");
        if(g.addbaoshang>0)
            sb.append("暴击伤害+"+g.addbaoshang).append("%\n");
        if(g.addbaojian>0)
            sb.append("暴伤减免+"+g.addbaojian).append("%\n");
        if(g.addspeed>0)
            sb.append("速度+"+g.addspeed).append("\n");

        return sb.toString();
    }

    /**
     * Colors the owned amount green when it meets the cost (a>=b) and red otherwise, then appends
     * a white "/cost". Example: a=300, b=500 gives a red "300" followed by a white "/500", parsed
     * to a Spanned.
     */
    private Spanned getText(long a,long b)
    {
        String color;
        if(a>=b)
            color="#00FF00";
        else
            color="#FF0000";
        return Html.fromHtml(Saves.GetColor(a+"", color)+Saves.GetColor("/"+b, "#FFFFFF"));
    }

    /**
     * Same coloring as the Spanned overload but returns the raw HTML string, so the caller must
     * parse it.
     */
    private String getHText(int a,int b)
    {
            String color;
            if(a>=b)
                color="#00FF00";
            else
                color="#FF0000";
            return Saves.GetColor(a+"", color)+Saves.GetColor("/"+b, "#FFFFFF");
    }
    /**
     * Returns only the colored owned count without the "/cost" part, for embedding inside a larger
     * HTML string such as the item line.
     */
    private String getHasText(int a,int b)
    {
        String color;
        if(a>=b)
            color="#00FF00";
        else
            color="#FF0000";
        return Saves.GetColor(a+"", color);
    }

    @Override
    public void onClick(View view) {
        // Saves.time is a shared timestamp; any click within 800 ms of the last accepted one is
        // ignored, so a double tap cannot open two dialogs.
        if(Saves.time+800<System.currentTimeMillis()) {
            Saves.time=System.currentTimeMillis();
            // The item definitions are indexed directly by item id (item[costitem.id]), while
            // sitem holds the owned stacks that are counted through Fun.getItemNum.
            Item[] item =  (Item[])Saves.getObj(Fun.self,"item",Item[].class);
            SaveItem[] sitem =  (SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
            final roledata role=(roledata)Saves.getSave(null,"role", roledata.class);

            // The dialog is shown first and given its content at setContentView below; the window
            // size is applied last, after the layout is attached.
            dialog = new AlertDialog.Builder(Fun.self).show();
            LinearLayout ll=new LinearLayout( Fun.self);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setBackgroundResource(R.drawable.tupobeijing);
            StrokeTextView textView=new StrokeTextView( Fun.self,28,16);
            ll.addView(textView);
            Saves.setLw( Fun.self,textView,0.5f,0.09f,0.03f,0.02f);
            textView.setTypeface(Fun.self.face);
            textView.setTextSize(28);
            textView.setTextColor(0xFFFFFFFF);
            textView.setoutTextColor(0xFF440D0D);
            textView.setText("境界突破");
            dialog.setContentView(ll);


            FrameLayout fl=new FrameLayout(Fun.self);
            ll.addView(fl);
            Saves.setLw( Fun.self,fl,0.28f,0.08f,0.07f,0.1f);
            fl.setBackgroundResource(R.drawable.jingjiewenben);
            TextView textView2=new TextView(Fun.self);
            fl.addView(textView2);
            Saves.setFraw( Fun.self,textView2,0.188f,0.05f,0.08f,0.02f);
            // At tier 0 the tier name is drawn as colored text; from tier 1 up the tier's image is
            // used instead.
            if(role.jleve>0) {
                textView2.setBackgroundResource(Fun.self.img(Fun.tp[role.type][role.jleve].image));
            }else {
                textView2.setTypeface(Fun.self.face);
                textView2.setTextColor(Fun.tp[role.type][role.jleve].color);
                textView2.setGravity(Gravity.CENTER);
                textView2.setText(Fun.tp[role.type][role.jleve].key);
            }


            LinearLayout ll2=new LinearLayout( Fun.self);
            ll.addView(ll2);
            Saves.setLw( Fun.self,ll2,0.9f,0.4f,0f,0.03f);

            FrameLayout fl2=new FrameLayout(Fun.self);
            ll2.addView(fl2);
            Fun.Animation ani = Fun.ani[role.animation ];
            // The two arrays are parallel: each animation key is paired with the frame time at the
            // same index, so the idle loop plays around the two action clips.
            String[] a={ani.hxdz.key,ani.djdz.key, ani.hxdz.key, ani.zddj.key};
            int[] b={ani.hxdz.mtime,ani.djdz.mtime,ani.hxdz.mtime,ani.zddj.mtime};
            new zhubofang(Fun.self,fl2,a,b).start();
            Saves.setLw( Fun.self,fl2,0.18f,0.18f,0.115f,0.15f);


            LinearLayout ll4=new LinearLayout( Fun.self);
            ll4.setOrientation(LinearLayout.VERTICAL);
            ll2.addView(ll4);


            TextView jinyan=new TextView(Fun.self);
            ll4.addView(jinyan);
            Saves.setLw( Fun.self,jinyan,0.36f,0.05f,0.15f,0.064f);
            jinyan.setTypeface(Fun.self.face);
            jinyan.setGravity(Gravity.CENTER);
            jinyan.setTextSize(10.8f);
            jinyan.setText(getText(role.exp,Fun.tp[role.type][role.jleve].costexp));

            TextView wuxue=new TextView(Fun.self);
            ll4.addView(wuxue);
            Saves.setLw( Fun.self,wuxue,0.36f,0.05f,0.15f,0.016f);
            wuxue.setTypeface(Fun.self.face);
            wuxue.setGravity(Gravity.CENTER);
            wuxue.setTextSize(10.8f);
            wuxue.setText(getText((int)(role.SkillPoint),Fun.tp[role.type][role.jleve].costwuxue));

            TextView fight=new TextView(Fun.self);
            ll4.addView(fight);
            Saves.setLw( Fun.self,fight,0.36f,0.05f,0.15f,0.016f);
            fight.setTypeface(Fun.self.face);
            fight.setGravity(Gravity.CENTER);
            fight.setTextSize(10.8f);
            // Shows green once fight equals the requirement, but the button's check needs fight
            // strictly above getfight.
            fight.setText(getText(role.fight,Fun.tp[role.type][role.jleve].getfight));

            LinearLayout yaowu=new LinearLayout( Fun.self);
            ll4.addView(yaowu);
            Saves.setLw( Fun.self,yaowu,0.38f,0.1f,0.13f,0.012f);


            FrameLayout fl3=new FrameLayout(Fun.self);
            yaowu.addView(fl3);
            Saves.setLw( Fun.self,fl3,0.08f,0.08f,0.01f,0.01f);
            // Icon of the breakthrough item, looked up through the cost item's id in the
            // definitions array.
            fl3.setBackgroundResource(Fun.self.img(item[Fun.tp[role.type][role.jleve].costitem.id].image));


            LinearLayout yaowu_right=new LinearLayout( Fun.self);
            yaowu_right.setOrientation(LinearLayout.VERTICAL);
            yaowu.addView(yaowu_right);

            TextView yaowu_text_name=new TextView( Fun.self);
            yaowu_right.addView(yaowu_text_name);
            yaowu_text_name.setTypeface(Fun.self.face);
            yaowu_text_name.setTextSize(12.8f);
            yaowu_text_name.setGravity(Gravity.CENTER);
            yaowu_text_name.setText(Html.fromHtml(Saves.GetColor(item[Fun.tp[role.type][role.jleve].costitem.id].key, Saves.HtmlColor[item[Fun.tp[role.type][role.jleve].costitem.id].quality])));


            TextView yaowu_text_haoyou=new TextView( Fun.self);
            yaowu_right.addView(yaowu_text_haoyou);
            yaowu_text_haoyou.setTypeface(Fun.self.face);
            yaowu_text_haoyou.setTextColor(0xFFFFFFFF);
            yaowu_text_haoyou.setTextSize(10.8f);
            yaowu_text_haoyou.setGravity(Gravity.CENTER);
            // Renders "消耗: N(拥有M)", where only the owned count M is green or red depending on
            // whether it reaches N.
            yaowu_text_haoyou.setText(Html.fromHtml("消耗:&nbsp;"+Fun.tp[role.type][role.jleve].costitem.number+"(拥有"+getHasText(Fun.getItemNum(sitem,Fun.tp[role.type][role.jleve].costitem.id),Fun.tp[role.type][role.jleve].costitem.number)+")"));


            LinearLayout ll3=new LinearLayout( Fun.self);
            ll.addView(ll3);


            LinearLayout leftpor=new LinearLayout( Fun.self);
            leftpor.setOrientation(LinearLayout.VERTICAL);
            ll3.addView(leftpor);
            Saves.setLw( Fun.self,leftpor,0.39f,0.4f,0.07f,0.015f);

            StrokeTextView text11=new StrokeTextView( Fun.self,15,10);
            leftpor.addView(text11);
            text11.setTextSize(15f);
            Saves.setLw( Fun.self,text11,0.188f,0.05f,0f,0f);
            // This branch checks the image for null rather than jleve, so a tier without an image
            // falls back to outlined colored text.
            if(Fun.tp[role.type][role.jleve].image==null) {
                text11.setTypeface(Fun.self.face);
                text11.setTextColor(Fun.tp[role.type][role.jleve].color);
                text11.setoutTextColor(0xFF000000);
                text11.setText(Fun.tp[role.type][role.jleve].key);
            }else text11.setBackgroundResource(Fun.self.img(Fun.tp[role.type][role.jleve].image));


            ScrollView scrv=new ScrollView(Fun.self);
            scrv.setVerticalScrollBarEnabled(false);
            leftpor.addView(scrv);
            Saves.setLw( Fun.self,scrv,0.39f,0.3f,0f,0.03f);
            StrokeTextView text122=new StrokeTextView( Fun.self,12,8);
            scrv.addView(text122);
            text122.setTextSize(12);
            text122.setTypeface(Fun.self.face);
            text122.setTextColor(0xFFFFFFFF);
            text122.setoutTextColor(0xFF000000);
            text122.setText(getText(Fun.tp[role.type][role.jleve]));

            LinearLayout leftpor2=new LinearLayout( Fun.self);
            leftpor2.setOrientation(LinearLayout.VERTICAL);
            ll3.addView(leftpor2);
            Saves.setLw( Fun.self,leftpor2,0.39f,0.4f,0.08f,0.015f);
            StrokeTextView text12=new StrokeTextView( Fun.self,15,10);
            leftpor2.addView(text12);
            text12.setTextSize(15f);
            Saves.setLw( Fun.self,text12,0.188f,0.05f,0f,0f);
            text12.setTypeface(Fun.self.face);
            // A next tier exists only while jleve+1 is inside this role type's tier array;
            // otherwise the right column shows the max-realm message with no bonus list.
            if(role.jleve+1<Fun.tp[role.type].length) {
                text12.setBackgroundResource(Fun.self.img(Fun.tp[role.type][role.jleve + 1].image));
                ScrollView scrv2=new ScrollView(Fun.self);
                scrv2.setVerticalScrollBarEnabled(false);
                leftpor2.addView(scrv2);
                Saves.setLw( Fun.self,scrv2,0.39f,0.3f,0f,0.03f);
                StrokeTextView text121=new StrokeTextView( Fun.self,12,8);
                scrv2.addView(text121);
                text121.setTextSize(12);
                text121.setTypeface(Fun.self.face);
                text121.setTextColor(0xFFFFFFFF);
                text121.setoutTextColor(0xFF000000);
                text121.setText(getText(Fun.tp[role.type][role.jleve+1]));
            }else {
                text12.setTextColor(0xFFFFFFFF);
                text12.setoutTextColor(0xFF000000);
                text12.setGravity(Gravity.CENTER);
                text12.setText("已臻至最高境界");
            }


            Button button=new Button( Fun.self);
            ll.addView(button);
            button.setBackgroundResource(R.drawable.tupoanniu);
            Saves.setLw( Fun.self,button,0.82f,0.1f,0.04f,0.03f);
            button.setTypeface(Fun.self.face);
            button.setTextColor(0xFFFFFFFF);
            button.setPadding(0,0,0,0);
            button.setText("突破");
            button.setOnTouchListener(new Battle.buttontouch( Fun.self));
            // Costs are captured when the dialog is built; argument order is wuxue, exp, item id,
            // fight and then item count, matching the tupo constructor.
            button.setOnClickListener(new tupo(Fun.tp[role.type][role.jleve].costwuxue,Fun.tp[role.type][role.jleve].costexp,Fun.tp[role.type][role.jleve].costitem.id,Fun.tp[role.type][role.jleve].getfight,Fun.tp[role.type][role.jleve].costitem.number));


            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Both sizes scale with screen width; for a width of 1080 the dialog is 950 wide and
            // 1425 tall after truncation (950.4 and 1425.6).
            p.width = (int) ( Fun.self.getwidth()*0.88f);    //宽度
            p.height = (int)( Fun.self.getwidth()*1.32f);    //高度
            dialog.getWindow().setAttributes(p);

        }
    }

    /**
     * Click handler for the breakthrough button; its fields hold the current tier's skill, exp and
     * item costs plus the fight threshold fixed when the dialog was opened.
     */
    private class tupo implements View.OnClickListener{
        int wuxue;
        int exp;
        int num;
        int id;
        int fight;
        tupo(int wuxue,int exp,int id,int fight,int num)
        {
            this.wuxue=wuxue;
            this.exp=exp;
            this.id=id;
            this.num=num;
            this.fight=fight;
        }

        @Override
        public void onClick(View view) {
            // Saves are reloaded here rather than reusing those read when the dialog opened, so
            // the checks see the current amounts.
            SaveItem[] sitem =  (SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
            roledata role=(roledata)Saves.getSave(null,"role", roledata.class);
            // Checks run in order: max tier, skill points, exp, item count and fight. The first
            // failure shows a toast and returns before anything is changed.
            if(role.jleve+1>=Fun.tp[role.type].length)
            {
                new toast(Fun.self,"已臻至最高境界",R.drawable.toast).start();
                return;
            }
            if(role.SkillPoint<wuxue)
            {
                new toast(Fun.self,"武学不足",R.drawable.toast).start();
                return;
            }
            if(role.exp<exp)
            {
                new toast(Fun.self,"经验不足",R.drawable.toast).start();
                return;
            }
            if(Fun.getItemNum(sitem,id)<num) {
                new toast(Fun.self, "物品不足", R.drawable.toast).start();
                return;
            }
            // Equal fight fails; the role must exceed the threshold.
            if(role.fight<=fight)
            {
                new toast(Fun.self, "战力未达标", R.drawable.toast).start();
                return;
            }
            dialog.dismiss();
            role.SkillPoint-=wuxue;
            role.exp-=exp;
            Fun.CostItem(sitem, id, num,null);
            // The fight value is saved before jleve++ and getAttribute recompute it, so the popup
            // gets the old value and the gain. Example: 1000 before and 1200 after gives
            // popThread(1000, 200).
            int fight1=role.fight;
            role.jleve++;
            role.getAttribute();
            new Role( Fun.self).chuan();
            new popThread( Fun.self,fight1,role.fight-fight1).start();
        }
    }
}
