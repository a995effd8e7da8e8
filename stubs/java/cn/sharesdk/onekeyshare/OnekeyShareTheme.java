// Stand-in for cn.sharesdk.onekeyshare.OnekeyShareTheme (Mob ShareSDK, not served by any registry):
// the look of the share panel.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
