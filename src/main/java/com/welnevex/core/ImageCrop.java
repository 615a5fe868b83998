/*
 * Chain step that opens the system crop activity for an image Uri and passes the returned bitmap
 * to the next step. Aspect ratio and output size are set through fluent setters before invoke. A
 * non-OK result is reported with the Uri, result code and intent, which ErrorCallback unpacks into
 * typed arguments.
 */
package com.welnevex.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class ImageCrop extends ActivityRequest<Uri, Bitmap> {
    /**
     * The defaults request a square 150 by 150 crop.
     */
    protected int mAspectX = 1, mAspectY = 1, mOutPutX = 150, mOutPutY = 150;

    public void invoke(File file) {
        // Convenience for files, wrapped as a file Uri.
        invoke(Uri.fromFile(file));
    }

    @Override
    public void invoke(final Uri uri) {
        startActivityForResult(createIntent(uri), new ResultResponse() {
            @Override
            public void onResponseOk(Intent data) {
                Bundle bundle = data.getExtras();
                // With return-data set, the cropped image arrives as the "data" parcelable extra,
                // so no output file is involved.
                Bitmap image = bundle.getParcelable("data");
                ImageCrop.this.invokeNext(image);
            }

            @Override
            public void onError(int resultCode, Intent data) {
                ImageCrop.this.invokeError(uri, resultCode, data);
            }
        });
    }

    public int getAspectX() {
        return mAspectX;
    }

    public ImageCrop setAspectX(int aspectX) {
        mAspectX = aspectX;
        return this;
    }

    public int getAspectY() {
        return mAspectY;
    }

    public ImageCrop setAspectY(int aspectY) {
        mAspectY = aspectY;
        return this;
    }

    public int getOutPutX() {
        return mOutPutX;
    }

    public ImageCrop setOutPutX(int outPutX) {
        mOutPutX = outPutX;
        return this;
    }

    public int getOutPutY() {
        return mOutPutY;
    }

    public ImageCrop setOutPutY(int outPutY) {
        mOutPutY = outPutY;
        return this;
    }

    protected Intent createIntent(Uri uri) {
        Intent intentCamera = new Intent("com.android.camera.action.CROP");
        intentCamera.setDataAndType(uri, "image/*");
        intentCamera.putExtra("crop", true);
        intentCamera.putExtra("aspectX", getAspectX());
        intentCamera.putExtra("aspectY", getAspectY());
        intentCamera.putExtra("outputX", getOutPutX());
        intentCamera.putExtra("outputY", getOutPutY());
        intentCamera.putExtra("return-data", true);
        return intentCamera;
    }

    public static abstract class ErrorCallback implements
            INextCallback.INextErrorCallback<Uri, Bitmap> {
        @Override
        public void onError(Uri data, Object... errorState) {
            // Matches the order invokeError uses: the result code as an Integer, then the intent.
            onError(data, ((Integer) errorState[0]).intValue(), (Intent) errorState[1]);
        }

        public abstract void onError(Uri uri, int resultCode, Intent data);
    }
}
