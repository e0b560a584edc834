/*
 * Wraps a failure with an int code and a user-facing message that is set after construction.
 */
package com.im.hiss.manager;

/**
 * 网络请求的异常：原始异常、错误码，以及给用户看的提示（NetApiCallback 设置）。
 */
public class ApiException extends Exception {

    /** 错误码：HTTP 状态码，或 1001 解析错误、1000 未知错误 */
    final int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        // The cause must be non-null, since its message becomes this exception's message.
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
