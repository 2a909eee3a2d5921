package com.dorraria.r2customer_escort.widget;

import android.app.Dialog;
import android.content.Context;

import com.dorraria.r2customer_escort.R;

/**
 * The small "loading" box with a spinner shown while a request runs; callers show() it before the
 * request and dismiss() it in the response handlers.
 */
public class DataLoadingDialog extends Dialog {

    public DataLoadingDialog(Context context) {
        super(context, R.style.DataLoadingDialogStyle);
        setContentView(R.layout.layout_data_loading_dialog);
    }
}
