/*
 * Runs the game's start activity: onCreate fills the shared static state in Saves and Fun (fonts,
 * quality frames, settings, dialog builder, background music), then starts the title animation,
 * and GameStart later builds the status bar and scene buttons and opens the home screen. Resource
 * lookups by file name go through img and mp3, which cache identifiers in a concurrent map. The
 * paused flag, set by onPause and cleared by onResume, is what isBattle and the no-argument
 * isRunBackground report. GameStart depends on onCreate having run, since it reads the fonts,
 * sizes and shared settings set there.
 */
package com.melviria.dalu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.UUID;

/**
 * The game's start: sets up the shared state, plays the title screen and, once a slot is entered,
 * builds the in-game shell (status bar and scene buttons) around the home screen.
 */
public class MainActivity extends Activity {
    //字体
    Typeface face;
    /**
     * Bold variant of face, derived from it in onCreate; null until then.
     */
    Typeface qiang;
    //品质边框 putong…shenhua
    Drawable[] itp;
    Drawable itm;
    boolean ismoni;
    /**
     * Reward video ad with the placement id "reward", created and loaded during onCreate.
     */
    ATRewardVideoAd rwd;
    /**
     * Screen size read once from Saves in onCreate; getwidth and getheight return these cached
     * values, so later layouts use the size at start.
     */
    private int width, height;
    /**
     * True between onPause and onResume.
     */
    private boolean paused;
    // img and mp3 are called from the game's animation threads too
    private final ConcurrentHashMap<String, Integer> ids = new ConcurrentHashMap<>();

    /**
     * Order matters here: Fun.self is set first, the quality frames need img and the resource
     * cache, the default settings are written before anything reads Saves.sz, and the music, ad
     * and title animation start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //场景未铺满处 (顶部状态栏) 为深色，白字可读
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff202020));
        Fun.self = this;
        Saves.toast(this);
        new File("/data/user/0/com.melviria.dalu/file").mkdirs();
        new File("/data/user/0/com.melviria.dalu/backup").mkdirs();
        width = Saves.getwidth(this);
        height = Saves.getheight(this);
        face = Typeface.createFromAsset(getAssets(), "fonts/pinyin.ttf");
        qiang = Typeface.create(face, Typeface.BOLD);
        // One frame per entry of Saves.stb, in the same order, so itp[i] is the frame for stb[i].
        itp = new Drawable[Saves.stb.length];
        for (int i = 0; i < itp.length; i++) {
            itp[i] = getDrawable(img(Saves.stb[i]));
        }
        itm = getDrawable(R.drawable.item);
        //首次启动写入默认设置
        if (Saves.iniread() == null) {
            // Volumes of 60 become 0.6 on the media player and size 100 gives a font scale of 1.0;
            // the random key is what AntiAddictionUIKit.startup receives further down.
            shezhi sz = new shezhi();
            sz.yinyue = 60;
            sz.yinxiao = 60;
            sz.size = 100;
            sz.key = UUID.randomUUID().toString();
            Saves.iniwrite(sz);
        }
        try {
            Fun.kaioshi();
        } catch (Exception e) {
        }
        //应用保存的字体大小
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        configuration.fontScale = Saves.sz.size * 0.01f;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        getApplicationContext().getResources().updateConfiguration(configuration, getApplicationContext().getResources().getDisplayMetrics());
        Saves.Dialog = new AlertDialog.Builder(this);
        Saves.sence = "开场";
        // mp3 strips the extension, so this looks up raw resource mus1; a yinyue of 60 sets both
        // channels to 0.6.
        Saves.BackMusic = MediaPlayer.create(this, mp3("mus1.mp3"));
        Saves.BackMusic.setLooping(true);
        Saves.BackMusic.setVolume(Saves.sz.yinyue * 0.01f, Saves.sz.yinyue * 0.01f);
        Saves.BackMusic.start();
        GetBag.onCreateItem();
        AntiAddictionUIKit.startup(this, Saves.sz.key);
        rwd = new ATRewardVideoAd(this, "reward");
        rwd.load();
        ismoni = true;
        new StartAnimation(this, findViewById(R.id.hb), new String[0]).start();
        //未登录账号时先登录
        if (Saves.sz.user == null) {
            Fun.login();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A battle that ended while the game was in the background shows its result now.
        if (Saves.Battle != null && (Saves.Battle.bl || Saves.Battle.sb)) {
            getMap.create(this, face, null);
        }
    }

    int getwidth() {
        return width;
    }

    int getheight() {
        return height;
    }

    /**
     * "name.png" gives the drawable id of name, 0 when there is none.
     */
    int img(String fileName) {
        return id(fileName, "drawable");
    }

    /**
     * "name.mp3" gives the raw id of name, 0 when there is none.
     */
    int mp3(String fileName) {
        return id(fileName, "raw");
    }

