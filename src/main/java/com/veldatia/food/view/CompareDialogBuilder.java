/*
 * Builds and shows a dialog suggesting a better food, with its name, recommendation text and round
 * thumbnail. The caller constructs the builder, calls builder() to inflate the layout, bind the
 * fields and create the dialog, then calls show with a BetterFood. show fills the views and
 * attaches click handlers before displaying. The cancel icon and the confirm button dismiss the
 * dialog; the feedback button opens an email through AppUtils.sendEmail and then dismisses.
 * Calling show before builder leaves dialog and the views null.
 */
package com.veldatia.food.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.model.BetterFood;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 对比界面的 建议dialog
 * 其中包括 一个 right的圆形图片 一个 名称，建议textView，取消按钮和反馈按钮
 */
public class CompareDialogBuilder {
    private Context mContext;
    /**
     * Created in builder() and reused by show and both click listeners.
     */
    private Dialog dialog;
    @InjectView(R.id.iv_cancel) ImageView ivCancel;
    @InjectView(R.id.civ_food_icon) CircleImageView civFoodIcon;
    @InjectView(R.id.tv_food_name) TextView tvFoodName;
    @InjectView(R.id.tv_food_reason) TextView tvFoodReason;
    @InjectView(R.id.bt_feedback) Button btFeedback;
    @InjectView(R.id.bt_know) Button btKnow;
    @InjectView(R.id.rl_bg) RelativeLayout rlBg;

    public CompareDialogBuilder(Context context) {
        this.mContext = context;
    }

    public CompareDialogBuilder builder() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_compare_dialog, null);

        // Binding has to come before rlBg is used below, since the fields are null until then.
        ButterKnife.inject(this, view);

        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Fixes the background block at full width and 360 dp tall, regardless of the height given
        // in the layout file.
        FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mContext, 360));
        rlBg.setLayoutParams(rlParams);
        return this;
    }

    public void show(BetterFood betterFood) {
        setLayout(betterFood);
        dialog.show();
    }

    private void setLayout(BetterFood betterFood) {
        // With a null food, the views keep whatever text they had and no click listeners are
        // attached, yet show still displays the dialog.
        if (betterFood != null) {
            tvFoodName.setText(betterFood.name);
            tvFoodReason.setText(betterFood.recommendation);
            // Loads the thumbnail URL into the round icon through the app's compare-specific image
            // loader.
            ImageLoader.loadingCompare(civFoodIcon, betterFood.thumb_image_url);
            btFeedback.setOnClickListener(feedBackListener);
            ivCancel.setOnClickListener(dismissListener);
            btKnow.setOnClickListener(dismissListener);
        }
    }

    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The guard covers a click arriving while the dialog has not been created.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    View.OnClickListener feedBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The email is launched before dismissing, so the dialog closes behind the mail
            // screen.
            AppUtils.sendEmail(mContext);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

}
