package com.veldatia.food.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.FoodDetailV2Activity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.home.activity.FoodWebActivity;
import com.veldatia.food.model.FanRightInfo;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.NicePayEvent;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.List;

public class BooHeeScheme {

    /**
     * Both prefixes are accepted by handleScheme, but parserUrl forwards only links starting with
     * this one, and parseSchemeUrl strips this prefix when present and otherwise removes the other
     * prefix's length.
     */
    public static final String SCHEME = "foodlibrary://";
    public static final String BOOHEE = "boohee://";
    /* 查看食物详情 */
    public static final String FOOD_DETAIL = "food_detail";
    /* 饮食分析 */
    public static final String DIET_ANALYSIS = "diet_analysis";
    /* 微信支付 */
    public static final String NICE_PAY = "nice_pay";
    public static final String NEW_NICE_PAY = "new_nice_pay";
    /* 手机登录 */
    public static final String PHONE_LOGIN = "phonelogin";
    /* 跳转微信小程序 */
    public static final String JUMP_MINI_PROGRAM = "mini_program";
    /**
     * 所有饮食记录
     */
    public static final String EVENT_DIETARY_PATTERNS = "event://dietary_patterns";
    /**
     * 商品详情
     */
    public static final String GOODS_DETAIL = "goods_detail";
    /**
     * 复制微信号并唤起微信
     */
    public static final String COPY_TO_WECHAT = "copy_to_wechat";
    /**
     * 查看食物详情v2
     */
    public static final String FOOD_DETAIL_V2_URL = "food_detail_v2";
    /**
     * 点进食物详情之前的食物推荐的详情页
     */
    public static final String FOOD_RECOMMEND_DETAIL_URL = "food_recommend_detail";

    /**
     * 处理 boohee:// 或 foodlibrary:// 开头的链接，格式为 scheme://动作/参数
     *
     * @return 链接可被处理时返回 true
     */
    public static boolean handleScheme(Context context, String scheme) {
        // The result is true only when the link is non-empty, contains either prefix and has a
        // non-empty action; params returns true for every such action, including unknown ones.
        boolean isSuccess = !TextUtils.isEmpty(scheme) &&
                (scheme.contains(BOOHEE) || scheme.contains(SCHEME));
        return isSuccess && params(context, scheme);

    }

    /**
     * 去掉前缀后按 "/" 拆分出动作和第一个参数（参数会先解码），再按动作跳转
     */
    private static boolean params(Context context, String scheme) {

        String params = "";

        if (scheme.contains(BOOHEE)) {
            params = scheme.substring(BOOHEE.length());
        } else if (scheme.contains(SCHEME)) {
            params = scheme.substring(SCHEME.length());
        }
        String strSplit = "/";
        String args[] = params.split(strSplit);
        if (args == null || args.length == 0) {
            return false;
        }

        String action = args[0];
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        // Only the segment right after the action is kept, so anything after a second slash is
        // dropped; the payment and mini-program cases re-parse the whole link instead.
        String value1 = null;
        if (args.length > 1) {
            value1 = args[1];
        }
        // A missing parameter stays null, because replaceAndDecode catches the exception raised
        // for null and returns its input unchanged.
        value1 = replaceAndDecode(value1);
        // Lower-casing lets FOOD_DETAIL and food_detail match the same case.
        switch (action.toLowerCase()) {
            case FOOD_DETAIL://查看食物详情
                DetailInfoActivity.start(context, value1);
                break;
            case DIET_ANALYSIS://饮食分析
                // Logged-in users without a profile are sent to fill it in first; with a profile,
                // the analysis screen opens only when FoodApplication.analysis is set, otherwise
                // nothing happens.
                if (AccountUtils.isLogin()) {
                    User mUser = AccountUtils.getUser();
                    if (!mUser.hasProfile()) {
                        ProfileActivity.start(context);
                    } else if (FoodApplication.analysis != null) {
                        FoodAnalysisActivity.start(context);
                    }
                } else {
                    AppRouter.Companion.toPhoneLoginActivity(context);
                }
                break;
            case NICE_PAY://微信支付
                // The pay event is posted only when the context is the in-app browser; its URL is
                // everything after the first slash, decoded, so a pay URL containing slashes stays
                // whole.
                if (context instanceof BrowserActivity) {
                    EventBus.getDefault().post(new NicePayEvent().setPayUrl(parserSchemeParam(scheme)));
                }
                break;
            case NEW_NICE_PAY://微信支付
                if (context instanceof BrowserActivity) {
                    EventBus.getDefault().post(new NicePayEvent().setPayUrl(parserSchemeParam(scheme)).setNew(true));
                }
                break;
            // Kept as an explicit no-op so this action does not reach the upgrade prompt in
            // default.
            case PHONE_LOGIN:
                break;
            case COPY_TO_WECHAT:
                //复制微信号唤起微信
                List<FanRightInfo> fanRightInfos = ListDataSave.getList("fan_rights_list", FanRightInfo.class);
                boolean isHaveUser = false;
                for (FanRightInfo fanRightInfo : fanRightInfos) {
                    if (fanRightInfo.user_key.equals(AccountUtils.getUserKey())) {
                        isHaveUser = true;
                        fanRightInfo.isShowClose = true;
                        break;
                    }
                }
                if (!isHaveUser) {
                    fanRightInfos.add(new FanRightInfo(AccountUtils.getUserKey(), false, true));
                }
                ListDataSave.saveList("fan_rights_list", fanRightInfos);

                SensorsUtils.app_food_wechat_open();
                AppUtils.jumpWeChat(context, value1);
                break;
            case JUMP_MINI_PROGRAM:
                wxLaunchMiniProgram(context, scheme);
                break;
            case FOOD_RECOMMEND_DETAIL_URL:
                try {
                    // A non-numeric or missing parameter throws, the exception is swallowed,
                    // nothing opens and the method still returns true.
                    int id = Integer.parseInt(value1);
                    Intent healthIntent = new Intent();
                    String healthUrl = String.format("file:///android_asset/html/food_ranking_list.html?id=%d&favorite=false", id);
                    healthIntent.setClass(context, FoodWebActivity.class);
                    healthIntent.putExtra("url", healthUrl);
                    context.startActivity(healthIntent);
                } catch (Exception e) {
                }
                break;
            case FOOD_DETAIL_V2_URL:
                Intent healthIntent = new Intent();
                FoodDetailV2Activity.start(context, value1, false, healthIntent);
                break;
            default:
                // Unknown actions show an upgrade hint and still count as handled.
                LogUtils.showShort("为了更好的使用该功能，请升级到最新版本");
                break;
        }
        return true;
    }

