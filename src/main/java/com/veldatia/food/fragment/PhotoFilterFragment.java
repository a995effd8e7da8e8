/*
 * Shows a horizontal strip of local filter effects for the photo at a file path, each previewed on
 * a small copy of that image. onCreateView inflates and binds rvMain, and onViewCreated reads the
 * path from the arguments and calls initView. initView loads the filter list and then decodes the
 * thumbnail asynchronously. The adapter is created only inside that load callback, so the strip
 * has no adapter until the bitmap arrives, and it receives whichever FilterChangeListener was set
 * by then.
 */
package com.veldatia.food.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.FilterAdapter;
import com.veldatia.food.camera.FilterChangeListener;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.util.FilterUtils;
import com.veldatia.food.util.ImageUtils;

import java.util.List;

/**
 * 滤镜展示
 */
public class PhotoFilterFragment extends BaseFragment {
    @InjectView(R.id.rv_main)
    RecyclerView rvMain;

    private FilterAdapter mAdapter;
    private RecyclerView.LayoutManager manager;
    private List<FilterEffect> filters;
    private String mPath;
    private FilterChangeListener mListener;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_filter, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (getArguments() != null) {
            // The argument copy replaces the field set in newInstance, which matters after the
            // system recreates the fragment and the field starts out null.
            mPath = getArguments().getString("path");
        }
        initView();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvMain.setLayoutManager(manager);
        //加载本地滤镜
        filters = FilterUtils.getInst().getLocalFilters();
        ImageUtils.asyncLoadSmallImage(getActivity(), Uri.parse("file://" + mPath), new ImageUtils.LoadImageCallback() {

            @Override
            public void callback(Bitmap result) {
                // The load can finish after onDestroyView has reset rvMain or after the fragment
                // has left its activity, and building the adapter then would touch a view that no
                // longer exists.
                if (rvMain == null || getActivity() == null) {
                    return;
                }
                mAdapter = new FilterAdapter(getActivity(), filters, result, mListener);
                rvMain.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Call this before the thumbnail load finishes, since the listener is read only once, when the
     * adapter is built.
     */
    public void setFilterClickListener(FilterChangeListener listener) {
        mListener = listener;
    }

    /**
     * The path is stored in the arguments, so it is restored if the system recreates the
     * fragment.
     */
    public static PhotoFilterFragment newInstance(String path) {
        PhotoFilterFragment fragment = new PhotoFilterFragment();
        fragment.mPath = path;
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
