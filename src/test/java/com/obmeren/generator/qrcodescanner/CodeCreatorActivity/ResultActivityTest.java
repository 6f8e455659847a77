/*
 * Robolectric tests that start ResultActivity with a "where" kind and its fields as extras. They
 * then check the shown bitmap, the history row, the saved JPEG (decoded back with ZXing) and the
 * share intent. Robolectric gives each test a fresh database and storage folder, so history() sees
 * only the rows written in that test. setUp first clears FileProvider's cached roots. start and
 * forgetFileProviderRoots are public so that MainActivityTest can create codes and reset the cache
 * the same way.
 */
package com.obmeren.generator.qrcodescanner.CodeCreatorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.code.qrcodescnner.R;
import com.google.android.gms.ads.AdView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obmeren.generator.qrcodescanner.Bean.BeanQRCodeCreate;
import com.obmeren.generator.qrcodescanner.DBHelper.DB_QRCodeCreateHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives the test that
     * filled it while Robolectric gives each test a new external storage folder.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // The private static field is reached by reflection. get(null) works because the field is
        // static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    public static ActivityController<ResultActivity> start(String where, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("where", where);
        // extras are name/value pairs, so ("text", "hi") puts text=hi. An odd count throws
        // ArrayIndexOutOfBoundsException when it reads the value after the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start, post-create, resume and visible, so the code is already
        // built, saved and recorded when this returns.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup();
    }

    private static List<BeanQRCodeCreate> history() {
        return new DB_QRCodeCreateHistory(RuntimeEnvironment.getApplication()).getAllData();
    }

    private static File saved(BeanQRCodeCreate row) {
        // Same folder name that MainActivity.onClick opens, under this test's external storage.
        return new File(Environment.getExternalStorageDirectory(), "QRCode Scanner/" + row.getQRCodeImageName());
    }

    /**
     * Reads the JPEG's pixels into a luminance source for ZXing. QRCodeReader throws
     * NotFoundException when no code is found, which fails the test.
     */
    private static String decode(File jpeg) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(jpeg.getPath());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void createsShowsSavesAndRecordsATextCode() throws Exception {
        ActivityController<ResultActivity> controller = start("QRCode_Text", "text", "hello world");
        ResultActivity activity = controller.get();

        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.dis_image)).getDrawable()).getBitmap());
        List<BeanQRCodeCreate> rows = history();
        assertEquals(1, rows.size());
        assertEquals("Text", rows.get(0).getQRCodeType());
        // The image is named after the created time, so a time T gives the file T.jpg.
        assertEquals(rows.get(0).getQRCodeCreatedTime() + ".jpg", rows.get(0).getQRCodeImageName());
        assertEquals("hello world", decode(saved(rows.get(0))));

        assertTrue(activity.findViewById(R.id.adView_create_code_result) instanceof AdView);
        // Runs the rest of the lifecycle, so any exception thrown there fails the test.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void sharesTheSavedImage() {
        ResultActivity activity = start("QRCode_Text", "text", "share me").get();
        activity.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.obmeren.generator.qrcodescanner.provider", uri.getAuthority());
        // The content URI's path ends with the image name of the only history row.
        assertTrue(uri.getPath().endsWith(history().get(0).getQRCodeImageName()));
    }

    @Test
    public void encodesTheTextBuiltForEachKind() throws Exception {
        // Each row holds the where value, the expected history type, the expected decoded text,
        // and then name/value extras. For example, the phone row sends number=555 and expects type
        // Phone and text "Phone: 555".
        String[][] cases = {
                {"QRCode_SMS", "SMS", "Phone: 555\nMessage: hi", "number", "555", "text", "hi"},
                {"QRCode_Location", "Location", "Longitude: 2.5\nLatitude: 1.5", "longitude", "2.5", "latitude", "1.5"},
                {"QRCode_Email", "Email", "Email To: a@b.c\nSubject: S\nMessage: M", "email", "a@b.c", "subject", "S", "message", "M"},
                {"QRCode_phone", "Phone", "Phone: 555", "number", "555"},
                {"QRCode_contact", "Contact", "Name: Ann\nEmail: a@b.c\nPhone: 555\nAddress: Main St",
                        "name", "Ann", "email", "a@b.c", "number", "555", "address", "Main St"},
        };
        for (String[] kind : cases) {
            // Skips the first three entries and keeps only the extras. The SMS row's 7 entries
            // leave 4.
            String[] extras = new String[kind.length - 3];
            System.arraycopy(kind, 3, extras, 0, extras.length);
            start(kind[0], extras);
            List<BeanQRCodeCreate> rows = history();
            // Rows build up across the loop, one per kind, so the last row is the one just
            // created.
            BeanQRCodeCreate last = rows.get(rows.size() - 1);
            assertEquals(kind[1], last.getQRCodeType());
            // The kind is passed as the assertion message, so a failure names the case that broke.
            assertEquals(kind[0], kind[2], decode(saved(last)));
        }
    }

    @Test
    public void emptyTextShowsSavesAndSharesNothing() {
        ResultActivity activity = start("QRCode_Text", "text", "").get();

        assertNull(((ImageView) activity.findViewById(R.id.dis_image)).getDrawable());
        assertTrue(history().isEmpty());
        // Empty text does not even create the folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "QRCode Scanner").exists());
        activity.findViewById(R.id.btnShare).performClick();
        // Share with no saved image starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upFinishesTheScreen() {
        ResultActivity activity = start("QRCode_Text", "text", "up").get();
        // Simulates the action bar's Up button, which should finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
