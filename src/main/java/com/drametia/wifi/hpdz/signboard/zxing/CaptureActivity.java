/*
 * Shows the camera preview on a SurfaceView and tries to decode a QR code from each preview frame
 * with ZXing. Opening the camera and creating the surface can happen in either order: onResume
 * opens the camera, surfaceCreated sets mHasSurface, and whichever of the two runs second starts
 * the preview. The first frame that decodes releases the camera, sets the result and finishes the
 * screen. onPause and onDestroy also release the camera, and mCamera set to null makes repeated
 * releases do nothing.
 */
package com.drametia.wifi.hpdz.signboard.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.drametia.wifi.hpdz.signboard.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code from the camera preview and returns its text to the caller as the "result"
 * extra with RESULT_OK. Backing out returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "Capture";

    private SurfaceHolder mHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether it can
     * start the preview itself.
     */
    private boolean mHasSurface;
    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_capture_preview);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // there is none; the null case is handled below.
        mCamera = Camera.open();
        if (mCamera == null) {
            Toast.makeText(this, "No camera found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCamera.setPreviewCallback(this);
        // The preview needs a surface; without one yet it starts in surfaceCreated.
        if (mHasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // The preview display has to be attached before startPreview. An IOException is only
            // logged, which leaves the screen without a preview until the next resume.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here. The camera itself is released in onPause, and the next
        // onResume waits for surfaceCreated before starting the preview.
        mHasSurface = false;
    }

    /**
     * Decodes one NV21 preview frame: its first width*height bytes are the luminance plane.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // For a 640x480 preview the luminance plane is 307200 bytes. Shorter buffers are skipped
        // so the luminance source never reads past the end of the data.
        if (data == null || data.length < size.width * size.height) {
            return;
        }
        // The crop covers the whole frame (left 0, top 0, full width and height), and false means
        // the frame is not mirrored horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            Log.e(TAG, "scanned--" + result.getText());
            // The camera is released before finishing, which clears the preview callback so no
            // later frame reaches this method after a successful scan.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // No QR code in this frame; wait for the next one.
        } finally {
            // The reader is reset after every attempt, whether it succeeded or failed, so state
            // from one frame does not carry into the next.
            mReader.reset();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed before stopping and releasing, and mCamera is then set to
            // null so later calls from onPause or onDestroy skip all of this.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
