/*
 * Shows photo templates as named thumbnails and marks one as selected. Tapping a row reports the
 * template to the TemplateChangeListener, then moves the selection to that position. The whole
 * list is then redrawn so only the tapped row shows its check mark.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.camera.TemplateChangeListener;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.FilterViewHolder> {

    private List<PhotoTemplate> mTemplateList;

    /**
     * Starts at 0, so the first template appears selected before any tap.
     */
    private int mSelectedPosition;

    private TemplateChangeListener mListener;

    public TemplateAdapter(List<PhotoTemplate> templateList, TemplateChangeListener listener) {
        mTemplateList = templateList;
        mListener = listener;
        mSelectedPosition = 0;
    }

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

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        final PhotoTemplate item = mTemplateList.get(position);
        holder.tvName.setText(item.name);
        ImageLoader.loadingFoodIcon(holder.ivImage, item.sample_image_url);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without a listener a tap changes nothing but the analytics call, and the
                // selection stays where it was.
                if (mListener != null) {
                    mListener.onTemplateClick(item);
                    mSelectedPosition = position;
                    // A full rebind is needed because the previously selected row must hide its
                    // mark while the new one shows it.
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // a mark bound for another position; INVISIBLE keeps the mark's space in the row.
        if (mSelectedPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mTemplateList.size();
    }
}
