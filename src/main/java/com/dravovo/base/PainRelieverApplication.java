/*
 * Application class that runs once per process. attachBaseContext installs MultiDex, and onCreate
 * publishes the singleton, initialises ARouter and starts a background upload thread. getProxy
 * hands out one video-cache proxy for the app, created on first request and reused.
 */
package com.dravovo.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;

import app.sync.CourseUploadThread;

public class PainRelieverApplication extends Application {
    private static final String DEVICE_TOKEN = "device_token";
    public static PainRelieverApplication instance;
    private static final String TAG = PainRelieverApplication.class.getSimpleName();
    private HttpProxyCacheServer proxy;

    private void init() {
        ARouter.init(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded when onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set before init and the upload thread start, so code they reach
        // can already call getInstance.
        instance = this;
        init();
        // A treatment record an earlier session could not send goes up now.
        new CourseUploadThread(this).start();
    }

    public static PainRelieverApplication getInstance() {
        return instance;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast requires the application context to be this class.
        PainRelieverApplication app = (PainRelieverApplication) context.getApplicationContext();
        HttpProxyCacheServer cachedProxy = app.proxy;
        // The proxy is created on the first call and stored on the application, so later calls get
        // the same instance.
        if (cachedProxy != null) {
            return cachedProxy;
        }
        HttpProxyCacheServer createdProxy = app.newProxy();
        app.proxy = createdProxy;
        return createdProxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }
}
