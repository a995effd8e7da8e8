// Stand-in for cn.sharesdk.wechat.utils.WechatClientNotExistException (Mob ShareSDK, not served by
// any registry): the error a WeChat platform reports when the WeChat client is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
