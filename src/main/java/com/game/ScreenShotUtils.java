/*
 * Captures what the activity currently shows by drawing its decor view into a full-size ARGB
 * bitmap, then writes that bitmap as a lossless PNG under a folder on external storage and returns
 * the file; an existing file of that name is overwritten.
 */
package com.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {
    /**
     * Draws the activity's window into a bitmap and saves it as dirName/fileName.png on external
     * storage.
     *
     * @return the PNG file
     */
    public static File shotScreen(Activity activity, String dirName, String fileName) throws IOException {
        View view = activity.getWindow().getDecorView();
        // A view not yet laid out has width or height 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        dir.mkdirs();
        File file = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
