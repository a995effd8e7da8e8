/*
 * Holds the country list by reference; setDatas swaps it and redraws every row. Each row is a
 * single TextView built in onCreateViewHolder, and the holder keeps that same view as tvName.
 * Binding sets the country name and a click listener. The listener field is read at click time, so
 * registering or unregistering also affects rows already bound.
 */
package com.veldatia.food.new_app.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.new_app.account.model.city.CityBean;

import java.util.List;

/**
 * The country list of the city picker: one row per country ("name +code"); a tap hands the
 * CityBean to the registered CityListener. Rows are built in code.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {

    private final Context mContext;
    private List<CityBean> mDatas;
    private CityListener mListener;

    public CityAdapter(Context context, List<CityBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public interface CityListener {
        void cityClick(CityBean cityBean);
    }

    public void registerCityListener(CityListener listener) {
        mListener = listener;
    }

    public void unregisterCityListener() {
        mListener = null;
    }

    public void setDatas(List<CityBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        // 16dp of padding converted to pixels, e.g. 32px at density 2, truncated to an int.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                mContext.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CityHolder(tv);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        // The bean is captured per bind, so a recycled holder gets a new listener pointing at its
        // new item.
        final CityBean bean = mDatas.get(position);
        holder.tvName.setText(bean.countryName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cityClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so the adapter can be built before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class CityHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        CityHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
