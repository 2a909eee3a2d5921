/*
 * Renders a grid of tag strings as selectable TextViews and reports each toggle through
 * Order3OnClickListener. On each bind, a cell is selected when its text matches an entry of
 * selectLists by equals. A tap on a selected cell deselects it and reports "0" with the tag text.
 * A tap on an unselected cell selects it and reports "1", unless selectCount equals 3, which shows
 * a toast limiting the choice to three tags instead. The adapter leaves selectCount unchanged
 * after callbacks, so the owner updates it through setCount.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.util.ToastUtil;

import java.util.ArrayList;

public class GridViewAdapter3 extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> dataLists;
    private ArrayList<String> selectLists;
    private ArrayList<String> selectAllLists;
    /**
     * Count of tags already chosen, compared with 3 before a cell may be selected.
     */
    private int selectCount = 0;

    public GridViewAdapter3(Context context, ArrayList<String> dataLists, ArrayList<String> selectLists, ArrayList<String> selectAllLists) {
        this.mContext = context;
        this.dataLists = dataLists;
        this.selectLists = selectLists;
        this.selectAllLists = selectAllLists;
        // Taken from the size of selectAllLists; a size of 2 lets exactly one more tap select
        // before the toast appears.
        selectCount = selectAllLists.size();
    }

    /**
     * The owner calls this after handling each callback so the cap reflects the current selection.
     */
    public void setCount(int count) {
        selectCount = count;
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    /**
     * Returns the position rather than the tag string.
     */
    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, parent, false);
            viewHolder.languageText = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.languageText.setText(dataLists.get(position));


        // Cleared before the scan so a reused cell loses any highlight left from the tag it showed
        // earlier.
        viewHolder.languageText.setSelected(false);
        for (int h = 0; h < selectLists.size(); h++) {
            if (selectLists.get(h).equals(dataLists.get(position))) {
                viewHolder.languageText.setSelected(true);
            }
        }


        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalViewHolder.languageText.isSelected()) {
                    finalViewHolder.languageText.setSelected(false);
                    if (order3OnClickListener != null)
                        order3OnClickListener.OnOrder3CallBack("0", finalViewHolder.languageText.getText().toString());
                } else {
                    if (!finalViewHolder.languageText.isSelected()) {
                        // Blocks only at exactly 3; deselecting stays possible at any count.
                        if (selectCount == 3) {
                            ToastUtil.showShort("最多支持选择3个标签");
                        } else {
                            finalViewHolder.languageText.setSelected(true);
                            if (order3OnClickListener != null)
                                order3OnClickListener.OnOrder3CallBack("1", finalViewHolder.languageText.getText().toString());
                        }
                    }
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView languageText;
    }

    /**
     * May be null; each callback call is guarded.
     */
    Order3OnClickListener order3OnClickListener;

    public interface Order3OnClickListener {
        void OnOrder3CallBack(String state, String name);
    }

    public void setOrder3OnClickListener(Order3OnClickListener order3OnClickListener) {
        this.order3OnClickListener = order3OnClickListener;
    }
}
