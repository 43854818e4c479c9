/*
 * Checks the shared text-edit screen on two profile fields. For the nickname, save is enabled only
 * for a changed, non-blank value, and the saved value is trimmed. For the description, leaving
 * with an unsaved change raises a confirm dialog. The edit screen's result is passed back to the
 * profile screen by hand, and then both the profile label and the stored profile are checked.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Edit a text field, here the nickname of the profile edit screen (opened from the 我的 page).
@RunWith(RobolectricTestRunner.class)
public class ActionTextUpdateActivityTest {

    @Test
    public void aNewNicknameIsSavedOnlyWhenChangedAndNotBlank() {
        MainActivity main = Screens.loggedIn("阿青");
        Screens.mineRow(main, R.string.my_info);
        UserInfoSettingActivity profile = Screens.next(main, UserInfoSettingActivity.class);
        Screens.click(profile, R.id.actor_name_layout);
        ActionTextUpdateActivity edit = Screens.next(profile, ActionTextUpdateActivity.class);
        EditText field = edit.findViewById(R.id.action_text_edit);
        TextView save = edit.findViewById(R.id.title_right_text);
        assertEquals("阿青", field.getText().toString());
        // Save starts disabled because the field still holds the current nickname.
        assertFalse(save.isEnabled());
        field.setText("   ");
        // A value made only of spaces counts as blank and keeps save disabled.
        assertFalse(save.isEnabled());
        // The surrounding spaces stay in the field, but the expected saved value below shows they
        // are trimmed on save.
        field.setText(" 小白 ");
        assertTrue(save.isEnabled());

        save.performClick();
        ShadowActivity result = shadowOf(edit);
        assertTrue(edit.isFinishing());
        // Robolectric does not deliver the result itself, so the edit screen's result code and
        // intent are passed to the profile screen here.
        shadowOf(profile).receiveResult(edit.getIntent(), result.getResultCode(), result.getResultIntent());
        assertEquals("小白", ((TextView) profile.findViewById(R.id.actor_name)).getText().toString());
        assertEquals("小白", ActionUserInfoDb.getInstance().getMineModel().getNickname());
    }

    @Test
    public void leavingWithAChangeAsksBeforeDroppingIt() {
        MainActivity main = Screens.loggedIn("阿青");
        Screens.mineRow(main, R.string.my_info);
        UserInfoSettingActivity profile = Screens.next(main, UserInfoSettingActivity.class);
        Screens.click(profile, R.id.rl_desc);
        ActionTextUpdateActivity edit = Screens.next(profile, ActionTextUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.action_text_edit)).setText("爱演戏");
        Screens.click(edit, R.id.btn_back);
        // With a change pending, back only opens the dialog and the screen stays open.
        assertFalse(edit.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView giveUp = ask.findViewById(R.id.cancel);
        assertEquals(edit.getString(R.string.give_up_update), giveUp.getText().toString());
        giveUp.performClick();
        assertTrue(edit.isFinishing());
        // Giving up finishes with RESULT_CANCELED, so the profile screen gets nothing to save.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
