/*
 * Connects the instant-messaging layer, the local chat database and the settings model behind one
 * lazily created singleton. init builds the ActionModel, and only when the message controller
 * initialises does it keep the context and controller that getNotifier, pushActivity, popActivity,
 * the message handlers and saveChatFile later dereference. Chat sync runs one way at a time:
 * upload asks the server whether syncing is allowed, copies action_chat.db to a per-user file,
 * uploads it and registers the URL, while download fetches a URL, saves the file over the chat
 * database and reports success. Incoming messages are written into ActionChatDb, and the notifier
 * fires only when no activity is in the foreground and the message was received.
 */
package com.talrivan.newaction.legacy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lazy.library.logging.Logcat;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.im.ActionMessageController;
import com.talrivan.newaction.im.IMUtils;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.manager.PreferenceManager;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.logout.presenter.ConflictLogoutPresenter;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.PathUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * Application-wide entry point; obtain it through getInstance and call init before the
 * message-handling or activity-tracking methods.
 */
public class ActionHelper {
	/**
	 * data sync listener
	 */
	public interface DataSyncListener {

		/**
		 * sync complete
		 * @param success true：data sync successful，false: failed to sync data
		 */
		void onSyncComplete(boolean success);
	}
	
	
	private static final String TAG = "ActionHelper";
	
	/**
	 * Stays null until init runs, so getModel returns null before then.
	 */
	private ActionModel actionModel = null;

	/**
	 * Assigned only when ActionMessageController.init returns true; every method that calls
	 * through it needs that successful init first.
	 */
	private ActionMessageController actionMessageController;
	
	// actionHelper is single instance，at the same time there is the context reference in the living cycle of application, in order to avoid
	//cause the leak, we only keep the single context reference by using application context.
	private Context appContext;


	/**
	 * The holder class creates the instance on first access, so the lock here only serialises
	 * callers of this method.
	 */
	public static synchronized ActionHelper getInstance() {
	    return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final ActionHelper instance = new ActionHelper();
    }

