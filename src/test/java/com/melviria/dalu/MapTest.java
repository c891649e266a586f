/*
 * Drives the world map through a Robolectric Host. explore builds a new account and character and
 * opens the map, travel taps an entry and then 进入 and waits out the map-name overlay, and
 * arrivesAt checks both the saved role's map id and that map's key on screen. explore and travel
 * are static so other test classes reuse them. The realm test pins the system clock with
 * SystemClock, moves it with host.clocks and runs with the app package instrumented, using a fixed
 * date converted at UTC+8.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/** The world map (探索世界): moving between maps, the school's 传送阵, gathering. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    /** A new account and character, then 探索世界: the map 新手村. */
    static void explore(Host host, String user) throws Exception {
        host.start();
        host.register(user, "pw");
        host.createCharacter("行者");
        host.tap("探索世界");
        assertNotNull(host.await("@shoulingan", 5000));
        host.run(1000);
    }

    /** Taps a map entry, then 进入 in its dialog; waits while the new map's name shows over the map. */
    static void travel(Host host, String entry) {
        host.tap(entry);
        host.tap("进入");
        host.await("@dutudialog", 3000);
        // Polls in 100 ms steps for at most 40 rounds, about 4 seconds, and stops once @dutudialog
        // is gone, so an overlay that never closes cannot hang the test.
        for (int i = 0; i < 40 && Host.find("@dutudialog") != null; i++) host.run(100);
    }

    private void arrivesAt(int id) {
        // The static map table is indexed by the same id the role saves in map, so maps[id].key is
        // the name that should be on screen.
        Map[] maps = Saves.getObj(host.activity, "map", Map[].class);
        assertEquals(id, Host.role().map);
        assertNotNull(maps[id].key, Host.find(maps[id].key));
    }

    @Test
    public void entriesLeadUpDownLeftRightAndTheTeleportToTheSchool() throws Exception {
        explore(host, "map1");
        travel(host, "城外山林");
        arrivesAt(1);
        // Leaving an entry's dialog with 离开 closes it without moving: no 进入 remains and the role
        // is still on map 1.
        host.tap("山道");
        host.tap("离开");
        host.run(1000);
        assertNull(Host.find("进入"));
        assertEquals(1, Host.role().map);
        travel(host, "山道");
        arrivesAt(2);
        travel(host, "城外山林");
        arrivesAt(1);
        travel(host, "新手村");
        arrivesAt(0);
        host.tap("传送阵");
        assertNotNull(Host.find("是否传送至门派驻地？"));
        host.tap("进入");
        // The school's map id is 41 plus the role's type, so a role of type 2 must arrive at map
        // 43.
        arrivesAt(41 + Host.role().type);
    }

    private int inBag(int id) {
        return Fun.getItemNum(Saves.getSave(null, "item", SaveItem[].class), id);
    }

    private void gather(String entry, int id) {
        int before = inBag(id);
        host.tap(entry);
        assertNotNull(Host.find("采集信息"));
        host.tap("采集");
        host.run(1000);
        assertNull(Host.find("采集信息"));
        // The entry text is the assert message, so a failure names which gathering went wrong, and
        // each gather must add exactly one item.
        assertEquals(entry, before + 1, inBag(id));
    }

    @Test
    public void gatheringPutsHerbCrystalAndOreInTheBag() throws Exception {
        explore(host, "map2");
        gather("血灵草", 20);
        gather("铁矿", 21);
        // 黄晶 shows on half the visits
        for (int i = 0; i < 12 && Host.find("黄晶") == null; i++) {
            // Each round trip reloads 新手村 for another chance at 黄晶; after 12 rounds the loop gives
            // up and the gather below fails on the missing entry.
            travel(host, "城外山林");
            travel(host, "新手村");
        }
        gather("黄晶", 916);
    }

    /** 2 March 2026 at hour:minute in the realms' time zone, UTC+8 (getmijingshua counts hours from 16:00 UTC), in ms. */
    private static long at(int hour, int minute) {
        return LocalDateTime.of(2026, 3, 2, hour, minute).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
    }

    /** The entries of the realm map id as saved for this opening. */
    private static String realm(int id) {
        StringBuilder entries = new StringBuilder();
        for (mijing m : Saves.getSave(null, "mijing", mijing[].class)) {
            // Null slots in the save are skipped, and every matching realm's entries are joined
            // with a trailing space, which the final assertEquals expects.
            if (m != null && m.map.id == id) for (Map.Goes g : m.map.goes) entries.append(g.text).append(' ');
        }
        return entries.toString();
    }

    @Test
    @Config(instrumentedPackages = "com.melviria.dalu")
    public void aRealmOpensInTheFirstTenMinutesOfItsHoursOnceAndItsMonsterGoesOnceFought() throws Exception {
        // 11:55 is before the 12:00 opening, so the realm's @mijingpng entry must be absent at
        // first.
        SystemClock.setCurrentTimeMillis(at(11, 55));
        explore(host, "realm1");
        assertNull("幽林秘境 opens at 12:00 and 20:00", Host.find("@mijingpng"));
        // a minute a step: the entries ignore a tap within 500 ms on the game's clock
        host.clocks(at(12, 1));
        travel(host, "城外山林");
        host.clocks(at(12, 2));
        travel(host, "新手村");
        host.clocks(at(12, 3));
        travel(host, "幽林秘境");
        arrivesAt(3);
        host.clocks(at(12, 4));
        travel(host, "秘境深处");
        arrivesAt(4);
        assertNotNull(Host.find("狼王"));
        host.clocks(at(12, 5));
        travel(host, "离开秘境");
        arrivesAt(0);
        // After leaving, the same 12:00 opening does not offer the realm again.
        assertNull("once an opening", Host.find("@mijingpng"));

        host.clocks(at(20, 1));
        travel(host, "城外山林");
        host.clocks(at(20, 2));
        travel(host, "新手村");
        host.clocks(at(20, 3));
        travel(host, "幽林秘境");
        arrivesAt(3);
        // Before the fight 野狼群 is among realm 3's entries; once the fight starts it is gone from
        // the saved entries, leaving exactly 秘境深处 林中小径 离开秘境.
        assertTrue(realm(3).contains("野狼群"));
        host.tap("野狼群");
        host.tap("战斗");
        assertNotNull(host.await("  攻击", 3000));
        assertEquals("秘境深处 林中小径 离开秘境 ", realm(3));
    }
}
