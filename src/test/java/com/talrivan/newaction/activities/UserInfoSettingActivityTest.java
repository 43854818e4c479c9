/*
 * Drives the profile editing screen under Robolectric, from the login through to what the server
 * ends up holding. Each test logs in and opens the screen from a row on the 我的 page. Text fields
 * go through the shared text-edit screen, choices go through a dialog, and the picker and crop
 * results are fed back by hand. The profile is then read back through ActionApi. Anything that
 * finishes later is polled with Screens.waitUntil rather than asserted at once. In the first test
 * the server is queried only after the screen has been paused, stopped and destroyed.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userinfo.ChooseBackgroundImageActivity;
import com.talrivan.newaction.userinfo.vo.BackgroundImageVO;
import com.talrivan.newaction.widget.lximage.LXImageModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Edit the profile (nickname, gender, description, avatar, homepage background), opened from
// the 我的 page. The system picker and the crop screen are answered with their results.
@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingActivityTest {

    @Test
    public void editsAreShownAndSentToTheServerOnLeaving() throws IOException {
        MainActivity main = Screens.loggedIn("阿青");
        Screens.mineRow(main, R.string.my_info);
        // Popping the started intent and building the activity from that same intent keeps
        // whatever extras the row click put on it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoSettingActivity.class.getName(), opened.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the name is read.
        ActivityController<UserInfoSettingActivity> controller = Robolectric.buildActivity(UserInfoSettingActivity.class, opened).setup();
        UserInfoSettingActivity info = controller.get();
        assertEquals("阿青", text(info, R.id.actor_name));

        Screens.click(info, R.id.actor_name_layout);
        editText(info, "小青");
        Screens.click(info, R.id.rl_desc);
        editText(info, "爱演戏");
        Screens.click(info, R.id.identity_layout);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose)).getChildAt(2).performClick();
        assertEquals(info.getString(R.string.winner_feman), text(info, R.id.identity));

        Screens.click(info, R.id.avatar_layout);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose)).getChildAt(2).performClick();
        File image = image();
        Intent pick = started(info);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answering the picker with the file's Uri makes the screen start a second activity, the
        // crop screen. That one is answered with the same file path under "result_path".
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = started(info);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("result_path", image.getPath()));

        // An avatar in the cached profile that holds "/files/" is taken as the sign that the
        // upload has finished and the local profile has been updated.
        Screens.waitUntil(() -> ActionUserInfoDb.getInstance().getMineModel().getAvatar().contains("/files/"));
        // Tearing the screen down is the "leaving" in the test's name. The server is read only
        // after this point.
        controller.pause().stop().destroy();
        Screens.waitUntil(() -> privateInfo().optString("avatar").contains("/files/"));
        JSONObject mine = privateInfo();
        assertEquals("小青", mine.optString("nickname"));
        assertEquals("爱演戏", mine.optString("personDesc"));
        // Gender 1 is the value the third dialog option (index 2) chosen above is stored as.
        assertEquals(1, mine.optInt("gender"));
    }

    @Test
    public void anUploadedBackgroundCanBeNamedAndChosen() throws IOException {
        MainActivity main = Screens.loggedIn("阿青");
        Screens.mineRow(main, R.string.my_info);
        UserInfoSettingActivity info = Screens.next(main, UserInfoSettingActivity.class);
        Screens.click(info, R.id.rl_bg);
        ChooseBackgroundImageActivity choose = Screens.next(info, ChooseBackgroundImageActivity.class);
        // The chooser's title button starts a photo picker. Its result is a list of LXImageModel
        // under "photosList", built by hand below.
        Screens.click(choose, R.id.title_right_text);
        LXImageModel photo = new LXImageModel();
        photo.setPath(image().getPath());
        ArrayList<LXImageModel> photos = new ArrayList<>();
        photos.add(photo);
        shadowOf(choose).receiveResult(started(choose), Activity.RESULT_OK, new Intent().putExtra("photosList", photos));
        // The new background's name is entered through the same text-edit screen as the profile
        // fields.
        editText(choose, "海边");
        Screens.waitUntil(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));

        ListView list = choose.findViewById(R.id.listview);
        // A one-element array lets the lambda record the position it finds.
        int[] at = {-1};
        // The whole adapter is rescanned on every poll, because the list can reload while the test
        // waits. If the title appears twice, the last match wins.
        Screens.waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof BackgroundImageVO && "海边".equals(((BackgroundImageVO) item).getTitle())) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.performItemClick(null, at[0], 0);
        assertTrue(choose.isFinishing());
        // Robolectric does not pass one activity's result to another on its own, so the chooser's
        // result code and intent are handed to the profile screen here.
        shadowOf(info).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("海边", text(info, R.id.tv_bg));
        Screens.waitUntil(() -> privateInfo().optString("backgroundUrl").contains("/files/"));
    }

    /** Types the text into the text editor the screen opened, saves it and hands its result back. */
    private static void editText(Activity from, String text) {
        // The text editor is taken as the next activity that the calling screen started.
        ActionTextUpdateActivity edit = Screens.next(from, ActionTextUpdateActivity.class);
        Screens.type(edit, R.id.action_text_edit, text);
        Screens.click(edit, R.id.title_right_text);
        // This forwards the editor's result by hand, as with the chooser above.
        shadowOf(from).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static Intent started(Activity from) {
        Intent[] got = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns. Assigning it inside the
        // lambda keeps the one that ends the wait instead of losing it.
        Screens.waitUntil(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static File image() throws IOException {
        // The temp file only has to exist and be non-empty for the picker and crop results to
        // point at.
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        return file;
    }

    /** The user's profile as the server now has it. */
    private static JSONObject privateInfo() {
        JSONObject[] got = new JSONObject[1];
        // Only onCallBackOb fills the holder. A failure leaves it null, and the wait below keeps
        // polling.
        ActionApi.getPrivateInfo(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject obj) {
                got[0] = obj;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
            }
        });
        Screens.waitUntil(() -> got[0] != null);
        return got[0];
    }
}
