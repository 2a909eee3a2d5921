/*
 * Shows a string-array resource as a tappable list and hands the tapped entry to a listener.
 * getCities and onCityClick are the two points a subclass overrides: the first chooses the array,
 * the second decides where a tapped city goes.
 */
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
 * The list of Chinese cities. A tapped city goes to the OnDomesticClickListener. ForeignFragment
 * lists other cities the same way.
 */
public class DomesticFragment extends Fragment {

    private OnDomesticClickListener onDomesticClickListener;

    public void setOnDomesticClickListener(OnDomesticClickListener onDomesticClickListener) {
        this.onDomesticClickListener = onDomesticClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_list, container, false);
        // The same array feeds the adapter and the click handler, so a list position maps straight
        // to its city.
        final String[] cities = getResources().getStringArray(getCities());
        ListView listView = (ListView) view.findViewById(R.id.city_listview);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_city, cities));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                onCityClick(cities[position]);
            }
        });
        return view;
    }

    /** The string array of the cities listed. */
    protected int getCities() {
        return R.array.extra_domestic_cities;
    }

    /**
     * With no listener set, the tap is ignored.
     */
    protected void onCityClick(String city) {
        if (onDomesticClickListener != null) {
            onDomesticClickListener.OnDomesticCallBack(city);
        }
    }

    public interface OnDomesticClickListener {
        void OnDomesticCallBack(String city);
    }
}
