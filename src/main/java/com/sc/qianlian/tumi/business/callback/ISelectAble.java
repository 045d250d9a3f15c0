/*
 * An item offering an int id, a name and an extra argument object.
 */
package com.sc.qianlian.tumi.business.callback;

public interface ISelectAble {

    int getId();

    String getName();

    Object getArg();
}
