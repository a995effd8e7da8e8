package com.veldatia.food.util;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * The photo filters: NORMAL leaves the picture as it is; each ACV_* filter is a tone curve
 * (GPUImageToneCurveFilter) that lifts or lowers the mid tones of all channels and of red,
 * green and blue, with some contrast.
 */
public class GPUImageFilterTools {

    /** Per type: mid-tone output (at input 0.5) of all channels, red, green, blue; contrast. */
    public enum FilterType {
        NORMAL(0.5f, 0.5f, 0.5f, 0.5f, 0f),
        ACV_RIXI(0.58f, 0.50f, 0.52f, 0.55f, 0f),
        ACV_DANHUANG(0.53f, 0.54f, 0.53f, 0.44f, 0f),
        ACV_FUGU(0.50f, 0.55f, 0.50f, 0.42f, 0.02f),
        ACV_HUAIJIU(0.48f, 0.56f, 0.50f, 0.40f, 0f),
        ACV_WENNUAN(0.52f, 0.57f, 0.51f, 0.46f, 0f),
        ACV_NUANXIN(0.54f, 0.55f, 0.50f, 0.48f, 0f),
        ACV_AIMEI(0.56f, 0.54f, 0.50f, 0.53f, 0f),
        ACV_MORENJIAQIANG(0.50f, 0.50f, 0.50f, 0.50f, 0.04f),
        ACV_DANLAN(0.54f, 0.47f, 0.51f, 0.58f, 0f),
        ACV_GAOLENG(0.50f, 0.45f, 0.50f, 0.57f, 0.03f),
        ACV_KEAI(0.57f, 0.55f, 0.52f, 0.53f, 0f),
        ACV_LOMO(0.48f, 0.50f, 0.50f, 0.47f, 0.07f),
        ACV_QINGXIN(0.56f, 0.48f, 0.55f, 0.53f, 0f);

        final float rgb, red, green, blue, contrast;

        FilterType(float rgb, float red, float green, float blue, float contrast) {
            this.rgb = rgb;
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.contrast = contrast;
        }
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        if (type == null || type == FilterType.NORMAL) {
            return new GPUImageFilter();
        }
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setRgbCompositeControlPoints(curve(type.rgb, type.contrast));
        filter.setRedControlPoints(curve(type.red, 0));
        filter.setGreenControlPoints(curve(type.green, 0));
        filter.setBlueControlPoints(curve(type.blue, 0));
        return filter;
    }

    /** A curve from black to white through (0.5, mid); contrast darkens the quarter and lightens the three quarters. */
    static PointF[] curve(float mid, float contrast) {
        float shift = (mid - 0.5f) * 0.75f;
        return new PointF[]{new PointF(0f, 0f), new PointF(0.25f, 0.25f + shift - contrast),
                new PointF(0.5f, mid), new PointF(0.75f, 0.75f + shift + contrast), new PointF(1f, 1f)};
    }
}
