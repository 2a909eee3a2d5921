/*
 * Stands in for android-pdfview's OnPageChangeListener (com.joanzapata.pdfview.listener), which Maven
 * Central does not serve. Pages are numbered from 1.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
