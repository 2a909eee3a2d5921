/*
 * Shows a list of language names as single-choice items and keeps the selection in a map from
 * position string to "1" for selected or "0" otherwise. A click resets every entry, marks the
 * tapped position and reports the name through the callback. It then redraws the list so only that
 * row appears selected.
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
import java.util.HashMap;
import java.util.Map;

public class HomeLanguageAdapter extends BaseAdapter {
    private ArrayList<String> mlistData;
    private Context mcontext;
    /**
     * Keys are positions written as strings, such as "3"; getView expects an entry for every
     * position it binds.
     */
    private Map<String, String> Types = new HashMap<String, String>();

    public HomeLanguageAdapter(Context context, ArrayList<String> mlistData) {
        this.mcontext = context;
        this.mlistData = mlistData;
        clearType();
    }

    /**
     * Covers only positions below the current list size, so it has to run again if the list grows.
     */
    public void clearType() {
        for (int i = 0; i < mlistData.size(); i++) {
            Types.put(i + "", "0");
        }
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


        // For example, after a tap on position 2 in a list of four, only "2" maps to "1" and every
        // other row binds unselected.
        if (Types.get(postion + "").equals("1")) {
            holder.tv_language.setSelected(true);
        } else {
            holder.tv_language.setSelected(false);
        }


        final viewHolder finalHolder = holder;
        holder.tv_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalHolder.tv_language.setSelected(true);
                // Resets every position before marking the tapped one, so only one entry ever
                // holds "1".
                clearType();
                Types.put(postion + "", "1");
                if (homeLanguageCallBack != null)
                    homeLanguageCallBack.homeLanguageCallBack(finalHolder.tv_language.getText() + "");

                // The previously selected row's view is never touched directly; rebinding from the
                // map is what deselects it.
                notifyDataSetChanged();


            }
        });


        return view;
    }

    class viewHolder {
        TextView tv_language;
    }


    public HomeLanguageCallBack homeLanguageCallBack;

    public void sethomeLanguageCallBack(HomeLanguageCallBack homeLanguageCallBack) {
        this.homeLanguageCallBack = homeLanguageCallBack;
    }

    public interface HomeLanguageCallBack {
        void homeLanguageCallBack(String name);
    }


}
