/*
 * Shows the recruit posts of one drama, picked by actionId, in a paged list loaded through
 * ActionApi.getActionUserPlays, with swipe-to-refresh turned off. Responses are parsed into
 * RecruitModel rows. A tap opens either the play detail or the role-picking screen, and a long
 * press on the user's own post offers cancel or delete. The list starts with an empty spacer
 * header, and addEmptyFooterForMine and removeEmptyHeader count headers to add or remove a second
 * one.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.talrivan.newaction.activities.ActionDetailActivity;
import com.talrivan.newaction.activities.ActorMeChooseActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.RecruitAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.ArrayList;
import java.util.List;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import org.json.JSONArray;

import tech.selretra.action.R;

public class DramaRecruitingListFragment extends BaseSwipeRefreshFragment<RecruitModel> {
    /**
     * Drama id that must be assigned before requestData runs; it is sent with every page request.
     */
    public int actionId;
    /**
     * Kept so removeEmptyHeader takes out the same view that addEmptyFooterForMine added.
     */
    private View emptyview;

    @Override
    protected int setContentView() {
        return R.layout.drama_list_recruiting;
    }

    @Override
    protected void addHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.empty_header, null, false);
        mListView.addHeaderView(header);
        mListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
        super.addHeaderView();
    }


    /**
     * Returns an empty list while detached, and the response must be a JSONArray. When it has two
     * or fewer entries, a footer_empty view is appended unless the list already has exactly two
     * footers. For example, with one footer present, a short page adds a second one and later
     * short pages add none.
     */
    @Override
    protected List<RecruitModel> loadDataFromJsonObjectOrJsonArray(Object response) {
        if (getActivity() == null)
            return new ArrayList<>();
        JSONArray jsonArray = (JSONArray) response;

        if (jsonArray.length() <= 2) {
            View empty = LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty, null);

            if (mListView.getFooterViewsCount() != 2) {
                mListView.addFooterView(empty);
            }
        }
        return parseList(jsonArray, RecruitModel.class);
    }

    @Override
    protected boolean setTextVisible() {
        return false;
    }

    @Override
    public CommonAdapter<RecruitModel> getAdapter() {
        return new RecruitAdapter(getActivity(), R.layout.recruit_item);
    }

    @Override
    public void requestData() {
        // Resets the inherited currentCategory to 0 before each fetch of mCurrentPage.
        currentCategory = 0;
        ActionApi.getActionUserPlays(mCurrentPage, actionId, mHandler);
    }

    /**
     * myid stays 0 when no MineModel is stored. The detail screen opens when role2Id is not -1 or
     * the user is player1, with me_post added for the user's own post. Otherwise the role-picking
     * screen gets the player1 side as the opposite role and player. Example: role2Id -1, player1Id
     * 42 and myid 7 lead to ActorMeChooseActivity.
     */
    @Override
    public void onItemClick(int position, RecruitModel data) {
        MineModel details = ActionUserInfoDb.getInstance().getMineModel();
        int myid = 0;
        if (details != null) {
            myid = details.getUserId();
        }
        if (data.getRole2Id() != -1 || myid == data.getPlayer1Id()) {
            Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
            if (myid == data.getPlayer1Id()) {
                intent.putExtra("me_post", true);
            }
            intent.putExtra("restore", true);

            intent.putExtra("data", data);
            intent.putExtra("playId", data.getPlayId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ActorMeChooseActivity.class);
            intent.putExtra("actionId", data.getActionId());
            intent.putExtra("oppRoleId", data.getRole1Id());
            intent.putExtra("oppRoleName", data.getActorL());
            intent.putExtra("oppRoleAvatar", data.getAvatorL());
            intent.putExtra("opPlayerId", data.getPlayer1Id());
            intent.putExtra("oppPlayerName", data.getNicknameL());
            intent.putExtra("oppPlayerAvatar", data.getPlayer1Avatar());
            intent.putExtra("oppPlayerGender", data.getPlayer1_gender());
            intent.putExtra("userplayid", data.getPlayId());
            intent.putExtra("player1_isvip", data.isPlayer1_isvip());
            intent.putExtra("player2_isvip", data.isPlayer2_isvip());
            intent.putExtra("recruit", data);
            startActivity(intent);
        }

    }

    /**
     * Only the poster, matched by player1Id, gets an option. Status 0 offers cancel recruit, which
     * calls quitCreateSole; any other status offers delete, which calls hidemeuserplay. In both
     * cases the row is removed from the adapter before the request is sent.
     */
    @Override
    protected void onItemLongClick(int position, RecruitModel data) {
        int userId = ActionUserInfoDb.getInstance().getUserId();


        if (data.getPlayer1Id() == userId) {
            if (data.getStatus() == 0) {
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.cancel_recruit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdapter.removeItem(data);
                                ActionApi.quitCreateSole(data.getPlayId(), mHandler);

                            }
                        }, true);
            } else {
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.delete_ac, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdapter.removeItem(data);
                                ActionApi.hidemeuserplay(data.getPlayId(), mHandler);
                            }
                        }, true);
            }

        }

    }

    /**
     * Adds emptyview as a second header only when just the spacer header exists, so repeated calls
     * add it once.
     */
    @Override
    protected void addEmptyFooterForMine() {
        if (getActivity() != null) {
            emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer, null);

            if (mListView.getHeaderViewsCount() == 1) {
                mListView.addHeaderView(emptyview);
            }
        }
    }

    /**
     * Two headers means emptyview is present, so it is removed; with one header nothing happens.
     */
    @Override
    protected void removeEmptyHeader() {
        if (mListView.getHeaderViewsCount() == 2) {
            mListView.removeHeaderView(emptyview);

        }
    }

    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    /**
     * Configured before super.setupListView runs: no overscroll, needFootView on, swipe refresh
     * disabled and a white background.
     */
    @Override
    protected void setupListView() {
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        needFootView = true;

        swipeRefreshLayout.setEnabled(false);

        mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
        super.setupListView();
    }

    @Override
    protected int setEmptyImage() {
        return R.drawable.bg_empty_recuite;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * While row 0 is visible, the list is offset so row 0's top sits scrollY pixels above the list
     * top. Once scrolled past it, the list jumps to the top only when scrollY is below the
     * float_height dimension.
     */
    @Override
    public void setScrollY(int scrollY) {
        int gap = (int) (getResources().getDimension(R.dimen.float_height));

        if (mListView.getFirstVisiblePosition() == 0)
            mListView.setSelectionFromTop(0, -scrollY);
        else {
            if (scrollY < gap)
                mListView.setSelection(0);
        }


    }
}
