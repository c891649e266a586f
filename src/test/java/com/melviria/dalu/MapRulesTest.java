/*
 * Plays three map rules through the UI, each on a fresh account that MapTest.explore has already
 * put on map 0: a fight lost with 1 HP, a boss teleport with only 50 money, and auto-farm on the
 * map reached through 传送阵. Each test edits the saved role with Saves.xie before tapping, so the
 * game starts from the changed values. Afterwards it reads the saves back to show that nothing was
 * paid, moved or started.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the map's fights, boss teleport and auto-farm keep: defeat, 星币不足, 该地图无法挂机. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aDefeatPaysNothingAndItsConfirmLeadsBackToTheMap() throws Exception {
        MapTest.explore(host, "rule1");
        // a character that goes into the fight with 1 HP
        roledata role = Host.role();
        // MaxHp is lowered along with Hp so the 1 HP stays within the maximum, and the role is
        // written back before the fight is opened.
        role.MaxHp = 1;
        role.Hp = 1;
        Saves.xie(role, "role");
        host.tap("野狼");
        host.tap("战斗");
        assertNotNull(host.await("  攻击", 3000));
        host.tap("  一倍速度");
        host.tap("  手动战斗"); // the fight goes on by itself until the wolves land a bite
        assertNotNull(host.await("确定", 60000));
        // A defeat ends with only the 确定 prompt, so the result dialog's 详情 must be absent.
        assertNull("no result dialog", Host.find("详情"));
        host.tap("确定");
        assertNotNull(host.await("@shoulingan", 3000));
        assertNull(Saves.Battle);
        roledata after = Host.role();
        // Money and exp must equal the values saved before the fight, and map 0 shows the role is
        // back on the starting map.
        assertEquals(role.money, after.money);
        assertEquals(role.exp, after.exp);
        assertEquals(0, after.map);
    }

    @Test
    public void aBossTeleportWithoutTheMoneyIsRefused() throws Exception {
        MapTest.explore(host, "rule2");
        BossTest.wolfKingBeaten();
        roledata role = Host.role();
        // The balance is set to 50 for a teleport the test expects to be refused with 星币不足, and
        // both money and map must stay unchanged.
        role.money = 50;
        Saves.xie(role, "role");
        host.tap("@shoulingan");
        host.tap("@honganjiazi");
        host.tap("确定");
        assertNotNull(host.await("星币不足", 2000));
        assertEquals(50, Host.role().money);
        assertEquals(0, Host.role().map);
    }

    @Test
    public void autoFarmOnAMapWithoutMonstersIsRefused() throws Exception {
        MapTest.explore(host, "rule3");
        MapTest.travel(host, "传送阵");
        host.tap("@guajianniu");
        assertNotNull(host.await("该地图无法挂机", 2000));
        // Neither a battle save nor the @stopguaji button appears, so no farming run was started.
        assertNull(Saves.Battle);
        assertNull(Host.find("@stopguaji"));
    }
}
