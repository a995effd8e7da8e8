/*
 * Footer view for load-more lists that shows one of three states: a spinning progress bar while
 * loading, or a line of text for a failed load or for no more data. Construction inflates the
 * footer layout into this view, tints the bar and calls load(), so a new footer starts in LOAD.
 * Each state method records its status through setStatus before toggling the bar and text, so
 * getStatus reports the last state shown.
 */
package com.veldatia.food.widgets.loadmoreui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

/**
 * <pre>
 *     the default UI for Load more.
 *     二次加载更多，该UI可直接使用
 * </pre>
 */
public class DefLoadUI extends FrameLayout implements LoadMoreUIHandle {
    /**
     * Progress bar and text view found in the inflated layout; both are set in init and used by
     * all three state methods.
     */
    private CircleProgressBar pb;
    private TextView tv;

    public DefLoadUI(@NonNull Context context) {
        this(context, null);
    }

    public DefLoadUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefLoadUI(@NonNull Context context, @Nullable AttributeSet attrs,
                     @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Requests full width and content height for the footer.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        setLayoutParams(lp);

        // Inflating with this as root makes the layout's views children of this frame, and the
        // returned view is this view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore_bottom, this);
        pb = (CircleProgressBar) view.findViewById(R.id.pb);
        tv = (TextView) view.findViewById(R.id.tv);

        pb.setColorSchemeResources(R.color.primary_green_color);

        //初始化为加载中
        load();
    }

    @Override public void load() {
        setStatus(LoadStatus.LOAD);
        // Visibility and text are set only when they differ, so repeated calls leave unchanged
        // views alone.
        if (pb.getVisibility() != View.VISIBLE) {
            pb.setVisibility(View.VISIBLE);
        }
        if (tv.getVisibility() != View.GONE) {
            tv.setVisibility(View.GONE);
        }
    }

    @Override public void loadFail() {
        setStatus(LoadStatus.LOAD_FAIL);
        if (pb.getVisibility() != View.GONE) {
            pb.setVisibility(View.GONE);
        }
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        String loadFail = getResources().getString(R.string.lm_load_fail);
        if (!loadFail.equals(tv.getText())) {
            tv.setText(loadFail);
        }
    }

    @Override public void noMore() {
        setStatus(LoadStatus.NO_MORE);
        if (pb.getVisibility() != View.GONE) {
            pb.setVisibility(View.GONE);
        }
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        String noMore = getResources().getString(R.string.lm_no_more_2);
        if (!noMore.equals(tv.getText())) {
            tv.setText(noMore);
        }
    }

    private LoadStatus status;

    public void setStatus(LoadStatus status) {
        this.status = status;
    }

    public LoadStatus getStatus() {
        return status;
    }

    /**
     * 设置进度条颜色
     *
     * @param colorRes 颜色
     */
    public void setLoadingMoreProgressbarColors(int... colorRes) {
        if (pb != null) pb.setColorSchemeColors(colorRes);
    }

}
