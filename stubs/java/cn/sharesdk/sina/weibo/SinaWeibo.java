// Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (Mob ShareSDK, not served by any registry; plain stand-in):
// the Sina Weibo platform, whose client is not installed here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
