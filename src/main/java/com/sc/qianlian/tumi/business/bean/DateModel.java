/*
 * Nests MothModel, whose name can be set but has no getter here.
 */
package com.sc.qianlian.tumi.business.bean;

public class DateModel {
    public static class MothModel {
        private String name;

        public void setName(String name) { this.name = name; }
    }
}
