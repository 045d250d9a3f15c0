package com.sc.qianlian.tumi.business.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;

/** Helpers for the shop-tab tests: the shop tab's cards, lists and their rows, seeded goods. */
public abstract class ShopTestBase extends AppTestBase {

    /** The list of a screen or fragment, laid out tall enough to hold all its rows. */
    protected static RecyclerView list(View root) {
        RecyclerView rv = root instanceof RecyclerView ? (RecyclerView) root : (RecyclerView) root.findViewById(R.id.recycle);
        layout(rv);
        return rv;
    }

    protected static RecyclerView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    protected static View row(RecyclerView rv, int i) {
        return list(rv).getChildAt(i);
    }

    /** Opens the shop tab and answers its list once the overview has arrived. */
    protected static RecyclerView shopCards(MainActivity main) {
        View root = shopTab(main);
        waitUntil("shop overview", () -> list(root).getChildCount() == 5);
        return list(root);
    }

    /** Signs in and opens the "add" cell of a shop-tab card (2: goods, 3: flash sales). */
    protected <T extends Activity> T addForm(int card, Class<T> screen) {
        MainActivity main = signIn();
        tap(row(shopCards(main), card).findViewById(R.id.ll_4));
        return next(main, screen);
    }

    /** A goods item on sale (status 0) or delisted (1) with two specifications. */
    protected JsonObject seedGoods(int id, String title, int status) {
        JsonObject g = new JsonParser().parse("{'id':" + id + ",'status':" + status + ",'created':'2024-01-0" + (id % 9 + 1)
                + " 10:00:00','title':'" + title + "','img_one':['seed/g.png'],'category_one':21,'category_two':211,'mail_package':1,"
                + "'commodity_specification':[{'id':'" + id + "1','specifications':'小号','price':'20.00','number':'5','img':'seed/s.png'},"
                + "{'id':'" + id + "2','specifications':'大号','price':'30.00','number':'8','img':'seed/s.png'}]}").getAsJsonObject();
        table("goods").add(g);
        return g;
    }
}
