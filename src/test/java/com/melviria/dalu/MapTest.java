package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    static roledata role() {
        return Saves.getSave(null, "role", roledata.class);
    }

    /** Taps a map entry, then 进入 in its dialog; the entries ignore a tap within 500 ms of the last. */
    static void travel(Host host, String entry) {
        host.tap(entry);
        host.tap("进入");
        host.run(1000);
    }

    private void arrivesAt(int id) {
        Map[] maps = Saves.getObj(host.activity, "map", Map[].class);
        assertEquals(id, role().map);
        assertNotNull(maps[id].key, Host.find(maps[id].key));
    }

    @Test
    public void entriesLeadUpDownLeftRightAndTheTeleportToTheSchool() throws Exception {
        explore(host, "map1");
        travel(host, "城外山林");
        arrivesAt(1);
        host.tap("山道");
        host.tap("离开");
        host.run(1000);
        assertNull(Host.find("进入"));
        assertEquals(1, role().map);
        travel(host, "山道");
        arrivesAt(2);
        travel(host, "城外山林");
        arrivesAt(1);
        travel(host, "新手村");
        arrivesAt(0);
        host.tap("传送阵");
        assertNotNull(Host.find("是否传送至门派驻地？"));
        host.tap("进入");
        arrivesAt(41 + role().type);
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
        assertEquals(entry, before + 1, inBag(id));
    }

    @Test
    public void gatheringPutsHerbCrystalAndOreInTheBag() throws Exception {
        explore(host, "map2");
        gather("血灵草", 20);
        gather("铁矿", 21);
        // 黄晶 shows on half the visits
        for (int i = 0; i < 12 && Host.find("黄晶") == null; i++) {
            travel(host, "城外山林");
            travel(host, "新手村");
        }
        gather("黄晶", 916);
    }
}
