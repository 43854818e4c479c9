/*
 * Image moments are built from photos picked in LXImageSelectActivity and LXPreViewImageActivity,
 * and the test checks them from both screens. Gallery stands in for the media store: the test
 * writes two PNG files with fixed modification times and registers Gallery under the authority
 * "media", so the picker's query lists them. Robolectric does not deliver activity results, so the
 * test passes each result up by hand, from the preview to the picker and from the picker to the
 * post screen. Gallery.files is static and shared with the test, which clears it before filling
 * it.
 */
package com.talrivan.newaction.widget.lximage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.widget.PermissionTopBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Pick several photos from the gallery, one in the grid and one in the preview, for an
// image moment.
@RunWith(RobolectricTestRunner.class)
public class LXImageSelectActivityTest {

    /** The device's media store: the images in {@link #files}. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that the test can fill the list the provider reads; the provider instance is
         * built by Robolectric.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The query ignores the Uri, projection, selection and sort order: every query gets
            // every file, with these four columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "date_modified"});
            for (int i = 0; i < files.size(); i++) {
                // Ids start at 1. date_modified is in seconds, so the newer photo's
                // 1_700_000_100_000 ms becomes 1_700_000_100.
                cursor.addRow(new Object[]{i + 1, files.get(i).getAbsolutePath(), "image/png", files.get(i).lastModified() / 1000});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void photosCheckedInTheGridAndThePreviewGoIntoTheMoment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without a mounted storage state and the image permissions, the picker asks for access
        // instead of listing photos, as the second test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        File camera = new File(app.getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        File older = photo(camera, "older.png", 1_700_000_000_000L);
        File newer = photo(camera, "newer.png", 1_700_000_100_000L);
        Gallery.files.clear();
        Gallery.files.add(older);
        Gallery.files.add(newer);
        // create("media") registers Gallery under that authority, so the picker's media queries
        // reach it.
        Robolectric.buildContentProvider(Gallery.class).create("media");

        MainActivity main = Screens.loggedIn("阿青");
        main.postAction(MomentPostActivity.POST_TYPE_IMAGE);
        MomentPostActivity post = Screens.next(main, MomentPostActivity.class);
        GridView moment = post.findViewById(R.id.drag_grid_post_moment);
        // Item 0 of the post grid starts the picker.
        moment.performItemClick(null, 0, 0);
        // Kept to close the picker at the end: closing clears the selection it shares.
        ActivityController<LXImageSelectActivity> picking =
                Robolectric.buildActivity(LXImageSelectActivity.class, shadowOf(post).getNextStartedActivity()).setup();
        LXImageSelectActivity select = picking.get();
        GridView grid = select.findViewById(R.id.lx_images_grid);
        // Three tiles: the camera tile plus the two photos, which load in the background.
        Screens.waitUntil(() -> grid.getAdapter().getCount() == 3);

        // Newest first, after the camera tile.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image_checked).performClick();
        String title = post.getString(R.string.tobe_done);
        // After one check the title's right text shows the count as (1/6).
        assertEquals(title + "(1/6)", ((TextView) select.findViewById(R.id.title_right_text)).getText().toString());
        // Position 2 is the older photo, and clicking it opens the preview.
        grid.performItemClick(null, 2, 2);
        LXPreViewImageActivity preview = Screens.next(select, LXPreViewImageActivity.class);
        // The preview numbers only the photos, without the camera tile, so the older photo is 2 of
        // 2.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
        preview.findViewById(R.id.imagepreview_checked).performClick();
        Screens.click(preview, R.id.title_right_text);

        ShadowActivity previewed = shadowOf(preview);
        // The preview's result is passed to the picker by hand, and the picker then finishes with
        // its own result.
        shadowOf(select).receiveResult(preview.getIntent(), previewed.getResultCode(), previewed.getResultIntent());
        assertTrue(select.isFinishing());
        ShadowActivity picked = shadowOf(select);
        shadowOf(post).receiveResult(select.getIntent(), picked.getResultCode(), picked.getResultIntent());
        assertEquals(3, moment.getAdapter().getCount());
        // The photos appear in the order they were checked: the newer one in the grid first, then
        // the older one in the preview.
        assertEquals(newer.getAbsolutePath(), ((GalleryItem) moment.getAdapter().getItem(0)).getUrl());
        assertEquals(older.getAbsolutePath(), ((GalleryItem) moment.getAdapter().getItem(1)).getUrl());
        // With photos in the moment, the post screen's send action is enabled.
        assertTrue(post.findViewById(R.id.title_right_text).isEnabled());
        picking.pause().stop().destroy();
    }

    @Test
    public void withoutTheGalleryPermissionThePickerAsksForIt() {
        MainActivity main = Screens.loggedIn("阿青");
        main.postAction(MomentPostActivity.POST_TYPE_IMAGE);
        MomentPostActivity post = Screens.next(main, MomentPostActivity.class);
        ((GridView) post.findViewById(R.id.drag_grid_post_moment)).performItemClick(null, 0, 0);
        LXImageSelectActivity select =
                Robolectric.buildActivity(LXImageSelectActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        // Runs the tasks due now so the permission request and its banner are shown.
        Screens.idle();
        // The request comes with the banner at the top of the window that explains it.
        TextView banner = select.getWindow().getDecorView().findViewWithTag(PermissionTopBanner.class);
        assertTrue(banner.isShown() && banner.length() > 0);
    }

    /**
     * The content is the file name, so each file is non-empty and distinct. The set modification
     * time fixes the order: newer is 100 s later than older.
     */
    private static File photo(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
        return file;
    }
}
