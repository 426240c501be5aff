/*
 * Fills the shared name column with AreaModel rows and shows each area's name as the row text.
 * Clicks and focus changes go to the Listener unchanged, with the view, position and model that
 * NameAdapter passes.
 */
package com.teltatia.launcher.weather.adapter;

import android.view.View;

import com.teltatia.launcher.weather.city.AreaModel;

import java.util.ArrayList;

/**
 * The area column of the weather city picker.
 */
public class CountryAdapter extends NameAdapter<AreaModel> {
    private final Listener<AreaModel> listener;

    public interface Listener<T> {
        void onCountryItemClickListener(View view, int position, T model);

        void onCountryItemFocusListener(View view, int position, T model, boolean hasFocus);
    }

    public CountryAdapter(ArrayList<AreaModel> data, Listener<AreaModel> listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    String nameOf(AreaModel model) {
        // The row shows the area's own name, which AreaModel stores in cityName, and not its
        // weather code.
        return model.getCityName();
    }

    @Override
    void onClick(View view, int position, AreaModel model) {
        listener.onCountryItemClickListener(view, position, model);
    }

    @Override
    void onFocus(View view, int position, AreaModel model, boolean hasFocus) {
        listener.onCountryItemFocusListener(view, position, model, hasFocus);
    }
}
