/*
 * Shows a centered privacy consent dialog that cannot be cancelled. Its close icon and its agree
 * button each dismiss it and then report the choice to an optional AgreeClickListener set through
 * the fluent setter. initView wires the buttons after inflation, and initAgreementView turns two
 * ranges of a fixed sentence into links that open pages in BrowserActivity. onActivityCreated
 * sizes and styles the window once the dialog exists. Back presses and outside taps are disabled,
 * so the two buttons are the only ways this code closes the dialog.
 */
package com.veldatia.food.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.allen.library.SuperButton
import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.fragment.BaseDialogFragment
import com.veldatia.food.util.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PrivacyDialogFragmentV3: BaseDialogFragment() {

    /**
     * Null until setOnPrivacyAgreeListener is called; both button handlers use safe calls, so
     * without a listener the dialog just closes.
     */
    private var onAgreeClickListener: AgreeClickListener? = null

    companion object {
        fun newInstance(): PrivacyDialogFragmentV3 {
            return PrivacyDialogFragmentV3()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_privacy,container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View?) {
        // the close button id comes from the com.ssyshg.tyty resources
        view?.findViewById<ImageView>(com.ssyshg.tyty.R.id.iv_close)?.setOnAvoidMultipleClickListener {
            // Dismisses before notifying, so the listener runs while the dialog is already
            // closing. The throttled click helper drops repeat taps within 500 ms, so the callback
            // is not fired twice by a double tap.
            dismiss()
            onAgreeClickListener?.cancel()
        }
        view?.findViewById<SuperButton>(R.id.sbt_agree)?.setOnAvoidMultipleClickListener {
            dismiss()
            onAgreeClickListener?.onAgreeClickListener()
        }
        view?.findViewById<TextView>(R.id.tv_privacy_link)?.let {
            initAgreementView(it)
        }
    }

    private fun initAgreementView(textView: TextView) {
        // The span offsets below are end-exclusive character indices into this exact text. For
        // example, 2 to 8 covers the first bracketed title with both brackets, so any edit to the
        // sentence means recounting every offset.
        val spannableString = SpannableStringBuilder("查看《用户协议》和《果蔬小助手隐私政策》")

        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#00CDA2")), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#00CDA2")), 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        spannableString.setSpan(TextUserAgreement(), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(TextPrivacyAgreement(), 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Clears the background tint that LinkMovementMethod paints over a pressed link.
        textView.highlightColor = Color.TRANSPARENT
        textView.text = spannableString
    }

    /**
     * Opens the user agreement page and reports the tap to Sensors analytics. updateDrawState
     * recolors the span and drops the default link underline.
     */
    private inner class TextUserAgreement : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            BrowserActivity.start(context, null, "https://site.example/store/pages/food_user_privacy");
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73")
            ds.isUnderlineText = false//去掉下划线
        }

    }

    /**
     * Same behaviour as TextUserAgreement, but it opens the privacy policy page.
     */
    private inner class TextPrivacyAgreement : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            BrowserActivity.start(context, null, "https://site.example/store/pages/food_privacy_2021");
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73")
            ds.isUnderlineText = false//去掉下划线
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because the dialog and its window have been created by this point; the null
        // check skips styling when there is no window.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            // Width is 72% of the screen width, truncated, so a 1080 px screen gives 777 px;
            // height follows the content.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
            // Replaces the default dialog window background, so only the inflated layout's own
            // drawing shows.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Together with setCancelable(false), this stops outside taps and back presses from
            // dismissing the dialog.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
        }
    }

    /**
     * Returns this so the call can be chained after newInstance() before the dialog is shown.
     */
    fun setOnPrivacyAgreeListener(onAgreeClickListener: AgreeClickListener) :PrivacyDialogFragmentV3 {
        this.onAgreeClickListener = onAgreeClickListener
        return this
    }

    /**
     * Callback for the two outcomes: the agree button calls onAgreeClickListener and the close
     * icon calls cancel.
     */
    interface AgreeClickListener {
        fun onAgreeClickListener()

        fun cancel()
    }
}
