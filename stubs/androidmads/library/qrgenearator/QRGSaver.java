// Stand-in for the QR generator library (androidmads.library.qrgenearator), which no registry serves.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a bitmap as path + name + ".jpg", creating the folder. */
public class QRGSaver {

    /** Only QRGContents.ImageType.IMAGE_JPEG is used. Returns whether the file was written. */
    public static boolean save(String path, String name, Bitmap bitmap, int imageType) {
        new File(path).mkdirs();
        try (FileOutputStream out = new FileOutputStream(path + name + ".jpg")) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("QRGSaver", e.toString());
            return false;
        }
    }
}
