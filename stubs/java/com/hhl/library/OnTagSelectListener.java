/*
 * Stands in for FlowTagLayout's OnTagSelectListener (com.hhl.library), which Maven Central does not
 * serve. selectedList holds the selected positions in ascending order.
 */
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
