/*
 * Covers character slots end to end through the UI. Each test starts from an empty save folder
 * with host.start, registers an account and creates characters. host.stop followed by host.restart
 * acts as a new process over the same saves, since only start deletes them. Saves.index picks the
 * slot whose role Host.role reads, so the last test sets it by hand to look into either slot.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating, selecting and deleting characters in the save slots. */
@RunWith(RobolectricTestRunner.class)
public class CharacterTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void createdCharacterEntersTheHomeScreen() throws Exception {
        host.start();
        host.register("c1", "pw");
        host.createCharacter("青衫");
        for (String scene : new String[]{"主页", "角色", "技能", "宠物", "储物", "设置", "商城", "家园", "探索世界", "离线挂机"}) {
            assertNotNull(scene, Host.find(scene));
        }
        roledata role = Host.role();
        assertEquals("青衫", role.key);
        assertEquals(String.valueOf(role.money), Host.text(Fun.Money));
        assertNotNull(Fun.Hpbar.getParent());
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        host.start();
        host.register("c2", "pw");
        host.tap("@taruwudao");
        host.run(600);
        host.tap("@chuangjianjuese");
        host.run(600);
        host.tap("开始游戏");
        assertNotNull(host.await("名字不能为空", 3000));
        // The refused name leaves the slot without a saved role.
        assertNull(Host.role());
    }

    private void enterSlot(String name) {
        host.tap("@taruwudao");
        host.run(600);
        // Slots are picked by the label '姓名: ' plus the character's name.
        host.tap("姓名: " + name);
        host.await("探索世界", 10000);
    }

    @Test
    public void twoCharactersInTwoSlotsStayApartAndASlotCanBeDeleted() throws Exception {
        host.start();
        host.register("c3", "pw");
        host.createCharacter("甲");
        host.stop();
        host.restart();
        host.await("@taruwudao", 10000);
        host.createCharacter("乙");
        // Slot 0 already holds 甲, so the second character goes into slot 1.
        assertEquals(1, Saves.index);

        host.stop();
        host.restart();
        host.await("@taruwudao", 10000);
        enterSlot("甲");
        assertEquals(0, Saves.index);
        assertEquals("甲", Host.role().key);

        host.stop();
        host.restart();
        host.await("@taruwudao", 10000);
        host.tap("@taruwudao");
        host.run(600);
        host.tap("@shanchujuese");
        host.tap("确定");
        assertNull(Host.find("姓名: 甲"));
        assertNotNull(Host.find("姓名: 乙"));
        // Saves.index selects which slot's role Host.role returns. After the deletion, slot 0 has
        // none and slot 1 still holds 乙.
        Saves.index = 0;
        assertNull(Host.role());
        Saves.index = 1;
        assertEquals("乙", Host.role().key);
    }
}
