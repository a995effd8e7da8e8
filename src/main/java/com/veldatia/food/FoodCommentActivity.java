/*
 * Shows a paged list of comments for one food and lets the user post a new one. onCreate reads the
 * food code from the intent; only when the code is non-empty does initView set up the list and
 * load page one. Scrolling near the end then calls getComment(false) for the next page. mPage and
 * mDataList are shared between these loads and the adapter, which renders mDataList directly. A
 * successful post clears the input, reloads from page one and posts a CommentEvent on the default
 * EventBus.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.FoodCommentAdapter;
import com.veldatia.food.model.Comment;
import com.veldatia.food.model.event.CommentEvent;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodCommentActivity extends SwipeBackActivity
{
    /**
     * Intent extra key for the food code. start and onCreate use the same "code" literal.
     */
    public static final String CODE = "code";
    private String mFoodId;
    @InjectView( R.id.et_comment )
    EditText etComment;
    @InjectView( R.id.rv_comment )
    RecyclerView rvComment;
    @InjectView( R.id.rl_no_message )
    RelativeLayout rlNoMessage;

    private FoodCommentAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Next page to request, starting at 1. getComment resets it for a first load, and each reply
     * advances it.
     */
    private int mPage = 1;
    /**
     * The adapter receives this list in initView. It is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List< Comment > mDataList = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_food_comment );
        ButterKnife.inject( this );
        mFoodId = getIntent().getStringExtra( "code" );
        // With no food code the list is never set up and no request is sent, so the screen stays
        // empty.
        if ( ! TextUtils.isEmpty( mFoodId )) {
            initView();
        }
    }

    private void initView()
    {
        mLayoutManager = new LinearLayoutManager( this );
        mLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        rvComment.setLayoutManager( mLayoutManager );
        mAdapter = new FoodCommentAdapter( this, mDataList );
        rvComment.setAdapter( mAdapter );
        rvComment.addOnScrollListener( new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore()
            {
                getComment( false );
            }
        } );
        // Touching either the list or the empty-state view closes the keyboard.
        rvComment.setOnTouchListener( onTouchListener );
        rlNoMessage.setOnTouchListener( onTouchListener );
        getComment( true );
    }

    private void getComment( final boolean isFirst )
    {
        // A refresh and a load-more differ only here and in whether the list is cleared on reply.
        // isFirst restarts paging at page 1; otherwise the current mPage is requested.
        if ( isFirst ) {
            mPage = 1;
        }
        showLoading();
        Api.getFoodComment( mFoodId, mPage, activity, new JsonCallback( activity ) {

            @Override
            public void ok( JSONObject object )
            {
                super.ok( object );
                int total_pages = object.optInt( "total_pages" );
                // The counter moves only while it has not passed total_pages. With total_pages 3,
                // the reply to page 3 raises mPage to 4; a later load-more asks for page 4 and,
                // since 4 > 3, mPage stays at 4.
                if ( mPage <= total_pages ) {
                    mPage++;
                }
                String comments = object.optString( "comments" );
                // A missing or empty "comments" string leaves both the list and the empty-state
                // view as they were.
                if ( ! TextUtils.isEmpty( comments ) ) {
                    List< Comment > temData = JSONArray.parseArray( comments, Comment.class );
                    if ( temData != null && temData.size() > 0 ) {
                        rlNoMessage.setVisibility( View.GONE );
                        rvComment.setVisibility( View.VISIBLE );
                        // Clearing only on a first-page reply keeps earlier pages during
                        // load-more, while a refresh replaces the whole list.
                        if ( isFirst ) {
                            mDataList.clear();
                        }
                        mDataList.addAll( temData );
                        temData.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page keeps the existing list on screen. Only an empty
                        // first page switches to the no-message view.
                        if ( isFirst ) {
                            rvComment.setVisibility( View.GONE );
                            rlNoMessage.setVisibility( View.VISIBLE );
                        }
                    }
                }
            }

            @Override
            public void finish()
            {
                // Hides the loading indicator shown before the request.
                dismissLoading();
            }
        } );
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch( View v, MotionEvent event )
        {
            KeyBoardUtils.closeKeyboard( activity, etComment );
            // Returning false leaves the touch unconsumed, so scrolling and clicks still reach the
            // view.
            return false;
        }
    };

    @OnClick( R.id.btn_comment )
    @SensorsDataInstrumented
    public void onClick( View view )
    {
        switch ( view.getId() ) {
            case R.id.btn_comment:
                // The trimmed text is what gets checked and posted. Leading and trailing spaces
                // neither count toward the limit nor are sent.
                String content = etComment.getText().toString().trim();
                if ( TextUtils.isEmpty( content ) ) {
                    LogUtils.showShort( R.string.cannot_be_blank );
                    // Every exit from onClick reports the click to the analytics helper, including
                    // the early returns.
                    SensorsDataAutoTrackHelper.trackViewOnClick( view );
                    return;
                }
                // The 180 limit counts Java chars (UTF-16 units) of the trimmed text.
                if ( content.length() > 180 ) {
                    LogUtils.showShort( "抱歉最多输入180个字哦~" );
                    SensorsDataAutoTrackHelper.trackViewOnClick( view );
                    return;
                }
                sendComment( content );
                break;
            default:

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick( view );
    }

    private void sendComment( String content )
    {
        showLoading();
        Api.postFoodComment( mFoodId, content, activity, new JsonCallback( activity ) {
            @Override
            public void ok( JSONObject object )
            {
                super.ok( object );
                etComment.setText( "" );
                // After a successful post the list reloads from page one instead of appending.
                getComment( true );
                EventBus.getDefault().post( new CommentEvent() );
                LogUtils.showShort( "评论成功~将在审核后显示~" );
            }

            @Override
            public void finish()
            {
                super.finish();
                dismissLoading();
            }
        } );
    }

    /**
     * Does nothing when context is null or code is empty, so callers need no checks of their own.
     */
    public static void start( Context context, String code )
    {
        if ( context != null && ! TextUtils.isEmpty( code ) ) {
            Intent intent = new Intent( context, FoodCommentActivity.class );
            intent.putExtra( "code", code );
            context.startActivity( intent );
        }
    }
}
