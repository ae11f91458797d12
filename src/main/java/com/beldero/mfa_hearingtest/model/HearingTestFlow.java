package com.beldero.mfa_hearingtest.model;

import com.beldero.mfa_hearingtest.widget.HearingChart;

public class HearingTestFlow {

    public HearingTestFlow() {
        this.listener = null;
        this.stepIndex = INDEX_INVALID;
        this.result = null;
    }

    public void release() {
        this.listener = null;
        this.result = null;
    }

    public void setListener(FlowListener paramFlowListener) {
        this.listener = paramFlowListener;
    }

    /**
     * Ignored until start() has run and again after the right ear finishes, because both leave
     * stepIndex as INDEX_INVALID or set it from it.
     */
    public void answer(boolean answer) {
        if (this.stepIndex != INDEX_INVALID) {
            // While the level is unsettled, the listener gets onResult with the next level at the
            // same frequency. Once it settles, advance has already sent onStepChanged with the
            // settled level and the old frequency, before the frequency moves on here.
            if (!advance(answer)) {
                notifyResult();
                return;
            }
            this.stepIndex += 1;
            // With STEP_NONE at 1, the last entry of FREQUENCIES is never reached. Each new
            // frequency restarts at DEFAULT with RESERVEDA and RESERVEDB as the first pair of
            // candidates.
            if (this.stepIndex < HearingChart.FREQUENCIES.length - STEP_NONE) {
                this.result.decibel = DEFAULT;
                this.result.frequency = HearingChart.FREQUENCIES[this.stepIndex];
                this.result.reservedA = RESERVEDA;
                this.result.reservedB = RESERVEDB;
                notifyResult();
            } else {
                // After the last frequency the left ear hands over to the right ear, which starts
                // again from index STEP_FORWARD. After the right ear every field is reset to
                // INVALID and onStop follows; no further onResult is sent.
                switch (this.result.ear) {
                    case EAR_LEFT:
                        this.stepIndex = STEP_FORWARD;
                        this.result.ear = EAR_RIGHT;
                        this.result.decibel = DEFAULT;
                        this.result.frequency = HearingChart.FREQUENCIES[this.stepIndex];
                        this.result.reservedA = RESERVEDA;
                        this.result.reservedB = RESERVEDB;
                        notifyResult();
                        return;
                    case EAR_RIGHT:
                        this.stepIndex = INDEX_INVALID;
                        this.result.ear = EAR_INVALID;
                        this.result.decibel = INVALID;
                        this.result.frequency = INVALID;
                        this.result.reservedA = INVALID;
                        this.result.reservedB = INVALID;
                        notifyStop();
                        break;
                }

            }
        }
    }

    /**
     * The result object is reused across runs and rebuilt only after release() has cleared it.
     * Testing always begins with the left ear at index 1, not index 0.
     */
    public void start() {
        notifyStart();
        if (this.result == null)
            this.result = new ToneResult();
        this.stepIndex = STEP_FORWARD;
        this.result.frequency = HearingChart.FREQUENCIES[this.stepIndex];
        this.result.ear = EAR_LEFT;
        this.result.decibel = DEFAULT;
        this.result.reservedA = RESERVEDA;
        this.result.reservedB = RESERVEDB;
        notifyResult();
    }

    // Moves the level to the next one for the given answer; returns true once the level for this frequency is settled.
    private boolean advance(boolean answer) {
        boolean canAdvance = false;
        switch (result.decibel) {
            case 10:
                result.decibel = (answer ? result.reservedA : result.reservedB);
                canAdvance = true;
                break;
            case 20:
                if (answer) {
                    result.decibel = 10;
                    result.reservedA = result.decibel;
                    result.reservedB = 20;
                    break;
                }
                result.decibel = result.reservedB;
                result.reservedA = INVALID;
                result.reservedB = INVALID;
                canAdvance = true;
                break;
            case 30:
                if (answer) {
                    result.decibel = 20;
                    result.reservedA = 10;
                    result.reservedB = 30;
                    break;
                }
                result.decibel = 40;
                result.reservedA = result.decibel;
                result.reservedB = 50;
                break;
            case 40:
                result.decibel = (answer ? result.reservedA : result.reservedB);
                canAdvance = true;
                break;
            case 50:
                if (answer) {
                    result.decibel = 30;
                    result.reservedA = 20;
                    result.reservedB = 40;
                    break;
                }
                result.decibel = 70;
                result.reservedA = 60;
                result.reservedB = 80;
                break;
            case 60:
                result.decibel = (answer ? result.reservedA : result.reservedB);
                canAdvance = true;
                break;
            case 70:
                if (answer) {
                    result.decibel = 60;
                    result.reservedA = result.decibel;
                    result.reservedB = 70;
                    break;
                }
                result.decibel = 80;
                result.reservedA = result.decibel;
                result.reservedB = 90;
                break;
            // A yes at 80 settles at 80 at once. A no steps up to 90.
            case 80:
                if (answer) {
                    result.decibel = 80;
                    result.reservedA = result.decibel;
                    result.reservedB = 90;
                    canAdvance = true;
                    break;
                }
                result.decibel = 90;
                result.reservedA = result.decibel;
                result.reservedB = 100;
                break;
            case 90:
                result.decibel = (answer ? result.reservedA : result.reservedB);
                canAdvance = true;
                break;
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

    /**
     * INVALID marks unset fields. ToneResult uses Integer.MIN_VALUE as its initial value for the
     * same fields.
     */
    private static final int INVALID = Integer.MIN_VALUE;
    private static final int DEFAULT = 50;
    private static final int RESERVEDA = 30;
    private static final int RESERVEDB = 70;
    private static final int EAR_LEFT = 1;
    private static final int EAR_RIGHT = 2;
    private static final int EAR_INVALID = INVALID;
    private static final int STEP_NONE = 1;
    private static final int STEP_FORWARD = 1;
    private static final int INDEX_INVALID = INVALID;
    private FlowListener listener;
    private int stepIndex;
    private ToneResult result;
}
