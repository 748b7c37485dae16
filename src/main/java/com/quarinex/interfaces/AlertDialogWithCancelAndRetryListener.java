package com.quarinex.interfaces;

/**
 * Buttons of the "not connected" dialog shown by Util.showAlertDialogWithCancelAndRetry.
 */
public interface AlertDialogWithCancelAndRetryListener {

    void onRetryClick();

    void onCancelClick();
}
