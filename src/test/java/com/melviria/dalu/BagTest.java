/*
 * Tests the bag screen through Host, each on a freshly registered character. give reads the item
 * table and the saved bag, adds through Fun.addItem and writes the bag back, and the tests open
 * the screen that shows an item after giving it. Taps that change state use the static tap, which
 * runs the clock 700 ms past the game's double-tap guard, and opens waits up to eight seconds for
 * a screen and then one second more. Most checks read the saved data back (bag, role, pets,
 * recipes) rather than the screen.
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

/** 储物: the bag, its filters and the actions on an item (jobs 32–35). */
@RunWith(RobolectricTestRunner.class)
public class BagTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    /** A new character; items come through the game's own Fun.addItem into the saved bag. */
    static roledata newRole(Host host, String user) throws Exception {
        host.start();
        host.register(user, "pw");
        host.createCharacter("行者");
        return Host.role();
    }

    /**
     * Gives level 1 unless the five-argument form sets a level.
     */
    static void give(Host host, int id, int number, int quality) {
        give(host, id, number, quality, 1);
    }

    static void give(Host host, int id, int number, int quality, int level) {
        Item[] items = Saves.getObj(host.activity, "item", Item[].class);
        SaveItem[] bag = Saves.getSave(null, "item", SaveItem[].class);
        Fun.addItem(items, bag, id, level, number, quality, -1);
        Saves.xie(bag, "item");
    }

    /**
     * Overwrites the saved money rather than adding to it, so the sums a test checks start from
     * exactly this value.
     */
    static void money(long money) {
        roledata role = Host.role();
        role.money = money;
        Saves.xie(role, "role");
    }

    static SaveItem[] bag() {
        return Saves.getSave(null, "item", SaveItem[].class);
    }

    static int count(int id) {
        return Fun.getItemNum(bag(), id);
    }

    static String icon(Host host, int id) {
        String image = Saves.getObj(host.activity, "item", Item[].class)[id].image;
        return "@" + image.substring(0, image.length() - 4);
    }

    /** Taps, then waits out the game's half-second guard against a double tap. */
    static void tap(Host host, String name) {
        host.tap(name);
        host.run(700);
    }

    static void opens(Host host, String button, String shown) {
        host.tap(button);
        assertNotNull(button, host.await(shown, 8000));
        host.run(1000);
    }

    /** The bag cell that shows the item called name: {upgrade text, count}. */
    private static String[] cell(String name) {
        ViewGroup cell = (ViewGroup) Host.find(name).getParent();
        // The name view's parent is the cell, whose children 2 and 3 hold the upgrade text and the
        // count.
        return new String[]{Host.text(cell.getChildAt(2)), Host.text(cell.getChildAt(3))};
    }

    @Test
    public void theFiltersShowOnlyTheirTypesAndSortingGroupsByType() throws Exception {
        newRole(host, "bag1");
        give(host, 20, 5, 0);     // 血灵草
        give(host, 0, 1, 0);      // 铁剑
        give(host, 22, 3, 1);     // 培元丹
        give(host, 7, 1, 2);      // 布衣
        give(host, 10001, 1, 0);  // 苍狼 egg
        give(host, 0, 1, 3);      // 铁剑
        opens(host, "储物", "血灵草");
        assertNotNull(Host.find("6/1000格"));
        String[][] filters = {{"装备", "铁剑", "布衣"}, {"丹药", "培元丹"}, {"宠物", "苍狼"}, {"丹材", "血灵草"}};
        String[] all = {"血灵草", "铁剑", "培元丹", "布衣", "苍狼"};
        for (String[] filter : filters) {
            tap(host, filter[0]);
            for (String name : all) {
                boolean shown = java.util.Arrays.asList(filter).subList(1, filter.length).contains(name);
                assertEquals(filter[0] + " shows " + name, shown, Host.find(name) != null);
            }
        }
        tap(host, "全部");
        tap(host, "@zhenglibeibao");
        SaveItem[] bag = bag();
        int[] ids = {0, 0, 7, 22, 20, 10001};
        for (int i = 0; i < ids.length; i++) assertEquals("slot " + i, ids[i], bag[i].id);
        assertEquals(0, bag[0].quality);
        assertEquals(3, bag[1].quality);
    }

    @Test
    public void aWeaponIsEquippedReplacedAndTakenOffOnlyByItsSchool() throws Exception {
        roledata role = newRole(host, "bag2");
        // other is the next school modulo 7, so it always differs from own; an item id equal to a
        // school number is that school's weapon here.
        int own = role.type, other = (role.type + 1) % 7;
        give(host, other, 1, 0);
        give(host, own, 1, 0);
        give(host, own, 1, 2);
        opens(host, "储物", icon(host, own));
        // A weapon of another school is refused and eq[0] stays empty.
        tap(host, icon(host, other));
        tap(host, "装备");
        assertNotNull(host.await("职业不符", 3000));
        assertNull(Host.role().eq[0]);
        host.back();

        tap(host, icon(host, own));
        tap(host, "装备");
        assertEquals(0, Host.role().eq[0].quality);
        // 更换 puts the quality-2 sword on, and the quality-0 one goes back to bag slot 1.
        tap(host, icon(host, own));
        tap(host, "更换");
        assertEquals(2, Host.role().eq[0].quality);
        assertEquals(0, bag()[1].quality);

        // Taking the sword off from the character screen returns it to the bag, leaving two items
        // of id own.
        opens(host, "角色", "人物信息");
        tap(host, icon(host, own));
        tap(host, "卸下");
        assertNull(Host.role().eq[0]);
        assertEquals(2, count(own));
    }

    /** 储物 → 铁剑 → 强化 → 普通强化 → 确定. */
    private void strengthenTheSword() {
        opens(host, "储物", "铁剑");
        tap(host, "@tiejian");
        opens(host, "强化", "普通强化");
        tap(host, "普通强化");
        tap(host, "确定");
    }

    @Test
    public void strengtheningAndAppraisingSpendTheirMaterials() throws Exception {
        newRole(host, "bag3");
        money(10000);
        give(host, 0, 1, 0);      // 铁剑: 3 黄晶 and 123 星币 a level at +0
        give(host, 7, 1, 0);      // 布衣
        give(host, 916, 2, 1);    // 黄晶
        give(host, 914, 1, 1);    // 鉴定卷轴
        // With 2 黄晶 against the 3 needed, the attempt is refused.
        strengthenTheSword();
        assertNotNull(host.await("强化材料不足", 3000));
        tap(host, "取消");

        // Topping up to 6 黄晶 plus a 初级祝福石: one 普通强化 leaves 6 - 3 = 3 and money at 10000 - 123.
        give(host, 916, 4, 1);
        give(host, 921, 1, 2);    // 初级祝福石
        tap(host, "普通强化");
        tap(host, "确定");
        assertNotNull(host.await("强化成功!", 6000));
        assertEquals(1, bag()[0].up);
        assertEquals(3, count(916));
        assertEquals(10000 - 123, Host.role().money);
        host.back();
        host.back();
        host.run(500);

        // 布衣 then takes 2 of the 3 黄晶, leaving 1, and the 祝福强化 uses up the single 初级祝福石.
        tap(host, "@buyi");
        opens(host, "强化", "祝福强化");
        tap(host, "祝福强化");
        tap(host, "确定");
        assertNotNull(host.await("强化成功!", 6000));
        assertEquals(1, bag()[1].up);
        assertEquals(1, count(916));  // 布衣: 2 黄晶 and 105 星币 at +0
        assertEquals(0, count(921));
        host.back();
        host.back();
        host.run(500);

        tap(host, "@tiejian");
        opens(host, "鉴定", "普通鉴定");
        tap(host, "普通鉴定");
        tap(host, "确定");
        // Appraisal is awaited by polling up to 50 times 100 ms for qianzai to be set; it uses up
        // the 鉴定卷轴 and 1000 more money.
        for (int i = 0; i < 50 && bag()[0].qianzai == null; i++) host.run(100);
        assertNotNull(bag()[0].qianzai);
        assertEquals(0, count(914));
        assertEquals(10000 - 123 - 105 - 1000, Host.role().money);
    }

    @Test
    public void aNormalStrengtheningAtTheTopLevelIsRefused() throws Exception {
        // up is forced to 24 in the saved bag; the refusal must leave the level, the money and the
        // 3 星晶 unchanged, and the extra 2.5 s lets any late change land before the checks.
        newRole(host, "bag10");
        money(20000);
        give(host, 0, 1, 0);      // 铁剑: 3 星晶 and 11080 星币 at +24
        give(host, 920, 3, 5);    // 星晶
        SaveItem[] bag = bag();
        bag[0].up = 24;
        Saves.xie(bag, "item");
        strengthenTheSword();
        assertNotNull(host.await("无法继续强化", 3000));
        host.run(2500);
        assertEquals(24, bag()[0].up);
        assertEquals(20000, Host.role().money);
        assertEquals(3, count(920));
    }

    @Test
    public void crystalsCombineFromFiveAndAreSold() throws Exception {
        newRole(host, "bag4");
        give(host, 916, 5, 1);    // 黄晶
        opens(host, "储物", "黄晶");
        tap(host, "@huangjing");
        tap(host, "合成");
        assertNotNull("too few crystals say so", host.await("物品数量不足无法合成", 3000));
        host.back();

        give(host, 916, 6, 1);
        opens(host, "主页", "探索世界");
        opens(host, "储物", "黄晶");
        tap(host, "@huangjing");
        host.seek(0, 100);
        tap(host, "合成");
        tap(host, "确定");
        assertEquals(1, count(916));
        assertEquals(2, count(917));

        long money = Host.role().money;
        tap(host, "@xuanjing");
        host.seek(0, 100);
        tap(host, "出售");
        tap(host, "确定");
        assertEquals(0, count(917));
        assertEquals(money + 2 * 40, Host.role().money);
    }

    @Test
    public void aPermanentPillCountsItsUsesAndBooksTeachTheirArts() throws Exception {
        // One use of 培元丹 raises each of the first four Attribute values by one and leaves 10 in
        // the cell; the next use, after host.seek(0, 100), is refused with 使用超限 and the count
        // stays at 10.
        roledata role = newRole(host, "bag5");
        give(host, 22, 11, 1);            // 培元丹, ten uses a character
        give(host, 29 + role.type, 1, 1); // the school's 武技 book
        give(host, -1, 1, 1);             // a 心法 book
        int[] before = role.Attribute.clone();
        opens(host, "储物", "培元丹");
        tap(host, "@peiyuandan");
        tap(host, "使用");
        role = Host.role();
        for (int i = 0; i < 4; i++) assertEquals(before[i] + 1, role.Attribute[i]);
        assertEquals("10", cell("培元丹")[1]);
        tap(host, "@peiyuandan");
        host.seek(0, 100);
        tap(host, "使用");
        assertNotNull(host.await("使用超限", 3000));
        assertEquals(10, count(22));

        // The expected key follows the game's own link: the book's learnSkill indexes the routine
        // table, and the learned skill sits at getSkillindex() - 1.
        int routine = Saves.getObj(host.activity, "item", Item[].class)[29 + role.type].learnSkill;
        String book = Saves.getObj(host.activity, "routine", Routine[].class)[routine].key;
        tap(host, "@jinengshu");
        tap(host, "参悟");
        role = Host.role();
        assertEquals(book, role.skill[role.getSkillindex() - 1].key);
        assertEquals(0, count(29 + role.type));

        // The 心法 book, given as id -1, is by now in slot 1 with type 22; after 参悟 its key sits at
        // getInSkillindex() - 1 and slot 1 is empty.
        SaveItem art = bag()[1];
        assertEquals(22, art.type);
        tap(host, "@" + art.image.replace(".png", ""));
        tap(host, "参悟");
        role = Host.role();
        assertEquals(art.key, role.inskill[role.getInSkillindex() - 1].key);
        assertNull(bag()[1]);
    }

    @Test
    public void otherItemsOpenLearnAndGrant() throws Exception {
        // 百宝箱 must give one level-1 item of the character's own type or of a type from 10 to 20;
        // 武学心得 adds 100 SkillPoint; the recipe and the blueprint fill us[1] of the saved liandan
        // and lianqi data; the star stone fills gembag[0] with id 0 and level 0.
        roledata role = newRole(host, "bag6");
        give(host, 24, 1, 2);     // 百宝箱
        give(host, 25, 2, 1);     // 武学心得
        give(host, 27, 1, 2);     // 丹方·破境丹
        give(host, 28, 1, 2);     // 图纸·铁剑
        give(host, 1226, 1, 0);   // 角宿星石
        opens(host, "储物", "百宝箱");
        tap(host, "@baibaoxiang");
        tap(host, "使用");
        assertNotNull(host.await("恭喜获得", 3000));
        tap(host, "确定");
        SaveItem got = bag()[4];
        assertEquals(1, got.level);
        assertTrue(got.type == role.type || got.type >= 10 && got.type <= 20);
        assertEquals(0, count(24));

        tap(host, "@wuxuexinde");
        host.seek(0, 100);
        tap(host, "使用");
        assertEquals(role.SkillPoint + 100, Host.role().SkillPoint);

        tap(host, "@danfang");
        tap(host, "使用");
        assertNotNull(host.await("成功习得丹方·破境丹", 3000));
        assertNotNull(Saves.getSave(null, "liandan", liandan.data.class).us[1]);
        tap(host, "@tuzhi");
        tap(host, "使用");
        assertNotNull(Saves.getSave(null, "lianqi", lianqi.data.class).us[1]);

        tap(host, "@xingshi_qinglong");
        tap(host, "使用");
        roledata.Gemdata gem = Host.role().gembag[0];
        assertEquals(0, gem.id);
        assertEquals(0, gem.level);
    }

    @Test
    public void hatchingOneOfTwoEggsLeavesOneCountedInItsCell() throws Exception {
        // Hatching one of two eggs leaves a stack of one: the cell's count reads "1", its upgrade
        // text is empty, and the first pet's key is 苍狼.
        newRole(host, "bag7");
        give(host, 10001, 2, 0);  // 苍狼
        opens(host, "储物", "苍狼");
        tap(host, "@canglang1");
        tap(host, "使用");
        assertEquals("苍狼", Saves.getSave(null, "pet", petdata[].class)[0].key);
        assertEquals(1, count(10001));
        String[] cell = cell("苍狼");
        assertEquals("1", cell[1]);
        assertEquals("", cell[0]);
    }

    @Test
    public void quickSaleSellsWhatTheFilterPicks() throws Exception {
        // The filter rows are tapped by position: the first child of row 0 is 普通 and of row 1 is
        // 装备, so only 铁剑 and 布衣 match. The shown total is their price sum, and after the sale the
        // 铁刀 and 血灵草 move up to slots 0 and 1.
        newRole(host, "bag8");
        give(host, 0, 1, 0);      // 铁剑, 普通
        give(host, 1, 1, 1);      // 铁刀, 稀有
        give(host, 7, 1, 0);      // 布衣, 普通
        give(host, 20, 5, 0);     // 血灵草, 普通 but no equipment
        SaveItem[] bag = bag();
        long money = Host.role().money;
        opens(host, "储物", "铁剑");
        opens(host, "@kuaisuchushou", "@shaixuanan");
        opens(host, "@shaixuanan", "@querenanniu");
        ViewGroup filter = (ViewGroup) Host.find("@shaoxuanbeijing");
        host.tap(((ViewGroup) filter.getChildAt(0)).getChildAt(0));   // 普通
        host.tap(((ViewGroup) filter.getChildAt(1)).getChildAt(0));   // 装备
        tap(host, "@querenanniu");
        assertNotNull(Host.find(String.valueOf(bag[0].price + bag[2].price)));
        tap(host, "@querenchushou");
        assertEquals(money + bag[0].price + bag[2].price, Host.role().money);
        bag = bag();
        assertEquals(1, bag[0].id);
        assertEquals(20, bag[1].id);
        assertNull(bag[2]);
    }

    @Test
    public void itemsARoleCannotUseAreRefusedAndKept() throws Exception {
        // Each refusal must keep its item: a level-10 weapon, another school's book, a recipe
        // already learned and an egg once five added pets fill the pet list. The recipe is used
        // twice from a stack of two, so only the second use is refused and one is left.
        roledata role = newRole(host, "bag9");
        int other = (role.type + 1) % 7;
        give(host, role.type, 1, 0, 10);   // the school's weapon, of level 10
        give(host, 29 + other, 1, 1);      // another school's 武技 book
        give(host, 27, 2, 2);              // 丹方·破境丹 twice
        give(host, 10001, 1, 0);           // 苍狼 egg
        for (int i = 0; i < 5; i++) assertTrue(Fun.addPet(1, host.activity));
        opens(host, "储物", "苍狼");
        tap(host, icon(host, role.type));
        tap(host, "装备");
        assertNotNull(host.await("等级不足", 3000));
        host.back();
        tap(host, "@jinengshu");
        tap(host, "参悟");
        assertNotNull(host.await("职业不符", 3000));
        host.back();
        tap(host, "@danfang");
        tap(host, "使用");
        tap(host, "@danfang");
        tap(host, "使用");
        assertNotNull(host.await("已习得此丹方", 3000));
        tap(host, "@canglang1");
        tap(host, "使用");
        assertNotNull(host.await("宠物栏已满", 3000));
        assertNull(Host.role().eq[0]);
        assertEquals(1, count(role.type));
        assertEquals(1, count(29 + other));
        assertEquals(1, count(27));
        assertEquals(1, count(10001));
    }
}