    /**
     * Caches under "type/fileName", so the same name as drawable and as raw are kept apart:
     * "mus1.mp3" with raw is stored as "raw/mus1.mp3" after getIdentifier("mus1", "raw", package).
     * Only the last dot is cut, so "a.b.png" looks up "a.b", and a name with no dot is used whole.
     * A missing resource gives 0, and that 0 is cached too, so it is not looked up again. Two
     * threads may resolve the same key at once; both store the same value.
     */
    private int id(String fileName, String type) {
        if (fileName == null) {
            return 0;
        }
        String key = type + "/" + fileName;
        Integer id = ids.get(key);
        if (id == null) {
            int dot = fileName.lastIndexOf('.');
            id = getResources().getIdentifier(dot < 0 ? fileName : fileName.substring(0, dot), type, getPackageName());
            ids.put(key, id);
        }
        return id;
    }

    /**
     * The ids of prefix1 … prefix<count>.
     */
    int[] ImageArr(String prefix, int count) {
        int[] arr = new int[count];
        for (int i = 0; i < count; i++) {
            arr[i] = img(prefix + (i + 1) + ".png");
        }
        return arr;
    }

    boolean isBattle() {
        return paused;
    }

    boolean isRunBackground() {
        return paused;
    }

    /**
     * A view counts as not on screen when it is null, not shown, or not laid out yet (zero width
     * or height).
     */
    boolean isRunBackground(View v) {
        return v == null || !v.isShown() || v.getWidth() == 0 || v.getHeight() == 0;
    }

    void loadjiayuan() {
        new jiayuan(this).load();
    }

    /**
     * Builds the status bar at the top and the scene buttons at the bottom, then shows the home screen.
     */
    void GameStart(Typeface face) {
        // Read once; the same object feeds the status labels, the home screen and the offline
        // check below.
        roledata role = Saves.getSave(null, "role", roledata.class);
        // The status bar views go into the FrameLayout that holds the beibao view, found through
        // its parent.
        FrameLayout screen = (FrameLayout) findViewById(R.id.beibao).getParent();
        //状态栏
        Fun.Hpbar = bar(screen, 0xffd93030);
        Fun.Mpbar = bar(screen, 0xff3060d9);
        Fun.Expbar = bar(screen, 0xff30b040);
        Fun.Money = label(screen, face, 0.011f);
        Fun.Yuanbao = label(screen, face, 0.05f);
        Fun.setT(this, role);
        //底部场景按钮，在场景区 (至 0.97h) 之下，加在根布局最后，盖住标题画面留下的版本号
        LinearLayout buttons = new LinearLayout(this);
        ((AbsoluteLayout) findViewById(R.id.hb)).addView(buttons);
        Saves.setAbsoluteLayout(this, buttons, 1, 0.03f);
        buttons.setY(getheight() * 0.97f);
        String[] scenes = {"主页", "角色", "技能", "宠物", "储物"};
        String[] frames = {"zhuye", "juese", "jineng", "chongwu", "chuwu"};
        // scenes and frames are parallel arrays: scene i uses images frames[i]1 and frames[i]2, so
        // 主页 shows zhuye1 at rest, and both frames go to the touch and click listeners. Each
        // button is 0.2 wide, so the five add up to the row's width of 1.
        for (int i = 0; i < scenes.length; i++) {
            int[] arr = ImageArr(frames[i], 2);
            LinearLayout button = new LinearLayout(this);
            buttons.addView(button);
            Saves.setLinearLayoutSize(this, button, 0.2f, 0.03f, 0, 0);
            TextView text = new TextView(this);
            button.addView(text);
            Saves.setLinearLayoutSize(this, text, 0.2f, 0.03f, 0, 0);
            text.setTextSize(10);
            text.setPadding(0, 0, 0, 0);
            text.setBackgroundResource(arr[0]);
            text.setGravity(Gravity.CENTER);
            text.setTypeface(face);
            text.setTextColor(0xffffffff);
            text.setText(scenes[i]);
            button.setOnTouchListener(new buttonanimation(this, arr));
            button.setOnClickListener(new onClickAnimation(this, arr, scenes[i]));
        }
        new main(this, role).chuan();
        new jiance().start();
        //结算离线挂机收益
        if (role.lixiantime > 0) {
            Fun.fs(Fun.server("time.php?"), new Fun.runing(new InterDialog()));
        }
    }

    private FrameLayout bar(FrameLayout screen, int color) {
        FrameLayout bar = new FrameLayout(this);
        screen.addView(bar);
        bar.setBackgroundColor(color);
        return bar;
    }

    private TextView label(FrameLayout screen, Typeface face, float top) {
        TextView text = new TextView(this);
        screen.addView(text);
        Saves.FimgSize(this, text, 0.25f, 0.035f, 0.02f, top);
        text.setTypeface(face);
        text.setTextSize(12);
        text.setTextColor(0xffffffff);
        return text;
    }
}
