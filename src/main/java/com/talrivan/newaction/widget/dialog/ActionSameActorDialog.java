/*
 * Shows a dialog that pairs the current user's role with the other user's role, each with a name
 * and an avatar, and offers two buttons. initViews binds the seven views from the layout. Callers
 * then register the button callbacks and call updateUI with an ActionDetailModel to fill in the
 * text and images. Both buttons dismiss the dialog before forwarding the click, so caller code
 * runs after it has closed.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import tech.selretra.action.R;

public class ActionSameActorDialog extends ActionBaseDialog {

    private TextView go_on_post;
    private TextView begin_action;
    private TextView sub_title;
    private ImageView role1_avatar;
    private ImageView role2_avatar;
    private TextView role1_name;
    private TextView role2_name;

    public ActionSameActorDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_same_actor;
    }

    @Override
    protected void initViews(Window window) {
        go_on_post = (TextView) window.findViewById(R.id.go_on_post);
        begin_action = (TextView) window.findViewById(R.id.begin_action);
        sub_title = (TextView) window.findViewById(R.id.sub_title);
        role1_avatar = (ImageView) window.findViewById(R.id.role1_avatar);
        role2_avatar = (ImageView) window.findViewById(R.id.role2_avatar);

        role1_name = (TextView) window.findViewById(R.id.role1_name);
        role2_name = (TextView) window.findViewById(R.id.role2_name);

    }

    /**
     * Wraps the caller's listener so the dialog is dismissed first and the click is then forwarded
     * with the same view. Call this only after initViews has bound go_on_post. The listener must
     * be non-null, or the click throws.
     */
    public void setGoOnPostClickListener(final View.OnClickListener onClickListener) {
        go_on_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Same wrapping as the other button, applied to begin_action.
     */
    public void setBeginActionClickListener(final View.OnClickListener onClickListener) {
        begin_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Role 1 is always filled from the "me" getters and role 2 from the "opp" getters. The
     * subtitle is the other user's name, a space, then the localized same_actor text; for example,
     * name "player1" gives "player1 " followed by that text.
     */
    public void updateUI(ActionDetailModel actionDetailModel) {
        sub_title.setText(actionDetailModel.getOppUserName()+" "+context.getString(R.string.same_actor));

        role1_name.setText(actionDetailModel.getMeRolename());
        role2_name.setText(actionDetailModel.getOppRolename());

        // Glide shows icon_default until each avatar arrives, and dontAnimate skips the fade-in;
        // the two loads run independently.
        Glide.with(context).load(actionDetailModel.getMeRoleAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(role1_avatar);
        Glide.with(context).load(actionDetailModel.getOppRoleAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(role2_avatar);
    }


    @Override
    protected int setDialogWidth() {
        // Nine tenths of the screen width. Multiplying before dividing keeps integer precision:
        // for example, 1080 * 9 = 9720 and 9720 / 10 = 972, whereas 9/10 evaluated first would be
        // 0.
        return SCREEN_WIDTH*9/10;
    }
}
