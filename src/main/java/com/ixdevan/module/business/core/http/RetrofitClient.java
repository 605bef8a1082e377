package com.ixdevan.module.business.core.http;

import com.ixdevan.module.business.core.http.interceptor.InterceptorUtils;
import com.ixdevan.module.business.core.http.security.CertificateProvider;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 构建：OkHttp 带上 InterceptorUtils 中注册的拦截器，Gson 解析，接口返回 RxJava2 Flowable；
 * CertificateProvider 给出服务器证书时只信任这些证书
 */
public class RetrofitClient {
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * A new OkHttpClient is built on each call from a copy of the registered interceptors, so
     * interceptors added later do not reach a service already created.
     */
    public static <T> T createService(Class<T> serviceClass, String baseUrl) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        for (Interceptor interceptor : InterceptorUtils.getInterceptors()) {
            clientBuilder.addInterceptor(interceptor);
        }
        try {
            InputStream[] certificates = CertificateProvider.getCertificates(baseUrl);
            // null leaves the platform's default trust. Otherwise only the given certificates are
            // trusted and the system certificate authorities are no longer accepted.
            if (certificates != null) {
                X509TrustManager trustManager = trustManagerFor(certificates);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new X509TrustManager[]{trustManager}, null);
                clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            }
        } catch (IOException | GeneralSecurityException e) {
            // A certificate that cannot be read or loaded stops the build instead of falling back
            // to default trust.
            throw new IllegalStateException("server certificates", e);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    private static X509TrustManager trustManagerFor(InputStream[] certificates) throws IOException, GeneralSecurityException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty in-memory store, which must be initialised before
        // entries can be set.
        keyStore.load(null, null);
        for (int i = 0; i < certificates.length; i++) {
            // Each stream is closed after it is read, whether or not parsing succeeds.
            try (InputStream in = certificates[i]) {
                // Aliases are "server0", "server1" and so on, so no certificate overwrites
                // another.
                keyStore.setCertificateEntry("server" + i, factory.generateCertificate(in));
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        return (X509TrustManager) tmf.getTrustManagers()[0];
    }
}
