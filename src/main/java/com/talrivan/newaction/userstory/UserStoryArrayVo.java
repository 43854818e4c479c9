/*
 * Turns a list of chat messages into story rows, one row per message in input order, and can put a
 * title row at the front. The direction of each message decides the rest of the row: msg_from 0
 * takes the current user's id and the model's own role, and any other value takes the opponent's
 * id and role. sort_num starts as the message's index. When a title row is added, it takes index
 * 0, and every row with a nonzero role moves up by one.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.util.ArrayList;
import java.util.List;

public class UserStoryArrayVo extends BaseVo {
    public int player_id ;
    public int role_id ;
    public int msg_type ;
    public String msg_time ;
    public String msg_body ;
    public int length ;
    public String size ;
    public int who_speak ;
    public int sort_num ;
    public int msg_from ; //消息的来源，0为自己的，1为对方的

    public static List<UserStoryArrayVo> createList(String msg_title, List<ActionMessage> msgs,ActionDetailModel model){
        List<UserStoryArrayVo> list = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {
            ActionMessage msgObj = msgs.get(i);
            UserStoryArrayVo vo = new UserStoryArrayVo();
            // Only RECEIVE messages become 1, meaning the other side; every other direction
            // becomes 0.
            vo.msg_from = msgObj.getDirect().ordinal() == ActionMessage.Direct.RECEIVE.ordinal() ? 1 : 0;
            vo.player_id = getPlayerId(model, vo.msg_from);
            vo.role_id = getRoleId(model, vo.msg_from);
            vo.msg_type = msgObj.getType().ordinal();
            vo.msg_time = msgObj.getMsgTime() + "";
            vo.msg_body = msgObj.getMsgbody() == null ? "" : msgObj.getMsgbody();
            vo.length = (int) msgObj.getLength();
            vo.size = msgObj.getSize() == null ? "" : msgObj.getSize();
            vo.who_speak = msgObj.getWhoSpeak().ordinal();
            // Index in msgs, so the third message gets 2; a title row later raises this to 3, but
            // only when role_id is nonzero.
            vo.sort_num = i;
            list.add(vo);
        }

        /**
         * 如果有开场词 则将开场词当做是消息列表的第一条 最后创建的
         */
        if(StringUtils.isNotEmpty(msg_title)){
            UserStoryArrayVo userStoryArrayVo = new UserStoryArrayVo();
            userStoryArrayVo.msg_from = ActionMessage.Direct.SEND.ordinal();
            userStoryArrayVo.player_id = getPlayerId(model, userStoryArrayVo.msg_from);
            userStoryArrayVo.role_id = getRoleId(model, userStoryArrayVo.msg_from);
            userStoryArrayVo.msg_type = ActionMessage.Type.SYSTEM_DRAMA.type;
            userStoryArrayVo.msg_time = System.currentTimeMillis() + "";
            userStoryArrayVo.msg_body = msg_title;
            userStoryArrayVo.length = 0;
            userStoryArrayVo.size = "";
            userStoryArrayVo.who_speak = ActionMessage.WhoSpeak.ACTOR.ordinal();
            userStoryArrayVo.sort_num = 0;
            list.add(0,userStoryArrayVo);//将开场词加到列表的首位
            for(UserStoryArrayVo vo:list){//将有角色的对话的顺序+1
                // The identity check keeps the title row itself at 0; rows whose role_id is 0 keep
                // their original index, so a role-less first message still has 0, the same as the
                // title.
                if(vo != userStoryArrayVo && vo.role_id!=0){
                    vo.sort_num += 1;
                }
            }
        }
        return list;
    }

    /**
     * 0 reads the current user's id from ActionUserInfoDb; any other value gives the opponent id
     * from the model.
     */
    private static int getPlayerId(ActionDetailModel model,int msg_from){
        return msg_from==0?ActionUserInfoDb.getInstance().getUserId():model.getOppUserId();
    }

    /**
     * Same 0-or-other split as getPlayerId, choosing the model's own role or the opponent's role.
     */
    public static int getRoleId(ActionDetailModel model,int msg_from){
        return msg_from==0?model.getMeRoleId():model.getOppRoleId();
    }
    @Override
    public String toString() {
        return "UserStoryArrayVo{" +
                "player_id=" + player_id +
                ", role_id=" + role_id +
                ", msg_type=" + msg_type +
                ", msg_time='" + msg_time + '\'' +
                ", msg_body='" + msg_body + '\'' +
                ", length=" + length +
                ", size='" + size + '\'' +
                ", who_speak=" + who_speak +
                ", sort_num=" + sort_num +
                ", msg_from=" + msg_from +
                '}';
    }
}
