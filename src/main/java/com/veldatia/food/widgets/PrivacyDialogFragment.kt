/*
 * Shows a centred dialog with two tappable agreement links, a close icon and an agree button, and
 * tells an optional listener when the user agrees. onCreateView inflates the layout, onViewCreated
 * wires the views through initView, and onActivityCreated then sizes and styles the window. Each
 * link is a ClickableSpan inner class that opens its page in BrowserActivity.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.fragment.BaseDialogFragment
import com.veldatia.food.util.ViewUtils

/**
 * @des 隐私协议弹窗
 */
class PrivacyDialogFragment : BaseDialogFragment() {

    /**
     * Set through setOnPrivacyAgreeListener; while it is null, agree only dismisses the dialog.
     */
    private var onAgreeClickListener: AgreeClickListener? = null

    companion object {
        /**
         * Passes no arguments bundle, so the listener has to be attached afterwards with
         * setOnPrivacyAgreeListener.
         */
        fun newInstance(): PrivacyDialogFragment {
            return PrivacyDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * Every lookup is null-safe, so a missing view or id skips that wiring instead of throwing.
     */
    private fun initView(view: View?) {
        view?.findViewById<ImageView?>(com.ssyshg.tyty.R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        // The dialog is dismissed before the listener runs, so the listener is not handed an open
        // dialog.
        view?.findViewById<SuperButton?>(R.id.sbt_agree)?.setOnAvoidMultipleClickListener {
            dismiss()
            onAgreeClickListener?.onAgreeClickListener()
        }
        view?.findViewById<TextView?>(R.id.tv_privacy_link)?.let {
            initAgreementView(it)
        }
    }

    /**
     * End offsets are exclusive: 2 to 8 spans characters 2 through 7, the first bracketed title,
     * and 9 to 19 spans characters 9 through 18 of the 20-character text.
     */
    private fun initAgreementView(textView: TextView) {
        val string = "查看《用户协议》和《绿叶健康通隐私政策》"
        val spannable = SpannableStringBuilder(string)
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#00CDA2")),
            2, 8,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#00CDA2")),
            9, 19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the ClickableSpans would still be drawn, but taps would never
        // reach their onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        spannable.setSpan(
            TextUserAgreement(),
            2, 8,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            TextPrivacyAgreement(),
            9, 19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A transparent highlight stops the coloured background that would otherwise flash over a
        // span when it is tapped.
        textView.highlightColor = Color.TRANSPARENT
        textView.text = spannable
    }


    /**
     * Opens the user agreement page, using the fragment's context when tapped.
     */
    private inner class TextUserAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.start(context, null, "https://pages.example/store/pages/food_user_privacy")
        }

        /**
         * Sets the link colour and turns off the underline that ClickableSpan draws by default.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73")
            ds.isUnderlineText = false
        }
    }

    /**
     * Opens the privacy policy page; the styling matches TextUserAgreement.
     */
    private inner class TextPrivacyAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.start(context, null, "https://pages.example/store/pages/food_privacy_2021")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73")
            ds.isUnderlineText = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window only exists once the dialog is created, so sizing is done here and skipped
        // when it is null.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            // Width is 72% of the screen width, truncated; for example, 1080 px gives 777.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //设置透明背景
            // Touching outside does not close the dialog, so only the close icon or agree can
            // dismiss it.
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Returns this so the call can be chained after newInstance().
     */
    fun setOnPrivacyAgreeListener(onAgreeClickListener: AgreeClickListener): PrivacyDialogFragment {
        this.onAgreeClickListener = onAgreeClickListener
        return this
    }

    /**
     * Called after the dialog has dismissed itself in response to the agree button.
     */
    interface AgreeClickListener {
        fun onAgreeClickListener()
    }
}
