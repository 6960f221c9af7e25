// Stand-in for the wear API's Status (the callers never name it): success and a message.
package com.torsazo.android.common.api;

public class Status {

    private final boolean success;

    private final String message;

    public Status(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStatusMessage() {
        return message;
    }
}
