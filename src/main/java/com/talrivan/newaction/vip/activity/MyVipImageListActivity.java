/*
 * Lists the VIP user's uploaded background images, uploads new ones, deletes old ones, and returns
 * one picked image to the caller. The upload button hands off to selectAvatar in the base class.
 * The uploaded path arrives in the onAvatarUpLoadSuccess override, is registered with
 * createActionImg, and the list is then reloaded. Deleting also ends with a full reload instead of
 * an edit of the adapter. Tapping a row finishes the activity with RESULT_OK and that row's item
 * under the "result" extra.
 */
package com.talrivan.newaction.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.vip.adapter.MyVipImageListAdapter;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 我的会员对戏背景：上传、删除，点选一张以"result"返回给发布页
 */
public class MyVipImageListActivity extends BaseAvatarUploadActivity implements MyVipImageListAdapter.OnMyVipImageAdapterListener {

    private MyVipImageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_image_list);
        initTitlebar("对戏背景");
        initRightTitle(R.string.upload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAvatar(FilesUploadUtil.FileType.用户图片.type);
            }
        });

        ListView listView = (ListView) findViewById(R.id.lv_vip_images);
        adapter = new MyVipImageListAdapter(this, R.layout.item_vip_image);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The whole item goes into the Intent, so MyVipImageListVo must stay a type that
                // putExtra accepts. The caller reads it back under "result".
                intent.putExtra("result", adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        loadImageList();
    }

    private void loadImageList() {
        ActionApi.loadVipImageList(new SingleModelCallback(this) {
            @Override
            public void onCallBackArray(JSONArray array) {
                List<MyVipImageListVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<MyVipImageListVo>>() {
                }.getType());
                // Clearing first makes every reload after an upload or delete replace the list.
                adapter.clear();
                adapter.addItemList(list);
            }
        });
    }

    @Override
    public void onAvatarUpLoadSuccess(String avatarPath) {
        // The uploaded path is saved on the server first, and the list is reloaded only in that
        // request's onSuccess.
        ActionApi.createActionImg(avatarPath, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                loadImageList();
            }
        });
    }

    @Override
    public void onDeleteImageClick(MyVipImageListVo item) {
        ActionApi.deleteVipImage(item, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // Reloads from the server instead of removing the row locally.
                loadImageList();
            }
        });
    }
}
