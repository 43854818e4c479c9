package com.talrivan.newaction.task;

import static com.talrivan.newaction.PeopleViews.withText;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.Screens;

// Job A7: daily tasks: the list of tasks with whether each is done today.
@RunWith(RobolectricTestRunner.class)
public class TaskSystemActivityTest {

    @Test
    public void theDailyTasksAreListedNotDoneYet() {
        Screens.loggedIn("阿青");

        // No screen of the app opens it.
        TaskSystemActivity tasks = Robolectric.buildActivity(TaskSystemActivity.class).setup().get();
        View root = tasks.getWindow().getDecorView();
        Screens.waitUntil(() -> withText(root, "每日签到") != null);
        Screens.waitUntil(() -> withText(root, "每天签到一次，成长值+5") != null && withText(root, "未完成") != null);
    }
}
