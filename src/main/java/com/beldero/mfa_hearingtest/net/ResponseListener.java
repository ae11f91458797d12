package com.beldero.mfa_hearingtest.net;

import android.os.Bundle;

import java.io.InputStream;

/**
 * Receives the outcome of a Request.
 */
public interface ResponseListener {
    /**
     * Response callback.
     * <p>
     * @param param  the parameters describing this response.
     * @param response  a readable stream, or null.
     * */
    void onResponse(Bundle param, InputStream response);
}
