/*
 * Two-sided display of a pairing. The left side shows the first player and their role from an
 * ActionDetailModel, and the right side shows the current user and the role they pick. setShow
 * fills both sides at once, while update later replaces only the right role with a chosen
 * ActorModel or resets it to the waiting state. Avatars load through ClickableAvatarView, and role
 * images load through Glide with a default placeholder.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.VipTextView;

import tech.selretra.action.R;

public class ActorChooseLayout extends RelativeLayout {

    private VipTextView usernameL;
    private VipTextView usernameR;
    private TextView rolenameL;
    private TextView rolenameR;
    private ClickableAvatarView usericonL;
    private ClickableAvatarView usericonR;
    private GenderImageView img_gender_player_1;
    private GenderImageView img_gener_player2;
    private ImageView roleiconL;
    private ImageView roleiconR;

    public ActorChooseLayout(Context context) {
        super(context);
        initViews();
    }

    public ActorChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ActorChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_actor_choose, this, true);
        usernameL = (VipTextView) this.findViewById(R.id.user_nickname_l);
        usernameR = (VipTextView) this.findViewById(R.id.user_nickname_r);
        rolenameL = (TextView) this.findViewById(R.id.role_name_l);
        rolenameR = (TextView) this.findViewById(R.id.role_name_r);
        usericonL = (ClickableAvatarView) this.findViewById(R.id.user_avatar_l);
        usericonR = (ClickableAvatarView) this.findViewById(R.id.user_avatar_r);
        roleiconL = (ImageView) this.findViewById(R.id.role_avatar_l);
        roleiconR = (ImageView) this.findViewById(R.id.role_avatar_r);
        img_gender_player_1 = (GenderImageView) findViewById(R.id.img_gender_player_1);
        img_gener_player2 = (GenderImageView) findViewById(R.id.img_gender_player2);
    }

    public void setShow(ActionDetailModel actionDetailModel) {
        // Without a cached current-user model nothing is drawn, because the right avatar comes
        // from that model.
        if (ActionUserInfoDb.getInstance().getMineModel()==null)return;
        usericonL.load(actionDetailModel.getUserAvatorL(), actionDetailModel.getUser1Id());
        Glide.with(getContext()).load(actionDetailModel.getAvatorL()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconL);
        // The right avatar always belongs to the logged-in user and carries that user's id, so
        // ClickableAvatarView uses that id as its tap target.
        usericonR.load(ActionUserInfoDb.getInstance().getMineModel().getAvatar(), ActionUserInfoDb.getInstance().getUserId());
        usernameL.setText(actionDetailModel.getNicknameL());
        usernameR.setText(actionDetailModel.getNicknameR());
        img_gender_player_1.setShow(actionDetailModel.getPlayer1_gender());
        img_gener_player2.setShow(actionDetailModel.getPlayer2_gender());
        rolenameL.setText(actionDetailModel.getActorL());
        // An empty right role name means no role has been picked yet, so the waiting icon and the
        // fixed prompt text are shown instead of loading an image.
        if (StringUtils.isEmpty(actionDetailModel.getActorR())) {
            roleiconR.setImageResource(R.drawable.icon_recuiting_wait);
            rolenameR.setText("选择角色");
        } else {
            Glide.with(getContext()).load(actionDetailModel.getAvatorR()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconR);
            rolenameR.setText(actionDetailModel.getActorR());
        }
        usernameL.setShow(actionDetailModel.getNicknameL(), actionDetailModel.isPlayer1_isvip());
        // The right name never gets VIP styling here, while the left name uses the first player's
        // VIP flag.
        usernameR.setShow(actionDetailModel.getNicknameR(), false);
    }

    /**
     * Callback for a tap on the currently chosen right-side role.
     */
    public interface OnCheckUpdateListener {
        void onNoCheck(ActorModel actor);
    }

    /**
     * Passing null restores the same waiting state that setShow uses for an empty role and removes
     * the click handler, so a tap on the empty slot does nothing.
     */
    public void update(final ActorModel actor, final OnCheckUpdateListener listener) {
        if (actor == null) {
            roleiconR.setImageResource(R.drawable.icon_recuiting_wait);
            rolenameR.setText("选择角色");
            roleiconR.setOnClickListener(null);
            return;
        }
        Glide.with(getContext()).load(actor.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconR);
        rolenameR.setText(actor.getName());
        // Tapping the chosen role image reports that actor back through onNoCheck; when the
        // listener is null, the tap is ignored.
        roleiconR.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoCheck(actor);
                }
            }
        });
    }

}
