/*
 * Chain step that writes a bitmap to a new file from App in the configured format and quality. It
 * then passes the file to the next step, or reports the IOException as the error.
 */
package com.welnevex.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompress extends NextCallback<Bitmap, File>
{
    protected Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    /**
     * 100 is the highest quality; PNG, the default format, ignores it because it is lossless.
     */
    protected int mQuality = 100;

    public Bitmap.CompressFormat getCompressFormat()
    {
        return mCompressFormat;
    }

    public ImageCompress setCompressFormat(Bitmap.CompressFormat compressFormat)
    {
        mCompressFormat = compressFormat;
        return this;
    }

    public int getQuality()
    {
        return mQuality;
    }

    public ImageCompress setQuality(int quality)
    {
        mQuality = quality;
        return this;
    }

    @Override
    public void invoke(Bitmap bitmap)
    {
        try
        {
            File file = App.GetInstance().CreateRandomFile();
            // The file is scheduled for deletion when the VM exits, so it serves only as temporary
            // output.
            file.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(getCompressFormat(), getQuality(), fos);
            fos.close();
            invokeNext(file);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            invokeError(bitmap, e);
        }
    }

    public static abstract class ErrorCallback implements
            INextCallback.INextErrorCallback<Bitmap, File>
    {
        @Override
        public void onError(Bitmap data, Object... errorState)
        {
            // Unpacks the exception that invoke passes as the first error argument.
            onError(data, (Exception) errorState[0]);
        }

        public abstract void onError(Bitmap bitmap, Exception e);
    }
}
