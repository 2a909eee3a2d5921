package com.dorraria.r2customer_escort.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorraria.r2customer_escort.R;

/**
 * The list of foreign cities. A tapped city goes to the OnForeignClickListener.
 */
public class ForeignFragment extends Fragment {

    private OnForeignClickListener onForeignClickListener;

    public void setOnForeignClickListener(OnForeignClickListener onForeignClickListener) {
        this.onForeignClickListener = onForeignClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_list, container, false);
        final String[] cities = getResources().getStringArray(R.array.extra_foreign_cities);
        ListView listView = (ListView) view.findViewById(R.id.city_listview);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_city, cities));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (onForeignClickListener != null) {
                    onForeignClickListener.OnForeignCallBack(cities[position]);
                }
            }
        });
        return view;
    }

    public interface OnForeignClickListener {
        void OnForeignCallBack(String city);
    }
}
