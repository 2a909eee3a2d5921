/*
 * Stands in for the jameson card-gallery helper (com.view.jameson.library), which has no published
 * Maven coordinates. A working replacement: each card is as wide as the list minus the page padding
 * and the peek of its neighbours on both sides; the first and last cards get extra outer margin so
 * they can be centred too.
 */
package com.view.jameson.library;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class CardAdapterHelper {

    /** dp between a card and its neighbour. */
    private static final int PAGE_PADDING_DP = 15;
    /** dp of a neighbouring card left visible at each side. */
    private static final int SHOW_LEFT_CARD_WIDTH_DP = 15;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        // Before the list is laid out its width is 0; the card then keeps its own width.
        if (parent.getWidth() > 0) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = parent.getWidth() - dpToPx(itemView, 2 * (PAGE_PADDING_DP + SHOW_LEFT_CARD_WIDTH_DP));
            itemView.setLayoutParams(params);
        }
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = dpToPx(itemView, PAGE_PADDING_DP);
        itemView.setPadding(padding, 0, padding, 0);
        int outer = padding + dpToPx(itemView, SHOW_LEFT_CARD_WIDTH_DP);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        params.leftMargin = position == 0 ? outer : 0;
        params.rightMargin = position == itemCount - 1 ? outer : 0;
        itemView.setLayoutParams(params);
    }

    private static int dpToPx(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics());
    }
}
