/*
 * Picks certificate streams by the prefix of the server URL, but every branch assigns null, so any
 * non-null server yields null; a null server throws NullPointerException at the first startsWith.
 */
package com.ixdevan.module.business.core.http.security;

import java.io.IOException;
import java.io.InputStream;

/**
 * 证书提供者
 */

public class CertificateProvider {

    public static InputStream[] getCertificates(String server) throws IOException {
        InputStream[] certificate = null;
        if (server.startsWith("https://dev01")) {
            certificate = null;
        } else if (server.startsWith("https://qa01") || server.startsWith("https://qa02")) {
            certificate = null;
        } else if (server.startsWith("https://uat01")) {
            certificate = null;
        } else {
            certificate = null;
        }

        return certificate;
    }
}
