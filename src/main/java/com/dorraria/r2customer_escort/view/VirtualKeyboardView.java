/*
 * Inflates the keyboard layout into itself and fills a twelve-entry key list. An inner adapter
 * binds that list to the grid. The host then wires up clicks and the hiding bar through the
 * getters.
 */
package com.dorraria.r2customer_escort.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A number pad for card numbers and pay passwords: a bar that hides it and a 3-column grid of 12
 * keys, 1-9, a blank key, 0 and delete. The host listens to getGridView()'s item clicks and reads
 * the key text from getValueList(): positions 0-8 and 10 are digits under "name", 9 is blank and
 * 11 is delete.
 */
public class VirtualKeyboardView extends RelativeLayout {

    /**
     * Entry n holds the text of key n. Positions 9 and 11 both hold an empty name, so readers must
     * tell them apart by position.
     */
    private final ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private final GridView gridView;
    private final RelativeLayout layoutBack;

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the layout just attached.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_virtual_keyboard, this, true);
        layoutBack = (RelativeLayout) view.findViewById(R.id.virtual_keyboard_back);
        gridView = (GridView) view.findViewById(R.id.virtual_keyboard_grid);
        // The loop counts from 1, so the entry index is i - 1: i = 10 lands at position 9 (blank),
        // i = 11 at position 10 ("0") and i = 12 at position 11 (blank).
        for (int i = 1; i <= 12; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                map.put("name", "");
            }
            valueList.add(map);
        }
        gridView.setAdapter(new KeyboardAdapter());
    }

    /**
     * Callers get the list itself; the adapter reads it again each time the grid binds a row.
     */
    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    public GridView getGridView() {
        return gridView;
    }

    private class KeyboardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The grid reuses rows, so every branch below sets both text and background. This
            // leaves nothing behind from the key the row showed before.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_virtual_keyboard_key, parent, false);
            }
            TextView keyText = (TextView) convertView.findViewById(R.id.virtual_keyboard_key_text);
            // Function keys are chosen by position. Position 11 shows the delete label instead of
            // its empty name, and position 9 stays blank. Both take the function-key background.
            if (position == 11) {
                keyText.setText("删除");
                keyText.setBackgroundResource(R.drawable.virtual_keyboard_function_key_bg);
            } else if (position == 9) {
                keyText.setText("");
                keyText.setBackgroundResource(R.drawable.virtual_keyboard_function_key_bg);
            } else {
                keyText.setText(valueList.get(position).get("name"));
                keyText.setBackgroundResource(R.drawable.virtual_keyboard_key_bg);
            }
            return convertView;
        }
    }
}
