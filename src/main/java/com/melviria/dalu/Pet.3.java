package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Pet{
	/**
	 * Listener for the panel-switch button. Its fields hold the state shared with the nested
	 * onGemClick handler and loadxx, which read activity, gem, role, pd and index1 directly.
	 */
	private static class xsonclick implements View.OnClickListener{
	int index1;
    MainActivity activity;
    FrameLayout fs;
    LinearLayout lt;
    LinearLayout l2;
    petdata[] pd;
    roledata role;
    Gem[] gem;
	
	@Override
public void onClick(View view)
{
    // Role and pets are reread from the save on every click so the panels show current data.
    // loadxx below reads role, so role must be loaded before it runs.
    role = (roledata) Saves.getSave(null, "role", roledata.class);
    pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
    loadxingshi(fs);
    loadxx(lt);
    TextView tv = (TextView) view;
    tv.setText("属性");
    // After the first click this button replaces its own listener, so the same view toggles
    // between the gem panels (label "属性") and the attribute panels (label "星石"). Each toggle
    // installs a new listener instead of reusing the old one.
    view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                Pet.loadzhong(fs, pd, index1, l2);
                Pet.loadxia(lt, pd, index1);
                ((TextView)v).setText("星石");
                // The next listener is built from the pd just reloaded above.
                v.setOnClickListener(new xsonclick(pd, fs, lt, l2, index1));
            }
        });
}

/**
 * Opens the detail dialog for one gem. When bool is true, index is a slot in role.gembag. When
 * bool is false, index is a socket on pet index1.
 */
private class onGemClick implements View.OnClickListener
{
    int index;
    boolean bool;
    Dialog dialog;

    onGemClick(int i, boolean b)
    {
        index = i;
        bool = b;
    }

    /**
     * Rebuilds layout with a header plus one line for each stat above zero. Stats at zero or below
     * are left out.
     */
    private void getGemText(roledata.Gemdata data, LinearLayout layout)
    {
        layout.removeAllViews();
        TextView tv = new TextView(activity);
        layout.addView(tv);
        tv.setTypeface(activity.face);
        tv.setTextColor(-6990769);
        tv.setTextSize(12.0f);
        tv.setText("星石属性:");
        // Each value is the gem type's base stat times the level multiplier Gem.data[level], cast
        // to int, which truncates: a base of 10 with a multiplier of 1.25 shows 12. data.level
        // must be a valid index into Gem.data.
        Gem.Data val = gem[data.id].value;
        if (val.wugong > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("物攻: " + (int)(val.wugong * Gem.data[data.level]));
        }
        if (val.fagong > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("法攻: " + (int)(val.fagong * Gem.data[data.level]));
        }
        if (val.mingzhong > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("命中: " + (int)(val.mingzhong * Gem.data[data.level]));
        }
        if (val.shanbi > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("闪避: " + (int)(val.shanbi * Gem.data[data.level]));
        }
        if (val.baoji > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("暴击: " + (int)(val.baoji * Gem.data[data.level]));
        }
        if (val.baokang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("暴抗: " + (int)(val.baokang * Gem.data[data.level]));
        }
        if (val.MaxHp > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("生命上限: " + (int)(val.MaxHp * Gem.data[data.level]));
        }
        if (val.MaxMp > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("法力上限: " + (int)(val.MaxMp * Gem.data[data.level]));
        }
        if (val.wufang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("物防: " + (int)(val.wufang * Gem.data[data.level]));
        }
        if (val.fafang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("法防: " + (int)(val.fafang * Gem.data[data.level]));
        }
        if (val.chuantou > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("穿透: " + (int)(val.chuantou * Gem.data[data.level]));
        }
        if (val.renxing > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("韧性: " + (int)(val.renxing * Gem.data[data.level]));
        }
        if (val.baoshang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            // From this stat on, the scaled number is a percentage and gets "%". The stats above
            // are flat values.
            t.setText("暴伤: " + (int)(val.baoshang * Gem.data[data.level]) + "%");
        }
        if (val.baojian > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("暴减: " + (int)(val.baojian * Gem.data[data.level]) + "%");
        }
        if (val.wukang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("物理抗性: " + (int)(val.wukang * Gem.data[data.level]) + "%");
        }
        if (val.fakang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("法术抗性: " + (int)(val.fakang * Gem.data[data.level]) + "%");
        }
        if (val.qixiao > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("异常命中: " + (int)(val.qixiao * Gem.data[data.level]) + "%");
        }
        if (val.shixiao > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("异常抵抗: " + (int)(val.shixiao * Gem.data[data.level]) + "%");
        }
        if (val.speed > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("速度: " + (int)(val.speed * Gem.data[data.level]));
        }
    }

