// Stand-in for the one-click login SDK's error message (the SDK is not served by any registry).
package com.g.bratanix.message;

import com.bratanix.GYResponse;

public final class GYErrorResponse {
    private final int code;
    private final GYResponse response;

    private GYErrorResponse(int code, GYResponse response) {
        this.code = code;
        this.response = response;
    }

    public static GYErrorResponse create(int code, GYResponse response) {
        return new GYErrorResponse(code, response);
    }

    public int getCode() {
        return code;
    }

    public GYResponse getResponse() {
        return response;
    }
}
