/*
 * Checks the title screen's cloud panel. In the first test a character is created, the game is
 * restarted to the title, and the save is uploaded and then downloaded. In the second, an account
 * with no character is refused both ways. cloudStatus opens the panel and returns its status text,
 * which the tests compare with 无 or a 云存档 prefix.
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

/** The title screen's cloud button (Fun.loadyun) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    private String cloudStatus() {
        host.tap("@yuncunbutton");
        host.run(1000);
        // The status is the second shown view whose parent has the yuncunmianban background.
        // findFirst().get() throws if there is none, which fails the test.
        return Host.text(Host.shown().stream().filter(v -> v.getParent() instanceof View
                && "yuncunmianban".equals(Host.drawable((View) v.getParent()))).skip(1).findFirst().get());
    }

    @Test
    public void uploadClearsTheLocalSavesAndDownloadBringsThemBack() throws Exception {
        host.start();
        host.register("yun", "pw");
        host.createCharacter("云游");
        host.stop();
        host.restart();
        host.await("@yuncunbutton", 10000);

        assertEquals("无", cloudStatus());
        assertNotNull("the account", Host.find("yun"));
        host.tap("@shangchuancundang");
        host.tap("确定");
        assertNotNull(host.await("备份成功", 5000));
        // Uploading removes the local role, so Host.role finds nothing in slot 0.
        assertNull(Host.role());

        assertTrue(cloudStatus().startsWith("云存档"));
        host.tap("@xiazhaicundang");
        assertNotNull(host.await("存档下载成功", 5000));
        Saves.index = 0;
        assertEquals("云游", Host.role().key);
    }

    @Test
    public void uploadWithoutACharacterIsRefused() throws Exception {
        host.start();
        host.register("kong", "pw");
        assertEquals("无", cloudStatus());
        host.tap("@shangchuancundang");
        host.tap("确定");
        assertNotNull(host.await("存档过小（防误操作）", 5000));
        assertEquals("无", cloudStatus());
        host.tap("@xiazhaicundang");
        assertNotNull(host.await("没有云存档数据", 3000));
    }
}
