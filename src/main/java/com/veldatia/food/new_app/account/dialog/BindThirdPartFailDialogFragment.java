/*
 * Shows a centered, full-width dialog saying a third-party account is already bound to another
 * user, with the third-party name highlighted in three lines of guidance. Callers set the name
 * through the chainable setThirdPartName before the view is created; onViewCreated fills the text
 * and wires the close button, and onActivityCreated sizes the window.
 */
package com.veldatia.food.new_app.account.dialog;

import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BindThirdPartFailDialogFragment extends BaseDialogFragment {

    private TextView tv_info_v1;
    private TextView tv_info_v2;
    private TextView tv_info_v3;

    /**
     * A single space shows if the setter is never called; it is read only in onViewCreated, so
     * later changes don't reach the text.
     */
    private String thirdPartName = " ";

    public BindThirdPartFailDialogFragment setThirdPartName(String thirdPartName) {
        this.thirdPartName = thirdPartName;
        return this;
    }

    @Override
    public void onViewCreated(final android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_info_v1 = (TextView) view.findViewById(R.id.tv_info_v1);
        tv_info_v2 = (TextView) view.findViewById(R.id.tv_info_v2);
        tv_info_v3 = (TextView) view.findViewById(R.id.tv_info_v3);

        // The close button dismisses the dialog, then reports the click to analytics.
        view.findViewById(com.ssyshg.tyty.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Html.fromHtml renders the name inside a font span colored #FF6C65; the surrounding text
        // stays plain.
        tv_info_v1.setText(Html.fromHtml("原因：此「<font color='#FF6C65'>" + thirdPartName + "</font>」已绑定其他账号"));
        tv_info_v2.setText(Html.fromHtml("用此「<font color='#FF6C65'>" + thirdPartName + "</font>」登录"));
        tv_info_v3.setText(Html.fromHtml("在账号设置，将此「<font color='#FF6C65'>" + thirdPartName +
                "</font>」解除绑定"));
    }

    @Nullable
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {
        // Inflating without a parent ignores the root's own layout size; the window size is set in
        // onActivityCreated instead.
        return inflater.inflate(R.layout.dialog_bind_third_part_fail, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is used without a null check, so this relies on the fragment being shown as
        // a dialog.
        android.view.Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(android.view.Gravity.CENTER);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewUtils.getScreenWidth(getActivity());
            lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // ColorDrawable(0) is fully transparent, so only the layout's own content is visible.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        }
    }
}
