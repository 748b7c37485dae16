package com.quarinex.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same read-only drop-down as DropDownViewForXML, used by the survey form screens.
 */
public class DropDownViewForXML_New extends DropDownViewForXML {

    public DropDownViewForXML_New(Context context) {
        super(context);
    }

    public DropDownViewForXML_New(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownViewForXML_New(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
