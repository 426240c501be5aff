/*
 * Holds a temperature string named wendu and a list of forecasts, each with a type string; all
 * fields have getters and no setters.
 */
package com.teltatia.launcher.weather;

import java.util.List;

/**
 * A city's weather: the temperature now and the forecast, today first.
 */
public class WeatherMini {
    private String wendu;
    private List<Forecast> forecast;

    public String getWendu() {
        return wendu;
    }

    public List<Forecast> getForecast() {
        return forecast;
    }

    public static class Forecast {
        private String type;

        public String getType() {
            return type;
        }
    }
}
