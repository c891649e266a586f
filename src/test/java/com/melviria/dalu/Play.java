package com.melviria.dalu;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.OffsetTime;

/**
 * The game's start under Robolectric, its host here (see README): starts MainActivity, then
 * plays the steps of -Dtaps, separated by ";": a visible text or @drawable to tap,
 * "type:text" (or "typeN:text" for the N-th field) to fill a text field, "wait:ms" to wait,
 * "seekN:value" to drag the N-th seek bar to value, "back" for the back key, "at:x,y" to tap that point
 * of the screen, "clock:12:01+08:00" to set the device's and the server's clocks on to the next such time,
 * "restart" to start the game again over its saves, "reinstall" to start it again from an empty save
 * folder (the server keeps its accounts). With -Dkeep=true it starts over the saves an earlier run left
 * (one that the game ended, as 离线挂机's 启动 does), as launching the game again.
 * After each step it prints what the screen shows; at the end it writes -Dshot (a PNG).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the game reads the device's clock from Robolectric, which the step clock: sets on
@Config(instrumentedPackages = "com.melviria.dalu")
public class Play {
    @Test
    public void play() throws Exception {
        Host host = new Host();
        // the device's clock, which the game reads from Robolectric, starts at the real time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        if (Boolean.getBoolean("keep")) host.relaunch();
        else host.start();
        host.await("@taruwudao", 10000);
        host.run(1000);
        System.out.println("---- start\n" + Host.screen());
        long pause = Long.parseLong(System.getProperty("pause", "3000"));
        for (String step : System.getProperty("taps", "").split(";")) {
            if (step.isEmpty()) continue;
            if (step.equals("restart") || step.equals("reinstall")) {
                host.stop();
                if (step.equals("restart")) host.restart();
                else host.start();
                host.run(pause);
            } else if (step.equals("back")) {
                host.back();
                host.run(pause);
            } else if (step.startsWith("seek") && step.contains(":")) {
                int colon = step.indexOf(':');
                host.seek(Integer.parseInt(step.substring(4, colon)), Integer.parseInt(step.substring(colon + 1)));
                host.run(pause);
            } else if (step.startsWith("at:")) {
                String[] xy = step.substring(3).split(",");
                host.tapAt(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                host.run(pause);
            } else if (step.startsWith("clock:")) {
                OffsetTime time = OffsetTime.parse(step.substring(6));
                OffsetDateTime now = Instant.ofEpochMilli(SystemClock.uptimeMillis()).atOffset(time.getOffset());
                OffsetDateTime next = now.with(time.toLocalTime());
                host.clocks((next.isAfter(now) ? next : next.plusDays(1)).toInstant().toEpochMilli());
            } else if (step.startsWith("wait:")) {
                host.run(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("type")) {
                int colon = step.indexOf(':');
                String n = step.substring(4, colon);
                host.type(n.isEmpty() ? 0 : Integer.parseInt(n), step.substring(colon + 1));
            } else {
                host.tap(step);
                host.run(pause);
            }
            System.out.println("---- " + step + "\n" + Host.screen());
        }
        File shot = new File(System.getProperty("shot", "target/screen.png"));
        host.screenshot(shot);
        System.out.println("screenshot: " + shot.getAbsolutePath());
        host.stop();
    }
}
