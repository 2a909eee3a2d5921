package com.dorraria.r2customer_escort.util;

import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /** The list's size; 0 for null. */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
