/*
 * Trust manager whose trust comes only from certificates added to its own in-memory key store. The
 * constructor creates the empty store and builds a delegate from it. addCertificate changes only
 * the store, so reloadTrustManager must run after additions for them to count. The three
 * X509TrustManager checks all pass through to the current delegate.
 */
package com.dorvafen.xsanguo;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates added to it, once reloadTrustManager() has been called.
 */
public class CustomX509TrustManager implements X509TrustManager {

    private final KeyStore keyStore;
    private X509TrustManager trustManager;

    public CustomX509TrustManager() throws GeneralSecurityException, IOException {
        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store, so a new instance trusts no
        // certificate.
        keyStore.load(null, null);
        // Built here so that the delegate is never null when the checks are called.
        reloadTrustManager();
    }

    public void addCertificate(String name, InputStream in) throws GeneralSecurityException, IOException {
        try {
            // Stores the certificate under the given alias; reusing an alias replaces the earlier
            // certificate.
            keyStore.setCertificateEntry(name, CertificateFactory.getInstance("X.509").generateCertificate(in));
        } finally {
            // The stream is closed even when parsing fails, so the caller must not reuse it.
            in.close();
        }
    }

    /**
     * The factory reads the store at init, so a later change needs another reload.
     */
    public void reloadTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // Takes the first X509TrustManager the factory offers; with none, it throws instead of
        // leaving the old delegate unnoticed.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                trustManager = (X509TrustManager) manager;
                return;
            }
        }
        throw new GeneralSecurityException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws a CertificateException when the chain doesn't lead to a certificate in the store.
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
