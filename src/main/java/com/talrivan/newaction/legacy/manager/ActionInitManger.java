/*
 * Singleton that opens the app's three databases, builds the asset-backed managers from a Context
 * and precomputes the emoji panel pages. initData has to run before any of the public fields are
 * read. It fills the three text-emoticon lists from ETextManager and computes a page count per
 * category into pageSize. It then slices each category into page lists through getGridChildView
 * and getEtextView. Both helpers write into the shared list_S field, which each loop stores in an
 * EmojiModels, so eList ends up with pages of type 0, then 1, 2 and 3.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.models.EmojiModels;
import com.talrivan.newaction.utils.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionInitManger {
    /**
     * Created lazily by getInstance under double-checked locking on the class.
     */
    public static ActionInitManger instance;
    public StoryUserCommitResManager storyUserCommitResManager;
    public StoryResManager storyResManager;
    public NameRandomManager nameRandomManager;
    public ErrorCodeManager errorCodeManager;
    public ETextManager eTextManager;
    /**
     * Scratch list reassigned by every getGridChildView and getEtextView call; each loop reads it
     * right after the call, so a call and its read must stay paired.
     */
    private List<String> list_S;
    public List<String> eTextActionList;
    public List<String> eTextHeartList;
    public List<String> eTextEtext;
    public List eList;
    /**
     * Page counts per category. Index 0 is fixed at 11, and the others come from
     * EmojiUtils.getEtextPage. The loops run from 1 to count minus 1, so 11 gives ten pages.
     */
    public int[] pageSize;

    public static ActionInitManger getInstance() {
        if (instance == null) {
            synchronized (ActionInitManger.class) {
                if (instance == null) {
                    instance = new ActionInitManger();
                }
            }
        }
        return instance;
    }

    public void initData(Context context) {
        // Both the debug and the error log levels of LogUtils are switched off.
        boolean debug = false;
        LogUtils.allowD = debug;
        LogUtils.allowE = debug;
        ActionChatDb.getInstance().onInit(context);
        ActionUserInfoDb.getInstance().onInit(context);
        ActionDetailDb.getInstance().onInit(context);
        storyUserCommitResManager = new StoryUserCommitResManager(context);
        storyResManager = new StoryResManager(context);
        nameRandomManager = new NameRandomManager(context);
        errorCodeManager = new ErrorCodeManager(context);
        eTextManager = new ETextManager(context);
        eTextActionList = eTextManager.geteTextAction();
        eTextHeartList = eTextManager.geteTextHeart();
        eTextEtext = eTextManager.geteTextEtext();
        pageSize = new int[]{11, EmojiUtils.getEtextPage(eTextEtext.size()), EmojiUtils.getEtextPage(eTextHeartList.size()), EmojiUtils.getEtextPage(eTextActionList.size())};

        List list = new ArrayList();
        List<String> list_emoji = EmojiUtils.getExpressionRes();
        /**
         * 初始化注册表情库
         */
        for (int i = 1; i < pageSize[0]; i++) {
            // 为当前gridview绑定子视图
            getGridChildView(i, list_emoji);
            // Each helper call makes a new list_S, so every EmojiModels keeps its own page list.
            EmojiModels emojiModels = new EmojiModels();
            emojiModels.setSmileList(list_S);
            emojiModels.setType(0);
            list.add(emojiModels);
        }

        /**
         * 初始化一般表情库
         */
        List<String> getEtextEtext = ActionInitManger.getInstance().eTextEtext;
        for (int i = 1; i < pageSize[1]; i++) {
            // 为当前gridview绑定子视图
            getEtextView(i,getEtextEtext);
            EmojiModels emojiModels = new EmojiModels();
            emojiModels.setSmileList(list_S);
            emojiModels.setType(1);
            list.add(emojiModels);
        }

        /**
         * 初始化心情表情库
         */
        List<String> getEtextHeart = ActionInitManger.getInstance().eTextHeartList;
        for (int i = 1; i < pageSize[2]; i++) {
            // 为当前gridview绑定子视图
            getEtextView(i,getEtextHeart);
            EmojiModels emojiModels = new EmojiModels();
            emojiModels.setSmileList(list_S);
            emojiModels.setType(2);
            list.add(emojiModels);
        }

        /**
         * 初始化动作表情库
         */
        List<String> getEtextAction = ActionInitManger.getInstance().eTextActionList;
        for (int i = 1; i < pageSize[3]; i++) {
            // 为当前gridview绑定子视图
            getEtextView(i,getEtextAction);
            EmojiModels emojiModels = new EmojiModels();
            emojiModels.setSmileList(list_S);
            emojiModels.setType(3);
            list.add(emojiModels);
        }
        eList = list;
    }


    /**
     * 组件gridview子view，每页20个表情
     */
    private List<String> getGridChildView(int i, List<String> emojiList) {
        list_S = new ArrayList<String>();
        // When page i would run past the end, page 1 is used instead. For example, with 190 emoji,
        // page 10 needs index 199 and so repeats items 0 to 19. This needs at least 20 items, or
        // subList throws.
        if(i*20>emojiList.size()){
            i=1;
        }
        // Page i covers indexes (i-1)*20 to i*20-1; page 3 is 40 to 59.
        List<String> subList = emojiList.subList((i - 1) * 20, i * 20);
        list_S.addAll(subList);
        // 末尾添加删除图标
        list_S.add("delete_expression");

        return list_S;
    }


    /**
     * 组件gridview子view，每页12个
     */
    private List<String> getEtextView(int i, List<String> emojiList) {
        list_S = new ArrayList<String>();

        /**
         * etextlist的集合根据页数返回12个图片
         */
        if(i*12>emojiList.size()){
            // The last page is partial. With 30 items, page 3 covers indexes 24 to 29, six
            // entries. subList throws if (i-1)*12 exceeds the size.
            List<String> subList = emojiList.subList((i - 1) * 12, emojiList.size());
            list_S.addAll(subList);
        }else {
            List<String> subList = emojiList.subList((i - 1) * 12, i * 12);
            list_S.addAll(subList);
        }

        return list_S;
    }

}
