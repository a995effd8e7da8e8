package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.food.fragment.SearchFoodFragment;
import com.veldatia.food.widgets.FoodSearchWidgetProvider;

/**
 * Food search: a query box over SearchFoodFragment's result list. In compare mode
 * ("COMPARE_MODE", with the compare type) a tapped food goes back to the compare screen. Opened
 * from the home-screen widget (key_not_return_main false), Back goes on to the home screen.
 */
public class SearchActivity extends SwipeBackCompatActivity {
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_TYPE = "key_type";

    private EditText etSearch;
    private SearchFoodFragment mFragment;
    private String mMode;
    private String mType;
    private boolean notReturnMain;

    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void comeOnBabyWithMode(String mode, String type, Context context) {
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
        notReturnMain = getIntent().getBooleanExtra(FoodSearchWidgetProvider.KEY_NOT_RETURE_MAIN, true);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
    }

    /**
     * The first search adds the result fragment; later ones reuse it.
     */
    private void search() {
        String query = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        if (mFragment == null) {
            mFragment = TextUtils.isEmpty(mMode) ? SearchFoodFragment.newInstanceWithSearch(query)
                    : SearchFoodFragment.newInstanceWithSearchMode(mMode, mType, query);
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
            HomeActivity.comeOnBaby((Activity) this);
        }
    }
}
