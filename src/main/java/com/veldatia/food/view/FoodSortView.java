/*
 * A drop-down panel that lists sort types in a grid. show slides it down from one panel height
 * above its place, and dismiss slides it back up and then sets it to GONE; isShowing depends only
 * on visibility. Picking an item reports the type and then a bottom click to the listener, marks
 * the item selected and closes the panel. Tapping the shadow below closes the panel and reports
 * only the bottom click.
 */
package com.veldatia.food.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.SimpleBaseAdapter;
import com.veldatia.food.model.SortType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FoodSortView extends LinearLayout {

    @InjectView(R.id.bottom_shadow)
    View bottomShadow;
    @InjectView(R.id.list)
    GridView list;

    private OnSortClickListener sortClickListener;
    /**
     * The adapter holds this same list instance, so setTypeList has to refill it in place rather
     * than replace it.
     */
    private List<SortType> sortTypeList = new ArrayList<>();
    private IngredientAdapter adapter;

    public static final int ANIM_DURATION = 500;

    public FoodSortView(Context context) {
        this(context, null);
    }

    public FoodSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private Context mContext;


    public FoodSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_food_sort, this);
        ButterKnife.inject(this);

        // Both steps use the injected grid, so they have to follow ButterKnife.inject.
        initListener();
        initData();
    }

    private void initListener() {
        list.setOnItemClickListener(itemClickListener);

        bottomShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                if (sortClickListener != null) {
                    sortClickListener.onBottomClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        // The list is still empty here; rows appear once setTypeList fills it.
        adapter = new IngredientAdapter(getContext(), sortTypeList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setTypeList(List<SortType> types) {
        // Clear followed by addAll keeps the instance the adapter reads from.
        sortTypeList.clear();
        sortTypeList.addAll(types);
        adapter.notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        // The selection is an index, so after a later setTypeList it may point at a different
        // type.
        if (adapter != null) {
            adapter.setSelected(index);
            adapter.notifyDataSetChanged();
        }
    }

    public void show() {
        // The view becomes VISIBLE at once, so a second call during the slide is skipped.
        if (!isShowing()) {
            setVisibility(View.VISIBLE);
            // Slides from minus the panel height to 0 in 500 ms; for a 300 px panel, from −300 to
            // 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
                    new float[]{(-getContext().getResources().getDimension(R.dimen.food_sort_view_height)), 0});
            animator.setDuration(ANIM_DURATION);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The shadow stays transparent during the slide and gets its dark tint only
                    // once the panel is in place.
                    bottomShadow.setBackgroundColor(getResources().getColor(R.color.twenty_percent_black));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Runs whatever the current visibility is, and animates from 0 up to minus the panel height.
     */
    public void dismiss() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
                new float[]{0, (-getContext().getResources().getDimension(R.dimen.food_sort_view_height))});
        animator.setDuration(ANIM_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Visibility turns GONE only at the end, so isShowing stays true during the slide
                // and a show call made then is skipped.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void setOnSortClickListener(OnSortClickListener clickListener) {
        this.sortClickListener = clickListener;
    }

    public interface OnSortClickListener {

        void onSortItemClick(SortType sortType);

        void onBottomClick();
    }

    /**
     * Without a listener, a tap marks nothing selected and leaves the panel open; only the
     * tracking runs.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (sortClickListener != null) {
                sortClickListener.onSortItemClick(sortTypeList.get(position));
                // A bottom click follows the item callback, so the listener sees the same close it
                // gets from a shadow tap.
                sortClickListener.onBottomClick();
                adapter.setSelected(position);
                adapter.notifyDataSetChanged();
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    class IngredientAdapter extends SimpleBaseAdapter<SortType> {

        /**
         * -1 matches no position, so no row starts highlighted.
         */
        private int selected = -1;

        public IngredientAdapter(Context context, List<SortType> data) {
            super(context, data);
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public int getSelected() {
            return this.selected;
        }

        @Override
        public int getItemResource() {
            return R.layout.item_food_sort;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {

            final TextView txt_title = (TextView) holder.getView(R.id.tv_title);
            // An empty name clears the previous text, which may come from a recycled row.
            if (!TextUtils.isEmpty(data.get(position).name))
                txt_title.setText(data.get(position).name);
            else
                txt_title.setText("");


            // The colour is set on every bind because rows are recycled: red for the selected row,
            // dark gray for the others.
            if (selected == position) {
                txt_title.setTextColor(getResources().getColor(
                        R.color.global_red));
            } else {
                txt_title.setTextColor(getResources().getColor(
                        R.color.global_gray_dark));
            }
            return convertView;
        }
    }
}
