/*
 * OkGo callback that turns a response body into T with Gson. When asked, it shows the activity's
 * loading dialog from onStart until onFinish. Failures only show a short network-error toast.
 */
package com.velmedex.express.model.remote;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.velmedex.express.ui.base.BaseActivity;
import com.velmedex.express.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把返回的 json 转为 T；showDialog 时请求期间显示加载框
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final BaseActivity activity;
    private final boolean showDialog;

    public JsonCallback(BaseActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart(PostRequest<T> request) {
        if (showDialog) {
            activity.showLoading();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads T from the subclass's generic superclass, so the callback must be created as a
        // concrete or anonymous subclass with T given, e.g. new JsonCallback<Shippers>(activity,
        // true) {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) Convert.fromJson(response.body().string(), type);
    }

    @Override
    public void onError(Response<T> response) {
        ToastUtils.showShort("网络请求失败，请检查网络");
    }

    @Override
    public void onFinish() {
        if (showDialog) {
            activity.hideLoading();
        }
    }
}
