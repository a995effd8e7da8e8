/*
 * Compares the nutrition of two foods side by side in a left and a right slot. Tapping an empty
 * slot's icon records that slot in mAddPosition and opens search in compare mode. A food code
 * arriving in an AddCompareEvent on EventBus triggers a getFoodBrief request whose reply fills the
 * recorded slot. A code passed in the intent fills the left slot at start-up. Every fill or clear
 * rebuilds mCompareDataList from both foods' nutrient lists and redraws one row per entry in
 * llCompareContent. The activity stays registered on the bus from onCreate until onDestroy.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.model.CompareData;
import com.veldatia.food.model.CompareInfo;
import com.veldatia.food.model.Nutrition;
import com.veldatia.food.model.event.AddCompareEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.highlight.HighLight;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodCompareActivity extends SwipeBackCompatActivity
{
    public static final String KEY_FOOD_CODE = "key_food_code";
    @InjectView( R.id.iv_left_icon )
    ImageView ivLeftIcon;
    @InjectView( R.id.tv_left_name )
    TextView tvLeftName;
    @InjectView( R.id.iv_left_delete )
    ImageView ivLeftDelete;
    @InjectView( R.id.iv_right_icon )
    ImageView ivRightIcon;
    @InjectView( R.id.tv_right_name )
    TextView tvRightName;
    @InjectView( R.id.iv_right_delete )
    ImageView ivRightDelete;
    @InjectView( R.id.ll_compare_content )
    LinearLayout llCompareContent;

    /**
     * Food code from the intent, used only at start-up.
     */
    private String firstFoodCode;
    /**
     * Food shown in each slot, null while that slot is empty. updateCompareItem reads both.
     */
    private CompareInfo mLeftCompare;
    private CompareInfo mRightCompare;
    /**
     * Slot that the next brief reply fills, ADD_LEFT or ADD_RIGHT. It starts at ADD_LEFT, so a
     * food supplied by the intent lands on the left.
     */
    private int mAddPosition = 0;
    private List< CompareData > mCompareDataList = new ArrayList<>();
    public final static int ADD_LEFT = 0;
    public final static int ADD_RIGHT = 1;
    /**
     * Type of the most recently loaded food, passed to search when a slot icon is tapped. It stays
     * empty until the first reply.
     */
    private String mType = "";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_food_compare );
        ButterKnife.inject( this );
        setToolbarTitle( "对比详情" );
        EventBus.getDefault().register( this );
        MobclickAgent.onEvent( activity, "view_food_compare_v2_2" );
        firstFoodCode = getIntent().getStringExtra( KEY_FOOD_CODE );
        if ( ! TextUtils.isEmpty( firstFoodCode ) ) {
            getCompareInfo( firstFoodCode );
        }
        // init guide
        checkGuide();
    }

    private void checkGuide()
    {
        // The guide keeps appearing on each visit until the user taps it, which sets the
        // preference.
        if ( ! PrefUtils.isFoodCompareGuide() ) {
            // The guide is shown 500 ms after onCreate, on the looper of the thread that created
            // this Handler.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run()
                {
                    showHighLight();
                }
            }, 500 );
        }
    }

    private void showHighLight()
    {
        try {
            HighLight highLight = new HighLight( activity ).addHighLight(
                    R.id.iv_right_icon, R.layout.view_compare_food_highlight,
                    new HighLight.OnPosCallback() {
                        @Override
                        public void getPos(
                                float left,
                                float top,
                                RectF rectF,
                                HighLight.MarginInfo marginInfo )
                        {
                            // Places the guide layout offset by the icon's width and below its
                            // bottom edge. A rect 120 wide with bottom 300 gives leftMargin 120
                            // and topMargin 300.
                            marginInfo.leftMargin = rectF.width();
                            marginInfo.topMargin = rectF.bottom;
                        }
                    } );
            highLight.show();
            highLight.setOnHighLightClickListener( new HighLight.OnHighLightClickListener() {
                @Override
                public void onClick() {
                    PrefUtils.setFoodCompareGuide( true );
                }
            } );
        } catch ( Exception e ) {
        }
    }

    @OnClick( { R.id.iv_left_icon, R.id.iv_left_delete, R.id.iv_right_icon,
            R.id.iv_right_delete
    } )
    @SensorsDataInstrumented
    public void onClick( View view )
    {
        // Rapid repeat clicks do nothing, but they are still reported to the analytics helper.
        if ( ViewUtils.isFastDoubleClick() ) {
            SensorsDataAutoTrackHelper.trackViewOnClick( view );
            return;
        }
        switch ( view.getId() ) {
            case R.id.iv_left_icon:
                // The slot is recorded before search opens so that the later reply knows where to
                // go.
                mAddPosition = ADD_LEFT;
                SearchActivity.startWithMode( "COMPARE_MODE", mType, activity );
                break;
            case R.id.iv_left_delete:
                clearLeftFood();
                break;
            case R.id.iv_right_icon:
                mAddPosition = ADD_RIGHT;
                SearchActivity.startWithMode( "COMPARE_MODE", mType, activity );
                break;
            case R.id.iv_right_delete:
                clearRightFood();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick( view );
    }

    private void getCompareInfo( String foodCode )
    {
        if ( ! TextUtils.isEmpty( foodCode ) ) {
            // The reply fills whichever slot mAddPosition named when the request was sent.
            final int position = mAddPosition;
            Api.getFoodBrief( foodCode, activity, new JsonCallback( activity ) {
                @Override
                public void ok( JSONObject object )
                {
                    super.ok( object );
                    CompareInfo compareInfo = FastJsonUtils.fromJson( object, CompareInfo.class );
                    if ( compareInfo != null ) {
                        // mAddPosition may have changed while the request was in flight. It is
                        // switched to the captured slot only for addCompareFood, then restored.
                        // Example: a request is sent for left (0), then the user taps the right
                        // icon (1). The reply still fills left, and mAddPosition goes back to 1.
                        int current = mAddPosition;
                        mAddPosition = position;
                        addCompareFood( compareInfo );
                        mAddPosition = current;
                        // mType follows whichever food was loaded last, in either slot.
                        mType = compareInfo.type;
                    }
                }
            } );
        }

    }

    private void addCompareFood( CompareInfo compareInfo )
    {
        // Any other mAddPosition value drops the food without showing it.
        if ( mAddPosition == ADD_LEFT ) {
            mLeftCompare = compareInfo;
            initLeftCompare();
        } else if ( mAddPosition == ADD_RIGHT ) {
            mRightCompare = compareInfo;
            initRightCompare();
        }
    }

    private void initLeftCompare()
    {
        if ( mLeftCompare != null) {
            ImageLoader.loadingFoodIcon( ivLeftIcon, mLeftCompare.large_image_url );
            // A filled icon stops opening search. Only clearLeftFood, via the delete button, makes
            // it clickable again.
            ivLeftIcon.setClickable( false );
            tvLeftName.setText( mLeftCompare.name );
            ivLeftDelete.setVisibility( View.VISIBLE );
            updateCompareItem();
        }
    }

    private void initRightCompare()
    {
        if ( mRightCompare != null) {
            ImageLoader.loadingFoodIcon( ivRightIcon, mRightCompare.large_image_url );
            ivRightIcon.setClickable( false );
            tvRightName.setText( mRightCompare.name );
            ivRightDelete.setVisibility( View.VISIBLE );
            updateCompareItem();
        }
    }

    /**
     * Empties the left slot and restores the add image. It then rebuilds the rows so only the
     * right food's values remain.
     */
    private void clearLeftFood()
    {
        mLeftCompare = null;
        ivLeftIcon.setImageResource( R.drawable.img_compare_add );
        ivLeftIcon.setClickable( true );
        tvLeftName.setText( "" );
        ivLeftDelete.setVisibility( View.INVISIBLE );
        updateCompareItem();
    }

    private void clearRightFood()
    {
        mRightCompare = null;
        ivRightIcon.setImageResource( R.drawable.img_compare_add );
        ivRightIcon.setClickable( true );
        tvRightName.setText( "" );
        ivRightDelete.setVisibility( View.INVISIBLE );
        updateCompareItem();
    }

    /**
     * Builds one CompareData (left value, right value, nutrient name) per nutrient, then redraws.
     * With one food, the other column is an empty string. With no foods the list stays empty and
     * updateItemUI only clears the container.
     */
    private void updateCompareItem()
    {
        mCompareDataList.clear();
        List<Nutrition> leftList = new ArrayList<>();
        List<Nutrition> rightList = new ArrayList<>();
        if ( mLeftCompare != null && mLeftCompare.nutrition.size() > 0 ) {
            leftList.addAll( mLeftCompare.nutrition );
        }
        if ( mRightCompare != null && mRightCompare.nutrition.size() > 0 ) {
            rightList.addAll( mRightCompare.nutrition );
        }

        if ( leftList.size() > 0 && rightList.size() == 0 ) {
            for ( Nutrition left : leftList ) {
                // Each displayed value is the nutrient's value followed by its unit text.
                mCompareDataList.add( new CompareData( left.value + left.getUnit(), "", left.name ) );
            }
        } else if ( leftList.size() == 0 && rightList.size() > 0 ) {
            for ( Nutrition right : rightList ) {
                mCompareDataList.add( new CompareData( "", right.value + right.getUnit(), right.name ) );
            }
        } else if ( leftList.size() > 0 && rightList.size() > 0 ) {
            // These copies end up holding only the nutrients that have no partner on the other
            // side.
            List<Nutrition> singleLeftList = new ArrayList<>();
            List<Nutrition> singleRightList = new ArrayList<>();
            singleLeftList.addAll( leftList );
            singleRightList.addAll( rightList );
            for ( int i = 0; i < leftList.size(); i++ ) {
                Nutrition tempLeft = leftList.get( i );
                // Matching relies on Nutrition's equals through contains, indexOf and remove. Left
                // [A, B] and right [B, C], with B equal on both sides, give rows in this order: B
                // with both values, A with "--" on the right, then C with "--" on the left.
                if ( rightList.contains( tempLeft )) {
                    mCompareDataList.add( new CompareData( tempLeft.value + tempLeft.getUnit(),
                            rightList.get( rightList.indexOf( tempLeft ) ).value + rightList.get( rightList.indexOf( tempLeft ) ).getUnit(), tempLeft.name ) );
                    singleRightList.remove( tempLeft );
                    singleLeftList.remove( tempLeft );
                }
            }
            if ( singleLeftList.size() > 0 ) {
                for ( Nutrition temp : singleLeftList ) {
                    mCompareDataList.add( new CompareData( temp.value + temp.getUnit(), "--", temp.name ) );
                }
            }
            if ( singleRightList.size() > 0 ) {
                for ( Nutrition temp : singleRightList ) {
                    mCompareDataList.add( new CompareData( "--", temp.value + temp.getUnit(), temp.name ) );
                }
            }
        }
        updateItemUI();
    }

    private void updateItemUI()
    {
        // Old rows are removed first, so clearing both slots leaves an empty container.
        llCompareContent.removeAllViews();
        if ( mCompareDataList == null || mCompareDataList.size() == 0 ) {
            return;
        }
        for ( int i = 0; i < mCompareDataList.size(); i++ ) {
            CompareData compareData = mCompareDataList.get( i );
            // Inflating with a null parent drops the row root's XML layout params; addView then
            // gives it the container's defaults.
            View item = LayoutInflater.from( activity ).inflate( R.layout.item_compare_nutrition, null );
            TextView tvLeftValue = ( TextView ) item.findViewById( R.id.tv_left_value );
            tvLeftValue.setText( compareData.mLeftValue );
            TextView tvNutritionName = ( TextView ) item.findViewById( R.id.tv_nutrition_name );
            tvNutritionName.setText( compareData.mNutritionName );
            TextView tvRightValue = ( TextView ) item.findViewById( R.id.tv_right_value );
            tvRightValue.setText( compareData.mRightValue );
            llCompareContent.addView( item );
        }
    }

    /**
     * EventBus calls this on the main thread for each posted AddCompareEvent. The slot filled is
     * the value of mAddPosition when the request is sent.
     */
    public void onEventMainThread( AddCompareEvent compareEvent )
    {
        if ( ! TextUtils.isEmpty( compareEvent.mCode ) ) {
            getCompareInfo( compareEvent.mCode );
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops further events from reaching the destroyed activity.
        EventBus.getDefault().unregister( this );
    }

    /**
     * Opens the screen with both slots empty.
     */
    public static void start( Context context )
    {
        Intent intent = new Intent( context, FoodCompareActivity.class );
        context.startActivity( intent );
    }

    public static void startWithCode( Context context, String foodCode )
    {
        // An empty code shows an error message and opens nothing.
        if ( TextUtils.isEmpty( foodCode ) ) {
            LogUtils.showLong( context.getString( R.string.error_parameter ) );
        } else {
            Intent intent = new Intent( context, FoodCompareActivity.class );
            intent.putExtra( KEY_FOOD_CODE, foodCode );
            context.startActivity( intent );
        }
    }
}
