// Stand-in for the QR generator library (androidmads.library.qrgenearator), which no registry serves.
package androidmads.library.qrgenearator;

/** The content types and image formats that the app passes to QRGEncoder and QRGSaver. */
public final class QRGContents {

    public static final class Type {
        /** The data is encoded as it is. */
        public static final String TEXT = "TEXT";
    }

    public static final class ImageType {
        public static final int IMAGE_JPEG = 0;
    }
}
