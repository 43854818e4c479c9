/*
 * Reads a drama's full role and story lists through the links in the drama page's header, and adds
 * a role. Each list is the first page of its activity's pager and is read through the fragment
 * adapter once loaded. Names and titles are collected first so the checks do not depend on row
 * order. The role test steps through the add screen's checks one missing field at a time (avatar,
 * gender, then a name not yet used) and finds the accepted role under my submissions.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// All roles and all stories of a drama, from the drama's page.
@RunWith(RobolectricTestRunner.class)
public class AllStoryActivityTest {

    @Test
    public void allRolesAndAllStoriesOfADramaAreListed() {
        DramasDetailsActivity details = DramaScreens.openDrama(Screens.loggedIn("看戏人"), "古风", "长安夜话");
        View header = DramasDetailsActivityTest.header(details);

        header.findViewById(R.id.all_role_layout).performClick();
        AllRoleActivity roles = Screens.next(details, AllRoleActivity.class);
        BaseSwipeRefreshFragment<ActorModel> roleList = DramaScreens.loaded(
                (BaseSwipeRefreshFragment<ActorModel>) DramaScreens.page(roles, R.id.base_fragment_viewpager, 0), 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < roleList.mAdapter.getCount(); i++) names.add(roleList.mAdapter.getItem(i).getName());
        assertTrue(names.contains("李夜白") && names.contains("沈清秋"));
        Screens.click(roles, R.id.title_right_text);
        AddRoleActivity addRole = Screens.next(roles, AddRoleActivity.class);
        // The add screen opened from the role list already shows the drama's name.
        assertEquals("长安夜话", ((android.widget.TextView) addRole.findViewById(R.id.tv_drama_name)).getText().toString());

        header.findViewById(R.id.all_story_item).performClick();
        AllStoryActivity stories = Screens.next(details, AllStoryActivity.class);
        BaseSwipeRefreshFragment<StoryUIModel> storyList = DramaScreens.loaded(
                (BaseSwipeRefreshFragment<StoryUIModel>) DramaScreens.page(stories, R.id.base_fragment_viewpager, 0), 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < storyList.mAdapter.getCount(); i++) titles.add(storyList.mAdapter.getItem(i).getTitle());
        assertTrue(titles.containsAll(List.of("初遇", "夜探", "别离")));
        // A story names its two roles.
        StoryUIModel first = storyList.mAdapter.getItem(titles.indexOf("初遇"));
        assertEquals("李夜白", first.getRole1Name());
        assertEquals("沈清秋", first.getRole2Name());
    }

    @Test
    public void aRoleNeedsAnAvatarANewNameAndAGender() {
        MainActivity main = Screens.loggedIn("编剧");
        DramasDetailsActivity details = DramaScreens.openDrama(main, "现代", "星港来信");
        DramasDetailsActivityTest.header(details).findViewById(R.id.all_role_layout).performClick();
        AllRoleActivity roles = Screens.next(details, AllRoleActivity.class);
        Screens.click(roles, R.id.title_right_text);
        AddRoleActivity add = Screens.next(roles, AddRoleActivity.class);

        Screens.type(add, R.id.et_role_name, "林默");
        Screens.click(add, R.id.title_right_text);
        // The avatar is checked first, so this toast shows even though a name is typed.
        assertEquals("请上传角色头像", ShadowToast.getTextOfLatestToast());
        // What the avatar picker hands back once the picture is uploaded.
        add.onAvatarUpLoadSuccess("http://127.0.0.1/files/role.png");
        Screens.click(add, R.id.title_right_text);
        assertEquals(add.getString(R.string.gender_input_need), ShadowToast.getTextOfLatestToast());
        Screens.click(add, R.id.tv_gender_female);
        Screens.click(add, R.id.title_right_text);
        // Once every field is set, the server rejects a name that the drama already uses.
        assertEquals("该剧本已有同名角色", ShadowToast.getTextOfLatestToast());

        Screens.type(add, R.id.et_role_name, "周屿");
        Screens.click(add, R.id.title_right_text);
        // The add screen only closes after the server accepts the role, so the test waits for that
        // before reading the toast.
        Screens.waitUntil(add::isFinishing);
        assertEquals(add.getString(R.string.waiting_process), ShadowToast.getTextOfLatestToast());

        Screens.mineRow(main, R.string.my_commit);
        MyCommitRoleAndStoryActivity mine = Screens.next(main, MyCommitRoleAndStoryActivity.class);
        BaseSwipeRefreshFragment<ActorModel> mineRoles = DramaScreens.loaded(
                (BaseSwipeRefreshFragment<ActorModel>) DramaScreens.page(mine, R.id.base_fragment_viewpager, 1), 1);
        assertEquals("周屿", mineRoles.mAdapter.getItem(0).getName());
    }
}
