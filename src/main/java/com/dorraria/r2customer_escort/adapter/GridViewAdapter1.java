/*
 * Renders a grid of tag strings as selectable TextViews and reports each toggle to a registered
 * listener. On every bind, a cell is marked selected when its text equals an entry of selectLists.
 * Tapping a selected cell clears it and sends "0". Tapping an unselected cell selects it and sends
 * "1", unless selectCount is 3, in which case a toast says at most three tags may be chosen. The
 * adapter never changes selectCount on its own, so the owner keeps the cap current through
 * setCount.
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

public class GridViewAdapter1 extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> dataLists;
    private ArrayList<String> selectLists;
    private ArrayList<String> selectAllLists;
    /**
     * Number of tags counted as already chosen, checked against 3 on each tap that would select.
     */
    private int selectCount = 0;

    public GridViewAdapter1(Context context, ArrayList<String> dataLists, ArrayList<String> selectLists, ArrayList<String> selectAllLists) {
        this.mContext = context;
        this.dataLists = dataLists;
        this.selectLists = selectLists;
        this.selectAllLists = selectAllLists;
        // Seeds the count from the size of selectAllLists; for example, a list of 2 leaves room
        // for one more selection before the cap applies.
        selectCount = selectAllLists.size();
    }


    /**
     * Replaces the count used by the cap check; nothing in this class updates it after a callback,
     * so the owner calls this to keep it in step.
     */
    public void setCount(int count) {
        selectCount = count;
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    /**
     * Returns the position itself, not the tag string.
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


        // Cleared first because a recycled view may still carry the selected state of the tag it
        // showed before.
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
                    if (orderOnClickListener != null)
                        orderOnClickListener.OnOrderCallBack("0", finalViewHolder.languageText.getText().toString());
                } else {
                    if (!finalViewHolder.languageText.isSelected()) {
                        // Only a count of exactly 3 blocks the tap; deselecting is never limited.
                        if (selectCount == 3) {
                            ToastUtil.showShort("最多支持选择3个标签");
                        } else {
                            finalViewHolder.languageText.setSelected(true);
                            if (orderOnClickListener != null)
                                orderOnClickListener.OnOrderCallBack("1", finalViewHolder.languageText.getText().toString());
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
     * Package-visible and may be null; each callback site checks it before calling.
     */
    OrderOnClickListener orderOnClickListener;

    public interface OrderOnClickListener {
        void OnOrderCallBack(String state, String name);
    }

    public void setOrderOnClickListener(OrderOnClickListener orderOnClickListener) {
        this.orderOnClickListener = orderOnClickListener;
    }
}
