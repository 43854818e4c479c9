package com.talrivan.newaction.legacy.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.view.MyCreateDramaListAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class MyCommitDramaFragment extends BaseSwipeRefreshFragment<DramaVo> {

    //0表示自己创作的
    public int userId;

    @Override
    protected List<DramaVo> loadDataFromJsonObjectOrJsonArray(Object object) {
        JSONArray jsonArray = (JSONArray) object;
        readUnreadDrama();
        return parseList(jsonArray, DramaVo.class);
    }

    @Override
    public CommonAdapter<DramaVo> getAdapter() {
        return new MyCreateDramaListAdapter(getActivity(), R.layout.item_my_create_drama_list);
    }

    @Override
    protected void requestData() {
        ActionApi.ugcdevotedactions(userId, mHandler);
    }

    @Override
    public void onItemClick(int position, final DramaVo drama) {
        //查看他人的剧本时直接进入详情页
        if (userId != 0) {
            Intent intent = new Intent(getContext(), DramasDetailsActivity.class);
            intent.putExtra("actionId", drama.getId());
            startActivity(intent);
        } else {
            if (drama.getStatus() == 2) {
                new ActionDialog(getContext())
                        .setBigTitle(R.string.check_failed_reason)
                        .setContentRes(drama.getVerifytext())
                        .setCancelClickListener(R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setOkClickListener(R.string.re_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toEditDrama(drama);
                            }
                        });
            } else if (drama.getStatus() == 0 || drama.getStatus() == 1) {
                new ActionChooseDialog(getContext())
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true)
                        .setTitle(R.string.operate)
                        .addItem(R.string.re_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toEditDrama(drama);
                            }
                        })
                        .addItem(R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, true);
            }
        }
    }

    private void toEditDrama(DramaVo drama) {
        Intent intent = new Intent(getContext(), DramaCreateActivity.class);
        intent.putExtra("param_drama_before", drama);
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        if (isAdded()) {
            return getString(R.string.no_creat_drama);
        }
        return "你还没有创建剧本";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //如果是自己创建的剧本，查询自己作品都需要查看未读信息
        if (userId != 0) {
            return;
        }
        if (isVisibleToUser) {
            readUnreadDrama();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void readUnreadDrama() {
        //type	是	int	信息类型1：剧本状态 2：剧情状态 3：角色状态
        ActionApi.readUnreadUgcMessage(1, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                readUnreadSuccess();
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    private void readUnreadSuccess() {
        Context context = getContext();
        if (context instanceof MyCommitRoleAndStoryActivity) {
            ((MyCommitRoleAndStoryActivity) context).loadUnreadCount();
        }
    }
}
