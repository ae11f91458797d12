/*
 * Receives HearingTestFlow events: start, each tone level, each settled level, stop.
 */
package com.beldero.mfa_hearingtest.model;

public interface FlowListener
{
    public void onStart();

    public void onStepChanged(ToneResult result);

    public void onStop();

    public void onResult(ToneResult result);
}
