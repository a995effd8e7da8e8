/*
 * Shows the nutrition values of one food in a bottom sheet dialog. onCreateDialog inflates the
 * layout, sets it as the dialog content, and calls initView, which wires the list and the back
 * button. It then restores code from the arguments and requests the food's brief data. The
 * response is mapped to CompareInfo, and its nutrition entries replace the list contents. onStart
 * sets a tall peek height and collapses the sheet to it.
 */
package com.veldatia.food.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.NutritionInfoAdapter;
import com.veldatia.food.model.CompareInfo;
import com.veldatia.food.model.Nutrition;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsNutritionFragment extends BottomSheetDialogFragment {
    /**
     * code is set by newInstance and also kept in the arguments.
     */
    public String code;
    private BottomSheetBehavior mBehavior;
    private View rootView;
    private ListView lvMain;
    private NutritionInfoAdapter adapter;
    private List<Nutrition> nutritionList = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.view_goods_nutrition, null);
        lvMain = (ListView) rootView.findViewById(R.id.lv_main);

        dialog.setContentView(rootView);

        initView();

        // Restores code after the fragment is recreated. This must run before the request below
        // uses code.
        if (code == null && getArguments() != null) {
            code = getArguments().getString("code");
        }
        // With a null or empty code no request is sent, and the sheet shows an empty list.
        if (!TextUtils.isEmpty(code)) {
            getNutritionInfo(code);
        }
        // This comes after setContentView, because only then does rootView have the sheet
        // container as its parent.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());

        return dialog;
    }

    private void initView() {
        // The adapter is built on nutritionList itself, so the list is changed in place and then
        // notifyDataSetChanged is called.
        adapter = new NutritionInfoAdapter(getActivity(), nutritionList);
        lvMain.setAdapter(adapter);

        ImageView ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                GoodsNutritionFragment.this.getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        TextView tvTitle = ((TextView) rootView.findViewById(R.id.tv_title));
        tvTitle.setText("营养元素");
    }

    private void getNutritionInfo(String foodCode) {
        if (!TextUtils.isEmpty(foodCode)) {
            Api.getFoodBrief(foodCode, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // The whole response object is mapped to CompareInfo. If the result is null,
                    // the list is left as it was.
                    CompareInfo compareInfo = FastJsonUtils.fromJson(object, CompareInfo.class);
                    if (compareInfo != null) {
                        // Clearing before adding makes a repeated load replace the entries instead
                        // of duplicating them.
                        nutritionList.clear();
                        nutritionList.addAll(compareInfo.nutrition);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The collapsed sheet is the screen height minus ViewUtils.dip2px of 68 tall, nearly the
        // full screen.
        mBehavior.setPeekHeight(ViewUtils.getScreenHeight(getActivity()) - ViewUtils.dip2px(getActivity(), 68));
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public static GoodsNutritionFragment newInstance(String foodCode) {
        GoodsNutritionFragment fragment = new GoodsNutritionFragment();
        fragment.code = foodCode;
        Bundle args = new Bundle();
        args.putString("code", foodCode);
        fragment.setArguments(args);
        return fragment;
    }
}
