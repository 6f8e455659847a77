/*
 * Robolectric tests of MainActivity. History rows are made by running ResultActivity first, and
 * then the tests check the list, the tap and long-press handlers, the scan round trip and the
 * create button's intent. The list test sends raw MotionEvents to the RecyclerView, so the touch
 * listener handles them as it would a user's touches.
 */
package com.obmeren.generator.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.code.qrcodescnner.R;
import com.obmeren.generator.qrcodescanner.CodeCreatorActivity.ResultActivity;
import com.obmeren.generator.qrcodescanner.CodeCreatorActivity.ResultActivityTest;
import com.obmeren.generator.qrcodescanner.DBHelper.DB_QRCodeCreateHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Same FileProvider cache reset as ResultActivityTest. It is needed because the tap builds
        // a content URI under this test's new storage folder.
        ResultActivityTest.forgetFileProviderRoots();
    }

    private static void touch(RecyclerView list, View row, int action) {
        long now = SystemClock.uptimeMillis();
        // Aims 5 pixels inside the row's top-left corner so the event lands on that row. The
        // current uptime serves as both down time and event time.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getX() + 5, row.getY() + 5, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCreatedCodesOpensOnTapDeletesOnLongPress() {
        ResultActivityTest.start("QRCode_Text", "text", "first");
        ResultActivityTest.start("QRCode_phone", "number", "555");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerHistory);
        // Runs pending main-looper work so the RecyclerView lays out its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        // The second created row has id 2, shown as text because ids are read as strings.
        assertEquals("2", text(second, R.id.codeHistory_codeid));
        assertEquals("Phone", text(second, R.id.codeHistory_type));
        assertEquals(main.historyList.get(1).getQRCodeCreatedTime(), text(second, R.id.codeHistory_time));

        // A down followed at once by an up is a tap, which reaches MainActivity.onClick for
        // position 1.
        touch(list, second, MotionEvent.ACTION_DOWN);
        touch(list, second, MotionEvent.ACTION_UP);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertTrue(view.getData().toString().startsWith("content://com.obmeren.generator.qrcodescanner.provider/"));
        // The path is decoded first because the folder name "QRCode Scanner" contains a space.
        assertTrue(Uri.decode(view.getData().getPath()).endsWith("/" + main.historyList.get(1).getQRCodeImageName()));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A down with no up, followed by two seconds of looper time, counts as a long press. It
        // deletes row 0, the Text code.
        touch(list, list.getChildAt(0), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, main.historyList.size());
        assertEquals("Phone", main.historyList.get(0).getQRCodeType());
        // A new helper reads the database directly, which shows the row is gone there too and not
        // only from the list.
        assertEquals(1, new DB_QRCodeCreateHistory(main).getAllData().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void scanStartsTheScannerAndShowsItsResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnScan).performClick();

        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScannedBarcode.class.getName(), scan.intent.getComponent().getClassName());
        // Delivers a RESULT_OK reply to the scan request as if the scanner had finished.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
        assertEquals("hello", ((TextView) main.findViewById(R.id.txtScanResult)).getText().toString());
    }

    @Test
    public void createStartsATextCodeOfTheTypedText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edtCodeText)).setText("typed");
        main.findViewById(R.id.btnCreate).performClick();

        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("QRCode_Text", create.getStringExtra("where"));
        assertEquals("typed", create.getStringExtra("text"));
    }
}
