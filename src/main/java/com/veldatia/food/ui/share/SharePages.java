/*
 * Holds a share configuration response: a success flag and message, plus data containing a pop-up
 * (image URL, prompt, visibility) and per-target share texts.
 */
package com.veldatia.food.ui.share;

import com.veldatia.food.model.BaseModelInfo;

public class SharePages extends BaseModelInfo {
    public boolean success;
    public String msg;
    public SharePages.DataBean data;

    public static class DataBean {
        public SharePages.DataBean.SharePopUpBean share_pop_up;
        public SharePages.DataBean.ShareTextBean share_text;

        public static class ShareTextBean {
            public String weixin;
            public String weibo;
            public String boohee;
        }

        public static class SharePopUpBean {
            public String img_url;
            public String prompt;
            public boolean visible;
        }
    }
}
