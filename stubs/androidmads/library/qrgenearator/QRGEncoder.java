// Stand-in for the QR generator library (androidmads.library.qrgenearator), which no registry serves;
// the encoding is ZXing's.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/** Encodes text as a square black-on-white QR code bitmap. */
public class QRGEncoder {

    private final String data;
    private final int dimension;

    /** Only QRGContents.Type.TEXT is used, so the bundle and type change nothing. */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    /** Throws WriterException when the text cannot be encoded, empty text among it. */
    public Bitmap encodeAsBitmap() throws WriterException {
        if (data == null || data.isEmpty()) {
            throw new WriterException("Nothing to encode");
        }
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[dimension * dimension];
        for (int y = 0; y < dimension; y++) {
            for (int x = 0; x < dimension; x++) {
                pixels[y * dimension + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, dimension, 0, 0, dimension, dimension);
        return bitmap;
    }
}
