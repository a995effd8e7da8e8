// Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (Mob ShareSDK, not served by
// any registry): lets the caller change what is sent to a platform just before it is sent.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
