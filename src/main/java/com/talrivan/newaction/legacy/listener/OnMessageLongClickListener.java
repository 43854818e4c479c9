/*
 * Opens a per-message operations dialog when a chat message is long-pressed. onLongClick builds an
 * ActionChooseDialog whose items depend on the message. Text and drama messages can be copied, and
 * drama messages can otherwise only be deleted. All other types can be deleted and swapped between
 * the ME and ACTOR speaker, and, unless received, retracted. Each item changes the message or
 * conversation, writes to ActionChatDb where needed, and refreshes the ActionPlayAdapter so the
 * list shows the change.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talrivan.newaction.chat.BaseChatActivity;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import tech.selretra.action.R;

public class OnMessageLongClickListener implements View.OnLongClickListener {
    private final Context context;
    private final ActionMessage message;
    private final ActionPlayAdapter actionPlayAdapter;
    private final ClipboardManager clipboard;
    private final ActionPlayAdapter.ViewHolder holder;
    private final ActionConversation conversation;
    /**
     * Replaced by a new dialog on every long press.
     */
    private ActionChooseDialog actionDialog;

    public OnMessageLongClickListener(Context context, ActionPlayAdapter actionPlayAdapter, ActionMessage message, ActionPlayAdapter.ViewHolder holder, ActionConversation conversation) {
        this.actionPlayAdapter = actionPlayAdapter;
        this.context = context;
        this.message = message;
        this.holder = holder;
        this.conversation = conversation;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean onLongClick(View v) {
        actionDialog = new ActionChooseDialog(context).setTitle(R.string.operate);
        //1. 如果是文字则支持复制 添加删除， 标记己方说话或对方说话 撤回操作
        //2. 如果是剧本消息只支持复制和删除操作
        if (message.getType() == ActionMessage.Type.TXT || message.getType() == ActionMessage.Type.DRAMA) {
            actionDialog.addItem(R.string.copy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the raw message body as plain text with no label.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getMsgbody()));
                    Toast.makeText(context, context.getString(R.string.message_copied), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Every type other than DRAMA gets the full set of edit items; DRAMA gets only the delete
        // item in the else branch.
        if (message.getType() != ActionMessage.Type.DRAMA) {
            //删除
            actionDialog.addItem(R.string.delete, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The message is removed from the conversation first, then the adapter refresh
                    // updates the list.
                    conversation.removeMessage(message);
                    actionPlayAdapter.refresh();
                }
            });
            if (canRetract(message)) {
                actionDialog.addItem(R.string.retract_message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only text messages keep their original body, and it has to be saved
                        // before the body is overwritten with the retraction notice on the next
                        // line.
                        if (message.getType() == ActionMessage.Type.TXT) {
                            message.setMessageBeforeRetract(message.getMsgbody());
                        }
                        message.setMsgbody(context.getString(R.string.you_have_retract_a_message));
                        message.setRetract(true);
                        //更新数据库
                        ActionChatDb.getInstance().retractMessage(AMMessageUtils.toAMessage(message));

                        //更新UI
                        actionPlayAdapter.refresh();

                        // The host chat screen is told only when it is a BaseChatActivity; other
                        // hosts see the change through the list refresh alone.
                        if (context instanceof BaseChatActivity) {
                            ((BaseChatActivity) context).retractMessage(message);
                        }
                    }
                });
            }

            //更改说话人
            if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
                //更改为演员
                actionDialog.addItem(R.string.change_to_actor_speak, new View.OnClickListener() {
                    // Switching a ME message to ACTOR persists the new speaker through
                    // updateWhoSpeak and refreshes the list; any speaker other than ME is switched
                    // to ME by the item below.
                    @Override
                    public void onClick(View v) {
                        message.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
                        ActionChatDb.getInstance().updateWhoSpeak(AMMessageUtils.toAMessage(message));
                        actionPlayAdapter.refresh();
                    }

                }, true);
            } else {
                //更改为我
                actionDialog.addItem(R.string.change_to_me_speak, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        message.setWhoSpeak(ActionMessage.WhoSpeak.ME);
                        actionPlayAdapter.refresh();
                        ActionChatDb.getInstance().updateWhoSpeak(AMMessageUtils.toAMessage(message));
                    }
                }, true);
            }
        } else {
            actionDialog.addItem(R.string.delete, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    conversation.removeMessage(message);
                    actionPlayAdapter.refresh();
                }
            }, true);
        }
        // Returning true marks the long press as consumed, so no ordinary click fires after it.
        return true;
    }

    private boolean canRetract(ActionMessage message) {
        // Every direction except RECEIVE allows retracting.
        return message.getDirect() != ActionMessage.Direct.RECEIVE;
    }
}
