/*
 * Mutable pair of a success flag and a message, with a setter for each, so callers can build one
 * as well as read it.
 */
package com.selsadex.tnp.models;

/**
 * Status and first message of a server reply.
 */
public class ResponseModel {

    /**
     * Defaults to false, so an unset flag reads as failure.
     */
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
