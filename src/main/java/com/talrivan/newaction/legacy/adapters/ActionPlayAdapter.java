/*
 * A list adapter that shows one play's chat as rows: text, image, voice, gift, drama, system and
 * system-drama messages. It also drives sending of outgoing messages from row binding, and a check
 * mode for selecting rows to share. The public refresh and mode methods post messages to a
 * main-looper Handler, which snapshots the conversation's message list into the messages array and
 * then calls notifyDataSetChanged. getView inflates a layout per message type and direction,
 * caches its views in a ViewHolder, and dispatches to one handler per type. Outgoing rows pass
 * through updateSendStatus, beforeSend and sendMessageAsync, and each status change is saved
 * through ActionConversationManager.
 */
package com.talrivan.newaction.legacy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lazy.library.logging.Logcat;
import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.activities.ChatShareActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.chat.BaseChatActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.im.IMUtils;
import com.talrivan.newaction.im.OpenMessageSendActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.listener.OnMessageLongClickListener;
import com.talrivan.newaction.legacy.listener.VoicePlayClickListener;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.mall.ActionMallVO;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.utils.DateUtils;
import com.talrivan.newaction.utils.DisplayUtil;
import com.talrivan.newaction.utils.SequenceIDUtils;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.lximage.PhotoManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

public class ActionPlayAdapter extends BasicAdapter {

    /**
     * Handler message ids, one per kind of list update. Each is consumed only by the handleMessage
     * switch below, so a new id needs a case there as well.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    private static final int HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE = 3;
    private static final int HANDLER_MESSAGE_EXIT_CHECK_MODE = 4;
    private static final int HANDLER_MESSAGE_REFRESH_SHARE_LIST = 5;
    private static final int HANDLER_MESSAGE_ALL_SELECT = 6;


    /**
     * Snapshot array that getCount, getItem and getView read. It is rebuilt on the handler from
     * the conversation list or a share list, and it stays null until the first such message runs,
     * so getCount reports 0 until then.
     */
    public ActionMessage[] messages = null;
    /**
     * Looked up once by playId in the constructor and read on every refresh, so rows always mirror
     * this one conversation object's message list.
     */
    private final ActionConversation conversation;
    private final int playId;

    /**
     * Label and user id shown on system-drama rows, set together through setAdder. An id of 0
     * turns off the tap that opens the user's homepage.
     */
    public String mAdder = "";
    public int mAdderId;
    private final BaseActivity activity;
    /**
     * Role names, avatars and both user ids come from here. It may be null, and handlerAvatar and
     * handlerDress then do nothing; replacing it through setActionDetailModel also reloads the
     * dress lists.
     */
    private ActionDetailModel actionDetailModel;

    /**
     * The context is cast to BaseActivity, so the adapter must be created with an activity and not
     * an application context. The conversation is fetched here before any row is drawn.
     */
    public ActionPlayAdapter(Context context, List<?> objects, int playId, ActionDetailModel actionDetailModel) {
        super(context, objects);
        this.activity = (BaseActivity) context;
        this.playId = playId;
        conversation = ActionConversationManager.getInstance().getActionConversation(playId);
        this.actionDetailModel = actionDetailModel;
    }

