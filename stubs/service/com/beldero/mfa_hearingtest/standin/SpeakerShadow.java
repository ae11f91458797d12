// Stand-in for the phone's speaker (a device, not rebuilt here): a Robolectric shadow of
// AudioTrack whose streaming write takes the samples in real time, as a speaker plays them,
// instead of returning 0 as Robolectric's own shadow does. Test scope only.
package com.beldero.mfa_hearingtest.standin;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class SpeakerShadow extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;

    /**
     * Blocks for as long as the samples take to play at the track's rate, then reports all of
     * them written.
     */
    @Implementation
    protected int write(short[] audioData, int offsetInShorts, int sizeInShorts) {
        long frames = sizeInShorts / track.getChannelCount();
        try {
            // AudioTrack returns once samples are queued; this waits their full playing time.
            Thread.sleep(frames * 1000 / track.getSampleRate());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
