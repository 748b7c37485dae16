package com.quarinex.interfaces;

/**
 * Row menu actions of the saved-record lists; id is the record's unique key.
 */
public interface InterfaceOnClickOptionMenu {

    void onClickView(String id, int position);

    void onClickEdit(String id, int position);

    void onClickDelete(String id, int position);

    void onClickUpload(String id, int position);
}
