/*
 * Tracks which actors a user has picked from a list, up to a cap, and mirrors each pick into a
 * fixed row of avatar images. onItemClick toggles an item's checked flag, refreshes the adapter,
 * then calls addActor or delActor. Those two keep the chooseActor slots and the matching actorImgs
 * entries in step by index. When the host context is an ActionChooseActivity, it is told of each
 * change through updateActors.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.List;

import tech.selretra.action.R;

public class OnActorChooseListener implements RecyclerAdapter.OnItemClickLitener {
    private final ImageView[] actorImgs;
    /**
     * Slot array indexed in parallel with actorImgs, so actorImgs needs at least as many entries;
     * a null entry is an empty slot, and picks can leave gaps that later picks fill.
     */
    private ActorModel[] chooseActor;
    private final BaseActivity activity;
    private final Context context;
    private List<ActorModel> datats;
    private String[] defaultName;
    private final RecyclerAdapter adapter;
    private int max = 2;
    /**
     * -1 matches no adapter position, so by default every item can be clicked.
     */
    private int cannotClickPosition = -1;//不可以点击的position

    public OnActorChooseListener(Context context, List<ActorModel> datats, ImageView[] actorImgs, RecyclerAdapter adapter) {
        this.activity = (BaseActivity) context;
        this.actorImgs = actorImgs;
        this.context = context;
        this.datats = datats;
        this.adapter = adapter;
        initData();
    }

    /**
     * Clears only the first slot holding an equal actor and resets that slot's image to the
     * waiting icon; an actor found in no slot changes nothing.
     */
    public void delActor(ActorModel actor) {
        for (int i = 0; i < chooseActor.length; i++) {
            ActorModel actorModel = chooseActor[i];
            if (actorModel != null && actorModel.equals(actor)) {
                chooseActor[i] = null;
                actorImgs[i].setImageResource(R.drawable.icon_recuiting_wait);
                return;
            }
        }
    }

    /**
     * Fills the first empty slot, so after removing the actor in slot 0 of two, the next pick goes
     * back into slot 0; with no empty slot the actor is not stored and no image is loaded.
     */
    public void addActor(ActorModel actorModel) {
        for (int i = 0; i < chooseActor.length; i++) {
            if (chooseActor[i] == null) {
                chooseActor[i] = actorModel;
                Glide.with(activity)
                        .load(actorModel.getAvatar())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.icon_default)
                                .dontAnimate())
                        .into(actorImgs[i]);
                return;
            }
        }
    }

    /**
     * Counts occupied slots instead of keeping a counter, so gaps left by delActor are counted
     * correctly; with max 2 and both slots filled it returns true.
     */
    private boolean isMax() {
        int count = 0;
        for (ActorModel actorModel : chooseActor) {
            if (actorModel != null) {
                count++;
            }
        }

        return count == max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    private void initData() {
        chooseActor = new ActorModel[max];
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == cannotClickPosition) {
            return;
        }
        // The position is looked up in datats, so that list must stay the one the adapter shows;
        // updateList swaps it.
        ActorModel actorModel = datats.get(position);
        if (actorModel.isChecked()) {
            actorModel.setChecked(false);
            adapter.notifyDataSetChanged();
            delActor(actorModel);
            if (context instanceof ActionChooseActivity) {
                ((ActionChooseActivity) context).updateActors(actorModel);
            }
        } else {
            // Only adding is capped; unchecking always goes through, so a full selection can still
            // be changed by removing an actor first.
            if (isMax()) {
                activity.makeToast(R.string.choose_actor_enough);
                return;
            }
            actorModel.setChecked(true);
            adapter.notifyDataSetChanged();
            addActor(actorModel);
            if (context instanceof ActionChooseActivity) {
                ((ActionChooseActivity) context).updateActors(actorModel);
            }
        }
    }

    public void updateList(List<ActorModel> actorModels) {
        datats = actorModels;
    }

    public void setCannotClickPosition(int cannotClickPosition) {
        this.cannotClickPosition = cannotClickPosition;
    }
}
