/*
 * Starts a new relay from the relay page the way a user would. The operate grid in the list's
 * first row opens the post screen, which needs a drama, a role and text before it sends. Each
 * chooser screen finishes with a result that the test hands back to the post screen with
 * receiveResult. Text entry for a new relay asks for a title in a dialog, and the stored relay is
 * then found in the stub server by that title.
 */
package com.talrivan.newaction.userstory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.fragments.DramasLibraryFragment;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.userstory.Seed;
import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.fragment.OneByOneListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Relay: start one (drama, role, text, title) from the relay page.
@RunWith(RobolectricTestRunner.class)
public class PostOneByOneActivityTest {

    @Test
    public void startingARelayFromTheRelayPage() {
        MainActivity main = Screens.loggedIn("开接龙的人");
        OneByOneListFragment page = StoryScreens.fragment(main, OneByOneListFragment.class, f -> true);
        ListView list = page.getListView();
        // Row 0 of the list's adapter, counting any headers, holds the operate grid; its first
        // item opens the post screen.
        GridView operate = list.getAdapter().getView(0, null, list).findViewById(R.id.operate_grid);
        operate.performItemClick(null, 0, 0);
        PostOneByOneActivity post = Screens.next(main, PostOneByOneActivity.class);
        Screens.click(post, R.id.title_right_text);
        // Sending with no drama chosen is refused with a toast.
        assertEquals("请选择剧本", ShadowToast.getTextOfLatestToast());

        Screens.click(post, R.id.layout_drama);
        DramaLibraryActivity library = Screens.next(post, DramaLibraryActivity.class);
        // The recommended category page, cateGoryId 0, may not exist yet. fragment() signals that
        // by throwing AssertionError, so the error is caught and read as not ready.
        Screens.waitUntil(() -> {
            try {
                DramasLibraryFragment c = StoryScreens.fragment(library, DramasLibraryFragment.class, f -> f.cateGoryId == 0);
                return c.mAdapter != null && c.mAdapter.getCount() > 0;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        DramasLibraryFragment recommended = StoryScreens.fragment(library, DramasLibraryFragment.class, f -> f.cateGoryId == 0);
        // Clicking layout1 in the first row picks that drama and finishes the library screen.
        StoryScreens.rowView(recommended, 0).findViewById(R.id.layout1).performClick();
        assertTrue(library.isFinishing());
        // The drama choice reaches the post screen only through this hand-delivered result.
        shadowOf(post).receiveResult(library.getIntent(), Activity.RESULT_OK, shadowOf(library).getResultIntent());

        Screens.click(post, R.id.me_icon);
        RoleSelectActivity roles = Screens.next(post, RoleSelectActivity.class);
        GridView grid = roles.findViewById(R.id.grid_roles);
        Screens.waitUntil(() -> grid.getAdapter().getCount() > 0);
        // The first role is picked and its result handed back in the same way.
        grid.performItemClick(null, 0, 0);
        shadowOf(post).receiveResult(roles.getIntent(), Activity.RESULT_OK, shadowOf(roles).getResultIntent());

        // With a drama and a role set, the story area opens text entry.
        Screens.click(post, R.id.layout_story);
        InputOneByOneActivity input = Screens.next(post, InputOneByOneActivity.class);
        Screens.type(input, R.id.et_content, "城门缓缓打开");
        Screens.click(input, R.id.title_right_text);
        // a new relay asks for its title
        ShadowDialog.getLatestDialog().findViewById(R.id.send_drama).performClick();
        // Sending the title dialog with an empty title only toasts, and the latest dialog is still
        // the title dialog for the next step.
        ShadowLooper.idleMainLooper();
        assertEquals(input.getString(R.string.one_by_one_sub_title), ShadowToast.getTextOfLatestToast());
        // The title is made unique so that relayLinesTitled finds only this relay.
        String title = "开城" + Screens.newPhone();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText(title);
        ShadowDialog.getLatestDialog().findViewById(R.id.send_drama).performClick();
        ShadowLooper.idleMainLooper();
        // With a title given, text entry finishes and returns the text to the post screen.
        assertTrue(input.isFinishing());
        shadowOf(post).receiveResult(input.getIntent(), Activity.RESULT_OK, shadowOf(input).getResultIntent());

        Screens.click(post, R.id.title_right_text);
        Screens.waitUntil(post::isFinishing);
        // The new relay holds exactly the one line that was typed.
        assertEquals(Collections.singletonList("城门缓缓打开"), Seed.relayLinesTitled(title));
    }
}
