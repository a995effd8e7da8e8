/*
 * Holds the result of a photo detection: an id, a success flag, a thumbnail string and three
 * result groups for additives, sugar and tfas. The three groups have the same shape, a count, a
 * description and a list of ContentBean entries. Every class here overrides toString to print its
 * own fields.
 */
package com.veldatia.food.home.model;

import com.veldatia.food.model.ContentBean;

import java.util.List;

public class PhotoDiscernResp {
    public int id;
    public boolean detect_success;
    public String thumb;
    public AdditivesBean additives;
    public SugarBean sugar;
    public TfasBean tfas;

    @Override
    public String toString() {
        // Fields are printed in a different order from their declaration. Nested groups print
        // through their own toString, and a null group prints as null.
        return "PhotoDiscernResp{" +
                "additives=" + additives +
                ", detect_success=" + detect_success +
                ", id=" + id +
                ", sugar=" + sugar +
                ", tfas=" + tfas +
                ", thumb='" + thumb + '\'' +
                '}';
    }

    /**
     * The three group classes have identical fields but are separate types, so a change to one
     * shape is not picked up by the others.
     */
    public static class AdditivesBean {
        public int count;
        public String desc;
        public List<ContentBean> content;

        @Override
        public String toString() {
            return "AdditivesBean{" +
                    "count=" + count +
                    ", desc='" + desc + '\'' +
                    ", content=" + content +
                    '}';
        }
    }

    public static class SugarBean {
        public int count;
        public String desc;
        public List<ContentBean> content;

        @Override
        public String toString() {
            return "SugarBean{" +

                    "count=" + count +
                    ", desc='" + desc + '\'' +
                    ", content=" + content +
                    '}';
        }
    }

    public static class TfasBean {
        public int count;
        public String desc;
        public List<ContentBean> content;

        @Override
        public String toString() {
            return "TfasBean{" +
                    "count=" + count +
                    ", desc='" + desc + '\'' +
                    ", content=" + content +
                    '}';
        }
    }
}
