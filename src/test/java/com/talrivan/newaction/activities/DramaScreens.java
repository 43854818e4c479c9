/*
 * Drives the drama screens in Robolectric tests through their adapters and fragments instead of
 * the pixels on screen. page finds pager fragments by the tag FragmentPagerAdapter gives them,
 * loaded and homeFeed poll with Screens.waitUntil until data has arrived, and row builds a row
 * view from the adapter so its click listeners are bound. openDrama and pickTags chain these
 * steps: one walks from the main screen to a drama's detail page, the other goes through the tag
 * picker and back. tap, tapInDialog and find search a view tree for an exact text. No state is
 * kept between calls beyond the activities and fragments passed in.
 */
package com.talrivan.newaction.activities;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.dramacreate.activity.ActionTagActivity;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;
import com.talrivan.newaction.legacy.models.MainPageModel;
import com.talrivan.newaction.userstory.fragment.UserStoryListParentFragment;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the drama screens: pages, list rows and the way from the home feed to a drama. */
public final class DramaScreens {

    private DramaScreens() {
    }

    /** The fragment a FragmentPagerAdapter shows on page {@code position} of the pager {@code pagerId}. */
    public static Fragment page(FragmentActivity activity, int pagerId, int position) {
        // The tag has the form FragmentPagerAdapter uses for the pages it adds, so pager id P and
        // position 2 give "android:switcher:P:2". A page that has not been created yet gives null.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** Waits until the list fragment holds at least {@code count} rows. */
    public static <F extends BaseSwipeRefreshFragment<?>> F loaded(F list, int count) {
        // The null check comes first because mAdapter is set only once the fragment has been set
        // up. The condition is polled until at least count rows are there.
        Screens.waitUntil(() -> list.mAdapter != null && list.mAdapter.getCount() >= count);
        return list;
    }

    /** The view the list's adapter builds for a row (listeners bound as on screen). */
    public static View row(BaseSwipeRefreshFragment<?> list, int position) {
        // A null convertView asks the adapter for a new view rather than a recycled one, so the
        // result is not the row currently on screen.
        return list.mAdapter.getView(position, null, list.getListView());
    }

    /** Taps a row of the list as the user would (headers counted). */
    public static void tapRow(BaseSwipeRefreshFragment<?> list, int position) {
        // ListView positions count header views. A data row at position 2 under one header is
        // clicked as position 3, and the same number is passed as the id.
        int at = position + list.getListView().getHeaderViewsCount();
        list.getListView().performItemClick(row(list, position), at, at);
    }

    /** The home feed: first page of the story tab of the main screen, once loaded. */
    public static DramasNewFragment homeFeed(MainActivity main) {
        // The story tab is itself a parent of pages, and the drama feed is its first child page.
        UserStoryListParentFragment story = (UserStoryListParentFragment) page(main, R.id.main_viewpager, MainActivity.TAB_STORY);
        // The child adapter exists only after the story fragment has set up, so it is awaited
        // before item 0 is read.
        Screens.waitUntil(() -> story.getAdapter() != null);
        // The feed counts as ready once at least one row has loaded.
        return loaded((DramasNewFragment) story.getAdapter().getItem(0), 1);
    }

    /** The entry (R.id.entry_of_...) of the home feed's entries row. */
    public static View entry(MainActivity main, int id) {
        DramasNewFragment feed = homeFeed(main);
        int entries = 0;
        while (feed.mAdapter.getItem(entries).getType() != MainPageModel.Type.ENTRIES) entries++;
        return row(feed, entries).findViewById(id);
    }

    /** Position of the home feed's category row of that name, -1 if none. */
    public static int categoryRow(DramasNewFragment feed, String category) {
        for (int i = 0; i < feed.mAdapter.getCount(); i++) {
            MainPageModel model = feed.mAdapter.getItem(i);
            // Only RECOMMEND_CATAGORY rows carry a category model, so the type is checked before
            // the name is read.
            if (model.getType() == MainPageModel.Type.RECOMMEND_CATAGORY
                    && category.equals(model.getDramaCataGoryModel().getName())) return i;
        }
        return -1;
    }

    /** From the main screen: taps the drama in the home feed's category row and waits for its page. */
    public static DramasDetailsActivity openDrama(MainActivity main, String category, String drama) {
        DramasNewFragment feed = homeFeed(main);
        View row = row(feed, categoryRow(feed, category));
        // A category row holds five drama slots, and each slot is matched by its title text.
        for (int id : new int[]{R.id.cate1, R.id.cate2, R.id.cate3, R.id.cate4, R.id.cate5}) {
            View slot = row.findViewById(id);
            // contentEquals compares directly with the CharSequence returned by getText, without
            // building a String.
            if (drama.contentEquals(((TextView) slot.findViewById(R.id.hori_dramas_title)).getText())) {
                slot.performClick();
                DramasDetailsActivity details = Screens.next(main, DramasDetailsActivity.class);
                // The details page is returned only once dramaDetailModel is filled in, so callers
                // can read the drama at once.
                Screens.waitUntil(() -> details.dramaDetailModel != null);
                return details;
            }
        }
        throw new AssertionError("no " + drama + " in " + category);
    }

    /** Taps the text (or the clickable row holding it) in the dialog shown last. */
    public static void tapInDialog(String text) {
        // The decor view is the root of the dialog's window, so the search covers the whole
        // dialog.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the text (or the clickable view holding it) under root. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Runs what the click posted to the main looper, such as a dialog being shown, before
        // returning.
        ShadowLooper.idleMainLooper();
    }

    /** The text view showing exactly that text, under root. */
    public static TextView find(View root, String text) {
        // Depth-first: the root is checked before its children, in child order, so the first exact
        // match in tree order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** On the tag screen {@code from} opened: ticks the tags of those names, taps finish and hands the result back. */
    public static void pickTags(Activity from, String... tags) {
        ActionTagActivity picker = Screens.next(from, ActionTagActivity.class);
        ListView groups = picker.findViewById(R.id.lv_tags);
        // Tag groups load asynchronously, and none can be searched until at least one is present.
        Screens.waitUntil(() -> groups.getAdapter().getCount() > 0);
        for (String tag : tags) {
            boolean found = false;
            // Each group row holds a GridView of tags built fresh from the adapters. A name that
            // appears in several groups is clicked only in the first one.
            for (int g = 0; g < groups.getAdapter().getCount() && !found; g++) {
                GridView grid = groups.getAdapter().getView(g, null, groups).findViewById(R.id.gv_tags);
                for (int i = 0; i < grid.getAdapter().getCount() && !found; i++) {
                    View item = grid.getAdapter().getView(i, null, grid);
                    if (tag.contentEquals(((TextView) item).getText())) {
                        item.performClick();
                        found = true;
                    }
                }
            }
            if (!found) throw new AssertionError("no tag " + tag);
        }
        Screens.click(picker, R.id.title_right_text);
        ShadowActivity done = shadowOf(picker);
        // The picker's result is handed to from explicitly with receiveResult. The picker's own
        // starting intent serves as the request, so from's result handling runs with the code and
        // data the picker set.
        shadowOf(from).receiveResult(picker.getIntent(), done.getResultCode(), done.getResultIntent());
    }
}
