/*
 * Lets the user pick a country calling code from a list and returns the choice to the caller.
 * onCreate builds the RecyclerView, its suspension decoration and the side index bar, then loads
 * json/country.json off the main thread. The loader flattens the file into CityBean rows and hands
 * the same list to the index bar, adapter and decoration on the main thread. A row tap ends the
 * activity with RESULT_OK and the chosen bean.
 */
package com.veldatia.food.new_app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.new_app.account.adapter.CityAdapter;
import com.veldatia.food.new_app.account.model.city.CityBean;
import com.veldatia.food.new_app.account.model.city.CityData;
import com.veldatia.food.new_app.account.model.city.CityEntity;
import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.widget.IndexBar;
import com.veldatia.food.new_app.account.widget.citypicker.suspension.SuspensionDecoration;
import com.veldatia.food.util.AssetUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityPickerActivity extends BaseToolBarActivity implements CityAdapter.CityListener {
    public static final int CITY_PICKER = 16;

    private RecyclerView mRv;
    private CityAdapter mAdapter;
    private LinearLayoutManager mManager;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;//IndexBar

    private SuspensionDecoration mDecoration;
    /**
     * Null until the loader delivers; views built earlier receive the list through their own
     * setters.
     */
    private List<CityBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_picker);
        setToolbarTitle("城市选择");

        // initViews must run first, because the loader's callback writes into the index bar,
        // adapter and decoration it creates.
        initViews();
        initData();
    }

    private void initViews() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // mData is still null here, so the adapter and decoration start empty and are filled by
        // setDatas and setmDatas in onNext.
        mAdapter = new CityAdapter(this, mData);
        mAdapter.registerCityListener(this);
        mDecoration = new SuspensionDecoration(this, mData);
        mRv.addItemDecoration(mDecoration);

        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        //indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }

    private void initData() {
        Observable<List<CityBean>> observable = Observable.create(new Observable.OnSubscribe<List<CityBean>>() {
            @Override
            public void call(Subscriber<? super List<CityBean>> subscriber) {
                // Runs on a new thread, keeping the asset read and parse off the UI thread. If the
                // file cannot be read nothing is emitted and the list stays empty.
                String json = AssetUtils.readStringFromFile(CityPickerActivity.this, "json/country.json");
                if (json != null) {
                    List<CityEntity> lowList = FastJsonUtils.parseList(json, CityEntity.class);
                    List<CityBean> cityBeans = new ArrayList<>();
                    // Each entity groups several countries; the nested loops flatten them into one
                    // list in file order.
                    for (CityEntity cityEntity : lowList) {
                        for (CityData cityData : cityEntity.data) {
                            CityBean bean = new CityBean();
                            bean.countryName = cityData.countryName;
                            bean.countryCode = cityData.countryCode;
                            bean.phoneCode = cityData.phoneCode;
                            // Overwrites the plain name set above with a display label, e.g.
                            // countryName France and phoneCode 33 become "France +33".
                            bean.countryName = String.format("%s +%s", cityData.countryName, cityData.phoneCode);
                            cityBeans.add(bean);
                        }
                    }
                    subscriber.onNext(cityBeans);
                }
            }
        });

        Subscriber<List<CityBean>> subscriber = new Subscriber<List<CityBean>>() {
            @Override
            public void onCompleted() {

            }

            // Any error delivered here is dropped, leaving the list empty without feedback.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<CityBean> cityBeans) {
                // Runs on the main thread; the one list instance is shared by the index bar,
                // adapter and decoration, and invalidate redraws the bar with the new data.
                mData = cityBeans;
                mIndexBar.setmSourceDatas(cityBeans)
                        .invalidate();
                mAdapter.setDatas(cityBeans);
                mDecoration.setmDatas(cityBeans);
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void cityClick(CityBean cityBean) {
        Intent intent = new Intent();
        // The caller reads the picked bean from the "city" extra.
        intent.putExtra("city", cityBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener registered in initViews before teardown.
        mAdapter.unregisterCityListener();
        super.onDestroy();
    }
}
