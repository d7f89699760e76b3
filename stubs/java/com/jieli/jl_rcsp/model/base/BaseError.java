// Stand-in for the Jieli jl_rcsp error passed to OnWatchOpCallback.onFailed.
package com.jieli.jl_rcsp.model.base;

public class BaseError {
    private final int code;
    private final String message;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", message='" + message + "'}";
    }
}
