// Stand-in for the camera SDK's BaseException: a call the SDK refuses.
package com.videogo.exception;

public class BaseException extends Exception {
    public BaseException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
    }
}
