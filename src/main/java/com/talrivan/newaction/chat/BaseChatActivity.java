/*
 * Drives a chat screen for one play: it builds the message list with its header views, the text,
 * voice, emoji and attachment input panels, and the picker that switches between the actor and the
 * user speaking. Each outgoing message, whether text, drama, gift, image or voice, goes through
 * setMessageBasicInfo, which adds it to the play's conversation, may store it and refreshes the
 * list. Text is then posted through a Retrofit service, and images and voice are uploaded first so
 * that the remote URL becomes the message body. The unsent input is kept as a draft in MMKV under
 * a per-play key, saved 300 ms after the last edit and restored on create. Subclasses fill in the
 * empty hooks, such as the actor hint, loading more messages, switching plays and setting up the
 * conversation.
 */
package com.talrivan.newaction.chat;

import tech.selretra.action.delta.config.ActionConstants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.talrivan.newaction.apiv2.BaseResponse;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.im.IMUtils;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.adapters.EmojiAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.interfaces.VoiceSend;
import com.talrivan.newaction.legacy.listener.OnCheckChangeListener;
import com.talrivan.newaction.legacy.listener.OnExPressionChangeListener;
import com.talrivan.newaction.legacy.listener.OnRecordButtonTouchListener;
import com.talrivan.newaction.legacy.listener.VoicePlayClickListener;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.VipTextView;
import com.talrivan.newaction.widget.dialog.AddDramaDialog;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;
import com.talrivan.newaction.widget.lximage.PhotoManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tech.selretra.action.R;

/**
 * Also serves as the click listener for most controls, the voice-send target of the record button,
 * the pull-to-refresh listener and the callback of the gift dialog.
 */
public class BaseChatActivity extends BaseActivity implements View.OnClickListener, VoiceSend, SwipeRefreshLayout.OnRefreshListener, SendGiftDialog.OnGiftDialogListener {

    private static final String TAG = "BaseChatActivity";
    /**
     * Built in onCreate with an empty message list and a blank detail model, so the list has
     * nothing to show until the adapter is given data.
     */
    public ActionPlayAdapter adapter;
    /**
     * Running total of characters sent as text in this activity; each sendTxtMessage adds the
     * length of its content.
     */
    protected int wordCount;
    protected ChatService chatService;
    protected View more_chat;
    protected String toId;
    protected ClickableAvatarView usericonL;
    protected ClickableAvatarView usericonR;
    protected ClickableAvatarView roleiconL;
    protected ClickableAvatarView roleiconR;
    protected TextView tv_drama_adder;
    protected VipTextView usernameL;
    protected VipTextView usernameR;
    protected TextView rolenameL;
    protected TextView rolenameR;
    protected TextView actionName;
    protected TextView actionDesc;
    /**
     * Emoji category tabs in the order express, text, heart, action, index-aligned with views, so
     * tab i pairs with indicator i.
     */
    protected LinearLayout[] linearLayouts;
    protected View[] views;
    protected EditText desc;
    protected ImageView add_brackets;
    protected LinearLayout rootView;
    protected LinearLayout toolbar;
    protected LinearLayout operate_bar;
    protected LinearLayout all_select;
    protected LinearLayout all_select_actor_speak;
    protected SwipeRefreshLayout chat_swipe;
    protected ListView action_listview;
    protected LinearLayout send_message;
    protected TextView actorSpeak;
    protected TextView meSpeak;
    protected LinearLayout emoji_layout;
    protected EmojiAdapter eAdapter;
    protected EditText edittext;
    protected LinearLayout layout_more;
    protected LinearLayout take_photo;
    protected LinearLayout gallery;
    protected LinearLayout invite_to_action;
    protected LinearLayout send_gift;
    protected ImageView expression_or_keyboard;
    protected ImageView icon_record_or_keyboard;
    protected LinearLayout expression_point;
    protected CheckBox check_all, check_all_speak;
    private OnExPressionChangeListener exPressionChangeListener;
    protected LinearLayout eAction, eText, express, eheart;
    protected TextView inAction, inEtext, inHeart;
    protected ImageView inExpress;
    protected Button layout_record;
    protected TextView add_drama;
    protected ImageView add_file;
    protected ActionConversation conversation;
    public String playMsgId;
    protected DescTextWatcher textWatcher;
    protected LinearLayout layout_input;
    public int playId;
    protected ViewPager emojiViewPager;
    protected CheckBox checkbox;
    //默认说话的对象是演员
    protected ActionMessage.WhoSpeak whoSpeak = ActionMessage.WhoSpeak.ACTOR;
    private ImageView expand_message;
    /**
     * Opened in multi-process mode under the "chat-draft" ID, so drafts are shared by every
     * process that opens the same ID.
     */
    private MMKV draftMMKV;
    /**
     * Draft key derived from the play ID, e.g. playId 42 gives "42_draft", so each play keeps its
     * own draft.
     */
    private String curDraftKey;
    /**
     * Reads the input text at the moment it runs, not when it was posted, so a delayed run stores
     * the latest text.
     */
    private final Runnable draftSaver = () -> {
        draftMMKV.encode(curDraftKey, edittext.getText().toString());
    };
    private AddDramaDialog addDramaDialog;
    private boolean addBracket;
    /**
     * True while the input box is stretched to 30 lines; it also keeps the expand button visible
     * when fewer than three lines remain.
     */
    private boolean messageExpand = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // A missing playId becomes 0, and toId may be null; both values are copied into every
        // message built here.
        playId = getIntent().getIntExtra("playId", 0);
        toId = getIntent().getStringExtra("toId");

