/*
 * Stands in for dongjunkun's DropDownMenu (com.yyydjk.library, with the app's own additions), which
 * Maven Central does not serve. A working replacement: a row of tab headers (tab i is child 2i of the
 * row, a divider sits between tabs) over the content view. Clicking a tab opens its menu view over
 * the dimmed content, and clicking it again, or the dimmed area, closes it. Tab colours are left to
 * the app (setTabTextColor).
 */
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    public interface DropDownMenuCallBack {
        /** Called each time a tab opens its menu. */
        void dropDownMenuCallBack();
    }

    private static final int TEXT_COLOR = Color.parseColor("#2b2d2e");
    private static final int LINE_COLOR = Color.parseColor("#e0e0e0");
    private static final int MASK_COLOR = 0x88888888;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /** The child index of the open tab in tabMenuView, or -1 when the menu is closed. */
    private int currentTabPosition = -1;
    private DropDownMenuCallBack dropDownMenuCallBack;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View underLine = new View(context);
        underLine.setBackgroundColor(LINE_COLOR);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1)));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** tabTexts and popupViews are paired by position; contentView fills the area under the tabs. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i));
            if (i < tabTexts.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(LINE_COLOR);
                LayoutParams params = new LayoutParams(dpToPx(1), LayoutParams.MATCH_PARENT);
                params.topMargin = dpToPx(10);
                params.bottomMargin = dpToPx(10);
                tabMenuView.addView(divider, params);
            }
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextColor(TEXT_COLOR);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(v);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void switchMenu(View target) {
        int position = tabMenuView.indexOfChild(target);
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i * 2 == position ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
        if (dropDownMenuCallBack != null) {
            dropDownMenuCallBack.dropDownMenuCallBack();
        }
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    /** index is the child index in the tab row: 0, 2, 4, ... for tabs 0, 1, 2, ... */
    public void setTabText(int index, String text) {
        ((TextView) tabMenuView.getChildAt(index)).setText(text);
    }

    /** color is a "#rrggbb" string. */
    public void setTabTextColor(int index, String color) {
        ((TextView) tabMenuView.getChildAt(index)).setTextColor(Color.parseColor(color));
    }

    /** The app's "more filters are set" flag; nothing here depends on it. */
    public void setIsmore(boolean ismore) {
    }

    public void setDropDownMenuCallBack(DropDownMenuCallBack dropDownMenuCallBack) {
        this.dropDownMenuCallBack = dropDownMenuCallBack;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
