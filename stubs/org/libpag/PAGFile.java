// Stand-in for libpag's PAGFile (its native renderer cannot load on the JVM): the .pag asset is
// read as a plain image.
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile {

    /**
     * Null when the asset exists but is not an image; the view then shows nothing.
     */
    private final Bitmap bitmap;

    private PAGFile(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns null when the asset is missing.
     */
    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            return new PAGFile(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
