/*
 * Starts app payments for an order and reports back through one listener. Payments started through
 * startPay, startNicePay or a dialog row reach doPaymentTask when they go ahead. doPaymentTask
 * asks the server for a sign for the order and hands the reply's url field to doWeixinPay.
 * doWeixinPay parses it into a WeChat PayReq and sends it through the IWXAPI that the constructor
 * creates and registers. Results that come back as an Intent go through onPaymentResult instead,
 * and release unregisters the API and drops the activity, so it should be the last call.
 */
package com.veldatia.food.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.FoodPreference;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.pingplusplus.android.PingppLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付Service
 */
public class PayService {

    /**
     * Channel keys that startPay compares with pay_type and that are bound to the dialog rows.
     */
    public static final String CHANNEL_WECHAT = "wx";//微信支付
    public static final String CHANNEL_ALIPAY = "alipay";//支付宝
    public static final String CHANNEL_UPACP = "upacp";//银联支付

    public static final int REQUEST_CODE_PAYMENT = 1;
    private static final String URL_SIGN = "/api/v1/payments/%d/pay/pingpp";
    private static final String WEIXIN_SIGN_URL = "/api/v1/payments/%d/pay/weixinapp";
    private static final String ALIMOBILE_SIGN_URL = "/api/v1/payments/%d/pay/alipay";
    private Activity mActivity;

    private OnFinishPayListener mListener;

    private IWXAPI mWXApi;
    /**
     * Click count for the more-options row; it lives on the instance, so its parity carries over
     * between dialogs opened by the same PayService.
     */
    private int mPayNum = 0;

    /**
     * Creates the WeChat API object with the app id string resource and registers it; release
     * later unregisters and detaches it.
     */
    public PayService(Activity activity) {
        this.mActivity = activity;
        this.mWXApi = WXAPIFactory.createWXAPI(mActivity, FoodApplication.getContext().getResources().getString(R.string.wx_id));
        this.mWXApi.registerApp(FoodApplication.getContext().getResources().getString(R.string.wx_id));
    }

    /**
     * Dispatches on pay_type: alipay and upacp go straight to doPaymentTask, wx goes ahead only if
     * the WeChat package is installed (otherwise a short message), and any other value does
     * nothing.
     */
    public void startPay(int order_id, String pay_type) {
        // Turns on Ping++ debug logging on every call.
        PingppLog.DEBUG = true;
        if (TextUtils.equals(PayService.CHANNEL_ALIPAY, pay_type)) {
            doPaymentTask(order_id, pay_type);

        } else if (TextUtils.equals(PayService.CHANNEL_WECHAT, pay_type)) {
            boolean isPaySupported = AppUtils.isAppInstalled(mActivity,"com.tencent.mm");
            if (isPaySupported) {
                doPaymentTask(order_id, pay_type);
            } else {
                LogUtils.showShort(R.string.wechat_uninstall);
            }
        } else if (TextUtils.equals(PayService.CHANNEL_UPACP, pay_type)) {
            doPaymentTask(order_id, pay_type);
        }
    }

    /**
     * Records an order type in preferences before paying: with isNewNicePro true it also saves the
     * order id and stores 10006, otherwise it stores 10003; the payment itself then runs through
     * startPay unchanged.
     */
    public void startNicePay(int order_id, String pay_type,boolean isNewNicePro) {
        if (isNewNicePro){
            FoodPreference.setNiceOrderId(order_id);
            FoodPreference.setOrderType(10006);
        }else {
            FoodPreference.setOrderType(10003);
        }
        startPay(order_id, pay_type);
    }

    /**
     * Builds and shows a payment chooser dialog; each of the three channel rows gets its own
     * OnPayOnclickListener that carries order_id, the channel and that row's toggle.
     */
    public void startPayWithDialog(int order_id) {
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_payments, null);

        view.setVisibility(View.VISIBLE);
        View ll_alipay = view.findViewById(R.id.ll_alipay);
        View ll_wechat = view.findViewById(com.ssyshg.tyty.R.id.ll_wechat);
        View ll_upacp = view.findViewById(R.id.ll_upacp);
        ToggleButton tb_alipay = (ToggleButton) view.findViewById(R.id.tb_alipay);
        ToggleButton tb_wechat = (ToggleButton) view.findViewById(R.id.tb_wechat);
        ToggleButton tb_upacp = (ToggleButton) view.findViewById(R.id.tb_upacp);
        ImageView iv_pay_more = (ImageView) view.findViewById(R.id.iv_pay_more);
        LinearLayout ll_pay_more = (LinearLayout) view.findViewById(R.id.ll_pay_more);

