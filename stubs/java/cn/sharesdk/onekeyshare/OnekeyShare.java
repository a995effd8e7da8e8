// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (Mob ShareSDK, not served by any registry; plain
// stand-in of a share service): takes what to share and drops it; as no platform client is installed here,
// show() reports the missing client to the callback (through the platform) or, without a platform,
// says so in a toast. Nothing is ever sent, so the content callback is never asked.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String                 mPlatform;
    private PlatformActionListener mCallback;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        Platform platform = mPlatform == null ? null : ShareSDK.getPlatform(mPlatform);
        if (platform == null) {
            Toast.makeText(context, "未安装可分享的客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        platform.setPlatformActionListener(mCallback);
        platform.share(null);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setSilent(boolean silent) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }
}
