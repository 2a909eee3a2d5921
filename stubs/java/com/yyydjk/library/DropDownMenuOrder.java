/*
 * Stands in for DropDownMenuOrder, the app's copy of dongjunkun's DropDownMenu (com.yyydjk.library)
 * used on the order list, which Maven Central does not serve: the same tab headers and menu views.
 */
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;

public class DropDownMenuOrder extends DropDownMenu {

    public DropDownMenuOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
