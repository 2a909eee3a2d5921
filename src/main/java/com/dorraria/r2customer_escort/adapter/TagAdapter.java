package com.dorraria.r2customer_escort.adapter;

import android.content.Context;

/**
 * Selectable tags for a FlowTagLayout. The layout marks a chosen tag's view with setSelected; the
 * text inside takes on that state and shows the selected colours.
 */
public class TagAdapter<T> extends TagAdapter_show<T> {

    public TagAdapter(Context context) {
        super(context);
    }
}
