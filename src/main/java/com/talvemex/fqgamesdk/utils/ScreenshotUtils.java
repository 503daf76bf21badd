/*
 * Writes a bitmap as a PNG to a fixed file inside a folder at the root of external storage, with
 * both names read from string resources. It then asks the media scanner to index the file. Each
 * save overwrites the same file.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {


    public static boolean saveScreenshot(Bitmap bitmap) {
        String folderPath = Environment.getExternalStorageDirectory() + File.separator + ResourceUtils.getString(ResourceUtils.getResId("file_name", "string"));
        File folder = new File(folderPath);
        if (!folder.exists()) {
            // mkdir creates only this one folder level, under the external storage root.
            folder.mkdir();
        }

        String screenshotName = ResourceUtils.getString(ResourceUtils.getResId("user_info_screenshot_name", "string"));
        File screenShot = new File(folder, screenshotName);
        boolean success = false;
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(screenShot);
            // PNG is lossless, so compress ignores the quality value 100. The result reports
            // whether compress wrote the image.
            success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            /******* 更新图库 ********/

            Uri data = Uri.fromFile(screenShot);
            // Broadcast after the stream is closed, so the scanner reads the finished file.
            ResourceUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));

        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening, writing or closing the file reports false.
            return false;
        }
        if (success) {
            return true;
        } else {
            return false;
        }
    }

}
