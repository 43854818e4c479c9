/*
 * A user-profile popup that shows an avatar, an id, a username and two action labels. It is based
 * on AlertDialog and looks up its views in onCreate, so the setters only work once the dialog has
 * been created, for example after show(). Each action label dismisses the dialog before calling
 * the click listener it was given.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.widget.CircleImageView;

import tech.selretra.action.R;

public class UserInfoDialog extends AlertDialog {

    private TextView leftTextView, rightTextView, idTextView, usernameTextView;

    private CircleImageView avatarCircleImageView;

    public UserInfoDialog(Context context) {
        super(context);
    }

    protected UserInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UserInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user);

        // These fields stay null until onCreate runs, and every setter below dereferences them.
        leftTextView = findViewById(R.id.left_TextView);
        rightTextView = findViewById(R.id.right_TextView);
        idTextView = findViewById(R.id.id_TextView);
        usernameTextView = findViewById(R.id.username_TextView);
        avatarCircleImageView = findViewById(R.id.avatar_CircleImageView);

    }

    public void setRightTextView(String text, View.OnClickListener clickListener) {
        rightTextView.setText(text);
        // The dialog always closes on a tap; a null listener means the tap just dismisses it.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

                if (clickListener != null) {
                    clickListener.onClick(v);
                }

            }
        });
    }

    public void setLeftTextView(String text, View.OnClickListener clickListener) {
        leftTextView.setText(text);
        // Same behavior as the right label: dismiss first, then call the optional listener.
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

                if (clickListener != null) {
                    clickListener.onClick(v);
                }

            }
        });
    }

    public void setAvatarCircleImageView(String url) {
        // The default icon shows while the image loads. dontAnimate turns off Glide's transition
        // so the image appears in the circular view at once.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_default)
                .dontAnimate();
        Glide.with(getContext())
                .load(url)
                .apply(options)
                .into(avatarCircleImageView);
    }

    public void setIdTextView(String text) {
        this.idTextView.setText(text);
    }

    public void setUsernameTextView(String text) {
        this.usernameTextView.setText(text);
    }
}
