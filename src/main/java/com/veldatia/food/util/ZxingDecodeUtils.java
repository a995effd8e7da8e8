/*
 * asyncDecodeWithBitmap loads the picture through ImageUtils.decode, bounded by DECODE_SIZE, on an
 * io thread, then runs decode on the result. The text is delivered to DecodeCallback on the main
 * thread. An empty string carries "no code" across the thread switch and is turned back into null
 * on the main side. An exception at any stage also reaches the callback as null.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads a barcode (or QR code) from a picture with zxing core, off the main thread.
 */
public class ZxingDecodeUtils {
    /** The picture is decoded at about this size before the code is searched. */
    private static final int DECODE_SIZE = 1024;

    public interface DecodeCallback {
        /** The code's text, or null when none was found. Runs on the main thread. */
        void callback(String result);
    }

    public static void asyncDecodeWithBitmap(final Context context, final Uri uri, final DecodeCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A picture that cannot be loaded gives a null bitmap, which skips decoding and
                // ends as no code.
                Bitmap bitmap = ImageUtils.decode(context, uri, DECODE_SIZE);
                String text = bitmap == null ? null : decode(bitmap);
                // RxJava 2 refuses null in onNext, so a missing code travels as an empty string.
                emitter.onNext(text == null ? "" : text);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        // An empty string maps back to null here, as the callback contract says.
                        callback.callback(text.length() == 0 ? null : text);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors thrown while loading or decoding are logged and reported as no
                        // code, so the caller always gets an answer on this path too.
                        throwable.printStackTrace();
                        callback.callback(null);
                    }
                });
    }

    /** The text of the code in the bitmap, or null. */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills one ARGB int per pixel, row by row with stride width, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns luminance into black and white with local thresholds, which copes
        // with uneven light in photos.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching, which this code runs on the background thread.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // MultiFormatReader tries each supported format; NotFoundException, when no format
            // matches, becomes null.
            Result result = new MultiFormatReader().decode(binary, hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
