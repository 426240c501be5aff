/*
 * Holds a single-item response envelope with a status code, a message, a payload of type T and an
 * extra update string, filled through its setters.
 */
package com.teltatia.launcher.network;

public class Result<T> {
    private int code;
    private T data;
    private String dataUpdate;
    private String msg;

    public int getCode() {
        return this.code;
    }

    public T getData() {
        return this.data;
    }

    public String getDataUpdate() {
        return this.dataUpdate;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Success here means code 200, unlike PageResult, which tests for 1. An unset code stays 0 and
     * reads as failure.
     */
    public boolean isSuccessful() {
        return this.code == 200;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDataUpdate(String dataUpdate) {
        this.dataUpdate = dataUpdate;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
