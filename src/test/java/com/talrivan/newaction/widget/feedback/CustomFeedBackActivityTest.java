package com.talrivan.newaction.widget.feedback;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Job A2: feedback (list UI only), opened from the 我的 page with the title its header greeting depends on.
@RunWith(RobolectricTestRunner.class)
public class CustomFeedBackActivityTest {

    @Test
    public void theFeedbackTitleGreetsForFeedbackAndSendingClearsTheInput() {
        MainActivity main = Screens.loggedIn("阿青");
        Screens.mineRow(main, R.string.feedback);
        CustomFeedBackActivity feedback = Screens.next(main, CustomFeedBackActivity.class);
        ListView list = feedback.findViewById(R.id.fb_reply_list);
        TextView greeting = list.getAdapter().getView(0, null, list).findViewById(R.id.txt);
        assertEquals(feedback.getString(R.string.welcome_feedback), greeting.getText().toString());

        Screens.type(feedback, R.id.fb_send_content, "闪退了");
        Screens.click(feedback, R.id.fb_send_btn);
        assertEquals("", ((EditText) feedback.findViewById(R.id.fb_send_content)).getText().toString());
    }
}
