// Stand-in for cn.sharesdk.wechat.favorite.WechatFavorite (Mob ShareSDK, not served by any registry; plain stand-in):
// the WeChat favourites platform, whose client is not installed here.
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatFavorite extends Platform {

    public static final String NAME = "WechatFavorite";

    public WechatFavorite() {
        super(NAME);
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }
}
