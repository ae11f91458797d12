/*
 * Receives AssetPlayer events: start, finish after a stop or completion, and failed play.
 */
package com.beldero.mfa_hearingtest.audio;

public interface PlayerListener {

    void onStart();

    void onFinish();

    void onError();
}
