/*
 * Robolectric tests for the seller's market order details. They cover repricing an unpaid order,
 * both from the list and from a bare order id, shipping a waiting order once a courier and
 * tracking number are given, viewing tracking for a shipped order, and the guard on shipping after
 * the goods failed to load. Each flow ends by checking the order in the JSON tables read with
 * byId, so the screens must have sent the request, not only shown success.
 */
package com.sc.qianlian.tumi.business.market;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.Constant;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.InputLogisticsActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderDetailsActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderListActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderLogisticsActivity;
import com.sc.qianlian.tumi.business.activity.SendGoodsActivity;
import com.sc.qianlian.tumi.business.activity.UpMarketOrderPriceActivity;

import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketOrderDetailsTest extends MarketTestBase {

    /** The list tab of the tile, and the details of its first card. */
    private MarketOrderDetailsActivity details(MarketOrderListActivity list, String status) {
        // The tab must hold exactly one row, so position 0 is the order under test.
        RecyclerView rv = tab(list, 1);
        // Laying out first binds the view holder at position 0; without it the lookup can return
        // null.
        layout(rv);
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        MarketOrderDetailsActivity d = next(list, MarketOrderDetailsActivity.class);
        waitUntil("details", () -> text(recycler(d)).startsWith(status + "|"));
        return d;
    }

    /** Types a new price on the price screen and submits it; answers the toast. */
    private String changePrice(UpMarketOrderPriceActivity up, String price) {
        // The price screen must show the order line (￥68.00 × 2 = 136) and the total ￥146.00,
        // which is 136 plus 10 shipping, before anything is changed.
        assertTrue(text(up), text(up).contains("手工陶瓷杯|米白 350ml|￥68.00|×2|"));
        assertTrue(text(up), text(up).contains("￥146.00|"));
        ((TextView) up.findViewById(R.id.ed_price)).setText(price);
        tap(up, R.id.tv_sumbit);
        // The screen finishes itself after a successful submit, so the toast read next is the
        // result message.
        waitUntil("price saved", up::isFinishing);
        return toast();
    }

    @Test
    public void changeThePriceOfAnUnpaidOrder() {
        MarketOrderDetailsActivity d = details(openList(R.id.ll_1), "待付款");
        assertTrue(text(d), text(d).contains("收货人：小雨|"));
        tap(withText(d.getWindow().getDecorView(), "修改价格"));
        assertEquals("改价成功", changePrice(next(d, UpMarketOrderPriceActivity.class), "120"));
        // The stored pay_price carries two decimals: an input of 120 is saved as 120.00.
        assertEquals("120.00", byId("market_orders", 101).get("pay_price").getAsString());
    }

    @Test
    public void changeThePriceOfAnOrderOpenedFromAMessage() {
        // The recipient's name is changed so it no longer equals the buyer's, which lets the price
        // screen's header show which of the two it uses.
        byId("market_orders", 101).getAsJsonObject("address").addProperty("name", "林先生");
        MainActivity main = signIn();
        // a trade message opens the details with the order id only (MsgListActivity)
        MarketOrderDetailsActivity d = Robolectric.buildActivity(MarketOrderDetailsActivity.class,
                new Intent(main, MarketOrderDetailsActivity.class).putExtra("order_id", 101)).setup().get();
        waitUntil("details", () -> text(recycler(d)).startsWith("待付款|"));
        tap(withText(d.getWindow().getDecorView(), "修改价格"));
        UpMarketOrderPriceActivity up = next(d, UpMarketOrderPriceActivity.class);
        assertTrue(text(up), text(up).startsWith("修改价格|小雨|")); // the buyer, not the recipient
        assertEquals("改价成功", changePrice(up, "88.8"));
        // An input of 88.8 is stored as 88.80.
        assertEquals("88.80", byId("market_orders", 101).get("pay_price").getAsString());
    }

    @Test
    public void shipAnOrderWithACourierAndItsNumber() {
        byId("market_orders", 102).addProperty("reminding", 0); // the buyer has not asked to hurry
        MarketOrderDetailsActivity d = details(openList(R.id.ll_2), "待发货");
        tap(withText(d.getWindow().getDecorView(), "发货"));
        SendGoodsActivity send = next(d, SendGoodsActivity.class);
        RecyclerView goods = recycler(send);
        // The whole text must be exactly this one entry.
        waitUntil("goods to ship", () -> text(goods).equals("棉麻围裙|藏青|￥59.00|×1|"));
        // the one line that can go (the other is being refunded) is ticked
        View tick = ((ViewGroup) ((ViewGroup) goods.findViewById(R.id.ll_goods)).getChildAt(0)).getChildAt(0);
        // The tick is checked through the drawable resource its background was created from.
        assertEquals(R.mipmap.icon_select, shadowOf(tick.getBackground()).getCreatedFromResId());
        tap(send, R.id.tv_sumbit);
        InputLogisticsActivity input = next(send, InputLogisticsActivity.class);
        // The toast count taken here lets the end prove that the two refused submits raised no
        // toast, with only the success message added.
        int toasts = ShadowToast.shownToastCount();
        type(input, R.id.ed_num, "SF0001112223");
        tap(input, R.id.tv_sumbit); // no courier yet: nothing is sent
        // the picker opens once the couriers are loaded
        waitUntil("couriers", () -> field(input, "list") != null && !((java.util.List<?>) field(input, "list")).isEmpty());
        tap(input, R.id.rl_choose);
        tap(rowWith(popup(), "顺丰速运"));
        // Clearing the number after a courier is chosen tests the missing-number guard on its own.
        type(input, R.id.ed_num, "");
        tap(input, R.id.tv_sumbit); // no number: nothing is sent
        type(input, R.id.ed_num, "SF0001112223");
        tap(input, R.id.tv_sumbit);
        // The input screen finishing marks success; the send-goods screen beneath must finish as
        // well.
        waitUntil("shipped", input::isFinishing);
        assertEquals("发货成功", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(send.isFinishing());
        JsonObject parcel = byId("market_orders", 102).getAsJsonArray("parcels").get(0).getAsJsonObject();
        assertEquals("SF0001112223", parcel.get("number").getAsString());
        // The parcel keeps the chosen courier as logistics_id, which must be 1 after this pick.
        assertEquals(1, parcel.get("logistics_id").getAsInt());
    }

    @Test
    public void seeTheTrackingOfAShippedOrder() {
        MarketOrderDetailsActivity d = details(openList(R.id.ll_3), "待收货");
        tap(withText(d.getWindow().getDecorView(), "查看物流"));
        MarketOrderLogisticsActivity track = next(d, MarketOrderLogisticsActivity.class);
        // Tracking arrives asynchronously, so the wait is on one event line before the header with
        // status, courier, number and phone is checked.
        waitUntil("tracking", () -> text(track).contains("【深圳】快件已到达深圳转运中心"));
        assertTrue(text(track), text(track).contains("运输中|顺丰速运：SF1234567890|官方电话：95338|"));
    }

    @Test
    public void shippingAfterAFailedLoadAsksForGoodsFirst() {
        MainActivity main = signIn();
        // A bad token makes the goods request fail with the expired-login toast, leaving the
        // screen with no goods loaded.
        SPUtil.put(Constant.SP.TOKEN, "x");
        SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class,
                new Intent(main, SendGoodsActivity.class).putExtra("order_id", 102)).setup().get();
        waitUntil("load failed", () -> "登录已失效，请重新登录".equals(toast()));
        // Submitting with nothing selected must only show the toast asking to choose goods first.
        tap(send, R.id.tv_sumbit);
        assertEquals("请先选择要发货的商品哦~", toast());
    }
}
