/*
 * Turns a tapped story into the extras StoryChooseActivity reads, then starts it. Both onItemClick
 * overloads end in the StoryUIModel one. That overload rebuilds the two roles as ActorModel
 * objects from the story's id, name and avatar fields. It therefore serves AdapterView taps and
 * direct calls such as the one from AllStoryFragment.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrivan.newaction.activities.StoryChooseActivity;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;

import java.io.Serializable;

/**
 * A tap on a story of a drama opens StoryChooseActivity with that story and its two roles picked,
 * ready to start a play or post a recruitment. The drama name is not needed there.
 */
public class OnStoryListItemClickListener implements AdapterView.OnItemClickListener {
    private final Context context;
    private final int actionId;
    private final String bigIcon;
    private final String actionDesc;

    /**
     * actionName is accepted and then dropped.
     */
    public OnStoryListItemClickListener(Context context, int actionId, String actionName, String bigIcon, String actionDesc) {
        this.context = context;
        this.actionId = actionId;
        this.bigIcon = bigIcon;
        this.actionDesc = actionDesc;
    }

    /**
     * Rows that are not stories (headers, footers) are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof StoryUIModel) {
            onItemClick((StoryUIModel) item);
        }
    }

    public void onItemClick(StoryUIModel model) {
        // Only id, name and avatar are set; every other ActorModel field keeps its default.
        ActorModel role1 = new ActorModel();
        role1.setId(model.getRole1());
        role1.setName(model.getRole1Name());
        role1.setAvatar(model.getRole1Avatar());
        ActorModel role2 = new ActorModel();
        role2.setId(model.getRole2());
        role2.setName(model.getRole2Name());
        role2.setAvatar(model.getRole2Avatar());

        Intent intent = new Intent(context, StoryChooseActivity.class);
        intent.putExtra(StoryChooseActivity.KEY_ACTION_ID, actionId);
        intent.putExtra(StoryChooseActivity.KEY_BIG_ICON, bigIcon);
        intent.putExtra(StoryChooseActivity.KEY_DRAMA_DESC, actionDesc);
        // StoryChooseActivity reads the roles with getSerializableExtra.
        intent.putExtra(StoryChooseActivity.KEY_ROLE1_MODEL, (Serializable) role1);
        intent.putExtra(StoryChooseActivity.KEY_ROLE2_MODEL, (Serializable) role2);
        intent.putExtra(StoryChooseActivity.KEY_ACTION_PLAY_ID, model.getActionplayid());
        // With title and content set, StoryChooseActivity shows this story rather than a random
        // one.
        intent.putExtra("title", model.getTitle());
        // These two keys are plain strings, not StoryChooseActivity constants, so they must match
        // the strings StoryChooseActivity reads.
        intent.putExtra("content", model.getContent());
        context.startActivity(intent);
    }
}
