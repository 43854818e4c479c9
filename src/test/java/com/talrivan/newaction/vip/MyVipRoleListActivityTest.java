/*
 * Runs a VIP through the recruit post screen's two private pickers. A peer is made VIP through the
 * stub server, logs in and opens a recruit post. A drama and a first role are supplied, so the
 * role-avatar and background pickers can be reached. Each picker starts empty, uploads one album
 * photo through the crop screen and lists it. A click then returns it as a serializable extra
 * whose path contains /files/user_image/. Robolectric does not pass results between activities by
 * itself, so returnResult and upload carry each result back to the screen that started the picker.
 */
package com.talrivan.newaction.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.PeopleViews;
import com.talrivan.newaction.PlayScreens;
import com.talrivan.newaction.activities.ActionSelectAvatarActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.fragments.RecruitFragment;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.vip.activity.MyVipImageListActivity;
import com.talrivan.newaction.vip.activity.MyVipRoleListActivity;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// A VIP's private role avatars and play backgrounds, uploaded from the recruit post screen's
// pickers and chosen for the recruit.
@RunWith(RobolectricTestRunner.class)
public class MyVipRoleListActivityTest {

    @Test
    public void aVipUploadsARoleAvatarAndABackgroundAndPicksThemForARecruit() throws Exception {
        Peer vip = Peer.create("会员阿青");
        StubServer.markPaid(String.valueOf(100000 + vip.id), 2);
        // buyVip is called as the peer itself, after markPaid, so the account is a VIP before the
        // app logs in with it.
        vip.call("buyVip", "id", 1);
        MainActivity main = Screens.logIn(Screens.start(), vip.phone, "secret1");
        Screens.click(main, R.id.recruit);
        RecruitFragment feed = PlayScreens.tab(main, MainActivity.TAB_RECRUITE);
        // The grid is looked up again after the wait because the fragment's view may not hold it
        // before then. Position 0 opens the recruit post screen.
        Screens.waitUntil(() -> feed.getView().findViewById(R.id.operate_grid) != null);
        ((GridView) feed.getView().findViewById(R.id.operate_grid)).performItemClick(null, 0, 0);
        RecruitPostActivity post = Screens.next(main, RecruitPostActivity.class);
        Screens.click(post, R.id.layout_drama);
        // The drama library is never driven. Its started intent is answered directly with a model
        // built from the peer's drama JSON under key_choose_drama.
        Intent library = shadowOf(post).getNextStartedActivity();
        JsonObject drama = vip.drama(2);
        ActionChooseModel chosen = new ActionChooseModel();
        // The Gson object goes through its text to become an org.json object, which is the type
        // initWithJsonObject takes.
        chosen.initWithJsonObject(new JSONObject(drama.toString()));
        shadowOf(post).receiveResult(library, Activity.RESULT_OK, new Intent().putExtra("key_choose_drama", chosen));
        Screens.click(post, R.id.me_icon);
        RoleSelectActivity roles = Screens.next(post, RoleSelectActivity.class);
        GridView roleGrid = roles.findViewById(R.id.grid_roles);
        // The role grid fills later, so the wait comes before the first role is clicked.
        Screens.waitUntil(() -> roleGrid.getAdapter().getCount() > 0);
        roleGrid.performItemClick(null, 0, 0);
        returnResult(post, roles);

        Screens.click(post, R.id.ic_edit_me_role);
        MyVipRoleListActivity roleList = Screens.next(post, MyVipRoleListActivity.class);
        // The counter is found by its /50 suffix. 0/50 shows the new VIP has no avatars yet, and
        // 1/50 after the upload shows one was stored.
        Screens.waitUntil(() -> "0/50".equals(PeopleViews.withText(roleList.getWindow().getDecorView(), "/50").getText().toString()));
        Screens.click(roleList, R.id.btn_upload);
        upload(roleList);
        Screens.waitUntil(() -> PeopleViews.withText(roleList.getWindow().getDecorView(), "1/50") != null);
        GridView vipRoles = roleList.findViewById(R.id.grid_roles);
        vipRoles.performItemClick(null, 0, 0);
        // The grid click sets the picker's result, and the avatar path is checked before it is
        // handed back.
        MyVipRoleListVo role = (MyVipRoleListVo) shadowOf(roleList).getResultIntent().getSerializableExtra("result");
        assertTrue(role.getAvatar().contains("/files/user_image/"));
        returnResult(post, roleList);

        Screens.click(post, R.id.layout_action_image);
        MyVipImageListActivity images = Screens.next(post, MyVipImageListActivity.class);
        // On the images screen the upload starts from the title's right text, not from a button.
        Screens.click(images, R.id.title_right_text);
        upload(images);
        ListView list = images.findViewById(R.id.lv_vip_images);
        // Exactly one row is expected, since the VIP had no backgrounds before this upload.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        MyVipImageListVo image = (MyVipImageListVo) shadowOf(images).getResultIntent().getSerializableExtra("result");
        assertTrue(image.getAction_img().contains("/files/user_image/"));
        returnResult(post, images);
        // The delete icon on the post becomes visible once it holds the returned background.
        assertEquals(View.VISIBLE, post.findViewById(R.id.icon_delete_img).getVisibility());
    }

    /** Picks an album photo in the chooser the screen opened, crops it and hands it back for upload. */
    private static void upload(Activity screen) {
        // The chooser is a dialog, and its album entry is found by the localized album text.
        PeopleViews.clickText(PeopleViews.dialog(), screen.getString(R.string.album));
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Each call builds its own content URI from a new number, so the two uploads do not share
        // one registered stream.
        Uri photo = Uri.parse("content://media/external/images/media/" + Screens.newPhone());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300 by 200 PNG at quality 100 gives the crop step a real image to decode.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier makes a new stream from the same bytes each time it is opened, so the image
        // can be read more than once.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        // The crop screen must have finished with a result, which returnResult asserts before
        // passing it on.
        returnResult(screen, Screens.next(screen, ActionSelectAvatarActivity.class));
    }

    /** Hands the picker's result back to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        // The picker's start intent is passed as the request, so receiveResult matches it to the
        // caller's pending startActivityForResult. The result code and data are delivered exactly
        // as the picker set them.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
