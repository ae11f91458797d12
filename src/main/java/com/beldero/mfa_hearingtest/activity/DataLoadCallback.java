/*
 * Network response listener that keeps a SplashLoadTask reference. onResponse receives a result
 * bundle and an input stream and does nothing with either.
 */
package com.beldero.mfa_hearingtest.activity;

import android.os.Bundle;

import com.beldero.mfa_hearingtest.net.ResponseListener;

import java.io.InputStream;

final class DataLoadCallback implements ResponseListener {
    final SplashLoadTask task;

    DataLoadCallback(SplashLoadTask splashLoadTask) {
        task = splashLoadTask;
    }

    @Override
    public void onResponse(Bundle bundle, InputStream inputStream) {
    }
}
