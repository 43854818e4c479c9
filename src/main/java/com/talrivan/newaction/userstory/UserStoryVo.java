/*
 * Builds one story object from a play's detail model and its messages. The play, player and role
 * ids are copied from the model, and the author is the current user from ActionUserInfoDb. The
 * rows come from UserStoryArrayVo.createList, which also handles the optional title.
 * playword_count is the sum of the body lengths of the TXT and DRAMA messages.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.util.List;

public class UserStoryVo extends BaseVo {
    public String title ;
    public int author_id ;
    public int play_id ;
    public int player1_id ;
    public int player2_id ;
    public int role1_id ;
    public int role2_id ;
    public List<UserStoryArrayVo> storyArray ;
    public int playword_count;
    public static UserStoryVo create(String title, String msg_title,ActionDetailModel model, List<ActionMessage> msgs){
        UserStoryVo userStoryVo = new UserStoryVo();
        userStoryVo.title = title;
        userStoryVo.author_id = ActionUserInfoDb.getInstance().getUserId();
        userStoryVo.play_id = model.getPlayId();
        userStoryVo.player1_id = model.getUser1Id();
        userStoryVo.player2_id = model.getUser2Id();
        userStoryVo.role1_id = model.getRole1Id();
        userStoryVo.role2_id = model.getRole2Id();
        userStoryVo.storyArray = UserStoryArrayVo.createList(msg_title,msgs,model);
        // Only TXT and DRAMA bodies are counted, and msg_title is not; for example, TXT "hello"
        // and DRAMA "ok" give 7. A null body on one of these types would throw here, whereas
        // createList turns a null body into an empty string.
        int count = 0;
        for (ActionMessage m : msgs)
            if (m.getType() == ActionMessage.Type.TXT || m.getType() == ActionMessage.Type.DRAMA)
                count += m.getMsgbody().length();
        userStoryVo.playword_count = count;
        return userStoryVo;
    }
    /**
     * playword_count is left out of this string, and every numeric id is printed inside quotes.
     */
    @Override
    public String toString() {
        return "UserStoryVo{" +
                "title='" + title + '\'' +
                ", author_id='" + author_id + '\'' +
                ", play_id='" + play_id + '\'' +
                ", player1_id='" + player1_id + '\'' +
                ", player2_id='" + player2_id + '\'' +
                ", role1_id='" + role1_id + '\'' +
                ", role2_id='" + role2_id + '\'' +
                ", storyArray='" + storyArray + '\'' +
                '}';
    }
}
