/*
 * Checks the home fragment of the index screen after login. It shows the shop's name,
 * certification badge, rating and address, the order counts and pending money, and a cover loaded
 * from the merchant's avatar. Each tile starts its screen with the expected extras, and the
 * analysis tile only shows a toast. The cover image is changed through pick, crop and upload, and
 * the test watches the cover's centre pixel until the new image appears.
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.AllProductActivity;
import com.welnevex.flowerbusiness.activity.AppraiseMessageActivity;
import com.welnevex.flowerbusiness.activity.FinanceManageActivity;
import com.welnevex.flowerbusiness.activity.IndexActivity;
import com.welnevex.flowerbusiness.activity.NewOrderManageActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.activity.ReceiveOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends Host {
    /**
     * Returns the pixel at the bitmap's centre, or 0 when the drawable is not a bitmap. 0 is
     * transparent black, so it never matches the blue or red the test waits for.
     */
    private static int centre(ImageView image) {
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Intent tap(IndexActivity index, View fragmentView, int id) {
        fragmentView.findViewById(id).performClick();
        // The condition is already true, so this gives whatever waitFor runs before checking one
        // pass before the started intent is read.
        waitFor(() -> true);
        // When the tap starts nothing, the result is null, and the analysis tile's check relies on
        // that.
        return started(index);
    }

    @Test
    public void shopCountsTilesAndShopImage() {
        // The services are bound before login and before building the index screen.
        bindServices();
        // A phone starts the app afresh: nothing left from an earlier test's merchant.
        EventBus.getDefault().removeAllStickyEvents();
        // The server is back at its seed, so the images an earlier test left in the app's cache go too.
        ImageLoader.getInstance().clearDiskCache();
        // The value login returns is the intent the index screen is built with.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, login(MOBILE, PASSWORD)).setup().get();
        View view = index.getSupportFragmentManager().findFragmentByTag("main").getView();
        TextView waitMoney = (TextView) view.findViewById(R.id.main_wait_money_value_txt);
        ImageView cover = (ImageView) view.findViewById(R.id.main_shop_img);

        // Shop from the merchant, counts from homeCount, the cover from the merchant's avatar (a blue disc).
        waitFor(() -> waitMoney.getText().toString().equals("530.30") && centre(cover) == Color.rgb(0x3f, 0x8f, 0xd2));
        assertEquals("花语小铺", ((TextView) view.findViewById(R.id.main_shop_name_txt)).getText().toString());
        // The badge is checked by the resource its background was created from.
        assertEquals(R.drawable.index_add_v_ch, shadowOf(view.findViewById(R.id.main_add_v_txt).getBackground()).getCreatedFromResId());
        assertEquals(4.5f, ((RatingBar) view.findViewById(R.id.main_score_rating_bar)).getRating(), 0f);
        assertEquals("北京市朝阳区建国路88号", ((TextView) view.findViewById(R.id.main_address_txt)).getText().toString());
        assertEquals("4", ((TextView) view.findViewById(R.id.main_wait_order_value_txt)).getText().toString());
        assertEquals("4", ((TextView) view.findViewById(R.id.main_send_order_value_txt)).getText().toString());
        assertEquals("1", ((TextView) view.findViewById(R.id.main_refund_order_value_txt)).getText().toString());

        // Each tile opens its screen with its extras.
        Object[][] orderTiles = {{R.id.main_wait_order_layout, "待配送", "0"}, {R.id.main_send_order_layout, "已配送", "0"},
                {R.id.main_refund_order_layout, "退款中", "1"}, {R.id.main_order_manager_layout, "全部", "0"}};
        for (Object[] tile : orderTiles) {
            Intent next = tap(index, view, (Integer) tile[0]);
            assertEquals(NewOrderManageActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tile[1], next.getStringExtra("type"));
            assertEquals(tile[2], next.getStringExtra("flag"));
        }
        // Both money tiles open finance management and pass the same 530.30 shown on the tile.
        for (int id : new int[]{R.id.main_wait_money_layout, R.id.main_finance_manager_layout}) {
            Intent next = tap(index, view, id);
            assertEquals(FinanceManageActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("530.30", next.getStringExtra("money"));
        }
        assertEquals(ReceiveOrderActivity.class.getName(), tap(index, view, R.id.main_receive_setting_layout).getComponent().getClassName());
        assertEquals(AllProductActivity.class.getName(), tap(index, view, R.id.main_all_product_layout).getComponent().getClassName());
        assertEquals(AppraiseMessageActivity.class.getName(), tap(index, view, R.id.main_appraise_message_layout).getComponent().getClassName());
        // The analysis tile starts no activity, so started returns null and the toast explains
        // why.
        assertEquals(null, tap(index, view, R.id.main_order_analysis_layout));
        assertEquals("对不起，该功能正在开发中，敬请期待", ShadowToast.getTextOfLatestToast());

        // The shop image: pick from the gallery, crop, compress, upload; the cover reloads with it.
        // The host's part: the SD card is mounted, with the app's folder made at its start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "flowerCache/Cache").mkdirs();
        cover.performClick();
        // The dialog's negative button chooses the gallery, which leads to the ACTION_PICK intent
        // checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        Intent pick = started(index);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the picked image makes the fragment start a crop of that same URI.
        shadowOf(index).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = started(index);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop returns a 150×150 bitmap filled with red in its "data" extra, so a red cover
        // centre shows the uploaded image was reloaded.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadowOf(index).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> centre(cover) == Color.RED);
    }
}
