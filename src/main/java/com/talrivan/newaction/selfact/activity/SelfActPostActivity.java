/*
 * Screen for composing and posting a self act. The user picks a role from the role chooser or a
 * VIP role from the VIP role list, types the text and taps the post button in the title bar.
 * Choices come back through onActivityResult and are stored in a SelfActPostViewModel, which
 * ActionApi.createFeed sends together with the text. On success the role is cached unless it is
 * the self entry, the main story page is refreshed, and the screen closes.
 */
package com.talrivan.newaction.selfact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.selfact.view.SelfActPostView;
import com.talrivan.newaction.selfact.viewmodel.SelfActPostViewModel;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.vip.activity.MyVipRoleListActivity;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

import tech.selretra.action.R;

public class SelfActPostActivity extends BaseActivity implements SelfActPostView.OnSelfActPostViewListener {

    private SelfActPostViewModel viewModel;
    private SelfActPostView view;

    /**
     * Let onActivityResult tell the two child screens apart.
     */
    private static final int REQUEST_CODE_CHOOSE_SELF_ACT_ROLE = 0x11;
    private static final int REQUEST_CODE_EDIT_VIP_ROLE = 0x12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_act_post);

        initTitlebar(R.string.self_act);

        view = new SelfActPostView(this);

        initRightTitle(R.string.post, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSelfAct();
            }
        });
        view.setListener(this);
        viewModel = new SelfActPostViewModel();
    }

    /**
     * Checks for a role first, then for text, showing a short toast and returning on the first one
     * missing ("choose a role", "enter self act content"). The text is copied into the view model
     * only after both checks pass.
     */
    private void postSelfAct(){
        if (viewModel.getRoleVo() == null){
            Toast.makeText(this, "请选择角色", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(view.getContent())){
            Toast.makeText(this, "请输入自戏内容", Toast.LENGTH_SHORT).show();
            return;
        }
        viewModel.setContent(view.getContent());
        ActionApi.createFeed(viewModel, new SingleModelCallback(this) {

            @Override
            public void onSuccess() {
                //缓存该role
                if (viewModel.getRoleVo().getRole_id() != -9999999){
                    // -9999999 is the self entry built in
                    // SelfActChooseRoleActivity.loadRecentRoles, so the user's own identity is
                    // never saved as a used role.
                    ActionCache.getInstance().saveCurrentUseRoleList(viewModel.getRoleVo());
                }
                // Goes through the static MainActivity.mainActivity reference, so that instance
                // must exist when the post succeeds.
                MainActivity.mainActivity.refreshStoryPage();
                SelfActPostActivity.this.finish();
            }
        });
    }

    @Override
    public void onAddBrackets() {

    }

    @Override
    public void onExpressionAndKeyboard() {

    }

    @Override
    public void onRoleImageClick() {
        Intent intent = new Intent(this, SelfActChooseRoleActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_SELF_ACT_ROLE);
    }

    @Override
    public void onCustomEditRoleImageClick() {
        Intent intent = new Intent(this, MyVipRoleListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_EDIT_VIP_ROLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK are ignored, and the view model stays as it was.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_CODE_CHOOSE_SELF_ACT_ROLE) {
                SelfActChooseRoleVo roleVo = null;
                if (data != null && data.getSerializableExtra("result") != null) {
                    roleVo = (SelfActChooseRoleVo) data.getSerializableExtra("result");
                    // Choosing an ordinary role clears any VIP role, so a later VIP pick is needed
                    // to bring a custom image back. Image, name and custom button are then
                    // refreshed.
                    viewModel.setRoleVo(roleVo);
                    viewModel.setVipRoleVo(null);
                    if (view != null) {
                        view.updateRoleImage(viewModel);
                        view.updateRoleName(viewModel);
                        view.updateCustomButton(viewModel);
                    }
                }
            }else if (requestCode == REQUEST_CODE_EDIT_VIP_ROLE){
                MyVipRoleListVo roleVo = null;
                if (data != null && data.getSerializableExtra("result") != null) {
                    roleVo = (MyVipRoleListVo) data.getSerializableExtra("result");
                    // A VIP role only sets vipRoleVo and refreshes the image; the ordinary role
                    // and its name stay as chosen before.
                    viewModel.setVipRoleVo(roleVo);
                    view.updateRoleImage(viewModel);
                }
            }
        }
    }
}
