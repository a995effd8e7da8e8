/*
 * Shows the user's like or comment notifications in one paged list, with the mode fixed by an
 * intent extra read in onCreate. onCreate sets the title, builds the adapter for that mode and
 * loads the first page; scrolling near the end appends later pages to the shared messageList. In
 * comment mode, tapping an item records its card id and comment id and opens the reply bar. The
 * bar's send button checks the text and posts a reply that uses those ids. Back closes an open
 * reply bar before it leaves the screen.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.adapter.MessageCommentAdapter;
import com.veldatia.food.adapter.MessageLikeAdapter;
import com.veldatia.food.adapter.OnCommentClick;
import com.veldatia.food.model.MyMessage;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageListActivity extends SwipeBackCompatActivity {

    /**
     * Either TYPE_LIKE or any other value, which is treated as comment mode throughout; it is also
     * sent to the API as the list kind.
     */
    private int type;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_LIKE = 1;
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";

    @InjectView(R.id.rv_main)
    RecyclerView rvMain;
    @InjectView(R.id.ll_comment_layout)
    LinearLayout llCommentLayout;
    @InjectView(R.id.et_comment)
    EditText etComment;

    private List<MyMessage> messageList = new ArrayList<>();
    private MessageLikeAdapter likeAdapter;
    private MessageCommentAdapter commentAdapter;
    /**
     * Next page to request; starts at 1 and only grows after a successful response.
     */
    private int mPage = 1;
    /**
     * Card and comment that a reply targets. They are set only when a comment item is tapped, so
     * until then a send posts an empty id and 0.
     */
    private String mPhotoId = "";
    private int replyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.inject(this);
        // With no extra the screen opens in like mode.
        type = getIntent().getIntExtra(MESSAGE_TYPE, TYPE_LIKE);
        if (type == TYPE_LIKE) {
            setToolbarTitle(getString(R.string.photo_like));
        } else {
            setToolbarTitle(getString(R.string.photo_comment));
        }
        initView();
        loadData(true);
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        rvMain.setLayoutManager(manager);
        // Only the adapter for the current mode is created; the other stays null, and loadData
        // checks the same type so it never notifies the null one.
        if (type == TYPE_LIKE) {
            likeAdapter = new MessageLikeAdapter(messageList, activity);
            rvMain.setAdapter(likeAdapter);
        } else {
            commentAdapter = new MessageCommentAdapter(messageList, activity);
            commentAdapter.setCommentClick(new OnCommentClick() {
                @Override
                public void onCommentClick(View v, MyMessage item) {
                    // Stores the tapped comment's ids for sendCommentReply and puts the
                    // commenter's name into the hint before opening the bar.
                    mPhotoId = String.valueOf(item.data.food_card_id);
                    replyId = item.data.comment_id;
                    etComment.setHint("回复 " + item.data.user_name + " :");
                    showCommentLayout();
                }
            });
            rvMain.setAdapter(commentAdapter);
        }
        rvMain.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    /**
     * isFirst resets to page 1 and empties the list, but the adapter is notified only when rows
     * arrive. Later calls from load-more keep the list and request mPage.
     */
    private void loadData(final boolean isFirst) {
        if (isFirst) {
            mPage = 1;
            messageList.clear();
        }
        Api.getNotificationsList(type, mPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Example: with total_pages 3, pages 1, 2 and 3 move mPage to 2, 3 and 4. A
                // further load requests page 4 and mPage stays 4, because 4 <= 3 is false. A
                // missing total_pages reads as 0, so mPage no longer advances.
                int total_pages = object.optInt("total_pages");
                if (mPage <= total_pages) {
                    mPage++;
                }
                // A null or empty array adds nothing and skips the notify, though mPage may
                // already have advanced.
                List<MyMessage> tmpData = JSONArray.parseArray(object.optString("notications"), MyMessage.class);
                if (tmpData != null && tmpData.size() > 0) {
                    messageList.addAll(tmpData);
                    // Clearing tmpData does not affect messageList, because addAll copied its
                    // elements over.
                    tmpData.clear();
                    if (type == TYPE_LIKE) {
                        likeAdapter.notifyDataSetChanged();
                    } else {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }

        });
    }

    @OnClick(R.id.btn_comment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                // The text is trimmed before checking, so input of only spaces counts as blank. A
                // length of 180 passes and 181 is rejected.
                String content = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    LogUtils.showShort(R.string.cannot_be_blank);
                } else {
                    if (content.length() > 180) {
                        LogUtils.showShort("抱歉最多输入180个字哦~");
                    } else {
                        sendCommentReply(content);
                    }
                }
                break;
        }
    }

    private void sendCommentReply(String content) {
        // The loading indicator shown here is hidden in finish, or directly in the 404 branch.
        showLoading();
        Api.postPhotoCommentReply(mPhotoId, replyId, content, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                etComment.setText("");
                dismissCommentLayout();
                // On success the input is emptied and the bar closes, but the list is not
                // reloaded.
                LogUtils.showShort("回复成功~");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A 404 means the target comment is gone: a specific message is shown instead of
                // the default error handling. Any other status, or no response at all, such as a
                // timeout, falls through to the default handling.
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    if (response.statusCode == 404) {
                        dismissLoading();
                        LogUtils.showShort("该条评论已删除，暂时无法回复~");
                    } else {
                        super.onErrorResponse(volleyError);
                    }
                } else {
                    super.onErrorResponse(volleyError);
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Shows the bar and opens the keyboard on the input, then gives the input focus so typing goes
     * there.
     */
    private void showCommentLayout() {
        llCommentLayout.setVisibility(View.VISIBLE);
        KeyBoardUtils.openKeyboard(activity, etComment);
        etComment.setFocusable(true);
        etComment.requestFocus();
    }

    private void dismissCommentLayout() {
        // Restores the default hint, replacing the reply-to name set by onCommentClick.
        etComment.setHint(getString(R.string.photo_comment_hint));
        etComment.clearFocus();
        llCommentLayout.setVisibility(View.GONE);
        // The keyboard is closed 500 ms later on a Handler, after the bar has already gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.closeAll(activity);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // While the reply bar is open, back only closes it and keeps the screen.
        if (llCommentLayout.getVisibility() == View.VISIBLE) {
            dismissCommentLayout();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    public static void startWithType(int type, Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // The type sent here decides the mode: TYPE_LIKE gives likes, and any other value gives
        // comments.
        intent.putExtra(MESSAGE_TYPE, type);
        context.startActivity(intent);
    }
}
