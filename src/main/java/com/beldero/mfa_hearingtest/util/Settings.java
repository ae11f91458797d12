package com.beldero.mfa_hearingtest.util;

/**
 * Process-wide tunables kept as mutable statics, so a change is seen by every reader in the app.
 */
public final class Settings {
    public static float ratio = 0.2f; //20%
    public static int retries = 3;
}
