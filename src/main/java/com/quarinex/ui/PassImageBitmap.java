/*
 * Holds one Bitmap in a static field shared process-wide, initially null.
 */
package com.quarinex.ui;

import android.graphics.Bitmap;

public class PassImageBitmap {
public static Bitmap imageBitmap = null;
}
