/*
 * Wraps an inner RecyclerView adapter and adds a load-more footer row whose look follows a status.
 * Both constructors create a DefLoadUI and install it as the footer, and the status and color
 * methods forward to it. Binding hides that footer when no rows exist besides headers and footers,
 * or when footer display is switched off, and passes every other position to the parent wrapper.
 */
package com.veldatia.food.ui.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.widgets.loadmoreui.DefLoadUI;
import com.veldatia.food.widgets.loadmoreui.LoadMoreUIHandle;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;

public class LoadMoreRcvAdapterWrapper extends ExRcvAdapterWrapper {
    protected boolean isShowFooter = true;
    /**
     * Assigned in both constructors, so it is non-null once an instance exists; setStatus,
     * getStatus and the color setter rely on that.
     */
    private DefLoadUI defLoadUI;

    public LoadMoreRcvAdapterWrapper(RecyclerView.Adapter inner, Context context) {
        super(inner);
        addDefLoadUI(context);
    }

    public LoadMoreRcvAdapterWrapper(@NonNull RecyclerView.Adapter inner, Context context, RecyclerView.LayoutManager layoutManager) {
        super(inner, layoutManager);
        addDefLoadUI(context);
    }

    private void addDefLoadUI(Context context) {
        defLoadUI = new DefLoadUI(context);
        setFooterView(defLoadUI);
    }

    public void setLoadingMoreProgressbarColors(int... colors) {
        defLoadUI.setLoadingMoreProgressbarColors(colors);
    }

    /**
     * 设置为正在加载更多
     */
    public void load() {
        if (defLoadUI != null) {
            defLoadUI.load();
        }
    }

    /**
     * 加载更多失败
     */
    public void loadFail() {
        if (defLoadUI != null) {
            defLoadUI.loadFail();
        }
    }

    /**
     * 没有更多数据了
     */
    public void noMore() {
        if (defLoadUI != null) {
            defLoadUI.noMore();
        }
    }

    public void setStatus(LoadMoreUIHandle.LoadStatus status) {
        defLoadUI.setStatus(status);
    }

    public LoadMoreUIHandle.LoadStatus getStatus() {
        return defLoadUI.getStatus();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is reported in the log, and the row stays as it was.
        try {
            if (getItemViewType(position) == TYPE_FOOTER) {
                View itemView = holder.itemView;
                // Hidden when only headers and footers are counted, e.g. one header, one footer
                // and a getItemCount() of 2, or when isShowFooter is false.
                boolean isGone = (getItemCount() == getFooterCount() + getHeaderCount()) || !isShowFooter;
                itemView.setVisibility(isGone ? View.GONE : View.VISIBLE);
                //如果是空布局则判断是否显示加载更多布局
            } else {
                super.onBindViewHolder(holder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only updates the flag; the footer's visibility changes the next time its row is bound.
     */
    public void setFooterShow(boolean isShow) {
        if (this.isShowFooter != isShow) {
            this.isShowFooter = isShow;
        }
    }
}
