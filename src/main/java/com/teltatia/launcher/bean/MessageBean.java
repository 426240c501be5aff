/*
 * Wraps a single message string, set in the constructor and read through getMessage.
 */
package com.teltatia.launcher.bean;

public class MessageBean {
    public MessageBean(String message) {
        this.message = message;
    }

    private String message;

    private void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
