/*
 * Start and finish callbacks for AudioPlayer and ToneController playback.
 */
package com.beldero.mfa_hearingtest.audio;

import com.beldero.mfa_hearingtest.PlaybackCallback;

public interface PlaybackListener extends PlaybackCallback {
}
