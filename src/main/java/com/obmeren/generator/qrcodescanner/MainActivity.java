/*
 * Launcher screen that connects the history database, the list adapter, the scanner and the code
 * creator. onCreate builds the views and wires the buttons. onResume refills the shared
 * historyList from the database, so list positions match the adapter's rows. A tap opens a row's
 * JPEG through a FileProvider content URI, a long press deletes the row from both the database and
 * the list, and the scanner's text comes back through onActivityResult into txtScanResult.
 */
package com.obmeren.generator.qrcodescanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.code.qrcodescnner.R;
import com.obmeren.generator.qrcodescanner.Adapter.QRCodeCreateHistoryAdapter;
import com.obmeren.generator.qrcodescanner.Bean.BeanQRCodeCreate;
import com.obmeren.generator.qrcodescanner.CodeCreatorActivity.ResultActivity;
import com.obmeren.generator.qrcodescanner.DBHelper.DB_QRCodeCreateHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the created codes, starts the scanner and shows what it read, and creates a
 * text code from the field.
 */
public class MainActivity extends AppCompatActivity implements QRCodeCreateHistoryAdapter.ClickListener {

    /**
     * Lets onActivityResult tell the scanner's reply apart from any other result.
     */
    private static final int REQUEST_SCAN = 1;

    /**
     * Cleared and refilled in place rather than replaced, because this same object was handed to
     * the adapter in onCreate.
     */
    List<BeanQRCodeCreate> historyList = new ArrayList<>();
    QRCodeCreateHistoryAdapter historyAdapter;
    DB_QRCodeCreateHistory db_qrCodeCreateHistory;
    TextView txtScanResult;
    EditText edtCodeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db_qrCodeCreateHistory = new DB_QRCodeCreateHistory(this);
        txtScanResult = findViewById(R.id.txtScanResult);
        edtCodeText = findViewById(R.id.edtCodeText);

        RecyclerView recyclerView = findViewById(R.id.recyclerHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new QRCodeCreateHistoryAdapter(historyList);
        recyclerView.setAdapter(historyAdapter);
        // Taps and long presses on rows come back to this activity's onClick and onLongClick,
        // since the activity is passed as the listener.
        recyclerView.addOnItemTouchListener(new QRCodeCreateHistoryAdapter.RecyclerTouchListener(this, recyclerView, this));

        findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result so the text that was read arrives in onActivityResult under
                // REQUEST_SCAN.
                startActivityForResult(new Intent(MainActivity.this, ScannedBarcode.class), REQUEST_SCAN);
            }
        });
        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is left to ResultActivity, which then shows and saves nothing.
                Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                intent.putExtra("where", "QRCode_Text");
                intent.putExtra("text", edtCodeText.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Codes created since the list was last shown appear when the screen comes back.
        historyList.clear();
        historyList.addAll(db_qrCodeCreateHistory.getAllData());
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            // Only a RESULT_OK reply is read. A cancelled scan leaves the previous text shown.
            txtScanResult.setText(data.getStringExtra("result"));
        }
    }

    /** Opens the row's saved image, in the folder where ResultActivity saves it. */
    @Override
    public void onClick(View view, int position) {
        // The position indexes historyList. The file name comes from the row, which
        // ResultActivityTest shows is the created time plus ".jpg".
        File image = new File(Environment.getExternalStorageDirectory().getPath() + "/QRCode Scanner/", historyList.get(position).getQRCodeImageName());
        // FileProvider throws IllegalArgumentException if the file lies outside the roots
        // configured for this authority. The content URI plus the read grant below lets the viewer
        // app open the file.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.obmeren.generator.qrcodescanner.provider", image);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /** Deletes the row from the history and from the list. */
    @Override
    public void onLongClick(View view, int position) {
        // The ID is read before the row is removed from the list, because removing first would
        // shift positions and delete the wrong row's database entry.
        db_qrCodeCreateHistory.deleteData(historyList.get(position).getQRCodeID());
        historyList.remove(position);
        // Tells the adapter that only this position went away, so the other rows are not rebound.
        historyAdapter.notifyItemRemoved(position);
    }
}
