/*
 * Shows a text field for a photo description, prefilled from the launching intent, above a tabbed
 * pager of category pages loaded from the server. openTextEdit starts it for a result. It finishes
 * with RESULT_OK and the text under PARAM_EDIT_TEXT either when the complete menu item is tapped
 * or when a PhotoMessageEvent with a non-empty message arrives. A TextWatcher on the field undoes
 * edits that insert characters outside the accepted ranges or that push the text past three lines.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.fragment.BaseFragment;
import com.veldatia.food.fragment.PhotoMessageFragment;
import com.veldatia.food.model.PhotoCategory;
import com.veldatia.food.model.event.PhotoMessageEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditPhotoMessageActivity extends SwipeBackCompatActivity {

    /**
     * Intent extra key used both for the starting text passed in and for the text handed back as
     * the result.
     */
    public static final String PARAM_EDIT_TEXT = "PARAM_EDIT_TEXT";
    @InjectView(R.id.et_desc)
    EditText etDesc;
    @InjectView(R.id.sliding_tabs)
    NormalPagerSlidingTabStrip slidingTabs;
    @InjectView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Holds one fragment per loaded category, in category order; the adapter reads it by position.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private List<PhotoCategory> categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_message);
        ButterKnife.inject(this);
        // From here until onDestroy, posted PhotoMessageEvents reach onEventMainThread on the main
        // thread.
        EventBus.getDefault().register(this);

        setToolbarTitle("编辑信息");
        initView();
        // The load is asynchronous, so the pager stays empty until the callback runs.
        loadCategoryTitle();
    }

    private void loadCategoryTitle() {
        Api.getPhotoMessageCategories(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                categoryList = FastJsonUtils.parseList(object.optString("categories"),
                        PhotoCategory.class);
                // If parsing yields null, the pager is left without an adapter.
                if (categoryList != null) {
                    initLayout();
                }
            }
        });
    }

    private void initLayout() {
        // An empty category list also leaves the pager without an adapter or tabs.
        if (categoryList.size() > 0) {
            for (PhotoCategory categoryItem : categoryList) {
                PhotoMessageFragment messageFragment =
                        PhotoMessageFragment.newInstance(categoryItem.category);
                fragmentList.add(messageFragment);
            }
            adapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragmentList,
                    categoryList);
            viewpager.setAdapter(adapter);
            // The limit equals the page count, so every category fragment stays alive while
            // swiping; with 4 categories, all 4 are kept.
            viewpager.setOffscreenPageLimit(categoryList.size());
            slidingTabs.setViewPager(viewpager);
        }
    }

    private void initView() {
        String inputTxt = getIntent().getStringExtra(PARAM_EDIT_TEXT);
        etDesc.setText(inputTxt);

        etDesc.addTextChangedListener(new TextWatcher() {
            // Holds the text from just before the current edit, or the last accepted text;
            // afterTextChanged restores it when the line limit is exceeded.
            private String text;
            private int beforeCursorPosition = 0;

            private String inputAfterText;
            // Set while the watcher runs its own setText, so the nested callbacks neither capture
            // nor filter the restored text.
            private boolean resetText = false;
            private int cursorPos;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                text = etDesc.getText().toString();
                beforeCursorPosition = etDesc.getSelectionStart();

                if (!resetText) {
                    // Capture happens only for user edits; the nested call during a restore must
                    // not overwrite the snapshot.
                    cursorPos = etDesc.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // count is the number of inserted characters; single-character inserts are
                    // never checked.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            LogUtils.showShort("抱歉，不支持输入Emoji表情符号");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            etDesc.setText(inputAfterText);
                            CharSequence text = etDesc.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Moves the cursor to the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is detached so that its own setText and setSelection do not fire it
                // again.
                etDesc.removeTextChangedListener(this);
                // For example, a paste that makes four lines restores the text from before the
                // paste and puts the cursor back where it was.
                if (etDesc.getLineCount() > 3) {
                    etDesc.setText(text);
                    etDesc.setSelection(beforeCursorPosition);
                    LogUtils.showShort("抱歉，最多只能输入3行文字哦~");
                } else {
                    // The accepted text becomes the rollback point for the next edit.
                    text = etDesc.getText().toString();
                }
                etDesc.addTextChangedListener(this);
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Checks each UTF-16 char on its own; a char from a surrogate pair (0xD800–0xDFFF)
            // falls outside every range and so counts as a hit.
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for accepted chars: NUL, tab, LF, CR and the listed ranges. For example,
        // 'A' (0x41) gives true, while 0xFFFE gives false and makes containsEmoji return true.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_complete:
                // Returns the current field text, even when it is empty.
                setResult(etDesc.getText().toString());
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }
        // Any other item, such as toolbar navigation, goes to the superclass.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    public void onEventMainThread(PhotoMessageEvent messageEvent) {
        // Null events and empty messages are ignored, so the activity stays open.
        if (messageEvent != null) {
            if (!TextUtils.isEmpty(messageEvent.message)) {
                setResult(messageEvent.message);
            }
        }
    }

    private void setResult(String result) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_EDIT_TEXT, result);
        setResult(Activity.RESULT_OK, intent);
        // setResult runs before finish, so the caller receives the text in its result callback.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void openTextEdit(Activity mContext, String defaultStr, int reqCode) {
        Intent i = new Intent(mContext, EditPhotoMessageActivity.class);
        i.putExtra(PARAM_EDIT_TEXT, defaultStr);
        mContext.startActivityForResult(i, reqCode);
    }

    class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> mFragments;
        private List<PhotoCategory> mCategoryList;

        public CategoryPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,
                                    List<PhotoCategory> categoryList) {
            super(fm);
            this.mFragments = fragments;
            this.mCategoryList = categoryList;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment and the title at the same position belong together, because initLayout
            // builds both lists in the same order.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategoryList.get(position).name;
        }
    }
}
