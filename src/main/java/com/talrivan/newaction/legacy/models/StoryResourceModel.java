/*
 * Models the story pack as a version number plus per-drama groups parsed from the "actions" array,
 * each group holding its stories from "actionplays". The lookup method walks every group and
 * story, keeps those whose id is asked for, and stamps each with its group's drama id, because the
 * pack records the drama on the group.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * The story pack file: its version and, per drama (actionid), the stories the users contributed.
 */
public class StoryResourceModel extends BaseModel {
    private int version;
    private ArrayList<StoryResourceVo> storyResourceObjectList = new ArrayList<>();

    @Override
    public void initWithJsonObject(JSONObject jo) {
        version = setJO2Prop(jo, version, "version");
        storyResourceObjectList = setJO2List(jo, new ArrayList<>(), new StoryResourceVo(), "actions");
    }

    public int getVersion() {
        return version;
    }

    public ArrayList<StoryResourceVo> getStoryResourceObjectList() {
        return storyResourceObjectList;
    }

    /**
     * The stories of the pack with one of the given ids, each with its drama's id set, in pack
     * order.
     */
    public List<StoryBaseModel> getStoryResourceListByActionPlayIds(int[] actionPlayIds) {
        List<StoryBaseModel> result = new ArrayList<>();
        // A null array gives an empty list, and so does an empty array, since the inner loop then
        // never matches.
        if (actionPlayIds == null) {
            return result;
        }
        // Order follows the pack, not the ids: with drama 5 holding stories 11 and 12 and drama 7
        // holding 13, ids {13, 11} give [11 with actionId 5, 13 with actionId 7].
        for (StoryResourceVo vo : storyResourceObjectList) {
            for (StoryBaseModel story : vo.getStoryBaseModelList()) {
                for (int id : actionPlayIds) {
                    if (story.getActionplayid() == id) {
                        // This sets actionId on the story object held in the pack's own list, so
                        // the change stays on it after the call.
                        story.setActionId(vo.getActionId());
                        result.add(story);
                        // Stopping at the first match means an id listed twice still adds the
                        // story only once.
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The stories of one drama in the pack.
     */
    public static class StoryResourceVo extends BaseModel {
        private int actionId;
        private ArrayList<StoryBaseModel> storyBaseModelList = new ArrayList<>();

        @Override
        public void initWithJsonObject(JSONObject jo) {
            actionId = setJO2Prop(jo, actionId, "actionid");
            storyBaseModelList = setJO2List(jo, new ArrayList<>(), new StoryBaseModel(), "actionplays");
        }

        public int getActionId() {
            return actionId;
        }

        public ArrayList<StoryBaseModel> getStoryBaseModelList() {
            return storyBaseModelList;
        }
    }

}
