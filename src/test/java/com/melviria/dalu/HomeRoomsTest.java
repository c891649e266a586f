/*
 * Tests the home rooms through the UI. Each test makes a new role with BagTest.newRole, puts items
 * in the bag with give and walks to a room via home(). It then checks the bag with count and the
 * saves behind each room: 'cs', the warehouse Ck, 'liandan', 'lianqi' and the role. The alchemy
 * and refining tests share one path: equip the vessel, melt the bag's herbs or ore with melt(),
 * cut the wait with speedUp(), collect(), then make() the product, which checks what each try
 * spends.
 */
package com.melviria.dalu;

import static com.melviria.dalu.BagTest.count;
import static com.melviria.dalu.BagTest.give;
import static com.melviria.dalu.BagTest.newRole;
import static com.melviria.dalu.BagTest.opens;
import static com.melviria.dalu.BagTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 家园: the study, skins, the warehouse, alchemy and refining (jobs 13–17, with 33b). */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomsTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    private void home() {
        opens(host, "主页", "探索世界");
        opens(host, "家园", "书 房");
    }

    @Test
    public void aStoredBookPaysWuxueByTheMinute() throws Exception {
        roledata role = newRole(host, "room1");
        // The id is 29 plus role.type, so each school gets its own book.
        give(host, 29 + role.type, 1, 1);   // the school's 武技 book, 稀有
        give(host, 29 + role.type, 1, 1);
        opens(host, "储物", "@jinengshu");
        tap(host, "@jinengshu");
        tap(host, "藏书");
        assertNotNull(host.await("收藏成功", 3000));
        tap(host, "@jinengshu");
        tap(host, "藏书");
        assertNotNull(host.await("已收藏同名武技", 3000));
        host.back();
        // The second copy was refused, so one stays in the bag.
        assertEquals(1, count(29 + role.type));
        assertEquals(1, Saves.getSave(null, "cs", Fun.cs[].class)[0].data[1]);

        role = Host.role();
        // 630 seconds is ten whole minutes with half a minute over.
        role.ctime = (int) (System.currentTimeMillis() / 1000) - 630;   // ten minutes ago
        Saves.xie(role, "role");
        // Worked: without talent[14] the rate is 14 a minute and 140 is due. With it, (int)(14 *
        // 1.15f) is 16, and 140 * 1.15f rounds in float to 161.0, so 161 is due rather than 10 ×
        // 16.
        int perMinute = role.talent[14] ? (int) (14 * 1.15f) : 14, due = role.talent[14] ? (int) (140 * 1.15f) : 140;
        home();
        opens(host, "书 房", "领取武学");
        // The room shows the amount due and the rate joined by '+', as in '140+14'.
        assertNotNull(Host.find(due + "+" + perMinute));
        tap(host, "领取武学");
        assertNotNull(host.await("领取成功", 3000));
        assertEquals(role.SkillPoint + due, Host.role().SkillPoint);
    }

    private void skin(String label, String answer) {
        ViewGroup cell = (ViewGroup) Host.find(label).getParent();
        // Child 2 of the label's cell is the control that applies that skin.
        host.tap(cell.getChildAt(2));
        assertNotNull(label, host.await(answer, 3000));
        host.run(500);
    }

    @Test
    public void aSkinFitsOnlyItsGenderAndSchool() throws Exception {
        roledata role = newRole(host, "room2");
        assertEquals("a man", 0, role.six);
        give(host, 26, 2, 3);      // 侠客装扮: a man's skin of any school
        opens(host, "储物", "侠客装扮");
        tap(host, "@pifuquan");
        tap(host, "使用");
        assertNotNull(host.await("使用成功", 3000));
        tap(host, "@pifuquan");
        tap(host, "使用");
        assertNotNull(host.await("已拥有该皮肤", 3000));
        assertEquals(1, count(26));
        home();
        opens(host, "换 皮", "侠客");
        String[] schools = {"青莲剑宗", "空山派", "苍山派", "墨羽宗", "陨星宗", "烈阳宗", "神风宫"};
        skin(schools[role.type] + "(女)", "性别不符");
        // (role.type + 1) % 7 is always another school, wrapping 6 to 0.
        skin(schools[(role.type + 1) % 7] + "(男)", "门派不符");
        // Neither refusal changes the saved animation.
        assertEquals(role.animation, Host.role().animation);
        skin("侠客", "换皮成功");
        assertEquals(19, Host.role().animation);
    }

    @Test
    public void theWarehouseKeepsWhatIsStoredUntilTakenOut() throws Exception {
        newRole(host, "room3");
        give(host, 0, 1, 0);       // 铁剑
        give(host, 20, 5, 0);      // 血灵草
        give(host, 22, 3, 1);      // 培元丹
        home();
        opens(host, "仓 库", "存放");
        opens(host, "存放", "批量存放");
        tap(host, "铁剑");
        tap(host, "血灵草");
        tap(host, "存放");
        Saves.Ck warehouse = Saves.getC();
        // Stored items take warehouse slots in the order tapped. 培元丹 was not picked, so all 3 stay
        // in the bag.
        assertEquals(0, warehouse.item[0].id);
        assertEquals(20, warehouse.item[1].id);
        assertEquals(0, count(0));
        assertEquals(0, count(20));
        assertEquals(3, count(22));

        tap(host, "@xuelingcao");
        tap(host, "取出");
        assertEquals(5, count(20));
        warehouse = Saves.getC();
        assertEquals(0, warehouse.item[0].id);
        // Taking 血灵草 out empties its slot without moving 铁剑 out of slot 0.
        assertNull(warehouse.item[1]);
    }

    @Test
    public void aFullWarehouseRefusesWhatIsStoredAndTheBagKeepsIt() throws Exception {
        newRole(host, "room6");
        Saves.Ck warehouse = Saves.getC();
        Item[] items = Saves.getObj(host.activity, "item", Item[].class);
        // Fills every warehouse slot with item 0 through Fun.addItem, then saves the warehouse
        // with Saves.xck before the room is opened.
        for (int i = 0; i < warehouse.item.length; i++) Fun.addItem(items, warehouse.item, 0, 1, 1, 0, -1);
        Saves.xck(warehouse);
        give(host, 0, 1, 0);       // 铁剑
        home();
        opens(host, "仓 库", "存放");
        opens(host, "存放", "批量存放");
        tap(host, "铁剑");
        host.tap("存放");
        assertNotNull(host.await("仓库容量不足", 3000));
        // The refused 铁剑 stays in the bag.
        assertEquals(1, count(0));
    }

    /** Starts melting the first herb or ore of the bag in full. */
    private void melt() {
        tap(host, "@pujiahao");
        host.seek(0, 100);
        tap(host, "确定");
        tap(host, "@lianhuaanniu");
    }

    /** Watches the ad that takes an hour off the melt. */
    private void speedUp() {
        host.run(500);   // the ad button keeps the game's one-second guard
        opens(host, "@jiasuanniu", "@guankanguanggao");
        tap(host, "@guankanguanggao");
    }

    /** Opens the room again, which collects the melt if the ad's end of it has not (that opens the room itself). */
    private void collect(String room) {
        // 炼化完成 may show on its own when the ad's end collects the melt. The room is opened again
        // by hand only if it does not show within five seconds.
        if (host.await("炼化完成", 5000) == null) {
            home();
            host.tap(room);
        }
        assertNotNull(host.await("@lianhuaanniu", 8000));
        host.run(1000);
    }

    /** Makes the recipe until one comes out (80% each time); each try spends its elements and 神念. */
    private void make(String furnace, String button, int product) {
        int[] data = furnace.equals("liandan") ? Saves.getSave(null, "liandan", liandan.data.class).data
                : Saves.getSave(null, "lianqi", lianqi.data.class).data;
        int tries = 0;
        // At most 8 tries are made. At 80% per try, the chance that all of them fail is 0.2^8,
        // about 3 in a million.
        while (count(product) == 0 && tries < 8) {
            int sp = Host.role().Sp;
            tap(host, button);
            tries++;
            // Each try costs 20 神念 (Sp), whether or not it yields.
            assertEquals(sp - 20, Host.role().Sp);
        }
        assertTrue(count(product) > 0);
        int[] now = furnace.equals("liandan") ? Saves.getSave(null, "liandan", liandan.data.class).data
                : Saves.getSave(null, "lianqi", lianqi.data.class).data;
        // Each try spends 10 of element 0 and 5 of element 1. With 100 and 60 melted, 8 tries use
        // 80 and 40, which stays within stock.
        assertEquals(data[0] - 10 * tries, now[0]);
        assertEquals(data[1] - 5 * tries, now[1]);
    }

    @Test
    public void eachSpiritRefillCountsDownTheRefillsLeft() throws Exception {
        newRole(host, "room7");
        give(host, 18, 1, 0);      // 青铜丹炉
        opens(host, "储物", "青铜丹炉");
        tap(host, "@tongdanlu");
        tap(host, "装备");
        home();
        opens(host, "炼 丹", "@hongjiahao");
        // left runs 5, 4, 3: three refills are shown with that count, after which role.num holds
        // 2.
        for (int left = 5; left > 2; left--) {
            Saves.sz.time = 0;     // past the ads' 20-second pause
            opens(host, "@hongjiahao", "剩余刷新次数：" + left);
            tap(host, "@guankanguanggao");
        }
        assertEquals(2, (int) Host.role().num);
    }

    @Test
    public void alchemyNeedsAFurnaceMeltsHerbsAndMakesPills() throws Exception {
        newRole(host, "room4");
        give(host, 18, 1, 0);      // 青铜丹炉
        // A second furnace is kept in the bag to try equipping while a melt runs.
        give(host, 18, 1, 0);
        give(host, 20, 20, 0);     // 血灵草: 血5 气3 补2 each
        home();
        tap(host, "炼 丹");
        assertNotNull(host.await("需要装备一个丹炉", 3000));
        opens(host, "储物", "青铜丹炉");
        tap(host, "@tongdanlu");
        tap(host, "装备");
        assertNotNull(host.await("装备成功", 3000));
        // Equipping takes one furnace out of the bag.
        assertEquals(1, count(18));

        home();
        opens(host, "炼 丹", "@lianzhidanyaoa");
        tap(host, "@lianzhidanyaoa");
        tap(host, "培元丹");
        tap(host, "@liandanan");
        // Before any melt there are no elements, so the recipe is refused.
        assertNotNull(host.await("材料不足", 3000));
        tap(host, "@lianhuaxuan");
        tap(host, "@lianhuaanniu");
        assertNotNull(host.await("未放入材料", 3000));
        melt();
        host.back();
        opens(host, "储物", "青铜丹炉");
        tap(host, "@tongdanlu");
        tap(host, "装备");
        assertNotNull("no furnace changes while it melts", host.await("材料炼化中", 3000));
        home();
        opens(host, "炼 丹", "@jiasuanniu");
        speedUp();
        collect("炼 丹");
        assertEquals(0, count(20));
        // Worked: 20 herbs at 血5 气3 补2 give 100, 60 and 40, held at indices 0, 1 and 6.
        assertEquals("[100, 60, 0, 0, 0, 0, 40, 0]",
                java.util.Arrays.toString(Saves.getSave(null, "liandan", liandan.data.class).data));

        tap(host, "@lianzhidanyaoa");
        tap(host, "培元丹");
        make("liandan", "@liandanan", 22);
    }

    @Test
    public void refiningNeedsACauldronMeltsOreAndMakesGear() throws Exception {
        newRole(host, "room5");
        give(host, 19, 1, 0);      // 青铜器鼎
        give(host, 21, 20, 0);     // 铁矿石: 硬5 韧3 攻2 防2 each
        home();
        tap(host, "炼 器");
        assertNotNull(host.await("需要装备一个器鼎", 3000));
        opens(host, "储物", "青铜器鼎");
        tap(host, "@tongqiding");
        tap(host, "装备");
        assertNotNull(host.await("装备成功", 3000));

        home();
        opens(host, "炼 器", "@dazaoweixuan");
        tap(host, "@dazaoweixuan");
        tap(host, "布衣");
        tap(host, "@dazaoanniu");
        assertNotNull(host.await("材料不足", 3000));
        tap(host, "@lianhuaxuan");
        melt();
        speedUp();
        collect("炼 器");
        // Worked: 20 ores at 硬5 韧3 攻2 防2 give 100, 60, 40 and 40 in indices 0 to 3.
        assertEquals("[100, 60, 40, 40, 0, 0, 0, 0]",
                java.util.Arrays.toString(Saves.getSave(null, "lianqi", lianqi.data.class).data));

        tap(host, "@dazaoweixuan");
        tap(host, "布衣");
        make("lianqi", "@dazaoanniu", 7);
    }
}
