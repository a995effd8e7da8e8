/*
 * Builds a tap-to-dismiss guide overlay over an anchor view. anchor and addHighLight only record
 * settings, and show does the work in one pass. It finds a FrameLayout to host the overlay and
 * turns each recorded view id into a rectangle relative to the anchor. It then lets that entry's
 * OnPosCallback fill a MarginInfo and inflates the guide layout into the overlay with those
 * margins. HighLightView paints the dim colour and cuts a rounded hole for each rectangle; a click
 * on the overlay removes it and then calls the listener.
 */
package com.veldatia.food.widgets.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-time guide overlay: dims the anchor view (by default the activity's content), leaves the
 * highlighted views clear, and places a guide layout next to each of them where its OnPosCallback
 * says. A tap anywhere removes the overlay and calls the OnHighLightClickListener.
 */
public class HighLight {

    private final Context mContext;
    private View mAnchor;
    private final List<ViewPosInfo> mInfos = new ArrayList<>();
    private OnHighLightClickListener mClickListener;

    public HighLight(Context context) {
        mContext = context;
        // Only an Activity context gives a default anchor. With any other context, anchor(View)
        // must be called before show, since frameOf reads the anchor's parent.
        if (context instanceof Activity) {
            mAnchor = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    /**
     * Entries are kept in the order added and each is handled on its own at show time; the same
     * view id added twice gives two holes and two guides.
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback callback) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.layoutId = decorLayoutId;
        info.callback = callback;
        mInfos.add(info);
        return this;
    }

    public HighLight setOnHighLightClickListener(OnHighLightClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public void show() {
        // frameOf runs before any rectangle is taken, because it may move the anchor into a new
        // FrameLayout.
        final FrameLayout parent = frameOf(mAnchor);
        final HighLightView overlay = new HighLightView(mContext);
        for (ViewPosInfo info : mInfos) {
            View target = mAnchor.findViewById(info.viewId);
            // An id not found under the anchor is skipped, with no hole and no guide.
            if (target == null) {
                continue;
            }
            RectF rect = rectIn(target, mAnchor);
            overlay.holes.add(rect);
            MarginInfo margin = new MarginInfo();
            // The first two arguments are the gaps from the target to the anchor's right and
            // bottom edges; e.g. anchor width 1080 and rect.right 900 give 180. The callback
            // writes the margins it wants into margin.
            info.callback.getPos(mAnchor.getWidth() - rect.right, mAnchor.getHeight() - rect.bottom, rect, margin);
            View decor = LayoutInflater.from(mContext).inflate(info.layoutId, overlay, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Float margins are cast to int, which drops the fraction.
            lp.leftMargin = (int) margin.leftMargin;
            lp.topMargin = (int) margin.topMargin;
            lp.rightMargin = (int) margin.rightMargin;
            lp.bottomMargin = (int) margin.bottomMargin;
            // A right or bottom margin places the guide from that edge, else from left and top.
            lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            overlay.addView(decor, lp);
        }
        // The listener is on the overlay, so a tap anywhere on it dismisses it, including on guide
        // layouts that do not handle clicks themselves.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the overlay is removed; a FrameLayout that frameOf inserted around the
                // anchor stays in place.
                parent.removeView(overlay);
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
        parent.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The overlay goes into the anchor if it is a FrameLayout; otherwise the anchor is wrapped in
     * a new FrameLayout that takes its place in its parent.
     */
    private FrameLayout frameOf(View anchor) {
        if (anchor instanceof FrameLayout) {
            return (FrameLayout) anchor;
        }
        // Wrapping needs the anchor to have a ViewGroup parent. The frame takes the anchor's index
        // and layout params, so siblings keep their order and the frame keeps the anchor's size,
        // while the anchor fills the frame.
        ViewGroup parent = (ViewGroup) anchor.getParent();
        int index = parent.indexOfChild(anchor);
        ViewGroup.LayoutParams lp = anchor.getLayoutParams();
        parent.removeView(anchor);
        FrameLayout frame = new FrameLayout(mContext);
        frame.addView(anchor, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, lp);
        return frame;
    }

    /**
     * Both locations are in window coordinates, so their difference is the view's offset inside
     * the ancestor; e.g. a view at (100, 400) in an ancestor at (0, 200) gives left 100, top 200.
     */
    private static RectF rectIn(View view, View ancestor) {
        int[] a = new int[2];
        int[] b = new int[2];
        view.getLocationInWindow(a);
        ancestor.getLocationInWindow(b);
        float left = a[0] - b[0];
        float top = a[1] - b[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnHighLightClickListener {
        void onClick();
    }

    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class ViewPosInfo {
        int viewId;
        int layoutId;
        OnPosCallback callback;
    }

    /**
     * Draws the dim layer with a clear hole over each highlighted view.
     */
    private static class HighLightView extends FrameLayout {
        /**
         * Rectangles are in the overlay's own coordinates. These match the anchor's, because the
         * overlay fills a frame that either is the anchor or exactly wraps it.
         */
        final List<RectF> holes = new ArrayList<>();
        private final Paint mClear = new Paint(Paint.ANTI_ALIAS_FLAG);

        HighLightView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this turns it back on so the dim layer is
            // painted.
            setWillNotDraw(false);
            // The software layer gives the overlay its own bitmap, so the CLEAR paint erases only
            // the dim colour there and the views below show through.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xCC000000);
            // Children are drawn after onDraw returns, so guide layouts appear over both the dim
            // layer and the holes.
            for (RectF hole : holes) {
                canvas.drawRoundRect(hole, 6, 6, mClear);
            }
            super.onDraw(canvas);
        }
    }
}
