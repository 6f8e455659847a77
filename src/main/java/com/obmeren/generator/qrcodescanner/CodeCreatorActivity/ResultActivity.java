/*
 * Builds a QR code from values passed in the launching Intent, shows it, saves it as a JPEG under
 * external storage, records it in the creation history, and lets the user share the saved file.
 * onCreate picks a branch from the "where" extra, joins that branch's extras into labeled text,
 * and encodes it at three quarters of the shorter screen side. It then saves the image under a
 * timestamp name and inserts a history bean holding the same name. The share button later rebuilds
 * the file path from savePath and currentDateandTime, so it depends on those fields set in
 * onCreate. A banner ad and an interstitial are also loaded, and the lifecycle methods pause,
 * resume and destroy the banner.
 */
package com.obmeren.generator.qrcodescanner.CodeCreatorActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;
import androidmads.library.qrgenearator.QRGSaver;

import com.code.qrcodescnner.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.WriterException;
import com.obmeren.generator.qrcodescanner.Bean.BeanQRCodeCreate;
import com.obmeren.generator.qrcodescanner.DBHelper.DB_QRCodeCreateHistory;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultActivity extends AppCompatActivity {

	ImageView imgCode;
	Button btnShare;
	String codeTxt, codeNumber_sms, strfinal, codeType;
	Bitmap bitmap;
	QRGEncoder qrgEncoder;
	/**
	 * Folder for saved images; the share listener builds its File from this same value, so both
	 * the save and the share paths change together.
	 */
	String savePath = Environment.getExternalStorageDirectory().getPath() + "/QRCode Scanner/";
	/**
	 * Timestamp used as the saved file name without extension and as the history's created time;
	 * the share listener reads it after onCreate has set it.
	 */
	String currentDateandTime;
	OutputStream output;

	private AdView mAdView;
	InterstitialAd mInterstitialAd;

	String code_logitude, code_latitude, code_email, code_subject, code_message, code_con_name, code_con_number, code_con_email, code_con_address;

	DB_QRCodeCreateHistory db_qrCodeCreateHistory;
	/**
	 * A single bean is filled by whichever case runs and is inserted once.
	 */
	BeanQRCodeCreate bnQrCodeCreateHistory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		imgCode = findViewById(R.id.dis_image);
		btnShare = findViewById(R.id.btnShare);
		mAdView=findViewById(R.id.adView_create_code_result);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);


		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_intersatial_id));

		AdRequest interstitialAdRequest = new AdRequest.Builder().build();

		// Prepare the Interstitial Ad
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The interstitial is shown as soon as it finishes loading, so it can appear over
				// the result without any user action.
				showInterstitial();
			}
		});
		mInterstitialAd.loadAd(interstitialAdRequest);


		db_qrCodeCreateHistory=new DB_QRCodeCreateHistory(ResultActivity.this);
		bnQrCodeCreateHistory=new BeanQRCodeCreate();

		Intent i = getIntent();
		String where = i.getStringExtra("where");


		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int width = point.x;
		int height = point.y;
		// Encoded size comes from the shorter side, e.g. a 1080x1920 screen gives 1080 and then
		// 1080 * 3 / 4 = 810 pixels.
		int smallerDimension = width < height ? width : height;
		smallerDimension = smallerDimension * 3 / 4;

		// "where" must be non-null, since a switch on a null String throws NullPointerException;
		// an unmatched value runs no case, leaving bitmap null so sharing does nothing.
		switch (where) {

			case "QRCode_SMS":
				codeType="SMS";
				strfinal = "";
				codeTxt = i.getStringExtra("text");
				codeNumber_sms = i.getStringExtra("number");

				// With number "555" and text "hi" this gives "Phone: 555\nMessage: hi"; a missing
				// extra is concatenated as the text "null".
				strfinal = "Phone: " + codeNumber_sms + "\n" + "Message: " + codeTxt;

				qrgEncoder = new QRGEncoder(strfinal, null, QRGContents.Type.TEXT, smallerDimension);
				try {
					bitmap = qrgEncoder.encodeAsBitmap();
					imgCode.setImageBitmap(bitmap);
					// Names carry day, month, year, hour, minute and second, so two codes made
					// within the same second get the same file name.
					SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss");
					currentDateandTime = sdf.format(new Date());
					// The file is written before the history row so the row's image name,
					// timestamp plus ".jpg", matches the JPEG just saved.
					QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG);

					bnQrCodeCreateHistory.setQRCodeType(codeType);
					bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
					bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime+".jpg");

					// Insertion is only reached when encoding did not throw, so failed encodings
					// leave no history row.
					db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);


				} catch (WriterException e) {
					// On a WriterException the error is only logged; nothing is shown, saved or
					// recorded, and bitmap stays null.
					Log.v("QRCOde Generate", e.toString());
				}
				break;

			case "QRCode_Location":
				codeType="Location";
				strfinal="";
				code_logitude = i.getStringExtra("longitude");
				code_latitude = i.getStringExtra("latitude");

				// Example: longitude "10.5" and latitude "20.1" encode as "Longitude:
				// 10.5\nLatitude: 20.1".
				strfinal = "Longitude: " + code_logitude + "\n" + "Latitude: " + code_latitude;

				qrgEncoder = new QRGEncoder(strfinal, null, QRGContents.Type.TEXT, smallerDimension);
				try {
					bitmap = qrgEncoder.encodeAsBitmap();
					imgCode.setImageBitmap(bitmap);
					SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss");
					currentDateandTime = sdf.format(new Date());
					QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG);

					bnQrCodeCreateHistory.setQRCodeType(codeType);
					bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
					bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime+".jpg");

					db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);

				} catch (WriterException e) {
					Log.v("QRCOde Generate", e.toString());
				}
				break;

			case "QRCode_Email":
				codeType="Email";
				strfinal="";
				code_email = i.getStringExtra("email");
				code_subject = i.getStringExtra("subject");
				code_message = i.getStringExtra("message");

				// Three labeled lines: recipient, subject and message, in that order.
				strfinal = "Email To: " + code_email + "\n" + "Subject: " + code_subject + "\n" + "Message: " + code_message;

				qrgEncoder = new QRGEncoder(strfinal, null, QRGContents.Type.TEXT, smallerDimension);
				try {
					bitmap = qrgEncoder.encodeAsBitmap();
					imgCode.setImageBitmap(bitmap);
					SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss");
					currentDateandTime = sdf.format(new Date());
					QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG);

					bnQrCodeCreateHistory.setQRCodeType(codeType);
					bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
					bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime+".jpg");

					db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);


				} catch (WriterException e) {
					Log.v("QRCOde Generate", e.toString());
				}
				break;

			case "QRCode_Text":
				codeType="Text";
				codeTxt = "";
				codeTxt = i.getStringExtra("text");

				// Plain text is encoded exactly as passed, with no label added.
				qrgEncoder = new QRGEncoder(codeTxt, null, QRGContents.Type.TEXT, smallerDimension);

				try {
					bitmap = qrgEncoder.encodeAsBitmap();
					imgCode.setImageBitmap(bitmap);

					SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss");
					currentDateandTime = sdf.format(new Date());
					QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG);

					bnQrCodeCreateHistory.setQRCodeType(codeType);
					bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
					bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime+".jpg");

					db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);

				} catch (WriterException e) {
					Log.v("QRCOde Generate", e.toString());
				}
				break;

			case "QRCode_phone":
				codeType="Phone";
				codeTxt = "";
				codeTxt = i.getStringExtra("number");
				// Only this case builds its payload inline; the number is prefixed with "Phone: "
				// and strfinal is left unchanged.
				qrgEncoder = new QRGEncoder("Phone: "+codeTxt, null, QRGContents.Type.TEXT, smallerDimension);
				try {
					bitmap = qrgEncoder.encodeAsBitmap();
					imgCode.setImageBitmap(bitmap);
					SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss");
					currentDateandTime = sdf.format(new Date());
					QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG);

					bnQrCodeCreateHistory.setQRCodeType(codeType);
					bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
					bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime+".jpg");

					db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);

				} catch (WriterException e) {
					Log.v("QRCOde Generate", e.toString());
				}
				break;

			case "QRCode_contact":
				codeType="Contact";
				strfinal="";
				code_con_name = i.getStringExtra("name");
				code_con_email = i.getStringExtra("email");
				code_con_number = i.getStringExtra("number");
				code_con_address = i.getStringExtra("address");

				// Four labeled lines in the order name, email, phone, address.
				strfinal = "Name: " + code_con_name + "\n" + "Email: " + code_con_email + "\n" + "Phone: " + code_con_number + "\n" + "Address: " + code_con_address;

				qrgEncoder = new QRGEncoder(strfinal, null, QRGContents.Type.TEXT, smallerDimension);
				try {
					bitmap = qrgEncoder.encodeAsBitmap();
					imgCode.setImageBitmap(bitmap);
					SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss");
					currentDateandTime = sdf.format(new Date());
					QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG);

					bnQrCodeCreateHistory.setQRCodeType(codeType);
					bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
					bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime+".jpg");

					db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);

				} catch (WriterException e) {
					Log.v("QRCOde Generate", e.toString());
				}
				break;
		}

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null bitmap means no case produced an image, so the tap is ignored instead of
				// sharing a file that was never written.
				if (bitmap != null) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");

					// The authority string has to match a FileProvider registered for the app, and
					// the file must lie under one of its configured paths, otherwise getUriForFile
					// throws IllegalArgumentException.
					Uri uri = FileProvider.getUriForFile(getApplicationContext(),"com.obmeren.generator.qrcodescanner.provider",new File(savePath,currentDateandTime+".jpg"));
					shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
					// A chooser lets the user pick the receiving app each time rather than a
					// default.
					startActivity(Intent.createChooser(shareIntent, "Share QRCode Using"));
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home arrow enabled in onCreate closes this screen and returns to the
				// previous one.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	public void showInterstitial() {
		// Show Interstitial Ads
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}



	@Override
	public void onPause() {
		// Banner is paused before the activity pauses so it stops refreshing while hidden.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banner resumes only after the activity has resumed.
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		// Destroying the banner releases its resources before the activity is torn down.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}


}
