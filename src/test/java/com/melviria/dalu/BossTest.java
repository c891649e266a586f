/*
 * Drives the boss list on the map through Host taps and checks both the screen and the saved
 * state. Each test seeds the saves first: an explored map via MapTest.explore, and in the first
 * test the 狼王 record from wolfKingBeaten and the role's money. It then taps through the list,
 * paging, teleport and sweep. after() reads the value shown beside a label, and sweep() is shared
 * by both tests. The 'shua' records are read back with Saves.getSave once the sweep is done.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The boss list (首领 on the map): pages, the red teleport button, 一键挑战 through the ad dialog. */
@RunWith(RobolectricTestRunner.class)
public class BossTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    /** The record a win over 狼王 (boss 1) leaves: beaten once, its timer run out. */
    static void wolfKingBeaten() {
        // Only slot 0 is filled; the other 999 entries stay null in the saved array.
        Saves.shua[] records = new Saves.shua[1000];
        records[0] = new Saves.shua();
        records[0].id = 1;
        records[0].type = 5;
        records[0].kill = 1;
        // Saved under 'shua', the key the tests read back with Saves.getSave after the sweep.
        Saves.xie(records, "shua");
    }

    /** The text shown right after the view that shows label. */
    static String after(String label) {
        List<View> shown = Host.shown();
        // Host.shown lists views window by window, each depth-first. The loop stops one short of
        // the end so get(i + 1) stays in range, and the first matching label wins.
        for (int i = 0; i < shown.size() - 1; i++) {
            if (label.equals(Host.text(shown.get(i)))) return Host.text(shown.get(i + 1));
        }
        throw new AssertionError("no " + label);
    }

    /** 首领 → 一键挑战 → 观看广告: the sweep's reward dialog. */
    private void sweep() {
        host.tap("@shoulingan");
        host.run(1000);
        host.tap("@yijiantiao");
        host.tap("@guankanguanggao");
        assertNotNull(host.await("恭喜获得", 5000));
        assertNull("the list closes", Host.find("@yijiantiao"));
    }

    @Test
    public void theListPagesTeleportsAndSweepsTheBeatenBosses() throws Exception {
        MapTest.explore(host, "boss1");
        wolfKingBeaten();
        roledata role = Host.role();
        role.money = 1000;
        Saves.xie(role, "role");
        host.tap("@shoulingan");
        assertNotNull(Host.find("狼王"));
        assertNotNull("kills", Host.find("1"));
        host.tap("@fanyeyou");
        assertNotNull(Host.find("第2页"));
        assertNull(Host.find("狼王"));
        host.tap("@fanyezuo");
        assertNotNull(Host.find("第1页"));
        host.tap("@honganjiazi");
        assertNotNull(Host.find("传送需消耗星币*100,是否继续?"));
        host.tap("确定");
        assertEquals(900, Host.role().money);
        assertEquals("the status bar at once", "900", Host.text(Fun.Money));
        assertEquals(1, Host.role().map);
        assertNotNull(Host.find("城外山林"));
        host.run(1000);

        sweep();
        int coin = Integer.parseInt(after("星币"));
        // 90% of 狼王's 200 星币 (the 星币 talent adds 8% first)
        assertEquals((int) ((role.talent[12] ? (int) (200 * 1.08f) : 200) * 0.9f), coin);
        assertEquals(900 + coin, Host.role().money);
        assertEquals("the status bar at once", String.valueOf(900 + coin), Host.text(Fun.Money));
        Saves.shua record = Saves.getSave(null, "shua", Saves.shua[].class)[0];
        // time is kept in seconds, so it is compared with the clock divided by 1000.
        assertTrue("its timer starts again", record.time > System.currentTimeMillis() / 1000);
    }

    @Test
    public void theSweepBeforeAnyBossRecordStartsFromEmptyRecords() throws Exception {
        MapTest.explore(host, "boss2");
        // Nothing is written under 'shua' yet, so the sweep runs with no boss records and pays 0.
        assertNull(Saves.getSave(null, "shua", Saves.shua[].class));
        sweep();
        assertEquals("0", after("星币"));
    }
}
