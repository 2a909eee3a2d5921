/*
 * Gives positional access to CardViews and sets the upper limit for their elevation.
 */
package com.dorraria.r2customer_escort.cardview;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
