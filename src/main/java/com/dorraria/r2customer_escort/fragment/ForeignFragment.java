/*
 * Reuses DomesticFragment's list with the foreign city array and sends taps to its own listener.
 */
package com.dorraria.r2customer_escort.fragment;

import com.dorraria.r2customer_escort.R;

/**
 * The list of foreign cities. A tapped city goes to the OnForeignClickListener.
 */
public class ForeignFragment extends DomesticFragment {

    private OnForeignClickListener onForeignClickListener;

    public void setOnForeignClickListener(OnForeignClickListener onForeignClickListener) {
        this.onForeignClickListener = onForeignClickListener;
    }

    @Override
    protected int getCities() {
        return R.array.extra_foreign_cities;
    }

    /**
     * Replaces the parent's handling, so an OnDomesticClickListener set on this fragment is never
     * called.
     */
    @Override
    protected void onCityClick(String city) {
        if (onForeignClickListener != null) {
            onForeignClickListener.OnForeignCallBack(city);
        }
    }

    public interface OnForeignClickListener {
        void OnForeignCallBack(String city);
    }
}
