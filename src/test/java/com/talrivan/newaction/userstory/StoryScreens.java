/*
 * Helpers that the story, works, moment and relay tests share to reach screens and list rows.
 * fragment() and find() walk fragment managers depth first, through the child managers of added
 * fragments. The page helpers combine that walk with polling for adapter data. The row and dialog
 * helpers click, then idle the main looper so posted work runs before the caller asserts. Lookups
 * that must succeed fail the test through assertNotNull, while rowOf returns -1 so callers can
 * poll.
 */
package com.talrivan.newaction.userstory;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;
import com.talrivan.newaction.userstory.fragment.MomentListParentFragment;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;
import com.talrivan.newaction.userstory.UserWorksVo;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Predicate;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

/** Test helper for the story/works/moments/relay screens: finds pages, clicks list rows and dialog items. */
public final class StoryScreens {
    private StoryScreens() {
    }

    /** The first fragment of the class (in the activity or nested in its pages) that matches. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls, Predicate<T> match) {
        // Unlike find, a miss here fails the test at once; callers that must wait for a page poll
        // find instead.
        T found = find(activity.getSupportFragmentManager(), cls, match);
        assertNotNull("no " + cls.getSimpleName(), found);
        return found;
    }

    /**
     * Searches depth first in fragment-manager order: each fragment is tested before its children,
     * and only added fragments are searched into.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls, Predicate<T> match) {
        for (Fragment f : fm.getFragments()) {
            // The predicate runs only on instances of cls, so it may read that class's fields.
            if (cls.isInstance(f) && match.test(cls.cast(f))) return cls.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), cls, match);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Waits until the list page shows at least one row. */
    public static void waitForRows(BaseSwipeRefreshFragment<?> page) {
        // mAdapter is null until the first load, so it is checked before counting.
        Screens.waitUntil(() -> page.mAdapter != null && page.mAdapter.getCount() > 0);
    }

    /** Taps the list row of the item at this data position. */
    public static void clickRow(BaseSwipeRefreshFragment<?> page, int position) {
        ListView list = page.getListView();
        // Callers pass data positions, and performItemClick counts header rows, so the header
        // count is added. With one header, data row 0 is list position 1.
        int p = list.getHeaderViewsCount() + position;
        // A fresh row view is built from the list's adapter rather than taken from the screen; the
        // item id comes from the same position.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing exactly this text in the dialog shown last. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether a text view under root shows exactly this text. */
    public static boolean showsText(View root, String text) {
        return withText(root, text) != null;
    }

    /**
     * Depth first, so the first match in child order wins. contentEquals compares the shown text
     * by its characters, styled or not.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * From the main screen: the story tab's moments page, its "works" link, the category page of
     * the catalogue's first drama; waits for the work with this content there.
     */
    public static UserWorksListFragment worksPage(MainActivity main, String content) {
        MomentListParentFragment moments = fragment(main, MomentListParentFragment.class, f -> true);
        // The works link sits in the moments parent page's title bar.
        moments.getView().findViewById(R.id.title_right_text).performClick();
        WorksActivity works = Screens.next(main, WorksActivity.class);
        // The category page may not exist yet, so find, which returns null, is polled instead of
        // fragment, which would fail the test at once.
        Screens.waitUntil(() -> find(works.getSupportFragmentManager(), UserWorksListFragment.class, f -> f.categoryId == 1) != null);
        UserWorksListFragment page = fragment(works, UserWorksListFragment.class, f -> f.categoryId == 1);
        Screens.waitUntil(() -> rowOf(page, content) >= 0);
        return page;
    }

    /** The data position of the work with this content, -1 while it is not listed. */
    public static int rowOf(UserWorksListFragment page, String content) {
        // The null check in the loop condition makes a page with no adapter yet read as not
        // listed.
        for (int i = 0; page.mAdapter != null && i < page.mAdapter.getCount(); i++) {
            if (content.equals(((UserWorksVo) page.mAdapter.getItem(i)).feed_content)) return i;
        }
        return -1;
    }

    /** Lays the recycler view out and taps the row at this adapter position. */
    public static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the recycler view out; the row view at this adapter position. */
    public static View row(RecyclerView list, int position) {
        // The list is measured and laid out by hand at 1080 by 4000 pixels. The second layout
        // after scrolling binds the rows now in view, so a view holder can exist for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 4000);
        // This is null when the position is still not bound after both layouts, and that fails the
        // test.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        return row.itemView;
    }

    /** From the main screen: the story tab's moments page, refreshed until the moment with this text is listed. */
    public static MomentListFragment momentsPage(MainActivity main, String content) {
        // The page whose userId is 0 is picked; MomentListFragment instances with a user id set
        // are skipped.
        MomentListFragment page = fragment(main, MomentListFragment.class, f -> f.userId == 0);
        // The page is refreshed once so a moment seeded after login is fetched, then the test
        // polls until it is listed.
        page.onRefresh();
        Screens.waitUntil(() -> rowOf(page, content) >= 0);
        return page;
    }

    /** The data position of the moment with this text, -1 while it is not listed. */
    public static int rowOf(MomentListFragment page, String content) {
        for (int i = 0; page.mAdapter != null && i < page.mAdapter.getCount(); i++) {
            if (content.equals(((MomentDetailsModel) page.mAdapter.getItem(i)).getMomentModel().getContent())) return i;
        }
        return -1;
    }

    /** The row view the list shows for the item at this data position. */
    public static View rowView(BaseSwipeRefreshFragment<?> page, int position) {
        // Builds a new row view straight from the page's adapter, with no recycled view. The
        // position is a data position with no header offset, and the new view's children can be
        // read or clicked.
        return page.mAdapter.getView(position, null, page.getListView());
    }

    /** The text of a text view of the activity. */
    public static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of a text view (found under root). */
    public static String text(View root, int id) {
        // A missing id fails the test and names the id; a view that is not a TextView fails with a
        // ClassCastException.
        TextView view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        return view.getText().toString();
    }
}
