package com.beldero.mfa_hearingtest.util;

/**
 * Process-wide tunables kept as mutable statics, so a change is seen by every reader in the app.
 */
public final class Settings {
    public static float ratio = 0.2f; //20%
    public static int retries = 3;
    /**
     * Base address of the audiogram service; request names are appended to it.
     */
    public static String server = "https://audiogram-service.example/api/hs/";
}
