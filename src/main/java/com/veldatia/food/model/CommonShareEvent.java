/*
 * Event object holding two strings that are set once in the constructor and kept as public fields.
 */
package com.veldatia.food.model;

public class CommonShareEvent {

    public String shareTag;//分享状态
    public String sharePlatform;//分享平台

    public CommonShareEvent(String shareTag, String sharePlatform) {
        this.shareTag = shareTag;
        this.sharePlatform = sharePlatform;
    }
}
