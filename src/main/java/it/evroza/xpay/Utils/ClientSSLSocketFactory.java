/*
 * The two overridden createSocket methods delegate to a TLS SSLContext created in the constructor,
 * while other createSocket overloads remain those of the superclass. The handshake timeout is
 * passed only to the superclass.
 */
package it.evroza.xpay.Utils;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class ClientSSLSocketFactory extends SSLCertificateSocketFactory {

    public SSLContext sslContext;

    public ClientSSLSocketFactory(int handshakeTimeoutMillis) throws KeyManagementException, NoSuchAlgorithmException {
        super(handshakeTimeoutMillis);
        // getInstance throws NoSuchAlgorithmException when TLS is unavailable. The context must be
        // initialised before any createSocket call, which is why init runs in the constructor.
        sslContext = SSLContext.getInstance("TLS");
        // TrustManager di sistema: i certificati del server vengono verificati
        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket k, String host, int port, boolean close) throws IOException {
        // Layers TLS over the already connected socket k for host and port; close decides whether
        // closing the returned socket also closes k.
        return sslContext.getSocketFactory().createSocket(k, host, port, close);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
