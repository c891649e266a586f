/*
 * Checks that getTime, once the game has started, fills time with the server's clock in seconds,
 * within five seconds of the local clock.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void getTimeReceivesTheServersClock() throws Exception {
        host.start();
        getTime time = new getTime();
        // Polls up to 100 times at 50 ms each, about five seconds, until time is no longer 0.
        for (int i = 0; i < 100 && time.time == 0; i++) host.run(50);
        long now = System.currentTimeMillis() / 1000;
        assertTrue(time.time + " vs " + now, Math.abs(time.time - now) <= 5);
    }
}
