package com.dorraria.r2customer_escort.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;

/**
 * Base of every screen: binds the common title bar and declares the back and reload hooks.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected TextView mTextView;
    protected ImageView mRightImageView;
    protected View title_righzt_linearlayout;
    protected TextView title_right_text;

    /**
     * Binds the title bar of the content view; call it after setContentView. The back area
     * calls finish(View).
     */
    protected void actionBar() {
        mTextView = (TextView) findViewById(R.id.title_center_textview);
        mRightImageView = (ImageView) findViewById(R.id.title_right_imageview);
        title_righzt_linearlayout = findViewById(R.id.title_right_linearlayout);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        View back = findViewById(R.id.title_left_linearlayout);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(v);
                }
            });
        }
    }

    /** The title bar's back action. */
    public abstract void finish(View view);

    /** Reloads the screen's data after an error. */
    protected abstract void doReload();

    /** Dims (alpha below 1) or restores (1) the window behind a popup. */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
