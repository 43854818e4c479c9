/*
 * Renders a one-by-one story thread as a ListView with two header rows followed by the messages.
 * The first header is a divider and the second is a title row with its actor area hidden. updateUI
 * replaces the stored messages with ones parsed from the detail object and passes both the parsed
 * list and the raw messages to the adapter. It also fills in the title and action name.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.userstory.adapter.OneByOneMessageListAdapter;
import com.talrivan.newaction.userstory.datavo.OneByOneDetailVO;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class OneByOneDetailView extends BaseView {

    public ListView listView;
    private final List<ActionMessage> actionMessageList = new ArrayList<>();
    private final OneByOneMessageListAdapter adapter;
    private final TextView tvTitle;
    private final TextView actionTrueName;

    public OneByOneDetailView(Context context) {
        super(context);

        listView = (ListView) findViewById(R.id.share_listview);

        View divierView = LayoutInflater.from(context).inflate(R.layout.view_chat_divider, null);
        View titleView = LayoutInflater.from(context).inflate(R.layout.item_drama_top_new, null);
        View actorLayout = titleView.findViewById(R.id.drama_actor_layout);
        // The title row's actor section is hidden, and the action name field is shown and made
        // clickable, with clicks going to this view's onClick.
        actorLayout.setVisibility(View.GONE);
        tvTitle = (TextView) titleView.findViewById(R.id.action_name);
        actionTrueName = (TextView) titleView.findViewById(R.id.action_name_true);
        actionTrueName.setVisibility(View.VISIBLE);
        actionTrueName.setOnClickListener(this);

        // The adapter starts with an empty list and is only filled by updateUI.
        adapter = new OneByOneMessageListAdapter(context, new ArrayList<>(), 0, null);
        listView.setAdapter(adapter);
        // Headers appear in the order they are added, so the divider sits above the title row.
        listView.addHeaderView(divierView);
        listView.addHeaderView(titleView);
    }

    public void updateUI(OneByOneDetailVO oneByOneDetailVO) {
        // Clearing first makes each call a full replacement rather than an append.
        actionMessageList.clear();
        actionMessageList.addAll(ActionMessage.parseFromUserOneByOneVo(oneByOneDetailVO.messages));
        adapter.refreshShareList(actionMessageList);
        adapter.refreshList(oneByOneDetailVO.messages);
        actionTrueName.setText(oneByOneDetailVO.actionName);
        tvTitle.setText(oneByOneDetailVO.title);
    }
}
