/*
 * Base RxJava subscriber for network calls: it turns failures into an ApiException with a readable
 * message and screens successful JSONObject results for a kick-out code before passing them on.
 * Subclasses supply onHttpNext for data and onError(ApiException) for failures. onError(Throwable)
 * classifies one exception from the cause chain as HTTP, parse or unknown. onNext shows a toast
 * and calls the home screen's kickedOut when the top-level code is "1001", and skips onHttpNext in
 * that case.
 */
package com.im.hiss.manager;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Description: RxJava处理网络请求的回调
 */
public abstract class NetApiCallback<T> extends Subscriber<T> {

    public abstract void onHttpNext(T t);

    protected abstract void onError(ApiException e);

    private final String networkMsg;
    private final String parseMsg;
    private final String unknownMsg;

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final String KICK_OUT_CODE = "1001"; // 顶号

    /**
     * Fixed prefixes for the three error kinds, each joined in front of the ApiException message.
     */
    protected NetApiCallback() {
        networkMsg = "网络错误";
        parseMsg = "解析错误";
        unknownMsg = "未知错误";
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The loop keeps e one step above the root cause: for a chain A, B, C it ends with e = B
        // and throwable = C, while an exception with no cause stays as e.
        Throwable throwable = e;
        //沿异常链向下，取最后一个带有cause的异常
        while (throwable.getCause() != null) {
            e = throwable;
            throwable = throwable.getCause();
        }
        if (e instanceof HttpException) {
            //HTTP错误
            HttpException httpException = (HttpException) e;
            ApiException exception = new ApiException(e, httpException.code());
            // Every listed status and any other code reach the same default branch, so all HTTP
            // failures get the network prefix.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    exception.setDisplayMessage(networkMsg + exception.getMessage());
                    break;
            }
            onError(exception);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //解析错误
            ApiException exception = new ApiException(e, 1001);
            exception.setDisplayMessage(parseMsg + exception.getMessage());
            onError(exception);
        } else {
            //未知错误
            ApiException exception = new ApiException(e, 1000);
            exception.setDisplayMessage(unknownMsg + exception.getMessage());
            onError(exception);
        }
    }

    @Override
    public void onNext(T t) {
        // Any exception from the check, including one from the toast or kickedOut call, is printed
        // and the item still reaches onHttpNext.
        try {
            if (t instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) t;
                if (jsonObj.has("code")) {
                    String code = jsonObj.getString("code");
                    if (code.equals(KICK_OUT_CODE)) {
                        //账号在其他设备登录
                        BaseApplication.showToast("您的账号在其他设备登录，如果非您本人操作，请修改密码...");
                        HomeActivity.getInstance().kickedOut();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onHttpNext(t);
    }
}
