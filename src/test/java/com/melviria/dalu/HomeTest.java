/*
 * Walks the home screen's scene buttons. opens taps a button and waits up to five seconds for a
 * view that marks its scene. The table returns to 主页 after most scenes, so those buttons are
 * reached from the home screen. The second test opens the warehouse and the boss list on a fresh
 * character, before anything is saved for them.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's buttons and the bottom scene buttons open their scenes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    private void opens(String button, String shown) {
        host.tap(button);
        assertNotNull(button, host.await(shown, 5000));
    }

    @Test
    public void sceneButtonsOpenTheirScenes() throws Exception {
        host.start();
        host.register("home", "pw");
        host.createCharacter("乡人");
        String[][] scenes = {
                {"角色", "人物信息"}, {"技能", "武技"}, {"宠物", "@petxuan"}, {"储物", "全部"}, {"主页", "探索世界"},
                {"家园", "书 房"}, {"主页", "探索世界"}, {"探索世界", "@dituan"}, {"主页", "探索世界"},
                {"商城", "@guanggaoshuaxing"}, {"主页", "探索世界"}, {"离线挂机", "开始挂机"}, {"主页", "探索世界"},
                {"设置", "@shezhibeijing"}};
        for (String[] scene : scenes) {
            opens(scene[0], scene[1]);
            // Gives each scene 1.5 seconds of UI and thread time before the next tap.
            host.run(1500);
        }
    }

    @Test
    public void theWarehouseAndTheBossListOpenBeforeAnythingWroteThem() throws Exception {
        host.start();
        host.register("home2", "pw");
        host.createCharacter("初来");
        opens("家园", "书 房");
        host.run(1500);
        opens("仓 库", "@cangkua");
        assertNotNull("no money stored yet", Host.find("0"));
        host.back();
        opens("主页", "探索世界");
        host.run(1500);
        opens("探索世界", "@shoulingan");
        host.run(1500);
        opens("@shoulingan", "第1页");
        host.tap("@fanyeyou");
        // With nothing saved, paging right still shows 第1页.
        assertNotNull(Host.find("第1页"));
    }
}
