/*
 * Each of the three constructors, whether called from code or by layout inflation, ends in init,
 * which loads the font file from the app's assets and sets it as this view's typeface.
 */
package com.welsatra.securitylock.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the Montserrat-Light font.
 */
public class CustomTextview extends TextView {

    public CustomTextview(Context context) {
        super(context);
        init();
    }

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Creates a new Typeface for every instance; if the asset is missing, createFromAsset
        // throws.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf"));
    }
}
