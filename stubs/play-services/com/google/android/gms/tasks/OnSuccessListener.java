// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
