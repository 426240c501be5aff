/*
 * Holds a paged response envelope with a numeric status code, a message and a Page of items,
 * filled through its setters.
 */
package com.teltatia.launcher.network;

public class PageResult<T> {
    private int code;
    private Page<T> data;
    private String msg;

    public int getCode() {
        return this.code;
    }

    public Page<T> getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Success means a code of exactly 1, so an unset code of 0 reads as failure.
     */
    public boolean isSuccessful() {
        return code == 1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Page<T> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