    @Override
public void onClick(View view)
{
    roledata.Gemdata gd;
    if (bool)
        gd = role.gembag[index];
    else
        gd = pd[index1].gem[index];
    // A negative level would be a negative index into itp and Saves.Color, so it is raised to 0.
    // This changes the gem object held in the bag or pet array itself.
    if (gd.level < 0) gd.level = 0;
    // show() runs before setContentView so the dialog window already exists. The window size at
    // the end can only be set after this.
    dialog = new AlertDialog.Builder(activity).show();
    FrameLayout frm = new FrameLayout(activity);
    dialog.setContentView(frm);
    frm.setBackgroundResource(R.drawable.jinengshu);
    FrameLayout rw = new FrameLayout(activity);
    frm.addView(rw);
    Saves.setFraw(activity, rw, 0.1f, 0.1f, 0.02f, 0.02f);
    // Each rarity tier covers two levels: levels 0 and 1 use itp[0], and levels 10 and 11 use
    // itp[5].
    rw.setBackground(activity.itp[gd.level / 2]);
    FrameLayout m = new FrameLayout(activity);
    rw.addView(m);
    m.setBackground(activity.itm);
    FrameLayout mj = new FrameLayout(activity);
    rw.addView(mj);
    Saves.setFraw(activity, mj, 0.06f, 0.06f, 0.02f, 0.02f);
    mj.setBackgroundResource(activity.img(gem[gd.id].image));
    LinearLayout ms = new LinearLayout(activity);
    ms.setOrientation(LinearLayout.VERTICAL);
    frm.addView(ms);
    Saves.setFraw(activity, ms, 0.3f, 0.12f, 0.14f, 0.02f);
    TextView msmz = new TextView(activity);
    ms.addView(msmz);
    msmz.setTypeface(activity.face);
    msmz.setTextColor(Saves.Color[gd.level / 2]);
    // Levels are stored from zero and displayed plus one, so stored level 0 reads Lv1.
    msmz.setText(gem[gd.id].key + "Lv" + (gd.level + 1));
    TextView msdj = new TextView(activity);
    ms.addView(msdj);
    msdj.setTypeface(activity.face);
    msdj.setTextColor(-1);
    msdj.setTextSize(12.8f);
    msdj.setText("星石等级: Lv" + (gd.level + 1));
    LinearLayout sx = new LinearLayout(activity);
    sx.setOrientation(LinearLayout.VERTICAL);
    frm.addView(sx);
    Saves.setFraw(activity, sx, 0.56f, 0.4f, 0.02f, 0.2f);
    getGemText(gd, sx);
    
    TextView shengji = new TextView(activity);
    frm.addView(shengji);
    Saves.setFraw(activity, shengji, 0.12f, 0.055f, 0.02f, 0.435f);
    shengji.setBackgroundResource(R.drawable.qita);
    shengji.setTypeface(activity.face);
    // 17 is Gravity.CENTER.
    shengji.setGravity(17);
    shengji.setTextColor(-1);
    shengji.setTextSize(12.8f);
    if (bool)
        shengji.setText("升级");
    else
        shengji.setText("升级");
    
    // 升级按钮监听器（包裹和宠物栏共用）
    roledata.Gemdata gm = gd;
    // gm is the object captured when the dialog opened. The level cap and the prompt read it,
    // while the confirm handler reloads the save before changing anything.
    shengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Stored level 11, shown as Lv12, is the cap. Only levels 0 to 10 can be upgraded.
                if (gm.level < 11)
                {
                    // The target is shown as gm.level + 2 and the consumed gem as gm.level + 1
                    // because displayed levels run one above stored ones. Each name is coloured by
                    // its own tier, level / 2.
                    djingao dj = new djingao(activity,
                                             "升级至" + Saves.GetColor(gem[gm.id].key + "lv" + (gm.level + 2), Saves.HtmlColor[(gm.level + 1) / 2]) + "需要消耗" + Saves.GetColor(gem[gm.id].key + "lv" + (gm.level + 1), Saves.HtmlColor[gm.level / 2]) + "*3,是否继续?");
                    dj.onCreate();
                    dj.b1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View button)
                            {
                                // Upgrading from the bag needs three gems of the same id and
                                // level. Only the bag grid is redrawn afterwards.
                                if (bool)
                                {
                                    // 从包裹升级
                                    role = (roledata) Saves.getSave(null, "role", roledata.class);
                                    roledata.Gemdata g = role.gembag[index];
                                    if (role.getGemNumber(g.id, g.level) >= 3)
                                    {
                                        role.addGem(g.id, g.level + 2, 1);
                                        role.getGemCost(g.id, g.level, 3);
                                        Saves.xie(role, "role");
                                        loadxx(lt);
                                        dj.pop.dismiss();
                                        dialog.dismiss();
                                    }
                                    else
                                    {
                                        new toast(activity, "物品不足", R.drawable.toast).start();
                                    }
                                }
                                else
                                {
                                    // 从宠物栏升级
                                    pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                                    role = (roledata) Saves.getSave(null, "role", roledata.class);
                                    // The equipped gem is upgraded in place. The cost is paid from
                                    // bag gems with the same id and level.
                                    roledata.Gemdata g = pd[index1].gem[index];
                                    if (role.getGemNumber(g.id, g.level) >= 2)  // 升级消耗2个
                                    {
                                        // The level is raised before the cost is taken, so the
                                        // cost call passes level - 1 to charge gems of the
                                        // original level.
                                        g.level += 1;  // 升级+1
                                        role.getGemCost(g.id, g.level - 1, 2);  // 消耗原等级的宝石2个
                                        // The role and pet saves are both written because the bag
                                        // and the pet changed. Both panels are then redrawn.
                                        Saves.xie(role, "role");
                                        Saves.xie(pd, "pet");
                                        loadxingshi(fs);
                                        loadxx(lt);
                                        dj.pop.dismiss();
                                        dialog.dismiss();
                                    }
                                    else
                                    {
                                        new toast(activity, "物品不足", R.drawable.toast).start();
                                    }
                                }
                            }
                        });
                }
                else
                {
                    new toast(activity, "已满级", R.drawable.toast).start();
                }
            }
        });
    
    shengji.setOnTouchListener(new Battle.buttontouch(activity));

    TextView zhuangbei = new TextView(activity);
    frm.addView(zhuangbei);
    Saves.setFraw(activity, zhuangbei, 0.12f, 0.055f, 0.46f, 0.435f);
    zhuangbei.setBackgroundResource(R.drawable.qita);
    zhuangbei.setTypeface(activity.face);
    zhuangbei.setGravity(17);
    zhuangbei.setTextColor(-1);
    zhuangbei.setTextSize(12.8f);
    if (bool) {
        zhuangbei.setText("装备");
        zhuangbei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role and pets are reread before eqGem so it works on current save data. Only the
                // pet save is written here.
                dialog.dismiss();
                role = (roledata) Saves.getSave(null, "role", roledata.class);
                pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                pd[index1].eqGem(index, role);
                Saves.xie(pd, "pet");
                loadxingshi(fs);
                loadxx(lt);
            }
        });
    } else {
        zhuangbei.setText("卸下");
        zhuangbei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with equipping, the data is reread before xiexiaGem runs.
                dialog.dismiss();
                role = (roledata) Saves.getSave(null, "role", roledata.class);
                pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                pd[index1].xiexiaGem(index, role);
                Saves.xie(pd, "pet");
                loadxingshi(fs);
                loadxx(lt);
            }
        });
        zhuangbei.setOnTouchListener(new Battle.buttontouch(activity));
    }
	// Width and height are both fractions of the screen width, so the dialog keeps a 6:5 shape on
	// any screen.
	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	lp.width = (int) (activity.getwidth() * 0.6f);
	lp.height = (int) (activity.getwidth() * 0.5f);
	dialog.getWindow().setAttributes(lp);
	}
    }
    

