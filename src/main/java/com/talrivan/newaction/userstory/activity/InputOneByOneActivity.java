/*
 * A screen for writing a relay entry for a chosen role, which hands the text back to the screen
 * that opened it. It needs a "role" extra and can take a prefilled title and content, plus a
 * serialized list of mentioned users. Triggering @ opens AllUsersActivity with request code 1011,
 * and the picked user is added to the view's mention list. Finish first checks that the content is
 * not empty. If the actionId extra is 0 or absent, it shows a title dialog; otherwise it returns a
 * title made from the content, together with the content and the mentions.
 */
package com.talrivan.newaction.userstory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.selfact.view.SelfActPostView;
import com.talrivan.newaction.userinfo.AllUsersActivity;
import com.talrivan.newaction.userstory.view.InputOneByOneView;
import com.talrivan.newaction.widget.dialog.OneByOneTitleAddDialog;

import java.util.ArrayList;
import java.util.Objects;

import tech.selretra.action.R;

public class InputOneByOneActivity extends BaseActivity implements SelfActPostView.OnSelfActPostViewListener, InputOneByOneView.InputOneByOneListener {
    private InputOneByOneView view;
    private String mTitle;
    private ArrayList<UserInfoVo> mUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_one_by_one);
        initTitlebar(R.string.input_one_by_one);
        view = new InputOneByOneView(this);
        view.setListener(this);
        view.setInputOneByOneListener(this);
        initRightTitle(R.string.finish,v -> postOneByOne());
        // Both the extras bundle and the role must be present; otherwise requireNonNull throws and
        // the screen cannot open.
        ActorModel role = (ActorModel) Objects.requireNonNull(getIntent().getExtras()).get("role");
        view.show(Objects.requireNonNull(role));
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        // Title and content are applied only together; if either is missing, mTitle stays null and
        // the editor starts empty.
        if(title != null && content != null){
            mTitle = title;
            view.setContent(content);
        }
        // An unchecked cast: the extra is assumed to hold an ArrayList of UserInfoVo.
        if(getIntent().getSerializableExtra("users") != null){
            mUsers = (ArrayList<UserInfoVo>) getIntent().getSerializableExtra("users");
            view.updateAtInfo(mUsers);
        }
    }

    private void postOneByOne() {
        if(StringUtils.isEmpty(view.getContent())){
            Toast.makeText(this,"请输入接龙内容",Toast.LENGTH_SHORT).show();
            return;
        }
        // With no actionId (default 0), the dialog is shown with mTitle, which may be null, and
        // the screen stays open.
        if(getIntent().getIntExtra("actionId",0) == 0){
            new OneByOneTitleAddDialog(this)
                    .setShow(mTitle);
            return;
        }
        // The test is >= 20, so content of exactly 20 characters also gets "..."; 25 characters
        // give the first 20 plus "...", and 19 characters are used unchanged.
        String content = view.getContent();
        // 内容过长时截取前20个字作为标题
        if(content.length()>=20)
            post(content.substring(0, 20)+"...");
        else
            post(content);
    }

    @Override
    public void onRoleImageClick() {

    }

    @Override
    public void onCustomEditRoleImageClick() {

    }

    @Override
    public void onAddBrackets() {

    }

    @Override
    public void onExpressionAndKeyboard() {

    }

    @Override
    public void onAtTriggered() {
        toAllUsersActivity();
    }

    private void toAllUsersActivity() {
        startActivityForResult(new Intent(this, AllUsersActivity.class),1011);
    }

    /**
     * Returns RESULT_OK with the title and the full content, and adds the users extra only when at
     * least one user is mentioned, then closes the screen.
     */
    public void post(String title) {
        Intent intent=new Intent();
        intent.putExtra("title", title);
        intent.putExtra("content", view.getContent());
        if (!view.getUsers().isEmpty())
            intent.putExtra("users",view.getUsers());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only when both checks pass; if the picker is cancelled, the result code is
        // not RESULT_OK and nothing changes.
        if(resultCode==RESULT_OK&&requestCode==1011){
            UserInfoVo user = (UserInfoVo) data.getSerializableExtra("data");
            view.updateAtInfo(user);
        }
    }

    /**
     * Removes the user from the view's mention list only; mUsers is not changed.
     */
    @Override
    public void onDeleteAt(UserInfoVo user) {
        view.deleteAtInfo(user);
    }
}
