/*
 * Checks one reward-ad path end to end: a new character opens the shop, taps the ad refresh button
 * and watches the ad, after which the saved shop's num must be one lower and the music's left
 * volume must again equal yinyue times 0.01.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 激励广告: a watched ad gives its reward and the music plays again at the set volume. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void theShopRefreshAdRestocksAndRestoresTheMusic() throws Exception {
        host.start();
        host.register("ad1", "pw");
        host.createCharacter("看客");
        host.tap("商城");
        assertNotNull(host.await("@guanggaoshuaxing", 8000));
        // num is read after the shop has been on screen a second, so the drop is measured from its
        // settled state.
        host.run(1000);
        int left = Saves.getSave(null, "shop", Shop.shopItem.class).num;
        host.tap("@guanggaoshuaxing");
        assertNotNull(host.await("@guankanguanggao", 3000));
        host.tap("@guankanguanggao");
        host.run(500);
        assertNull(Host.find("@guankanguanggao"));
        assertEquals(left - 1, (int) Saves.getSave(null, "shop", Shop.shopItem.class).num);
        // shadowOf gives the volume last set on the player; a yinyue of 60 must read 0.6.
        assertEquals(Saves.sz.yinyue * 0.01f, shadowOf(Saves.BackMusic).getLeftVolume(), 0.001f);
    }
}
