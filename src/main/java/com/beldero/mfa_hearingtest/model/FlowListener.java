package com.beldero.mfa_hearingtest.model;

/**
 * Callbacks run on the thread that calls start() or answer().
 */
public abstract interface FlowListener
{
    public abstract void onStart();

    public abstract void onStepChanged(ToneResult result);

    public abstract void onStop();

    public abstract void onResult(ToneResult result);
}
