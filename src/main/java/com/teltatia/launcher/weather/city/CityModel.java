/*
 * A named city with an area list that the SAX handler fills in document order; the getter returns
 * the live list itself.
 */
package com.teltatia.launcher.weather.city;

import java.util.ArrayList;

/**
 * A city of city.xml with its areas.
 */
public class CityModel {
    private final String name;
    private final ArrayList<AreaModel> areaModels = new ArrayList<>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<AreaModel> getAreaModels() {
        return areaModels;
    }
}
