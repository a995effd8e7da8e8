/*
 * Feeds a RecyclerView of FeedNews items using five row kinds. getItemViewType maps each item's
 * content_type (the FEED_ codes) to one of the TYPE_ view codes, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder picks its branch by the holder's class and
 * fills it from the item. Every holder extends BaseViewHolder, which makes the whole row its own
 * click target and passes the item stored at bind time to the listener set through
 * setFeedClickListener. The list given to the constructor is kept by reference and read directly.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropTransformation;

public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values of FeedNews.content_type; getItemViewType turns them into the TYPE_ codes below.
     */
    public static final int FEED_NONE_IMAGE = 0;
    public static final int FEED_SINGLE_IMAGE = 1;
    public static final int FEED_MORE_IMAGE = 2;
    public static final int FEED_VIDEO = 3;
    public static final int FEED_BIG_IMAGE = 4;
    public static final int FEED_PHOTO = 5;
    public static final int FEED_GOODS = 6;
    /**
     * View-type codes handed to RecyclerView; they must differ from each other, because
     * onCreateViewHolder tests them by equality and gives every code other than the first four a
     * goods row.
     */
    private static int TYPE_NORMAL = 15;
    private static int TYPE_IMAGE = 31;
    private static int TYPE_BIG_IMAGE = 47;
    private static int TYPE_PHOTO = 63;
    private static int TYPE_GOODS = 79;
    protected Activity mActivity;
    private List<FeedNews> mDataList;
    /**
     * Optional; while null, row taps are only passed to the tracking helper.
     */
    private OnFeedClickListener feedClickListener;

    public FeedListAdapter(Activity mActivity, List<FeedNews> list) {
        this.mActivity = mActivity;
        mDataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The last else also catches TYPE_GOODS, so a new view code returned by getItemViewType
        // without its own branch here would get a goods row.
        if (viewType == TYPE_NORMAL) {
            return new NormalViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_normal, parent, false));
        } else if (viewType == TYPE_IMAGE) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_image, parent, false));
        } else if (viewType == TYPE_BIG_IMAGE) {
            return new BigImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_feed, parent, false));
        } else if (viewType == TYPE_PHOTO) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_photo, parent, false));
        } else {
            return new GoodsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_goods, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, which is 0 when mDataList is null,
        // so the list is non-null here.
        FeedNews item = mDataList.get(position);
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder nHolder = (NormalViewHolder) holder;

            // Stored so BaseViewHolder.onClick reports the item this row shows now, not the one it
            // showed before it was recycled.
            nHolder.feedNews =item;
            nHolder.tvTitle.setText(item.title);
            nHolder.tvWatch.setText(item.tail);
            nHolder.tvSource.setText(item.source);
            // Both branches set visibility because rows are recycled: without GONE, an item with
            // no images would show the previous item's picture. Only the first image is used.
            if (item.images != null && item.images.size() > 0) {
                nHolder.ivImage.setVisibility(View.VISIBLE);
                ImageLoader.loadingFoodIcon(nHolder.ivImage, item.images.get(0));
            } else {
                nHolder.ivImage.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the video badge's space in the layout for non-video
            // rows.
            if (item.content_type == FEED_VIDEO) {
                nHolder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                nHolder.ivVideo.setVisibility(View.INVISIBLE);
            }
            
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder iHolder = (ImageViewHolder) holder;

            iHolder.feedNews = item;
            iHolder.tvTitle.setText(item.title);
            iHolder.tvWatch.setText(item.tail);
            iHolder.tvSource.setText(item.source);

            if (item.content_type == FEED_VIDEO) {
                iHolder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                iHolder.ivVideo.setVisibility(View.INVISIBLE);
            }

            // getItemViewType returns TYPE_IMAGE only for three or more images, so this normally
            // holds; if it did not, the three image views would keep their previous pictures.
            if (item.images != null && item.images.size() > 2) {
                ImageLoader.loadingFoodIcon(iHolder.ivLeft, item.images.get(0));
                ImageLoader.loadingFoodIcon(iHolder.ivCenter, item.images.get(1));
                ImageLoader.loadingFoodIcon(iHolder.ivRight, item.images.get(2));
            }

        } else if (holder instanceof BigImageViewHolder) {
            BigImageViewHolder bHolder = (BigImageViewHolder) holder;

            bHolder.feedNews = item;

            // 动态改变item高度
            ViewGroup.LayoutParams lp = bHolder.itemView.getLayoutParams();
            // The height from ViewUtils.countViewHeight, based on the two dimension resources, is
            // written into the row's own layout params; when the row has no params yet nothing is
            // changed and the layout's height stands.
            int viewHeight = ViewUtils
                    .countViewHeight(mActivity, R.dimen.home_image_feed_width, R.dimen
                            .home_image_feed_height);
            if (lp != null) {
                lp.height = viewHeight;
            }

            ImageLoader.loadingImage(bHolder.ivBg, item.background,
                    R.drawable.img_home_evaluating, R.drawable.img_home_evaluating);
            bHolder.tvSource.setText(item.source);
            bHolder.tvTitle.setText(item.title);
            bHolder.tvTail.setText(item.tail);

        } else if(holder instanceof PhotoViewHolder) {
            PhotoViewHolder pHolder = (PhotoViewHolder) holder;

            pHolder.feedNews = item;
            // The card image is scaled to 400x520 px and then cropped to full width and 0.77 of
            // the height, anchored top-left, so 520 x 0.77 = 400.4 gives a roughly 400x400 px
            // square taken from the top.
            Picasso.with(mActivity)
                    .load(item.card_image)
                    .placeholder(R.drawable.img_home_default)
                    .resize(400, 520)
                    .transform(new CropTransformation(1, 0.77f, CropTransformation.GravityHorizontal.LEFT, CropTransformation.GravityVertical.TOP))
                    .into(pHolder.ivPhoto);
            ImageLoader.loadingAvatar(pHolder.civIcon,item.publisher_avatar);
            pHolder.tvTitle.setText(item.title);
            pHolder.tvName.setText(item.publisher);

            // Recycled rows need the VISIBLE branch too; otherwise a row once bound with no
            // description would stay hidden.
            if(TextUtils.isEmpty(item.description)){
                pHolder.tvDesc.setVisibility(View.GONE);
            } else {
                pHolder.tvDesc.setVisibility(View.VISIBLE);
                pHolder.tvDesc.setText(item.description);
            }
	        // String.valueOf makes the count text; if like_ct is an int, passing it straight to
	        // setText would pick the overload that looks it up as a string resource id.
	        pHolder.tvLike.setText(String.valueOf(item.like_ct));


        }else if(holder instanceof GoodsViewHolder) {
            GoodsViewHolder gHolder = (GoodsViewHolder) holder;

            gHolder.feedNews = item;
            // Only the goods image height is set here, and like the big-image row it is left alone
            // when the view has no layout params.
            ViewGroup.LayoutParams lp = gHolder.ivGoods.getLayoutParams();
            // Half of the screen width less 16 dp, plus 48 dp: on a 1080 px screen at 3 px per dp
            // that is (1080 - 48) / 2 + 144 = 660 px.
            int viewHeight = (ViewUtils.getScreenWidth(mActivity) - ViewUtils.dip2px(mActivity, 16)) / 2 + ViewUtils.dip2px(mActivity, 48);
            if (lp != null) {
                lp.height = viewHeight;
            }
            ImageLoader.loadingImage(gHolder.ivGoods, item.card_image,R.drawable.img_home_default,R.drawable.img_home_default);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_NORMAL is also what an unknown content_type or a null list yields.
        int type = TYPE_NORMAL;
        if (mDataList != null) {
            FeedNews feedNews = mDataList.get(position);
            switch (feedNews.content_type) {
                case FEED_NONE_IMAGE:
                case FEED_SINGLE_IMAGE:
                case FEED_VIDEO:
                    type = TYPE_NORMAL;
                    break;
                case FEED_MORE_IMAGE:
                    // A multi-image item with fewer than three images falls back to the normal
                    // row, which shows its first image if there is one; two images, for example,
                    // give TYPE_NORMAL.
                    if (feedNews.images == null || feedNews.images.size() < 3) {
                        type = TYPE_NORMAL;
                    } else {
                        type = TYPE_IMAGE;
                    }
                    break;
                case FEED_BIG_IMAGE:
                    type = TYPE_BIG_IMAGE;
                    break;

                case FEED_PHOTO:
                    type= TYPE_PHOTO;
                    break;
                case FEED_GOODS:
                    type= TYPE_GOODS;
                    break;
                default:
                    type = TYPE_NORMAL;
                    break;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Row for items without images, with one image, videos, and multi-image items lacking three
     * images: one optional picture plus a video badge.
     */
    public class NormalViewHolder extends BaseViewHolder {

        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvWatch;
        public TextView tvSource;
        public ImageView ivVideo;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_feed_image);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_feed_title);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvWatch = (TextView) itemView.findViewById(R.id.tv_feed_watch);
        }

        /**
         * Delegates to BaseViewHolder.onClick for the listener call, then calls the tracking
         * helper for this view.
         */
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            super.onClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Row with three side-by-side images, used only when an item has at least three; left, center
     * and right take images 0, 1 and 2.
     */
    public class ImageViewHolder extends BaseViewHolder {

        public TextView tvTitle;
        public TextView tvWatch;
        public TextView tvSource;
        public ImageView ivLeft;
        public ImageView ivCenter;
        public ImageView ivRight;
        public ImageView ivVideo;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivLeft = (ImageView) itemView.findViewById(R.id.iv_image_left);
            ivCenter = (ImageView) itemView.findViewById(R.id.iv_image_center);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_image_right);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_feed_title);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvWatch = (TextView) itemView.findViewById(R.id.tv_feed_watch);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            super.onClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Card row with a background image whose row height is set at bind time.
     */
    public class BigImageViewHolder extends BaseViewHolder {

        public ImageView ivBg;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvSource;
        public TextView tvTail;

        public BigImageViewHolder(View view) {
            super(view);
            ivBg = (ImageView) view.findViewById(com.ssyshg.tyty.R.id.iv_content);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTail = (TextView) view.findViewById(R.id.tv_tail);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            super.onClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    /**
     * Photo card row with a cropped cover image, publisher avatar and name, title, optional
     * description and like count.
     */
    public class PhotoViewHolder extends BaseViewHolder {

        private ImageView civIcon;
        private ImageView ivPhoto;
        private TextView tvName;

	    //点赞数量
	    private TextView tvLike;
        private TextView tvTitle;
        private TextView tvDesc;
        private CardView cardView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            civIcon = itemView.findViewById(R.id.civ_icon);
            ivPhoto = itemView.findViewById(com.ssyshg.tyty.R.id.iv_photo);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTitle = itemView.findViewById(R.id.tv_title);
            cardView = itemView.findViewById(R.id.cv_layout);
            tvDesc = itemView.findViewById(R.id.tv_desc);
	        tvLike = itemView.findViewById(R.id.tv_like);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            super.onClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Goods row showing only a card image whose height is set at bind time.
     */
    public class GoodsViewHolder extends BaseViewHolder {

        private ImageView ivGoods;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_img_goods);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            super.onClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Common base: the constructor makes the row view itself the click target, and feedNews holds
     * the item from the latest bind.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FeedNews feedNews;
        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // The listener field is read at click time, so a listener set after rows were bound
            // still receives their clicks.
            if (feedClickListener != null)
                feedClickListener.onFeedClick(this,itemView, feedNews);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Can be called at any time, including after rows are shown; passing null stops the callbacks.
     */
    public void setFeedClickListener(OnFeedClickListener feedClickListener) {
        this.feedClickListener = feedClickListener;
    }
}
