/*
 * Adapts RxJava's Observer to four abstract callbacks and reduces any error to one message string
 * for onFailure. Subscription, values and completion pass straight through. onError picks a
 * user-facing Chinese text by exception type, so subclasses see only a string.
 */
package app.net.observer;

import app.net.exception.ApiException;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribed(d);
    }


    @Override
    public void onNext(T t) {
        onData(t);
    }

    @Override
    public void onError(Throwable e) {
        ApiException ex;
        // Each branch maps a type to a text. Timeouts get a timeout notice, refused connections
        // and unknown hosts get a connection-error notice, and null pointer, certificate, type
        // cast and parse failures get short labels.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ApiException(httpException, httpException.code());
            // Retrofit formats this message as "HTTP", the status code and the reason phrase, so
            // the status code reaches the caller.
            ex.setMessage(httpException.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ApiException.CONNECT_ERROR);
            ex.setMessage("网络连接超时，请检查您的网络状态，稍后重试！");
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, ApiException.CONNECT_ERROR);
            ex.setMessage("网络连接异常，请检查您的网络状态，稍后重试！");
        } else if (e instanceof ConnectTimeoutException) {
            ex = new ApiException(e, ApiException.CONNECT_ERROR);
            ex.setMessage("网络连接超时，请检查您的网络状态，稍后重试！");
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, ApiException.CONNECT_ERROR);
            ex.setMessage("网络连接异常，请检查您的网络状态，稍后重试！");
        } else if (e instanceof NullPointerException) {
            ex = new ApiException(e, ApiException.NULL_POINTER_EXCEPTION);
            ex.setMessage("空指针异常");
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(e, ApiException.SSL_ERROR);
            ex.setMessage("证书验证失败");
        } else if (e instanceof ClassCastException) {
            ex = new ApiException(e, ApiException.CAST_ERROR);
            ex.setMessage("类型转换错误");
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof JsonSyntaxException || e instanceof NotSerializableException || e instanceof ParseException) {
            ex = new ApiException(e, ApiException.ANALYTIC_SERVER_DATA_ERROR);
            ex.setMessage("解析错误");
        } else if (e instanceof IllegalStateException) {
            ex = new ApiException(e, ApiException.ILLEGAL_STATE_ERROR);
            ex.setMessage(e.getMessage());
        } else {
            // Any other throwable keeps the message the constructor copied from it, which may be
            // null, and that value reaches onFailure unchanged.
            ex = new ApiException(e, ApiException.NET_ERROR);
        }
        onFailure(ex.getMessage());
    }

    @Override
    public void onComplete() {
        onFinished();
    }

    public abstract void onSubscribed(Disposable d);

    public abstract void onData(T t);


    /**
     * Receives every error as text only. Implementations get no exception object or code.
     */
    public abstract void onFailure(String msg);

    public abstract void onFinished();
}
