package com.quarinex.utility;

/**
 * Callback for a picked file. Only held as a field so far; no method is called on it.
 */
public interface OnFileChooseCallBack {
}
