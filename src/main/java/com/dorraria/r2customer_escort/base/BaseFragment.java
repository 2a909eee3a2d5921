package com.dorraria.r2customer_escort.base;

import android.support.v4.app.Fragment;

/**
 * Base of the main tabs' fragments.
 */
public abstract class BaseFragment extends Fragment {

    /** Reloads the fragment's data after an error. */
    protected abstract void doReload();
}
