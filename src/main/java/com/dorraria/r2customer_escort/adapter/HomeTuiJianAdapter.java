/*
 * Shows a list of names as single-choice items and reports the chosen name through
 * HomeTuiJianCallBack. The selection is kept in two places. selectedPosition restores the state
 * whenever rows are bound. The language field holds the TextView last selected, so a click can
 * clear it directly without redrawing the whole list.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;

import java.util.ArrayList;

/**
 * Single-choice list that tracks the selected row by its position and its TextView.
 */
public class HomeTuiJianAdapter extends BaseAdapter {
    private ArrayList<String> mlistData;
    private Context mcontext;

    /**
     * Null until the first click; afterwards it holds the view shown as selected, so the next
     * click can deselect it.
     */
    private TextView language = null;

    /**
     * The position last selected, or -1 before the first click.
     */
    private int selectedPosition = -1;

    public HomeTuiJianAdapter(Context context, ArrayList<String> mlistData) {
        this.mcontext = context;
        this.mlistData = mlistData;
    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @Override
    public Object getItem(int i) {
        return mlistData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int postion, View view, ViewGroup viewGroup) {
        viewHolder holder;
        if (view == null) {
            holder = new viewHolder();
            view = LayoutInflater.from(mcontext).inflate(R.layout.item_language, null);
            holder.tv_language = (TextView) view.findViewById(R.id.tv_language);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }

        holder.tv_language.setText(mlistData.get(postion));
        // The state is recomputed on every bind, so a reused view now showing another position is
        // not left selected.
        holder.tv_language.setSelected(postion == selectedPosition);


        final viewHolder finalHolder = holder;
        holder.tv_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Recorded before the views are swapped so that later binds agree with the click.
                selectedPosition = postion;
                if (language == null) {
                    finalHolder.tv_language.setSelected(true);
                    language = finalHolder.tv_language;
                    if (homeTuiJianCallBack != null)
                        homeTuiJianCallBack.homeTuiJianCallBack(finalHolder.tv_language.getText() + "");
                } else {
                    // The old view is cleared directly; notifyDataSetChanged is not called on this
                    // path.
                    language.setSelected(false);
                    finalHolder.tv_language.setSelected(true);
                    language = finalHolder.tv_language;
                    if (homeTuiJianCallBack != null)
                        homeTuiJianCallBack.homeTuiJianCallBack(finalHolder.tv_language.getText() + "");
                }


            }
        });


        return view;
    }

    class viewHolder {
        TextView tv_language;
    }


    public HomeTuiJianCallBack homeTuiJianCallBack;

    /**
     * Registers the callback that receives the tapped text on every click, including a repeat tap
     * on the row already selected.
     */
    public void sethomeLanguageCallBack(HomeTuiJianCallBack homeTuiJianCallBack) {
        this.homeTuiJianCallBack = homeTuiJianCallBack;
    }

    public interface HomeTuiJianCallBack {
        void homeTuiJianCallBack(String name);
    }


}
