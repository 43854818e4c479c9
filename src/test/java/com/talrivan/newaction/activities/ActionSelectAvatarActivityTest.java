/*
 * Drives an avatar change from start to finish. The profile screen's album choice fires an
 * ACTION_GET_CONTENT request, and the test answers it with a generated 300x200 PNG behind a
 * content uri. It then hands the crop screen's result back to the profile screen and waits until
 * the stored profile points at an uploaded file. The uploaded bytes are fetched back from the stub
 * server and decoded to check that the crop came out square. The find helper walks the dialog's
 * view tree to reach the album entry by its label.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// Pick an avatar from the album, crop it to a square and upload it, from the profile edit screen (opened
// from the 我的 page).
@RunWith(RobolectricTestRunner.class)
public class ActionSelectAvatarActivityTest {

    @Test
    public void anAlbumPhotoIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        MainActivity main = Screens.loggedIn("阿青");
        Screens.mineRow(main, R.string.my_info);
        UserInfoSettingActivity profile = Screens.next(main, UserInfoSettingActivity.class);
        Screens.click(profile, R.id.avatar_layout);
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.album)).getParent()).performClick();
        Intent album = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        // The album hands back a content uri of a 300x200 photo.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier builds a new stream on every call, so the image can be opened and read more
        // than once during decoding and cropping.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        ActionSelectAvatarActivity crop = Screens.next(profile, ActionSelectAvatarActivity.class);
        // The crop screen finishes by itself once it has the image. Robolectric does not pass
        // results between activities, so the result code and intent are handed back to the profile
        // screen by hand.
        assertTrue(crop.isFinishing());
        ShadowActivity cropped = shadowOf(crop);
        shadowOf(profile).receiveResult(crop.getIntent(), cropped.getResultCode(), cropped.getResultIntent());

        // The upload runs in the background, so the test polls until the stored avatar path points
        // into the user_image folder on the server.
        Screens.waitUntil(() -> {
            String avatar = ActionUserInfoDb.getInstance().getMineModel().getAvatar();
            return avatar != null && avatar.contains("/files/user_image/");
        });
        byte[] uploaded = StubServer.storedFile(ActionUserInfoDb.getInstance().getMineModel().getAvatar());
        Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The source was 300x200, so a square crop can be at most 200x200, since the shorter side
        // bounds it. Both sides are checked on the decoded upload.
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
    }

    /**
     * Depth-first search from view that returns the first TextView whose text equals text, or null
     * if none matches. contentEquals compares against the CharSequence, so styled or spanned text
     * still matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