    /**
     * Bound to the main looper, so every rebuild of messages and every notifyDataSetChanged it
     * triggers runs on the UI thread in the order posted. That order lets refreshSelectLast and
     * refreshSeekTo rebuild the list before they scroll it.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    Logcat.d("okhttp", "refresh");
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Here, and in the seek case, cxt must be a BaseChatActivity or the cast
                    // throws. Scrolling is skipped when the snapshot is empty.
                    BaseChatActivity mActivity1 = (BaseChatActivity) cxt;
                    if (messages.length > 0) {
                        mActivity1.scrollListViewToBottom();
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    // arg1 carries the target row set by refreshSeekTo. The list has already been
                    // rebuilt by the refresh message queued just ahead of this one.
                    int position = msg.arg1;
                    BaseChatActivity mActivity2 = (BaseChatActivity) cxt;
                    if (messages.length > 0) {
                        mActivity2.setSelection(position);
                    }
                    break;
                case HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE:
                    changeToCheckMode();
                    break;
                case HANDLER_MESSAGE_EXIT_CHECK_MODE:
                    changeToNormalMode();
                    break;
                case HANDLER_MESSAGE_REFRESH_SHARE_LIST:
                    // msg.obj is the List given to refreshShareList. The cast is unchecked and
                    // relies on that method being the only sender of this id.
                    refreshShare((List<ActionMessage>) msg.obj);
                    break;
                case HANDLER_MESSAGE_ALL_SELECT:
                    allSelectPostion(msg.arg1 != 0, msg.arg2 != 0);
                    break;
                default:
                    break;
            }
        }

        // Unlike the other paths, this takes its rows from the caller's list and not from the
        // conversation. It then scrolls to the top, but only when the host is a share or
        // story-detail screen and at least one row exists.
        private void refreshShare(List<ActionMessage> list) {
            messages = list.toArray(new ActionMessage[list.size()]);
            notifyDataSetChanged();
            if (cxt instanceof ChatShareActivity) {
                ChatShareActivity mActivity1 = (ChatShareActivity) cxt;
                if (messages.length > 0) {
                    mActivity1.setSelection(0);
                }
            } else if (cxt instanceof UserStoryDetailActivity) {
                UserStoryDetailActivity mActivity1 = (UserStoryDetailActivity) cxt;
                if (messages.length > 0) {
                    mActivity1.setSelection(0);
                }
            }
        }

        // Rebuilds the snapshot from the conversation and updates the select-all buttons before
        // notifying, so the buttons match the rows about to be drawn.
        private void refreshList() {
            messages = conversation.getAMessageList().toArray(new ActionMessage[conversation.getAMessageList().size()]);
            updateBtnStatus();
            notifyDataSetChanged();

        }

        // Works only when the host is a ChatActivity in check mode. The first loop enables
        // select-all if any row is unchecked. The second enables the speak-select button when a ME
        // row is checked or an ACTOR row is unchecked, whichever comes first. Example: rows [ACTOR
        // checked, ME unchecked] give canAllSelect true (the ME row) and canAllSpeakSelect false.
        private void updateBtnStatus() {
            if (!(cxt instanceof ChatActivity)) {
                return;
            }
            ChatActivity mActivity1 = (ChatActivity) cxt;
            if (!mActivity1.isInCheckMode) {
                return;
            }
            boolean canAllSelect = false;
            for (int i = 0; i < messages.length; i++) {
                if (!messages[i].isChecked()) {
                    canAllSelect = true;
                    break;
                }
            }
            mActivity1.updateAllCheckBtnStatus(canAllSelect);
            boolean canAllSpeakSelect = false;
            for (int i = 0; i < messages.length; i++) {
                if (messages[i].getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
                    if (messages[i].isChecked()) {
                        canAllSpeakSelect = true;
                        break;
                    }
                } else if (messages[i].getWhoSpeak() == ActionMessage.WhoSpeak.ACTOR) {
                    if (!messages[i].isChecked()) {
                        canAllSpeakSelect = true;
                        break;
                    }
                }
            }
            mActivity1.updateAllCheckSpeakBtnStatus(canAllSpeakSelect);
        }

        // Flags every message in a fresh snapshot as being in check mode. Each row reads that flag
        // when bound to decide whether a tap toggles its checkbox.
        private void changeToCheckMode() {
            messages = conversation.getAMessageList().toArray(new ActionMessage[conversation.getAMessageList().size()]);
            for (int i = 0; i < messages.length; i++) {
                messages[i].setInCheckMode(true);
            }
            notifyDataSetChanged();
        }

        // Leaving check mode also clears every checked flag, so a later entry into check mode
        // starts with nothing selected.
        private void changeToNormalMode() {
            messages = conversation.getAMessageList().toArray(new ActionMessage[conversation.getAMessageList().size()]);
            for (int i = 0; i < messages.length; i++) {
                messages[i].setInCheckMode(false);
                messages[i].setChecked(false);
            }
            notifyDataSetChanged();
        }

        // With isSpeak false, every row takes the checked value. With isSpeak true and checked
        // true, ACTOR rows become checked and all other rows unchecked. With isSpeak true and
        // checked false, ACTOR rows are unchecked and other rows keep their current state. Every
        // row is also put into check mode.
        private void allSelectPostion(boolean isSpeak, boolean checked) {
            messages = conversation.getAMessageList().toArray(new ActionMessage[conversation.getAMessageList().size()]);
            for (int i = 0; i < messages.length; i++) {
                messages[i].setInCheckMode(true);
                if (isSpeak) {
                    if (messages[i].getWhoSpeak() == ActionMessage.WhoSpeak.ACTOR) {
                        messages[i].setChecked(checked);
                    } else {
                        if (checked) {
                            messages[i].setChecked(false);
                        } else {
                            messages[i].setChecked(messages[i].isChecked());
                        }
                    }
                } else {
                    messages[i].setChecked(checked);
                }
            }
            updateBtnStatus();
            notifyDataSetChanged();
        }
    };

    /**
     * Width of a voice bubble from its length in seconds: (length - 1) * 2 + 75 dp, converted to
     * pixels with the display density by DisplayUtil.dip2px. Example: 10 seconds gives 9 * 2 + 75
     * = 93 dp; 1 second gives the 75 dp minimum. The context must be an Activity, because of the
     * cast.
     */
    public static int calculateWidth(int length, Context context) {
        Activity a = (Activity) context;
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return DisplayUtil.dip2px((length - 1) * 2 + 75, dm.density);
    }

    /**
     * Booleans are packed into arg1 and arg2 as 1 or 0, and handleMessage unpacks them with != 0.
     * A call is dropped while an earlier select-all is still queued, even when its arguments
     * differ.
     */
    public void allSelect(boolean isSpeaker, boolean isChecked) {
        if (handler.hasMessages(HANDLER_MESSAGE_ALL_SELECT)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_ALL_SELECT);
        msg.arg1 = isSpeaker ? 1 : 0;
        msg.arg2 = isChecked ? 1 : 0;
        handler.sendMessage(msg);
    }

    /**
     * As with the other public triggers, a request is dropped if one of the same kind is still
     * pending, so rapid repeats collapse into one rebuild.
     */
    public void enterCheckMode() {
        if (handler.hasMessages(HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE);
        handler.sendMessage(msg);
    }

    public void exitCheckMode() {
        if (handler.hasMessages(HANDLER_MESSAGE_EXIT_CHECK_MODE)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_EXIT_CHECK_MODE);
        handler.sendMessage(msg);
    }

    /**
     * While a share refresh is pending, a second call is ignored, so its list is dropped and the
     * earlier list is the one shown.
     */
    public void refreshShareList(List<ActionMessage> lst) {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_SHARE_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_SHARE_LIST);
        msg.obj = lst;
        handler.sendMessage(msg);
    }

    /**
     * Used by the check-mode tap listeners after toggling a message, which rebuilds the snapshot
     * and updates the select-all buttons through the handler.
     */
    public void refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * Posts both messages without the pending check, so a refresh is always queued ahead of the
     * scroll and the bottom row exists when the scroll runs.
     */
    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    @Override
    public ActionMessage getItem(int position) {
        // Returns null past the end or before the first rebuild. getItemViewType maps null to
        // MESSAGE_TYPE_RECV_NONE; getView expects a real message.
        if (messages == null || position >= messages.length) {
            return null;
        }
        return messages[position];
    }

