/*
 * A generic holder of an int status and a payload of type T, both exposed only through getters.
 */
package com.teltatia.launcher.weather;

/**
 * The weather service's answer: status 1000 means data holds the forecast.
 */
public class ResultFormat<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
