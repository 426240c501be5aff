/*
 * Fills the shared name column with CityModel rows and shows each model's name. Clicks and focus
 * changes go to the Listener unchanged, with the same view, position and model that NameAdapter
 * passes.
 */
package com.teltatia.launcher.weather.adapter;

import android.view.View;

import com.teltatia.launcher.weather.city.CityModel;

import java.util.ArrayList;

/**
 * The city column of the weather city picker.
 */
public class CityAdapter extends NameAdapter<CityModel> {
    /**
     * The listener is used without a null check, so a null listener fails on the first click or
     * focus change.
     */
    private final Listener<CityModel> listener;

    public interface Listener<T> {
        void onCityItemClickListener(View view, int position, T model);

        void onCityItemFocusListener(View view, int position, T model, boolean hasFocus);
    }

    public CityAdapter(ArrayList<CityModel> data, Listener<CityModel> listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    String nameOf(CityModel model) {
        return model.getName();
    }

    @Override
    void onClick(View view, int position, CityModel model) {
        listener.onCityItemClickListener(view, position, model);
    }

    @Override
    void onFocus(View view, int position, CityModel model, boolean hasFocus) {
        listener.onCityItemFocusListener(view, position, model, hasFocus);
    }
}
