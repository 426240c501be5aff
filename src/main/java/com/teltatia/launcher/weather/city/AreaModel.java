/*
 * An immutable pair of a display name and a weather code, which the SAX handler builds from one
 * area element.
 */
package com.teltatia.launcher.weather.city;

/**
 * An area of city.xml: the name the weather service knows and its weather code.
 */
public class AreaModel {
    private final String cityName;
    private final String weatherCode;

    public AreaModel(String cityName, String weatherCode) {
        this.cityName = cityName;
        this.weatherCode = weatherCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getWeatherCode() {
        return weatherCode;
    }
}
