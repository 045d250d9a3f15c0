// Stand-in for PickView's Item (com.yangchangfu.pickview_lib), not served by any registry here.
package com.yangchangfu.pickview_lib;

public class Item {
    public String name;
}
