/*
 * Scanner screen that decodes one barcode or QR code, posts its text on the default EventBus under
 * the tag qr_result, and then closes.
 */
package com.velmedex.express.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.velmedex.express.R;
import com.velmedex.express.ui.base.BaseActivity;

import org.simple.eventbus.EventBus;

import java.util.List;

import butterknife.BindView;

/**
 * 扫描运单条码/二维码，结果以 qr_result 发给首页
 */
public class QrActivity extends BaseActivity {

    @BindView(R.id.barcode_view)
    DecoratedBarcodeView mBarcodeView;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_qr;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // decodeSingle stops after the first result, so each scan posts only one event.
        mBarcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Receivers must subscribe with the same qr_result tag to get the scanned text.
                EventBus.getDefault().post(result.getText(), "qr_result");
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    /**
     * The camera preview runs only between onResume and onPause, and pausing releases it when the
     * screen leaves the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBarcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBarcodeView.pause();
    }
}
