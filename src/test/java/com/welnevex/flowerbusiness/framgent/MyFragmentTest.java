/*
 * Drives the merchant's profile tab of IndexActivity against the seeded server. Once the profile
 * has loaded, it checks the shown fields and the avatar. It then walks the picture change through
 * gallery-pick and crop results that the test feeds back to the activity, and checks that the
 * appraisals row opens AppraiseMessageActivity. The test tells which picture is showing by the
 * colour at the centre of the ImageView's bitmap. Sticky events and the image disk cache are
 * cleared first, so nothing from an earlier test decides what appears.
 */
package com.welnevex.flowerbusiness.framgent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.AppraiseMessageActivity;
import com.welnevex.flowerbusiness.activity.IndexActivity;
import com.welnevex.flowerbusiness.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends Host {
    /**
     * Samples the middle pixel so that a solid-colour picture can be recognised. A drawable that
     * is not a BitmapDrawable gives 0, which is fully transparent and so never equals an opaque
     * Color.rgb value or Color.GREEN, and waitFor keeps waiting.
     */
    private static int centre(ImageView image) {
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void profileImageUploadAndAppraisals() {
        bindServices();
        // A phone starts the app afresh: nothing left from an earlier test's merchant.
        EventBus.getDefault().removeAllStickyEvents();
        // The server is back at its seed, so the images an earlier test left in the app's cache go too.
        ImageLoader.getInstance().clearDiskCache();
        // The flag extra "my" selects the tab, and the fragment is looked up next by the same
        // string as its tag.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, login(MOBILE, PASSWORD).putExtra("flag", "my")).setup().get();
        View view = index.getSupportFragmentManager().findFragmentByTag("my").getView();
        ImageView picture = (ImageView) view.findViewById(R.id.my_pic_img);

        // The profile from the merchant, the picture from its avatar (a blue disc).
        waitFor(() -> text(view, R.id.ny_shop_name_txt).length() > 0 && centre(picture) == Color.rgb(0x3f, 0x8f, 0xd2));
        assertEquals("花语小铺", text(view, R.id.ny_shop_name_txt));
        assertEquals("08:00-21:00", text(view, R.id.my_online_txt));
        assertEquals("13800138000", text(view, R.id.my_phone_txt));
        assertEquals("北京市朝阳区建国路88号", text(view, R.id.my_address_txt));
        assertEquals(4.5f, ((RatingBar) view.findViewById(R.id.my_star_rating_bar)).getRating(), 0f);
        assertEquals(View.VISIBLE, view.findViewById(R.id.my_identification_txt).getVisibility());

        // The picture: pick from the gallery, crop, compress, upload; the picture reloads with it.
        // The host's part: the SD card is mounted, with the app's folder made at its start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "flowerCache/Cache").mkdirs();
        picture.performClick();
        // The negative button is the one that leads to the gallery, as the ACTION_PICK intent
        // checked next shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // As at the other clicks, one waitFor turn lets the click's work settle before the started
        // intent is read.
        waitFor(() -> true);
        Intent pick = started(index);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        // receiveResult hands the activity a result as if the picker had returned this content
        // uri, and the crop request that follows must carry the same uri.
        shadowOf(index).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = started(index);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop returns its bitmap in the "data" extra. A solid green 150x150 image makes the
        // upload and reload visible as the centre pixel turning Color.GREEN.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        shadowOf(index).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> centre(picture) == Color.GREEN);

        view.findViewById(R.id.more_appraise_layout).performClick();
        waitFor(() -> true); // lets ButterKnife's click debouncing take clicks again
        assertEquals(AppraiseMessageActivity.class.getName(), started(index).getComponent().getClassName());
    }
}
