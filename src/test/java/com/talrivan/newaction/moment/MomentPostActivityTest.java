/*
 * Opens the post dialog from the main screen, picks the image post entry and writes a moment. One
 * test posts text only; the other first answers the photo picker with a small PNG it writes
 * itself. Each ends when the post screen finishes, then checks the seeded server data for the new
 * moment or for the number of photos stored with it.
 */
package com.talrivan.newaction.moment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Post a moment (text, or text and images) from the post dialog.
@RunWith(RobolectricTestRunner.class)
public class MomentPostActivityTest {

    @Test
    public void postingATextMomentFromThePostDialog() {
        MainActivity main = Screens.loggedIn("发动态的新人");
        Screens.click(main, R.id.post_moment);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.getWindow().findViewById(R.id.post_image).performClick();
        // Running the main looper's pending work lets the dialog's dismissal and the activity
        // start happen before they are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(choice.isShowing());
        MomentPostActivity post = Screens.next(main, MomentPostActivity.class);

        // The send button stays disabled until there is something to post; typing text enables it.
        assertFalse(post.findViewById(R.id.title_right_text).isEnabled());
        Screens.type(post, R.id.edittext_post_moment, "春天来了");
        assertTrue(post.findViewById(R.id.title_right_text).isEnabled());
        Screens.click(post, R.id.title_right_text);
        Screens.waitUntil(post::isFinishing);
        // The moment is read back from the server data under the logged-in user's id.
        assertTrue(Seed.momentsOf(ActionUserInfoDb.getInstance().getUserId()).contains("春天来了"));
    }

    @Test
    public void postingAnImageMomentUploadsThePhoto() throws Exception {
        MainActivity main = Screens.loggedIn("晒图的人");
        Screens.click(main, R.id.post_moment);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.post_image).performClick();
        ShadowLooper.idleMainLooper();
        MomentPostActivity post = Screens.next(main, MomentPostActivity.class);

        GridView photos = post.findViewById(R.id.drag_grid_post_moment);
        photos.performItemClick(null, 0, 0);
        // The first grid cell starts the picker; its intent is taken from the queue so that the
        // result can be returned against it.
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(LXImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        // the picker's answer: one photo on the device
        File file = new File(post.getCacheDir(), "flower.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 ARGB_8888 bitmap compressed to PNG at quality 100 gives a real image file
            // for the upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LXImageModel photo = new LXImageModel();
        photo.setPath(file.getAbsolutePath());
        ArrayList<LXImageModel> chosen = new ArrayList<>(Collections.singletonList(photo));
        // The chosen photos travel as an ArrayList under photosList, and reusing the request
        // intent lets Robolectric route the result.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photosList", chosen));
        // A photo alone enables the send button, before any text is typed.
        assertTrue(post.findViewById(R.id.title_right_text).isEnabled());

        Screens.type(post, R.id.edittext_post_moment, "花开了");
        Screens.click(post, R.id.title_right_text);
        Screens.waitUntil(post::isFinishing);
        assertEquals(1, Seed.momentPhotos(ActionUserInfoDb.getInstance().getUserId(), "花开了").size());
    }
}
