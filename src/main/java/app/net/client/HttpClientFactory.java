/*
 * Builds Retrofit clients that decode JSON with Gson and expose calls as RxJava 3 types, over an
 * OkHttpClient and base URL that the caller supplies. One shared instance is created lazily by
 * getInstance. createRetrofit keeps no state, so each call yields a new Retrofit.
 */
package app.net.client;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientFactory {

    /**
     * Volatile, so a thread that sees it non-null in getInstance's unlocked check also sees the
     * fully constructed object.
     */
    public static volatile HttpClientFactory instance;
    public static HostnameVerifier trustAllHostnames = (s, sslSession) -> true;
    public static X509TrustManager trustAllManager = new X509TrustManager() {
        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };


    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check, under the class lock, stops two threads that both saw null from each creating
     * one.
     */
    public static HttpClientFactory getInstance() {
        if (instance == null) {
            synchronized (HttpClientFactory.class) {
                if (instance == null)
                    instance = new HttpClientFactory();
            }
        }
        return instance;
    }

    public final Retrofit createRetrofit(OkHttpClient client, String serverUrl) {

        // serializeNulls writes null fields into request bodies instead of dropping them, and
        // setLenient lets the parser accept JSON that strict mode would reject.
        Gson gson =
                new GsonBuilder()
                        .serializeNulls()
                        .setLenient()
                        .create();

        // The call adapter lets API methods return Observable and similar types. baseUrl throws
        // IllegalArgumentException when serverUrl cannot be parsed or does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }


    public class TrustAllCertificates implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
