/*
 * Drives the recruit tab while a second account, a Peer, posts recruits through direct server
 * calls. The first test posts two recruits and checks that choosing a category narrows the feed.
 * The second saves a stale category before login and checks that the server's list replaces it.
 * The third accepts a recruit, picks the open role and lands in the chat, while the poster's
 * connection receives the notice. The helpers recruit and row create a recruit and find its row by
 * play id.
 */
package com.talrivan.newaction.legacy.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.PlayScreens;
import com.talrivan.newaction.activities.ActorMeChooseActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// The recruitment feed by category, and accepting a recruit with a role of one's choice.
@RunWith(RobolectricTestRunner.class)
public class RecruitFragmentTest {

    @Test
    public void theFeedShowsTheRecruitsOfTheChosenCategory() {
        Peer poster = Peer.create("小白");
        int ancient = recruit(poster, poster.drama(1), true);
        int modern = recruit(poster, poster.drama(2), true);
        MainActivity main = Screens.loggedIn("阿青");

        Screens.click(main, R.id.recruit);
        RecruitFragment feed = PlayScreens.tab(main, MainActivity.TAB_RECRUITE);
        ListView list = PlayScreens.list(feed);
        Screens.waitUntil(() -> row(list, ancient) >= 0 && row(list, modern) >= 0);

        Screens.waitUntil(() -> PlayScreens.withText(feed.getView(), "古风") != null);
        View category = PlayScreens.withText(feed.getView(), "古风");
        while (!(category.getParent() instanceof MovieLayout)) category = (View) category.getParent();
        category.performClick();
        // The filter is proven only when the first recruit stays and the second is gone; both were
        // listed before the click.
        Screens.waitUntil(() -> row(list, ancient) >= 0 && row(list, modern) < 0);
    }

    @Test
    public void theServersCategoriesReplaceTheCachedOnes() throws Exception {
        LoginActivity login = Screens.start();
        CateGoryModel cached = new CateGoryModel();
        cached.initWithJsonObject(new JSONObject("{\"id\":90,\"catagoryid\":90,\"name\":\"旧分类\"}"));
        // The stale category is saved before logging in, so it is already in the local store when
        // the feed first loads.
        ActionUserInfoDb.getInstance().saveCategory(Collections.singletonList(cached));
        String phone = Screens.newPhone();
        StubServer.createAccount(phone, "secret1", "阿青");
        MainActivity main = Screens.logIn(login, phone, "secret1");

        Screens.click(main, R.id.recruit);
        RecruitFragment feed = PlayScreens.tab(main, MainActivity.TAB_RECRUITE);
        Screens.waitUntil(() -> PlayScreens.withText(feed.getView(), "古风") != null);
        // Waiting for 古风 first proves the server's list has arrived; only then does the absence of
        // 旧分类 mean anything.
        assertNull(PlayScreens.withText(feed.getView(), "旧分类"));
    }

    @Test
    public void acceptingARecruitLetsMeChooseMyRoleAndOpensTheChat() {
        Peer poster = Peer.create("小白").connect();
        JsonObject drama = poster.drama(2);
        // Only the first role is taken, which leaves the second for whoever accepts.
        int playId = recruit(poster, drama, false);
        MainActivity main = Screens.loggedIn("阿青");

        Screens.click(main, R.id.recruit);
        ListView list = PlayScreens.list(PlayScreens.tab(main, MainActivity.TAB_RECRUITE));
        Screens.waitUntil(() -> row(list, playId) >= 0);
        list.performItemClick(null, row(list, playId), 0);
        ActorMeChooseActivity chooser = Screens.next(main, ActorMeChooseActivity.class);

        GridView roles = chooser.findViewById(R.id.grid_roles);
        // With role2 sent as 0, the chooser must offer exactly one role, the one the poster left
        // open.
        Screens.waitUntil(() -> roles.getAdapter().getCount() == 1);
        roles.performItemClick(null, 0, 0);
        Screens.waitUntil(() -> chooser.findViewById(R.id.btn_begin_act).isEnabled());
        Screens.click(chooser, R.id.btn_begin_act);
        ChatActivity chat = Screens.next(chooser, ChatActivity.class);
        assertEquals(playId, chat.playId);

        JsonObject frame = poster.nextFrame();
        // The frame's content field holds the message as a JSON string, which Gson decodes into
        // ActionMessage.
        ActionMessage notice = new Gson().fromJson(frame.get("content").getAsString(), ActionMessage.class);
        assertEquals("阿青接受了你发起的招募", notice.getMsgbody());
        assertTrue(poster.call("getuserplay", "userplayid", playId).getAsJsonObject().get("role2_name").getAsString().length() > 0);
    }

    /** A recruit of the poster for the drama's first role; the second role too, or left to the partner. */
    static int recruit(Peer poster, JsonObject drama, boolean bothRoles) {
        JsonArray roles = drama.getAsJsonArray("roles");
        // Sends role2 as 0 when the partner should choose, and returns the new recruit's
        // userplayid from the server's answer. For example, with bothRoles false and roles [a, b],
        // it sends role1=a and role2=0.
        return poster.call("createsole", "actionid", drama.get("id").getAsInt(),
                "role1", roles.get(0).getAsJsonObject().get("id").getAsInt(),
                "role2", bothRoles ? roles.get(1).getAsJsonObject().get("id").getAsInt() : 0,
                "position", 1, "actionplayid", 0, "force", 1).getAsJsonObject().get("userplayid").getAsInt();
    }

    /**
     * Returns the list position of the first RecruitModel with this play id; callers read a
     * negative value as not listed.
     */
    private static int row(ListView list, int playId) {
        return PlayScreens.position(list, RecruitModel.class, r -> r.getPlayId() == playId);
    }
}