        setContentView(R.layout.activity_chat);
        expand_message = (ImageView) findViewById(R.id.expand_message);
        expand_message.setVisibility(View.GONE);
        titlebar = findViewById(R.id.titlebar);
        titleText = (TextView) findViewById(R.id.title_text);
        subTitle = (TextView) findViewById(R.id.sub_title_text);
        // Caps the title at 7 characters and the subtitle at 9, so long names are cut off instead
        // of wrapping.
        titleText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        subTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        initTitlebar(R.string.his_actor_name);
        initSubTitle("");

        adapter = new ActionPlayAdapter(this, new ArrayList<ActionMessage>(), playId, new ActionDetailModel());


        add_brackets = (ImageView) findViewById(R.id.add_brackets);
        add_brackets.setOnClickListener(this);

        action_listview = (ListView) findViewById(R.id.action_listview);
        // A blank divider used as the first header; a matching one is added as the footer further
        // down.
        View fakeDrama = LayoutInflater.from(this).inflate(R.layout.view_chat_divider, null);

        more_chat = LayoutInflater.from(this).inflate(R.layout.view_chat_more, null);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_drama_message, null);

        RelativeLayout drama_actor_layout = headerView.findViewById(R.id.drama_actor_layout);
        LinearLayout drama_actor_text = headerView.findViewById(R.id.drama_actor_text);

        // The header reuses the drama message layout but hides the actor block and the timestamp,
        // so only the script text and checkbox show.
        drama_actor_layout.setVisibility(View.GONE);
        drama_actor_text.setVisibility(View.GONE);

        TextView timestamp = headerView.findViewById(R.id.timestamp);
        timestamp.setVisibility(View.GONE);
        checkbox = headerView.findViewById(R.id.checkbox);
        // A tap on the header flips its checkbox only while the checkbox is shown, which ties it
        // to selection mode.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.getVisibility() == View.VISIBLE) {
                    checkbox.setChecked(!checkbox.isChecked());
                }
            }
        });
        // Top header showing both sides' user and role avatars and names, plus the action name;
        // the script text itself comes from the other header.
        View headerView1 = LayoutInflater.from(this).inflate(R.layout.item_drama_top_new, null);

        //设置结构
        tv_drama_adder = headerView.findViewById(R.id.drama_adder);
        usernameL = headerView1.findViewById(R.id.user_nickname_l);
        usernameR = headerView1.findViewById(R.id.user_nickname_r);

        rolenameL = headerView1.findViewById(R.id.role_name_l);
        rolenameR = headerView1.findViewById(R.id.role_name_r);

        usericonL = headerView1.findViewById(R.id.user_avatar_l);
        usericonR = headerView1.findViewById(R.id.user_avatar_r);

        roleiconL = headerView1.findViewById(R.id.role_avatar_l);
        roleiconR = headerView1.findViewById(R.id.role_avatar_r);

        actionName = headerView1.findViewById(R.id.action_name);
        actionDesc = headerView.findViewById(R.id.drama_content);

        // Headers stack in this order: blank divider, load-more bar, script top, script content.
        // All four are unselectable, so item clicks and positions start at the first message.
        action_listview.addHeaderView(fakeDrama, null, false);//空白剧本
        action_listview.addHeaderView(more_chat, null, false);//加载更多消息
        action_listview.addHeaderView(headerView1, null, false);//剧本主要部分
        action_listview.addHeaderView(headerView, null, false);//剧本内容
        View footDrama = LayoutInflater.from(this).inflate(R.layout.view_chat_divider, null);


        // The footer is the last row, which scrollListViewToBottom selects whenever the list is
        // not empty.
        action_listview.addFooterView(footDrama, null, false);
        // Returns false so the touch still reaches the view; the tap only closes the keyboard and
        // panels, and scrolling is not blocked.
        titlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetKeyUi();
                return false;
            }
        });
        action_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetKeyUi();
                return false;
            }
        });
        // Only acts in check mode. getItemAtPosition goes through the list's header-aware adapter,
        // so header and footer rows give no message.
        action_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isInCheckMode) {
                    ActionMessage m = (ActionMessage) parent.getItemAtPosition(position);
                    // Only text, image, voice and drama messages can be checked; gifts, system
                    // lines and other types ignore the tap.
                    if (m != null && (m.getType() == ActionMessage.Type.TXT || m.getType() == ActionMessage.Type.IMAGE || m.getType() == ActionMessage.Type.VOICE || m.getType() == ActionMessage.Type.DRAMA)) {
                        m.setChecked(!m.isChecked());
                        adapter.refresh();
                    }
                }
            }
        });

        rootView = (LinearLayout) findViewById(R.id.rootview);
        // Runs on every layout pass to measure the soft keyboard, so the stored height stays
        // current.
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //判断窗口可见区域大小
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        //获取屏幕的高度
                        int screenHeight = rootView.getRootView().getHeight();
                        //计算软件盘高度
                        int heightDifference = screenHeight - (r.bottom - r.top);//这里就会算出软件盘高度
                        // 说明软键盘弹出了
                        if (heightDifference > 100) {
                            // A difference above 100 px is taken as the keyboard being open, e.g.
                            // root 2000 px with 1200 px visible saves 800. Smaller gaps, such as
                            // bars, are not stored.
                            ActionCache.getInstance().saveKeyboardHeight(heightDifference);
                        }
                    }
                });

        toolbar = (LinearLayout) findViewById(R.id.tool_bar);
        operate_bar = (LinearLayout) findViewById(R.id.operate_bar);
        all_select = (LinearLayout) findViewById(R.id.all_select);
        all_select.setOnClickListener(this);
        all_select_actor_speak = (LinearLayout) findViewById(R.id.all_select_actor_speak);
        all_select_actor_speak.setOnClickListener(this);
        check_all = (CheckBox) findViewById(R.id.checkbox_all_select);
        check_all_speak = (CheckBox) findViewById(R.id.checkbox_speak);

        chat_swipe = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        chat_swipe.setOnRefreshListener(this);
        send_message = (LinearLayout) findViewById(R.id.send_message_LinearLayout);
        send_message.setOnClickListener(this);

        gallery = (LinearLayout) findViewById(R.id.gallery);
        take_photo = (LinearLayout) findViewById(R.id.take_photo);
        invite_to_action = (LinearLayout) findViewById(R.id.invite_to_action);

        gallery.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        invite_to_action.setOnClickListener(this);
        send_gift = findViewById(R.id.send_gift);
        send_gift.setOnClickListener(this);
        actorSpeak = (TextView) findViewById(R.id.actor_speak);
        meSpeak = (TextView) findViewById(R.id.me_speak);
        actorSpeak.setOnClickListener(this);
        meSpeak.setOnClickListener(this);
        add_drama = (TextView) findViewById(R.id.add_drama);
        add_drama.setOnClickListener(this);
        layout_more = (LinearLayout) findViewById(R.id.layout_more);

        add_file = (ImageView) findViewById(R.id.add_file);
        add_file.setOnClickListener(this);

        edittext = (EditText) findViewById(R.id.edittext_lines);
        // Measures the box unconstrained to get the height of a single line, which the expand
        // toggle below uses as its unit.
        edittext.measure(0, 0);
        int oneLineHeight = edittext.getMeasuredHeight();
        // Toggles the box between a fixed 30-line height and a range of one to six lines, swapping
        // the icon to match.
        expand_message.setOnClickListener((view) -> {
            if (messageExpand == false) {
                expand_message.setImageResource(R.drawable.icon_smaller);
                messageExpand = true;
                edittext.setHeight(oneLineHeight * 30);
            } else {
                expand_message.setImageResource(R.drawable.icon_bigger);
                messageExpand = false;
                edittext.setMinHeight(oneLineHeight);
                edittext.setMaxHeight(oneLineHeight * 6);
            }
        });
        // Must run after edittext is found, because the emoji adapter is given the input box to
        // insert into.
        initExPressionLayout();
        expression_or_keyboard = (ImageView) findViewById(R.id.expression_or_keyboard);
        expression_or_keyboard.setOnClickListener(this);

        edittext.setOnClickListener(this);
        // Touching the input closes the more panel and the emoji panel and resets the emoji icon.
        // It returns false so the box still gains focus and opens the keyboard.
        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_more.setVisibility(View.GONE);
                emoji_layout.setVisibility(View.GONE);
                scrollListViewToBottom();
                expression_or_keyboard
                        .setImageResource(R.drawable.icon_expression_or_keyboard);
                return false;
            }
        });
        icon_record_or_keyboard = (ImageView) findViewById(R.id.icon_record_or_keyboard);
        layout_input = (LinearLayout) findViewById(R.id.layout_input);
        layout_record = (Button) findViewById(R.id.layout_record);
        // The record button's touch listener gets this activity as the VoiceSend target, so
        // finished recordings arrive in sendVoiceMessage.
        layout_record.setOnTouchListener(new OnRecordButtonTouchListener(this,
                layout_record, playId, this));
        icon_record_or_keyboard.setOnClickListener(this);
        // 第一次加载数据列表时 滚动到底部
        scrollListViewToBottom();

        //设置文本框的折行方式
        edittext.setEllipsize(TextUtils.TruncateAt.END);
        TextView etWordCount = (TextView) findViewById(R.id.tv_word_count);
        etWordCount.setVisibility(View.GONE);
        // Shows the expand button once the text spans three or more lines, or while expanded, and
        // shows a character count only when the text is not empty.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edittext.getLineCount() >= 3) {
                    expand_message.setVisibility(View.VISIBLE);
                } else if (messageExpand) {
                    expand_message.setVisibility(View.VISIBLE);
                } else {
                    expand_message.setVisibility(View.GONE);
                }
                // The count is the String length in UTF-16 units, so a character outside the BMP,
                // such as many emoji, counts as 2.
                etWordCount.setText(s.toString().length() + "字");
                if (s.toString().length() == 0) {
                    etWordCount.setVisibility(View.GONE);
                } else {
                    etWordCount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The base URL comes from ActionConstants.serverUrl, which is given a fallback address;
        // responses are parsed with Gson.
        chatService = new Retrofit.Builder()
                .baseUrl(ActionConstants.serverUrl("http://203.0.113.10:10008/ActionAppServer/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ChatService.class);
        draftMMKV = MMKV.mmkvWithID("chat-draft", MMKV.MULTI_PROCESS_MODE);
        curDraftKey = playId + "_draft";
        // The draft is restored before watchDraft adds its watcher, so putting the old text back
        // does not schedule a save. The word-count watcher added earlier still fires.
        restoreDraft();
        watchDraft();
    }

    /**
     * Puts a saved non-empty draft into the box and moves the caret to its end; a missing or empty
     * draft leaves the box as it is.
     */
    private void restoreDraft() {
        String oldDraft = draftMMKV.decodeString(curDraftKey, null);
        if (!TextUtils.isEmpty(oldDraft)) {
            edittext.setText(oldDraft);
            edittext.setSelection(oldDraft.length());
        }
    }

    /**
     * Debounces draft saving: each edit cancels the pending save and posts a new one, so only a
     * 300 ms pause in typing writes to MMKV.
     */
    private void watchDraft() {
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edittext.removeCallbacks(draftSaver);
                edittext.postDelayed(draftSaver, 300);
            }
        });
    }

    /**
     * Wires the emoji pager to the shared emoji list and the tab strip, then selects page 0. It
     * calls onPageSelected(0) by hand because setCurrentItem on the page already shown does not
     * notify listeners.
     */
    private void initExPressionLayout() {
        emoji_layout = (LinearLayout) findViewById(R.id.emoji_layout);
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_view);
        expression_point = (LinearLayout) findViewById(R.id.expression_point);
        initPageChangerLayout();
        eAdapter = new EmojiAdapter(this,
                ActionInitManger.getInstance().eList, edittext);
        emojiViewPager.setAdapter(eAdapter);
        exPressionChangeListener = new OnExPressionChangeListener(this,
                ActionInitManger.getInstance().eList, linearLayouts, views,
                expression_point);
        emojiViewPager.addOnPageChangeListener(exPressionChangeListener);
        emojiViewPager.setCurrentItem(0);
        if (null != exPressionChangeListener) {
            exPressionChangeListener.onPageSelected(0);
        }
    }

    /**
     * Each tab jumps to the first page of its category, found by adding the page counts of the
     * categories before it.
     */
    private void initPageChangerLayout() {
        eAction = (LinearLayout) findViewById(R.id.emoji_action);
        eText = (LinearLayout) findViewById(R.id.emoji_etext);
        express = (LinearLayout) findViewById(R.id.emoji_express);
        eheart = (LinearLayout) findViewById(R.id.emoji_heart);
        inExpress = (ImageView) findViewById(R.id.emoji_in_express);
        inAction = (TextView) findViewById(R.id.emoji_in_action);
        inHeart = (TextView) findViewById(R.id.emoji_in_heart);
        inEtext = (TextView) findViewById(R.id.emoji_in_etext);

        linearLayouts = new LinearLayout[]{express, eText, eheart, eAction};
        views = new View[]{inExpress, inEtext, inHeart, inAction};

        for (int i = 0; i < linearLayouts.length; i++) {
            final int position = i;
            linearLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != exPressionChangeListener) {
                        // Worked example: with pageSize {3, 2, 4}, tab 2 sums to m = 5 and goes to
                        // page 5 - 2 = 3; tab 0 always goes to page 0. The jump is not animated.
                        int m = 0;
                        for (int j = 0; j < position; j++) {
                            m = m + ActionInitManger.getInstance().pageSize[j];
                        }
                        if (position == 0) {
                            emojiViewPager.setCurrentItem(m, false);
                        } else {
                            emojiViewPager.setCurrentItem(m - (position),
                                    false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps the desc text in "[" and "]" and puts the caret before the closing bracket, e.g.
     * typing "a" gives "[a]" with the caret at 2. It re-adds the watcher that DescTextWatcher
     * removed.
     */
    private void setMyText() {
        if (!desc.getText().toString().contains("[")) {
            desc.setText("[" + desc.getText().toString());
        } else {
            desc.getSelectionStart();
        }

        if (!desc.getText().toString().contains("]")) {
            desc.setText(desc.getText().toString() + "]");
        }

        // If only the two brackets are left, e.g. a lone "[" became "[]", the box is cleared
        // instead of keeping empty brackets.
        if (desc.getText().toString().length() == 2) {
            desc.setText(null);
            desc.addTextChangedListener(textWatcher);
        } else {
            desc.setSelection(desc.getText().toString().length() - 1);
            desc.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Dispatches on the view ID; IDs not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_drama) {
            resetKeyUi();
            showAddDramaDialog();
        } else if (id == R.id.expression_or_keyboard) {
            showAndHideExpression();
        } else if (id == R.id.edittext_lines) {
            scrollListViewToBottom();
            layout_more.setVisibility(View.GONE);
            emoji_layout.setVisibility(View.GONE);
            expression_or_keyboard
                    .setImageResource(R.drawable.icon_expression_or_keyboard);
        } else if (id == R.id.icon_record_or_keyboard) {
            showAndHideRecord();
        } else if (id == R.id.add_file) {
            showMoreLayout();
        } else if (id == R.id.me_speak) {
            whoSpeak = ActionMessage.WhoSpeak.ME;
            meSpeak.setBackgroundResource(R.drawable.xml_bg_right_corners);
            actorSpeak.setBackgroundResource(R.drawable.xml_bg_left_corners_diabled);
            edittext.setHint(R.string.input_conversation);
        } else if (id == R.id.actor_speak) {
            whoSpeak = ActionMessage.WhoSpeak.ACTOR;
            actorSpeak.setBackgroundResource(R.drawable.xml_bg_left_corners);
            meSpeak.setBackgroundResource(R.drawable.xml_bg_right_corners_disabled);
            edittext.setHint(setActorHint());
        } else if (id == R.id.gallery) {
            Intent intent = new Intent(this, LXImageSelectActivity.class);
            intent.putExtra("title", getString(R.string.send));
            // The picker allows up to 9 images, and its result comes back under request code 1003
            // in onActivityResult.
            intent.putExtra("max_size", 9);
            startActivityForResult(intent, 1003);
        } else if (id == R.id.take_photo) {
            selectPicFromCamera();
        } else if (id == R.id.send_message_LinearLayout) {
            // Empty input sends nothing; whitespace-only text is not empty and is sent.
            if (!TextUtils.isEmpty(edittext.getText().toString())) {
                sendTxtMessage(edittext.getText().toString());
            }
        } else if (id == R.id.add_brackets) {
            addBrackets();
        } else if (id == R.id.invite_to_action) {
            changeToAnotherAction(0);
        } else if (id == R.id.all_select) {
            // A fresh change listener holding both checkboxes is set before toggling, so the
            // listener sees the change this click causes.
            check_all.setOnCheckedChangeListener(new OnCheckChangeListener(this, check_all, check_all_speak));
            check_all.setChecked(!check_all.isChecked());
        } else if (id == R.id.all_select_actor_speak) {
            check_all_speak.setOnCheckedChangeListener(new OnCheckChangeListener(this, check_all, check_all_speak));
            check_all_speak.setChecked(!check_all_speak.isChecked());
        } else if (id == R.id.send_gift) {
            showSendGiftDialog();
        }
    }

    private void showSendGiftDialog() {
        new SendGiftDialog(this).setShow(this);
    }

    /**
     * Hint used when the actor is picked as the speaker; it is empty here and meant for subclasses
     * to override.
     */
    protected String setActorHint() {
        return "";
    }

    /**
     * Switches to the text input with the keyboard and puts a 【】 pair at the caret. Example: text
     * "ab" with the caret at 1 becomes "a【】b", and the caret moves to 1 + 2 - 1 = 2, between the
     * brackets.
     */
    private void addBrackets() {
        addBracket = true;
        scrollListViewToBottom();
        edittext.requestFocus();
        showKeyBoard(edittext);
        emoji_layout.setVisibility(View.GONE);
        layout_more.setVisibility(View.GONE);
        layout_record.setVisibility(View.GONE);
        layout_input.setVisibility(View.VISIBLE);
        icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
        expression_or_keyboard
                .setImageResource(R.drawable.icon_expression_or_keyboard);
        int insertIndex = edittext.getSelectionStart();
        Editable editable = edittext.getEditableText();
        // A caret outside the text, e.g. -1 when there is no selection, makes the pair go at the
        // end instead.
        if (insertIndex < 0 || insertIndex > editable.length()) {
            edittext.append("【】");
        } else {
            editable.insert(insertIndex, "【】");
            edittext.setText(editable);
            edittext.setSelection(insertIndex + "【】".length() - 1);
        }
    }

    /**
     * The message is shown through setMessageBasicInfo before the request, and its JSON is taken
     * after that call so the body, speaker and play ID are included.
     */
    protected void sendTxtMessage(String content) {
        wordCount += content.length();
        ActionMessage message = AMMessageUtils.createSendMessage(ActionMessage.Type.TXT, toId);
        setMessageBasicInfo(message, content);
        Gson gson = new Gson();
        String messageJson = gson.toJson(message);

        ChatSendMessageRequestVo requestVo = new ChatSendMessageRequestVo(messageJson);
        chatService.sendMessage(requestVo).enqueue(new Callback<BaseResponse<ChatSendMessageResponseVo>>() {
            @Override
            public void onResponse(Call<BaseResponse<ChatSendMessageResponseVo>> call, Response<BaseResponse<ChatSendMessageResponseVo>> response) {
                // isSuccessful only checks for a 2xx HTTP status, so the contents of the
                // BaseResponse body are not inspected here.
                if (response.isSuccessful()) {
                    // 处理成功响应
                    Log.d(TAG, "消息发送成功");
                    // 更新编辑框
                    draftMMKV.remove(curDraftKey);
                    // The draft is removed and the input cleared only after the server accepts the
                    // message, so a failed send keeps the typed text.
                    edittext.setText("");
                } else {
                    // 处理失败响应
                    Toast.makeText(BaseChatActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
                    markSendFailed(message);

                    Log.e(TAG, "消息发送失败: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ChatSendMessageResponseVo>> call, Throwable t) {
                // 处理请求失败
                Toast.makeText(BaseChatActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
                markSendFailed(message);
                Log.e(TAG, "消息发送异常", t);
            }
        });
    }

    /**
     * The line is shown (and, in a play not under way, stored as sent) before the request, so a
     * refused or lost send marks it failed.
     */
    private void markSendFailed(ActionMessage message) {
        message.setStatus(ActionMessage.Status.FAILED);
        ActionConversationManager.getInstance().saveMessage(message);
        adapter.refresh();
    }

    /**
     * Shared last step for every outgoing message: fills the chat type, play, speaker and body,
     * adds the message to the in-memory conversation and refreshes the list with the last row
     * selected.
     */
    protected void setMessageBasicInfo(ActionMessage message, String messageBody) {
        message.setChatType(ActionMessage.ChatType.Chat);
        message.setPlayId(playId);
        // Drama lines are always spoken by the actor; every other type uses the speaker picked in
        // the input bar.
        if (message.getType() == ActionMessage.Type.DRAMA) {
            message.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
        } else {
            message.setWhoSpeak(whoSpeak);
        }
        message.setMsgbody(messageBody);
        ActionConversationManager.getInstance().getActionConversation(playId).addAMessage(message);
        // Only plays listed by getPlayIdExitList get the message marked SENT, owned by the current
        // IM user and saved; for other plays it stays in memory only.
        boolean isExit = ActionDetailDb.getInstance().getPlayIdExitList().contains(playId);
        if (isExit) {
            message.setStatus(ActionMessage.Status.SENT);
            message.setOwnerId(ActionCache.getInstance().getIMUserName());
            ActionConversationManager.getInstance().saveMessage(message);
        }
        adapter.refreshSelectLast();

    }

    /**
     * Drama text goes through setMessageBasicInfo only; no network request is made here.
     */
    public void sendDramaMessage(String dramaText) {
        ActionMessage message = AMMessageUtils.createSendMessage(ActionMessage.Type.DRAMA, toId);
        setMessageBasicInfo(message, dramaText);
    }

    /**
     * The gift is stored as its Gson JSON in the message body; like drama, it is only added
     * locally and refreshed.
     */
    protected void sendGiftMessage(GiftItemVo gift) {
        ActionMessage message = AMMessageUtils.createSendMessage(ActionMessage.Type.GIFT, toId);
        Gson gson = new Gson();
        String giftJson = gson.toJson(gift);
        setMessageBasicInfo(message, giftJson);
    }

    /**
     * Records the image's displayed size as "w*h" and uploads the file; the message is added to
     * the chat only once the upload succeeds, with the remote URL as its body.
     */
    protected void sendImageMessage(String path) {
        ActionMessage message = AMMessageUtils.createSendMessage(ActionMessage.Type.IMAGE, toId);
        int w = 0;
        int h = 0;
        BitmapFactory.Options options = PhotoManager.getImageOpinions(path);
        int degree = PhotoManager.readPictureDegree(path);
        // For a 90 or 270 degree rotation, width and height are swapped, e.g. a 4000x3000 file
        // rotated 90 degrees gives "3000*4000". Any other angle leaves both at 0.
        switch (degree) {
            case 0:
                w = options.outWidth;
                h = options.outHeight;
                break;
            case 90:
                w = options.outHeight;
                h = options.outWidth;
                break;
            case 180:
                w = options.outWidth;
                h = options.outHeight;
                break;
            case 270:
                w = options.outHeight;
                h = options.outWidth;
                break;
            default:
                break;
        }
        message.setSize(w + "*" + h);

        IFileUpload fileUpload = new TencentOSSFileUploadImpl();
        fileUpload.init(BaseChatActivity.this);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(path);
        localMedia.setCompressPath(path);
        PhotoVO vo = new PhotoVO(false, localMedia);

        // The same path is given as both the original and the compressed path, so the file is
        // uploaded as it is.
        fileUpload.upload(vo, ActionCache.getInstance().getIMUserName(), new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO upload) {
                setMessageBasicInfo(message, upload.getRemoteUrl());
            }

            @Override
            public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                // On failure only a toast is shown; the message was never added to the
                // conversation, so nothing is marked failed.
                Toast.makeText(BaseChatActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by the record button's listener with the recorded file and its duration; a path that
     * no longer exists is dropped without a message.
     */
    @Override
    public void sendVoiceMessage(String filePath, int time) {
        if (!new File(filePath).exists()) {
            return;
        }
        ActionMessage message = AMMessageUtils.createSendMessage(ActionMessage.Type.VOICE, toId);
        message.setLength(time);

        IFileUpload fileUpload = new TencentOSSFileUploadImpl();
        fileUpload.init(BaseChatActivity.this);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(filePath);
        localMedia.setCompressPath(filePath);
        PhotoVO vo = new PhotoVO(false, localMedia);

        // Unlike the image upload, the second upload argument is null here; the remote URL becomes
        // the body once the upload succeeds.
        fileUpload.upload(vo, null, new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO upload) {
                String filePath = upload.getRemoteUrl();
                setMessageBasicInfo(message, filePath);
            }

            @Override
            public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                Toast.makeText(BaseChatActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    protected void share() {

    }

    /**
     * Creates the drama dialog on first use and reuses that instance afterwards.
     */
    private void showAddDramaDialog() {
        if (addDramaDialog == null) {
            addDramaDialog = new AddDramaDialog(this);
        }
        addDramaDialog.show();
    }

    /**
     * Opens the attachment panel in place of the keyboard and the emoji panel.
     */
    private void showMoreLayout() {
        scrollListViewToBottom();
        layout_more.setVisibility(View.VISIBLE);
        hideKeyboard(edittext);
        emoji_layout.setVisibility(View.GONE);
        expression_or_keyboard
                .setImageResource(R.drawable.icon_expression_or_keyboard);
    }

    /**
     * Toggles voice input only after the record permission is granted; if it is refused, nothing
     * changes.
     */
    private void showAndHideRecord() {
        requestRecordPermission(new ActionPermissionUtils.OnPermissionListener() {
            @Override
            public void onGetPermissionSuccess() {
                showAndHideRecordAfterPermission();
            }
        });

    }

    private void showAndHideRecordAfterPermission() {
        scrollListViewToBottom();
        resetKeyUi();
        // resetKeyUi has already hidden the keyboard, so going back to text input has to focus the
        // box and show the keyboard again.
        if (layout_record.getVisibility() == View.VISIBLE) {
            edittext.requestFocus();
            layout_record.setVisibility(View.GONE);
            layout_input.setVisibility(View.VISIBLE);
            icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
            showKeyBoard(edittext);
        } else {
            layout_record.setVisibility(View.VISIBLE);
            layout_input.setVisibility(View.GONE);
            icon_record_or_keyboard.setImageResource(R.drawable.icon_keybord);
        }
    }

    /**
     * Switches between the emoji panel and the keyboard. It always forces text input mode first,
     * so opening emoji from voice mode shows the input box again.
     */
    private void showAndHideExpression() {
        scrollListViewToBottom();
        layout_more.setVisibility(View.GONE);
        edittext.requestFocus();
        layout_record.setVisibility(View.GONE);
        layout_input.setVisibility(View.VISIBLE);
        icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
        if (emoji_layout.getVisibility() == View.GONE) {
            emoji_layout.setVisibility(View.VISIBLE);
            hideKeyboard(edittext);
            expression_or_keyboard.setImageResource(R.drawable.icon_keybord);
        } else {
            expression_or_keyboard
                    .setImageResource(R.drawable.icon_expression_or_keyboard);
            emoji_layout.setVisibility(View.GONE);
            showKeyBoard(edittext);
        }

    }

    /**
     * Closes the keyboard, the more panel and the emoji panel together. Touches on the title bar
     * and the list call it.
     */
    public void resetKeyUi() {
        layout_more.setVisibility(View.GONE);
        hideKeyboard(edittext);
        emoji_layout.setVisibility(View.GONE);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is skipped when the input method is not active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, so hideKeyboard is what
     * closes it.
     */
    public void showKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);

    }

    public void setSelection(int len) {
        action_listview.setSelection(len);
    }

    public void scrollListViewToBottom() {
        // Posted so it runs after pending layout and adapter changes. The count includes headers
        // and the footer, so the last index is the footer divider.
        action_listview.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                if (action_listview.getCount() > 0) {
                    action_listview.setSelection(action_listview.getCount() - 1);
                }
            }
        });
    }

    /**
     * Pull-to-refresh loads older messages anchored on the first message in the conversation.
     */
    @Override
    public void onRefresh() {
        // With no conversation or no message list, it returns without calling
        // setRefreshing(false).
        if (conversation == null || conversation.getAMessageList() == null) {
            return;
        }
        if (conversation.getAMessageList().size() == 0) {
            chat_swipe.setRefreshing(false);
            return;
        }
        ActionMessage message = conversation.getAMessageList().get(0);

        List<ActionMessage> messages;
        try {
            // Any exception while loading just stops the spinner, leaving the list and the
            // load-more header as they were.
            messages = loadMoreMessages(message);
        } catch (Exception e) {
            chat_swipe.setRefreshing(false);
            return;
        }
        // A full page means older messages may remain, so the load-more bar stays; a short page
        // removes the header for good.
        if (messages.size() >= ActionConstant.CHAT_PAGE_SIZE) {
            more_chat.setVisibility(View.VISIBLE);
        } else {
            action_listview.removeHeaderView(more_chat);
            more_chat.setVisibility(View.GONE);
        }
        if (messages.size() != 0 && messages.size() > 0) {
            refreshListForLoadingMore(messages);
        }
        chat_swipe.setRefreshing(false);
    }

    /**
     * Asks the conversation for up to CHAT_PAGE_SIZE messages from the database, anchored on the
     * given message's ID and time.
     */
    protected List<ActionMessage> loadMoreMessages(ActionMessage msg) {
        return conversation.loadMoreMsgFromDb(ActionConstant.CHAT_PAGE_SIZE, msg.getMsgId(), msg.getMsgTime());

    }

    /**
     * Empty hook that receives each non-empty page of older messages.
     */
    protected void refreshListForLoadingMore(List<ActionMessage> newmsgs) {

    }

    /**
     * Results that are not RESULT_OK, such as a cancelled picker or camera, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1002 is checked on its own; 1003 and 1001 are handled by a separate
            // if/else-if chain.
            if (requestCode == 1002) {
                resultFromCamera();
            }
            // Each image picked in the gallery is uploaded and sent as its own message, in the
            // order the list returns them.
            if (requestCode == 1003) {
                ArrayList<LXImageModel> selectPics = (ArrayList<LXImageModel>) data
                        .getSerializableExtra("photosList");

                if (selectPics != null) {
                    for (LXImageModel model : selectPics) {
                        sendImageMessage(model.getPath());
                    }

                }
            } else if (requestCode == 1001) {//获取图片成功
                // Sends the image at resultPath; the value of that field is not set in this class.
                sendImageMessage(resultPath);
            }
        }

    }

    /**
     * Builds a system notice, stored as received, that names the sender and points to the
     * retracted message ID, and sends it through IMUtils. It is not added to the local
     * conversation here.
     */
    public void retractMessage(ActionMessage msg) {
        String message = msg.getNickName() + "撤回了一条消息";
        ActionMessage retractMsg = new ActionMessage();
        retractMsg.setPlayId(playId);
        retractMsg.setToId(toId);
        retractMsg.setFromId(ActionCache.getInstance().getIMUserName());
        retractMsg.setIsRetract(true);
        retractMsg.setRetractMessageId(msg.getMsgId());
        retractMsg.setDirect(ActionMessage.Direct.RECEIVE);
        retractMsg.setType(ActionMessage.Type.SYSTEM);
        retractMsg.setStatus(ActionMessage.Status.SENT);
        retractMsg.setChatType(ActionMessage.ChatType.Chat);
        retractMsg.setOwnerId(toId);
        retractMsg.setMsgbody(message);
        retractMsg.setWhoSpeak(ActionMessage.WhoSpeak.ME);

        IMUtils.sendMessage(retractMsg);
    }

    /**
     * The gift dialog reports the chosen gift here, and it becomes a gift message in this chat.
     */
    @Override
    public void onGiftSent(GiftItemVo gift) {
        sendGiftMessage(gift);
    }

    /**
     * Empty hook for the invite button, which passes 0.
     */
    protected void changeToAnotherAction(int activityID) {

    }

    protected void initConversation() {

    }

    /**
     * Appends the given text after the current input rather than replacing it, and leaves the
     * caret where setText puts it.
     */
    public void reEditMessage(String message) {
        String originText = edittext.getText().toString();
        edittext.setText(originText + message);
    }

    /**
     * Watches desc and, on any non-empty change, removes itself before setMyText rewrites the
     * text, so that method's setText calls do not call it again. setMyText adds it back
     * afterwards.
     */
    private class DescTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (editable.toString().length() > 0) {
                desc.removeTextChangedListener(this);
                setMyText();
            }
        }
    }

    /**
     * Stops any voice clip still playing and clears the shared static listener, so playback
     * started from this screen does not outlive it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice(); // 停止语音播放
            VoicePlayClickListener.currentPlayListener = null;
        }
    }
}
