package com.veldatia.food.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.model.Comment;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The comments of a food: per row the author's avatar and name, the time, and the comment text.
 * Rows are built in code.
 */
public class FoodCommentAdapter extends RecyclerView.Adapter<FoodCommentAdapter.CommentHolder> {

    private final Context mContext;
    private final List<Comment> mData;

    public FoodCommentAdapter(Context context, List<Comment> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = dp(12);
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CircleImageView avatar = new CircleImageView(mContext);
        row.addView(avatar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        LinearLayout head = new LinearLayout(mContext);
        TextView name = text(14, Color.parseColor("#666666"));
        TextView time = text(12, Color.parseColor("#999999"));
        time.setGravity(Gravity.END);
        head.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        head.addView(time);
        TextView content = text(15, Color.parseColor("#333333"));
        content.setPadding(0, dp(4), 0, 0);
        texts.addView(head);
        texts.addView(content);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new CommentHolder(row, avatar, name, time, content);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        Comment comment = mData.get(position);
        ImageLoader.loadingAvatar(holder.avatar, comment.user_avatar);
        holder.name.setText(comment.user_name);
        holder.time.setText(comment.created_at);
        holder.content.setText(comment.comment);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;

        CommentHolder(LinearLayout row, ImageView avatar, TextView name, TextView time, TextView content) {
            super(row);
            this.avatar = avatar;
            this.name = name;
            this.time = time;
            this.content = content;
        }
    }
}