    /**
     * View-type ids returned by getItemViewType. Each id must pair with one layout from
     * createViewByMessage, so a recycled convertView always has the views its ViewHolder expects.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_VOICE = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE = 5;
    private static final int MESSAGE_TYPE_SYSTEM = 6;
    private static final int MESSAGE_TYPE_DRAMA = 7;
    private static final int MESSAGE_TYPE_SYSTEM_DRAMA = 8;
    private static final int MESSAGE_TYPE_RECV_GIFT = 9;
    private static final int MESSAGE_TYPE_SENT_GIFT = 10;

    /**
     * Equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not recycle rows given this type.
     */
    private static final int MESSAGE_TYPE_RECV_NONE = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is filled once, when the view is inflated, and only with the views of this
        // message's type. Reuse then depends on the list handing back a convertView of the same
        // view type.
        final ActionMessage message = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createViewByMessage(message);

            // The four dress overlays are looked up for every type. Layouts without them leave the
            // fields null, and they are used only when an avatar is present.
            holder.guajian = (ImageView) convertView.findViewById(R.id.guajian);
            holder.touxiangkuang = (ImageView) convertView.findViewById(R.id.touxiangkuang);
            holder.avatar_head = (ImageView) convertView.findViewById(R.id.avatar_head);
            holder.avatar_tail = (ImageView) convertView.findViewById(R.id.avatar_tail);
            if (message.getType() == ActionMessage.Type.TXT) {
                holder.txtBg = (LinearLayout) convertView.findViewById(R.id.txt_bg);
                holder.txt = (TextView) convertView.findViewById(R.id.txt);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.status = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.avatar = (ClickableAvatarView) convertView.findViewById(R.id.avatar);
            } else if (message.getType() == ActionMessage.Type.IMAGE) {
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.imageFrame = (ImageView) convertView.findViewById(R.id.item_image_frame);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.status = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.avatar = (ClickableAvatarView) convertView.findViewById(R.id.avatar);

            } else if (message.getType() == ActionMessage.Type.VOICE) {
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.status = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.voice_iv = (ImageView) convertView.findViewById(R.id.voice_iv);
                holder.voice_bg = (LinearLayout) convertView.findViewById(R.id.voice_bg);
                holder.voice_second = (TextView) convertView.findViewById(R.id.voice_second);
                holder.avatar = (ClickableAvatarView) convertView.findViewById(R.id.avatar);
            } else if (message.getType() == ActionMessage.Type.DRAMA) {
                holder.drama_content = (TextView) convertView.findViewById(R.id.drama_content);
                holder.drama_adder = (TextView) convertView.findViewById(R.id.drama_adder);
                holder.drama_layout = (LinearLayout) convertView.findViewById(R.id.drama_layout);
            } else if (message.getType() == ActionMessage.Type.SYSTEM) {
                holder.text_system = (TextView) convertView.findViewById(R.id.text_system);
                holder.re_edit = (TextView) convertView.findViewById(R.id.re_edit);
            } else if (message.getType() == ActionMessage.Type.SYSTEM_DRAMA) {
                holder.drama_content = (TextView) convertView.findViewById(R.id.drama_content);
                holder.drama_adder = (TextView) convertView.findViewById(R.id.drama_adder);
                holder.drama_layout = (LinearLayout) convertView.findViewById(R.id.drama_layout);
            } else if (message.getType() == ActionMessage.Type.GIFT) {
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.status = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.tv_gift_title = (TextView) convertView.findViewById(R.id.tv_gift_title);
                holder.tv_gift_sub_title = (TextView) convertView.findViewById(R.id.tv_gift_subtitle);
                holder.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
                holder.avatar = (ClickableAvatarView) convertView.findViewById(R.id.avatar);
                holder.layoutGiftMessage = (ViewGroup) convertView.findViewById(R.id.layout_gift_message);
            }
            // Stored as the view tag so a recycled view can return its holder without more
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only rows with an avatar view (text, image, voice and gift layouts) get avatar and dress
        // handling. Drama and system rows skip it.
        if (holder.avatar != null) {
            handlerAvatar(message, holder.avatar);
            handlerDress(message, holder.touxiangkuang, holder.guajian, holder.avatar_head, holder.avatar_tail);
        }
        // 根据消息类型填充界面
        switch (message.getType()) {
            case GIFT:
                handlerGiftMessage(message, holder);
                break;
            case VOICE:
                handleVoiceMessage(message, holder);
                break;
            case IMAGE:
                handleImageMessage(message, holder);
                break;
            case DRAMA:
                handleDramaMessage(message, holder);
                break;
            case TXT:
                handleTextMessage(message, holder);
                break;
            case SYSTEM:
                handleSystemMessage(message, holder);
                break;
            case SYSTEM_DRAMA:
                handleSystemDramaMessage(message, holder);
                break;
            default:
                break;
        }

