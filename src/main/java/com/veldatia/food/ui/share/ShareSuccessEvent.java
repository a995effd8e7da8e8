/*
 * Serializable pair made of a share tag and the share platform, both set once at construction.
 */
package com.veldatia.food.ui.share;

import java.io.Serializable;

public class ShareSuccessEvent implements Serializable {
    public String shareTag;
    public String sharePlatform;

    public ShareSuccessEvent(String shareTag, String sharePlatform) {
        this.shareTag = shareTag;
        this.sharePlatform = sharePlatform;
    }
}
