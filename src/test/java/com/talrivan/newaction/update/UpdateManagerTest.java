/*
 * Publishes a newer release on the stub server before logging in, so the update check the main
 * screen runs finds it and shows a dialog titled with the new version. Accepting it must start a
 * view intent for the download page. The finally block republishes version 1.0 whether or not the
 * checks pass.
 */
package com.talrivan.newaction.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.talrivan.newaction.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// The update check the main screen starts offers a newer release.
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void theMainScreenOffersANewerReleaseAndSendsToTheDownloadSite() {
        StubServer.publishRelease(2, "1.1", "http://127.0.0.1/action-1.1.apk");
        try {
            MainActivity main = Screens.loggedIn("阿青");
            // The dialog appears only after the check answers, so it is polled until one titled
            // 新版本 1.1 is showing.
            Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "新版本 1.1".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the click's queued work run, so the started intent is in place before it is
            // read.
            ShadowLooper.idleMainLooper();
            Intent site = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("https://downloads.example", site.getDataString());
        } finally {
            // The installed version is the newest again for the tests after this one.
            StubServer.publishRelease(1, "1.0", "");
        }
    }
}
