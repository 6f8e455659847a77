// Stand-in for Google Play services vision's BarcodeDetector (not served): decodes each camera
// frame with ZXing and fills a Barcode from ZXing's parsed result.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class BarcodeDetector extends Detector<Barcode> {

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private BarcodeDetector(int formats) {
        if ((formats & Barcode.QR_CODE) != 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
    }

    @Override
    protected SparseArray<Barcode> detect(byte[] nv21, int width, int height) {
        SparseArray<Barcode> found = new SparseArray<>();
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false)));
        try {
            // Decodes at most one code per frame and always stores it under key 0, unlike Play
            // services, whose detector can report several barcodes from one frame, each under its
            // own key.
            found.put(0, toBarcode(ResultParser.parseResult(new MultiFormatReader().decode(image, hints))));
        } catch (NotFoundException e) {
            // No code in this frame: the array stays empty.
        }
        return found;
    }

    private static Barcode toBarcode(ParsedResult parsed) {
        Barcode barcode = new Barcode();
        barcode.displayValue = parsed.getDisplayResult();
        switch (parsed.getType()) {
            case ADDRESSBOOK:
                AddressBookParsedResult card = (AddressBookParsedResult) parsed;
                barcode.valueFormat = Barcode.CONTACT_INFO;
                Barcode.ContactInfo info = barcode.contactInfo = new Barcode.ContactInfo();
                // ZXing gives the name as "First Last".
                String[] name = first(card.getNames()).split(" ", 2);
                info.name = new Barcode.PersonName(name[0], name.length > 1 ? name[1] : "");
                info.organization = card.getOrg();
                info.title = card.getTitle();
                info.phones = Arrays.stream(orEmpty(card.getPhoneNumbers())).map(Barcode.Phone::new).toArray(Barcode.Phone[]::new);
                info.emails = Arrays.stream(orEmpty(card.getEmails())).map(a -> new Barcode.Email(a, null, null)).toArray(Barcode.Email[]::new);
                info.addresses = Arrays.stream(orEmpty(card.getAddresses())).map(Barcode.Address::new).toArray(Barcode.Address[]::new);
                info.urls = orEmpty(card.getURLs());
                break;
            case EMAIL_ADDRESS:
                EmailAddressParsedResult mail = (EmailAddressParsedResult) parsed;
                barcode.valueFormat = Barcode.EMAIL;
                barcode.email = new Barcode.Email(first(mail.getTos()), mail.getSubject(), mail.getBody());
                break;
            case SMS:
                SMSParsedResult sms = (SMSParsedResult) parsed;
                barcode.valueFormat = Barcode.SMS;
                barcode.sms = new Barcode.Sms(first(sms.getNumbers()), sms.getBody());
                break;
            case WIFI:
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                String encryption = wifi.getNetworkEncryption();
                barcode.valueFormat = Barcode.WIFI;
                barcode.wifi = new Barcode.WiFi("nopass".equals(encryption) ? Barcode.WiFi.OPEN
                        : "WEP".equals(encryption) ? Barcode.WiFi.WEP : Barcode.WiFi.WPA, wifi.getPassword(), wifi.getSsid());
                break;
            case GEO:
                GeoParsedResult geo = (GeoParsedResult) parsed;
                barcode.valueFormat = Barcode.GEO;
                barcode.geoPoint = new Barcode.GeoPoint(geo.getLatitude(), geo.getLongitude());
                break;
            case URI:
                barcode.valueFormat = Barcode.URL;
                break;
            case TEL:
                barcode.valueFormat = Barcode.PHONE;
                break;
            default:
                barcode.valueFormat = Barcode.TEXT;
        }
        return barcode;
    }

    private static String[] orEmpty(String[] values) {
        return values == null ? new String[0] : values;
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? "" : values[0];
    }

    public static class Builder {
        private int formats;

        /**
         * The context is ignored in this stub, whereas the real builder uses it to reach Play
         * services.
         */
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
