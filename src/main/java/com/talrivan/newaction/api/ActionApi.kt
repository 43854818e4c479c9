/*
 * Builds and sends the app's server calls, one top-level function per call. Each function creates
 * a new RequestModel, adds one ActionRequest (getDramasPage adds two) named by a request string,
 * attaches parameters and passes the model to AsyncHttpHelper.get together with the caller's
 * callback, so every result arrives through that callback and the functions return nothing.
 * Several functions leave a parameter out when the caller passes a marker value such as -1, 0 or
 * null, and a few toggle endpoints send the opposite of a flag the caller already holds. Apart
 * from setmemberfavor, which writes ActionCache, and the order functions, which read the user id
 * from ActionUserInfoDb, nothing is shared between calls. The file name annotation exposes these
 * functions to Java as static methods of a class named ActionApi.
 */
@file:JvmName("ActionApi")

package com.talrivan.newaction.api

import android.widget.TextView

import com.google.gson.Gson
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo
import com.talrivan.newaction.appstart.callback.ModelCallback
import com.talrivan.newaction.base.BaseEnums
import com.talrivan.newaction.callback.SingleModelCallback
import com.talrivan.newaction.config.ActionConstant
import com.talrivan.newaction.dramacreate.datamodel.DramaVo
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel
import com.talrivan.newaction.legacy.cache.ActionCache
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb
import com.talrivan.newaction.legacy.models.MineModel
import com.talrivan.newaction.mall.ActionMallVO
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel
import com.talrivan.newaction.selfact.viewmodel.SelfActPostViewModel
import com.talrivan.newaction.userinfo.datamodel.BadgeVo
import com.talrivan.newaction.userstory.SelfActComment
import com.talrivan.newaction.userstory.UserStoryVo
import com.talrivan.newaction.userstory.UserWorksVo
import com.talrivan.newaction.userstory.datavo.OneByOneDetailVO
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo
import com.talrivan.newaction.userstory.fragment.UserStoryListFragment
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment
import com.talrivan.newaction.userstory.viewmodel.SelfActDetailViewModel
import com.talrivan.newaction.utils.MD5
import com.talrivan.newaction.vip.vo.MyVipImageListVo
import com.talrivan.newaction.vip.vo.VipStoryVo
import com.talrivan.newaction.wallet.vo.ChargeItemVo

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import tech.selretra.action.delta.network.talrivan.ActionRequest
import tech.selretra.action.delta.network.talrivan.AsyncHttpHelper
import tech.selretra.action.delta.network.talrivan.KActionRequestCallback
import tech.selretra.action.delta.network.talrivan.RequestModel

/**
 * Sends the device imei with device_type fixed at 1. Like login, istelexist and isopenidexist, it
 * uses the get overload that takes false as its second argument, while most functions here use the
 * two-argument form; keep that overload when adding calls of the same kind.
 */
fun openLogin(imei: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("openlogin")
    request.addParams("imei", imei)
    request.addParams("device_type", 1)
    model.add(request)
    AsyncHttpHelper.get(model, false, handler)
}
/**
 * The password is sent only as the value returned by MD5.getMD5, never in the form it was given,
 * so callers pass the plain text and must not hash it first.
 */
fun login(username: String?, password: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("ng_login", 2)
    request.addParams("username", username)
    request.addParams("passwd", MD5.getMD5(password))
    model.add(request)
    AsyncHttpHelper.get(model, false, handler)
}
/**
 * Uses the same openlogin request as the one-argument overload but adds the profile fields. Every
 * field is added whether or not it is null, unlike the marker checks used by later functions.
 */
fun openLogin(imei: String?, avatar: String?, nickname: String?, gender: Int, birthday: String?, gid: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("openlogin")
    request.addParams("imei", imei)
    request.addParams("avatar", avatar)
    request.addParams("nickname", nickname)
    request.addParams("gender", gender)
    request.addParams("birthday", birthday)
    request.addParams("gid", gid)
    request.addParams("device_type", 1)
    model.add(request)
    AsyncHttpHelper.get(model, false, handler)
}
/**
 * Sends getprivateinfo with no parameters; what comes back is decided by the server and parsed by
 * the callback.
 */
