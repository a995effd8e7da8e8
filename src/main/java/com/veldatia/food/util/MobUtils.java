/*
 * Wraps ShareSDK for content sharing, third-party sign-in and account binding, plus password login
 * and profile refresh through the app's HTTP clients. For third-party sign-in, onThirdAuth
 * attaches a listener to the platform and calls showUser. On completion it reads the identity,
 * token, nickname, avatar and expiry and hands them to doLogin, which posts them to the server and
 * reports back through OnLoginListener. bindThirdAuth repeats the extraction but gives the values
 * to a BindThirdAuthCallback and shows problems as toasts. updateProfile fetches the profile and
 * passes it to saveUserDataAndLogin, which stores it, posts a LoginEvent and finishes the
 * activity.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.new_app.account.helper.BindThirdAuthCallback;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.volley.client.PassportClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MobUtils {
    /**
     * Provider strings sent as "provider" in the SNS login request; changePlatNameToProvider only
     * ever yields weixin, sina_weibo or qq_zone.
     */
    public static final  String PROVIDER_QQZONE       = "qq_zone";
    public static final  String PROVIDER_TENCENT_WEIBO= "tencent_weibo";
    public static final  String PROVIDER_LEIYU        = "leyu";
    public static final  String PROVIDER_WEIBO        = "sina_weibo";
    public static final  String PROVIDER_WEIXIN       = "weixin";

    /**
     * The two-argument overload reports password-login success and every failure; the six-argument
     * one reports third-party success and also carries the platform's nickname and avatar, the
     * server's JSON reply and the platform name.
     */
    public interface OnLoginListener {
        void onLogin(boolean result, String msg);
        void onLogin(boolean isSuccess, String msg, String nick_name, String avatar_url, JSONObject object, String platName);
    }

    /**
     * 弹出分享对话框
     */
    public static void onKeyShare(Context context,String title,String content,
                                  String url,String imageUrl){
        // Null or empty links become "" so that every setter below, titleUrl, url and siteUrl
        // alike, gets a string.
        if (TextUtils.isEmpty(url)) url = "";
        if (TextUtils.isEmpty(imageUrl)) imageUrl = "";

        OnekeyShare oks = new OnekeyShare();
        // 设置分享主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setSilent(true);
        // title标题
        oks.setTitle(title);

        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text分享文本
        oks.setText(content);

        // url分享链接
        oks.setUrl(url);

        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));

        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // imageUrl是图片的网络路径
        oks.setImageUrl(imageUrl);
        // Runs per platform just before sending; only Sina Weibo shares whose type equals 4 are
        // changed.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 新浪微博分享类型为4时，把链接拼接到文本后
                if (platform != null && SinaWeibo.NAME.equals(platform.getName()) && paramsToShare.getShareType() == 4) {
                    // The link is appended directly with no separator, so text "Tasty" ends as
                    // "Tasty" followed at once by the URL.
                    paramsToShare.setText(paramsToShare.getText() + paramsToShare.getUrl());
                }
            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    public static void onBooheeLogin(final Activity activity, String loginOrEmail, String password, final OnLoginListener listener) {
        JsonParams params = new JsonParams();
        params.put("login", loginOrEmail);
        params.put("password", password);
        // On success the account is stored before the listener hears of it, so the listener can
        // already read the logged-in account.
        PassportClient.post("/api/v1/users/login", params, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                AccountUtils.login(object);
                listener.onLogin(true, activity.getString(R.string.login_success));
            }

            @Override
            public void fail(String error) {
                // Network-error messages are passed through unchanged; any other server error is
                // replaced by the generic wrong-credentials string, hiding the server's own text.
                if (error.contains("网络异常")) {
                    listener.onLogin(false, error);
                } else {
                    listener.onLogin(false, activity.getString(R.string.login_parameter_error));
                }
            }
        });
    }

    public static void onThirdAuth(final Activity context, final String plat_name, final OnLoginListener listener) {
        Platform platform = ShareSDK.getPlatform(plat_name);
        platform.SSOSetting(false);
        // The listener is set before showUser below, because showUser is what starts authorisation
        // and leads to these callbacks.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                // 8：获取用户信息
                if (i != 8) {
                    listener.onLogin(false, context.getString(R.string.auth_data_error));
                    return;
                }

                // The identity comes from the "unionid" entry of the returned map for WeChat, and
                // from the stored user id for Sina Weibo and QZone; any other platform sends an
                // empty identity.
                String identity = "";
                PlatformDb platDB = platform.getDb();//获取数平台数据DB
                // 通过DB获取各种数据
                if (Wechat.NAME.equals(plat_name)) {
                    identity = map.get("unionid").toString();
                } else if (SinaWeibo.NAME.equals(plat_name)) {
                    identity = platDB.getUserId();
                } else if (QZone.NAME.equals(plat_name)) {
                    identity = platDB.getUserId();
                }
                String access_token = platDB.getToken();//token
                String nickname = platDB.getUserName();//昵称
                String avatar_url = platDB.getUserIcon();//头像
                // The token expiry, read from PlatformDb in milliseconds, is turned into a date
                // string in this pattern for the server.
                String expires_at = DateFormatUtils.date2string(new Date(platDB.getExpiresTime()), "yyyy-MM-dd HH:mm:ss");
                doLogin(context, plat_name, listener, identity, access_token, nickname, avatar_url, expires_at);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Only the exception's simple class name reaches the listener, not its message.
                listener.onLogin(false, throwable.getClass().getSimpleName());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                listener.onLogin(false, context.getString(R.string.auth_cancel));
            }
        });
        // Requests the authorised user's own info, authorising first if needed; its result arrives
        // in onComplete above.
        platform.showUser(null);
    }

    /**
     * 绑定第三方授权
     */
    public static void bindThirdAuth(final Activity context, final String plat_name,
                                     final BindThirdAuthCallback listener) {
        Platform platform = ShareSDK.getPlatform(plat_name);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                // 8：获取用户信息
                if (i != 8) {
                    BHToastUtil.show(context.getString(R.string.auth_data_error));
                    return;
                }
                String identity = "";
                PlatformDb platDB = platform.getDb();//获取数平台数据DB
                // 通过DB获取各种数据
                if (Wechat.NAME.equals(plat_name)) {
                    identity = map.get("unionid").toString();
                } else if (SinaWeibo.NAME.equals(plat_name)) {
                    identity = platDB.getUserId();
                } else if (QZone.NAME.equals(plat_name)) {
                    identity = platDB.getUserId();
                }
                String access_token = platDB.getToken();//token
                String nickname = platDB.getUserName();//昵称
                String avatar_url = platDB.getUserIcon();//头像
                String expires_at = DateFormatUtils.date2string(new Date(platDB.getExpiresTime()), "yyyy-MM-dd HH:mm:ss");
                // The callback's argument order puts avatar_url before nickname, unlike doLogin,
                // so keep the two in step when changing either.
                listener.bindThirdAuth(identity, access_token, avatar_url, nickname, expires_at);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                BHToastUtil.show(throwable.getClass().getSimpleName());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                BHToastUtil.show(context.getString(R.string.auth_cancel));
            }
        });
        platform.showUser(null);
    }

    private static void doLogin(final Activity context, final String platName, final OnLoginListener listener, String identity,
                                String access_token, final String nickname, final String avatar_url, String expires_at) {
        try {
            JsonParams user_connection = new JsonParams();
            user_connection.put("identity", identity);
            user_connection.put("access_token", access_token);
            user_connection.put("nickname", nickname);
            user_connection.put("avatar_url", avatar_url);
            user_connection.put("provider", changePlatNameToProvider(platName));
            user_connection.put("expires_at", expires_at);

            // The server expects the six fields nested under a single "user_connection" key, not
            // at the top level.
            JsonParams object = new JsonParams();
            object.put("user_connection", user_connection);
            PassportClient.post("/api/v1/user_connections/authenticate_sns", object, context, new JsonCallback(context) {
                @Override
                public void ok(JSONObject object) {
                    // Nickname and avatar are the values read from the platform, not taken from
                    // the server reply, which is passed on whole as object.
                    listener.onLogin(true, context.getString(R.string.login_success),nickname,avatar_url,object, platName);
                }

                @Override
                public void fail(String error) {
                    listener.onLogin(false,error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProfile(final Activity activity) {
        BooheeClient.build("record").get("/api/v1/users/profile", new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                // Keeps the base callback's handling of the reply before parsing the profile.
                super.ok(object);
                // A response without "profile" parses to no user.
                User userData = User.parse(object.optString("profile"));
                if (userData != null) {//神策登录
                    // The analytics SDK is logged in with the user's distinct_id before local
                    // account data is saved.
                    SensorsDataAPI.sharedInstance().login(userData.distinct_id);
                    saveUserDataAndLogin(userData, activity);
                }
            }
        }, activity);
    }

    private static void saveUserDataAndLogin(User userData, Activity activity) {
        AccountUtils.setUser(userData);
        // A user without a filled profile is sent to ProfileActivity, but the steps below still
        // run and the calling activity still finishes.
        if (!userData.hasProfile()) {
            ProfileActivity.start(activity);
        }
        AccountUtils.setUserName(userData.user_name);
        AccountUtils.setAvatarUrl(userData.avatar_url);
        EventBus.getDefault().post(new LoginEvent());
        activity.finish();
    }

    /**
     * 转换平台为字符串
     */
    private static String changePlatNameToProvider(String platName){
        String provider = "";
        if (!TextUtils.isEmpty(platName)){
            // Both WeChat chat and Moments map to the same provider; null, empty or unknown names
            // give "".
            if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName)){// 微信登陆
                provider = MobUtils.PROVIDER_WEIXIN;
            } else if (SinaWeibo.NAME.equals(platName)){// 新浪微博
                provider = MobUtils.PROVIDER_WEIBO;
            } else if (QZone.NAME.equals(platName)){// qq空间
                provider =  MobUtils.PROVIDER_QQZONE;
            }
        }
        return provider;
    }
}
