/*
 * A tag picker screen. It reads the tag type, any preselected tags and a selection limit from the
 * launching intent, then loads the tags of that type through TagsPresenter and passes them to
 * ActionTagView together with the preselection and the limit. Finish returns the view's checked
 * tags under "param_checked_tag" with RESULT_OK. That is the key DramaCreateDetailActivity reads
 * as PARAM_CHECKED_TAG.
 */
package com.talrivan.newaction.dramacreate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.tags.TagsPresenter;
import com.talrivan.newaction.dramacreate.view.ActionTagView;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 添加标签
 */
public class ActionTagActivity extends BaseActivity {
    public static final String PARAM_TAG_TYPE = "param_tag_type";
    public static final String PARAM_CHECKED_TAGS = "param_checked_tags";
    public static final String PARAM_TAG_MAX_COUNT = "param_max_count";

    private int tagType;
    private ActionTagView view;
    private ArrayList<ActionTagVo> checkedTags;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tags_new);

        tagType = getIntent().getIntExtra(PARAM_TAG_TYPE, 0);
        view = new ActionTagView(this);

        // getExtras() is dereferenced without a check, so the caller must send at least one extra.
        // If PARAM_CHECKED_TAGS is absent, checkedTags stays null and null is passed to setShowRV.
        if (getIntent().getExtras().get(PARAM_CHECKED_TAGS) != null) {
            checkedTags = (ArrayList<ActionTagVo>) getIntent().getExtras().get(PARAM_CHECKED_TAGS);
        }

        // Defaults to 3 when the caller passes no limit.
        maxCount = getIntent().getIntExtra(PARAM_TAG_MAX_COUNT, 3);

        initTitlebar(BaseEnums.TagType.getTagName(tagType));
        initRightTitle(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("param_checked_tag", view.getCheckedTag());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Runs after view, checkedTags and maxCount are set, because the callback hands all three
        // to the view.
        requestData();
    }

    @Override
    protected void requestData() {
        TagsPresenter presenter = new TagsPresenter(this);
        presenter.getTags(tagType, new TagsPresenter.TagGetListener() {
            @Override
            public void onGetTagSuccess(List<TagVo> data) {
                view.setShowRV(data, checkedTags, maxCount);
            }
        });
    }
}