        try {
            TextView roleName = (TextView) convertView.findViewById(R.id.role_name);
            if (roleName != null && actionDetailModel != null) {
                // Received rows show the other side's role name and sent rows show the local role
                // name. handlerRoleName then lets a subclass adjust the label.
                roleName.setText(message.direct == ActionMessage.Direct.RECEIVE ? actionDetailModel.getOppRolename() : actionDetailModel.getMeRolename());
            }
            handlerRoleName(roleName, message);

            CheckBox checkMode = (CheckBox) convertView.findViewById(R.id.checkbox);
            TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            TextView meSpeak = (TextView) convertView.findViewById(R.id.me_speak);
            if (meSpeak != null) {
                meSpeak.setVisibility(message.getWhoSpeak() == ActionMessage.WhoSpeak.ME ? View.VISIBLE : View.INVISIBLE);
            }

            if (checkMode != null) {
                checkMode.setChecked(message.isChecked());
                // The checkbox follows the host activity's isInCheckMode flag and the message's
                // own checked flag, so both must be updated before a refresh for it to show
                // correctly.
                checkMode.setVisibility(((BaseActivity) cxt).isInCheckMode ? View.VISIBLE : View.GONE);
            }

            // The first row always shows its time. Later rows show it only when
            // DateUtils.isCloseEnough says this message is not close to the one above, so a burst
            // of messages shares one time label.
            if (position == 0) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                ActionMessage prevMessage = getItem(position - 1);
                if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
            // Hook called last, so a subclass can hide the timestamp after the visibility above
            // has been set.
            setTimeGone(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Empty here; subclasses may override it to change the timestamp view after it is set.
     */
    protected void setTimeGone(TextView timestamp) {
    }

    /**
     * Dress items for the local user and the other user, loaded by updateDressInfo. They are null
     * until each response arrives, and rows drawn before then hide all four overlays.
     */
    private List<ActionMallVO> meDressList;
    private List<ActionMallVO> oppDressList;

    /**
     * Chooses the other user's list for received rows and the local list otherwise. A null or
     * empty list hides all four overlays. Otherwise each item whose type matches MallType.头像框, 挂件,
     * 头饰 or 尾巴 shows the frame, pendant, headdress or tail view, and its icon is loaded with Glide
     * in a runnable posted to the UI thread.
     */
    private void handlerDress(ActionMessage message, ImageView imageView_frame, ImageView imageView_pendant, ImageView imageView_headdress, ImageView imageView_tail) {
        if (actionDetailModel == null) {
            return;
        }
        if (message.getDirect() == ActionMessage.Direct.RECEIVE) {
            if (oppDressList == null || oppDressList.isEmpty()) {
                imageView_frame.setVisibility(View.INVISIBLE);
                imageView_pendant.setVisibility(View.INVISIBLE);
                imageView_headdress.setVisibility(View.INVISIBLE);
                imageView_tail.setVisibility(View.INVISIBLE);
                return;
            }
            for (ActionMallVO actionMallVO : oppDressList) {
                if (actionMallVO.getType() == ActionMallFragment.MallType.头像框.type) {
                    imageView_frame.setVisibility(View.VISIBLE);
                    activity.runOnUiThread(() -> Glide.with(activity).load(actionMallVO.getIcon()).into(imageView_frame));
                } else if (actionMallVO.getType() == ActionMallFragment.MallType.挂件.type) {
                    activity.runOnUiThread(() -> Glide.with(activity).load(actionMallVO.getIcon()).into(imageView_pendant));
                    imageView_pendant.setVisibility(View.VISIBLE);
                } else if (actionMallVO.getType() == ActionMallFragment.MallType.头饰.type) {
                    activity.runOnUiThread(() -> Glide.with(activity).load(actionMallVO.getIcon()).into(imageView_headdress));
                    imageView_headdress.setVisibility(View.VISIBLE);
                } else if (actionMallVO.getType() == ActionMallFragment.MallType.尾巴.type) {
                    activity.runOnUiThread(() -> Glide.with(activity).load(actionMallVO.getIcon()).into(imageView_tail));
                    imageView_tail.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (meDressList == null || meDressList.isEmpty()) {
                imageView_frame.setVisibility(View.INVISIBLE);
                imageView_pendant.setVisibility(View.INVISIBLE);
                imageView_headdress.setVisibility(View.INVISIBLE);
                imageView_tail.setVisibility(View.INVISIBLE);
                return;
            }
            for (ActionMallVO actionMallVO : meDressList) {
                if (actionMallVO.getType() == ActionMallFragment.MallType.头像框.type) {
                    imageView_frame.setVisibility(View.VISIBLE);
                    activity.runOnUiThread(() -> Glide.with(activity).load(actionMallVO.getIcon()).into(imageView_frame));
                } else if (actionMallVO.getType() == ActionMallFragment.MallType.挂件.type) {
                    activity.runOnUiThread(() -> Glide.with(activity).load(actionMallVO.getIcon()).into(imageView_pendant));
                    imageView_pendant.setVisibility(View.VISIBLE);
                } else if (actionMallVO.getType() == ActionMallFragment.MallType.头饰.type) {
                    activity.runOnUiThread(() -> Glide.with(activity).load(actionMallVO.getIcon()).into(imageView_headdress));
                    imageView_headdress.setVisibility(View.VISIBLE);
                } else if (actionMallVO.getType() == ActionMallFragment.MallType.尾巴.type) {
                    activity.runOnUiThread(() -> Glide.with(activity).load(actionMallVO.getIcon()).into(imageView_tail));
                    imageView_tail.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * The message body is parsed with Gson as a GiftItemVo. The subtitle shows ten times the gift
     * price; a price of 5, for example, shows +50 after the fixed prefix.
     */
    protected void handlerGiftMessage(ActionMessage message, ViewHolder holder) {
        GiftItemVo giftItemVo = new Gson().fromJson(message.getMsgbody(), new TypeToken<GiftItemVo>() {
        }.getType());
        holder.tv_gift_title.setText(giftItemVo.name);
        holder.tv_gift_sub_title.setText("收礼人票房+" + (10 * giftItemVo.price));
        Glide.with(activity).load(giftItemVo.img).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(holder.img_gift);
        // Long press opens the shared message menu, which gets the adapter, holder and
        // conversation so it can act on this row.
        holder.layoutGiftMessage.setOnLongClickListener(new OnMessageLongClickListener(cxt, this, message, holder, conversation));
        updateSendStatus(message, holder);
    }

    /**
     * 处理用户信息
     *
     * @param message
     * @param avatar
     */
    protected void handlerAvatar(ActionMessage message, ClickableAvatarView avatar) {
        if (actionDetailModel == null) {
            return;
        }
        if (message.getDirect() == ActionMessage.Direct.RECEIVE) {
            avatar.load(actionDetailModel.getOppRoleAvatar(), actionDetailModel.getOppUserId());
        } else {
            avatar.load(actionDetailModel.getMeRoleAvatar(), getMeId());
        }
    }

    /**
     * The local user's id, read from ActionUserInfoDb each time it is called. It is used for the
     * local avatar and for the local dress request.
     */
    public int getMeId() {
        return ActionUserInfoDb.getInstance().getUserId();
    }

    /**
     * Empty hook, called from getView after the default role name is set; subclasses may override
     * it.
     */
    protected void handlerRoleName(TextView role, ActionMessage message) {

    }

    /**
     * 处理系统消息
     *
     * @param message
     * @param holder
     */
    protected void handleSystemMessage(final ActionMessage message, ViewHolder holder) {
        holder.text_system.setText(message.getMsgbody());
        // The re-edit link appears only when the body equals the retract-notice string resource
        // and the text saved before retraction is non-empty. Tapping it passes that text to the
        // host chat activity's reEditMessage.
        if (message.getMsgbody().equals(activity.getString(R.string.you_have_retract_a_message)) && message.getMessageBeforeRetract() != null &&
                !message.getMessageBeforeRetract().isEmpty()) {
            holder.re_edit.setVisibility(View.VISIBLE);
            holder.re_edit.setOnClickListener(v -> ((BaseChatActivity) cxt).reEditMessage(message.getMessageBeforeRetract()));
        } else {
            holder.re_edit.setVisibility(View.GONE);
        }
    }

    /**
     * 发送文本消息、处理文本消息
     *
     * @param message
     */
    public void handleTextMessage(final ActionMessage message, final ViewHolder holder) {
        // ActionUtils builds the span from the body, direction and speaker, and it is set as
        // SPANNABLE so its spans are kept.
        SpannableStringBuilder span = ActionUtils.getChatMessage(cxt, message.getMsgbody(), message.getDirect(), message.getWhoSpeak());
        holder.txt.setText(span, TextView.BufferType.SPANNABLE);
        handlerMeSpeakUi(message, holder.txtBg, null);

        int screenWidth = ActionCache.getInstance().getScreenWidth();
        // Text bubbles are capped at half the screen width held in ActionCache; a 1080 px wide
        // screen gives a 540 px cap.
        holder.txt.setMaxWidth(screenWidth / 2);

        holder.txtBg.setOnLongClickListener(new OnMessageLongClickListener(cxt, this, message, holder, conversation));
        // 发送消息
        updateSendStatus(message, holder);
        // The toggle listener is attached only while the message is in check mode. Tapping flips
        // the checked flag and calls refresh, which rebuilds the rows and the select-all buttons.
        if (message.isInCheckMode()) {
            holder.txtBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    message.setChecked(!message.isChecked());
                    refresh();
                }
            });
        }
    }

    /**
     * Picks the bubble background from speaker and direction: ME speaker uses the userspeak
     * drawables, any other speaker the plain ones, each with a receive and a sent variant. The
     * optional icon, passed only for voice rows, is set the same way; a sent row gets
     * icon_sent_voice whoever speaks.
     */
    private void handlerMeSpeakUi(ActionMessage message, LinearLayout object, ImageView o) {
        if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
            object.setBackgroundResource(message.getDirect() == ActionMessage.Direct.RECEIVE ? R.drawable.bg_message_receive_userspeak : R.drawable.bg_message_sent_userspeak);
            if (o != null) {
                o.setImageResource(message.getDirect() == ActionMessage.Direct.RECEIVE ? R.drawable.icon_receive_voice_userspeak_3 : R.drawable.icon_sent_voice);
            }
        } else {
            object.setBackgroundResource(message.getDirect() == ActionMessage.Direct.RECEIVE ? R.drawable.bg_message_receive : R.drawable.bg_message_sent);
            if (o != null) {
                o.setImageResource(message.getDirect() == ActionMessage.Direct.RECEIVE ? R.drawable.icon_receive_voice : R.drawable.icon_sent_voice);
            }
        }
    }

    /**
     * 处理图片消息
     *
     * @param message
     * @param holder
     */
    protected void handleImageMessage(ActionMessage message, ViewHolder holder) {
        // Tapping opens BigImageViewActivity with a one-item list under "urls". Its url is the
        // message body and its msgId is the message id.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, BigImageViewActivity.class);
                ArrayList<BigImageModel> images = new ArrayList<>();
                BigImageModel a = new BigImageModel();
                a.setMsgId(message.getMsgId());
                a.setUrl(message.getMsgbody());
                images.add(a);
                intent.putExtra("urls", images);
                cxt.startActivity(intent);
            }
        });

        holder.imageFrame.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // PhotoManager derives the image size from the message's stored size, based on the current
        // layout params. The loading icon is set first and then replaced when Glide finishes.
        RelativeLayout.LayoutParams temp = PhotoManager.getImageLayoutParam(cxt, layoutParams, message.getSize());

        holder.image.setLayoutParams(temp);
        holder.image.setImageResource(R.drawable.icon_loading_image);
        Glide.with(cxt).load(message.getMsgbody()).apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate()).into(holder.image);
        updateSendStatus(message, holder);

        holder.image.setOnLongClickListener(new OnMessageLongClickListener(cxt, this, message, holder, conversation));
    }

