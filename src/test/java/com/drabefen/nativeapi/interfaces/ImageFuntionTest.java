/*
 * Checks the image helper. compressImage writes a copy with a compress prefix beside the source
 * and returns 1, or returns -1 for a missing file or a name without an extension. deleteFile
 * removes a directory together with everything in it.
 */
package com.drabefen.nativeapi.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageFuntionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void compressedCopyIsWrittenBesideTheImage() throws Exception {
        File image = new File(folder.getRoot(), "photo.jpg");
        // A 40 by 30 blue bitmap saved as JPEG serves as the source image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        ImageFuntion funtion = new ImageFuntion();
        // The image already fits within 1280 by 720, so the copy must keep its 40 by 30 size.
        assertEquals(1, funtion.compressImage(image.getPath(), 0, 1280, 720));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to read the copy's size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(folder.getRoot(), "compressphoto.jpg").getPath(), options);
        assertEquals(40, options.outWidth);
        assertEquals(30, options.outHeight);

        assertEquals(-1, funtion.compressImage(new File(folder.getRoot(), "missing.jpg").getPath(), 0, 1280, 720));
        File noExtension = folder.newFile("photo");
        // A file that exists but has no extension is refused in the same way as a missing one.
        assertEquals(-1, funtion.compressImage(noExtension.getPath(), 0, 1280, 720));
    }

    @Test
    public void deleteFileRemovesAFolderWithItsContents() throws Exception {
        File dir = folder.newFolder("cache", "sub");
        assertTrue(new File(dir, "a.png").createNewFile());
        File top = dir.getParentFile();

        // The parent holds a subfolder containing a file, so the removal must be recursive.
        new ImageFuntion().deleteFile(top);
        assertFalse(top.exists());
    }
}
