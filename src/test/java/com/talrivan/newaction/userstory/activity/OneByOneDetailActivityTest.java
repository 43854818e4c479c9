/*
 * Exercises relays. openRelay and continueRelay are public so other tests, such as the user search
 * test, can start from an open relay or its text entry screen. openRelay seeds a relay by a new
 * author and opens it from the relay list. continueRelay picks the drama's first role and reaches
 * text entry, passing each finished screen's result back by hand. The test reads the first line's
 * time, posts a second line, then deletes it through a long press and the dialog, checking the
 * stub server's lines at each step.
 */
package com.talrivan.newaction.userstory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.userstory.Seed;
import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.datavo.OneByOneListVO;
import com.talrivan.newaction.userstory.fragment.OneByOneListFragment;
import com.talrivan.newaction.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// Relay: list, read a thread (each line at its time), continue it, delete one's own line.
@RunWith(RobolectricTestRunner.class)
public class OneByOneDetailActivityTest {

    /** Logs in, opens another user's relay from the relay page of the story tab. */
    public static OneByOneDetailActivity openRelay(String nickname, int[] relayId) {
        // Each call logs in with this nickname; the author and the title, and so the relay, are
        // unique per call.
        MainActivity main = Screens.loggedIn(nickname);
        String author = "起头人" + Screens.newPhone();
        StubServer.createAccount(Screens.newPhone(), "secret1", author);
        String title = "雨夜" + Screens.newPhone();
        // The relay id goes out through the one-element array, since the method already returns
        // the detail screen.
        relayId[0] = Seed.relay(Seed.userId(author), title, "门外有人敲门");
        OneByOneListFragment page = StoryScreens.fragment(main, OneByOneListFragment.class, f -> true);
        // The page is refreshed so that the relay seeded after login is listed.
        page.onRefresh();
        Screens.waitUntil(() -> rowOf(page, title) >= 0);
        StoryScreens.clickRow(page, rowOf(page, title));
        OneByOneDetailActivity detail = Screens.next(main, OneByOneDetailActivity.class);
        // Waiting until the detail shows the title ensures it has loaded.
        Screens.waitUntil(() -> title.equals(StoryScreens.text(detail, R.id.action_name)));
        return detail;
    }

    /** From a relay: "continue", my role (the drama's first), then the text entry screen. */
    public static InputOneByOneActivity continueRelay(OneByOneDetailActivity detail, PostOneByOneActivity[] post) {
        Screens.click(detail, R.id.continue_one_by_one);
        post[0] = Screens.next(detail, PostOneByOneActivity.class);
        // Tapping the story area before a role is chosen must only toast; this checks that guard.
        Screens.click(post[0], R.id.layout_story);
        assertEquals(post[0].getString(R.string.choose_your_role_first), ShadowToast.getTextOfLatestToast());
        Screens.click(post[0], R.id.me_icon);
        RoleSelectActivity roles = Screens.next(post[0], RoleSelectActivity.class);
        GridView grid = roles.findViewById(R.id.grid_roles);
        Screens.waitUntil(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        // The role picker's result is handed back to the post screen by hand; only after that does
        // the story area open text entry.
        shadowOf(post[0]).receiveResult(roles.getIntent(), Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        Screens.click(post[0], R.id.layout_story);
        return Screens.next(post[0], InputOneByOneActivity.class);
    }

    /**
     * Returns the data position of the relay with this title, or -1 while it is not listed or the
     * adapter does not exist yet.
     */
    private static int rowOf(OneByOneListFragment page, String title) {
        for (int i = 0; page.mAdapter != null && i < page.mAdapter.getCount(); i++) {
            if (title.equals(((OneByOneListVO) page.mAdapter.getItem(i)).getTitle())) return i;
        }
        return -1;
    }

    @Test
    public void continuingARelayAndDeletingMyLine() {
        int[] relayId = new int[1];
        OneByOneDetailActivity detail = openRelay("接龙的人", relayId);
        ListView lines = detail.findViewById(R.id.share_listview);
        // Builds the first line's row, the one right after the header rows, and reads its time
        // view.
        TextView time = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines).findViewById(R.id.timestamp);
        // The seeded line has a real time, so its timestamp must differ from what epoch zero
        // formats to.
        assertNotEquals(DateUtils.getTimestampString(new Date(0)), time.getText().toString());
        PostOneByOneActivity[] post = new PostOneByOneActivity[1];
        InputOneByOneActivity input = continueRelay(detail, post);

        Screens.click(input, R.id.title_right_text);
        // Sending empty text is refused with a toast.
        assertEquals("请输入接龙内容", ShadowToast.getTextOfLatestToast());
        Screens.type(input, R.id.et_content, "我去开门");
        Screens.click(input, R.id.title_right_text);
        // Text entry finishes at once with its result; the line is posted only when the post
        // screen sends.
        assertTrue(input.isFinishing());
        shadowOf(post[0]).receiveResult(input.getIntent(), Activity.RESULT_OK, shadowOf(input).getResultIntent());

        Screens.click(post[0], R.id.title_right_text);
        Screens.waitUntil(post[0]::isFinishing);
        assertEquals("接龙发布成功", ShadowToast.getTextOfLatestToast());
        // The stub server now holds the seeded line plus this one, two in all.
        assertEquals(2, Seed.relayLines(relayId[0]).size());
        // The post screen's own result code is handed to the detail with no data, and the detail
        // then reloads its lines.
        shadowOf(detail).receiveResult(post[0].getIntent(), shadowOf(post[0]).getResultCode(), null);
        // Rows minus headers and footers counts the lines shown, which reaches 2 once the detail
        // has reloaded.
        Screens.waitUntil(() -> lines.getAdapter().getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount() == 2);

        // The last row before the footers is the newest line, the one just posted. With one
        // header, two lines and one footer the count is 4, so the index is 4 - 1 - 1 = 2.
        int mine = lines.getAdapter().getCount() - lines.getFooterViewsCount() - 1;
        View row = lines.getAdapter().getView(mine, null, lines);
        // A long press on the text background opens the menu whose delete item is clicked next.
        row.findViewById(R.id.txt_bg).performLongClick();
        ShadowLooper.idleMainLooper();
        StoryScreens.clickInDialog(detail.getString(R.string.delete));
        // relayLines skips lines marked deleted, so the count drops back to 1 and the posted text
        // is gone.
        Screens.waitUntil(() -> Seed.relayLines(relayId[0]).size() == 1);
        assertFalse(Seed.relayLines(relayId[0]).contains("我去开门"));
    }
}
