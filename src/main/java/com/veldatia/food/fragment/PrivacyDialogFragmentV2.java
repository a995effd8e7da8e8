/*
 * Shows a centred dialog that asks the user to accept the user agreement and the privacy policy.
 * Both titles sit in one line of text as tappable spans, and each opens its page in
 * BrowserActivity. The host registers an AgreeClickListener through the chainable setter. The
 * close icon then maps to onCancel, the agree button to onAgree, and any dismissal of the dialog
 * to onDismiss. Window sizing and the dismiss hook are applied in onActivityCreated, once the
 * dialog window exists.
 */
package com.veldatia.food.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyDialogFragmentV2 extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives the cancel, agree and dismiss callbacks; it stays null until
     * setOnPrivacyAgreeListener is called, and every use checks for null first.
     */
    private AgreeClickListener onAgreeClickListener;

    public static PrivacyDialogFragmentV2 newInstance() {
        return new PrivacyDialogFragmentV2();
    }

    public void show(FragmentManager fm) {
        // A fixed tag lets the shown fragment be found again with
        // FragmentManager.findFragmentByTag.
        show(fm, "privacyDialogFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_privacy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // DialogFragment has created the dialog by this callback, but its window can still be
        // null, hence the guard around all window setup.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Dialog width is 72% of the screen width, truncated to int: on a 1080 px wide screen
            // it is 777 px, and the height follows the content.
            lp.width = (int) (ViewUtils.getScreenWidth(getActivity()) * 0.72f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // A transparent window background means only the inflated layout draws, without the
            // default dialog frame colour.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Taps outside are ignored, so the dialog does not close from a stray touch next to
            // it.
            getDialog().setCanceledOnTouchOutside(false);
            // Setting this listener replaces the one DialogFragment puts on its dialog in
            // super.onActivityCreated. The fragment's own onDismiss is therefore forwarded first
            // to keep its dismissal handling, and only then is the host told.
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PrivacyDialogFragmentV2.this.onDismiss(dialog);
                    if (null != onAgreeClickListener) {
                        onAgreeClickListener.onDismiss();
                    }
                }
            });
        }
    }

    private void initView(View view) {
        ImageView iv_close = (ImageView) view.findViewById(com.ssyshg.tyty.R.id.iv_close);
        SuperButton sbt_agree = (SuperButton) view.findViewById(R.id.sbt_agree);
        TextView tv_link = (TextView) view.findViewById(R.id.tv_privacy_link);
        // Builds the link text and sets the movement method that lets its spans receive taps.
        initAgreementView(tv_link);
        iv_close.setOnClickListener(this);
        sbt_agree.setOnClickListener(this);
    }

    private void initAgreementView(TextView tv_link) {
        // Span offsets count characters of this literal: 2 to 8 covers the first bracketed title
        // and 9 onward the second, so any change to the text means recomputing all four ranges.
        SpannableStringBuilder builder = new SpannableStringBuilder("查看《用户协议》和《绿叶营养师隐私政策》");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#00CDA2"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#00CDA2"));
        // Each span object can be attached to one range only, so two colour span instances are
        // needed. setSpan with the same object would move it.
        builder.setSpan(span, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 9, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView never delivers taps to ClickableSpan.onClick.
        tv_link.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setSpan(new TextUserAgreement(), 2, 8,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextPrivacyAgreement(), 9, 19,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the selection colour LinkMovementMethod paints over a
        // tapped span.
        tv_link.setHighlightColor(Color.TRANSPARENT);
        tv_link.setText(builder);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both buttons dismiss and notify only when a listener is set; with none, a tap is just
        // tracked. Dismissing also fires the dialog's dismiss hook, so the host gets onDismiss
        // besides onCancel or onAgree.
        if (v.getId() == com.ssyshg.tyty.R.id.iv_close) {
            if (null != onAgreeClickListener) {
                dismiss();
                onAgreeClickListener.onCancel();
            }
        } else if (v.getId() == R.id.sbt_agree) {
            if (null != onAgreeClickListener) {
                dismiss();
                onAgreeClickListener.onAgree();
            }
        }
        // Analytics tracking runs for every click, including an id that matches neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns this so the call can be chained after newInstance and before show.
     */
    public PrivacyDialogFragmentV2 setOnPrivacyAgreeListener(AgreeClickListener agreeClickListener) {
        onAgreeClickListener = agreeClickListener;
        return this;
    }

    /**
     * Tappable region over the first bracketed title; it opens the agreement page in the in-app
     * browser.
     */
    private class TextUserAgreement extends ClickableSpan {

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            BrowserActivity.start(getContext(),
                    "https://one.nutriapp.example/store/pages/food_user_privacy");
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#00CDA2"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Works like TextUserAgreement, but for the second title and the privacy policy page.
     */
    private class TextPrivacyAgreement extends ClickableSpan {

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            BrowserActivity.start(getContext(),
                    "https://one.nutriapp.example/store/pages/food_privacy_2021");
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#00CDA2"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * onCancel follows the close icon and onAgree the agree button; onDismiss follows any
     * dismissal of the dialog, whatever caused it.
     */
    public interface AgreeClickListener {
        void onCancel();

        void onAgree();

        void onDismiss();
    }
}
