/*
 * Renders a grid of tag strings as selectable TextViews and reports each toggle through
 * Order2OnClickListener. On each bind, a cell is highlighted when its text equals an entry of
 * selectLists, so the owner's list sets the visible selection. A tap on a selected cell deselects
 * it and sends "0". A tap on an unselected cell selects it and sends "1", unless selectCount
 * equals 3, which shows a toast limiting the choice to three tags. The count changes only through
 * the constructor and setCount, so the owner must update it after each callback.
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

public class GridViewAdapter2 extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> dataLists;
    private ArrayList<String> selectLists;
    private ArrayList<String> selectAllLists;
    /**
     * Chosen-tag count used only by the cap check when a tap would select.
     */
    private int selectCount = 0;

    public GridViewAdapter2(Context context, ArrayList<String> dataLists, ArrayList<String> selectLists, ArrayList<String> selectAllLists) {
        this.mContext = context;
        this.dataLists = dataLists;
        this.selectLists = selectLists;
        this.selectAllLists = selectAllLists;
        // Starts from the size of selectAllLists; a list of 3 blocks every further selection until
        // setCount lowers the value.
        selectCount = selectAllLists.size();
    }


    /**
     * The only way the count changes after construction.
     */
    public void setCount(int count) {
        selectCount = count;
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    /**
     * Returns the position, not the tag text.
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
        // Reset before the membership scan so a recycled cell does not keep the highlight of its
        // previous tag.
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
                    if (order2OnClickListener != null)
                        order2OnClickListener.OnOrder2CallBack("0", finalViewHolder.languageText.getText().toString());
                } else {
                    if (!finalViewHolder.languageText.isSelected()) {
                        // The cap applies only when the count equals 3; taps that deselect are
                        // never blocked.
                        if (selectCount == 3) {
                            ToastUtil.showShort("最多支持选择3个标签");
                        } else {
                            finalViewHolder.languageText.setSelected(true);
                            if (order2OnClickListener != null)
                                order2OnClickListener.OnOrder2CallBack("1", finalViewHolder.languageText.getText().toString());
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
     * May be null; both call sites check it before calling.
     */
    Order2OnClickListener order2OnClickListener;

    public interface Order2OnClickListener {
        void OnOrder2CallBack(String state, String name);
    }

    public void setOrder2OnClickListener(Order2OnClickListener order2OnClickListener) {
        this.order2OnClickListener = order2OnClickListener;
    }
}
