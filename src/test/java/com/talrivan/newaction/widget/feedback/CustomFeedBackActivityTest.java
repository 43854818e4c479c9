/*
 * A user's feedback line must be kept by the server and listed again when the feedback screen is
 * reopened from the 我的 page. The test opens the screen twice from the same MainActivity. The first
 * time it checks the greeting row, sends a line and sees it listed. The second time the list is
 * read back fresh, and the sent line must appear under the user's nickname.
 */
package com.talrivan.newaction.widget.feedback;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Feedback: a line sent to the secretary is kept by the server and listed when the screen
// reads the conversation back; the 我的 page opens it with the title its header greeting depends on.
@RunWith(RobolectricTestRunner.class)
public class CustomFeedBackActivityTest {

    private static CustomFeedBackActivity open(MainActivity main) {
        Screens.mineRow(main, R.string.feedback);
        return Screens.next(main, CustomFeedBackActivity.class);
    }

    @Test
    public void aSentLineIsListedUnderTheUsersNameWhenTheScreenOpensAgain() {
        MainActivity main = Screens.loggedIn("提意见的人");
        CustomFeedBackActivity feedback = open(main);
        ListView list = feedback.findViewById(R.id.fb_reply_list);
        // Row 0 is the greeting, before any feedback has been sent.
        TextView greeting = list.getAdapter().getView(0, null, list).findViewById(R.id.txt);
        assertEquals(feedback.getString(R.string.welcome_feedback), greeting.getText().toString());

        Screens.type(feedback, R.id.fb_send_content, "闪退了");
        Screens.click(feedback, R.id.fb_send_btn);
        // The input is cleared as soon as the line is sent, before the server answers.
        assertEquals("", ((EditText) feedback.findViewById(R.id.fb_send_content)).getText().toString());
        // Two rows means the greeting plus the sent line, which arrives only after the server
        // replies.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 2);

        // A second screen reads the conversation back, so row 1 can only come from what the server
        // stored.
        ListView again = open(main).findViewById(R.id.fb_reply_list);
        Screens.waitUntil(() -> again.getAdapter().getCount() == 2);
        View row = again.getAdapter().getView(1, null, again);
        assertEquals("闪退了", ((TextView) row.findViewById(R.id.txt)).getText().toString());
        assertEquals("提意见的人", ((TextView) row.findViewById(R.id.role_name)).getText().toString());
    }
}
