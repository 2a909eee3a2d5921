/*
 * Stands in for FlowTagLayout's OnInitSelectedPosition (com.hhl.library), which Maven Central does not
 * serve. An adapter may implement it to have tags start selected when the layout loads its data.
 */
package com.hhl.library;

public interface OnInitSelectedPosition {

    boolean isSelectedPosition(int position);
}
