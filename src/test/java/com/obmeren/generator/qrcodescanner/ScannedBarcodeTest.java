/*
 * Robolectric tests of the scanner screen. They create its preview surface by hand, reach the
 * camera that its CameraSource opened, and push synthetic NV21 frames through the shadow camera's
 * preview callback. A frame holding a QR code should finish the screen with RESULT_OK and the
 * formatted text under "result". Separate cases check the format for each parsed kind and the
 * camera permission flow. The tests read the screen's surfaceView and cameraSource fields
 * directly, so those must stay visible to this package.
 */
package com.obmeren.generator.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScannedBarcodeTest {

    /** Starts the screen as MainActivity does and creates its preview surface. */
    private static ScannedBarcode startWithSurface() {
        return withSurface(Robolectric.buildActivity(ScannedBarcode.class).setup());
    }

    private static ScannedBarcode withSurface(ActivityController<ScannedBarcode> controller) {
        ScannedBarcode scanner = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scanner.surfaceView).getFakeSurfaceHolder();
        // Robolectric never creates the surface on its own, so each registered callback is called
        // by hand. This is what makes the screen start its camera source.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    /** The camera that the screen's camera source opened, or null. */
    private static Camera camera(ScannedBarcode scanner) throws Exception {
        // camera is a private field of CameraSource. It is null until start opens a camera and
        // again after release.
        Field field = CameraSource.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(scanner.cameraSource);
    }

    /** Shows the camera an NV21 frame: white, with the QR code of text at its left if text is given. */
    private static void showFrame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane, so
        // it takes 3/2 bytes per pixel. Setting chroma to 128 means no colour.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        // The code is a square of side size.height so it fits the frame. For example, a 640x480
        // frame gets a 480x480 code at its left and white beyond it.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Luminance 0 is black and 255 is white. Columns at or past size.height are always
                // white.
                nv21[y * size.width + x] = code != null && x < size.height && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The shadow camera calls the preview callback directly, so the detector and the screen
        // have already reacted when this returns.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private static String scan(String text) throws Exception {
        ScannedBarcode scanner = startWithSurface();
        showFrame(camera(scanner), text);
        // The text is the failure message, naming the code that did not finish the screen.
        assertTrue(text, scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent().getStringExtra("result");
    }

    @Test
    public void scansUntilAFrameHoldsACodeThenReturnsItsText() throws Exception {
        // Granted before start so the screen opens the camera at once instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScannedBarcode scanner = startWithSurface();
        Camera camera = camera(scanner);
        assertTrue(shadowOf(camera).isPreviewing());

        // A blank white frame holds no code, so scanning goes on.
        showFrame(camera, null);
        assertFalse(scanner.isFinishing());

        showFrame(camera, "hello world");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("hello world", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void formatsEachKindOfCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each input is a standard code form. The expected strings are the screen's own
        // formatting, spacing included, for example the geo case lists longitude before latitude.
        assertEquals("Email: a@b.c\nSubject: Hi\nMessage: Yo", scan("mailto:a@b.c?subject=Hi&body=Yo"));
        assertEquals("Number: 555\nMessage: hello", scan("SMSTO:555:hello"));
        assertEquals("URL: https://example.com/", scan("https://example.com/"));
        assertEquals("EncryptionType: 2\nPassword: secret\nSSID: home", scan("WIFI:T:WPA;S:home;P:secret;;"));
        assertEquals("Longitude: 2.5\n Latitude: 1.5", scan("geo:1.5,2.5"));
        // Fields absent from the MECARD come out empty, except JobTitle, which reads as null.
        assertEquals("\nFirstName: John\nLastName: Doe\nPhone1: 555\nPhone2: \nPhone3: \nEmails: "
                        + "\nOrganization: Acme\nJobTitle: null\nAddress1: \nURL: ",
                scan("MECARD:N:Doe,John;TEL:555;ORG:Acme;;"));
    }

    @Test
    public void withoutCameraPermissionAsksForItAndStartsTheCameraOnceGranted() throws Exception {
        ActivityController<ScannedBarcode> controller = Robolectric.buildActivity(ScannedBarcode.class).setup();
        ScannedBarcode scanner = withSurface(controller);
        // Without the permission, the surface callback asks for CAMERA alone and opens no camera.
        String[] requested = shadowOf(scanner).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(requested));
        assertNull(camera(scanner));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(shadowOf(scanner).getLastRequestedPermission().requestCode,
                requested, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling runs the work the grant queued. The assertions below show the controller now
        // holds a new screen instance.
        shadowOf(Looper.getMainLooper()).idle();
        // The old surface is never created again; only a new screen's surface starts the camera.
        assertNotSame(scanner, controller.get());
        // The new instance's surface also has to be created by hand before its camera is checked.
        assertTrue(shadowOf(camera(withSurface(controller))).isPreviewing());
    }
}
