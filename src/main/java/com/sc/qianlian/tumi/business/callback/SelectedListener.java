/*
 * Callback receiving the ArrayList of ISelectAble items chosen in an address selection.
 */
package com.sc.qianlian.tumi.business.callback;

import java.util.ArrayList;

public interface SelectedListener {
    void onAddressSelected(ArrayList<ISelectAble> cIds);
}
