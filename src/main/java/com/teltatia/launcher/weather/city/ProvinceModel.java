/*
 * A named province with a city list that the SAX handler fills in document order; the getter
 * returns the live list itself.
 */
package com.teltatia.launcher.weather.city;

import java.util.ArrayList;

/**
 * A province of city.xml with its cities.
 */
public class ProvinceModel {
    private final String name;
    private final ArrayList<CityModel> cityModels = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityModel> getCityModels() {
        return cityModels;
    }
}
