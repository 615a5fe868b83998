/*
 * Shows a "选择照片" dialog offering the gallery ("相册") or the camera ("拍照"), then reports the chosen
 * image's Uri to the next callback in the ActivityRequest chain. Either button dismisses the
 * dialog and launches an activity for a result; a failure is sent to the error callback as a null
 * form followed by the result code and intent. Nothing happens through invoke, so the flow starts
 * only when a caller invokes show.
 */
package com.welnevex.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImagePicker extends ActivityRequest<Object, Uri> {
    public boolean isCancel = false;

    /**
     * Turns the varargs error form back into (code, data); it expects codes[0] to be an Integer
     * and codes[1] an Intent, matching the invokeError(null, code, data) calls in show, and other
     * shapes throw at the cast or index.
     */
    public abstract static class ErrorCallback implements INextCallback.INextErrorCallback<Object, Uri> {
        @Override
        public void onError(Object form, final Object... codes) {
            onError((Integer) codes[0], (Intent) codes[1]);
        }

        public abstract void onError(int code, Intent data);

    }

    public ImagePicker() {

    }

    public ImagePicker(IResultRequest preRequest) {
        super(preRequest);
    }

    /**
     * The isCancel argument decides whether a touch outside the dialog dismisses it; this is
     * returned so a caller can chain next(...) after show.
     */
    public ImagePicker show(boolean isCancel) {
        new AlertDialog.Builder(getContext())
                .setTitle("选择照片")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, new ResultResponse() {

                            @Override
                            public void onResponseOk(Intent data) {
                                // For ACTION_PICK the chosen image comes back as the result
                                // intent's data Uri.
                                Uri uri = data.getData();
                                invokeNext(uri);
                            }

                            @Override
                            public void onError(int code, Intent data) {
                                invokeError(null, code, data);
                            }

                        });
                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The target file is created before the camera starts and captured as
                        // final, so the success callback reports the same path the camera was told
                        // to write to.
                        final File file = App.GetInstance().CreateRandomFile();
                        Intent ImagePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        ImagePhoto.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(file));
                        startActivityForResult(ImagePhoto, new ResultResponse() {

                            @Override
                            public void onResponseOk(Intent data) {
                                // The camera writes the photo to EXTRA_OUTPUT, so the Uri is
                                // rebuilt from the file rather than read from the result intent.
                                invokeNext(Uri.fromFile(file));
                            }

                            @Override
                            public void onError(int code, Intent data) {
                                invokeError(null, code, data);
                            }

                        });
                    }
                }).show().setCanceledOnTouchOutside(isCancel);
        return this;
    }

    public void setOnCancel(boolean cancel){
        isCancel = cancel;
    }
    @Override
    public void invoke(Object from) {
    }

}
