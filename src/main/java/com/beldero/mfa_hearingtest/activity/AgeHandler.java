/*
 * Forwards handler messages to an AgeActivity that is held only through a weak reference, so
 * pending messages do not keep the screen alive.
 */
package com.beldero.mfa_hearingtest.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class AgeHandler extends Handler {
    private WeakReference<AgeActivity> activityRef = null;
    private boolean released = false;

    public AgeHandler(AgeActivity ageActivity) {
        activityRef = new WeakReference<>(ageActivity);
    }

    /**
     * Calling this more than once does nothing extra. After release, every later message is
     * dropped.
     */
    public void release() {
        if(released) return;
        released = true;
        activityRef.clear();
        activityRef = null;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (null == activityRef || null == activityRef.get()) return;
        activityRef.get().handleMessage(message);
    }
}
