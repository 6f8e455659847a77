// Stand-in for Google Play services vision's Barcode (not served): the formats and fields that
// ScannedBarcode reads, filled by BarcodeDetector.
package com.google.android.gms.vision.barcode;

/**
 * Only the value fields shown here exist in this stub; the real Barcode also has rawValue, format
 * and cornerPoints, which code built against this stub cannot read.
 */
public class Barcode {

    public static final int CONTACT_INFO = 1, EMAIL = 2, PHONE = 4, SMS = 6, TEXT = 7, URL = 8, WIFI = 9, GEO = 10;
    /** A barcode format, for BarcodeDetector.Builder.setBarcodeFormats. */
    public static final int QR_CODE = 256;

    /** One of CONTACT_INFO to GEO: which of the fields below is filled. */
    public int valueFormat;
    public String displayValue;
    public ContactInfo contactInfo;
    public Email email;
    public Sms sms;
    public WiFi wifi;
    public GeoPoint geoPoint;

    public static class ContactInfo {
        public PersonName name;
        public String organization, title;
        public Phone[] phones;
        public Email[] emails;
        public Address[] addresses;
        public String[] urls;
    }

    public static class PersonName {
        public String first, last;

        public PersonName(String first, String last) {
            this.first = first;
            this.last = last;
        }
    }

    public static class Phone {
        public String number;

        public Phone(String number) {
            this.number = number;
        }
    }

    public static class Email {
        public String address, subject, body;

        public Email(String address, String subject, String body) {
            this.address = address;
            this.subject = subject;
            this.body = body;
        }
    }

    public static class Address {
        public String[] addressLines;

        public Address(String address) {
            this.addressLines = address.split("\n");
        }
    }

    public static class Sms {
        public String phoneNumber, message;

        public Sms(String phoneNumber, String message) {
            this.phoneNumber = phoneNumber;
            this.message = message;
        }
    }

    public static class WiFi {
        public static final int OPEN = 1, WPA = 2, WEP = 3;
        public int encryptionType;
        public String password, ssid;

        public WiFi(int encryptionType, String password, String ssid) {
            this.encryptionType = encryptionType;
            this.password = password;
            this.ssid = ssid;
        }
    }

    public static class GeoPoint {
        public double lat, lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }
}
