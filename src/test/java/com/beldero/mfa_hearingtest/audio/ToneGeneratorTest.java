/*
 * Checks that ToneGenerator returns interleaved stereo shorts, with channel 0 filling both sides
 * and 1 or 2 only left or right. It also checks the fade-in before the tone and the mapping
 * between dB and amplitude, where 110 dB is full scale.
 */
package com.beldero.mfa_hearingtest.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToneGeneratorTest {
    private static short[] tone(int channel) {
        return new ToneGenerator().setSampleRate(8000).setDuration(2).setFrequency(1000).setAmplitude(110)
                .generateSamples(channel);
    }

    @Test
    public void lengthChannelsAndFadeIn() {
        short[] both = tone(0), left = tone(1), right = tone(2);
        // At 8000 Hz, 2 s is 16000 frames; adding 800 frames before and 800 after, times two
        // shorts per frame, gives 35200.
        assertEquals(2 * (16000 + 800 + 800), both.length);
        for (int i = 0; i < both.length; i += 2) {
            assertEquals(both[i], left[i]);
            assertEquals(0, left[i + 1]);
            assertEquals(0, right[i]);
            assertEquals(both[i + 1], right[i + 1]);
        }
        for (int frame = 0; frame < 800; frame++) {
            // Over the first 800 frames, the size of a sample may not exceed a straight ramp from
            // 0 to full scale, allowing 1 for rounding.
            assertTrue(frame + "", Math.abs(both[2 * frame]) <= Short.MAX_VALUE * frame / 800.0 + 1);
        }
        // Two frames past the ramp is a quarter of the 8-frame period of a 1000 Hz tone, so the
        // sample sits at full scale.
        assertTrue(both[2 * 802] >= Short.MAX_VALUE - 1);
    }

    @Test
    public void decibelScale() {
        assertEquals(Short.MAX_VALUE, Decibels.fromDecibels(110), 1e-6);
        // 90 dB is 20 dB below full scale, a tenth of 32767, which is about 3277.
        assertEquals(3277, Decibels.fromDecibels(90), 0.5);
        for (double db : new double[]{-10, 0, 45.5, 110}) {
            // Converting to amplitude and back must return every level across the range, negative
            // ones included.
            assertEquals(db, Decibels.toDecibels(Decibels.fromDecibels(db)), 1e-9);
        }
    }
}