/**
 * Redraws the gem bag as a fixed grid. It reads the role field, so role must be loaded beforehand.
 */
private void loadxx(LinearLayout gemBagLayout)
{
    gemBagLayout.removeAllViews();
    FrameLayout gemTitle = new FrameLayout(activity);
    gemBagLayout.addView(gemTitle);
    Saves.setLinearLayoutSize(activity, gemTitle, 0.24f, 0.03f, 0.02f, 0.01f);
    gemTitle.setBackgroundResource(R.drawable.rolebt);
    TextView gemTitleText = new TextView(activity);
    gemTitle.addView(gemTitleText);
    Saves.FimgSize(activity, gemTitleText, 0.2f, 0.03f, 0.02f, 0);
    gemTitleText.setTypeface(activity.face);
    gemTitleText.setTextColor(-1);
    gemTitleText.setText("星石容器");

    ScrollView gemScroll = new ScrollView(activity);
    gemBagLayout.addView(gemScroll);
    Saves.setLw(activity, gemScroll, 0.64f, 0.88f, 0.02f, 0.006f);

    GridLayout grid = new GridLayout(activity);
    grid.setColumnCount(8);
    gemScroll.addView(grid);

    // The background drawable is loaded once and reused by every slot.
    Drawable backDrawable = activity.getDrawable(R.drawable.xingshiback);
    // 336 slots in 8 columns make 42 rows. role.gembag needs at least 336 entries, or the lookup
    // below throws.
    int maxSlotCount = 336;
    for (int i = 0; i < maxSlotCount; i++)
    {
        FrameLayout slot = new FrameLayout(activity);
        grid.addView(slot);
        Saves.setwgw(activity, slot, 0.07f, 0.07f, 0.01f, 0.01f);
        slot.setBackground(backDrawable);

        // Children are added in drawing order: slot background, tier frame, icon, then level and
        // count text on top.
        FrameLayout frameBackground = new FrameLayout(activity);
        slot.addView(frameBackground);
        Saves.setFraw(activity, frameBackground, 0.066f, 0.066f, 0.002f, 0.002f);

        FrameLayout icon = new FrameLayout(activity);
        slot.addView(icon);
        Saves.setFraw(activity, icon, 0.05f, 0.05f, 0.008f, 0.008f);

        TextView levelText = new TextView(activity);
        slot.addView(levelText);
        Saves.setFraw(activity, levelText, 0.07f, 0.025f, 0.004f, 0.004f);
        levelText.setTypeface(activity.qiang);
        levelText.setTextColor(-10347477);
        levelText.setTextSize(8);

        TextView countText = new TextView(activity);
        slot.addView(countText);
        Saves.setFraw(activity, countText, 0.048f, 0.025f, 0.02f, 0.045f);
        countText.setTypeface(activity.face);
        countText.setTextColor(-10347477);
        countText.setTextSize(7);
        countText.setGravity(Gravity.RIGHT);

        // Empty slots keep only the background and get no listeners, so tapping them does nothing.
        if (role.gembag[i] != null) {
            levelText.setText("Lv" + (role.gembag[i].level + 1));
            countText.setText("" + role.gembag[i].number);
            frameBackground.setBackground(activity.itp[role.gembag[i].level / 2]);
            icon.setBackgroundResource(activity.img(gem[role.gembag[i].id].image));
            icon.setOnTouchListener(new onTouchMove());
            icon.setOnClickListener(new onGemClick(i, true));
        }
    }
}

}
	
}
