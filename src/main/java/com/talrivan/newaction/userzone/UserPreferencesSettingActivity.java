/*
 * Preference screen where the user picks a preferred role gender and actor gender, each from male,
 * female and random, and sees how many dramas they like. The selection is held only as view alpha:
 * the chosen option is at 1.0 and the rest of its group at 0.2. Cached values from ActionCache set
 * the initial picks, and a request fills the liked-drama count. Both view groups are handed to
 * ActionApi.setmemberfavor when the activity is destroyed.
 */
package com.talrivan.newaction.userzone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userzone.vo.UserFavorVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 用户偏好设置
 */
public class UserPreferencesSettingActivity extends BaseActivity {
    private TextView tv_role_m;
    private TextView tv_role_fm;
    private TextView tv_role_random;
    private TextView tv_player_m;
    private TextView tv_player_fm;
    private TextView tv_player_random;
    private ViewGroup my_like_dramas;
    private TextView tv_like_drama_count;

    /**
     * Order matters: the stored gender value is used directly as an index, so index 0 is the male
     * option, 1 the female and 2 the random one.
     */
    private List<TextView> roleGenderList;
    private List<TextView> playerGenderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preferences_setting);

        initTitlebar(R.string.preference_setting);
        findViews();

        roleGenderList = new ArrayList<>();
        UserFavorVo userFavor = ActionCache.getInstance().getUserFavor();
        roleGenderList.add(tv_role_m);
        roleGenderList.add(tv_role_fm);
        roleGenderList.add(tv_role_random);

        playerGenderList = new ArrayList<>();
        playerGenderList.add(tv_player_m);
        playerGenderList.add(tv_player_fm);
        playerGenderList.add(tv_player_random);

        // With no cached preferences, all six options keep the alpha set by the layout.
        if (userFavor != null) {
            // 剧本演员性别筛选
            resetPlayerGenderList();
            // player_gender is used as an index and must be 0 to 2. For example, 1 leaves only
            // tv_player_fm fully opaque.
            playerGenderList.get(userFavor.player_gender).setAlpha(1.0f);

            // 喜欢的角色性别
            resetRoleGenderList();
            roleGenderList.get(userFavor.role_gender).setAlpha(1.0f);
        }

        // Each tap dims the whole group and then lights the tapped option, so after any tap
        // exactly one option in the group is at 1.0.
        for (final TextView textView : roleGenderList) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetRoleGenderList();
                    textView.setAlpha(1.0f);
                }
            });
        }

        for (final TextView textView : playerGenderList) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPlayerGenderList();
                    textView.setAlpha(1.0f);
                }
            });
        }

        getLikedDramaCount();

        findViewById(R.id.btn_bt_begin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPreferencesSettingActivity.this, DramaLibraryActivity.class);
                intent.putExtra("only_library", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Dims every actor-gender option to mark it unselected; callers then raise the chosen one to
     * 1.0.
     */
    private void resetPlayerGenderList() {
        for (TextView textView : playerGenderList) {
            textView.setAlpha(0.2f);
        }
    }

    private void resetRoleGenderList() {
        for (TextView textView : roleGenderList) {
            textView.setAlpha(0.2f);
        }
    }

    private void findViews() {
        tv_role_m = (TextView)findViewById(R.id.tv_role_m);
        tv_role_fm = (TextView)findViewById(R.id.tv_role_fm);
        tv_role_random = (TextView)findViewById(R.id.tv_role_random);
        tv_player_m = (TextView)findViewById(R.id.tv_player_m);
        tv_player_fm = (TextView)findViewById(R.id.tv_player_fm);
        tv_player_random = (TextView)findViewById(R.id.tv_player_random);
        tv_like_drama_count = (TextView)findViewById(R.id.tv_like_drama_count);

        my_like_dramas = (ViewGroup)findViewById(R.id.my_like_dramas);
        my_like_dramas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserPreferencesSettingActivity.this, DramaLibraryActivity.class);
                intent.putExtra("only_library", true);
                // The liked-dramas entry opens the same library, adding a fixed category name and
                // id to only_library.
                intent.putExtra("category_name", "喜欢");
                intent.putExtra("category_id", 99);
                startActivity(intent);
            }
        });



    }

    private void getLikedDramaCount() {
        ActionApi.userfocusedactioncount(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject ob) {
                // A missing count leaves the label unchanged. Values above 99 are capped, so 120
                // shows "99+" and 42 shows "42".
                if (ob.has("count")) {
                    try {
                        int count = ob.getInt("count");
                        tv_like_drama_count.setText(count > 99 ? "99+" : count + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errCode) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 修改用户偏好设置
        ActionApi.setmemberfavor(roleGenderList, playerGenderList, null);
    }
}
