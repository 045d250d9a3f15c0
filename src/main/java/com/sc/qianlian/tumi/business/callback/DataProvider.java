/*
 * Delivers a list of ISelectAble items for the given province and city ints to a DataReceiver.
 */
package com.sc.qianlian.tumi.business.callback;

import java.util.List;

public interface DataProvider {

    void provideData(int province, int city, DataReceiver receiver);

    interface DataReceiver {

        void send(List<ISelectAble> data);
    }
}
