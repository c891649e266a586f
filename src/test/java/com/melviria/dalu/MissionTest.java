/*
 * Tests the village NPCs through their dialogs, checking both the screen and the saves. The
 * helpers build on each other: mission taps an NPC, its @renwuanniu button and then the named
 * mission, and take adds @jieshourenwu and backs out to the map. count and missions read the bag
 * and the mission save afresh on each call, so the asserts see what the game last wrote. Tests
 * that need gongxian or NPC affection write the save before opening the dialog, and the restock
 * test fixes the clock with SystemClock and jumps it forward with host.clocks.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Instant;

/** The village's people on the map: NPC dialog, missions, stories, the mission log and the 藏经阁. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    private void shows(String name) {
        // The awaited text doubles as the assertion message, so a failure names what never
        // appeared.
        assertNotNull(name, host.await(name, 8000));
    }

    /** Opens an NPC's missions and the one named. */
    private void mission(String npc, String name) {
        host.tap(npc);
        shows("@renwuanniu");
        host.tap("@renwuanniu");
        shows(name);
        host.tap(name);
        // Gives the chosen mission's details 300 ms before the caller taps one of its buttons.
        host.run(300);
    }

    private void take(String npc, String name) {
        mission(npc, name);
        host.tap("@jieshourenwu");
        shows("接取成功");
        // back leaves the NPC dialog, and the run lets the map return before the next tap.
        host.back();
        host.run(1000);
    }

    private static int count(int id) {
        return Fun.getItemNum(Saves.getSave(null, "item", SaveItem[].class), id);
    }

    private static SaveMisson missions() {
        return Saves.getSave(null, "misson", SaveMisson.class);
    }

    @Test
    public void affectionKeptForOneNpcLastsWhenAnotherIsMet() throws Exception {
        MapTest.explore(host, "npc");
        // Only slot 0 of the saved NPC data is replaced, with id 1 and 40 in min. The dialogs then
        // show 0 for 村长 and 40 for 教头, so the kept value belongs to one NPC and survives meeting
        // another.
        npcData[] kept = npcDialog.getnpcData();
        kept[0] = new npcData();
        kept[0].id = 1;
        kept[0].min = 40;
        Saves.xie(kept, "npc");
        host.tap("村长");
        shows("少侠初来乍到，可愿帮老夫一个忙？");
        assertEquals("0", Host.text(Host.find("@haoganaixin")));
        host.tap("@renwuanniu");
        shows("初入江湖");
        // @jiaotananniu returns from the mission list to the NPC's talk, which the greeting
        // showing again confirms.
        host.tap("@jiaotananniu");
        shows("少侠初来乍到，可愿帮老夫一个忙？");
        host.back();
        host.tap("教头");
        shows("习武之人，当勤练不辍。");
        assertEquals("40", Host.text(Host.find("@haoganaixin")));
    }

    @Test
    public void anItemMissionTakesTheHerbsAndPaysTheChosenReward() throws Exception {
        MapTest.explore(host, "herb");
        take("村长", "采药");
        for (int i = 0; i < 3; i++) {
            host.tap("血灵草");
            shows("采集");
            host.tap("采集");
            host.run(1000);
        }
        long money = Host.role().money;
        mission("村长", "采药");
        shows("提交血灵草*3/3 ");
        host.tap("@item#4"); // the second choice, 黄晶*3 (after the money, exp and 贡献 cells)
        host.run(1000);
        host.tap("@wanchengrenwu");
        shows("任务完成");
        // The mission pays 50 money and 5 gongxian on top of the chosen 黄晶*3 (id 916). The other
        // reward, 914, stays at zero and the three 血灵草 (id 20) are used up.
        assertEquals(money + 50, Host.role().money);
        assertEquals(5, Host.role().gongxian);
        assertEquals(3, count(916));
        assertEquals(0, count(914));
        assertEquals("the three herbs are handed in", 0, count(20));
        // The mission is recorded as finished under ids 1 and 1 and is no longer held as a task.
        assertTrue(missions().hasfinish(1, 1));
        assertFalse(missions().hasTask(1));
    }

    @Test
    public void aKillMissionCountsTheWolvesBeaten() throws Exception {
        MapTest.explore(host, "wolf");
        take("教头", "巡山");
        host.tap("野狼");
        shows("战斗");
        host.tap("战斗");
        shows("  手动战斗");
        host.tap("  手动战斗");
        host.tap("  一倍速度");
        // The manual fight at single speed gets up to 90 s, because both wolves must fall for the
        // 2/2 count.
        assertNotNull(host.await("确定", 90000));
        host.tap("确定");
        shows("村长");
        host.run(1000);
        int gongxian = Host.role().gongxian;
        mission("教头", "巡山");
        shows("击败野狼: 2/2 ");
        host.tap("@wanchengrenwu");
        shows("任务完成");
        assertEquals(gongxian + 5, Host.role().gongxian);
        // After completing, the same dialog shows the counter back at 0/2 and task 4 is held
        // again, so this kill mission repeats.
        shows("击败野狼: 0/2 ");
        assertTrue(missions().hasTask(4));
    }

    @Test
    public void aStoryPlaysAndThenTheMissionIsTaken() throws Exception {
        MapTest.explore(host, "story");
        mission("村长", "初入江湖");
        host.tap("@jieshourenwu");
        // Each story line pairs with its speaker; null marks narration, which has no name to
        // check.
        String[] lines = {"近日山间起了怪风，村中人心惶惶。", "城外山林里野狼出没，伤了不少村民。", "晚辈愿往山林一探。"};
        String[] speakers = {null, "村长", "行者"};
        for (int i = 0; i < lines.length; i++) {
            shows(lines[i]);
            if (speakers[i] != null) assertNotNull(Host.find(speakers[i]));
            host.run(300);
            host.tap("继续");
        }
        shows("义不容辞");
        assertNotNull(Host.find("先做准备"));
        // Playing the story alone takes nothing; only 义不容辞 and then the @qdanniu confirmation add
        // task 0.
        assertFalse(missions().hasTask(0));
        host.tap("义不容辞");
        shows("接取任务：初入江湖");
        host.tap("@qdanniu");
        shows("接取成功");
        assertNull(Host.find("@npcduihuakuang"));
        assertTrue(missions().hasTask(0));
        assertTrue(Fun.isfinishStory(npcDialog.getStorydata(), 1, 1));
    }

    @Test
    public void theMissionLogShowsEachTabItsOwnAndAbandonsAndTeleports() throws Exception {
        MapTest.explore(host, "log");
        take("村长", "采药");
        // Moves to 城外山林 first, so the log's teleport has another map to bring the role back from.
        host.tap("城外山林");
        shows("进入");
        host.tap("进入");
        shows("山道");
        host.tap("@renwuan");
        shows("主线任务");
        // The log opens on 主线任务, where the side mission 采药 must not appear; @fanyeyou pages right
        // through 支线任务 and then 隐藏任务.
        assertNull(Host.find("采药"));
        host.tap("@fanyeyou");
        shows("支线任务");
        shows("提交血灵草*0/3 ");
        assertNotNull(Host.find("采药"));
        host.tap("@fanyeyou");
        shows("隐藏任务");
        assertNull("the empty tab shows no mission", Host.find("采药"));
        assertNull("nor its buttons", Host.find("@fangqirenwu"));
        host.tap("@fanyezuo");
        shows("采药");
        // @chuansongfaburen sends the role to the mission's giver, back on map 0 with 村长 in view.
        host.tap("@chuansongfaburen");
        shows("村长");
        assertEquals(0, Host.role().map);
        host.run(1000);
        host.tap("@renwuan");
        host.tap("@fanyeyou");
        shows("采药");
        host.tap("@fangqirenwu");
        shows("已放弃任务");
        assertNull(Host.find("采药"));
        // Abandoning removes task 1 from the save as well as from the list.
        assertFalse(missions().hasTask(1));
    }

    @Test
    public void thePavilionFiltersSellsForContributionAndRestocksAfterAnAd() throws Exception {
        MapTest.explore(host, "cjg");
        roledata r = Host.role();
        // With 5000 gongxian a book can be bought, and the price can be read back as the
        // difference.
        r.gongxian = 5000;
        Saves.xie(r, "role");
        host.tap("藏经阁");
        shows("@duihuananniu");
        host.tap("@gongfashaizi");
        host.run(300);
        cjgDialog.cjgSave stock = Saves.getSave(null, "cjg", cjgDialog.cjgSave.class);
        int first = 0;
        while (stock.book[first].type != 22) first++;
        String book = stock.book[first].key;
        assertNotNull(Host.find(book));
        host.tap("@duihuananniu");
        host.run(300);
        // The purchase takes that slot's price from gongxian, shows the new total, puts the book
        // in the first bag slot and empties the stock slot.
        assertEquals(5000 - stock.price[first], Host.role().gongxian);
        assertNotNull(Host.find(String.valueOf(5000 - stock.price[first])));
        SaveItem[] bag = Saves.getSave(null, "item", SaveItem[].class);
        assertEquals(book, bag[0].key);
        assertNull(Saves.getSave(null, "cjg", cjgDialog.cjgSave.class).book[first]);
        host.tap("@wujishaizi");
        host.run(300);
        assertNotNull(Host.find("流云剑诀"));
        host.run(1000);
        host.tap("@guanggaoshuaxing");
        // A fresh pavilion offers 5 refreshes; watching the ad restocks it and leaves num at 4.
        shows("剩余刷新次数：5");
        host.tap("@guankanguanggao");
        shows("刷新成功");
        host.run(1500);
        assertEquals(4, (int) Saves.getSave(null, "cjg", cjgDialog.cjgSave.class).num);
    }

    @Test
    @Config(instrumentedPackages = "com.melviria.dalu")
    public void thePavilionKeepsItsRefreshesWhenItRestocksAfterTwoHours() throws Exception {
        long now = Instant.now().toEpochMilli();
        // Pins the system clock to now, so the stock's saved time and the later jump share one
        // base.
        SystemClock.setCurrentTimeMillis(now);
        MapTest.explore(host, "cjg2");
        host.tap("藏经阁");
        shows("@duihuananniu");
        host.run(1000);
        host.tap("@guanggaoshuaxing");
        host.tap("@guankanguanggao");
        shows("刷新成功");
        host.run(1500);
        int stocked = Saves.getSave(null, "cjg", cjgDialog.cjgSave.class).time;
        // Jumps (2*3600 + 60) * 1000 = 7,260,000 ms ahead, one minute past two hours.
        host.clocks(now + (2 * 60 * 60 + 60) * 1000L);
        host.run(3000);
        // The timed restock raises the saved time but keeps the refresh count, so 4 remain and the
        // next ad leaves 3.
        assertTrue("restocked", Saves.getSave(null, "cjg", cjgDialog.cjgSave.class).time > stocked);
        host.tap("@guanggaoshuaxing");
        shows("剩余刷新次数：4");
        host.tap("@guankanguanggao");
        shows("刷新成功");
        host.run(1500);
        assertEquals(Integer.valueOf(3), Saves.getSave(null, "cjg", cjgDialog.cjgSave.class).num);
    }

    @Test
    public void whatIsShortIsRefused() throws Exception {
        MapTest.explore(host, "short");
        host.tap("藏经阁");
        shows("@duihuananniu");
        // A new character has 0 gongxian, so buying is refused with 贡献不足 and the bag's first slot
        // stays empty.
        host.tap("@duihuananniu");
        shows("贡献不足");
        assertEquals(0, Host.role().gongxian);
        assertNull(Saves.getSave(null, "item", SaveItem[].class)[0]);
        host.back();
        host.run(1000);
        long money = Host.role().money;
        mission("村长", "采药");
        host.tap("@jieshourenwu");
        shows("接取成功");
        host.run(1000);
        // Completing with no herbs gathered gives 任务未完成; money is unchanged and the mission stays
        // held and unfinished.
        host.tap("@wanchengrenwu");
        shows("任务未完成");
        assertEquals(money, Host.role().money);
        assertTrue(missions().hasTask(1));
        assertFalse(missions().hasfinish(1, 1));
    }
}
