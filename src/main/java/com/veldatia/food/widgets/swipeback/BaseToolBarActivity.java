/*
 * Base activity that, unless the theme turns it off, wraps each layout passed to setContentView in
 * a toolbar built by ToolBarHelper and installs that toolbar as the action bar with a back arrow.
 * The title lives in a tv_title view inside the toolbar, and setToolbarTitle writes to it only
 * after setContentView has run.
 */
package com.veldatia.food.widgets.swipeback;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.util.ToolBarHelper;

@SuppressLint("Registered")
public class BaseToolBarActivity extends BaseCompatActivity {

    @Nullable private Toolbar mToolbar;
    private TextView mTitle;
    private ToolBarHelper mToolBarHelper;

    @Override public void setContentView(int layoutResID) {
        /**
         * 判断子Activity是否需要隐藏ToolBar.
         * 不需要隐藏, 初始化ToolBar.
         *
         * */
        if (isShowToolBar()) {

            mToolBarHelper = new ToolBarHelper(this, layoutResID);
            /**
             * 初始化ToolBar 设置NavigationIcon.
             */
            mToolbar = mToolBarHelper.getToolBar();
            super.setContentView(mToolBarHelper.getContentView());
            if (mToolbar != null) {
                mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_dark_center));
                // The built-in title is blanked so only the custom tv_title text shows.
                mToolbar.setTitle("");
                setSupportActionBar(mToolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                mTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    protected boolean isShowToolBar() {
        // Reads the first attribute of the IsShowToolBar styleable from the theme; a missing value
        // defaults to true, which shows the toolbar. The array is recycled before returning.
        @SuppressLint("ResourceType") TypedArray array = getTheme().obtainStyledAttributes(R.styleable.IsShowToolBar);
        boolean mIsShowToolBar = array.getBoolean(0, true);
        array.recycle();
        return mIsShowToolBar;
    }

    public void setToolbarTitle(String value) {
        if (!TextUtils.isEmpty(value) && mTitle != null) {
            mTitle.setText(value);
        }
    }

    @Nullable public Toolbar getToolbar() {
        return mToolbar;
    }
}
