/*
 * Binds Category items into rows whose layout and style depend on a kind string fixed at
 * construction. "season" uses its own layout and also fills a description. "tag" turns the row
 * into a padded text-only chip and hides the icon. Any other kind uses the default layout with a
 * loaded icon. Item lookup and holder handling come from SimpleBaseAdapter.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Category;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;

import java.util.List;

public class CategoryAdapter extends SimpleBaseAdapter<Category> {

    /**
     * Compared only against "season" and "tag"; a null or other value gets the default layout and
     * the icon style.
     */
    private String mKind;

    private Context mContext;

    public CategoryAdapter(Context context, String kind, List<Category> data) {
        super(context, data);
        this.mKind = kind;
        mContext = context;
    }

    @Override
    public int getItemResource() {
        // Calling equals on the literal means a null kind safely selects the default layout.
        return "season".equals(mKind) ? R.layout.item_category_season : R.layout.item_category;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Category category = getItem(position);
        // If there is no item at this position, the row view is returned unchanged, without
        // filling in text.
        if (category != null) {
            TextView tvTitle = (TextView) holder.getView(R.id.tv_name);
            tvTitle.setText(category.name);
            ImageView ivCategory = (ImageView) holder.getView(R.id.iv_category);
            if ("tag".equals(mKind)) {
                // Tag chips get 2dp padding around the row and 4dp around the title, which sits on
                // the tag selector background.
                convertView.setPadding(ViewUtils.dip2px(mContext, 2), ViewUtils.dip2px(mContext, 2),
                        ViewUtils.dip2px(mContext, 2), ViewUtils.dip2px(mContext, 2));
                convertView.setBackgroundResource(R.drawable.bg_item_tag_selector);
                tvTitle.setPadding(ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4),
                        ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4));
                ivCategory.setVisibility(View.GONE);
            } else {
                // Only the season layout is read for tv_description, so that lookup stays inside
                // this check.
                if ("season".equals(mKind)) {
                    TextView tvDescription = (TextView) holder.getView(R.id.tv_description);
                    tvDescription.setText(category.description);
                }
                // Non-tag rows use the plain selector background and always load the category
                // icon.
                convertView.setBackgroundResource(R.drawable.bg_item_selector);
                ImageLoader.loadingCategoryIcon(ivCategory, category.image_url);
            }
        }
        return convertView;
    }
}