    //发送数据到远端
    public void syncToRemote(Context context) {
        // Only onCallBackOb acts; onSuccess and onFailure do nothing, so a refused or failed check
        // uploads nothing.
        ActionApi.checkCanSync(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onCallBackOb(JSONObject obj) {
                // A response without the canSync key, or with false, leaves the remote copy
                // untouched.
                if (obj.has("canSync")) {
                    try {
                        boolean canSync = obj.getBoolean("canSync");
                        if (canSync) {
                            //可以同步，发送文件
                            ActionHelper.getInstance().uploadChatToRemote(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(context, e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(context, e);
                    }

                }
            }
        });
    }

    public void downloadChatFromRemote(Context context) {
        // The device identifier tells the server which stored chat database to return.
        String imei = ActionApplication.getInstance().getDeviceIdentifier();
        ActionApi.downloadChatDb(imei, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("请求成功");
            }

            @Override
            public void onFailure(int code) {
                ToastUtils.makeToast("请求失败，错误代码：" + code);
            }

            @Override
            public void onCallBackOb(JSONObject obj) {
                // The server sends a url only when there is a copy to download; its absence is
                // shown as already up to date.
                if (obj.has("url")) {
                    try {
                        String downloadUrl = obj.getString("url");
                        saveChatFile(downloadUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.makeToast("已是最新，无需同步");
                }
            }
        });
    }

    private void saveChatFile(String downloadUrl) {
        // Fixed temporary file name, so each download reuses the same temp file.
        String tempPath = PathUtil.getFolderPathOfTemp() + "temp_test.db";
        // Reads appContext, which init sets only after the message controller initialises.
        String chatDbPath = appContext.getDatabasePath("action_chat.db").getPath();
        Log.i(TAG, "正在下载 "+ downloadUrl + " 到 " +tempPath);
        ActionDiskCacheSaver.getInstance().downloadFile(downloadUrl, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                try {
                    Log.i(TAG, "下载成功，正在从 "+ tempPath + " 保存到 " +chatDbPath);
                    // The downloaded file replaces the chat database on disk; the toast asks for a
                    // restart before the synced messages show.
                    FileUtils.copyFile(tempPath, chatDbPath);
                    // The server is told only after the copy succeeds; an IOException from the
                    // copy skips this call and is reported instead.
                    ActionApi.notifyDownloadDbSuccess(new ActionRequestCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.makeToast("同步成功，重启APP后可以查看");
                        }

                        @Override
                        public void onFailure(int code) {
                            ToastUtils.makeToast("下载失败，错误代码：" + code);
                        }
                    });
                } catch (IOException e) {
                    MobclickAgent.reportError(appContext, e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {
                ToastUtils.makeToast("请求失败，错误代码：" + code);
            }
        }, tempPath + ".bak", tempPath);
    }

    /**
     * Throws IOException if the per-user file cannot be created or the copy fails; syncToRemote
     * catches it.
     */
    public void uploadChatToRemote(Context context) throws IOException {
        String chatDbPath = context.getDatabasePath("action_chat.db").getPath();
        File chatDb = new File(chatDbPath);
        if (!chatDb.exists()) {
            Log.w(TAG, "uploadChatToRemote: file " + chatDbPath + " does not exist");
            return;
        }
        MineModel mine = ActionUserInfoDb.getInstance().getMineModel();

        // The upload file name needs the IM username, so nothing is uploaded when there is no
        // stored user profile.
        if (Objects.isNull(mine)) return;

        // For IM username u1 this gives action_chat_for_u1.db in the same folder as
        // action_chat.db.
        File uploadTo = new File(chatDb.getParent() + File.separator + "action_chat_for_" +
                mine.getImUsername() + ".db");
        Log.i(TAG, "uploadChatToRemote: 上传文件" + chatDbPath + "到" + uploadTo.getPath());
        // createNewFile returns false when the file already exists; the result is only logged and
        // the copy proceeds either way.
        Logcat.d("create file " + uploadTo.createNewFile());

        // 构建
        FileUtils.copyFile(chatDb.getPath(), uploadTo.getPath());

        // A new uploader is built on every call and must be initialised with the context before
        // upload.
        IFileUpload upload = new TencentOSSFileUploadImpl();
        upload.init(context);

        LocalMedia media = new LocalMedia();
        media.setPath(uploadTo.getPath());
        media.setCompressPath(uploadTo.getPath());
        // The database file is wrapped as a media item so the file uploader can send it;
        // "remote_db/" is the remote folder prefix.
        upload.upload(new PhotoVO(false, media), "remote_db/", new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO photoVO) {
                //上传成功，存到服务器
                ActionApi.saveChatFile(photoVO.getRemoteUrl(), uploadTo.length(), new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int code) {

                    }
                });
            }

