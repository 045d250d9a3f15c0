/*
 * Three-level tree of nodes, each with an id and a name. The top node holds ChildrenBeanX entries,
 * and each of those holds ChildrenBean leaves, which have no children of their own. Every level is
 * read-only, and each children list stays null unless it is filled from outside.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class LocalAddressBean {
    private List<ChildrenBeanX> children;
    private int id;
    private String name;

    public List<ChildrenBeanX> getChildren() { return children; }
    public int getId() { return id; }
    public String getName() { return name; }

    /**
     * Middle level: it has the same id and name as the top node, plus its list of leaves.
     */
    public static class ChildrenBeanX {
        private List<ChildrenBean> children;
        private int id;
        private String name;

        public List<ChildrenBean> getChildren() { return children; }
        public int getId() { return id; }
        public String getName() { return name; }

        public static class ChildrenBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public String getName() { return name; }
        }
    }
}
