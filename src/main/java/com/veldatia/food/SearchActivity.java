/*
 * The keyboard's search action, the search button and each history row all end in search(). That
 * method trims the query, hides the history panel, and either creates the result fragment or tells
 * the existing one to search again. The launch intent fixes the mode and compare type for the
 * whole session, and the widget extra decides what Back does. History is read once, in onCreate,
 * from PrefUtils.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.food.fragment.SearchFoodFragment;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.widgets.FoodSearchWidgetProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Food search: a query box over SearchFoodFragment's result list; until a search is made, the
 * search history shows under the box, newest first (a row searches it, the clear entry empties
 * it). In compare mode ("COMPARE_MODE", with the compare type) a tapped food goes back to the
 * compare screen. Opened from the home-screen widget (key_not_return_main false), Back goes on to
 * the home screen.
 */
public class SearchActivity extends SwipeBackCompatActivity {
    /**
     * Intent keys for compare mode. A missing or empty mode means a plain food search.
     */
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_TYPE = "key_type";

    private EditText etSearch;
    private View vHistory;
    private SearchFoodFragment mFragment;
    private String mMode;
    private String mType;
    private boolean notReturnMain;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void startWithMode(String mode, String type, Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setToolbarTitle("搜索");
        mMode = getIntent().getStringExtra(KEY_MODE);
        mType = getIntent().getStringExtra(KEY_TYPE);
        // Defaults to true, so any launch without the widget extra gets normal Back behaviour.
        // Only an explicit false sends Back to the home screen.
        notReturnMain = getIntent().getBooleanExtra(FoodSearchWidgetProvider.KEY_NOT_RETURE_MAIN, true);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Other editor actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        vHistory = findViewById(R.id.view_history);
        // Clearing switches the panels and empties the stored history. The inflated rows stay in
        // ll_history_content but are hidden along with ll_history.
        vHistory.findViewById(R.id.rl_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vHistory.findViewById(R.id.ll_none).setVisibility(View.VISIBLE);
                vHistory.findViewById(R.id.ll_history).setVisibility(View.GONE);
                PrefUtils.clearSearchHistory();
            }
        });
        initHistory();
    }

    /**
     * The history is stored "##"-joined, oldest first; an empty one shows the "none" panel.
     */
    private void initHistory() {
        // Example: a stored "rice##egg##milk" splits to [rice, egg, milk] and reverses to [milk,
        // egg, rice], so the latest search is the top row.
        String data = PrefUtils.getSearchHistory();
        vHistory.findViewById(R.id.ll_none).setVisibility(TextUtils.isEmpty(data) ? View.VISIBLE : View.GONE);
        vHistory.findViewById(R.id.ll_history).setVisibility(TextUtils.isEmpty(data) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<String> histories = new ArrayList<String>(Arrays.asList(data.split("##")));
        Collections.reverse(histories);
        ViewGroup content = (ViewGroup) vHistory.findViewById(R.id.ll_history_content);
        for (final String title : histories) {
            // The row is inflated against content with attachToRoot false, so it gets the
            // container's layout params, and it is added explicitly below.
            View view = LayoutInflater.from(this).inflate(R.layout.item_search_history, content, false);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box is filled first so that search() reads the row's title as the query,
                    // just as if it were typed.
                    etSearch.setText(title);
                    search();
                }
            });
            content.addView(view);
        }
    }

    /**
     * The first search adds the result fragment; later ones reuse it.
     */
    private void search() {
        // A blank or whitespace-only query does nothing: the history stays visible and no fragment
        // is created.
        String query = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        vHistory.setVisibility(View.GONE);
        if (mFragment == null) {
            // Mode and type are used only when the fragment is built. Later queries pass just the
            // text to the same fragment.
            mFragment = TextUtils.isEmpty(mMode) ? SearchFoodFragment.newInstanceWithSearch(query)
                    : SearchFoodFragment.newInstanceWithSearchMode(mMode, mType, query);
            // replace rather than add, so a fragment already in fl_content (such as one restored
            // after recreation, which mFragment does not track) is swapped out instead of stacked.
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment)
                    .commitAllowingStateLoss();
        } else {
            mFragment.searchFood(query);
        }
    }

    @Override
    public void onBackPressed() {
        if (notReturnMain) {
            super.onBackPressed();
        } else {
            // From the widget, Back does not pop this screen through the normal path; it starts
            // the home screen instead.
            HomeActivity.start((Activity) this);
        }
    }
}
