/*
 * Goes through the shop with a new character, checking money, bag and the saved shop after each
 * step. It buys one of an item and then several, upgrades the shop, and pays for a refresh by
 * watching an ad. Money comes from gift codes redeemed on the home screen. Stock is read from the
 * shop's save before each purchase, so the expected counts afterwards follow from what was
 * offered.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 商城 (job 11): buying, the shop's upgrade and the ad refresh. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    private static long money() {
        return Host.role().money;
    }

    /**
     * Returns the saved shop, whose level, item stock and num of remaining refreshes the tests
     * read.
     */
    private static Shop.shopItem shop() {
        return Saves.getSave(null, "shop", Shop.shopItem.class);
    }

    /** How many of item id the shop offers. */
    private static int offered(int id) {
        // Sums every stock entry with that id, so an item split across several rows is counted
        // together.
        int n = 0;
        for (SaveItem s : shop().item) if (s.id == id) n += s.number;
        return n;
    }

    private static int inBag(int id) {
        return Fun.getItemNum(Saves.getSave(null, "item", SaveItem[].class), id);
    }

    /** A gift code's money and items, from the home screen's 设置; back into the shop. */
    private void redeem(String code) {
        // Goes back to 主页 first if 设置 is not showing, then lets the screen settle for a second
        // before redeeming.
        if (Host.find("设置") == null) {
            host.tap("主页");
            assertNotNull(host.await("设置", 5000));
            host.run(1000);
        }
        host.redeem(code);
        host.tap("商城");
        assertNotNull(host.await("@guanggaoshuaxing", 8000));
    }

    private void enterShop(String user) throws Exception {
        host.start();
        host.register(user, "pw");
        host.createCharacter("商客");
        host.tap("商城");
        assertNotNull(host.await("@guanggaoshuaxing", 8000));
    }

    private void buy(String row) {
        host.run(1000);
        host.tap(row);
        assertNotNull(host.await("@goumaianniu", 3000));
    }

    @Test
    public void itemsAreBoughtOneAndSeveralTheShopUpgradedAndRefreshed() throws Exception {
        enterShop("shop");
        buy("培元丹");
        host.tap("@goumaianniu");
        // The starting 100 cannot pay for a pill, so money and bag stay unchanged.
        assertNotNull(host.await("星币不足", 3000));
        assertEquals(100, money());
        assertEquals(0, inBag(22));

        redeem("SHANGCHENG");

        int pills = offered(22);
        buy("培元丹");
        host.tap("@goumaianniu");
        assertNotNull(host.await("购买成功", 3000));
        // SHANGCHENG brings the money to 600100. A pill costs 200 and lowers the shop's stock by
        // one.
        assertEquals(600100 - 200, money());
        assertEquals(1, inBag(22));
        assertEquals(pills - 1, offered(22));

        int crystals = offered(916);
        buy("黄晶");
        host.tap("@jianhaotubiao"); // the right-hand button adds one
        assertNotNull(Host.find("2/" + crystals));
        host.tap("@goumaianniu");
        assertNotNull(host.await("购买成功", 3000));
        // Two crystals cost 100 in all, and both leave the stock.
        assertEquals(600100 - 200 - 100, money());
        assertEquals(2, inBag(916));
        assertEquals(crystals - 2, offered(916));

        host.tap("@icon1");
        host.tap("确定");
        assertNotNull(host.await("升级成功", 3000));
        assertEquals(1, shop().level);
        // The upgrade to level 1 costs 500000. The 99800 left cannot pay for it a second time.
        assertEquals(600100 - 300 - 500000, money());
        host.run(1000);
        host.tap("@icon1");
        host.tap("确定");
        assertNotNull(host.await("星币不足", 3000));
        assertEquals(1, shop().level);

        host.run(1000);
        host.tap("@guanggaoshuaxing");
        assertNotNull(host.await("剩余刷新次数：10", 3000));
        host.tap("@guankanguanggao");
        assertNotNull(host.await("百宝箱", 8000));
        // Watching the ad spends one of the ten refreshes and reopens the shop, which is still at
        // level 1 (shown as 2级商城).
        assertEquals(9, (int) shop().num);
        assertNotNull(Host.find("2级商城"));
        assertNull(Host.find("剩余刷新次数：10"));
    }

    @Test
    public void aWholeStockLeavesTheShopAndABoughtItemJoinsItsStack() throws Exception {
        enterShop("shop2");
        redeem("DALU2026");
        int pills = offered(22);
        buy("培元丹");
        // The bar at 100 selects the whole stock, which is shown as pills/pills.
        host.seek(0, 100);
        assertNotNull(Host.find(pills + "/" + pills));
        host.tap("@goumaianniu");
        assertNotNull(host.await("购买成功", 3000));
        assertEquals(0, offered(22));
        // Buying the whole stock removes the item's row from the shop.
        assertNull(Host.find("培元丹"));
        assertEquals(pills, inBag(22));

        int scrolls = offered(914);
        buy("鉴定卷轴");
        host.tap("@goumaianniu");
        assertNotNull(host.await("购买成功", 3000));
        assertEquals(scrolls - 1, offered(914));
        SaveItem[] bag = Saves.getSave(null, "item", SaveItem[].class);
        int stacks = 0;
        for (SaveItem s : bag) if (s != null && s.id == 914) stacks++;
        // The bought scroll joins the existing stack, leaving one stack of three.
        assertEquals(1, stacks);
        assertEquals(3, inBag(914));
        // DALU2026 adds 5000 to the starting 100. The pills cost 200 each and the scroll costs
        // 100.
        assertEquals(100 + 5000 - 200 * pills - 100, money());
    }
}
