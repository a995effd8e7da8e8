// Stand-in for cn.sharesdk.wechat.moments.WechatMoments (Mob ShareSDK, not served by any registry; plain stand-in):
// the WeChat moments platform, whose client is not installed here.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }
}
