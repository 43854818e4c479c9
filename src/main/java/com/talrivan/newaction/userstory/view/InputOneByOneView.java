/*
 * Shows a post-input panel for a role, with an avatar, name and text box from the parent view,
 * plus a list of mentioned users. The mentioned users live in dataList, which AtUsersAdapter reads
 * directly. Every change to that list is followed by notifyDataSetChanged and an update to the
 * "notify who" label's visibility. Deletions come back through the InputOneByOneListener that is
 * handed to the adapter.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.selfact.view.SelfActPostView;
import com.talrivan.newaction.userstory.adapter.AtUsersAdapter;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class InputOneByOneView extends SelfActPostView {

    private final RecyclerView rv_at;
    private final TextView tv_notify_who;

    /**
     * The adapter shares this list by reference, and getUsers hands out the same list.
     */
    private final List<UserInfoVo> dataList = new ArrayList<>();

    private final AtUsersAdapter atUsersAdapter;

    public InputOneByOneView(Context context) {
        super(context);

        rv_at = (RecyclerView) findViewById(R.id.rv_at);
        tv_notify_who = (TextView) findViewById(R.id.tv_notify_who);

        atUsersAdapter = new AtUsersAdapter(context, dataList);
        rv_at.setAdapter(atUsersAdapter);
    }

    public void show(ActorModel actorModel) {
        Glide.with(mActivity).load(actorModel.getAvatar()).apply(new RequestOptions().dontAnimate()).into(img_role);
        tv_role_name.setText(actorModel.getName());
    }

    public void setInputOneByOneListener(InputOneByOneListener inputOneByOneListener) {
        atUsersAdapter.setInputOneByOneListener(inputOneByOneListener);
    }

    public void setContent(String content) {
        et_content.setText(content);
        // Puts the cursor after the last character, and content must not be null because length()
        // is called on it.
        et_content.setSelection(content.length());
    }

    public void updateAtInfo(UserInfoVo user) {
        // A user already in the list, judged by equals, is ignored, so the nickname is appended to
        // the text only once.
        if (!dataList.contains(user)) {
            et_content.append(user.nickname);
            dataList.add(user);
            atUsersAdapter.notifyDataSetChanged();
            tv_notify_who.setVisibility(View.VISIBLE);
        }
    }

    public void updateAtInfo(ArrayList<UserInfoVo> users) {
        // Unlike the single-user overload, this adds every given user without the contains check
        // and leaves the text box untouched.
        dataList.addAll(users);
        atUsersAdapter.notifyDataSetChanged();
        tv_notify_who.setVisibility(View.VISIBLE);
    }

    public void deleteAtInfo(UserInfoVo userInfoVo) {
        dataList.remove(userInfoVo);
        atUsersAdapter.notifyDataSetChanged();
        // The label hides only once the last user has been removed.
        if (dataList.isEmpty()) {
            tv_notify_who.setVisibility(View.GONE);
        }
    }

    public interface InputOneByOneListener {

        void onDeleteAt(UserInfoVo user);
    }

    public ArrayList<UserInfoVo> getUsers() {
        // The cast holds because dataList is created as an ArrayList, and the caller gets the live
        // list, not a copy.
        return (ArrayList<UserInfoVo>) dataList;
    }
}
