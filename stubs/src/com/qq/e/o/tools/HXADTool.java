/* Stand-in for the vendor's SDK class HXADTool: loads a bitmap from a URL with Glide; each result comes back as its load ends. */
package com.qq.e.o.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class HXADTool {

    public static class Task {
        public interface InterfaceIMG {
            void result(Bitmap bitmap);
        }
    }

    /**
     * Calls back once, on the main thread, with the bitmap or null if it could not be loaded.
     */
    public static void getURLImageBitmapAsync(Context context, String url, final Task.InterfaceIMG callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            private boolean done;

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                finish(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                finish(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                finish(null);
            }

            private void finish(Bitmap bitmap) {
                if (!done) {
                    done = true;
                    callback.result(bitmap);
                }
            }
        });
    }
}
