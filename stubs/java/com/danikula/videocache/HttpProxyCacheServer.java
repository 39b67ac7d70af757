/*
 * Stand-in for AndroidVideoCache (com.danikula:videocache), written for this project: only the
 * members the app calls.
 */
package com.danikula.videocache;

import android.content.Context;

/**
 * Only the constructor: the app creates one in PainRelieverApplication but never asks it for a
 * proxy URL, so there is no proxy or cache here.
 */
public class HttpProxyCacheServer {
    private final Context mContext;

    public HttpProxyCacheServer(Context context) {
        mContext = context;
    }
}
