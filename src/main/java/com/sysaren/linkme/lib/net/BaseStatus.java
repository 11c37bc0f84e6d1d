package com.sysaren.linkme.lib.net;

public class BaseStatus {

    // HTTP status code, 0 when no answer was read.
    private final int httpCode;

    public BaseStatus(int httpCode) {
        this.httpCode = httpCode;
    }

    public boolean isSuccessful() {
        return httpCode >= 200 && httpCode < 300;
    }
}
