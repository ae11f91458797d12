/*
 * Contract for a request that runs with its parameters in a Bundle.
 */
package com.beldero.mfa_hearingtest.net;

import android.os.Bundle;

public interface Request {
    void perform(Bundle param);
}
