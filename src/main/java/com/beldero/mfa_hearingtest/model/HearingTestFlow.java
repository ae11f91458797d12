/*
 * Runs a hearing test as a state machine over HearingChart's frequencies, left ear first and then
 * right. start resets one shared ToneResult to the first frequency at 50 dB and reports it through
 * onResult. Each answer call passes a heard or not-heard reply to advance, which steps the level
 * through a fixed tree of values. While the level is unsettled, onResult carries the new level;
 * once it settles, onStepChanged reports it and the flow moves to the next frequency or ear, and
 * after the right ear onStop ends the test. Listeners always receive the same, continually changed
 * ToneResult object.
 */
package com.beldero.mfa_hearingtest.model;

import com.beldero.mfa_hearingtest.widget.HearingChart;

public class HearingTestFlow {

    public HearingTestFlow() {
        this.listener = null;
        this.stepIndex = INDEX_INVALID;
        this.result = null;
    }

    /**
     * Drops the listener and the result; a later start() creates a fresh ToneResult.
     */
    public void release() {
        this.listener = null;
        this.result = null;
    }

    public void setListener(FlowListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored unless a test is running, that is, between start() and the onStop that follows the
     * right ear.
     */
    public void answer(boolean answer) {
        if (this.stepIndex != INDEX_INVALID) {
            // Unsettled: the new level from advance is announced and the frequency stays. Settled:
            // advance has already sent onStepChanged with the final level before the frequency
            // changes below.
            if (!advance(answer)) {
                notifyResult();
                return;
            }
            this.stepIndex += 1;
            // With STEP_NONE at 1, the last entry of FREQUENCIES is never reached. Each new
            // frequency restarts at DEFAULT with YES_LEVEL and NO_LEVEL as the first pair of
            // candidates.
            if (this.stepIndex < HearingChart.FREQUENCIES.length - STEP_NONE) {
                this.result.decibel = DEFAULT;
                this.result.frequency = HearingChart.FREQUENCIES[this.stepIndex];
                this.result.yesLevel = YES_LEVEL;
                this.result.noLevel = NO_LEVEL;
                notifyResult();
            } else {
                // At the end of the frequency list, the left ear switches to the right ear at the
                // first used index; the right ear ends the test and marks every field INVALID, so
                // later answer calls are ignored until start().
                switch (this.result.ear) {
                    case EAR_LEFT:
                        this.stepIndex = STEP_FORWARD;
                        this.result.ear = EAR_RIGHT;
                        this.result.decibel = DEFAULT;
                        this.result.frequency = HearingChart.FREQUENCIES[this.stepIndex];
                        this.result.yesLevel = YES_LEVEL;
                        this.result.noLevel = NO_LEVEL;
                        notifyResult();
                        return;
                    case EAR_RIGHT:
                        this.stepIndex = INDEX_INVALID;
                        this.result.ear = EAR_INVALID;
                        this.result.decibel = INVALID;
                        this.result.frequency = INVALID;
                        this.result.yesLevel = INVALID;
                        this.result.noLevel = INVALID;
                        notifyStop();
                        break;
                }

            }
        }
    }

    /**
     * onStart fires before any level is set; calling start mid-test resets the same ToneResult to
     * the left ear's first frequency.
     */
    public void start() {
        notifyStart();
        if (this.result == null)
            this.result = new ToneResult();
        this.stepIndex = STEP_FORWARD;
        this.result.frequency = HearingChart.FREQUENCIES[this.stepIndex];
        this.result.ear = EAR_LEFT;
        this.result.decibel = DEFAULT;
        this.result.yesLevel = YES_LEVEL;
        this.result.noLevel = NO_LEVEL;
        notifyResult();
    }

    // Moves the level to the next one for the given answer; returns true once the level for this frequency is settled.
    private boolean advance(boolean answer) {
        boolean canAdvance = false;
        // From 50, yes leads to 30 and no to 70; 30 goes to 20 or 40; 70 goes to 60 or 80; 20 goes
        // to 10 on yes; 80 goes to 90 on no. Levels 10, 40, 60 and 90, a no at 20 and a yes at 80
        // settle the level. Example: no, no, yes runs 50, 70, 80 and settles at 80.
        switch (result.decibel) {
            case 10:
                result.decibel = (answer ? result.yesLevel : result.noLevel);
                canAdvance = true;
                break;
            case 20:
                if (answer) {
                    result.decibel = 10;
                    result.yesLevel = result.decibel;
                    result.noLevel = 20;
                    break;
                }
                // Level 20 is entered only from 30, so noLevel is 30 and a no here settles at 30;
                // the candidates become INVALID because no further step uses them.
                result.decibel = result.noLevel;
                result.yesLevel = INVALID;
                result.noLevel = INVALID;
                canAdvance = true;
                break;
            case 30:
                if (answer) {
                    result.decibel = 20;
                    result.yesLevel = 10;
                    result.noLevel = 30;
                    break;
                }
                result.decibel = 40;
                result.yesLevel = result.decibel;
                result.noLevel = 50;
                break;
            case 40:
                result.decibel = (answer ? result.yesLevel : result.noLevel);
                canAdvance = true;
                break;
            case 50:
                if (answer) {
                    result.decibel = 30;
                    result.yesLevel = 20;
                    result.noLevel = 40;
                    break;
                }
                result.decibel = 70;
                result.yesLevel = 60;
                result.noLevel = 80;
                break;
            case 60:
                result.decibel = (answer ? result.yesLevel : result.noLevel);
                canAdvance = true;
                break;
            case 70:
                if (answer) {
                    result.decibel = 60;
                    result.yesLevel = result.decibel;
                    result.noLevel = 70;
                    break;
                }
                result.decibel = 80;
                result.yesLevel = result.decibel;
                result.noLevel = 90;
                break;
            case 80:
                if (answer) {
                    result.decibel = 80;
                    result.yesLevel = result.decibel;
                    result.noLevel = 90;
                    canAdvance = true;
                    break;
                }
                result.decibel = 90;
                result.yesLevel = result.decibel;
                result.noLevel = 100;
                break;
            case 90:
                result.decibel = (answer ? result.yesLevel : result.noLevel);
                canAdvance = true;
                break;
            // Any other level leaves the result unchanged and returns false, so answer resends the
            // same level.
            default:
                break;
        }

        if (canAdvance) {
            notifyStepChanged();
        }
        return canAdvance;
    }

    private void notifyStart() {
        if (this.listener != null)
            this.listener.onStart();
    }

    private void notifyStepChanged() {
        if (this.listener != null) {
            this.listener.onStepChanged(this.result);
        }
    }

    private void notifyStop() {
        if (this.listener != null) {
            this.listener.onStop();
        }
    }

    private void notifyResult() {
        if (this.listener != null) {
            this.listener.onResult(this.result);
        }
    }

    private static final int INVALID = Integer.MIN_VALUE;
    private static final int DEFAULT = 50;
    private static final int YES_LEVEL = 30;
    private static final int NO_LEVEL = 70;
    private static final int EAR_LEFT = 1;
    private static final int EAR_RIGHT = 2;
    private static final int EAR_INVALID = INVALID;
    private static final int STEP_NONE = 1;
    /**
     * STEP_FORWARD is the first index used, so FREQUENCIES[0] is skipped; STEP_NONE trims the end
     * of the list in answer().
     */
    private static final int STEP_FORWARD = 1;
    private static final int INDEX_INVALID = INVALID;
    private FlowListener listener;
    private int stepIndex;
    /**
     * Created on the first start() and reused for the whole test; release() clears it.
     */
    private ToneResult result;
}
