package com.welnevex.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class NetImageViewTest extends Host {

    @Test
    public void spinnerUntilTheImageOfTheUrlIsShown() {
        NetImageView view = new NetImageView(RuntimeEnvironment.getApplication());
        ImageView image = (ImageView) view.getChildAt(1);
        view.setImageUrl(API.URL.merchantCover(1));
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
