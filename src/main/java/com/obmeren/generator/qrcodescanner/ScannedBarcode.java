/*
 * Opens a camera preview that looks for QR codes and, on the first detection, returns its content
 * to the calling activity as a text extra named "result" and closes. Each resume builds a new
 * detector, camera source and surface callback. The surface callback starts the camera or asks for
 * camera permission. Each pause releases the camera. A granted permission recreates the activity
 * so the surface callback runs again with the camera allowed. The detector's processor beeps,
 * formats the first barcode by its value format, sets the result and finishes on the UI thread.
 */
package com.obmeren.generator.qrcodescanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.code.qrcodescnner.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ScannedBarcode extends AppCompatActivity {

    SurfaceView surfaceView;
    TextView txtBarcodeValue;
    private BarcodeDetector barcodeDetector;
    /**
     * A new instance is built on every resume and released on every pause.
     */
    public CameraSource cameraSource;
    String intentData = "";
    boolean isEmail = false;
    Button btnAction;
    /**
     * Holds the callback currently registered on the preview holder.
     */
    SurfaceHolder.Callback surfaceCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode);
        // Detector and camera are not built here but in onResume, so they come back after every
        // pause.
        surfaceView = findViewById(R.id.surfaceView);
    }

    /**
     * Builds a new detector and camera source and wires them to the preview surface and to the
     * result handling. onResume calls it each time.
     */
    private void initialiseDetectorsAndSources() {

        Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();

        // Restricted to QR codes, so other barcode symbologies are never reported.
        barcodeDetector = new BarcodeDetector.Builder(ScannedBarcode.this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        // Frames from this camera source are passed to barcodeDetector. A 1920×1080 preview with
        // autofocus is requested.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        // The callback of the last resume is swapped out, so callbacks don't pile up.
        surfaceView.getHolder().removeCallback(surfaceCallback);
        surfaceView.getHolder().addCallback(surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {

                    //noinspection MissingPermission
                    if (ActivityCompat.checkSelfPermission(ScannedBarcode.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(ScannedBarcode.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    // Only a start failure reaches this toast. The screen stays open with no
                    // preview.
                    Toast.makeText(getApplicationContext(), "Camera could not start", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Frees the camera when the preview surface goes away.
                cameraSource.stop();
            }
        });


        // Runs for each processed frame and receives the barcodes found in it.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // Frames with no barcode are ignored, so scanning continues until something is
                // found.
                if (barcodes.size() != 0) {
                    // The result, the tone and finish are posted to the UI thread.
                    runOnUiThread(new Runnable() {

                        public void run() {
                            ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 150);
                            // Beeps the call-guard tone for 200 ms.
                            toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);

                            // Only the first detected barcode is used. Its value format selects
                            // how the result string is laid out.
                            int format = barcodes.valueAt(0).valueFormat;
                            Log.d("ScannedDateBhai", String.valueOf(format));
                            switch (format) {

                                // The phone, email, address and URL lines guard their array
                                // lengths. Name, organization and title are read directly.
                                case Barcode.CONTACT_INFO:

                                    Intent intent = new Intent();

                                    // Reads the first three phones, the first email, the first
                                    // address line and the first URL; absent ones give "".
                                    intent.putExtra("result", "\nFirstName: " + barcodes.valueAt(0).contactInfo.name.first
                                            + "\nLastName: " + barcodes.valueAt(0).contactInfo.name.last
                                            + "\nPhone1: " + (barcodes.valueAt(0).contactInfo.phones.length > 0 ? barcodes.valueAt(0).contactInfo.phones[0].number : "")
                                            + "\nPhone2: " + (barcodes.valueAt(0).contactInfo.phones.length > 1 ? barcodes.valueAt(0).contactInfo.phones[1].number : "")
                                            + "\nPhone3: " + (barcodes.valueAt(0).contactInfo.phones.length > 2 ? barcodes.valueAt(0).contactInfo.phones[2].number : "")
                                            + "\nEmails: " + (barcodes.valueAt(0).contactInfo.emails.length > 0 ? barcodes.valueAt(0).contactInfo.emails[0].address : "")
                                            + "\nOrganization: " + barcodes.valueAt(0).contactInfo.organization
                                            + "\nJobTitle: " + barcodes.valueAt(0).contactInfo.title
                                            + "\nAddress1: " + (barcodes.valueAt(0).contactInfo.addresses.length > 0 ? barcodes.valueAt(0).contactInfo.addresses[0].addressLines[0] : "")
                                            + "\nURL: " + (barcodes.valueAt(0).contactInfo.urls.length > 0 ? barcodes.valueAt(0).contactInfo.urls[0] : "")
                                    );
                                    // The caller reads the "result" extra from this intent.
                                    setResult(RESULT_OK, intent);


                                    break;


                                case Barcode.EMAIL:
                                    Intent intentEmail = new Intent();

                                    intentEmail.putExtra("result", "Email: " + barcodes.valueAt(0).email.address
                                            + "\nSubject: " + barcodes.valueAt(0).email.subject
                                            + "\nMessage: " + barcodes.valueAt(0).email.body
                                    );
                                    setResult(RESULT_OK, intentEmail);

                                    break;
                                case Barcode.SMS:

                                    Intent intentSMS = new Intent();

                                    intentSMS.putExtra("result", "Number: " + barcodes.valueAt(0).sms.phoneNumber
                                            + "\nMessage: " + barcodes.valueAt(0).sms.message
                                    );
                                    setResult(RESULT_OK, intentSMS);
                                    break;
                                // Plain text is passed through as the barcode's display value with
                                // no label.
                                case Barcode.TEXT:

                                    Intent intentText = new Intent();

                                    intentText.putExtra("result", barcodes.valueAt(0).displayValue
                                    );
                                    setResult(RESULT_OK, intentText);
                                    break;
                                // Labels the display value, so a link reads "URL: " followed by
                                // the address.
                                case Barcode.URL:
                                    Intent intentURL = new Intent();

                                    intentURL.putExtra("result", "URL: " + barcodes.valueAt(0).displayValue
                                    );
                                    setResult(RESULT_OK, intentURL);
                                    break;
                                // encryptionType is an int field, so the string shows its numeric
                                // code rather than a name.
                                case Barcode.WIFI:
                                    Intent intentWIFI = new Intent();

                                    intentWIFI.putExtra("result", "EncryptionType: " + barcodes.valueAt(0).wifi.encryptionType
                                            + "\nPassword: " + barcodes.valueAt(0).wifi.password
                                            + "\nSSID: " + barcodes.valueAt(0).wifi.ssid
                                    );
                                    setResult(RESULT_OK, intentWIFI);
                                    break;
                                // Longitude comes before latitude. With lng 13.4 and lat 52.5 the
                                // result is "Longitude: 13.4\n Latitude: 52.5", where the second
                                // line starts with a space.
                                case Barcode.GEO:
                                    Intent intentGEO = new Intent();

                                    intentGEO.putExtra("result", "Longitude: " + barcodes.valueAt(0).geoPoint.lng
                                            + "\n Latitude: " + barcodes.valueAt(0).geoPoint.lat
                                    );
                                    setResult(RESULT_OK, intentGEO);
                                    break;
                                // Formats without a case above return the unlabelled display
                                // value, as TEXT does.
                                default:
                                    Intent intentDef = new Intent();

                                    intentDef.putExtra("result", barcodes.valueAt(0).displayValue
                                    );
                                    setResult(RESULT_OK, intentDef);
                                    break;
                            }

                            // Closes the scanner after setResult, so the caller receives the
                            // result prepared above.
                            finish();


                        }
                    });

                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released each time the screen leaves the foreground, and onResume creates
        // a new one.
        cameraSource.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds everything on each resume, including the first, after onCreate.
        initialiseDetectorsAndSources();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The preview surface already exists and will not call surfaceCreated again, so the
        // screen is built anew to start the camera.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The activity is recreated only when the camera request was granted. A denial leaves
            // the screen with no preview.
            recreate();
        }
    }

    /**
     * Sent with the permission request and compared in onRequestPermissionsResult to recognise the
     * answer.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;


}
