/*
 * A TextView that, when inflated from XML, loads its typeface from an app asset named by the first
 * ViewStyle attribute.
 */
package com.quarinex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quarinex.R;


public class ForestTextView extends TextView {

    public ForestTextView(Context context) {
        super(context);
    }

    public ForestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this XML constructor applies a custom font; the code-only constructor keeps the
        // default typeface.
        setCustomFont(context, attrs);
    }


    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.ViewStyle);
        // Reads index 0 of ViewStyle as the asset path, and recycles the array after use.
        String fontName = attributeArray.getString(R.styleable.ViewStyle_customFont);
        setCustomFont(context, fontName);
        attributeArray.recycle();
    }


    /**
     * Returns false and keeps the current typeface when loading fails with any exception;
     * otherwise applies the typeface and returns true.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
