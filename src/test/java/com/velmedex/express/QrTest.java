/*
 * Robolectric tests of the scan flow from the main screen. A denied camera permission must raise a
 * toast, and a granted one must open QrActivity, decode a QR code pushed through the shadow camera
 * and make the main activity start ExpressDetailActivity for the scanned number. The helpers run
 * in a fixed order. openScanner taps the scan icon and builds QrActivity from the intent that the
 * tap started. feed then finds the BarcodeView's SurfaceView, drives the fake surface callbacks
 * until the camera previews with a preview callback set, and hands that callback one synthetic
 * NV21 frame.
 */
package com.velmedex.express;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.velmedex.express.model.db.ExpressEntity;
import com.velmedex.express.ui.activity.ExpressDetailActivity;
import com.velmedex.express.ui.activity.MainActivity;
import com.velmedex.express.ui.activity.QrActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrTest extends AppTest {

    /**
     * Runs before each test because ShadowCamera's registered cameras are reset between tests, and
     * the scanner needs a back camera to open.
     */
    @Before
    public void addCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Taps the scan icon on a main activity that already has camera permission and returns a
     * QrActivity built with setup() from the started intent; the assert fails if the tap started
     * anything else.
     */
    private static QrActivity openScanner(MainActivity main) {
        // drops what was started before, a permission request of an earlier tap among them
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Idles between drained intents so posted work that starts more activities runs before
            // the loop checks again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.iv_scan).performClick();
        // The tap's work is posted to the main looper, so the intent may not be recorded until it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QrActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QrActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search, children in index order, for the first SurfaceView at or under the view;
     * null if there is none.
     */
    private static SurfaceView surface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the shadow camera one NV21 frame with the text drawn as a QR code. */
    private static void feed(QrActivity qr, String text) throws Exception {
        BarcodeView barcodeView = ((DecoratedBarcodeView) qr.findViewById(R.id.barcode_view)).getBarcodeView();
        SurfaceView surfaceView = surface(barcodeView);
        // The surface must have a laid-out width first, since that width is sent with
        // surfaceChanged below.
        Host.settle(() -> surfaceView.getWidth() > 0);
        // Calls surfaceCreated on every callback registered on the fake holder so BarcodeView
        // treats its surface as ready.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        // surfaceChanged is emitted only after BarcodeView reports a framing rect, with the
        // surface's own width and height.
        Host.settle(() -> barcodeView.getPreviewFramingRect() != null);
        shadowOf(surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(ImageFormat.NV21, surfaceView.getWidth(), surfaceView.getHeight());
        // Called reflectively because getCameraManager is not reachable from this package.
        CameraManager cameraManager = ReflectionHelpers.callInstanceMethod(barcodeView.getCameraInstance(), "getCameraManager");
        // invokePreviewCallback below needs the shadow camera to be previewing and a callback
        // stored in ShadowCamera's private previewCallback field.
        Host.settle(() -> cameraManager.getCamera() != null && shadowOf(cameraManager.getCamera()).isPreviewing()
                && ReflectionHelpers.getField(shadowOf(cameraManager.getCamera()), "previewCallback") != null);
        Size size = cameraManager.getNaturalPreviewSize();
        // NV21 is a full-size luma plane followed by interleaved chroma at quarter resolution, so
        // a 640x480 preview would need 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 0xFF paints the whole frame white.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 0xFF);
        // Chroma 0x80 is neutral, which keeps the image grey-scale.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        // Encodes the text as a 180x180 module bitmap, quiet zone included.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
        // Centres the code; with a 640x480 preview, left = 230 and top = 150. The preview must be
        // at least 180 pixels each way for the indices to stay in the luma plane.
        int left = (size.width - 180) / 2;
        int top = (size.height - 180) / 2;
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 180; x++) {
                if (code.get(x, y)) {
                    // Each dark module becomes luma 0 (black) at row top+y, column left+x.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // Delivers the frame to the stored preview callback as the camera would.
        shadowOf(cameraManager.getCamera()).invokePreviewCallback(frame);
    }

    @Test
    public void scannedWaybillOpensItsDetail() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.iv_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap recorded a permission request on the shadow, and its request code is echoed back
        // with a denial to drive the denied branch.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("扫描二维码需要打开相机和散光灯的权限", ShadowToast.getTextOfLatestToast());

        // Granted on the application so the next tap finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrActivity qr = openScanner(main);
        feed(qr, "SF1234567890");
        // Settles first on QrActivity finishing, then on the main activity having started
        // something.
        Host.settle(qr::isFinishing);
        Host.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpressDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SF1234567890", ((ExpressEntity) detail.getSerializableExtra("express")).getLogisticCode());
    }
}
