/*
 * Shows the diet search history kept in preferences as tappable rows, or an empty placeholder when
 * nothing is stored. The stored string is split on "##" and reversed, so the last stored term
 * appears first. initHistory then rebuilds ll_history_content, and tapping a row posts a
 * SearchEvent with that term. The fragment registers with EventBus in onCreateView, unregisters in
 * onDestroyView, and reloads whenever a SearchHistoryEvent arrives. The clear row wipes the stored
 * history and swaps to the placeholder without touching rows already built.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.model.event.SearchEvent;
import com.veldatia.food.model.event.SearchHistoryEvent;
import com.veldatia.food.util.PrefUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DietHistoryFragment extends BaseFragment {

    @InjectView(R.id.ll_history_content)
    LinearLayout  ll_history_content;
    @InjectView(R.id.ll_history)
    LinearLayout  ll_history;
    @InjectView(R.id.ll_none)
    LinearLayout  llNone;

    /**
     * Delimiter between terms in the stored history string. split reads it as a regex, where '#'
     * has no special meaning.
     */
    private static final String SEPARATOR = "##";

    /**
     * Holds the most recently tapped history term; it is set just before the SearchEvent is
     * posted.
     */
    private String       mQueryString;
    private List<String> mHistoryList  = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_history, container, false);
        ButterKnife.inject(this, rootView);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHistoryData();
    }

    /**
     * Example: stored "rice##egg##milk" gives rows milk, egg, rice. On null or empty data it
     * returns after the visibility swap, so old rows stay in ll_history_content but are hidden.
     */
    private void loadHistoryData() {
        String data = PrefUtils.getDietSearchHistory();
        if (TextUtils.isEmpty(data)) {
            ll_history.setVisibility(View.GONE);
            llNone.setVisibility(View.VISIBLE);
            return;
        } else {
            llNone.setVisibility(View.GONE);
            ll_history.setVisibility(View.VISIBLE);
        }
        // String.split drops trailing empty pieces: "a##" yields just "a", while "##a" yields an
        // empty first term.
        String[] sourcesArray = data.split(SEPARATOR);
        List<String> histories = Arrays.asList(sourcesArray);
        if (mHistoryList != null) {
            mHistoryList.clear();
            mHistoryList.addAll(histories);
            Collections.reverse(mHistoryList);
        }
        initHistory();
    }

    private void initHistory() {
        if (mHistoryList == null) {
            return;
        }
        // Clearing first keeps a reload triggered by SearchHistoryEvent from appending duplicates
        // of existing rows.
        ll_history_content.removeAllViews();
        for (int i = 0; i < mHistoryList.size(); i++) {
            final String title = mHistoryList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_history, null);
            TextView txt_home_lv_item_title = (TextView) view.findViewById(R.id.tv_title);
            txt_home_lv_item_title.setText(title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // title is captured per row, so each listener searches its own term.
                    mQueryString = title;
                    EventBus.getDefault().post(new SearchEvent(mQueryString));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ll_history_content.addView(view);
        }
    }

    /**
     * By EventBus's naming convention this runs on the main thread, which loadHistoryData needs
     * because it changes views.
     */
    public void onEventMainThread(SearchHistoryEvent event) {
        loadHistoryData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Pairs with the register in onCreateView; without it, a later SearchHistoryEvent would
        // reach views that reset has already set to null.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rl_history_clear)
    public void onClick() {
        llNone.setVisibility(View.VISIBLE);
        ll_history.setVisibility(View.GONE);
        PrefUtils.clearDietSearchHistory();
    }

    public static DietHistoryFragment newInstance() {
        return new DietHistoryFragment();
    }
}