            @Override
            public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, so each one is reported only when present.
                if (!Objects.isNull(clientException)) {
                    MobclickAgent.reportError(context, clientException);
                }
                if (!Objects.isNull(serviceException)) {
                    MobclickAgent.reportError(context, serviceException);
                }
            }
        });
    }

    /**
     * The model is always created, but appContext, the controller and preferences are set up only
     * when the message controller initialises.
     */
    public void init(Context context) {
        actionModel = new ActionModel(context);

        if(ActionMessageController.getInstance().init(context)){
            appContext = context;

            actionMessageController = ActionMessageController.getInstance();

            PreferenceManager.init(context);
        }
    }

    public ActionNotifier getNotifier(){
    	return actionMessageController.getNotifier();
    }
    
    public ActionModel getModel(){
    	return actionModel;
    }

    /**
     * Rebuilds a system message as a command message with action SYSTEM_MESSAGE so ActionChatDb
     * handles it like other command messages.
     */
    public void onReceiveSystemMessage(ActionMessage msg) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setTo(msg.getToId());
        // The play id is stored twice: as a string under play_id and as its raw value under
        // playId.
        message.setAttribute("play_id", String.valueOf(msg.getPlayId()));
        message.setAttribute("playId", msg.getPlayId());
        message.setAttribute("system_message_content", msg.getMsgbody());
        message.setAttribute("msg_time", msg.getMsgTime());
        EMCmdMessageBody body = new EMCmdMessageBody("SYSTEM_MESSAGE");
        message.addBody(body);

        ActionChatDb.getInstance().receivedMessageCMD(Collections.singletonList(message));

        // in background, do not refresh UI, notify it in notification bar
        if (!actionMessageController.hasForegroundActivities() && msg.getDirect() == ActionMessage.Direct.RECEIVE) {
            getNotifier().onNewMsg(message);
        }
    }

    /**
     * Same command-message route as system messages, but a retraction never raises a notification.
     */
    public void onReceiveRetractMessage(ActionMessage msg) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setTo(msg.getToId());
        message.setAttribute("play_id", String.valueOf(msg.getPlayId()));
        message.setAttribute("retract_message_id", msg.getRetractMessageId());
        EMCmdMessageBody body = new EMCmdMessageBody("RETRACT_MESSAGE");
        message.addBody(body);

        ActionChatDb.getInstance().receivedMessageCMD(Collections.singletonList(message));
    }


    /**
     * Order matters: the message is saved, possibly notified, added to its conversation and
     * re-sorted before any deleted play is restored.
     */
    public void onNewMessageReceiveSuccess(ActionMessage msg) {
	    //保存到数据库
        AMessage aMessage = AMMessageUtils.toAMessage(msg);
        ActionChatDb.getInstance().insertAMessage(aMessage);

        if (!actionMessageController.hasForegroundActivities() && msg.getDirect() == ActionMessage.Direct.RECEIVE) {
            getNotifier().onNewMsg(msg);
        }

        //如果收到新的信息，应该把消息添加到tab，并显示成最新的一条消息，但不显示成未读
        ActionConversationManager.getInstance().addNewMessage(msg);
        ActionConversationManager.getInstance().sort(msg);

        // 收到已删除项目的新消息时，自动恢复该项目并刷新项目列表
        int playId = msg.getPlayId();
        // Only positive play ids take part; e.g. a message for play 12 that the user deleted
        // restores play 12 and flags the play list for reload.
        if (playId > 0 && getModel().isDeletePlay(playId)) {
            getModel().recoverPlay(playId);
            getModel().setRefreshPlayList(true);
        }
    }
	
	/**
	 * Relies on the chat SDK remembering an earlier login, not on a live connection check.
	 */
	public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
	}

    /**
     * Passes a null context, which the three-argument login does not use.
     */
    public void login(String userName, String pwd) {
        login(null, userName, pwd);
    }

    /**
     * An empty user name or password shows a failure toast and stops; otherwise only the user name
     * goes to IMUtils.login.
     */
    public void login(Context context, String userName, String pwd) {
        if (StringUtils.isEmpty(userName) ||StringUtils.isEmpty(pwd)) {
            ToastUtils.makeToast(R.string.im_login_failed);
            return;
        }
        IMUtils.login(userName);
    }

    /**
     * unbindDeviceToken is only logged; logout behaves the same for true and false.
     */
    public void logout(boolean unbindDeviceToken) {
        Log.d(getClass().getName(), "logout: " + unbindDeviceToken);

        IMUtils.logout();
    }

	
	synchronized void reset() {
    }

    public void pushActivity(Activity activity){
        actionMessageController.pushActivity(activity);
    }

    public void popActivity(Activity activity){
        actionMessageController.popActivity(activity);
    }

    /**
     * Uses appContext, so it needs a successful init.
     */
    protected void onConnectionConflict(){
    	new ConflictLogoutPresenter(appContext).logout();
    }

    /**
     * Takes the IM credentials stored in ActionCache; if either is empty, the login stops with a
     * toast.
     */
    public void loginIM(Context context) {
        login(context, ActionCache.getInstance().getIMUserName(), ActionCache.getInstance().getIMPassWord());
    }
}
