/*
 * Shows the current user's saved drafts in a list, newest first. onCreate binds the list and
 * attaches an adapter that shares mDataList, and onResume reloads that list from the local
 * database each time the screen comes back. When there are no drafts, it shows a message and
 * closes itself after a delay.
 */
package com.veldatia.food.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.veldatia.food.R;
import com.veldatia.food.SwipeBackActivity;
import com.veldatia.food.adapter.DraftsAdapter;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱界面
 */
public class ListDraftsActivity extends SwipeBackActivity {

    @InjectView(R.id.blv_content)
    BooheeListView blvContent;

    private DraftsAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<DraftFood> mDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_drafts);
        // This must run before the adapter is built, since blvContent stays null until it is
        // injected.
        ButterKnife.inject(this);

        mAdapter = new DraftsAdapter(this, mDataList, blvContent);
        blvContent.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Clearing and notifying first keeps stale rows from showing if the query finds nothing.
        mDataList.clear();
        mAdapter.notifyDataSetChanged();

        List<DraftFood> allDrafts = new Select().from(DraftFood.class).where("user_key = ? ", AccountUtils
                .getUserKey()).orderBy("create_time desc").execute();

        if (allDrafts == null || allDrafts.size() <= 0) {
            LogUtils.showLong(getString(R.string.upload_no_drafts));
            // Posting finish on the view delays it, so the message can be read before the screen
            // closes.
            blvContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, getResources().getInteger(R.integer.global_delay_default));
        } else {
            mDataList.addAll(allDrafts);
            mAdapter.notifyDataSetChanged();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ListDraftsActivity.class);
        context.startActivity(intent);
    }

}