    /**
     * 把 boohee://动作/参数 拆成 {动作, 参数}，没有 "/" 时只返回 {动作}
     */
    public static String[] parseSchemeUrl(String scheme_url) {
        String[] scheme_url_params = null;
        String url_params = scheme_url.startsWith(SCHEME) ? scheme_url.substring(SCHEME.length())
                : scheme_url.substring(BOOHEE.length());
        if (url_params.contains("/")) {
            scheme_url_params = new String[]{
                    url_params.substring(0, url_params.indexOf("/")),
                    url_params.substring(url_params.indexOf("/") + 1, url_params.length())
            };
        } else {
            scheme_url_params = new String[]{
                    url_params
            };
        }
        return scheme_url_params;
    }

    public static String replaceAndDecode(String scheme_url) {
        String value = scheme_url;
        try {
            // Percent signs not followed by two hex digits become %25 so URLDecoder does not
            // throw, and plus signs become %2B so they survive decoding instead of turning into
            // spaces; for example 50%+off%20x decodes to 50%+off x.
            String pattern = "%(?![0-9a-fA-F]{2})";
            value = value.replaceAll(pattern, "%25");
            String percent = "\\+";

            value = value.replaceAll(percent, "%2B");
            value = URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns the decoded text after the first slash, or an empty string when the link has no
     * slash.
     */
    public static String parserSchemeParam(String scheme_url) {
        String params[] = BooHeeScheme.parseSchemeUrl(scheme_url);
        String value1 = "";
        if (params.length > 1) {
            value1 = BooHeeScheme.replaceAndDecode(params[1]);
        }
        return value1;
    }

    /**
     * 跳转
     *
     * @param linkUrl 跳转url
     */
    public static void parserUrl(Context context, String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            if (linkUrl.startsWith("http")) {
                BrowserActivity.start(context, linkUrl);
            } else if (linkUrl.contains("mini_program")) {
                wxLaunchMiniProgram(context, linkUrl);
            } else if (linkUrl.startsWith(SCHEME)) {
                BooHeeScheme.handleScheme(context, linkUrl);
            }
        }
    }

    private static void wxLaunchMiniProgram(Context context, String linkUrl) {
        // The app id given to the WeChat SDK comes from the wx_id string resource.
        IWXAPI api = WXAPIFactory.createWXAPI(context, FoodApplication.getContext().getResources().getString(R.string.wx_id));

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String[] strings = linkUrl.split("mini_program/");
        if (strings.length == 2) {
            strings[1] = BooHeeScheme.replaceAndDecode(strings[1]);
            if (!strings[1].contains("/")) {
                req.userName = strings[1];
            } else {
                req.userName = strings[1].substring(0, strings[1].indexOf("/"));
                req.path = strings[1].substring(strings[1].indexOf("/") + 1, strings[1].length()); //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }
}
