package com.ixnetor.tongcheng.view;

/**
 * Told the text of the item a PickerView settles on.
 */
public interface OnSelectListener {
    void onSelect(String text);
}
