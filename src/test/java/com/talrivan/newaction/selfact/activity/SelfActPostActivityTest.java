/*
 * Reaches the self-act post screen through the moment list's title button and the works screen. It
 * checks the two refusals, missing role and missing text, before a valid post. The role comes from
 * SelfActChooseRoleActivity, whose category list decides which roles are shown, and its result is
 * handed back to the post screen by hand. Success is read from the seeded feeds of the logged-in
 * user.
 */
package com.talrivan.newaction.selfact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.Seed;
import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.fragment.MomentListParentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Post a self-act: choose a role (by category), write the text.
@RunWith(RobolectricTestRunner.class)
public class SelfActPostActivityTest {

    @Test
    public void postingASelfActAsARoleChosenByCategory() {
        MainActivity main = Screens.loggedIn("自戏新人");
        // The first MomentListParentFragment found is used, since the predicate accepts any.
        StoryScreens.fragment(main, MomentListParentFragment.class, f -> true).getView().findViewById(R.id.title_right_text).performClick();
        WorksActivity works = Screens.next(main, WorksActivity.class);
        Screens.click(works, R.id.title_right_text);
        SelfActPostActivity post = Screens.next(works, SelfActPostActivity.class);
        Screens.click(post, R.id.title_right_text);
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());

        Screens.click(post, R.id.img_role);
        SelfActChooseRoleActivity choose = Screens.next(post, SelfActChooseRoleActivity.class);
        RecyclerView categories = choose.findViewById(R.id.rv_category_list);
        RecyclerView roles = choose.findViewById(R.id.rv_role_list);
        // "recent", "hot", then the server's categories; the first catalogue category has the first drama
        Screens.waitUntil(() -> categories.getAdapter().getItemCount() > 2 && roles.getAdapter().getItemCount() > 0);
        StoryScreens.clickRow(categories, 2);
        // Before the click, the role list's first row reads 我; the wait ends when that row shows
        // another name, taken as the chosen category's roles being shown.
        Screens.waitUntil(() -> roles.getAdapter().getItemCount() > 0 && !"我".equals(firstRoleName(roles)));
        String roleName = firstRoleName(roles);
        StoryScreens.clickRow(roles, 0);
        // Picking a role finishes the chooser at once, so its result intent is ready to hand back.
        assertTrue(choose.isFinishing());
        Intent chosen = shadowOf(choose).getResultIntent();
        // The chooser's own starting intent lets Robolectric match the post screen's request code.
        shadowOf(post).receiveResult(choose.getIntent(), Activity.RESULT_OK, chosen);
        assertEquals(roleName, StoryScreens.text(post, R.id.tv_role_name));

        Screens.click(post, R.id.title_right_text);
        assertEquals("请输入自戏内容", ShadowToast.getTextOfLatestToast());
        Screens.type(post, R.id.et_content, "我自横刀向天笑");
        Screens.click(post, R.id.title_right_text);
        Screens.waitUntil(post::isFinishing);
        assertTrue(Seed.feedsOf(ActionUserInfoDb.getInstance().getUserId()).contains("我自横刀向天笑"));
    }

    private static String firstRoleName(RecyclerView roles) {
        return StoryScreens.text(StoryScreens.row(roles, 0), R.id.tv_role_name);
    }
}
