package com.veldatia.food;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import com.veldatia.food.util.LifecycleEventKt;
import com.veldatia.food.util.LifecycleTransformer;
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;
import com.veldatia.food.widgets.swipeback.SwipeBackActivityBase;
import com.veldatia.food.widgets.swipeback.SwipeBackLayout;

import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the toolbar screens (setToolbarTitle) that close with a swipe from the left edge; the
 * toolbar's back arrow goes back, and bindToLifecycle() ends a stream when the screen is
 * destroyed. The lifecycle itself (LifecycleOwner) comes from the support activity.
 */
@SuppressLint("Registered")
public class SwipeBackCompatActivity extends BaseToolBarActivity implements SwipeBackActivityBase {
    private final PublishSubject<Integer> mLifecycleSubject = PublishSubject.create();
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        mLifecycleSubject.onNext(LifecycleEventKt.ON_DESTROY);
        super.onDestroy();
    }

    /**
     * Compose a stream with this to have it end (without error) when the screen is destroyed.
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return new LifecycleTransformer<>(mLifecycleSubject.filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer event) {
                return event == LifecycleEventKt.ON_DESTROY;
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
