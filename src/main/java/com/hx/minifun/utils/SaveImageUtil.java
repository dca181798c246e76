/*
 * Writes a bitmap as a full-quality JPEG into the directory at Constants.DCIM_PATH, then asks the
 * media scanner to index it and tells the user the outcome with a toast.
 */
package com.hx.minifun.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.hx.minifun.Constants;
import com.qq.e.o.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageUtil {

    /**
     * 保存图片到相册目录并通知媒体库
     */
    public static void saveBitmapImage(Activity activity, Bitmap bitmap) {
        File dir = new File(Constants.DCIM_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each save its own file name, so earlier images are not
        // overwritten.
        File file = new File(dir, "qrcode_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(activity, "保存失败");
            // Returning here skips the scan broadcast and the success toast; the finally block
            // still closes the stream.
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //通知相册更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        activity.sendBroadcast(intent);

        ToastUtil.show(activity, "图片已保存到相册");
    }
}
