/*
 * Text view that always renders with the Montserrat SemiBold font from the app's assets. Each
 * constructor chains to the three-argument one, which applies the typeface after the superclass
 * setup.
 */
package com.veldatia.food.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MontserratSemiBoldTextView extends AppCompatTextView {

    public MontserratSemiBoldTextView(Context context) {
        this(context, null);
    }

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomTypeface();
    }

    private void setCustomTypeface() {
        AssetManager assets = getContext().getAssets();
        String fontsPath = ("fonts/Montserrat-SemiBold.otf");

        // Loads the font from assets again for each view that is created; a missing font file
        // makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(assets, fontsPath);
        this.setTypeface(typeface);
    }
}
