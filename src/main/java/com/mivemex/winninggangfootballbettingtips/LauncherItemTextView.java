/*
 * TextView inflated from layout XML that swaps its typeface for one loaded from an asset file when
 * it is built.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.strings.EncodedStrings;

@SuppressLint("AppCompatCustomView")
public class LauncherItemTextView extends TextView {

    /**
     * Only the two-argument constructor exists, so the view is meant to be created through layout
     * inflation.
     */
    public LauncherItemTextView(Context context, AttributeSet set){
        super(context, set);
        init();
    }

    private void init() {
        applyFont();
    }

    private void applyFont(){
        // Each new instance loads the asset again; if the font file is missing, createFromAsset
        // throws and construction fails.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), EncodedStrings.decode(-21514019060064L));
        setTypeface(typeface, Typeface.NORMAL);
    }

}
