package com.melviria.dalu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The host's part of running the game under Robolectric: a fresh start of MainActivity, time for
 * its threads, the views on screen, taps on them and a screenshot.
 */
class Host {
    static final File DATA = new File("/data/user/0/com.melviria.dalu");
    /** The stand-in game server, one for all starts; the game is pointed at it by dalu.server. */
    static GameServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Starts the game as a new install would: empty save folder, no state from an earlier start. */
    MainActivity start() throws Exception {
        deleteAll(DATA);
        return relaunch();
    }

    /** Starts the game again over the saves there are, as a new process would. */
    MainActivity restart() {
        Saves.fd = new Saves.FileData[200];
        Saves.Battle = null;
        // no tap yet: a clock set back by an earlier test must not hold taps off
        Saves.time = 0;
        Saves.load = true;
        Saves.index = 0;
        Saves.Backgroundmusic = "";
        Fun.isEm = true;
        // Robolectric's MediaPlayer needs to know each clip; a long one, because its looping
        // music queues more events on every loop.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Ends this launch: its windows and font size go with it, as when the process ends on a device. */
    void stop() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof jiance) t.interrupt();
        }
        if (controller != null) controller.pause().stop().destroy();
        for (View r : roots()) r.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        // the font size the game set on its resources goes with the process too
        RuntimeEnvironment.setFontScale(1f);
        // and so does a clock moved on (the server outlives the test)
        if (server != null) server.offset = 0;
    }

    static void deleteAll(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) deleteAll(c);
        f.delete();
    }

    /** Lets the game's threads and the UI run for ms milliseconds, the UI's clock kept in step. */
    void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until a shown view answers to name (its text or @drawable), for at most ms. */
    View await(String name, long ms) {
        long end = System.currentTimeMillis() + ms;
        View v;
        while ((v = find(name)) == null && System.currentTimeMillis() < end) run(50);
        return v;
    }

    /**
     * The shown windows, bottom to top as a device stacks them: the activity's window, its dialogs in the
     * order shown, each panel (a popup) just above the window it belongs to, system windows (toasts) over all.
     */
    static List<View> roots() {
        List<View> all = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String n : wm.getViewRootNames()) {
            View r = wm.getRootView(n);
            if (r != null && r.isShown()) all.add(r);
        }
        List<View> roots = new ArrayList<>();
        all.sort(Comparator.comparingInt(r -> params(r).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1));
        for (View r : all) {
            if (params(r).type < WindowManager.LayoutParams.FIRST_SUB_WINDOW) stack(r, all, roots);
        }
        for (View r : all) {
            if (params(r).type <= WindowManager.LayoutParams.LAST_SUB_WINDOW && !roots.contains(r)) roots.add(r);
        }
        List<View> system = new ArrayList<>(all);
        system.removeAll(roots);
        system.sort(Comparator.comparingInt(r -> params(r).type));
        roots.addAll(system);
        return roots;
    }

    private static void stack(View window, List<View> all, List<View> roots) {
        roots.add(window);
        for (View r : all) {
            if (params(r).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && params(r).type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && params(r).token == window.getWindowToken()) stack(r, all, roots);
        }
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** The screen, as large as the activity's window at the bottom. */
    private static Rect display() {
        View decor = roots().get(0);
        return new Rect(0, 0, decor.getWidth(), decor.getHeight());
    }

    /** Where a window lies on a screen of the given size. */
    private static Rect frame(View window, Rect screen) {
        Rect at = new Rect();
        WindowManager.LayoutParams p = params(window);
        Gravity.apply(p.gravity, window.getWidth(), window.getHeight(), screen, p.x, p.y, at);
        return at;
    }

    /** The window that a finger at (x, y) of the screen meets: the topmost that lies there or holds every touch. */
    private static View windowAt(float x, float y) {
        List<View> roots = roots();
        Rect screen = display();
        for (int i = roots.size() - 1; i > 0; i--) {
            int flags = params(roots.get(i)).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            if (frame(roots.get(i), screen).contains((int) x, (int) y)
                    || (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) return roots.get(i);
        }
        return roots.get(0);
    }

    static List<View> shown() {
        List<View> all = new ArrayList<>();
        for (View r : roots()) collect(r, all);
        return all;
    }

    private static void collect(View v, List<View> all) {
        if (!v.isShown()) return;
        all.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), all);
        }
    }

    /** The name of the drawable resource a view shows as its background, or null. */
    static String drawable(View v) {
        Drawable d = v.getBackground();
        int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return id <= 0 ? null : v.getResources().getResourceEntryName(id);
    }

    /** A view's text as shown on one line, or null for a view without text. */
    static String text(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
    }

    /**
     * The first shown view, in the topmost window that has one, whose text is name or whose background is
     * the drawable @name; "name#n" is the n-th of them (from 1) in that window.
     */
    static View find(String name) {
        int hash = name.lastIndexOf('#');
        int n = hash > 0 ? Integer.parseInt(name.substring(hash + 1)) : 1;
        if (hash > 0) name = name.substring(0, hash);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> all = new ArrayList<>();
            collect(roots.get(i), all);
            List<View> named = new ArrayList<>();
            for (View v : all) {
                if (name.startsWith("@") ? name.substring(1).equals(drawable(v)) : name.equals(text(v))) named.add(v);
            }
            if (named.size() >= n) return named.get(n - 1);
        }
        return null;
    }

    /** Taps like a finger the view that answers to name (see find). */
    void tap(String name) {
        View v = find(name);
        if (v == null) throw new AssertionError("nothing on screen answers to " + name);
        tap(v);
    }

    /** Taps like a finger: scrolls the view into sight, then down and up at the centre of what shows of it, on its window. */
    void tap(View v) {
        String name = text(v) + " @" + drawable(v);
        Rect at = into(v);
        Rect window = frame(v.getRootView(), display());
        View above = windowAt(window.left + at.exactCenterX(), window.top + at.exactCenterY());
        if (above != v.getRootView()) {
            throw new AssertionError("a window above covers " + name + ": " + params(above) + "\n" + screen());
        }
        touch(v.getRootView(), at.exactCenterX(), at.exactCenterY(), at.exactCenterX());
        run(100);
    }

    /** Scrolls v into sight as a finger would; the part of it that shows, in its window. */
    private Rect into(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        run(50);
        Rect at = new Rect();
        if (!v.getGlobalVisibleRect(at)) throw new AssertionError("out of sight: " + text(v) + " @" + drawable(v));
        return at;
    }

    /** Taps like a finger at (x, y) of the screen, on the window that a finger meets there. */
    void tapAt(float x, float y) {
        View window = windowAt(x, y);
        Rect at = frame(window, display());
        touch(window, x - at.left, y - at.top, x - at.left);
        run(100);
    }

    /** A finger down at (x, y), moved along to (toX, y) and lifted there. */
    private void touch(View window, float x, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && toX != x; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Sets the device's clock (forward only; the game reads it where Robolectric instruments it) and time.php's, to ms. */
    void clocks(long ms) {
        SystemClock.setCurrentTimeMillis(ms);
        server.offset = ms / 1000 - Instant.now().getEpochSecond();
    }

    /** Drags the thumb of the n-th shown seek bar (from 0) to value, as a finger does. */
    void seek(int n, int value) {
        for (View v : shown()) {
            if (v instanceof SeekBar && n-- == 0) {
                SeekBar bar = (SeekBar) v;
                Rect at = into(bar);
                int[] window = new int[2];
                bar.getLocationInWindow(window);
                float left = window[0] + bar.getPaddingLeft(), track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
                float from = left + track * bar.getProgress() / bar.getMax(), to = left + track * value / bar.getMax();
                touch(bar.getRootView(), from, at.exactCenterY(), to);
                run(300);
                return;
            }
        }
        throw new AssertionError("no seek bar " + n);
    }

    /** The back key, on the topmost window that takes keys. */
    void back() {
        List<View> roots = roots();
        View top = roots.get(0);
        for (View r : roots) if ((params(r).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) top = r;
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(300);
    }

    /** The role of the slot in play, as saved. */
    static roledata role() {
        return Saves.getSave(null, "role", roledata.class);
    }

    /** Registers the account user with word in the account dialog shown at start, which signs it in. */
    void register(String user, String word) {
        tap("@zhucebutton");
        type(0, user);
        type(1, word);
        type(2, word);
        tap("@zhanghaozhuce");
        run(1500);
    }

    /** 设置 → a gift code → 领取, from the home screen; closes the 恭喜获得 dialog and 设置 after it. */
    void redeem(String code) {
        tap("设置");
        type(0, code);
        tap("@lingqulibao");
        if (await("领取成功", 8000) == null) throw new AssertionError("no reward for " + code);
        tap("确定");
        back();
    }

    /** From the title: enter, the first empty slot, a name, 开始游戏; waits for the home screen. */
    void createCharacter(String name) {
        tap("@taruwudao");
        run(600);
        tap("@chuangjianjuese");
        run(600);
        type(0, name);
        tap("开始游戏");
        if (await("探索世界", 10000) == null) throw new AssertionError("no home screen");
    }

    /** Types text into the shown text field (the n-th, counted from 0). */
    void type(int n, String text) {
        for (View v : shown()) {
            if (v instanceof EditText && n-- == 0) {
                ((EditText) v).setText(text);
                return;
            }
        }
        throw new AssertionError("no text field " + n);
    }

    /** One line per shown view: its kind, text and drawable, window by window; then what the music plays at. */
    static String screen() {
        StringBuilder sb = new StringBuilder();
        int w = 0;
        for (View r : roots()) {
            sb.append("== window ").append(w++).append('\n');
            List<View> all = new ArrayList<>();
            collect(r, all);
            Rect frame = frame(r, display()), at = new Rect();
            for (View v : all) {
                String t = text(v), d = drawable(v);
                boolean unnamed = t == null && d == null;
                if (unnamed && !(v.isClickable() && !named(v) && v.getGlobalVisibleRect(at))) continue;
                sb.append(v.getClass().getSimpleName());
                if (t != null && !t.isEmpty()) sb.append(" \"").append(t).append('"');
                if (d != null) sb.append(" @").append(d);
                // a control that shows neither: where a finger taps it (at:x,y)
                if (unnamed) sb.append(" at ").append(frame.left + at.centerX()).append(',').append(frame.top + at.centerY());
                sb.append('\n');
            }
        }
        if (Saves.BackMusic != null) {
            sb.append("♪ music ").append(Saves.BackMusic.isPlaying() ? "playing" : "stopped")
                    .append(String.format(", volume %.2f", shadowOf(Saves.BackMusic).getLeftVolume())).append('\n');
        }
        return sb.toString();
    }

    /** Whether v or a view in it shows a text or a drawable. */
    private static boolean named(View v) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View c : all) if (text(c) != null || drawable(c) != null) return true;
        return false;
    }

    /** Draws every shown window, in order, into one PNG. */
    void screenshot(File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        for (View r : roots()) {
            Rect at = frame(r, new Rect(0, 0, b.getWidth(), b.getHeight()));
            c.save();
            c.translate(at.left, at.top);
            r.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the game over the saves an earlier run left, as launching it again after the game ended itself. */
    MainActivity relaunch() throws Exception {
        if (server == null) {
            server = new GameServer(new File("stubs/server/codes.json"));
            System.setProperty("dalu.server", server.address());
        }
        return restart();
    }
}
