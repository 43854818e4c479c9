/*
 * Shows a grid of requirement tags and returns them to the caller on ok. initGridData fetches the
 * tags of type 对戏标签 through TagsPresenter, turns each one into an unchecked
 * RecruitRequirementModel and loads them into an adapter created on first use. updateList can
 * supply a caller's list instead. Ok passes whatever the list field holds to the
 * DataRequestHandler, then closes.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.tags.TagsPresenter;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;
import com.talrivan.newaction.legacy.adapters.RequireMentAddDialogAdapter;
import com.talrivan.newaction.legacy.interfaces.DataRequestHandler;
import com.talrivan.newaction.legacy.manager.RequirementManager;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class RequireMentAddDialog extends ActionBaseDialog implements View.OnClickListener {
    private List<RecruitRequirementModel> list;
    private GridView requirement_grid;
    private Button ok;
    private RequirementManager manager;
    /**
     * May be null; ok then just closes without reporting anything.
     */
    private final DataRequestHandler callback;
    private RequireMentAddDialogAdapter addDialogAdapter;

    public RequireMentAddDialog(Context context, DataRequestHandler handler) {
        super(context);
        this.callback = handler;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_requirement;
    }

    @Override
    protected void initViews(Window window) {
        ok = (Button) window.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        requirement_grid = (GridView) window.findViewById(R.id.requirement_grid);

        ImageView close = (ImageView) window.findViewById(R.id.close_ImageView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });

        initGridData();

    }

    private void initGridData() {
        // Tags are fetched only when the host is a BaseActivity. Otherwise the grid stays empty
        // and list stays null, which is what ok would pass on.
        if (context instanceof BaseActivity) {
            new TagsPresenter((BaseActivity) context).getTags(BaseEnums.TagType.对戏标签.type,new TagsPresenter.TagGetListener(){

                @Override
                public void onGetTagSuccess(List<TagVo> tagVoList) {
                    paseToModelList(TagsDataVo.getActionTagVoList(tagVoList));
                    // The adapter is built on the first successful fetch only; later results reuse
                    // it after clearing it.
                    if (addDialogAdapter == null) {
                        addDialogAdapter = new RequireMentAddDialogAdapter(context, R.layout.item_requirement_dialog);
                        requirement_grid.setAdapter(addDialogAdapter);
                    }
                    addDialogAdapter.clear();
                    addDialogAdapter.addItemList(list);
                }
            });
        }



    }

    private void paseToModelList(List<ActionTagVo> list) {

        List<ActionTagVo> tagList = list;

        // A null result is handled like an empty one, giving an empty model list rather than null.
        if (tagList == null || tagList.isEmpty()) {
            tagList = new ArrayList<>();
        }


        // Replaces any earlier list, including one set by updateList, with fresh models that are
        // all unchecked and carry each tag's id and text.
        this.list = new ArrayList<>();
        for (ActionTagVo atv : tagList) {
            RecruitRequirementModel rrm = new RecruitRequirementModel();
            rrm.setId(atv.id);
            rrm.setName(atv.tag);
            rrm.setChecked(false);
            this.list.add(rrm);
        }
    }


    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH * 9 / 10;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (callback != null) {
                    // Passes the list field as it stands, whether it was built from fetched tags
                    // or given through updateList.
                    callback.onCallBack(list);
                }
                dissMiss();
                break;
        }
    }


    public void updateList(List<RecruitRequirementModel> modelList) {
        // Null or empty input is ignored, and the current list is kept.
        if (modelList != null && !modelList.isEmpty()) {
            this.list = modelList;
            // If no fetch has created the adapter yet, only the field is updated, and a later
            // fetch result will overwrite it.
            if (addDialogAdapter != null) {
                addDialogAdapter.clear();
                addDialogAdapter.addItemList(modelList);
                addDialogAdapter.notifyDataSetChanged();
            }


        }
    }
}
