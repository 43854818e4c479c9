/*
 * Shows a chat-style conversation with the secretary in a ListView, headed by a welcome row whose
 * text depends on the title passed in the intent. Every exchange goes through sync. The send
 * button passes the typed line, while opening the screen and pull-to-refresh pass null. Each
 * successful reply replaces the whole replies list with the server's copy. The list is redrawn
 * only by posting to mHandler, and initComp must run after setContentView because initView looks
 * up the views it wires.
 */
package com.talrivan.newaction.widget.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.ReplyModel;
import com.talrivan.newaction.widget.LXSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class CustomFeedBackActivity extends BaseActivity {
    private final String TAG = CustomFeedBackActivity.class.getName();
    private ReplyAdapter adapter;
    /**
     * The conversation with the secretary as the server last sent it.
     */
    private final List<ReplyModel> replies = new ArrayList<>();
    private EditText inputEdit;
    private Context mContext;
    private ListView mListView;
    private ImageView sendBtn;
    private LXSwipeRefreshLayout mSwipeRefreshLayout;
    String title = "";

    private String userName;
    String usericon;
    /**
     * Built without a looper argument, so it binds to the main thread that constructs the
     * activity; posting an empty Message from a network callback therefore runs
     * notifyDataSetChanged on the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_custom_feedback);
        //菜单栏初始化
        initTitlebar(title, true);
        initComp();
    }

    protected void initComp() {
        mContext = this;
        initView();
        adapter = new ReplyAdapter();
        getLayoutInflater();
        // The header is added before setAdapter below, an order older platform ListViews require.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_welcome, null);
        ImageView avatar = headerView.findViewById(R.id.avatar);
        TextView txt = headerView.findViewById(R.id.txt);
        TextView role_name = headerView.findViewById(R.id.role_name);
        avatar.setImageResource(R.drawable.icon_feedback);
        role_name.setText(R.string.secretary);
        // The header text is chosen by matching the intent title against the feedback string; any
        // other title gets the post welcome.
        if (title.equals(getString(R.string.feedback))) {
            txt.setText(getString(R.string.welcome_feedback));
        } else {
            txt.setText(getString(R.string.welcome_post));
        }
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);
        // Passes false to the cache's new-feedback flag as soon as the screen opens, before the
        // sync below has answered.
        ActionCache.getInstance().haveNewFeedBack(false);
        sync(null);
    }

    private void initView() {
        // Avatar and nickname are read once; with no stored MineModel both stay null, and user
        // rows fall back to the Glide placeholder.
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel != null) {
            usericon = mineModel.getAvatar();
            userName = mineModel.getNickname();
        }
        mListView = findViewById(R.id.fb_reply_list);
        mListView.requestFocus();
        mListView.setFocusable(true);
        sendBtn = findViewById(R.id.fb_send_btn);
        inputEdit = findViewById(R.id.fb_send_content);
        mSwipeRefreshLayout = findViewById(R.id.fb_reply_refresh);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = inputEdit.getText().toString();
                // The box is emptied before the emptiness check, so a tap on an empty box only
                // clears it; a failed send puts the line back in onFailure.
                inputEdit.getEditableText().clear();
                if (!TextUtils.isEmpty(string)) {
                    // Redraws at once, but replies is still unchanged here: the sent line appears
                    // only when the server returns a conversation containing it.
                    mHandler.sendMessage(new Message());
                    sync(string);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                sync(null);
            }
        });
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sends the line (null: none) to the secretary and reads the whole conversation back.
     */
    private void sync(String line) {
        ActionApi.feedback(line, new ActionRequestCallback() {
            @Override
            public void onCallBackArray(JSONArray array) {
                // Clear-then-add replaces the conversation wholesale, so a refresh never
                // duplicates rows; an empty array leaves only the header.
                replies.clear();
                replies.addAll(new Gson().<List<ReplyModel>>fromJson(array.toString(), new TypeToken<List<ReplyModel>>() {
                }.getType()));
                mHandler.sendMessage(new Message());
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
                // Restores the unsent line only for sends (line non-null) and only while the box
                // is still empty, so text typed in the meantime is never overwritten.
                if (line != null && inputEdit.getText().length() == 0) {
                    inputEdit.setText(line);
                    inputEdit.setSelection(line.length());
                }
            }

            @Override
            public void onFinish() {
                // sync serves both sends and refreshes, so this also runs after a send, when no
                // spinner was showing.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * One row a line, below the welcome header: the user's lines under their avatar and nickname,
     * replies (uid 0) under the secretary's.
     */
    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts replies only; the ListView shifts positions past the header itself, so
            // position 0 here is the first reply.
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows reuse the welcome layout, which is why avatar, role_name and txt are looked
                // up by the same ids as in the header.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_welcome, parent, false);
            }
            ReplyModel reply = replies.get(position);
            ImageView avatar = convertView.findViewById(R.id.avatar);
            TextView name = convertView.findViewById(R.id.role_name);
            // Only uid 0 is drawn as the secretary; every other uid is drawn as the current user.
            if (reply.getUid() == 0) {
                avatar.setImageResource(R.drawable.icon_feedback);
                name.setText(R.string.secretary);
            } else {
                Glide.with(mContext).load(usericon)
                        .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(avatar);
                name.setText(userName);
            }
            ((TextView) convertView.findViewById(R.id.txt)).setText(reply.getContent());
            return convertView;
        }
    }
}
