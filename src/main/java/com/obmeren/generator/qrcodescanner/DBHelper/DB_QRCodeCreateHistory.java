/*
 * Stores the creation history in one SQLite table. insertData adds a row and returns its id,
 * getAllData reads every row into beans in id order, and deleteData removes one row by id. Each
 * call opens the database through SQLiteOpenHelper, which runs onCreate to build the table on
 * first use.
 */
package com.obmeren.generator.qrcodescanner.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obmeren.generator.qrcodescanner.Bean.BeanQRCodeCreate;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of created QR codes: one row a code, with its type, creation time and image name.
 */
public class DB_QRCodeCreateHistory extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "QRCodeCreateHistory.db";
    private static final String TABLE_NAME = "qrcode_create_history";

    public DB_QRCodeCreateHistory(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses a deleted id, so if row 2 is deleted the next insert gets 3
        // or higher.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, created_time TEXT, image_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insertData(BeanQRCodeCreate bean) {
        ContentValues values = new ContentValues();
        values.put("type", bean.getQRCodeType());
        values.put("created_time", bean.getQRCodeCreatedTime());
        values.put("image_name", bean.getQRCodeImageName());
        // Gives the new row id, or -1 if the insert fails. The bean's own ID is ignored because
        // the table assigns it.
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /** All rows, oldest first. */
    public List<BeanQRCodeCreate> getAllData() {
        List<BeanQRCodeCreate> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{"id", "type", "created_time", "image_name"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            BeanQRCodeCreate bean = new BeanQRCodeCreate();
            // The integer id is read as text, for example "2", which is the form deleteData takes
            // back.
            bean.setQRCodeID(cursor.getString(0));
            bean.setQRCodeType(cursor.getString(1));
            bean.setQRCodeCreatedTime(cursor.getString(2));
            bean.setQRCodeImageName(cursor.getString(3));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public void deleteData(String id) {
        // An id that matches no row deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[]{id});
    }
}
