/*
 * Starts the game under Robolectric through the Host helper and walks the title screen: once the
 * enter button appears it registers an account, checks the title widgets and version label, then
 * taps enter and expects exactly five "chuangjianjuese" save slots.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();

    /**
     * JUnit runs this after every test, pass or fail, so the host is stopped even when an
     * assertion throws.
     */
    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void titleScreenThenEnterOpensTheSaveSlots() throws Exception {
        MainActivity game = host.start();
        assertNotNull("enter button", host.await("@taruwudao", 10000));
        host.register("starter", "pw");
        assertNotNull(Host.find("@yuncunbutton"));
        assertNotNull(Host.find("版本：1.995plus"));
        host.run(1000);
        assertTrue(Host.drawable(game.findViewById(R.id.hb)).startsWith("chongfu"));
        host.tap("@taruwudao");
        assertNotNull("save slots", host.await("@xuanjuebeijing", 5000));
        // Counts shown views whose drawable is "chuangjianjuese"; any other count fails.
        assertEquals(5, Host.shown().stream().filter(v -> "chuangjianjuese".equals(Host.drawable(v))).count());
    }
}
