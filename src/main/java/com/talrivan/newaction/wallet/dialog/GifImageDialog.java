/*
 * Shows a single image loaded by Glide from a URL and dismisses itself five seconds after setShow.
 * Both cancel hooks return false, so neither the back press nor a touch outside closes it.
 */
package com.talrivan.newaction.wallet.dialog;

import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

import tech.selretra.action.R;

public class GifImageDialog extends ActionBaseDialog {

    public ImageView gif;

    public GifImageDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_git_img;
    }

    @Override
    protected void initViews(Window dialog_window) {
        gif = (ImageView) dialog_window.findViewById(R.id.img_gif);
    }


    /**
     * Until the image loads, icon_default is shown, and dontAnimate skips the transition. The
     * dismiss runnable is posted on the image view itself and fires 5000 ms later whether or not
     * the load has finished.
     */
    public void setShow(String url) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(gif);

        //5秒后消失
        gif.postDelayed(new Runnable() {
            @Override
            public void run() {
                dissMiss();
            }
        }, 5000L);
    }

    @Override
    protected boolean setCanceled() {
        return false;
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }


}
