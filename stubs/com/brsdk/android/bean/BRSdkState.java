/*
 * Stand-in for the BR SDK's result state (the channel's service cannot be had here).
 */
package com.brsdk.android.bean;

public class BRSdkState {
    public enum Code {success, fail, cancel}

    private final Code code;

    public BRSdkState(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
