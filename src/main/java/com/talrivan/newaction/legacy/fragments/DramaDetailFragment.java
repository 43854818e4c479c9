/*
 * Shows one drama's details inside DramasDetailsActivity. The detail header holds the description,
 * a horizontal role strip and a nested story list, and taps open the all-roles, all-stories or
 * add-story screens. initView builds the views and empty adapters. refreshUi then reads actionId
 * and dramaDetailModel from the host activity, fills the role strip and calls refreshStoryList,
 * which fetches stories through DramaDetailPresenter and fills a fresh adapter in its callback.
 * The host is cast to DramasDetailsActivity and to ObservableScrollViewCallbacks, so it must be
 * both. actorModels is an inherited field shared by refreshUi, the divider and onClick.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.AddStoryActivity;
import com.talrivan.newaction.activities.AllRoleActivity;
import com.talrivan.newaction.activities.AllStoryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.base.BaseNotListSwipeFragment;
import com.talrivan.newaction.dialog.CantEditDramaDialog;
import com.talrivan.newaction.dramadetail.presenter.DramaDetailPresenter;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.adapters.RoleListItemAdapter;
import com.talrivan.newaction.legacy.adapters.StoryListAdapter;
import com.talrivan.newaction.legacy.listener.OnStoryListItemClickListener;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.DramaDetailModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;

import java.util.List;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import tech.selretra.action.R;

public class DramaDetailFragment extends BaseNotListSwipeFragment implements View.OnClickListener {


    /**
     * Drama id copied from the host activity in refreshUi; it stays 0 until then, so any click
     * before the first refresh sends 0.
     */
    private int actionid = 0;

    /**
     * Story list that sits inside the detail header view, not the fragment's main listview, so it
     * scrolls with the header.
     */
    protected ListView story_list;

    private View emptyHeader;

    private View header;

    private TextView drama_desc;

    private TextView roleCount;

    public RecyclerView rolesList;

    private TextView story_count;

    private LinearLayout add_story;

    private LinearLayout all_role_item;

    private LinearLayout all_story_item;

    protected ActorChooseAdapter actorChooseAdapter;

    /**
     * Replaced by a new instance on each refreshStoryList call, so a count read from it reflects
     * the latest load.
     */
    protected StoryListAdapter storyListAdapter;


    @Override
    protected void requestData() {

    }

    /**
     * Spaces the horizontal role items. Every item gets a space_m left inset, and only the item at
     * position actorModels.size() - 1 also gets a right inset, so the strip ends with padding.
     * With 3 roles, positions 0 and 1 get a left inset only and position 2 gets both; with a null
     * or empty list every item gets a left inset only.
     */
    RecyclerView.ItemDecoration roleDivider = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int space = (int) (getContext().getResources().getDimension(R.dimen.space_m));

            if (actorModels != null && actorModels.size() > 0) {

                if (parent.getChildAdapterPosition(view) == actorModels.size() - 1) {
                    outRect.left = space;
                    outRect.right = space;
                } else {
                    outRect.left = space;
                    outRect.right = 0;
                }
            } else {

                outRect.left = space;
                outRect.right = 0;
            }

        }
    };

    /**
     * Pulls the current data from the host activity and rebuilds the role strip and the story
     * list. It does nothing while the fragment is detached, when getActivity would give null.
     */
    public void refreshUi() {
        if (isAdded()) {
            DramasDetailsActivity detailsActivity = (DramasDetailsActivity) getActivity();

            // Must be set before refreshStoryList below, which requests the stories by this id.
            actionid = detailsActivity.actionId;


            actorModels = detailsActivity.dramaDetailModel.getRoles();

            actorChooseAdapter.addItemList(actorModels);

            // Appends an extra ActorModel with id -1 unless contains reports an equal one already,
            // so repeated refreshes add it at most once. actorChooseAdapter received the list one
            // step earlier, before this append.
            ActorModel model = new ActorModel();
            model.setId(-1);
            if (!actorModels.contains(model)) {
                actorModels.add(model);
            }

            // Removing before adding keeps a single registration of the divider, since initView
            // already added it and a second registration would double the insets.
            rolesList.removeItemDecoration(roleDivider);
            rolesList.addItemDecoration(roleDivider);

            // A new adapter is built on every refresh with the drama name and the
            // cantAddRoleAndStory flag.
            RoleListItemAdapter adapter = new RoleListItemAdapter(getContext(),
                    actorModels,
                    actionid,
                    detailsActivity.dramaDetailModel.getDrama_name(),
                    detailsActivity.dramaDetailModel.cantAddRoleAndStory());

            rolesList.setAdapter(adapter);
            refreshStoryList();

            drama_desc.setText(detailsActivity.dramaDetailModel.getDrama_desc());

            roleCount.setText(getString(R.string.actor,  detailsActivity.dramaDetailModel.getRoles().size() + ""));
            // Set before the story request answers; the onSuccess callback in refreshStoryList
            // overwrites it with the count after loading.
            story_count.setText(getString(R.string.drama_item, storyListAdapter.getCount() + ""));

            // Rebinds the story click listener with the current drama name, background icon and
            // description.
            DramaDetailModel detailModel = detailsActivity.dramaDetailModel;
            if (detailModel != null)
                story_list.setOnItemClickListener(new OnStoryListItemClickListener
                        (getActivity(),
                                actionid,
                                detailModel.getDrama_name(),
                                detailModel.getBg_icon(),
                                detailModel.getDrama_desc()));
        }
    }

    /**
     * Replaces the story adapter with a new one seeded with a StoryUIModel whose id and
     * actionplayid are -1, then asks DramaDetailPresenter for the stories of actionid and appends
     * them. The callback fills the adapter held in the final local, which is the one it was
     * started with, even if a later refresh has swapped in another.
     */
    private void refreshStoryList() {
        if (isAdded()) {
            final StoryListAdapter adapter = new StoryListAdapter(getActivity(),
                    R.layout.story_list_item);
            storyListAdapter = adapter;
            story_list.setAdapter(adapter);
            StoryUIModel storyModel = new StoryUIModel();
            storyModel.setId(-1);
            storyModel.setActionplayid(-1);
            // Added without a refresh, so the seed item sits ahead of the fetched stories.
            adapter.addItemNoRefresh(storyModel);
            DramasDetailsActivity detailsActivity = (DramasDetailsActivity) getActivity();
            DramaDetailPresenter presenter = new DramaDetailPresenter(detailsActivity);
            presenter.getStoryListByPlayId(actionid, new DramaDetailPresenter.OnStoryListListener() {
                @Override
                public void onSuccess(List<StoryBaseModel> models) {
                    // Any exception here, such as getString failing after the fragment detaches,
                    // is caught and printed instead of propagating out of the callback.
                    try {
                        List<StoryUIModel> storyModels = transformToUIModels(models);
                        adapter.addItemList(storyModels);

                        story_count.setText(getString(R.string.drama_item, adapter.getCount() + ""));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_drama_detail;
    }

    /**
     * Builds the view tree. The main listview gets the empty spacer header first and the detail
     * header second, both added before setAdapter as older ListView versions require.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        emptyHeader = LayoutInflater.from(getActivity()).inflate(R.layout.empty_header, null);
        header = LayoutInflater.from(getActivity()).inflate(R.layout.drama_detail_header,
                null);
        ActorChooseAdapter adapter = new ActorChooseAdapter(getActivity(),
                R.layout.item_category_text);

        listview.addHeaderView(emptyHeader);
        listview.addHeaderView(header);
        listview.setAdapter(adapter);
        // Scroll events go to the host activity, which must implement
        // ObservableScrollViewCallbacks or this cast throws.
        listview.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());

        all_role_item = (LinearLayout) header.findViewById(R.id.all_role_layout);
        all_story_item = (LinearLayout) header.findViewById(R.id.all_story_item);
        drama_desc = (TextView) header.findViewById(R.id.drama_desc);
        roleCount = (TextView) header.findViewById(R.id.role_count);
        story_count = (TextView) header.findViewById(R.id.story_count);

        all_role_item.setOnClickListener(this);
        all_story_item.setOnClickListener(this);

        rolesList = (RecyclerView) header.findViewById(R.id.roleList);
        // Registered here; refreshUi removes it and adds it again.
        rolesList.addItemDecoration(roleDivider);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rolesList.setLayoutManager(manager);

        story_list = (ListView) header.findViewById(R.id.story_list);


        actorChooseAdapter = new ActorChooseAdapter(getActivity(),
                R.layout.actor_choose_item);

        storyListAdapter = new StoryListAdapter(getActivity(),
                R.layout.story_list_item);
        story_list.setAdapter(storyListAdapter);
        // Looked up in the fragment's root view, not in the header.
        add_story = (LinearLayout) view.findViewById(R.id.add_story);
        add_story.setOnClickListener(this);
    }

    /**
     * Left empty because initView adds both headers itself.
     */
    @Override
    public void addHeaderView() {

    }

    /**
     * Keeps this list aligned with a scroll offset from the host. While position 0, the spacer
     * header, is visible, the list is placed so row 0's top sits scrollY pixels above the list
     * top; for example scrollY 120 gives setSelectionFromTop(0, -120). Once scrolled past it, the
     * list snaps to the top only when scrollY is below the float_height dimension.
     */
    @Override
    public void setScrollY(int scrollY) {
        int gap = (int) (getResources().getDimension(R.dimen.float_height));
        if (listview.getFirstVisiblePosition() == 0)
            listview.setSelectionFromTop(0, -scrollY);
        else {
            if (scrollY < gap)
                listview.setSelection(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the full role list only when the fragment is attached and a detail model
            // exists.
            case R.id.all_role_layout:
                if (isAdded()) {
                    DramasDetailsActivity detailsActivity = (DramasDetailsActivity) getActivity();
                    DramaDetailModel detailModel = detailsActivity.dramaDetailModel;
                    if (detailModel != null) {

                        Intent intent = new Intent(getActivity(), AllRoleActivity.class);

                        intent.putExtra("roleList", actorModels);
                        intent.putExtra("actionId", actionid);
                        intent.putExtra("actionName",
                                detailModel.getDrama_name());
                        intent.putExtra("cantadd", detailModel.cantAddRoleAndStory());
                        startActivity(intent);
                    }
                }

                break;
            case R.id.all_story_item:

                // The intent is built before the checks. When the fragment is detached or has no
                // model, the screen still opens, carrying only actionId and roles.
                Intent intent = new Intent(getActivity(), AllStoryActivity.class);

                intent.putExtra("actionId", actionid);
                intent.putExtra("roles", actorModels);

                if (isAdded()) {
                    DramasDetailsActivity detailsActivity = (DramasDetailsActivity) getActivity();
                    DramaDetailModel detailModel = detailsActivity.dramaDetailModel;
                    if (detailModel != null) {
                        intent.putExtra("actionName",
                                detailModel.getDrama_name());

                        intent.putExtra("bg_icon",
                                detailModel.getBg_icon());

                        intent.putExtra("desc",
                                detailModel.getDrama_desc());

                        intent.putExtra("cantadd",
                                detailModel.cantAddRoleAndStory());

                    }
                }

                startActivity(intent);


                break;
            case R.id.add_story:
                // A missing model ends the click. A drama that disallows adding shows
                // CantEditDramaDialog instead. When the fragment is detached, both checks are
                // skipped and the add screen is still started.
                if (isAdded()) {
                    DramasDetailsActivity detailsActivity = (DramasDetailsActivity) getActivity();
                    DramaDetailModel dramaDetailModel = detailsActivity.dramaDetailModel;
                    if (dramaDetailModel == null) {
                        break;
                    }
                    if (dramaDetailModel.cantAddRoleAndStory()) {
                        CantEditDramaDialog.showDialog(getActivity());
                        break;
                    }
                }


                Intent intent2 = new Intent(getActivity(), AddStoryActivity.class);

                intent2.putExtra("actionId", actionid);
                intent2.putExtra("roleList", actorModels);
                startActivity(intent2);
                break;
        }
    }

}
