/*
 * Drives the role screens through the UI and checks the saved role after each action. Characters
 * are made by character, then edited directly (experience, 武学, gem bag) and written back with
 * Saves.xie before the screens are opened, so the UI reads the edited save. The 加点 tests trace the
 * pending pool kept in Attribute[18]. The realm tests check which shortage refuses a breakthrough,
 * and the star-stone tests follow the gem bag as pairs of level and count.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 角色: 加点 (job 37), 境界突破 (job 38), 星石 (job 39). */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }


    private roledata character(String user) throws Exception {
        host.start();
        host.register(user, "pw");
        host.createCharacter("侠客");
        return Host.role();
    }

    /**
     * Lets the UI settle for a second, then taps. It fails with the button's name unless the
     * expected text appears within five seconds.
     */
    private void open(String button, String shown) {
        host.run(1000);
        host.tap(button);
        assertNotNull(button, host.await(shown, 5000));
    }

    // ---- 加点

    /** A level gained: five points to allocate. */
    private roledata levelTwo(String user) throws Exception {
        roledata r = character(user);
        // Adding exactly getExp(1) moves the character up one level, which gives the pool of 5
        // checked below.
        r.addExp(Fun.getExp(1));
        Saves.xie(r, "role");
        // the level-up picture covers the screen while it plays
        host.run(500);
        // Waits up to five more seconds, in 50 steps of 100 ms, while a second root window still
        // covers the activity.
        for (int i = 0; i < 50 && Host.roots().size() > 1; i++) host.run(100);
        open("角色", "加点");
        open("加点", "分配属性");
        return r;
    }

    /**
     * Returns the unallocated points, read as the text beside 待分配属性.
     */
    private static String pool() {
        return Host.text(((ViewGroup) Host.find("待分配属性").getParent()).getChildAt(1));
    }

    @Test
    public void pointsAreAllocatedResetAndConfirmed() throws Exception {
        roledata r = levelTwo("jiadian");
        assertEquals("5", pool());
        // #1 and #3 address the first and third attribute rows. Two pluses and one minus on row
        // one leave +1 there, and one plus on row three adds +1, so the pool falls from 5 to 3.
        host.tap("@sxjia#1");
        host.tap("@sxjia#1");
        host.tap("@sxjian#1");
        host.tap("@sxjia#3");
        assertEquals("3", pool());
        assertNotNull(Host.find(r.finalAttribute[0] + "(+1)"));
        assertNotNull(Host.find(r.finalAttribute[2] + "(+1)"));
        // 重置 returns every pending point, so the pool goes back to 5.
        host.tap("重置");
        assertEquals("5", pool());
        assertNull(Host.find(r.finalAttribute[2] + "(+1)"));
        host.tap("@sxjia#1");
        host.tap("@sxjia#2");
        host.tap("确定");
        roledata saved = Host.role();
        // After two points are confirmed on rows one and two, 3 of the 5 remain in Attribute[18].
        // Row three stays at its value from before the reset.
        assertEquals(3, saved.Attribute[18]);
        assertEquals(r.Attribute[0] + 1, saved.Attribute[0]);
        assertEquals(r.Attribute[1] + 1, saved.Attribute[1]);
        assertEquals(r.Attribute[2], saved.Attribute[2]);
        assertNull(Host.find("分配属性"));
    }

    @Test
    public void pendingPointsStayBetweenNoneAndThePool() throws Exception {
        roledata r = levelTwo("jiadian2");
        // A minus with nothing pending changes nothing. Six pluses stop at five, because the pool
        // holds only five.
        host.tap("@sxjian#2");
        assertEquals("5", pool());
        for (int i = 0; i < 6; i++) host.tap("@sxjia#2");
        assertEquals("0", pool());
        assertNotNull(Host.find(r.finalAttribute[1] + "(+5)"));
        host.tap("确定");
        assertEquals(0, Host.role().Attribute[18]);
        assertEquals(r.Attribute[1] + 5, Host.role().Attribute[1]);
    }

    // ---- 境界突破

    @Test
    public void theRealmIsBrokenThroughOnceThereIsWuxue() throws Exception {
        character("jingjie");
        // The JINGJIE code supplies the 武学心得 and the item id 23 that the breakthrough uses up.
        // With 50 experience but no 武学, the first attempt is refused.
        host.redeem("JINGJIE");
        roledata r = Host.role();
        r.addExp(50);
        Saves.xie(r, "role");
        open("角色", "境界");
        open("境界", "境界突破");
        host.tap("突破");
        assertNotNull(host.await("武学不足", 3000));
        host.back();

        open("储物", "武学心得");
        open("武学心得", "使用");
        host.tap("使用");
        assertNotNull(host.await("使用成功", 3000));
        // Using 武学心得 gives exactly 50 武学, and the breakthrough below then spends all of it.
        assertEquals(50, Host.role().SkillPoint);

        open("角色", "境界");
        open("境界", "境界突破");
        host.tap("突破");
        r = Host.role();
        // The breakthrough raises jleve from 0 to 1 and spends all 50 武学, all 50 experience and
        // the item.
        assertEquals(1, r.jleve);
        assertEquals(0, r.SkillPoint);
        assertEquals(0, r.exp);
        assertEquals(0, Fun.getItemNum(Saves.getSave(null, "item", SaveItem[].class), 23));
        // The 战斗力 shown must equal the saved role's fight after the breakthrough.
        assertEquals(Host.role().fight, Integer.parseInt(Host.text(((ViewGroup) Host.find("战斗力").getParent()).getChildAt(1))));
        assertNull(Host.find("境界突破"));
    }

    @Test
    public void tooLittleExperienceOrNoPillRefusesTheBreakthrough() throws Exception {
        roledata r = character("jingjie2");
        r.SkillPoint = 50;
        Saves.xie(r, "role");
        open("角色", "境界");
        open("境界", "境界突破");
        host.tap("突破");
        // With 50 武学 and 0 experience the refusal is 经验不足. With both at 50 and no item, it is
        // 物品不足.
        assertNotNull(host.await("经验不足", 3000));
        r = Host.role();
        r.addExp(50);
        Saves.xie(r, "role");
        host.tap("突破");
        assertNotNull(host.await("物品不足", 3000));
        r = Host.role();
        // A refused breakthrough keeps the level, the 武学 and the experience.
        assertEquals(0, r.jleve);
        assertEquals(50, r.SkillPoint);
        assertEquals(50, r.exp);
    }

    // ---- 星石

    private static int[] bag() {
        // Reads gembag up to its first null slot and flattens it into pairs of level and count.
        // The level is counted from 1, while gembag stores it from 0, so twelve stones of stored
        // level 0 give [1, 12].
        roledata r = Host.role();
        int n = 0;
        while (r.gembag[n] != null) n++;
        int[] levels = new int[2 * n];
        for (int i = 0; i < n; i++) {
            levels[2 * i] = r.gembag[i].level + 1;
            levels[2 * i + 1] = r.gembag[i].number;
        }
        return levels;
    }

    private void stones(int... levelsAndCounts) {
        // Compares the arrays as strings, so a failure prints both of them.
        assertEquals(java.util.Arrays.toString(levelsAndCounts), java.util.Arrays.toString(bag()));
    }

    @Test
    public void starStonesAreUsedEquippedUpgradedAndCombined() throws Exception {
        character("xingshi");
        host.redeem("XINGSHI");
        open("储物", "角宿星石");
        open("角宿星石", "使用");
        // The seek bar at 100 uses the whole stack, giving twelve level-1 stones.
        host.seek(0, 100);
        host.tap("使用");
        assertNotNull(host.await("使用成功", 3000));
        stones(1, 12);

        open("角色", "星石");
        open("星石", "星石容器");
        open("@xingshi_qinglong", "角宿Lv1");
        host.tap("装备");
        assertNotNull(host.await("装备成功", 3000));
        // The equipped stone sits in gem[0] at stored level 0, which bag() would show as level 1,
        // and one stone leaves the bag.
        assertEquals(0, Host.role().gem[0].level);
        stones(1, 11);
        open("@xingshi_qinglong#1", "卸下");
        host.tap("卸下");
        assertNull(Host.role().gem[0]);
        stones(1, 12);

        open("@xingshi_qinglong", "升级");
        host.tap("升级");
        host.tap("确定");
        // Upgrading a bag stone turns three level-1 stones into one level-2, so 12 become 9 plus
        // 1.
        stones(1, 9, 2, 1);

        open("合成", "2级");
        open("2级", "@hechenganniu");
        host.tap("@hechenganniu");
        assertNotNull(host.await("合成成功", 3000));
        // Combining to 2级 turns the nine level-1 stones into three level-2, which join the one
        // already there to make 4.
        stones(2, 4);
        host.back();

        open("一键最高", "确定");
        host.tap("确定");
        // 一键最高 makes one level-3 from three of the four level-2 stones, and one level-2 stays.
        stones(2, 1, 3, 1);

        open("@xingshi_qinglong#1", "升级");
        host.tap("升级");
        host.tap("确定");
        // The lone level-3 stone cannot be raised from what is left, so the bag stays unchanged.
        assertNotNull(host.await("物品不足", 3000));
        stones(2, 1, 3, 1);
    }

    /** 角宿 stones in the gem bag, given as pairs of level (from 1) and count, then 角色 → 星石. */
    private void stonesInTheBag(String user, int... levelsAndCounts) throws Exception {
        roledata r = character(user);
        // Each pair is passed to addGem with kind 0, and then the saved role is opened through 角色
        // → 星石.
        for (int i = 0; i < levelsAndCounts.length; i += 2) r.addGem(0, levelsAndCounts[i], levelsAndCounts[i + 1]);
        Saves.xie(r, "role");
        open("角色", "星石");
        open("星石", "星石容器");
    }

    @Test
    public void aKindOfStoneIsEquippedOnceAndRaisedWithTwoFromTheBag() throws Exception {
        stonesInTheBag("xingshi2", 1, 4);
        open("@xingshi_qinglong", "升级");
        host.tap("装备");
        stones(1, 3);
        // A second stone of the same kind is refused while one is already equipped, and the bag
        // keeps 3.
        open("@xingshi_qinglong#2", "升级");
        host.tap("装备");
        assertNotNull(host.await("已装备同类星石", 3000));
        stones(1, 3);
        int fight = Host.role().fight;
        open("@xingshi_qinglong#1", "卸下");
        host.tap("升级");
        host.tap("确定");
        roledata r = Host.role();
        // Raising the equipped stone takes two from the bag. Its level goes from 0 to 1, the bag
        // from 3 to 1, gem[1] stays empty, and fight rises.
        assertEquals(1, r.gem[0].level);
        assertNull(r.gem[1]);
        assertTrue(r.fight > fight);
        stones(1, 1);
    }

    @Test
    public void lowerStonesMakeUpForWhatAnUpgradeLacks() throws Exception {
        // This upgrade needs three level-2 stones but the bag has only one. The two missing ones
        // are made from six level-1 stones at three each, so everything becomes a single level-3.
        stonesInTheBag("xingshi3", 2, 1, 1, 6);
        open("@xingshi_qinglong", "升级");
        host.tap("升级");
        host.tap("确定");
        stones(3, 1);
    }
}
