package com.quarinex.interfaces;

/**
 * Buttons of a dialog shown by Util.showDialog.
 */
public interface InterfaceDialogCallback {

    void onClickAlertPositiveButton();

    void onClickAlertNegativeButton();
}
