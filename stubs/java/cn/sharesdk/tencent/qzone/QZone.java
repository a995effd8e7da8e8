// Stand-in for cn.sharesdk.tencent.qzone.QZone (Mob ShareSDK, not served by any registry; plain stand-in):
// the QQ zone platform, whose client is not installed here.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