fun getPrivateInfo(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getprivateinfo")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Paged call: pindex is the caller's page index and pcount is always
 * ActionConstant.COMMON_PAGE_SIZE, so the caller only advances the index to fetch the next page.
 */
fun getAlluserPlays(index: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getalluserplays", 2)
    request.addParams("pindex", index)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
fun getAllActions(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getallactions")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * The request name and the catagoryid key are spelled as shown; the same key appears in
 * getCatagoryUserplays, ugcdevoteaction and loadActionRoles, so keep them all matching.
 */
fun getActionsByCategoryId(categoryId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getcatagoryactions")
    request.addParams("catagoryid", categoryId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
fun getAllactionRoles(actionid: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getallactionroles")
    request.addParams("actionid", actionid)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Optional parameters follow three different rules: role2 is left out only when it equals -1, tags
 * only when null, and force is sent only when it is exactly 1. With role2 = -1, tags = null and
 * force = 0, the request carries just actionid, role1, position, actionplayid, title and content.
 */
fun createSole(actionId: Int, role1: Int, role2: Int, position: Int, actionplayid: Int, actionplay_title: String?, actionplay_content: String?, force: Int, tags: JSONArray?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("createsole", 2)
    request.addParams("actionid", actionId)
    request.addParams("role1", role1)
    if (role2 != -1) request.addParams("role2", role2)
    request.addParams("position", position)
    if (tags != null) request.addParams("tags", tags)
    request.addParams("actionplayid", actionplayid)
    request.addParams("actionplay_title", actionplay_title)
    request.addParams("actionplay_content", actionplay_content)
    if (force == 1) request.addParams("force", force)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Passes mine = -1, which the three-argument overload reads as "do not send mine".
 */
fun getMyuserPlays(handler: ActionRequestCallback?) {
    getMyuserPlays(-1, handler)
}
/**
 * Passes uid = 0, which the three-argument overload reads as "do not send userid".
 */
fun getMyuserPlays(mine: Int, handler: ActionRequestCallback?) {
    getMyuserPlays(mine, 0, handler)
}
/**
 * Adds mine only when it is not -1 and userid only when it is not 0, so calling
 * getMyuserPlays(handler) sends getmyuserplays with no parameters at all.
 */
fun getMyuserPlays(mine: Int, uid: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getmyuserplays", 2)
    if (mine != -1) request.addParams("mine", mine)
    if (uid != 0) request.addParams("userid", uid)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
fun getUserPlay(userplayid: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getuserplay")
    request.addParams("userplayid", userplayid)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Same shape as createSole, except that playerid is always sent and there are no tags or force
 * parameters; role2 is still dropped when it equals -1.
 */
fun createCp(actionId: Int, role1: Int, role2: Int, position: Int, playerid: Int, actionplayid: Int, actionplay_title: String?, actionplay_content: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("createcp", 2)
    request.addParams("actionid", actionId)
    request.addParams("role1", role1)
    if (role2 != -1) request.addParams("role2", role2)
    request.addParams("position", position)
    request.addParams("playerid", playerid)
    request.addParams("actionplayid", actionplayid)
    request.addParams("actionplay_title", actionplay_title)
    request.addParams("actionplay_content", actionplay_content)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Passes 0, not -1, as roleId. Because only -1 suppresses the parameter, this overload always
 * sends roleid = 0.
 */
fun formCp(userplayid: Int, handler: ActionRequestCallback?) {
    formCp(userplayid, 0, handler)
}
/**
 * roleid is sent for every value except -1, including 0 from the two-argument overload.
 */
fun formCp(userplayid: Int, roleId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("formcp")
    request.addParams("userplayid", userplayid)
    if (roleId != -1) request.addParams("roleid", roleId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * The Long id is sent under the key userno.
 */
fun getMasterCard(id: Long, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getmastercard")
    request.addParams("userno", id)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Uses the five-argument get overload with false, true and a query suffix that repeats the request
 * name; actionPlayResourceVerno and ugcActionPlayVersionFile follow the same pattern, so the
 * suffix has to change together with the name.
 */
fun normShr(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("normshr")
    model.add(request)
    AsyncHttpHelper.get(model, false, handler, true, "?if=normshr")
}
/**
 * Sends the five profile fields from mineModel. The gid argument is not placed in the request.
 */
fun modPrivateInfo(gid: String?, mineModel: MineModel, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("modprivateinfo")
    request.addParams("avatar", mineModel.avatar)
    request.addParams("nickname", mineModel.nickname)
    request.addParams("gender", mineModel.gender)
    request.addParams("birthday", mineModel.birthday)
    request.addParams("personDesc", mineModel.personDesc)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Same five profile fields as the overload above plus backgroundImageId taken from imageId.
 */
fun modPrivateInfo(gid: String?, mineModel: MineModel, imageId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("modprivateinfo")
    request.addParams("avatar", mineModel.avatar)
    request.addParams("nickname", mineModel.nickname)
    request.addParams("gender", mineModel.gender)
    request.addParams("birthday", mineModel.birthday)
    request.addParams("personDesc", mineModel.personDesc)
    request.addParams("backgroundImageId", imageId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
//更改为极速模式
fun modPrivateInfo(status: Int, handler: ActionRequestCallback?) {
    // Sends only quickmode, under the same request name as the profile overloads, and none of the
    // profile fields.
    val model = RequestModel()
    val request = ActionRequest("modprivateinfo")
    request.addParams("quickmode", status)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Uses the suffixed get overload described at normShr, with the query repeating
 * actionplayresourceverno.
 */
fun actionPlayResourceVerno(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("actionplayresourceverno")
    model.add(request)
    AsyncHttpHelper.get(model, false, handler, true, "?if=actionplayresourceverno")
}
/**
 * Puts two requests into one model, so a single get call carries both and one callback receives
 * the combined result. getHotActions and getHotPlays each send one of the two on its own.
 */
fun getDramasPage(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("recommendactions")
    model.add(request)
    val request2 = ActionRequest("recommendroleplays")
    model.add(request2)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Sends only the second half of getDramasPage, with no paging parameters; recommendRolePlays sends
 * the same request name with a page and a count.
 */
fun getHotPlays(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request2 = ActionRequest("recommendroleplays")
    model.add(request2)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Sends homeinfo with no parameters.
 */
fun getMainPageData(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("homeinfo")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * getAllCategories and getCatagoriesnor use separate request names, so they are not
 * interchangeable even though neither takes parameters.
 */
fun getAllCategories(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getallcatagories")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
fun getCatagoriesnor(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getcatagoriesnor")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}

//获取相书分类列表
fun getDiscoveryCatagories(handler: ActionRequestCallback?) {
    // Request names of the form module.Class/method sit beside plain lowercase names; both kinds
    // pass through the same ActionRequest constructor unchanged.
    val model = RequestModel()
    val request = ActionRequest("action.ActionCatagory/getDiscoveryCatagories")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}

//搜索剧本名称或标签
fun actionSearch(keywords: String?, handler: ActionRequestCallback?) {
    // keywords is added as given, null included, with no trimming or length check here.
    val model = RequestModel()
    val request = ActionRequest("actionsearch")
    request.addParams("keywords", keywords)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}

//搜索角色或主人
fun roleSearch(roleName: String?, handler: ActionRequestCallback?) {
    // roleName is added as given under the camelCase key roleName.
    val model = RequestModel()
    val request = ActionRequest("feed.Feed/searchRole")
    request.addParams("roleName", roleName)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}

/**
 * Unlike getHotPlays, the caller controls both pindex and pcount, and the ActionRequest is built
 * with the two-argument constructor.
 */
fun recommendRolePlays(pindex: Int, pCount: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("recommendroleplays", 1)
    request.addParams("pindex", pindex)
    request.addParams("pcount", pCount)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * quickAction and quitQuickAction are paired requests with no parameters; this file does not tie
 * them together, so callers own the order.
 */
fun quickAction(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("quickaction")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
fun quitQuickAction(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("quitquickaction")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * chatimage is passed through as a string, together with the user play id it belongs to.
 */
fun sharechathistory(chatimage: String?, userplayid: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("sharechathistory")
    request.addParams("chatimage", chatimage)
    request.addParams("userplayid", userplayid)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Sends roleid, userplayid and position with no marker checks, so every value, including 0 or -1,
 * reaches the server.
 */
fun ackCreatecp(roleid: Int, userplayid: Int, position: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("ackcreatecp")
    request.addParams("roleid", roleid)
    request.addParams("userplayid", userplayid)
    request.addParams("position", position)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Paged by category, with the fixed ActionConstant.COMMON_PAGE_SIZE as pcount.
 */
fun getCatagoryUserplays(catagoryid: Int, index: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getcatagoryuserplays")
    request.addParams("catagoryid", catagoryid)
    request.addParams("pindex", index)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Sends quitcreatesole for one user play id.
 */
fun quitCreateSole(userplayId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("quitcreatesole")
    request.addParams("userplayid", userplayId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * The buildversion value is a literal in this function, so it changes only when edited here.
 */
fun appVersion(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("appversion")
    request.addParams("buildversion", 7)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * type：关注类型
 */
fun getFansOrFocus(page: Int, type: Int, handler: ActionRequestCallback?) {
    // The type argument is sent under the key tab, beside the usual pindex and fixed pcount.
    val model = RequestModel()
    val request = ActionRequest("fans")
    request.addParams("pindex", page)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    request.addParams("tab", type)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * @param uid 用户的id
 */
@JvmOverloads
fun joinOrCancelFocus(type: Int, uid: Int, handler: ActionRequestCallback? = null) {
    // With JvmOverloads, Java also gets a two-argument form that sends the request with a null
    // handler. type is sent under the key action and uid under userid.
    val model = RequestModel()
    val request = ActionRequest("fanu")
    request.addParams("action", type)
    request.addParams("userid", uid)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * 判断是否关注了此人
 */
fun isFocus(uid: Int, handler: ActionRequestCallback?) {
    // Asks only about one user id; the answer comes back through the callback.
    val model = RequestModel()
    val request = ActionRequest("isfocus")
    request.addParams("userid", uid)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Fetches one drama by its id.
 */
fun getAction(actionid: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getaction")
    request.addParams("actionid", actionid)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Parameter order is (meLove, actionId) but they go out as action and actionid; both are Int, so
 * swapped arguments still compile.
 */
fun faNa(meLove: Int, actionId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("fana")
    request.addParams("actionid", actionId)
    request.addParams("action", meLove)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * 剧本的关注列表
 * @param mCurrentPage 1,2,3,
 */
fun getActionfans(mCurrentPage: Int, actionId: Int, handler: ActionRequestCallback?) {
    // Paged with the fixed ActionConstant.COMMON_PAGE_SIZE, under the two-argument ActionRequest
    // constructor.
    val model = RequestModel()
    val request = ActionRequest("actionfans", 1)
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    request.addParams("actionid", actionId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Same paging pattern as getActionfans but for the user plays of one drama.
 */
fun getActionUserPlays(mCurrentPage: Int, actionid: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getactionuserplays", 1)
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    request.addParams("actionid", actionid)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * 获得我关注的剧本列表
 */
fun userFocusedActions(mCurrentPage: Int, pcount: Int, handler: ActionRequestCallback?) {
    // This overload lets the caller choose pcount; the overload below always uses
    // ActionConstant.COMMON_PAGE_SIZE.
    val model = RequestModel()
    val request = ActionRequest("userfocusedactions")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", pcount)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * 获得我关注的剧本列表
 */
fun userFocusedActions(mCurrentPage: Int, handler: ActionRequestCallback?) {
    // Fixed page size variant of userFocusedActions.
    val model = RequestModel()
    val request = ActionRequest("userfocusedactions")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Sends timechecking with no parameters.
 */
fun timeChecking(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("timechecking")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * The id picks between edit and create: id = 5 builds moddevoterole with ugcroleid = 5 and ignores
 * actionId, while id = 0 builds ugcdevoterole with actionid. The descriptive fields below are
 * added to whichever request was chosen.
 */
fun ugcdevoterole(actionId: Int, name: String?, gender: Int, avatar: String?, roleDesc: String?, id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request: ActionRequest
    if (id > 0) {
        request = ActionRequest("moddevoterole")
        request.addParams("ugcroleid", id)
    } else {
        request = ActionRequest("ugcdevoterole")
        request.addParams("actionid", actionId)
    }
    request.addParams("desc", roleDesc)
    request.addParams("name", name)
    request.addParams("gender", gender)
    request.addParams("avatar", avatar)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Chooses edit or create by id in the same way as ugcdevoterole. Unlike createSole, role1 and
 * role2 are always sent, even when one of them is -1.
 */
fun ugcdevoteactionplay(actionId: Int, tagVoList: List<ActionTagVo>, lRoleId: Int, rRoleId: Int, title: String?, content: String?, id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request: ActionRequest
    if (id > 0) {
        request = ActionRequest("moddevoteactionplay")
        request.addParams("ugcactionplayid", id)
    } else {
        request = ActionRequest("ugcdevoteactionplay")
        request.addParams("actionid", actionId)
    }
    // Tag ids go out as a JSON array in list order; an empty tagVoList still sends tag_id as an
    // empty array.
    val tagArr = JSONArray()
    for (vo in tagVoList) {
        tagArr.put(vo.id)
    }
    request.addParams("tag_id", tagArr)
    request.addParams("role1", lRoleId)
    request.addParams("role2", rRoleId)
    request.addParams("actionplay_title", title)
    request.addParams("actionplay_content", content)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Uses the camelCase key userId, while getfriend and userboxoffice send userid.
 */
fun ugcDevotedRoles(userId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("ugcdevotedroles")
    request.addParams("userId", userId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Same key style as ugcDevotedRoles, for the devoted action plays.
 */
fun ugcDevotedActionplays(userId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("ugcdevotedactionplays")
    request.addParams("userId", userId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Uses the suffixed get overload described at normShr, with the query repeating
 * actionplayulxresourceverno.
 */
fun ugcActionPlayVersionFile(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("actionplayulxresourceverno")
    model.add(request)
    AsyncHttpHelper.get(model, false, handler, true, "?if=actionplayulxresourceverno")
}
/**
 * deleteuserplay and hidemeuserplay take the same userplayid key; only the request name differs.
 */
fun deleteuserplay(playId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("deleteuserplay")
    request.addParams("userplayid", playId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
fun hidemeuserplay(playId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("hidemeuserplay")
    request.addParams("userplayid", playId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Passes -1 for both roles so only actionid is sent. The playId argument is sent under actionid.
 */
fun getActionplays(playId: Int, handler: ActionRequestCallback?) {
    getActionplays(playId, -1, -1, handler)
}
/**
 * role1 and role2 are each added only when not -1.
 */
fun getActionplays(playId: Int, role1: Int, role2: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getactionplays")
    request.addParams("actionid", playId)
    if (role1 != -1) request.addParams("role1", role1)
    if (role2 != -1) request.addParams("role2", role2)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * tagType is sent under the key type.
 */
fun getTags(tagType: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("gettags")
    request.addParams("type", tagType)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * The request starts as ugcdevoteaction and is replaced by moddevoteaction when viewModel.dramaId
 * is greater than 0; for dramaId 12 the request becomes moddevoteaction with actionid 12, while a
 * new drama sends no actionid.
 */
fun ugcdevoteaction(viewModel: DramaCreateViewModel, handler: ActionRequestCallback?) {
    val model = RequestModel()
    var request = ActionRequest("ugcdevoteaction")
    if (viewModel.dramaId > 0) {
        request = ActionRequest("moddevoteaction")
        request.addParams("actionid", viewModel.dramaId)
    }
    request.addParams("name", viewModel.dramaName)
    request.addParams("bg_icon", viewModel.dramaAvatar)
    request.addParams("catagoryid", viewModel.checkedCategoryId)
    request.addParams("desc", viewModel.dramaDesc)
    // The tag ids come from viewModel.tagVoList in order; an empty list sends an empty array.
    val arr = JSONArray()
    for (vo in viewModel.tagVoList) {
        arr.put(vo.id)
    }
    request.addParams("tag_id", arr)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
fun ugcdevotedactions(userId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("ugcdevotedactions")
    request.addParams("userId", userId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Uses the get overload with false, like the login calls.
 */
fun istelexist(phoneNum: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("istelexist")
    request.addParams("tel", phoneNum)
    model.add(request)
    AsyncHttpHelper.get(model, false, handler)
}
/**
 * A word count of 0 returns at once without sending anything, so the handler is never called;
 * negative counts are still sent.
 */
fun addplaywords(wordCount: Int, handler: SingleModelCallback?) {
    if (wordCount == 0) return
    val model = RequestModel()
    val request = ActionRequest("addplaywords")
    request.addParams("words", wordCount)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Takes a ModelCallback rather than an ActionRequestCallback and uses the get overload with false.
 */
fun isopenidexist(openId: String?, handler: ModelCallback<*>?) {
    val model = RequestModel()
    val request = ActionRequest("isopenidexist")
    request.addParams("openid", openId)
    model.add(request)
    AsyncHttpHelper.get(model, false, handler)
}
/**
 * Built with the two-argument ActionRequest constructor, and userId is sent under userid.
 */
fun getfriend(userId: Int, handler: ModelCallback<*>?) {
    val model = RequestModel()
    val request = ActionRequest("getfriend", 2)
    request.addParams("userid", userId)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
fun isactionexist(catagoryid: Int, dramaName: String?, handler: SingleModelCallback?) { //创建剧本时判断是否已有相同名称剧本
    val model = RequestModel()
    // The check is scoped by category: the same name is sent together with catagoryid.
    val request = ActionRequest("isactionexistcategory")
    request.addParams("name", dramaName)
    request.addParams("catagoryid", catagoryid)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Uses the same recommendactions request that getDramasPage sends as the first of its two.
 */
fun getHotActions(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("recommendactions")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Deletes a drama through the delaction request.
 */
fun deleteDrama(actionId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("delaction")
    request.addParams("actionid", actionId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * isrecommend is sent as given; the caller chooses set or unset, unlike the toggle functions that
 * flip a stored flag.
 */
fun setactionhot(actionId: Int, isrecommend: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("setactionhot")
    request.addParams("actionid", actionId)
    request.addParams("isrecommend", isrecommend)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Same pattern as setactionhot, applied to a plot id under the setplothot request.
 */
fun setStoryToHot(plotid: Int, isrecommend: Int, handler: SingleModelCallback?) {
    val model = RequestModel()
    val request = ActionRequest("setplothot")
    request.addParams("plotid", plotid)
    request.addParams("isrecommend", isrecommend)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * deleteVipStory sends the same delplot request with an ugcactionplayid as the plotid.
 */
fun deleteStory(plotid: Int, handler: SingleModelCallback?) {
    val model = RequestModel()
    val request = ActionRequest("delplot")
    request.addParams("plotid", plotid)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Deletes a role by its roleid.
 */
fun deleteRole(roleid: Int, handler: SingleModelCallback?) {
    val model = RequestModel()
    val request = ActionRequest("delrole")
    request.addParams("roleid", roleid)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Gson turns the whole UserStoryVo into JSON and setParamsFromJsonString makes its fields the
 * request parameters, so renaming a serialized field of UserStoryVo also renames the parameter the
 * server receives.
 */
fun postStory(storyVo: UserStoryVo?, handler: SingleModelCallback?) {
    val model = RequestModel()
    val request = ActionRequest("sharestory")
    val json = Gson().toJson(storyVo)
    request.setParamsFromJsonString(json)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
fun getUserStoryList(index: Int, actionId: Int, tabType: UserStoryListFragment.TabType, handler: ActionRequestCallback?) {
    val model = RequestModel()
    var request: ActionRequest? = null
    // A non-zero actionId takes priority over the tab; otherwise the tab picks one of three list
    // requests.
    when {
        actionId != 0 -> {
            // 当actionId有值时，优先查询该剧的列表
            request = ActionRequest("actionstorylist")
            request.addParams("actionid", actionId)
        }
        tabType === UserStoryListFragment.TabType.推荐 -> {
            request = ActionRequest("storyrecommendlist")
        }
        tabType === UserStoryListFragment.TabType.最新 -> {
            request = ActionRequest("storylist")
        }
        tabType === UserStoryListFragment.TabType.我的 -> {
            request = ActionRequest("mystorylist")
        }
    }
    // If no branch matched, the function returns without sending anything and the handler is never
    // called.
    request ?: return
    // Paging is added only after a request was chosen, so every branch shares the same pindex and
    // pcount.
    request.addParams("pindex", index)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Uses the two-argument ActionRequest constructor and the snake_case key story_id.
 */
fun getUserStoryDetail(id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("storydetail", 1)
    request.addParams("story_id", id)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * like is sent as the caller passes it; this function does not flip any stored state.
 */
fun likeStory(like: Int, story_id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("likestory")
    request.addParams("story_id", story_id)
    request.addParams("like", like)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Deletes a user story by story_id through delstory.
 */
fun deleteUserStory(story_id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("delstory")
    request.addParams("story_id", story_id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
fun badReport(type: Int, data_id: Int, content: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Shares the home.Home/report request with reportUser; here the caller supplies data_type,
    // while reportUser always sends 1.
    val request = ActionRequest("home.Home/report", 2)
    request.addParams("data_id", data_id) // 举报的id
    request.addParams("data_type", type) // 举报的类型
    request.addParams("report_content", content) // 举报的内容
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Sends the opposite of the current flag: if data.isForbidRecommend is true, forbid = 0 is sent,
 * otherwise forbid = 1.
 */
fun forbidRecommendThisStory(data: UserStoryDataVo, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("forbidrecommendstory")
    request.addParams("story_id", data.id)
    request.addParams("forbid", if (data.isForbidRecommend) 0 else 1)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * 推荐or取消推荐
 */
fun recommendThisStory(data: UserStoryDataVo, recommend: Boolean, handler: ActionRequestCallback?) {
    // The caller passes the desired state; true becomes 1 and false becomes 0, under the camelCase
    // key storyId.
    val model = RequestModel()
    val request = ActionRequest("recommendstory")
    request.addParams("storyId", data.id)
    request.addParams("recommend", if (recommend) 1 else 0)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * 推荐or取消推荐了用户作品
 */
fun recommendThisSelfAct(data: UserWorksVo, handler: ActionRequestCallback?) {
    // Toggle: a work whose isRecommend is true is sent with recommend = 0, and one whose
    // isRecommend is false with recommend = 1.
    val model = RequestModel()
    val request = ActionRequest("feed.Feed/recommendFeed")
    request.addParams("feed_id", data.id)
    request.addParams("recommend", if (data.isRecommend) 0 else 1)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Paged with the fixed page size, under the two-argument ActionRequest constructor.
 */
fun getmylikeuserplays(mCurrentPage: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getmylikeuserplays", 1)
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Sends mystorylikecount with no parameters.
 */
fun getmystorylikecount(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("mystorylikecount")
    model.add(request)
    AsyncHttpHelper.get(model, handler)
}
/**
 * Sends the request hidename for one story_id.
 */
fun hidePlayer(story_id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("hidename")
    request.addParams("story_id", story_id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Sends getconfig with no parameters.
 */
fun getConfig(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getconfig")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * minorPwd is left out only when null; an empty string is still sent.
 */
fun changememberzone(checkedDistict: Int, minorPwd: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("changememberzone")
    request.addParams("zone", checkedDistict)
    if (minorPwd != null) request.addParams("minorPwd", minorPwd)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Delegates with a null password, so only zone is sent.
 */
fun changememberzone(checkedDistict: Int, handler: ActionRequestCallback?) {
    changememberzone(checkedDistict, null, handler)
}
/**
 * A null pwd sends setminorpwd with no parameters.
 */
fun setminorpwd(pwd: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("setminorpwd")
    if (pwd != null) request.addParams("pwd", pwd)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Sends getsysrecommendaction with no parameters.
 */
fun getsysrecommendaction(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getsysrecommendaction")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
fun listdiamond(handler: ActionRequestCallback?) { //获取钻石充值
    val model = RequestModel()
    val request = ActionRequest("listdiamond")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * consumehistory and rechargehistory take no parameters and differ only in the request name.
 */
fun consumehistory(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("consumehistory")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//充值明细
fun rechargehistory(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("rechargehistory")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Sends listgift with no parameters.
 */
fun listgift(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("listgift")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Sends userfocusedactioncount with no parameters.
 */
fun userfocusedactioncount(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("userfocusedactioncount")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//收藏喜欢的类型,取第一个选中（不透明）项的下标
fun setmemberfavor(roleGenderList: List<TextView>, playerGenderList: List<TextView>, handler: ActionRequestCallback?) {
    // Both values start at the 未选择 gender and stay there when no TextView in a list qualifies.
    var roleSex = BaseEnums.Gender.未选择.gender
    var playSex = BaseEnums.Gender.未选择.gender
    // The first TextView whose alpha is exactly 1f gives its list index as the value; with alphas
    // 0.5, 1, 1 the result is 1. Any alpha other than exactly 1f is skipped.
    for (i in 0 until roleGenderList.size) {
        val textView: TextView = roleGenderList[i]
        val alpha = textView.alpha
        if (alpha != 1f) continue
        roleSex = i
        break
    }
    for (i in 0 until playerGenderList.size) {
        val textView: TextView = playerGenderList[i]
        val alpha = textView.alpha
        if (alpha != 1f) continue
        playSex = i
        break
    }
    // The choice is written to ActionCache before the request goes out, so the cache is updated
    // whether or not the server call succeeds. A JSONException is only printed and the request is
    // still sent.
    try {
        val favorObj = JSONObject()
        favorObj.put("role_gender", roleSex)
        favorObj.put("player_gender", playSex)
        favorObj.put("id", 2)
        favorObj.put("userid", 46)
        ActionCache.getInstance().saveUserFavor(favorObj.toString())
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // Only the two gender indexes are sent; the other cached fields stay local.
    val model = RequestModel()
    val request = ActionRequest("setmemberfavor")
    request.addParams("role_gender", roleSex)
    request.addParams("player_gender", playSex)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//推荐剧情
fun recommenduserplays(mCurrentPage: Int, handler: ActionRequestCallback?) {
    // Paged with the fixed page size.
    val model = RequestModel()
    val request = ActionRequest("recommenduserplays")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Each target is added only when its id is non-zero, and feed_type is sent only together with a
 * non-zero feed_id. receiver_id and gift_id are always sent.
 */
fun givegift(receiver_id: Int, gift_id: Int, storyId: Int, playId: Int, feed_id: Int, feed_type: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("givegift", 1)
    if(storyId != 0) request.addParams("story_id", storyId) //赠送的剧本
    if(playId!= 0) request.addParams("user_play_id", playId) //赠送的剧情
    if(feed_id!= 0){ //赠送的动态
        request.addParams("feed_id", feed_id)
        request.addParams("feed_type", feed_type)
    }
    request.addParams("receiver_id", receiver_id) //赠送礼物用户
    request.addParams("gift_id", gift_id) //礼品ID
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Sends getmyaccount with no parameters.
 */
fun getmyaccount(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getmyaccount")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
/**
 * Sends userboxoffice for one user id under userid.
 */
fun userboxoffice(userId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("userboxoffice")
    request.addParams("userid", userId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//获取票房
fun listboxoffice(handler: ActionRequestCallback?) {
    // The request name sent is word_count_rank, not a box office name, and it carries no
    // parameters.
    val model = RequestModel()
    val request = ActionRequest("word_count_rank")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//创建支付订单
fun createOrder(payType: Int, order_amount: Int, diamond_amount: Int, bussiness_type: Int, handler: ActionRequestCallback?) {
    // order_amount, pay_type and bussiness_type are always sent; the other text fields depend on
    // payType below.
    val model = RequestModel()
    val request = ActionRequest("pay.Pay/createOrder")
    request.addParams("order_amount", order_amount)
    request.addParams("pay_type", payType)
    request.addParams("bussiness_type", bussiness_type)
    // payType 0 adds remark and client_ip, 1 adds subject plus a body built from the amount (500
    // gives "500钻石"), and every other value adds only a fixed body.
    when (payType) {
        0 -> {
            request.addParams("remark", "Action钻石充值")
            request.addParams("client_ip", "192.168.1.1")
        }
        1 -> {
            request.addParams("subject", "Action钻石充值")
            request.addParams("body", diamond_amount.toString() + "钻石")
        }
        else -> {
            request.addParams("body", "Action钻石充值")
        }
    }
    // bussiness_data is a nested JSON object holding the user id from ActionUserInfoDb and the
    // diamond amount. It is added inside the try, so a JSONException leaves it out and the request
    // is sent without it.
    try {
        val buObj = JSONObject()
        buObj.put("member_id", ActionUserInfoDb.getInstance().getUserId())
        buObj.put("diamond_amount", diamond_amount)
        request.addParams("bussiness_data", buObj)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * The actionid values are joined with commas: ids 3 and 7 build "3,7,".
 */
fun batchLikeDramas(datas: List<DramaVo>, handler: ActionRequestCallback?) {
    val model = RequestModel()
    var actionIds = ""
    for (viewModel in datas) {
        actionIds += viewModel.actionid.toString() + ","
    }
    val request = ActionRequest("action.ActionFans/batchFan")
    request.addParams("action", 1)
    // The last character is removed to drop the trailing comma, so "3,7," becomes "3,7". This
    // relies on datas holding at least one item.
    request.addParams("actionids", actionIds.substring(0, actionIds.length - 1))
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//礼物消息
fun listgiftmessage(handler: ActionRequestCallback?) {
    // Sends listgiftmessage with no parameters.
    val model = RequestModel()
    val request = ActionRequest("listgiftmessage")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//有未读的审核消息
fun loadUnreadCheckCount(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Asks only for the unread count; readUnreadUgcMessage below marks one type as read.
    val request = ActionRequest("ugc.UgcVerify/unReadCount")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//把状态设置为已读
fun readUnreadUgcMessage(type: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("ugc.UgcVerify/read")
    request.addParams("type", type)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//加载idol列表
fun loadVipRoleList(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // The list, create and delete calls for role avatars all use the vip.Vip request prefix; the
    // delete call takes the avatar's own id as role_avatar_id.
    val request = ActionRequest("vip.Vip/listRoleAvatar")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//创建idol
fun createVipRoleAvatar(url: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // The avatar url is sent as given under the key avatar.
    val request = ActionRequest("vip.Vip/createRoleAvatar")
    request.addParams("avatar", url)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//删除idol头像
fun deleteRoleAvatar(id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("vip.Vip/delRoleAvatar")
    request.addParams("role_avatar_id", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//加载vip剧情列表
fun loadVipStoryList(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Sends vip.Vip/userPrivatePlot with no parameters.
    val request = ActionRequest("vip.Vip/userPrivatePlot")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//创建vip剧情
fun createVIPStory(actionId: Int, tagVoList: List<ActionTagVo>, lRoleId: Int, rRoleId: Int, title: String?, content: String?, handler: ActionRequestCallback?) {
    // Same parameter shape as ugcdevoteactionplay but always creates, sending actionid; role1 and
    // role2 are always included.
    val model = RequestModel()
    val request = ActionRequest("vip.Vip/createPlot")
    request.addParams("actionid", actionId)
    val tagArr = JSONArray()
    for (vo in tagVoList) {
        tagArr.put(vo.id)
    }
    request.addParams("tag_id", tagArr)
    request.addParams("role1", lRoleId)
    request.addParams("role2", rRoleId)
    request.addParams("actionplay_title", title)
    request.addParams("actionplay_content", content)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//删除vip剧情
fun deleteVipStory(item: VipStoryVo, handler: ActionRequestCallback?) {
    // Deletes through the shared delplot request, using the item's ugcactionplayid as the plotid.
    val model = RequestModel()
    val request = ActionRequest("delplot")
    request.addParams("plotid", item.ugcactionplayid)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//修改vip剧情
fun editVIPStory(tagVoList: ArrayList<ActionTagVo>, lRoleId: Int, rRoleId: Int, title: String?, content: String?, id: Int, handler: ActionRequestCallback?) {
    // Editing sends ugcactionplayid instead of actionid; tags, roles, title and content are sent
    // again in full.
    val model = RequestModel()
    val request = ActionRequest("vip.Vip/modifyPrivatePlot")
    request.addParams("ugcactionplayid", id)
    val tagArr = JSONArray()
    for (vo in tagVoList) {
        tagArr.put(vo.id)
    }
    request.addParams("tag_id", tagArr)
    request.addParams("role1", lRoleId)
    request.addParams("role2", rRoleId)
    request.addParams("actionplay_title", title)
    request.addParams("actionplay_content", content)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//vip背景列表
fun loadVipImageList(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Sends vip.Vip/listActionImg with no parameters.
    val request = ActionRequest("vip.Vip/listActionImg")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//创建Idol背景
fun createActionImg(url: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // The image url goes out under action_img; deleteVipImage later removes one image by its own
    // id.
    val request = ActionRequest("vip.Vip/createActionImg")
    request.addParams("action_img", url)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}


//发布征集稿件
fun createRecruit(force: Int, userId: Int, viewModel: RecruitPostViewModel, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // position is always 1 here. force is sent only when exactly 1 and playerid only when userId
    // is non-zero.
    val request = ActionRequest("play.Play/createPlay")
    request.addParams("actionid", viewModel.drama.id)
    request.addParams("role1", viewModel.meRole.id)
    // role2 is sent only when an opposite role exists and its id is greater than 0.
    if (viewModel.oppRole != null && viewModel.oppRole!!.id > 0) request.addParams("role2", viewModel.oppRole!!.id)
    request.addParams("position", 1)
    val json = viewModel.checkedTags
    request.addParams("tags", json)
    request.addParams("actionplayid", viewModel.finalStoryId)
    request.addParams("actionplay_title", viewModel.finalStoryTitle)
    request.addParams("actionplay_content", viewModel.finalStoryContent)
    if (force == 1) request.addParams("force", force)
    if (userId != 0) request.addParams("playerid", userId)

    //vip扮演检测
    if(viewModel.myVipRoleAvatar != null) request.addParams("role1_private_avatar", viewModel.myVipRoleAvatar!!.avatar)
    // Each private avatar is sent only when the matching view model field is non-null, so either,
    // both or neither may be present.
    if(viewModel.oppVipRoleAvatar != null) request.addParams("role2_private_avatar", viewModel.oppVipRoleAvatar!!.avatar)

    //vip背景检测
    if(viewModel.actionImage != null) request.addParams("private_action_img", viewModel.actionImage!!.action_img)

    //vip金额检测
    if(viewModel.rewardAmount > 0) request.addParams("rewardAmount", viewModel.rewardAmount)

    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//删除vip背景列表
fun deleteVipImage(item: MyVipImageListVo, handler: ActionRequestCallback?) {
    // Deletes one VIP background by its id, sent as action_img_id.
    val model = RequestModel()
    val request = ActionRequest("vip.Vip/delActionImg")
    request.addParams("action_img_id", item.id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//获取vip会员信息
fun getVipInfo(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Sends vip.Vip/getVipInfo with no parameters.
    val request = ActionRequest("vip.Vip/getVipInfo")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//创建vip支付订单
fun createOrderVip(payType: Int, order_amount: Int, level: String, vip_level: Int, bussiness_type: Int, handler: ActionRequestCallback?) {
    // Same request and fixed fields as createOrder, but the text fields carry the level string and
    // bussiness_data carries level_id instead of diamond_amount.
    val model = RequestModel()
    val request = ActionRequest("pay.Pay/createOrder")
    request.addParams("order_amount", order_amount)
    request.addParams("pay_type", payType)
    request.addParams("bussiness_type", bussiness_type)
    // The level string is inserted into each text: with level "A", payType 1 sends subject
    // "开通ActionAVIP" and body "AVIP".
    when (payType) {
        0 -> {
            request.addParams("remark", "开通Action${level}VIP")
            request.addParams("client_ip", "192.168.1.1")
        }
        1 -> {
            request.addParams("subject", "开通Action${level}VIP")
            request.addParams("body", level+"VIP")
        }
        else -> {
            request.addParams("body", "开通Action${level}VIP")
        }
    }
    // As in createOrder, a JSONException leaves bussiness_data out and the order request is still
    // sent.
    try {
        val buObj = JSONObject()
        buObj.put("member_id", ActionUserInfoDb.getInstance().getUserId())
        buObj.put("level_id", vip_level)
        request.addParams("bussiness_data", buObj)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun loadAllRoles(dramaId: Int, orderby: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Unlike getAllactionRoles, this uses the module-style name, the two-argument constructor and
    // an orderby parameter.
    val request = ActionRequest("action.Action/getallactionroles", 1)
    request.addParams("actionid", dramaId)
    request.addParams("orderby", orderby)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Takes a Long user id under defriend_id; removeFromBlackList instead takes the Int id of a
 * blacklist entry under id.
 */
fun addToBlackList(userId: Long, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("vip.Vip/defriend") //addToBlackList
    request.addParams("defriend_id", userId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun loadBlackList(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Sends vip.Vip/listDefriend with no parameters.
    val request = ActionRequest("vip.Vip/listDefriend")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun removeFromBlackList(id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("vip.Vip/removeDefriend")
    request.addParams("id", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * data_type is always 1 here, while badReport lets the caller choose it.
 */
fun reportUser(userId: Long, reportReason: String?, file: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("home.Home/report", 2)
    request.addParams("data_id", userId) // 举报的id
    request.addParams("data_type", 1) // 举报的类型
    request.addParams("report_content", reportReason) // 举报的内容
    // report_img is added only when file is neither null nor empty.
    if (file != null && file.isNotEmpty()) request.addParams("report_img", file)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun isDefriend(oppUserId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // The other user's id is sent under friend_id.
    val request = ActionRequest("vip.Vip/isDefriend")
    request.addParams("friend_id", oppUserId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//加载热门扮演角色
fun loadHotActRoles(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Sends feed.Feed/hotRoleList with no parameters.
    val request = ActionRequest("feed.Feed/hotRoleList")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//按照分类拉取角色列表
fun loadActionRoles(catagoryid: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Roles are filtered by catagoryid.
    val request = ActionRequest("feed.Feed/actionRoleList")
    request.addParams("catagoryid", catagoryid)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//发布自由发表
fun createFeed(viewModel: SelfActPostViewModel, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("feed.Feed/createFeed")
    //无角色时传0
    if(viewModel.roleVo.role_id == -9999999) request.addParams("role_id", 0)
    else request.addParams("role_id", viewModel.roleVo.role_id)
    // content is added as given, null included.
    request.addParams("content", viewModel.content)
    // role_private_avatar is sent only when a VIP role avatar is selected.
    if(viewModel.vipRoleVo != null) request.addParams("role_private_avatar", viewModel.vipRoleVo!!.avatar)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//获取作品列表
fun getUserWorksList(currentPage: Int, tabType: UserWorksListFragment.TabType?, categoryId: Int, actionId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request: ActionRequest
    // Every branch assigns request, so the val is always set; a null or unlisted tabType falls
    // through to feedList.
    when {
        tabType === UserWorksListFragment.TabType.关注作品 -> {
            request = ActionRequest("feed.Feed/feedAttentionList")
        }
        tabType === UserWorksListFragment.TabType.我的作品 -> {
            request = ActionRequest("feed.Feed/myFeedList")
        }
        tabType === UserWorksListFragment.TabType.分类作品 -> {
            //推荐作品
            if(categoryId == -99997) request = ActionRequest("feed.Feed/discoveryRecommend")
            else {
                // Any categoryId other than the one checked above is sent as catagoryid to
                // discoveryCatagories.
                request = ActionRequest("feed.Feed/discoveryCatagories")
                request.addParams("catagoryid", categoryId)
            }
        }
        tabType === UserWorksListFragment.TabType.剧本下的作品 -> {
            request = ActionRequest("feed.Feed/actionFeedList")
            request.addParams("actionid", actionId)
        }
        else -> {
            request = ActionRequest("feed.Feed/feedList")
        }
    }
    // Paging is shared by every branch.
    request.addParams("pindex", currentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//获取动态详情
fun loadSelfActDetail(feedId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Fetches one feed by feed_id.
    val request: ActionRequest = ActionRequest("feed.Feed/feedDetail")
    request.addParams("feed_id", feedId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//点赞动态
fun likeUserWorks(viewModel: SelfActDetailViewModel, handler: ActionRequestCallback?) {
    // Toggle: a liked feed is sent with like = 0, an unliked one with like = 1.
    val model = RequestModel()
    val request: ActionRequest = ActionRequest("feed.Feed/feedLike")
    request.addParams("feed_id", viewModel.selfActDetailVo.feed.id)
    request.addParams("like", if(viewModel.selfActDetailVo.islike) 0 else 1)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//评论动态
fun postComment(viewModel: SelfActDetailViewModel, type: Int, comment: String?, handler: ActionRequestCallback?) {
    // Sends snake_case feed_id taken from the view model; the overload below sends camelCase
    // feedId.
    val model = RequestModel()
    val request: ActionRequest = ActionRequest("feed.Feed/feedComment")
    request.addParams("feed_id", viewModel.selfActDetailVo.feed.id)
    request.addParams("type", type)
    request.addParams("comment", comment)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
//评论动态
fun postComment(feedId: Int, type: Int, comment: String?, handler: ActionRequestCallback?) {
    // Same request name as the view model overload but with the feedId key.
    val model = RequestModel()
    val request: ActionRequest = ActionRequest("feed.Feed/feedComment")
    request.addParams("feedId", feedId)
    request.addParams("type", type)
    request.addParams("comment", comment)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//回复动态的回复
fun replyComment(viewModel: SelfActDetailViewModel, comment: SelfActComment, content: String?, handler: ActionRequestCallback?) {
    // Uses snake_case keys and type 2; the overload below uses camelCase keys and type 1. The
    // reply target is the comment author's member_id.
    val model = RequestModel()
    val request: ActionRequest = ActionRequest("feed.Feed/feedReply", 1)
    request.addParams("feed_id", viewModel.selfActDetailVo.feed.id)
    request.addParams("reply_to_id", comment.member_id)
    request.addParams("reply_content", content)
    request.addParams("type", 2)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
//回复动态的回复
fun replyComment(feedId: Int, comment: SelfActComment, content: String?, handler: ActionRequestCallback?) {
    // camelCase variant: feedId, replyToId and replyContent, with type fixed at 1.
    val model = RequestModel()
    val request: ActionRequest = ActionRequest("feed.Feed/feedReply", 1)
    request.addParams("feedId", feedId)
    request.addParams("replyToId", comment.member_id)
    request.addParams("replyContent", content)
    request.addParams("type", 1)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//删除评论
fun deleteComment(comment: SelfActComment, handler: ActionRequestCallback?) {
    // Deletes by the comment's own id under commentId.
    val model = RequestModel()
    val request: ActionRequest = ActionRequest("feed.Feed/deleteComment")
    request.addParams("commentId", comment.id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//删除作品
fun deleteFeed(feedId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Deletes a feed by feed_id.
    val request: ActionRequest = ActionRequest("feed.Feed/deleteFeed")
    request.addParams("feed_id", feedId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//加载最近角色
fun loadRecentRoles(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // Sends feed.Feed/lastFeedRoleList with no parameters.
    val request: ActionRequest = ActionRequest("feed.Feed/lastFeedRoleList")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * The request is added to the model before its paging parameters are set; the parameters are still
 * added before get is called.
 */
fun messageList(currentPage: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("message.Message/messageList")
    model.add(request)
    request.addParams("pindex", currentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    AsyncHttpHelper.get(model,handler)
}

//加载未读消息的数量
fun loadUnreadMessageCount(handler: ActionRequestCallback?) {
    val model = RequestModel()
    // unReadMessageCount only reads the count; readAllMessage marks every message as read.
    val request = ActionRequest("message.Message/unReadMessageCount")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//将消息全部设为已读
fun readAllMessage(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("message.Message/readMessage")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//获取徽章列表
fun getBadgeList(handler: ModelCallback<BadgeVo>?) {
    // Takes a typed ModelCallback of BadgeVo instead of an ActionRequestCallback.
    val model = RequestModel()
    val request = ActionRequest("badgelist")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//发送徽章
fun sendBadge(userId: Long, sendBadge: BadgeVo, handler: ActionRequestCallback?) {
    // The badge is identified by sendBadge.id and the receiver by the Long userId.
    val model = RequestModel()
    val request = ActionRequest("sendbadge")
    request.addParams("userid", userId)
    request.addParams("badgeid", sendBadge.id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//钻石充值
fun chargeDiamond(userId: Long, chargeItemVo: ChargeItemVo, handler: ActionRequestCallback?) {
    // Sends the charge item's id under chargeid together with the Long userId.
    val model = RequestModel()
    val request = ActionRequest("chargediamond")
    request.addParams("userid", userId)
    request.addParams("chargeid", chargeItemVo.id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Uses a typed ModelCallback of ActionMallVO; type picks the list.
 */
fun mallItemList(type: Int, handler: ModelCallback<ActionMallVO>?) {
    val model = RequestModel()
    val request = ActionRequest("malllist")
    request.addParams("type", type)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Ids come from a Set, so there are no duplicates; the array follows the set's iteration order,
 * and an empty set sends an empty array.
 */
fun buyMallItems(keys: Set<Int>, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("buymallitems")
    val arr = JSONArray()
    for (integer in keys) {
        arr.put(integer)
    }
    request.addParams("ids", arr)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Same array building as buyMallItems, under dressmallitems.
 */
fun dressMallItems(ids: Set<Int>, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("dressmallitems")
    val arr = JSONArray()
    for (integer in ids) {
        arr.put(integer)
    }
    request.addParams("ids", arr)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Fetches dress info for one user under the key userId.
 */
fun getDressInfo(userId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getdressinfo")
    request.addParams("userId", userId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Sends dialoginfo with no parameters.
 */
fun dialoginfo(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("dialoginfo")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * type and url are sent as given.
 */
fun uploadNewDress(type: Int, url: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("uploadnewdress")
    request.addParams("type", type)
    request.addParams("url", url)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * url is sent only when non-null and non-empty, and price only when non-zero, so a price of 0 is
 * never sent by this call.
 */
fun editDressInfo(path: String?, price: Int, mallVoToChange: ActionMallVO, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("editdress")
    request.addParams("id", mallVoToChange.id) //id是mall的id
    if (path != null && path.isNotEmpty()) request.addParams("url", path)
    if (price != 0) request.addParams("price", price)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * atUsers is left out when null; an empty string is still sent.
 */
fun createOneByOne(actionId: Int, roleId: Int, title: String?, content: String?, atUsers: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("createOneByOne")
    request.addParams("actionId", actionId)
    request.addParams("roleId", roleId)
    request.addParams("title", title)
    request.addParams("content", content)
    if (atUsers != null) request.addParams("atUsers", atUsers)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Paged with the fixed page size.
 */
fun getOneByOneList(index: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("oneByOneList")
    request.addParams("pindex", index)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Uses a typed ModelCallback of OneByOneDetailVO.
 */
fun onebyOneDetail(oneByOneId: Int, handler: ModelCallback<OneByOneDetailVO>?) {
    val model = RequestModel()
    val request = ActionRequest("oneByOneDetail")
    request.addParams("oneByOneId", oneByOneId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Same atUsers rule as createOneByOne; the thread is named by oneByOneId.
 */
fun continueOneByOne(oneByOneId: Int, roleId: Int, content: String?, atUsers: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("continueOneByOne")
    request.addParams("roleId", roleId)
    request.addParams("content", content)
    request.addParams("oneByOneId", oneByOneId)
    if (atUsers != null) request.addParams("atUsers", atUsers)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * count is a Long and is sent as given next to the card id.
 */
fun buyOneByOneCard(count: Long, id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("buyOneByOneCard")
    request.addParams("count", count)
    request.addParams("id", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//加载搭子列表
fun getActionMateList(mCurrentPage: Int, handler: ActionRequestCallback?) {
    // The mate lists use a literal pcount of 10 instead of ActionConstant.COMMON_PAGE_SIZE.
    val model = RequestModel()
    val request = ActionRequest("ac_mate_call_list")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", 10)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * userNo is converted with toInt before any request is built, so a non-numeric string throws
 * NumberFormatException and nothing is sent.
 */
fun inviteAcMate(userNo: String, content: String?, mDressId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("invite_ac_mate")
    request.addParams("userNo", userNo.toInt()) //被邀请人的编码
    request.addParams("mateContent", content) //邀请的描述
    request.addParams("dressId", mDressId) //挂件id
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//邀请我的列表
fun getActionInviteMeMateList(mCurrentPage: Int, handler: ActionRequestCallback?) {
    // Same paging as getActionMateList, for invitations received.
    val model = RequestModel()
    val request = ActionRequest("invite_me_list")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", 10)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//我邀请的列表
fun getActionMeInviteMateList(mCurrentPage: Int, handler: ActionRequestCallback?) {
    // Same paging, for invitations sent.
    val model = RequestModel()
    val request = ActionRequest("me_invite_list")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", 10)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//拒绝他的邀请
fun rejectMate(id: Int, handler: ActionRequestCallback?) {
    // rejectMate and agreeMate take the same invitation id and differ only in the request name.
    val model = RequestModel()
    val request = ActionRequest("rejectMate")
    request.addParams("id", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//同意他的邀请
fun agreeMate(id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("agreeMate")
    request.addParams("id", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//我的搭子查询
fun getActionMeyMate(mCurrentPage: Int, handler: ActionRequestCallback?) {
    // Same literal page size of 10.
    val model = RequestModel()
    val request = ActionRequest("my_mate")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", 10)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Sends the mate id under id, while updateMateInfo and exitAcMate send it under mateId.
 */
fun getMateInfo(mateId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getMateInfo")
    request.addParams("id", mateId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * mateId and mateContent are always sent.
 */
fun updateMateInfo(mateId: Int, content: String?, mDressId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    //mateId  -- 招募id  mateContent 招募内容  dressId  挂件（大于0时才传）
    val request = ActionRequest("updateMateInfo")
    request.addParams("mateId", mateId)
    request.addParams("mateContent", content) //邀请的描述
    if (mDressId > 0) {
        request.addParams("dressId", mDressId) //挂件id
    }
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun availableMateDress(handler: ActionRequestCallback?) {
    // Sends availableMateDress with no parameters.
    val model = RequestModel()
    val request = ActionRequest("availableMateDress")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * The file url and its length are sent as given.
 */
fun saveChatFile(remoteUrl: String?, length: Long, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("saveChatFile")
    request.addParams("chatFilePath", remoteUrl) //文件路径
    request.addParams("length", length) //文件大小
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Sends the device imei under the request name loadChatFile.
 */
fun downloadChatDb(imei: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("loadChatFile")
    request.addParams("imei", imei)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * The message sync calls form a set: list options, buy one by id, read the end time, check
 * availability and report a finished download; this file does not order them.
 */
fun getMessageSyncBuyList(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("messageSyncBuyList")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun buyMessageSync(id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("buyMessageSync")
    request.addParams("id", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun messageSyncEndAt(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("messageSyncEndAt")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun checkCanSync(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("checkCanSync")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Sends notifyDownloadDbSuccess with no parameters.
 */
fun notifyDownloadDbSuccess(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("notifyDownloadDbSuccess")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Sends the mate id under mateId.
 */
fun exitAcMate(id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("exitAcMate")
    request.addParams("mateId", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * getTasks and dailyCheckin take no parameters.
 */
fun getTasks(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getTasks")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun dailyCheckin(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("dailyCheckin")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//删除一对一的消息
fun deleteOneByOneMessage(messageId: Int, handler: ActionRequestCallback?) {
    // Deletes one message by messageId.
    val model = RequestModel()
    val request = ActionRequest("deleteOneByOneMessage")
    request.addParams("messageId", messageId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * keyword is sent as given, null included, beside the usual paging.
 */
fun getAllUsers(mCurrentPage: Int, keyword: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getAllUsers")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    request.addParams("keyword", keyword)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Sends listSpendDiamond with no parameters.
 */
fun listSpendDiamond(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("listSpendDiamond")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * type is sent beside the usual paging.
 */
fun getSpaceList(currentPage: Int, type: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getSpaceList")
    request.addParams("pindex", currentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    request.addParams("type", type)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * type is always 0 here.
 */
fun postSpace(content: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("postSpace")
    request.addParams("content", content)
    request.addParams("type", 0)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * The VIP purchase calls follow the same list, buy by id and end time pattern as the message sync
 * and message send calls.
 */
fun getVipBuyList(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getVipBuyList")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun buyVip(id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("buyVip")
    request.addParams("id", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun vipEndAt(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("vipEndAt")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * messageSendBuyList, buyMessageSend and messageSendEndAt mirror the message sync set.
 */
fun getMessageSendBuyList(handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("messageSendBuyList")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun buyMessageSend(id: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("buyMessageSend")
    request.addParams("id", id)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

fun messageSendEndAt(handler: ActionRequestCallback?) {
        val model = RequestModel()
    val request = ActionRequest("messageSendEndAt")
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Paged with the fixed page size.
 */
fun getBgImageList(mCurrentPage: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getBgImageList")
    request.addParams("pindex", mCurrentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Argument order is (newText, fileUrl) but the url is added first: fileUrl goes to imageUrl and
 * newText to imageName.
 */
fun addBackgroundImageUrl(newText: String?, fileUrl: String?, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("addBackgroundImageUrl")
    request.addParams("imageUrl", fileUrl)
    request.addParams("imageName", newText)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * This overload's argument order is (content, voiceUrl, type, voiceLength); it passes null images,
 * so with type 1 it sends the voice fields.
 */
fun sendMoment(content: String?, voiceUrl: String?, type: Int, voiceLength: Int, handler: ActionRequestCallback?) {
    sendMoment(content, type, null, voiceUrl, voiceLength, handler)
}

/**
 * No media: both urls are null and the length is 0, so only content is sent when type is 0, and
 * null voice fields with length 0 when type is 1.
 */
fun sendMoment(content: String?, type: Int, handler: ActionRequestCallback?) {
    sendMoment(content, type, null, null, 0, handler)
}

/**
 * Passes images only; voiceUrl is null and voiceLength is 0.
 */
fun sendMoment(content: String?, type: Int, imageUrls: String?, handler: ActionRequestCallback?) {
    sendMoment(content, type, imageUrls, null, 0, handler)
}

/**
 * type picks which media fields go out: 0 adds imageUrls only when non-null, 1 always adds
 * voiceUrl and voiceLength, and any other type adds neither. content is always sent.
 */
fun sendMoment(content: String?, type: Int, imageUrls: String?, voiceUrl: String?, voiceLength: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("sendMoment")
    when(type){
        0->{
            if(imageUrls != null) //兼容下type类型
                request.addParams("imageUrls", imageUrls)
        }
        1->{
            request.addParams("voiceUrl", voiceUrl)
            request.addParams("voiceLength", voiceLength)
        }
    }
    request.addParams("content", content)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Paged with the fixed page size.
 */
fun getMomentList(currentPage: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getMomentList")
    request.addParams("pindex", currentPage)
    request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Fetches one moment by momentId.
 */
fun getMomentDetail(momentId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getMomentDetail")
    request.addParams("momentId", momentId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * isZan picks the sign of action.
 */
fun postZan(isZan: Boolean, momentId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("zanMoment")
    request.addParams("momentId", momentId)
    //取消点赞要传的是负数
    request.addParams("action", if(isZan) 1 else -1)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * replyId is sent only when greater than 0, so 0 or a negative id posts a top-level comment.
 */
fun postMomentComment(momentId: Int, content: String?, replyId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("postCommentMoment")
    request.addParams("momentId", momentId)
    request.addParams("content", content)
    if(replyId > 0) request.addParams("replyId", replyId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Deletes one comment by commentId.
 */
fun deleteMomentComment(commentId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("deleteMomentComment")
    request.addParams("commentId", commentId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Deletes one moment by momentId.
 */
fun deleteMoment(momentId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("deleteMoment")
    request.addParams("momentId", momentId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Unlike getMomentList, the caller sets pcount.
 */
fun getUserMomentList(userId: Int, currentPage: Int, size: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("getUserMomentList")
    request.addParams("pindex", currentPage)
    request.addParams("pcount", size)
    request.addParams("userId", userId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * mode is sent under onlineMode.
 */
fun changeOnlineMode(mode: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("changeOnlineMode")
    request.addParams("onlineMode", mode)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * The Long user id is sent under userId.
 */
fun sendSendMessageService(userId: Long, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("sendSendMessageService")
    request.addParams("userId", userId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

/**
 * Sends the play id under playId.
 */
fun sureToGiveReward(playId: Int, handler: ActionRequestCallback?) {
    val model = RequestModel()
    val request = ActionRequest("sureToGiveReward")
    request.addParams("playId", playId)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}

//意见反馈：发一句给小秘书（content 为 null 时不发），读回整段对话
fun feedback(content: String?, handler: ActionRequestCallback?) {
    // With null content the request carries no parameters and still goes out.
    val model = RequestModel()
    val request = ActionRequest("feedback")
    if (content != null) request.addParams("content", content)
    model.add(request)
    AsyncHttpHelper.get(model,handler)
}
