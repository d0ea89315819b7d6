package com.elvenor.advlib.__remote__.ui.incite;

/**
 * The server's reply envelope: code (1 = success) and message.
 */
public class ResponseBody {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
