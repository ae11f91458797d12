/*
 * Runs one blocking HTTP or HTTPS exchange described by a Bundle and hands the result to the
 * listener. perform has openConnection build and configure the connection from the Bundle, writes
 * the body for POST, then reads status, length and response stream. The listener sees these
 * through the same Bundle before the stream is closed and the connection dropped. The connection
 * field is shared by perform and cancel, so a cancel from another thread disconnects the exchange
 * in progress. HTTPS connections use the SSLContext built in the constructor.
 */
package com.beldero.mfa_hearingtest.net;

import android.content.Context;
import android.os.Bundle;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class HttpRequest extends BaseRequest {
    private SSLContext sslContext = null;
    private HttpURLConnection connection = null;

    public HttpRequest(Context ctx) {
        super(ctx);

        //TrustManager:
        //PKIX---Public Key Infrastructure with X.509
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();

        //get an instance of SSLContext
        try {
            // The context only gets custom trust managers when useCustomTrust is set at this
            // point; otherwise it uses the default trust.
            sslContext = SSLContext.getInstance("TLS");
            if (useCustomTrust) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);

                //must be BKS keystore
                KeyStore ks = loadTrustStore();
                if (ks != null) {
                    tmf.init(ks);
                }

                //ok, here is the second parameter
                sslContext.init(null, tmf.getTrustManagers(), null);
            } else {
                // Null managers make the context use the platform's default key and trust
                // managers.
                sslContext.init(null, null, null);
            }
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private void disconnect(HttpURLConnection c) {
        if (c != null) {
            c.disconnect();
        }
    }

    /**
     * Returns null when "where" is missing or not a valid URL; keys read are where,
     * accept_language, accept_type, method, timeout and, for POST, content_type.
     */
    private HttpURLConnection openConnection(Bundle args) {
        HttpURLConnection retval = null;
        String where = args.getString("where");
        URL urlAddr = null;
        try {
            urlAddr = new URL(where);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (urlAddr != null) {
            try {
                // Only https addresses get this instance's socket factory; plain http uses a
                // default connection.
                if (urlAddr.getProtocol().equalsIgnoreCase("https")) {
                    retval = (HttpsURLConnection) urlAddr.openConnection();
                    ((HttpsURLConnection) retval).setSSLSocketFactory(sslContext.getSocketFactory());
                } else {
                    retval = (HttpURLConnection) urlAddr.openConnection();
                }

                String acceptLang = resolveLanguage(args.getString("accept_language", null));
                String acceptType = args.getString("accept_type", "application/x-www-form-urlencoded");
                String method = args.getString("method", null);
                // One value, in milliseconds, bounds both connecting and reading; the default is
                // 10 000 ms.
                int timeout = args.getInt("timeout", 10 * 1000);

                retval.setConnectTimeout(timeout);
                retval.setReadTimeout(timeout);
                retval.setRequestProperty("Accept", acceptType);
                retval.setRequestProperty("Accept-Language", acceptLang);
                // Only the exact string "POST" enables a request body; any other method value
                // leaves the connection's default GET.
                if ("POST".equals(method)) {
                    String contentType = args.getString("content_type", "application/x-www-form-urlencoded");
                    retval.setRequestProperty("Content-Type", contentType);
                    retval.setInstanceFollowRedirects(true); //auto handle 301, 302
                    retval.setUseCaches(false);
                    retval.setDoOutput(true);
                    retval.setDoInput(true);

                    try {
                        retval.setRequestMethod("POST");
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return retval;
    }

    /**
     * Does nothing when there is no body or no connection; it has to run before getResponseCode,
     * because the body must be sent before the response is read.
     */
    private void writePostData(String postData) {
        if (postData != null && connection != null) {
            DataOutputStream dos = null;
            try {
                connection.connect();
                dos = new DataOutputStream(connection.getOutputStream());
                dos.writeBytes(postData);
                dos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(dos);
            }
        }
    }

    @Override
    public void release() {
        super.release();

        sslContext = null;
        connection = null;
    }

    @Override
    public void perform(Bundle args) {
        int resCode = -1;
        long resLen = -1;
        InputStream response = null;
        try {
            connection = openConnection(args);
            if (connection != null) {
                // getRequestMethod reports POST only if openConnection set it, so this follows the
                // Bundle's method option.
                if ("POST".equals(connection.getRequestMethod())) {
                    writePostData(args.getString("post_data"));
                }

                // Checked again because cancel from another thread may have cleared connection
                // during the upload.
                if (connection != null) {
                    resCode = connection.getResponseCode();
                    resLen = connection.getContentLength();
                    // getInputStream throws for error status codes, which lands in the catch with
                    // code and length already filled in.
                    response = connection.getInputStream();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The listener is called every time, even on failure, with code and length left at -1
            // if nothing was read; the stream may be null and is closed right after onResponse
            // returns, so it must be consumed inside the callback.
            if (listener != null) {
                args.putInt("code", resCode);
                args.putLong("length", resLen);
                listener.onResponse(args, response);
            }

            closeQuietly(response);
            disconnect(connection);
            connection = null;
        }
    }

    /**
     * Besides setting the flag, this disconnects the live connection so that a perform blocked in
     * a read or write fails out.
     */
    @Override
    public void cancel() {
        super.cancel();
        disconnect(connection);
        connection = null;
    }
}
