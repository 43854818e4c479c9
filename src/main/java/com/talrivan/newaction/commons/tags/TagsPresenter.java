/*
 * Fetches every tag group in one request and hands back only the group of the requested type. The
 * JSON object from SingleModelCallback is reparsed with Gson into TagsDataVo, and getTagsOfType
 * maps the BaseEnums.TagType value to one of its four lists.
 */
package com.talrivan.newaction.commons.tags;

import com.google.gson.Gson;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.base.BasePresenter;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;

import java.util.List;

import org.json.JSONObject;

/**
 * 拉取标签：gettags 返回各类标签分组，按请求的类型取出对应的分组列表
 */
public class TagsPresenter extends BasePresenter {

    public TagsPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * @param tagType  BaseEnums.TagType 的 type
     * @param listener 取到分组后回调，该类型没有分组时回调 null
     */
    public void getTags(final int tagType, final TagGetListener listener) {
        ActionApi.getTags(tagType, new SingleModelCallback(mActivity) {
            @Override
            public void onCallBackOb(JSONObject jsonObject) {
                // The org.json object goes through its string form because Gson can't read it
                // directly; a new Gson is made for each response.
                TagsDataVo tagsDataVo = new Gson().fromJson(jsonObject.toString(), TagsDataVo.class);
                // With a null listener or a null parse result, nothing is called back at all.
                if (listener != null && tagsDataVo != null) {
                    listener.onGetTagSuccess(getTagsOfType(tagsDataVo, tagType));
                }
            }
        });
    }

    private List<TagVo> getTagsOfType(TagsDataVo tagsDataVo, int tagType) {
        if (tagType == BaseEnums.TagType.剧本标签.type) {
            return tagsDataVo.actiontags;
        } else if (tagType == BaseEnums.TagType.剧情标签.type) {
            return tagsDataVo.plottags;
        } else if (tagType == BaseEnums.TagType.用户标签.type) {
            return tagsDataVo.membertags;
        } else if (tagType == BaseEnums.TagType.对戏标签.type) {
            return tagsDataVo.playtags;
        }
        // A type not matched above also returns null, and that null still reaches the listener.
        return null;
    }

    public interface TagGetListener {
        void onGetTagSuccess(List<TagVo> tagVoList);
    }
}
