/*
 * Shared base for network requests: it holds the Android context, the response listener and the
 * cancel/start flags, and it offers connectivity checks, language-tag normalization, quiet closing
 * and loading of a BKS trust store from the app's assets. Subclasses implement perform. release
 * stops the request and then drops the context and listener, so it has to come last, because
 * loadTrustStore reads its asset through the context.
 */
package com.beldero.mfa_hearingtest.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Locale;

public abstract class BaseRequest implements Request {
    protected boolean useCustomTrust = false;
    protected boolean cancelled = false;
    protected boolean started = false;
    protected Context context = null;
    protected ResponseListener listener = null;

    public BaseRequest(Context ctx) {
        context = ctx;
    }

    /**
     * True only when Wi-Fi network info exists and reports connected; a missing
     * ConnectivityManager also gives false.
     */
    public static boolean isWifiConnected(Context ctx) {
        boolean retval = false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            retval = ni != null && ni.isConnected();
        }

        return retval;
    }

    /**
     * Unlike isWifiConnected, this checks whichever network is currently active, of any type.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean retval = false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            retval = ni != null && ni.isConnected();
        }

        return retval;
    }

    /**
     * Falls back to the default locale when lang is null or empty, then swaps underscores for
     * hyphens, so "en_US" becomes "en-US" as an Accept-Language header expects.
     */
    protected String resolveLanguage(String lang) {
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().toString();
        }

        lang = lang.replace("_", "-");
        return lang;
    }

    public void release() {
        stop();

        context = null;
        listener = null;
    }

    public void setListener(ResponseListener rl) {
        listener = rl;
    }

    protected void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Goes through cancel so that subclass overrides, such as dropping an open connection, also
     * run before started is cleared.
     */
    public void stop() {
        cancel();
        started = false;
    }

    /**
     * The store is loaded with a null password, and a read or certificate error is only printed,
     * so the returned store may have no entries loaded.
     */
    protected KeyStore loadTrustStore() {
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("BKS");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        InputStream is = null;
        try {
            is = context.getAssets().open("vcb_cloudapp_net.bks");
            ks.load(is, null);
        } catch (NoSuchAlgorithmException | CertificateException | IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }

        return ks;
    }
}
