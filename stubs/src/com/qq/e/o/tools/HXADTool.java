/* Stand-in for the vendor's SDK class HXADTool: loads a bitmap from a URL with Glide; results come back in call order. */
package com.qq.e.o.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayDeque;

public class HXADTool {

    public static class Task {
        public interface InterfaceIMG {
            void result(Bitmap bitmap);
        }
    }

    private static class Pending {
        final Task.InterfaceIMG callback;
        Bitmap bitmap;
        boolean done;

        Pending(Task.InterfaceIMG callback) {
            this.callback = callback;
        }
    }

    // Main thread only: Glide starts and finishes its loads there.
    private static final ArrayDeque<Pending> PENDING = new ArrayDeque<>();

    /**
     * Calls back with the bitmap, or null if it could not be loaded, after the calls made before it.
     */
    public static void getURLImageBitmapAsync(Context context, String url, Task.InterfaceIMG callback) {
        final Pending pending = new Pending(callback);
        PENDING.add(pending);
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                finish(pending, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                finish(pending, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                finish(pending, null);
            }
        });
    }

    private static void finish(Pending pending, Bitmap bitmap) {
        if (pending.done) {
            return;
        }
        pending.done = true;
        pending.bitmap = bitmap;
        while (!PENDING.isEmpty() && PENDING.peek().done) {
            Pending next = PENDING.poll();
            next.callback.result(next.bitmap);
        }
    }
}