        ll_alipay.setOnClickListener(new OnPayOnclickListener(order_id, CHANNEL_ALIPAY, tb_alipay, dialog));
        ll_wechat.setOnClickListener(new OnPayOnclickListener(order_id, CHANNEL_WECHAT, tb_wechat, dialog));
        ll_upacp.setOnClickListener(new OnPayOnclickListener(order_id, CHANNEL_UPACP, tb_upacp, dialog));
        ll_pay_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Odd counts show the WeChat row with the down arrow, and even counts hide it with
                // the up arrow: the first click makes mPayNum 1 and shows it, the second makes it
                // 2 and hides it.
                mPayNum++;
                if (mPayNum % 2 == 0) {
                    iv_pay_more.setBackgroundResource(R.drawable.ic_arrowup);
                    ll_wechat.setVisibility(View.GONE);
                } else {
                    iv_pay_more.setBackgroundResource(R.drawable.ic_arrowdown);
                    ll_wechat.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Formats the order id into the weixinapp sign path, so order 42 gives
     * /api/v1/payments/42/pay/weixinapp; on a successful reply it passes the url field, or an
     * empty string when that field is absent, to doWeixinPay.
     */
    private void doPaymentTask(int orderId, String channel) {
        BooheeClient.build("one").get(String.format(WEIXIN_SIGN_URL, orderId), new JsonCallback(mActivity) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                doWeixinPay(response.optString("url"));
            }
        }, mActivity);
    }

    /**
     * Handles an Intent returned from a payment screen; a null Intent is ignored and neither
     * listener callback fires.
     */
    public void onPaymentResult(Intent data) {
        //支付页面返回处理
        if (data != null) {
            String result = data.getExtras()
                    .getString("pay_result");
            /**
             * 通过Ping++ 返回的支付结果
             */
            String errorMsg = data.getExtras()
                    .getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras()
                    .getString("extra_msg"); // 额外信息
            LogUtils.showLog("result:" + result + " errorMsg:" + errorMsg + " extraMsg:" + extraMsg);

            // Only the exact text success counts as paid; anything else, including a missing
            // value, shows a failure toast.
            if (TextUtils.equals("success", result)) {
                if (mListener != null) {
                    mListener.onPaySuccess();
                }
            } else {
                LogUtils.showShort("支付失败");
            }

            // onPayFinished follows in both cases, and comes after onPaySuccess when the payment
            // succeeded.
            if (mListener != null) {
                mListener.onPayFinished();
            }
        }
    }

    /**
     * Holds a single listener: a new call replaces the old one, and null turns the callbacks off.
     */
    public void setOnFinishPayLinstener(OnFinishPayListener listener) {
        this.mListener = listener;
    }

    /**
     * Click handler for one channel row of the chooser dialog.
     */
    private class OnPayOnclickListener implements View.OnClickListener {
        private int mOrderId;
        private ToggleButton mToggleButton;
        private String mChannel;
        private Dialog mDialog;

        OnPayOnclickListener(int orderId, String channel, ToggleButton toggleButton, Dialog dialog) {
            this.mChannel = channel;
            this.mOrderId = orderId;
            this.mDialog = dialog;
            this.mToggleButton = toggleButton;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Marks the row's toggle, starts the payment, then closes the dialog.
            mToggleButton.setChecked(true);
            doPaymentTask(mOrderId, mChannel);
            mDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Turns the server's sign string into a WeChat pay request; an empty or null sign skips WeChat
     * and calls onPayFinished at once.
     */
    public void doWeixinPay(String sign) {
        if (TextUtils.isEmpty(sign)) {
            if (mListener != null) {
                mListener.onPayFinished();
            }
        } else {
            // The regex matches single backslashes, so escaped quotes such as {\"prepayid\":1}
            // become plain JSON {"prepayid":1} before parsing.
            sign = sign.replaceAll("\\\\", "");
            JSONObject payObject;
            try {
                payObject = new JSONObject(sign);
                // Each PayReq field comes from the matching lowercase JSON key, and optString
                // leaves a missing key as an empty string; appId comes from the same resource the
                // constructor used.
                PayReq request = new PayReq();
                request.appId = FoodApplication.getContext().getResources().getString(R.string.wx_id);
                request.partnerId = payObject.optString("partnerid");
                request.prepayId = payObject.optString("prepayid");
                request.nonceStr = payObject.optString("noncestr");
                request.timeStamp = payObject.optString("timestamp");
                request.sign = payObject.optString("sign");
                request.packageValue = payObject.optString("package");
                mWXApi.sendReq(request);

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs even when parsing fails: new Handler() binds to the calling thread's Looper
                // and posts onPayFinished 500 ms later, whether or not WeChat has finished.
                if (mListener != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onPayFinished();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Unregisters and detaches the WeChat API and clears the activity; any later call that needs
     * the activity would get null.
     */
    public void release() {
        if (mWXApi != null) {
            this.mWXApi.unregisterApp();
            this.mWXApi.detach();
        }
        mActivity = null;
    }

 /**
  * onPaySuccess comes only from onPaymentResult; onPayFinished also comes from doWeixinPay, both
  * when the sign is empty and 500 ms after a send attempt.
  */
 public interface OnFinishPayListener {

        void onPaySuccess();

        void onPayFinished();
    }

}
