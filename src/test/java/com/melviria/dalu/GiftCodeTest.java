/*
 * Redeems gift codes from the 设置 scene against the code table the game server loads from
 * codes.json, checking each answer and the money after it. redeem returns the saved money once 设置
 * is closed, so each test compares it with the money held before any code.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 设置 → 兑换码, with the stand-in server's code table (stubs/server/codes.json). */
@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    private long redeem(String code, String answer) {
        host.tap("设置");
        host.type(0, code);
        host.tap("@lingqulibao");
        assertNotNull(code, host.await(answer, 8000));
        assertEquals("the status bar at once", String.valueOf(Host.role().money), Host.text(Fun.Money));
        // Gives the reward dialog time to appear, and closes it only when it is shown, since
        // refused codes bring none.
        host.run(3000);
        if (Host.find("恭喜获得") != null) host.tap("确定");
        host.back();
        return Host.role().money;
    }

    @Test
    public void aCodeGivesItsRewardsOnce() throws Exception {
        host.start();
        host.register("gift", "pw");
        host.createCharacter("礼包");
        long money = Host.role().money;
        assertEquals(money + 5000, redeem("DALU2026", "领取成功"));
        assertEquals(money + 5000, redeem("DALU2026", "您已领取该礼包"));
    }

    @Test
    public void serverCodesAreRedeemedOncePerAccountAndUnknownCodesRefused() throws Exception {
        host.start();
        host.register("gift2", "pw");
        host.createCharacter("礼包二");
        long money = Host.role().money;
        assertEquals(money + 20000, redeem("XINSHOU", "领取成功"));
        // A second use and an unknown code get the same answer and leave the money where it was.
        assertEquals(money + 20000, redeem("XINSHOU", "该礼包码无效"));
        assertEquals(money + 20000, redeem("NOSUCHCODE", "该礼包码无效"));
    }
}
