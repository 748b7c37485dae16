/*
 * Callback interface with one hook for confirming and one for cancelling.
 */
package com.quarinex.utility;

public interface AlertDialogCallBack {

    void onSubmit();

    void onCancel();
}
