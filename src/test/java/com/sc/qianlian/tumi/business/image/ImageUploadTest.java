/*
 * Robolectric tests for picture flows. For the shop head photo, the picked image is sent to the
 * UCrop screen, and a crop result must end with the cropped bytes in the test file store under the
 * key written to the shop record, then loaded into the head view. A crop error or an unreachable
 * server must each surface as a toast and leave no loading dialog. A chat photo opens the preview,
 * and the preview's long-press menu saves the photo into a gallery folder.
 */
package com.sc.qianlian.tumi.business.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.request.SingleRequest;
import com.google.gson.JsonObject;
import com.previewlibrary.GPreviewActivity;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.NewChatActivity;
import com.sc.qianlian.tumi.business.activity.PersonalDataActivity;
import com.sc.qianlian.tumi.business.fragment.MyPhotoViewFragment;
import com.sc.qianlian.tumi.business.msg.MsgTestBase;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageUploadTest extends MsgTestBase {

    /** Signs in and opens the profile screen from the Mine tab's header. */
    private PersonalDataActivity profile() {
        MainActivity main = signIn();
        View root = mineTab(main);
        // The Mine tab's rows fill in asynchronously, so the header row may not exist yet right
        // after the tab is shown, and tapping it then would find no view.
        waitUntil("mine rows", () -> root.findViewById(R.id.rl_head) != null);
        tap(root, R.id.rl_head);
        PersonalDataActivity pd = next(main, PersonalDataActivity.class);
        // Each poll lays out the decor view so that rows which arrive later are attached before
        // the lookup.
        waitUntil("profile", () -> {
            layout(pd.getWindow().getDecorView());
            return pd.findViewById(R.id.rv_head) != null;
        });
        return pd;
    }

    /** Taps the head row, picks a photo and answers the crop screen's intent. */
    private Intent pickForCrop(PersonalDataActivity pd) throws Exception {
        // The head-row tap relies on the photo permissions already being held when the picker is
        // reached.
        grantPhotoPermissions();
        tap(pd, R.id.rv_head);
        pick(pd, photo("head.jpg"));
        // The pick must have started the crop screen; its intent is returned so the caller can
        // answer it with whichever result code the test needs.
        Intent crop = shadowOf(pd).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /**
     * The uploaded bytes the test file store keeps under key.
     */
    private byte[] stored(String key) {
        return (byte[]) files().get(key);
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndShownAsTheHead() throws Exception {
        PersonalDataActivity pd = profile();
        // The live shop object is polled below, so the upload must write its new head key into
        // this same record.
        JsonObject shop = db().getAsJsonObject("shop");
        String before = shop.get("head").getAsString();
        Intent crop = pickForCrop(pd);
        File cropped = photo("cropped.jpg");
        // RESULT_OK with an output URI plays the crop screen's success, after which the activity
        // uploads the cropped file.
        shadowOf(pd).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // The wait is on any change of the key, since the new key is assigned by the server and
        // not known in advance.
        waitUntil("head saved", () -> !before.equals(shop.get("head").getAsString()));
        String key = shop.get("head").getAsString();
        // The stored bytes must match the cropped file byte for byte, so it is the crop output
        // that gets uploaded, not the first pick.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), stored(key));
        // The image loader tags the view with its request; the head counts as shown only when that
        // request is complete and its model ends in /files/ plus the key.
        waitUntil("head shown", () -> {
            layout(pd.getWindow().getDecorView());
            Object shown = pd.findViewById(R.id.iv_head).getTag();
            return shown instanceof SingleRequest && ((SingleRequest<?>) shown).isComplete()
                    && String.valueOf((Object) field(shown, SingleRequest.class, "model")).endsWith("/files/" + key);
        });
    }

    @Test
    public void failedCropIsReportedAndFailedTokenClosesTheSpinner() throws Exception {
        PersonalDataActivity pd = profile();
        // A RESULT_ERROR with a Throwable in EXTRA_ERROR must surface that Throwable's message
        // unchanged as the toast.
        shadowOf(pd).receiveResult(pickForCrop(pd), UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("图片无法裁剪")));
        assertEquals("图片无法裁剪", toast());

        Intent crop = pickForCrop(pd);
        // With the server stopped before the crop succeeds, the next request fails and must
        // produce the connection-failure toast.
        server.stop();
        shadowOf(pd).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo("cropped.jpg"))));
        waitUntil("token error", () -> "网络连接失败，请稍后重试".equals(toast()));
        // LoadDialog's static dialog field being null shows that the spinner opened for the upload
        // was closed on the failure path.
        assertNull(field(null, LoadDialog.class, "dialog"));
    }

    @Test
    public void chatPhotoOpensThePreviewWhoseLongPressSavesItToTheGallery() throws Exception {
        NewChatActivity chat = serviceChat();
        // The sent file is kept so the gallery copy can be compared against it.
        File photo = sendPhoto(chat, chat.getIntent().getStringExtra("userId"));
        Intent preview = tapMessage(chat, 0);
        GPreviewActivity pa = Robolectric.buildActivity(GPreviewActivity.class, preview).setup().get();
        // The preview's first fragment is the app's photo page; its image view is read through a
        // field declared on the library's base fragment.
        MyPhotoViewFragment page = (MyPhotoViewFragment) pa.getSupportFragmentManager().getFragments().get(0);
        ImageView image = (ImageView) field(page, com.previewlibrary.view.BasePhotoFragment.class, "imageView");
        // The save works from the displayed image, so it must wait until the loader has put a
        // BitmapDrawable in place.
        waitUntil("photo shown", () -> image.getDrawable() instanceof BitmapDrawable);

        // An ordinary file placed at the gallery folder's path must make the first save report
        // failure. Once that file is deleted, the second save succeeds and the folder holds
        // exactly one file with the sent photo's bytes.
        File gallery = new File(Environment.getExternalStorageDirectory(), "凸觅");
        assertTrue(gallery.createNewFile());
        save(image);
        waitUntil("save failed", () -> "保存失败".equals(toast()));
        assertTrue(gallery.delete());
        save(image);
        waitUntil("saved", () -> "已保存到相册".equals(toast()));
        File[] saved = gallery.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    /**
     * The long-press opens a popup menu. It is fetched as the application's latest popup and must
     * be showing before its save entry is tapped.
     */
    private static void save(ImageView image) {
        image.performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        tap(pop.getContentView(), R.id.tv_save);
    }
}
