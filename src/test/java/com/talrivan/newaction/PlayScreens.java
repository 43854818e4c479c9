package com.talrivan.newaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.activities.MainActivity;

import java.util.function.Predicate;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

/** Test helper for the play screens: the main screen's tabs and the rows of their lists. */
public final class PlayScreens {

    private PlayScreens() {
    }

    /** The fragment of the main screen's tab (its pager keeps every page), once its view is made. */
    public static <F extends Fragment> F tab(MainActivity main, int position) {
        String tag = "android:switcher:" + R.id.main_viewpager + ":" + position;
        Screens.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        @SuppressWarnings("unchecked")
        F fragment = (F) main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /** The list of a list fragment. */
    public static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.listview);
    }

    /** Position (headers counted) of the first row whose item fits, -1 if none. */
    public static <T> int position(ListView list, Class<T> type, Predicate<T> fits) {
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item) && fits.test(type.cast(item))) return i;
        }
        return -1;
    }

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