    /**
     * 处理语音消息
     *
     * @param message
     * @param holder
     */
    protected void handleVoiceMessage(ActionMessage message, ViewHolder holder) {
        // 根据长度，设置背景的长度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.voice_bg.getLayoutParams();
        // The bubble width grows with the recorded length through calculateWidth; the text shows
        // the length followed by the seconds string resource.
        lp.width = calculateWidth((int) message.getLength(), cxt);
        holder.voice_bg.setLayoutParams(lp);
        holder.voice_second.setText(message.getLength() + cxt.getString(R.string.seconds));
        handlerMeSpeakUi(message, holder.voice_bg, holder.voice_iv);
        // 发送消息
        updateSendStatus(message, holder);
        Activity mActivity = (Activity) cxt;
        // The voice click listener gets the bubble icon and seconds label so it can update them
        // during playback.
        holder.voice_bg.setOnClickListener(new VoicePlayClickListener(mActivity, message, holder.voice_iv, holder.voice_second, this));
        if (message.getDirect() == ActionMessage.Direct.RECEIVE) {
            // Received voice rows stay in the theme color until listened and then turn gray; sent
            // rows are always gray.
            holder.voice_second.setTextColor(message.islistened() ? cxt.getResources().getColor(R.color.font_color_gray_dark) : cxt.getResources().getColor(R.color.color_theme));
        } else {
            holder.voice_second.setTextColor(cxt.getResources().getColor(R.color.font_color_gray_dark));
        }
        holder.voice_bg.setOnLongClickListener(new OnMessageLongClickListener(cxt, this, message, holder, conversation));
    }

