/*
 * Opens the daily tasks from the 我的 page and waits until the sign-in task, its description and a
 * not-done marker are listed.
 */
package com.talrivan.newaction.task;

import static com.talrivan.newaction.PeopleViews.withText;

import android.view.View;

import com.talrivan.newaction.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Daily tasks: the list of tasks with whether each is done today.
@RunWith(RobolectricTestRunner.class)
public class TaskSystemActivityTest {

    @Test
    public void theDailyTasksAreListedNotDoneYet() {
        MainActivity main = Screens.loggedIn("阿青");

        Screens.mineRow(main, R.string.action_onging);
        TaskSystemActivity tasks = Screens.next(main, TaskSystemActivity.class);
        View root = tasks.getWindow().getDecorView();
        Screens.waitUntil(() -> withText(root, "每日签到") != null);
        // The rows fill in after the screen starts, so each text is polled; 未完成 is looked for
        // anywhere on the screen, not on the sign-in row alone.
        Screens.waitUntil(() -> withText(root, "每天签到一次，成长值+5") != null && withText(root, "未完成") != null);
    }
}
