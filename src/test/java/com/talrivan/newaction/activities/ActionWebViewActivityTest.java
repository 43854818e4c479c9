/*
 * Opens the web page screen from the login screen's privacy link and checks the loaded address and
 * the title. It then sets the hit test result by hand to an image whose address is a file stored
 * on the stub server, and calls the long-press listener so the screen offers to save it. After
 * confirming, the test waits for the saved toast and compares the single .jpg file in the temp
 * folder byte for byte with what was stored.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.utils.PathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// The in-app web page from the login screen's privacy link, and saving an image from it.
@RunWith(RobolectricTestRunner.class)
public class ActionWebViewActivityTest {

    @Test
    public void privacyLinkOpensThePageAndALongPressSavesItsImage() throws Exception {
        LoginActivity login = Screens.start();
        Screens.click(login, R.id.tv_click_privacy);
        ActionWebViewActivity web = Screens.next(login, ActionWebViewActivity.class);
        WebView page = web.findViewById(R.id.webView);
        assertEquals("https://app-host.example/privacy.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title_text)).getText().toString());

        // Any bytes will do as the image, because the check compares raw bytes and never decodes
        // them.
        byte[] image = "an image".getBytes(StandardCharsets.UTF_8);
        String url = StubServer.storeFile("cover.jpg", image);
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        // A press on the image (WebView's own long press needs the browser engine).
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(web.getString(R.string.save), ((TextView) ask.findViewById(R.id.ok)).getText().toString());
        ask.findViewById(R.id.ok).performClick();

        String saved = web.getString(R.string.image_has_saved);
        Screens.waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // Only .jpg files in the temp folder are counted, and finding exactly one shows the save
        // wrote a single file.
        File[] files = new File(PathUtil.getFolderPathOfTemp()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, files.length);
        assertArrayEquals(image, Files.readAllBytes(files[0].toPath()));
    }
}
