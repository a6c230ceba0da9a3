/*
 * Base activity that fixes the start-up order for every screen. It sets the layout returned by
 * initView, binds ButterKnife views, registers on EventBus if asked, and then calls initData, so
 * subclasses can use bound views in initData. It also owns one lazily built loading dialog and a
 * helper that disposes Rx subscriptions on destroy.
 */
package com.velmedex.express.ui.base;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * 界面基类：布局由 initView 给出，绑定控件后调用 initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView(savedInstanceState));
        ButterKnife.bind(this);
        // Subclasses opt in by overriding useEventBus to return true. onDestroy asks the same
        // method before unregistering, so its answer must stay the same for the activity's whole
        // life.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses a dialog that is still showing so it does not outlive the window.
        hideLoading();
        super.onDestroy();
    }

    public boolean useEventBus() {
        return false;
    }

    public abstract int initView(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public void showLoading() {
        showLoading("加载中，请稍后");
    }

    public void showLoading(String content) {
        // The dialog is built once and later calls only replace its text, so showing it twice
        // still keeps a single dialog.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(content)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        loadingDialog.setContent(content);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 订阅随界面销毁而取消
     */
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public void launchActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
