/*
 * Shows a paged, vertically scrolling list of photo details fetched with Api.getPhotoList, loading
 * page 1 on creation and appending later pages whenever the scroll listener calls onLoadMore.
 * loadData shares mPage and mDetailList with the adapter: a first load resets both, each
 * successful response moves the page forward and appends the parsed items, and an empty result
 * with nothing loaded replaces the list with the empty view. A PhotoDeleteEvent posted on EventBus
 * restarts loading from page 1, which works only between the register call in onCreate and the
 * unregister call in onDestroy.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.PhotoListAdapter;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoListActivity extends SwipeBackCompatActivity {

    @InjectView(R.id.rv_main)
    RecyclerView       rvMain;
    @InjectView(R.id.ll_none)
    LinearLayout       llNone;

    private PhotoListAdapter  mAdapter;
    /**
     * The adapter is built around this same list instance, so items are added to it in place and
     * the adapter is notified; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<PhotoDetail> mDetailList = new ArrayList<>();
    /**
     * The 1-based number of the next page to request. A first load resets it, and it moves forward
     * after each successful response.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        ButterKnife.inject(this);
        // Registering here is what lets onEventMainThread receive PhotoDeleteEvent posts.
        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.photo_list));
        initView();
        loadData(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_message:
                MessageListActivity.startWithType(MessageListActivity.TYPE_LIKE, activity);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                break;
            default:
                boolean handled = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return handled;
        }
        return true;
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager
                .VERTICAL, false);
        rvMain.setLayoutManager(linearLayoutManager);
        mAdapter = new PhotoListAdapter(mDetailList, activity);
        rvMain.setAdapter(mAdapter);
        rvMain.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    /**
     * When isFirst is true, paging restarts at 1 and the old items are cleared before the request.
     * When it is false, the next page is requested and its items are appended.
     */
    private void loadData(boolean isFirst) {
        if (isFirst) {
            mPage = 1;
            mDetailList.clear();
            mAdapter.notifyDataSetChanged();
        }
        llNone.setVisibility(View.GONE);
        rvMain.setVisibility(View.VISIBLE);
        Api.getPhotoList(mPage, activity, new JsonCallback(activity) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                int total_pages = object.optInt("total_pages");
                // Paging stops once the last page is passed. For example, with total_pages 3,
                // responses move mPage to 2, 3 and then 4, and after that it stays at 4.
                if (mPage <= total_pages) {
                    mPage++;
                }
                List<PhotoDetail> tmpData = JSONArray.parseArray(object.optString("items"),
                        PhotoDetail.class);
                if (tmpData != null && tmpData.size() > 0) {
                    mDetailList.addAll(tmpData);
                    // Clearing the parsed list is safe here because addAll has already copied its
                    // elements into mDetailList.
                    tmpData.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The empty view appears only when nothing has been loaded at all. An empty
                    // later page leaves the items already shown in place.
                    if (mDetailList.size() == 0) {
                        rvMain.setVisibility(View.INVISIBLE);
                        llNone.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void onEventMainThread(PhotoDeleteEvent event){
        // Reloads from page 1 so the list is rebuilt after a deletion.
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        context.startActivity(intent);
    }
}
