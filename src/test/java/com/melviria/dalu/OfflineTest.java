/*
 * Covers offline idling in three steps: 启动 records the time and ends the process, a later entry
 * without the time server keeps the stored time, and a later entry with it pays money and exp for
 * the time away. The exit is caught by a SecurityManager whose checkExit throws, and the previous
 * manager is put back in finally. idleSince backdates lixiantime on the saved role, and enter
 * restarts the Host and picks the character by its 姓名 line, so each entry runs as it would after a
 * relaunch.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/** 离线挂机: 启动 stores the time and ends the game; the next entry to the slot pays the rewards. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    /** The role stored as 启动 stores it (role.getAttribute saves it), idling since minutes ago. */
    private static roledata idleSince(int minutes) {
        roledata role = Host.role();
        // lixiantime holds whole seconds, so 30 minutes back is the current second minus 1800.
        role.lixiantime = (int) (System.currentTimeMillis() / 1000) - minutes * 60;
        role.getAttribute();
        return role;
    }

    @Test
    public void startStoresTheServerTimeAndEndsTheGame() throws Exception {
        host.start();
        host.register("idle1", "pw");
        host.createCharacter("闲人");
        roledata role = Host.role();
        role.gj[0] = 1; // the first map's guard beaten, as its battle marks it
        Saves.xie(role, "role");
        host.tap("离线挂机");
        assertNotNull(host.await("开始挂机", 5000));
        host.run(1000);
        // the game's end is caught here, so that it does not end the tests
        SecurityManager was = System.getSecurityManager();
        // checkPermission is empty, so every other check passes; only exiting becomes an exception
        // that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.tap("@lixianguaji1");
            assertNotNull(host.await("开始离线挂机，1秒后自动退出游戏", 15000));
            host.run(3000);
            // Reaching this line means the game never tried to exit during the waits.
            fail("the game did not end");
        } catch (SecurityException e) {
            // The game must end with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(was);
        }
        long now = System.currentTimeMillis() / 1000;
        int stored = Host.role().lixiantime;
        // The stored time must lie within 10 seconds of now, which allows for the waits above.
        assertTrue(stored + " vs " + now, Math.abs(now - stored) <= 10);
    }

    private void enter(String name) {
        host.stop();
        host.restart();
        host.await("@taruwudao", 10000);
        host.tap("@taruwudao");
        host.run(600);
        host.tap("姓名: " + name);
    }

    private static int beside(String label) {
        // Reads the number shown next to a label: the label's parent holds that value as its
        // second child, at index 1.
        return Integer.parseInt(Host.text(((ViewGroup) Host.find(label).getParent()).getChildAt(1)));
    }

    @Test
    public void anEntryWithoutTheServersTimeClosesItsWaitAndKeepsTheTimeAway() throws Exception {
        BagTest.newRole(host, "idle3");
        roledata before = idleSince(30);
        String server = System.getProperty("dalu.server");
        System.setProperty("dalu.server", server + "gone/");   // time.php answers 404 there
        try {
            enter("行者");
            assertNotNull(host.await("网络连接失败", 10000));
            host.run(500);
        } finally {
            // The server property is put back in finally, so later tests reach the address they
            // started with.
            System.setProperty("dalu.server", server);
        }
        assertNull("the wait closes", Host.find("正在连接网络…"));
        // Without the server's time nothing is paid or cleared, so lixiantime keeps the backdated
        // value.
        assertEquals(before.lixiantime, Host.role().lixiantime);
    }

    @Test
    public void theNextEntryPaysTheTimeAwayByEitherClaim() throws Exception {
        host.start();
        host.register("idle2", "pw");
        host.createCharacter("归人");
        roledata before = idleSince(30);
        enter("归人");
        assertNotNull(host.await("普通领取", 20000));
        // 30 minutes away shows as 0时30分.
        assertNotNull(Host.find("0时30分"));
        int money = beside("星币收益"), exp = beside("经验收益");
        // Over 30 minutes each reward must be at least 150, that is at least 5 per minute.
        assertTrue(money >= 150 && exp >= 150);
        host.tap("普通领取");
        roledata after = Host.role();
        assertEquals(before.money + money, after.money);
        assertEquals(before.exp + exp, after.exp);
        // Claiming clears lixiantime to 0.
        assertEquals(0, after.lixiantime);

        before = idleSince(30);
        enter("归人");
        assertNotNull(host.await("高级领取", 20000));
        money = beside("星币收益");
        host.run(1000);
        host.tap("高级领取");
        assertNotNull(host.await("@guankanguanggao", 3000));
        host.tap("@guankanguanggao");
        after = Host.role();
        // The ad claim pays half again, so 200 shown would become 300, with a tolerance of 2 for
        // rounding; exp is not checked here.
        assertEquals(before.money + money * 1.5, after.money, 2);
        assertEquals(0, after.lixiantime);
    }
}