    public void handleDramaMessage(final ActionMessage message, ViewHolder holder) {
        if (message.getDirect() == ActionMessage.Direct.SEND) {
            // The adder line is the sending role's name for SEND rows and the other role's name
            // otherwise, followed by the who_add_drama string. This reads actionDetailModel
            // without a null check.
            holder.drama_adder.setText(actionDetailModel.getMeRolename() + " " + cxt.getString(R.string.who_add_drama));
        } else {
            holder.drama_adder.setText(actionDetailModel.getOppRolename() + " " + cxt.getString(R.string.who_add_drama));
        }
        holder.drama_content.setText(message.getMsgbody());

        holder.drama_layout.setOnLongClickListener(new OnMessageLongClickListener(cxt, this, message, holder, conversation));
        // 发送消息
        updateSendStatus(message, holder);

        if (message.isInCheckMode()) {
            holder.drama_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    message.setChecked(!message.isChecked());
                    refresh();
                }
            });
        }
    }

    /**
     * System-drama rows show the label set by setAdder and not a role name. Tapping it opens the
     * user's homepage with the stored id as "userid", but only when that id is non-zero.
     */
    public void handleSystemDramaMessage(final ActionMessage message, ViewHolder holder) {
        holder.drama_adder.setText(mAdder);
        holder.drama_adder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAdderId != 0) {
                    Intent intent = new Intent(cxt, UserHomepageActivity.class);
                    intent.putExtra("userid", mAdderId);
                    cxt.startActivity(intent);
                }
            }
        });
        holder.drama_content.setText(message.getMsgbody());

        holder.drama_layout.setOnLongClickListener(new OnMessageLongClickListener(cxt, this, message, holder, conversation));
        // 发送消息
        updateSendStatus(message, holder);

        if (message.isInCheckMode()) {
            holder.drama_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    message.setChecked(!message.isChecked());
                    refresh();
                }
            });
        }
    }

    /**
     * 更新ui上消息发送状态
     *
     * @param message
     * @param holder
     */
    private synchronized void updateSendStatus(final ActionMessage message, final ViewHolder holder) {
        if (message.direct == ActionMessage.Direct.SEND) {
            switch (message.status) {
                case SENT:
                    if (holder.status != null) {
                        holder.status.setVisibility(View.GONE);
                    }
                    if (holder.pb != null) {
                        holder.pb.setVisibility(View.GONE);
                    }
                    break;
                case FAILED:
                    if (holder.pb != null) {
                        holder.pb.setVisibility(View.GONE);
                    }
                    if (holder.status != null) {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setOnClickListener(view -> {
                            message.setNickName(actionDetailModel.getMeRolename());
                            beforeSend(message, holder);
                        });
                    }
                    break;
                case SENDING:
                    if (holder.status != null) {
                        holder.status.setVisibility(View.GONE);
                    }
                    if (holder.pb != null) {
                        holder.pb.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    onSending(holder, message);
                    beforeSend(message, holder);
                    break;
            }
        }
    }

    /**
     * A send is refused at once when someOneExit reports that a participant has left. Otherwise
     * the other user's block state is fetched, and the reply decides: isDefriend 0 with
     * canSendMessage 1 sends; 0 with any other value fails and builds the open-messaging dialog;
     * isDefriend 1 fails with the blocked text. A request failure or a missing JSON field also
     * fails the send.
     */
    private synchronized void beforeSend(ActionMessage message, ViewHolder holder) {
        if (holder.status != null) {
            holder.status.setVisibility(View.GONE);
        }
        if (actionDetailModel.someOneExit()) {
            sendMsgFailed(message, holder, "有人已退出对戏，无法发送消息");
            return;
        }
        ActionApi.isDefriend(actionDetailModel.getOppUserId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {
                sendMsgFailed(message, holder, "发送失败");
            }

            @Override
            public void onCallBackOb(JSONObject response) {
                try {
                    int isDefriend = response.getInt("isDefriend");
                    int canSendMessage = response.getInt("canSendMessage");
                    if (isDefriend == 0) {
                        if (canSendMessage == 1) {
                            sendMessageAsync(message, holder);
                        } else {
                            sendMsgFailed(message, holder, "发送失败");
                            showSendMessageDialog();
                        }
                    } else if (isDefriend == 1) {
                        sendMsgFailed(message, holder, "对方已把你拉黑了(ノ￣▽￣)");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMsgFailed(message, holder, "发送失败");
                }
            }
        });

    }

    /**
     * The dialog's cancel button has no listener, and its ok button opens OpenMessageSendActivity.
     */
    private void showSendMessageDialog() {
        new ActionDialog(cxt)
                .setBigTitle(R.string.issue)
                .setContentRes(R.string.cant_send_message)
                .setCancelClickListener(R.string.no_see, null)
                .setOkClickListener(R.string.go_to_see, view -> {
                    Intent intent = new Intent(cxt, OpenMessageSendActivity.class);
                    cxt.startActivity(intent);
                });
    }

    /**
     * Marks the message FAILED under the current IM owner and saves it. It then appends a system
     * row with the reason and queues a refresh plus scroll to the bottom, so the new notice is
     * visible.
     */
    private void sendMsgFailed(ActionMessage message, ViewHolder holder, String msg) {
        if (holder.status != null) {
            holder.status.setVisibility(View.GONE);
        }
        if (holder.pb != null) {
            holder.pb.setVisibility(View.GONE);
        }
        message.setOwnerId(ActionCache.getInstance().getIMUserName());
        message.setStatus(ActionMessage.Status.FAILED);
        ActionConversationManager.getInstance().saveMessage(message);
        updateSendedView(message, holder);
        createSystemMessageForSendFailed(msg);
        refreshSelectLast();
    }

    /**
     * Builds a received SYSTEM message carrying the given text, with a generated id. Its time is
     * the current time minus the cached time difference from ActionCache. The message is added to
     * this play's conversation in memory and saved, so the next refresh shows it; it is also
     * returned to the caller.
     */
    public ActionMessage createSystemMessageForSendFailed(String contentText) {
        ActionMessage sysMessage = new ActionMessage();
        sysMessage.setToId(ActionCache.getInstance().getIMUserName());
        sysMessage.setType(ActionMessage.Type.SYSTEM);
        sysMessage.setDirect(ActionMessage.Direct.RECEIVE);
        sysMessage.setMsgId(SequenceIDUtils.generateID(1));
        sysMessage.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        sysMessage.setStatus(ActionMessage.Status.CREATE);
        sysMessage.setChatType(ActionMessage.ChatType.Chat);
        sysMessage.setPlayId(playId);
        sysMessage.setOwnerId(ActionCache.getInstance().getIMUserName());
        sysMessage.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        sysMessage.setMsgbody(contentText);
        ActionConversationManager.getInstance().getActionConversation(playId).addAMessage(sysMessage);
        ActionConversationManager.getInstance().saveMessage(sysMessage);
        return sysMessage;
    }


    /**
     * 保存message并发送消息
     *
     * @param message
     * @param holder
     */
    public synchronized void sendMessageAsync(final ActionMessage message, final ViewHolder holder) {
        if (holder.status != null) {
            holder.status.setVisibility(View.GONE);
        }
        if (holder.pb != null) {
            holder.pb.setVisibility(View.GONE);
        }
        message.setOwnerId(ActionCache.getInstance().getIMUserName());
        // 保存消息
        ActionConversationManager.getInstance().saveMessage(message);
        // 发送消息
        onSending(holder, message);
        String messageIdNew = IMUtils.sendMessage(message);
        if (messageIdNew == null) {
            ToastUtils.makeToast("发送失败");
            message.setStatus(ActionMessage.Status.FAILED);
            onSendFailed(holder, message);
            ActionConversationManager.getInstance().saveMessage(message);
        } else {
            Logcat.d("okhttp", "messageIdNew=" + messageIdNew);
            updateSendedView(message, holder);
            onSendSuccess(holder, message, messageIdNew);
        }
    }

    /**
     * 消息发送失败，更改数据库消息状态，更新UI
     *
     * @param holder
     * @param message
     */
    private synchronized void onSendFailed(ViewHolder holder, ActionMessage message) {
        Logcat.d("okhttp", "send failed");
        // 更改消息发送状态，保存数据库
        message.setStatus(ActionMessage.Status.FAILED);
        // 更新界面ui
        updateSendedView(message, holder);
        ActionConversationManager.getInstance().saveMessage(message);
    }

    /**
     * 消息发送成功，更改数据库消息状态和id，更新UI
     *
     * @param holder
     * @param message
     * @param messageId
     */
    private synchronized void onSendSuccess(ViewHolder holder, ActionMessage message, String messageId) {
        Logcat.d("okhttp", "send success");
        String msgIdOld = message.getMsgId();
        // 更改消息发送状态和id，保存数据库
        message.setStatus(ActionMessage.Status.SENT);
        message.setMsgId(String.valueOf(messageId));
        ActionConversationManager.getInstance().updateMsgId(msgIdOld, message);

        ActionConversationManager.getInstance().saveMessage(message);
        // 更新界面ui
        updateSendedView(message, holder);
    }

    /**
     * 消息正在发送，更改数据库消息状态，更新UI
     *
     * @param holder
     * @param message
     */
    private void onSending(ViewHolder holder, ActionMessage message) {
        message.setStatus(ActionMessage.Status.SENDING);
        // 更新界面ui
        updateSendedView(message, holder);
        ActionConversationManager.getInstance().saveMessage(message);
    }

    /**
     * 在主线程刷新发送消息ui
     *
     * @param message
     * @param holder
     */
    private void updateSendedView(final ActionMessage message, final ViewHolder holder) {
        ((Activity) cxt).runOnUiThread(() -> {
            notifyDataSetChanged();

        });
    }

    /**
     * 根据消息类型和方向生成条目布局
     *
     * @param message
     * @return
     */
    private View createViewByMessage(ActionMessage message) {
        // Layouts are inflated with a null parent; the list sizes them when the row is attached.
        // Message types with no case here get the item_received_none layout.
        switch (message.getType()) {
            case TXT:
                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_message, null) : mInflater.inflate(R.layout.item_sent_message, null);
            case IMAGE:

                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_picture, null) : mInflater.inflate(R.layout.item_sent_picture, null);

            case VOICE:

                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.row_received_voice, null) : mInflater.inflate(R.layout.row_sent_voice, null);
            case DRAMA:
                return mInflater.inflate(R.layout.item_drama_message, null);
            case SYSTEM:
                return mInflater.inflate(R.layout.item_system_message, null);
            case SYSTEM_DRAMA:
                return mInflater.inflate(R.layout.item_drama_message, null);
            case GIFT:
                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_gift, null) : mInflater.inflate(R.layout.item_sent_gift, null);
            case VIDEO:
                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.row_received_video, null) : mInflater.inflate(R.layout.row_sent_video, null);
            default:
                return mInflater.inflate(R.layout.item_received_none, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each type and direction pair maps to one MESSAGE_TYPE id. For example, a received voice
        // message gives 5 and a sent one 4. DRAMA, SYSTEM and SYSTEM_DRAMA have one id each,
        // because their layout does not depend on direction.
        ActionMessage message = getItem(position);
        if (message == null) {
            return MESSAGE_TYPE_RECV_NONE;
        }
        if (message.getType() == ActionMessage.Type.TXT) {
            return message.direct == ActionMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        } else if (message.getType() == ActionMessage.Type.IMAGE) {
            return message.direct == ActionMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;

        } else if (message.getType() == ActionMessage.Type.VOICE) {

            return message.direct == ActionMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        } else if (message.getType() == ActionMessage.Type.SYSTEM) {
            return MESSAGE_TYPE_SYSTEM;
        } else if (message.getType() == ActionMessage.Type.DRAMA) {
            return MESSAGE_TYPE_DRAMA;
        } else if (message.getType() == ActionMessage.Type.SYSTEM_DRAMA) {
            return MESSAGE_TYPE_SYSTEM_DRAMA;
        } else if (message.getType() == ActionMessage.Type.GIFT) {
            return message.direct == ActionMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_GIFT : MESSAGE_TYPE_SENT_GIFT;
        }
        return MESSAGE_TYPE_RECV_NONE;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every non-negative id from getItemViewType to be below this count; the
        // largest id used here is 10.
        return 14;
    }

    /**
     * Holds the views found once per inflated row. Only the fields for the row's message type are
     * filled, and the rest stay null, which the null checks in updateSendStatus and getView depend
     * on.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView imageFrame;
        public TextView txt, tv_gift_title, tv_gift_sub_title;
        public ProgressBar pb;
        public ImageView status;
        public ImageView touxiangkuang;
        public ImageView guajian;
        public ImageView avatar_head;
        public ImageView avatar_tail;

        public TextView text_system;
        public TextView re_edit;
        public LinearLayout txtBg;
        public ClickableAvatarView avatar;
        public ImageView voice_iv;
        public LinearLayout voice_bg;
        public TextView voice_second;
        public ImageView img_gift;
        public LinearLayout drama_layout;
        public TextView drama_content;
        public TextView drama_adder;

        public CheckBox checkMode;
        public ViewGroup layoutGiftMessage;
    }

    public ActionDetailModel getActionDetailModel() {
        return actionDetailModel;
    }

    /**
     * Replacing the model also calls updateDressInfo, which reads the new model's other-user id.
     * The model passed here must not be null.
     */
    public void setActionDetailModel(ActionDetailModel actionDetailModel) {
        this.actionDetailModel = actionDetailModel;
        updateDressInfo();
    }

    /**
     * Sharing needs at least one checked row unless needTopDesc is set; otherwise a toast is shown
     * and nothing starts. The whole snapshot array goes to ChatShareActivity, checked flags
     * included, along with the model and adder. The host, which must be a ChatActivity, then
     * leaves check mode.
     */
    public void chatShare(boolean needTopDesc, String adder) {
        boolean canShare = false;
        for (int i = 0; i < messages.length; i++) {
            if (messages[i].isChecked()) {
                canShare = true;
                break;
            }
        }
        if (!needTopDesc && !canShare) {
            Toast.makeText(cxt, R.string.check_at_least_one, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(cxt, ChatShareActivity.class);
        intent.putExtra("needTopDesc", needTopDesc);
        intent.putExtra("messages", messages);
        intent.putExtra("actionDetailModel", actionDetailModel);
        intent.putExtra("adder", adder);
        cxt.startActivity(intent);
        ((ChatActivity) cxt).exitCheckMode();
    }

    /**
     * Both values are read when system-drama rows are bound, so calling refresh afterwards shows
     * the new label.
     */
    public void setAdder(String adder, int addId) {
        mAdder = adder;
        this.mAdderId = addId;
    }

    /**
     * Sends two requests, one for the other user's dress items and one for the local user's. Each
     * response stores its list and redraws the rows, and the two may arrive in either order. It
     * needs a non-null actionDetailModel.
     */
    public void updateDressInfo() {
        ActionApi.getDressInfo(actionDetailModel.getOppUserId(), new ModelCallback<ActionMallVO>(activity, new TypeToken<List<ActionMallVO>>() {
        }.getType()) {
            @Override
            public void onResponse(List<ActionMallVO> response) {
                setOppDress(response);
                notifyDataSetChanged();
            }
        });
        ActionApi.getDressInfo(getMeId(), new ModelCallback<ActionMallVO>(activity, new TypeToken<List<ActionMallVO>>() {
        }.getType()) {
            @Override
            public void onResponse(List<ActionMallVO> response) {
                setMeDress(response);
                notifyDataSetChanged();
            }
        });
    }

    private void setMeDress(List<ActionMallVO> response) {
        meDressList = response;
    }

    private void setOppDress(List<ActionMallVO> response) {
        oppDressList = response;
    }
}
