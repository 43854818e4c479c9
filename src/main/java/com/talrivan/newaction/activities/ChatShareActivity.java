/*
 * Previews chat lines that were checked in the chat screen and shares them, either as a posted
 * story or as a long image. onCreate reads the drama model and flags from the intent and keeps
 * only the checked lines from the "messages" extra. It can put a header row with the opening plot
 * text above the list, then hands the lines to an ActionPlayAdapter. The right title button opens
 * a two-item menu: the story item opens StoryTitleAddDialog, whose title comes back through
 * postStory, and the image item renders the list and opens the share dialog with the image path.
 * topDesc and hasHeader are set while the header is built, and postStory and the screenshot call
 * read them later.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.userstory.UserStoryVo;
import com.talrivan.newaction.utils.ScreenListViewShotUtil;
import com.talrivan.newaction.widget.dialog.ActionShareChatDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.widget.dialog.StoryTitleAddDialog;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 分享对戏：预览ChatActivity里勾选的台词（可带开场剧情），发布为故事或生成图片分享
 */
public class ChatShareActivity extends BaseActivity {

    private final List<ActionMessage> shareMessages = new ArrayList<>();
    private ActionDetailModel actionDetailModel;
    /**
     * 开场剧情，不需要时为null
     */
    private String topDesc;
    /**
     * True only when the header row was added; it is passed to the screenshot helper together with
     * the list.
     */
    private boolean hasHeader;

    private ListView shareListView;
    /**
     * A single helper is created with the activity and reused for every image share.
     */
    private final ScreenListViewShotUtil shotUtil = new ScreenListViewShotUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_share);
        initTitlebar(R.string.preview);
        initRightTitle(R.string.save_share_act, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseShareType();
            }
        });

        actionDetailModel = (ActionDetailModel) getIntent().getSerializableExtra("actionDetailModel");
        boolean needTopDesc = getIntent().getBooleanExtra("needTopDesc", false);
        String adder = getIntent().getStringExtra("adder");
        // Runs before the adapter is created; shareMessages stays empty if the extra is missing or
        // is not an array.
        readCheckedMessages();

        shareListView = (ListView) findViewById(R.id.share_listview);
        if (needTopDesc && actionDetailModel != null) {
            // When the play title is empty, the drama description is used; otherwise the play's
            // own content becomes the opening text.
            topDesc = TextUtils.isEmpty(actionDetailModel.getActionplay_title())
                    ? actionDetailModel.getActionDesc() : actionDetailModel.getActionplay_content();
            // The header reuses the chat message row layout, with the actor, actor text and
            // timestamp views hidden so only the content and the adder remain.
            View header = LayoutInflater.from(this).inflate(R.layout.item_drama_message, null);
            header.findViewById(R.id.drama_actor_layout).setVisibility(View.GONE);
            header.findViewById(R.id.drama_actor_text).setVisibility(View.GONE);
            header.findViewById(R.id.timestamp).setVisibility(View.GONE);
            ((TextView) header.findViewById(R.id.drama_content)).setText(topDesc);
            ((TextView) header.findViewById(R.id.drama_adder)).setText(adder);
            // The header is added before setAdapter, which is the order older ListView versions
            // require.
            shareListView.addHeaderView(header);
            hasHeader = true;
        }

        // Without a model the adapter gets play id 0.
        int playId = actionDetailModel == null ? 0 : actionDetailModel.getPlayId();
        // The adapter starts with an empty list, and refreshShareList fills it with the checked
        // messages.
        ActionPlayAdapter adapter = new ActionPlayAdapter(this, new ArrayList<>(), playId, actionDetailModel);
        shareListView.setAdapter(adapter);
        adapter.refreshShareList(shareMessages);
    }

    /**
     * "messages" carries the whole chat with check flags; only the checked lines are shared, shown
     * without their check boxes.
     */
    private void readCheckedMessages() {
        // getExtras returns null when the intent has no extras at all, so it is checked before the
        // lookup.
        Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("messages");
        // Anything other than an object array, including a missing extra, leaves nothing to share.
        if (!(extra instanceof Object[])) {
            return;
        }
        for (Object item : (Object[]) extra) {
            if (item instanceof ActionMessage && ((ActionMessage) item).isChecked()) {
                ActionMessage message = (ActionMessage) item;
                message.setInCheckMode(false);
                shareMessages.add(message);
            }
        }
    }

    private void chooseShareType() {
        LXMoreDialog dialog = new LXMoreDialog(this);
        dialog.show();
        dialog.addItem("发布为故事", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only constructed here; the title the user enters comes back
                // through postStory.
                new StoryTitleAddDialog(ChatShareActivity.this);
            }
        }, true);
        dialog.addItem("生成图片分享", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAsImage();
            }
        }, false);
    }

    /**
     * 生成长图后选择分享渠道
     */
    private void shareAsImage() {
        // Only onCallBack and onFailure hide the progress indicator, because onSuccess is empty.
        showProgress();
        shotUtil.saveScreenshotOfStory(false, hasHeader, this, shareListView, actionDetailModel, false,
                new ActionRequestCallback() {
                    @Override
                    public void onCallBack(Object path) {
                        hideProgress();
                        // The callback value is cast to String and used as the path of the saved
                        // image.
                        new ActionShareChatDialog(ChatShareActivity.this).setGridViewClick((String) path);
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code) {
                        hideProgress();
                    }
                });
    }

    /**
     * StoryTitleAddDialog 输入标题后发布为故事
     */
    public void postStory(String title) {
        // Without the drama model nothing is posted and the title is dropped without any message.
        if (actionDetailModel == null) {
            return;
        }
        // topDesc is null when no opening plot header was built.
        ActionApi.postStory(UserStoryVo.create(title, topDesc, actionDetailModel, shareMessages),
                new SingleModelCallback(this) {
                    @Override
                    public void onSuccess() {
                        ToastUtils.makeToast(R.string.success);
                        // The preview closes only after a successful post; failures are left to
                        // SingleModelCallback.
                        finish();
                    }
                });
    }

    public void setSelection(int position) {
        // ListView counts header rows in its positions, so when a header is present it is position
        // 0.
        shareListView.setSelection(position);
    }
}
