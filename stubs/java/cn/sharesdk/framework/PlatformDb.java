// Stand-in for cn.sharesdk.framework.PlatformDb (Mob ShareSDK, not served by any registry; plain
// stand-in): the stored authorisation of a platform; here nothing is ever authorised, so it is empty.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public long getExpiresTime() {
        return 0L;
    }
}
