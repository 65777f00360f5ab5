/*
 * Builds the socket factory, trust manager and hostname verifier for HTTPS, all deferring to
 * platform defaults. systemTrustManager loads the default X509 trust manager; both
 * SystemTrustManager and the object from createTrustManager forward every check to one, and the
 * verifier forwards each host check to HttpsURLConnection's default verifier.
 */
package com.lorrenia.quasato.core.analytics.util

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslUtil {
    private fun createTrustManagers(): Array<TrustManager> = arrayOf(SystemTrustManager())

    fun createSslSocketFactory(): SSLSocketFactory {
        return try {
            // Each call builds a new context and a new SystemTrustManager, so factories share no
            // trust state.
            SSLContext.getInstance("SSL").run {
                init(null, createTrustManagers(), SecureRandom())
                socketFactory
            }
        } catch (e: Exception) {
            // Any failure, including an unknown protocol or a failed trust manager lookup, becomes
            // an unchecked RuntimeException keeping the cause.
            throw RuntimeException(e)
        }
    }

    fun createTrustManager(): X509TrustManager {
        // Looked up once here; the returned manager keeps this delegate for its lifetime.
        val delegate = systemTrustManager()
        return object : X509TrustManager {
            override fun checkClientTrusted(x509Certificates: Array<out X509Certificate>, s: String) {
                delegate.checkClientTrusted(x509Certificates, s)
            }

            override fun checkServerTrusted(x509Certificates: Array<out X509Certificate>, s: String) {
                delegate.checkServerTrusted(x509Certificates, s)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return delegate.acceptedIssuers
            }
        }
    }

    /** Platform default trust manager, backed by the system certificate store. */
    private fun systemTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // A null KeyStore selects the platform's default store; first() throws
        // NoSuchElementException if no X509 manager comes back.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private fun verify(s: String, sslSession: SSLSession): Boolean {
        // The default verifier is read at each call, so one set later also applies to verifiers
        // already made.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
    }

    fun createHostnameVerifier(): HostnameVerifier {
        return HostnameVerifier { s, sslSession -> verify(s, sslSession) }
    }

    private class SystemTrustManager : X509TrustManager {
        /**
         * Fetched when the manager is built; checks are forwarded unchanged, so a rejected chain
         * surfaces as the delegate's CertificateException.
         */
        private val delegate = SslUtil.systemTrustManager()

        @Throws(CertificateException::class)
        override fun checkClientTrusted(
                x509Certificates: Array<X509Certificate>,
                s: String
        ) {
            delegate.checkClientTrusted(x509Certificates, s)
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(
                x509Certificates: Array<X509Certificate>,
                s: String
        ) {
            delegate.checkServerTrusted(x509Certificates, s)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }
}
