/*
 * Opens the share screen for one named platform with a local image and a result callback. Text is
 * set only for WeChat Favorites and Sina Weibo, and a null platform name does nothing.
 */
package com.veldatia.food.util;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.veldatia.food.ui.share.ShareText;

/**
 * 分享
 */
public class ShareUtils {

    /**
     * 分享操作
     *
     * @param image_path 图片路径
     * @param callback   处理分享相应结果
     */
    public static void showShare(Context context, String platname, String image_path, ShareText text, PlatformActionListener callback) {
        if (platname != null) {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(platname);
            oks.disableSSOWhenAuthorize();
            // Each of these two platforms takes its own text from ShareText; any other platform
            // gets the image with no text set here.
            if (platname.equals(WechatFavorite.NAME)) {
                oks.setText(text.getWechartShareText());
            } else if (platname.equals(SinaWeibo.NAME)) {
                oks.setText(text.getWeiboShareText());
            }
            oks.setImagePath(image_path);
            oks.setCallback(callback);
            // 启动分享GUI
            oks.show(context);
        }
    }


}
