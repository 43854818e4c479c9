/*
 * Puts a single MomentListFragment inside the view-pager base fragment. It hides the title bar and
 * the second tab, and turns the right-hand title text into a button that opens WorksActivity.
 */
package com.talrivan.newaction.userstory.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.BaseViewPagerFragment;
import com.talrivan.newaction.userstory.activity.WorksActivity;

import java.util.Objects;

import tech.selretra.action.R;

public class MomentListParentFragment extends BaseViewPagerFragment {

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        layout_2.findViewById(R.id.titlebar).setVisibility(View.GONE);
        changeToTab(0);
        // getView() must not be null here; requireNonNull throws if the view does not exist yet.
        Objects.requireNonNull(getView()).findViewById(R.id.middle_tab2).setVisibility(View.GONE);
        TextView works = getView().findViewById(R.id.title_right_text);
        works.setVisibility(View.VISIBLE);
        works.setText(R.string.works);
        works.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WorksActivity.class);
            Objects.requireNonNull(getContext()).startActivity(intent);
        });
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new MomentListFragment()};
    }

    /**
     * Returns the only page, at index 0, or null while the pager adapter has not been created.
     */
    public MomentListFragment getMomentListFragment() {
        if (adapter != null) {
            return (MomentListFragment) adapter.getItem(0);
        }
        return null;
    }
}
