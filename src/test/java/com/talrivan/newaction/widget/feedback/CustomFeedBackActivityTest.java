package com.talrivan.newaction.widget.feedback;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Job A2: feedback (list UI only). No screen of the legacy app opens it, so the test opens it with
// the title its header greeting depends on.
@RunWith(RobolectricTestRunner.class)
public class CustomFeedBackActivityTest {

    @Test
    public void theFeedbackTitleGreetsForFeedbackAndSendingClearsTheInput() {
        String title = RuntimeEnvironment.getApplication().getString(R.string.feedback);
        CustomFeedBackActivity feedback = Robolectric.buildActivity(CustomFeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomFeedBackActivity.class).putExtra("title", title)).setup().get();
        ListView list = feedback.findViewById(R.id.fb_reply_list);
        TextView greeting = list.getAdapter().getView(0, null, list).findViewById(R.id.txt);
        assertEquals(feedback.getString(R.string.welcome_feedback), greeting.getText().toString());

        Screens.type(feedback, R.id.fb_send_content, "闪退了");
        Screens.click(feedback, R.id.fb_send_btn);
        assertEquals("", ((EditText) feedback.findViewById(R.id.fb_send_content)).getText().toString());
    }
}
