/*
 * Plays fights started from the map, reaching it through MapTest.explore with a new character. A
 * player's turn is seen as the @wujikuang slot having children; fight taps 攻击 and the @dfmiao
 * marker on each such turn until a condition holds, failing after 90 s of wall time, and hurts
 * repeats an action for up to four turns until the summed enemy HP in Saves.Battle drops, since an
 * attack may miss. Rewards are checked by comparing the saved role and item totals before and
 * after.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Fights from the map: the battle's controls, victory and its rewards, auto-farm (挂机). */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Sums HP over the non-null enemies; 0 when no battle is stored, which the farm test uses to
     * wait for the next fight.
     */
    static int enemyHp() {
        int hp = 0;
        if (Saves.Battle == null || Saves.Battle.enemytable == null) return hp;
        for (battlefied.sprite e : Saves.Battle.enemytable) if (e != null) hp += e.Hp;
        return hp;
    }

    /** The player's first routine icon, shown in its slot on the player's turn. */
    static View routineIcon(Host host) {
        // Waits on wall time, up to 20 s, while running the game 100 ms at a time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            View slot = Host.find("@wujikuang");
            if (slot != null && ((ViewGroup) slot).getChildCount() > 0) return ((ViewGroup) slot).getChildAt(0);
            host.run(100);
        }
        throw new AssertionError("no turn for the player");
    }

    /** On each of the player's turns, 攻击 on the first marked enemy, until done. */
    static void fight(Host host, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 90000;
        while (!done.getAsBoolean()) {
            assertTrue("the fight goes on", System.currentTimeMillis() < end);
            View slot = Host.find("@wujikuang");
            if (slot != null && ((ViewGroup) slot).getChildCount() > 0) {
                host.tap("  攻击");
                if (Host.find("@dfmiao") != null) host.tap("@dfmiao");
            }
            host.run(200);
        }
    }

    static void fightUntil(Host host, String shown) {
        fight(host, () -> Host.find(shown) != null);
    }

    /** On the player's turns, act until the enemies have lost HP (an attack may miss). */
    private void hurts(Runnable act) {
        int hp = enemyHp();
        for (int turn = 0; turn < 4 && enemyHp() >= hp; turn++) {
            routineIcon(host);
            act.run();
            for (int i = 0; i < 30 && enemyHp() >= hp; i++) host.run(100);
        }
        assertTrue(enemyHp() < hp);
    }

    @Test
    public void attackOnAMarkerARoutineAndTheAutoAndSpeedButtons() throws Exception {
        MapTest.explore(host, "fight1");
        host.tap("野狼");
        host.tap("战斗");
        assertNotNull(host.await("  攻击", 5000));
        // The speed button toggles: tapping 一倍速度 relabels it 二倍速度 and stores speed 2 in the
        // settings.
        host.tap("  一倍速度");
        assertNotNull(Host.find("  二倍速度"));
        assertEquals(2, Saves.iniread().speed);
        hurts(() -> {
            host.tap("@" + Host.drawable(routineIcon(host)));
            // The routine icon opens the @zhaoshiwei row, whose first child is then tapped by its
            // own drawable name.
            View skill = ((ViewGroup) host.await("@zhaoshiwei", 3000)).getChildAt(0);
            host.tap("@" + Host.drawable(skill));
            if (Host.find("@dfmiao") != null) host.tap("@dfmiao");
        });
        hurts(() -> {
            host.tap("  攻击");
            host.tap("@dfmiao");
        });
        // After switching to 自动战斗 (zidong 1) the routine slot must stay empty at every check while
        // the enemy HP still falls.
        host.tap("  手动战斗");
        assertNotNull(Host.find("  自动战斗"));
        assertEquals(1, Saves.iniread().zidong);
        int hp = enemyHp();
        for (int i = 0; i < 200 && enemyHp() >= hp; i++) {
            assertEquals("no turn waits for the player", 0, ((ViewGroup) Host.find("@wujikuang")).getChildCount());
            host.run(100);
        }
        assertTrue("the fight goes on by itself", enemyHp() < hp);
    }

    private static int itemCount() {
        int n = 0;
        for (SaveItem i : Saves.getSave(null, "item", SaveItem[].class)) if (i != null) n += i.number;
        return n;
    }

    /** The numbers the window of v shows, in order. */
    private static List<Integer> numbers(View v) {
        List<Integer> numbers = new ArrayList<>();
        for (View s : Host.shown()) {
            String t = Host.text(s);
            if (s.getRootView() == v.getRootView() && t != null && t.matches("\\d+")) numbers.add(Integer.parseInt(t));
        }
        return numbers;
    }

    @Test
    public void victoryShowsTheRewardsAndConfirmPaysThem() throws Exception {
        MapTest.explore(host, "win1");
        roledata before = Host.role();
        int items = itemCount();
        host.tap("野狼");
        host.tap("战斗");
        host.tap("  一倍速度");
        fightUntil(host, "详情");
        // the result dialog: experience, money, then the number of each drop
        List<Integer> shown = numbers(Host.find("详情"));
        int drops = 0;
        // shown.get(0) is experience, get(1) money, and the rest are drop counts: [30, 12, 1, 2]
        // means 3 more items.
        for (int n : shown.subList(2, shown.size())) drops += n;
        host.tap("确定");
        assertNotNull(host.await("@shoulingan", 3000));
        assertNull(Saves.Battle);
        roledata after = Host.role();
        assertEquals(before.exp + shown.get(0), after.exp);
        assertEquals(before.money + shown.get(1), after.money);
        assertEquals(items + drops, itemCount());
    }

    @Test
    public void autoFarmPaysEachWinAndFightsOnUntilStopped() throws Exception {
        MapTest.explore(host, "farm1");
        // 自动 at 二倍速度, as set in an earlier fight: the stop button's dialog keeps the fight's buttons from a finger
        shezhi ini = Saves.iniread();
        ini.zidong = 1;
        ini.speed = 2;
        Saves.iniwrite(ini);
        long money = Host.role().money;
        host.tap("@guajianniu");
        assertNotNull(host.await("@stopguaji", 5000));
        // Polls up to 60 s of game time for the first win's money, then checks that the next fight
        // starts with no result dialog between.
        for (int i = 0; i < 600 && Host.role().money == money; i++) host.run(100);
        assertTrue("a win pays at once", Host.role().money > money);
        assertNull("no result dialog", Host.find("详情"));
        for (int i = 0; i < 50 && enemyHp() == 0; i++) host.run(100);
        assertTrue("the next fight", enemyHp() > 0);
        // Stopping removes the button at once, but the fight under way still ends in a result
        // dialog, awaited for up to a minute.
        host.tap("@stopguaji");
        assertNull(Host.find("@stopguaji"));
        assertNotNull(host.await("详情", 60000));
        host.tap("确定");
        assertNotNull(host.await("@shoulingan", 3000));
    }
}
