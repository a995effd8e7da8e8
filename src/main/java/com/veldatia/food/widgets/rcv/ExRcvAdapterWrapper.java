/*
 * Wraps another RecyclerView adapter and adds an optional header view at position 0 and an
 * optional footer after the last inner item. Every position the RecyclerView asks about is mapped
 * by subtracting getHeaderCount before it reaches the inner adapter. Every change the inner
 * adapter reports is mapped back by adding it, through the observer registered in the constructor.
 * The header and footer are ready-made views rather than inflated ones, so they go into
 * FixedViewHolder and span the whole row on grid and staggered grid layouts. With a header, 5
 * inner items and a footer, the count is 7: position 0 is the header, 1 to 5 are inner 0 to 4, and
 * 6 is the footer.
 */
package com.veldatia.food.widgets.rcv;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter to add one header view before and one footer view after its
 * items. Positions of the inner adapter are shifted by the header count; its change notices are
 * passed on shifted the same way. With a grid layout manager the header and footer span the full
 * width.
 */
public class ExRcvAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view types mark the header and footer. An inner view type equal to either is treated
     * as header or footer in onCreateViewHolder and the span lookup.
     */
    public static final int TYPE_HEADER = 99930;
    public static final int TYPE_FOOTER = 99931;

    private final RecyclerView.Adapter mWrapped;
    private View mHeaderView;
    private View mFooterView;

    public ExRcvAdapterWrapper(RecyclerView.Adapter adapter) {
        this(adapter, null);
    }

    public ExRcvAdapterWrapper(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        mWrapped = adapter;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The existing lookup is kept and asked about inner items by inner position, so its
            // spans keep working once a header shifts positions.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                        // Header and footer take every span, so each fills a full row.
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - getHeaderCount());
                }
            });
        }
        // The observer is registered once for the wrapper's lifetime and is not unregistered
        // anywhere in this class.
        mWrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int header = getHeaderCount();
                for (int i = 0; i < itemCount; i++) {
                    // A moved range is reported as one move per item, each shifted by the header
                    // count; e.g. with a header, moving inner item 2 to 5 is reported as 3 to 6.
                    notifyItemMoved(fromPosition + header + i, toPosition + header + i);
                }
            }
        });
    }

    /**
     * Any header change rebinds everything, because every later position shifts; passing null
     * removes the header.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mFooterView = null;
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Header and footer counts are each 0 or 1.
        return getHeaderCount() + mWrapped.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        int inner = position - getHeaderCount();
        // Any position past the inner items is the footer. RecyclerView only asks for positions
        // below getItemCount, so this is reached only when a footer is set.
        if (inner >= mWrapped.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mWrapped.getItemViewType(inner);
    }

    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            // Header and footer have no stable id.
            return RecyclerView.NO_ID;
        }
        return mWrapped.getItemId(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header view is handed out each time a holder of this type is made; detach
            // first takes it out of any parent it still has.
            return new FixedViewHolder(detach(mHeaderView));
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(detach(mFooterView));
        }
        return mWrapped.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            // Header and footer views are already filled in, so there is nothing to bind.
            return;
        }
        mWrapped.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FixedViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids set full span through each view's layout params, which are in place
            // once the holder is attached. That is why it is done here rather than through a span
            // lookup.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * A header or footer view can only sit in one parent; it is taken out of any old one.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Views with missing params, or params of another type, get RecyclerView params of full
        // width and wrapped height; views already carrying RecyclerView params keep them.
        if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
