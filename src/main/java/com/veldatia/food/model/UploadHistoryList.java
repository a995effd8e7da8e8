/*
 * Holds the list of ingredient-label analyses; each DataBean pairs an id, a success flag and a
 * thumbnail with three Finding groups, for sugar, tfas and additives, each holding a count, a note
 * and ContentBean entries.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * The user's analysed ingredient-label photos; each DataBean is one analysis (same fields as the
 * photo analysis answer).
 */
public class UploadHistoryList {
    /**
     * Left null until assigned; there is no empty-list default.
     */
    public List<DataBean> data;

    public static class DataBean {
        private int id;
        private boolean detect_success;
        private String thumb;
        /**
         * The three Finding fields stay null until their setters or a deserializer fill them.
         */
        private Finding sugar;
        private Finding tfas;
        private Finding additives;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isDetect_success() {
            return detect_success;
        }

        public void setDetect_success(boolean detect_success) {
            this.detect_success = detect_success;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public Finding getSugar() {
            return sugar;
        }

        public void setSugar(Finding sugar) {
            this.sugar = sugar;
        }

        public Finding getTfas() {
            return tfas;
        }

        public void setTfas(Finding tfas) {
            this.tfas = tfas;
        }

        public Finding getAdditives() {
            return additives;
        }

        public void setAdditives(Finding additives) {
            this.additives = additives;
        }
    }

    /**
     * Added sugars, trans-fat sources or additives found: how many, a note and the list.
     */
    public static class Finding {
        /**
         * count is kept apart from content, and these accessors never check it against content's
         * size.
         */
        private int count;
        private String desc;
        /**
         * Each ContentBean lists ingredient names with one shared description.
         */
        private List<ContentBean> content;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through getContent.
         */
        public void setContent(List<ContentBean> content) {
            this.content = content;
        }
    }
}
