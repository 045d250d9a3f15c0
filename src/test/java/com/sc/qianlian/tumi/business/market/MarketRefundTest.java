/*
 * Tests for the seller's handling of market refunds opened from the after-sale tab: refusing with
 * a typed reason, agreeing to a return with a tapped return address, and reading the negotiation
 * history before confirming the returned goods. Each test ends by checking the refund stored on an
 * order line in the JSON tables.
 */
package com.sc.qianlian.tumi.business.market;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddressActivity;
import com.sc.qianlian.tumi.business.activity.InputRefundReasonActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderListActivity;
import com.sc.qianlian.tumi.business.activity.MarketRefundDetailsActivity;
import com.sc.qianlian.tumi.business.activity.NegotiationHistoryActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.net.base.BaseBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MarketRefundTest extends MarketTestBase {

    /** The refund of the after-sale tab's card at pos, opened with its 处理 button. */
    private MarketRefundDetailsActivity refund(int pos, String title) {
        MarketOrderListActivity list = openList(R.id.ll_4);
        RecyclerView rv = tab(list, 2);
        layout(rv);
        tap(rv.findViewHolderForAdapterPosition(pos).itemView, R.id.tv_btn1);
        MarketRefundDetailsActivity d = next(list, MarketRefundDetailsActivity.class);
        waitUntil("refund", () -> text(recycler(d)).startsWith(title + "|"));
        return d;
    }

    /**
     * Refunds live on order lines; line(102, 1) is the second line of order 102.
     */
    private JsonObject line(int order, int at) {
        return byId("market_orders", order).getAsJsonArray("lines").get(at).getAsJsonObject();
    }

    @Test
    public void refuseARefundWithAReason() {
        MarketRefundDetailsActivity d = refund(0, "买家申请退款，等待商家处理");
        // Refuse comes first and agree second, matching tv_btn1 and tv_btn2.
        assertTrue(text(d), text(d).contains("拒绝退款|同意退款|"));
        tap(d, R.id.tv_btn1);
        InputRefundReasonActivity reason = next(d, InputRefundReasonActivity.class);
        type(reason, R.id.ed_reason, "商品已打包发出");
        tap(bar(reason, "tv_right"));
        // Returning from the reason screen makes the details reload and show the new state.
        back(d, reason);
        waitUntil("refused", () -> text(recycler(d)).startsWith("商家已拒绝退款|"));
        JsonObject rf = line(102, 1).getAsJsonObject("refund");
        // After a refusal the stored status is 2, and the typed reason appears in the refund's
        // history.
        assertEquals(2, rf.get("status").getAsInt());
        assertTrue(rf.get("history").toString().contains("商品已打包发出"));
    }

    @Test
    public void agreeToAReturnWithTheTappedReturnAddress() {
        line(102, 1).getAsJsonObject("refund").addProperty("kind", 2); // the buyer asks to send it back
        MarketRefundDetailsActivity d = refund(0, "买家申请退货退款，等待商家处理");
        // Two addresses are added through the API. The second one is tapped below, so the stored
        // name proves that the tapped row, not the first, is sent.
        assertTrue(call(cb -> ApiManager.addAddress("天河路100号", 440100, 440106, 1, "13800000000", "林小满", 440000, cb)) instanceof BaseBean);
        assertTrue(call(cb -> ApiManager.addAddress("科技园路8号", 440300, 440305, 0, "13800000001", "深圳仓", 440000, cb)) instanceof BaseBean);
        tap(d, R.id.tv_btn2);
        AddressActivity pick = next(d, AddressActivity.class);
        waitUntil("addresses", () -> rows(recycler(pick)) == 2);
        tap(rowWith(recycler(pick), "深圳仓(13800000001)"));
        back(d, pick);
        waitUntil("agreed", () -> text(recycler(d)).startsWith("商家已同意退货，等待买家退货|"));
        assertEquals("深圳仓", line(102, 1).getAsJsonObject("refund").getAsJsonObject("return_address").get("name").getAsString());
    }

    @Test
    public void readTheHistoryAndConfirmTheReturnedGoods() {
        // Card 1 is the refund whose goods the buyer has already sent back.
        MarketRefundDetailsActivity d = refund(1, "买家已退货，等待商家确认收货");
        tap(recycler(d), R.id.rl_history);
        NegotiationHistoryActivity history = next(d, NegotiationHistoryActivity.class);
        // The history screen lists three entries for this refund.
        waitUntil("history", () -> rows(recycler(history)) == 3);
        assertTrue(text(history), text(history).contains("老周|2024-05-22 15:00:00|买家已退货|物流单号：中通快递 ZT7788990011|"));
        assertTrue(text(d), text(d).contains("拒绝收货|确认收货|"));
        tap(d, R.id.tv_btn2);
        waitUntil("refunded", () -> text(recycler(d)).startsWith("退款成功|"));
        // Confirming receipt stores status 5 on the first line of order 104.
        assertEquals(5, line(104, 0).getAsJsonObject("refund").get("status").getAsInt());
    }
}
