/*
 * Fills the shared name column with ProvinceModel rows and shows each province's name. Clicks and
 * focus changes go to the Listener unchanged, with the view, position and model that NameAdapter
 * passes.
 */
package com.teltatia.launcher.weather.adapter;

import android.view.View;

import com.teltatia.launcher.weather.city.ProvinceModel;

import java.util.ArrayList;

/**
 * The province column of the weather city picker.
 */
public class ProvinceAdapter extends NameAdapter<ProvinceModel> {
    /**
     * The listener is used without a null check, so a null listener fails on the first click or
     * focus change.
     */
    private final Listener<ProvinceModel> listener;

    public interface Listener<T> {
        void onProvinceItemClickListener(View view, int position, T model);

        void onProvinceItemFocusListener(View view, int position, T model, boolean hasFocus);
    }

    public ProvinceAdapter(ArrayList<ProvinceModel> data, Listener<ProvinceModel> listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    String nameOf(ProvinceModel model) {
        return model.getName();
    }

    @Override
    void onClick(View view, int position, ProvinceModel model) {
        listener.onProvinceItemClickListener(view, position, model);
    }

    @Override
    void onFocus(View view, int position, ProvinceModel model, boolean hasFocus) {
        listener.onProvinceItemFocusListener(view, position, model, hasFocus);
    }
}
