/*
 * Shows filter choices as rows, each with its title and a preview made by running one shared
 * bitmap through that effect's GPUImage filter on a new background thread. The finished preview is
 * posted through mHandler to the thread that built the adapter, and a token in the image view's
 * tag drops results for rows rebound in the meantime. Tapping a row tells the listener, marks it
 * as selected and rebinds every row so only that one shows the check mark.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.camera.FilterChangeListener;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.util.GPUImageFilterTools;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private Activity mActivity;
    private List<FilterEffect> mEffectList;
    private Bitmap mBitmap;
    private FilterChangeListener mListener;
    /**
     * Starts at 0, so the first filter is marked before any tap.
     */
    private int mSelectedPosition;
    private Handler mHandler;

    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public TextView tvName;
        public ImageView ivSelect;

        public FilterViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_filter_image);
            tvName = (TextView) itemView.findViewById(R.id.tv_filter_name);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    public FilterAdapter(Activity activity, List<FilterEffect> filterEffectList, Bitmap bitmap, FilterChangeListener listener) {
        this.mActivity = activity;
        this.mEffectList = filterEffectList;
        this.mBitmap = bitmap;
        this.mListener = listener;
        // new Handler() binds to the constructing thread's Looper, so the adapter must be created
        // on a thread that has one, normally the main thread where views may be changed.
        this.mHandler = new Handler();
        this.mSelectedPosition = 0;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {
        final FilterEffect item = mEffectList.get(position);
        holder.tvName.setText(item.getTitle());

        // Each bind renders from scratch with its own GPUImage, so the rebinds after a tap redo
        // every visible preview.
        final GPUImage gpuImage = new GPUImage(mActivity);
        final Object bindToken = new Object();
        holder.ivImage.setTag(bindToken);
        gpuImage.setImage(mBitmap);
        gpuImage.setFilter(GPUImageFilterTools.createFilterForType(mActivity, item.getType()));
        new Thread() {
            @Override
            public void run() {
                // Blocking render of the filtered bitmap, kept off the main thread.
                final Bitmap outBitmap = gpuImage.getBitmapWithFilterApplied();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the row was rebound before rendering ended, the result is dropped so
                        // another filter's preview is not put on the row.
                        if (holder.ivImage.getTag() == bindToken) {
                            holder.ivImage.setImageBitmap(outBitmap);
                        }
                    }
                });
            }
        }.start();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Taps that ViewUtils.isFastDoubleClick flags are ignored, and with no listener
                // the selection never changes.
                if (mListener != null && !ViewUtils.isFastDoubleClick()) {
                    mListener.onFilterClick(item);
                    mSelectedPosition = position;
                    // Rebinding all rows is what moves the check mark, and it also refreshes the
                    // position each click handler captured.
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Both branches are set because rows are recycled; otherwise an old check mark could
        // remain on a reused row.
        if (mSelectedPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }
}
