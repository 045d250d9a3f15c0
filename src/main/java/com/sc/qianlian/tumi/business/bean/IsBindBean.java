/*
 * Wraps a DataBean that carries one read-only int, ismobile. getData returns null until data is
 * set.
 */
package com.sc.qianlian.tumi.business.bean;

public class IsBindBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int ismobile;

        public int getIsmobile() { return ismobile; }
    }
}
