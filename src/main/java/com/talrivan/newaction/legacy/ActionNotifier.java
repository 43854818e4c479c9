/*
 * Turns incoming chat messages into system notifications, plus a short vibration and the default
 * notification sound. init must run first: it stores the context, fetches the notification, audio
 * and vibrator services, and picks English or Chinese notification strings from the locale. App
 * ActionMessage objects are converted to EMMessage; system messages become a CMD message that
 * carries their text. Each converted message goes to the synchronized onNewMsg, which checks
 * whether the app is in the foreground, calls sendNotification, and then calls vibrateAndPlayTone.
 * While the app is in the background, an unread count and a set of senders build up and feed the
 * summary line until reset clears them, and an optional provider can override the text, title,
 * icon, intent and summary.
 */
package com.talrivan.newaction.legacy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.utils.EasyUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class ActionNotifier {
    private static final String TAG = "notify";
    protected Context appContext;
    protected EaseNotificationInfoProvider notificationInfoProvider;
    protected NotificationManager notificationManager = null;
    /**
     * Number of messages counted while the app was in the background since the last reset; it
     * fills %2 of the summary template.
     */
    protected int notificationNum = 0;
    /**
     * Distinct sender ids collected alongside notificationNum; the set counts a repeated sender
     * once, and its size fills %1 of the summary template.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();
    /**
     * 限制1秒内只提示一次
     */
    protected long lastNotifiyTime;
    /**
     * 声音和震动管理器
     */
    protected AudioManager audioManager;
    protected Vibrator vibrator;

    /**
     * The order matters: sendNotification uses indexes 0 to 5 for TXT, IMAGE, VOICE, LOCATION,
     * VIDEO and FILE, and index 6 is the summary template, where %1 is the number of senders and
     * %2 the number of messages.
     */
    protected static final String[] msg_eng = { "sent a message",
            "sent a picture", "sent a voice","sent location message", "sent a video", "sent a file",
            "%1 contacts sent %2 messages" };
    /**
     * Must keep the same order and length as msg_eng, because msgs points at one array or the
     * other.
     */
    protected static final String[] msg_ch = { "发来一条消息", "发来一张图片", "发来一段语音",
            "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息" };

    /**
     * Used both as the id of the background notification and as the PendingIntent request code;
     * cancelNotificaton cancels only this id.
     */
    protected static int notifyID = 0x155; // start notification id
    /**
     * Foreground notifications use their own id, so they replace each other without touching the
     * background notification.
     */
    protected static int foregroundNotifyID = 365;
    protected String packageName;
    protected String[] msgs;

    /**
     * The other methods use the fields set here, so this must be called first; it returns this so
     * calls can be chained.
     */
    public ActionNotifier init(Context context){
        appContext = context;

        notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;

        // The locale is read only once, so a later change of language does not switch the strings
        // until init runs again.
        if(Locale.getDefault().getLanguage().equals("zh"))
            msgs = msg_ch;
        else
            msgs = msg_eng;

        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);

        return this;
    }

    /**
     * After a reset, the next background message starts the summary again at one sender and one
     * message, and the background notification is removed.
     */
    public void reset() {
        resetNotificationCount();
        cancelNotificaton();
    }

    void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    void cancelNotificaton() {
        if (notificationManager != null){
            notificationManager.cancel(notifyID);
        }
    }

    /**
     * 1.自定义消息
     * 2.撤回消息
     * @param message
     */
    public void onNewMsg(ActionMessage message) {
        // A retracted message returns here, so it gets neither a notification nor a vibration.
        boolean isRetract = message.isRetract();
        int type = message.getType().type;
        //过滤掉撤回消息
        if (isRetract) {
            return;
        }
        if (type == ActionMessage.Type.SYSTEM.type) {
            onReceiveSystemMessage(message);
            return;
        }

        // Only TXT, IMAGE and VOICE map to EMMessage types of the same name; every other app type
        // becomes TXT, so its ticker reads like a text message. The new message gets no body and
        // no geTui attribute, so sendNotification uses only its type, nickname and sender.
        EMMessage limMessage;
        int messageType = message.getType().type;
        if (messageType == ActionMessage.Type.TXT.type) {
            limMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        } else if (messageType == ActionMessage.Type.IMAGE.type) {
            limMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        } else if (messageType == ActionMessage.Type.VOICE.type) {
            limMessage = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        } else {
            limMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        }
        limMessage.setAttribute("nickname", message.getNickName());
        limMessage.setFrom(message.getFromId());
        limMessage.setAttribute("playId", message.getPlayId());
        onNewMsg(limMessage);
    }

    private void onReceiveSystemMessage(ActionMessage message) {
        // The CMD type makes sendNotification use system_message_content as the whole ticker.
        // playId is stored twice: once as the string play_id and once as the raw value playId.
        EMMessage system = EMMessage.createSendMessage(EMMessage.Type.CMD);
        system.setTo(message.getToId());
        system.setAttribute("play_id", String.valueOf(message.getPlayId()));
        system.setAttribute("playId", message.getPlayId());
        system.setAttribute("system_message_content", message.getMsgbody());
        system.setAttribute("msg_time",message.getMsgTime());
        system.addBody(new EMCmdMessageBody("SYSTEM_MESSAGE"));
        onNewMsg(system);
    }

    /**
     * handle the new message
     *
     * @param message
     */
    public synchronized void onNewMsg(EMMessage message) {
        //判断app进程是否在后台
        if (!EasyUtils.isAppRunningForeground(appContext)) {
            // The background path passes isForeground false, which counts the message and posts it
            // under notifyID; the foreground path does no counting and posts under
            // foregroundNotifyID.
            Log.d(TAG, "app is running in backgroud");
            sendNotification(message, false);
        } else {
            sendNotification(message, true);
        }
        // Runs for every message in either state, limited only by the one-second throttle inside
        // vibrateAndPlayTone.
        vibrateAndPlayTone(message);
    }

    /**
     * Counts every message in the list while in the background, then posts only the last one with
     * numIncrease false, so that message is not counted twice. Example: 3 messages from 2 senders
     * gives "2 contacts sent 3 messages". An empty list makes get(size() - 1) throw, and that
     * exception is not caught here.
     */
    protected void sendNotification(List<EMMessage> messages,
                                    boolean isForeground) {
        for (EMMessage message : messages) {
            if (!isForeground) {
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
        }

        // just notify user the last message
        sendNotification(messages.get(messages.size() - 1), isForeground, false);
    }

    /**
     * A single message counts itself, so numIncrease is true.
     */
    protected void sendNotification(EMMessage message, boolean isForeground) {
        sendNotification(message, isForeground, true);
    }

    /**
     *
     * @param message
     * @param isForeground
     * @param numIncrease increase the unread message count
     */
    protected void sendNotification(EMMessage message, boolean isForeground, boolean numIncrease) {
        // The nickname defaults to an empty string. Example: nickname "Ann" with a TXT message in
        // English gives the ticker "Ann sent a message".
        String nickname = message.getStringAttribute("nickname", "");
        // Any exception in this block, including one from an attribute lookup or a cast, is caught
        // at the end, and then no notification is posted.
        try {
            String ticker = nickname + " ";
            switch (message.getType()) {
                case TXT:
                    ticker += msgs[0];
                    break;
                case IMAGE:
                    ticker += msgs[1];
                    break;
                case VOICE:
                    ticker += msgs[2];
                    break;
                case LOCATION:
                    ticker += msgs[3];
                    break;
                case VIDEO:
                    ticker += msgs[4];
                    break;
                case FILE:
                    ticker += msgs[5];
                    break;
                case CMD:
                    ticker = message.getStringAttribute("system_message_content");
                    break;
                // Types without a case leave the ticker as the nickname followed by a space.
                default:
                    break;
            }
            ;

            // title
            String contentTitle = (String) appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo());
            if (notificationInfoProvider != null) {
                String customNotifyText = notificationInfoProvider.getDisplayedText(message);
                String customCotentTitle = notificationInfoProvider.getTitle(message);
                if (customNotifyText != null) {
                    ticker = customNotifyText;
                }
                if (customCotentTitle != null) {
                    contentTitle = customCotentTitle;
                }
            }

            // create notification

            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "ActionApp");

            builder.setSmallIcon(appContext.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);




            Intent msgIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            // Whenever a provider is set, its intent replaces the app launch intent, whatever the
            // provider returns.
            if (notificationInfoProvider != null) {
                // use intent customized by developer
                msgIntent = notificationInfoProvider.getLaunchIntent(message);
            }
            

            // FLAG_UPDATE_CURRENT with a fixed request code makes every notification reuse one
            // PendingIntent and overwrite its extras with the latest intent. Android 12+ also
            // needs a mutability flag, or getActivity throws and no notification shows.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID,
                    msgIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            // prepare latest event info section


            if(numIncrease && !isForeground){
                // Counted only in the background, and only when the caller has not already counted
                // the message.
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
            int fromUsersNum = fromUsers.size();
            // Example: 2 senders and 5 messages give "2 contacts sent 5 messages". In the
            // foreground the counters do not move, so right after a reset this reads "0 contacts
            // sent 0 messages".
            String summaryBody = msgs[6].replaceFirst("%1", Integer.toString(fromUsersNum)).replaceFirst("%2", Integer.toString(notificationNum));
            if (notificationInfoProvider != null) {
                // use latest event info section customized by developer
                String customSummaryBody = notificationInfoProvider.getLatestText(message, fromUsersNum, notificationNum);
                if (customSummaryBody != null) {
                    summaryBody = customSummaryBody;
                }
                // A value of 0 keeps the app icon that was set earlier.
                int smallIcon = notificationInfoProvider.getSmallIcon(message);
                if (smallIcon != 0) {
                    builder.setSmallIcon(smallIcon);
                }
            }

            // This runs after the provider override, so for geTui messages the text body wins over
            // the provider's displayed text.
            if(message.getBooleanAttribute("geTui",false)){
                ticker = ((EMTextMessageBody)message.getBody()).getMessage();
            }
            builder.setContentTitle(contentTitle);
            builder.setTicker(ticker);
            builder.setContentText(summaryBody);
            builder.setContentIntent(pendingIntent);

            // The channel is created on every call; creating a channel with an id that already
            // exists does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel("ActionApp", "ActionApp", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("ActionApp");

            Notification notification = builder.build();

            if (isForeground) {
                notificationManager.notify(foregroundNotifyID, notification);
            } else {
                notificationManager.notify(notifyID, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Vibrate and play notification tone
     */
    public void vibrateAndPlayTone(EMMessage message) {
        // Skips both vibration and sound within 1000 ms of the last accepted call. The timestamp
        // moves only when a call is accepted, so messages at 0 ms, 500 ms and 1200 ms buzz at 0 ms
        // and 1200 ms.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            // received new messages within 1 second, skip play ringtone
            return;
        }
        try {
            lastNotifiyTime = System.currentTimeMillis();

            // 震动提示
            VibrationEffect createWaveform = VibrationEffect.createWaveform(new long[] {0, 180, 80, 120}, -1);
            vibrator.vibrate(createWaveform);

            // In silent mode only the vibration above happens; any other ringer mode, vibrate
            // included, goes on to play the sound.
            if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
                // in silent mode
                Log.e(TAG, "in slient mode now");
            }else{
                if(doRingtone()){
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached after the first successful lookup, so later calls reuse the same Ringtone and can
     * tell whether it is still playing.
     */
    Ringtone ringtone = null;

    /**
     * 播放通知铃声
     * @return 找不到铃声时返回true
     */
    private boolean doRingtone(){
        // 铃声提示
        if(ringtone == null) {
            // The lookup runs only while the cache is empty; when it fails, the method returns
            // true and leaves the cache null, so the next call tries again.
            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
            if(ringtone == null){
                Log.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
                return true;
            }
        }

        // A tone still playing from an earlier message is left alone rather than restarted.
        if(!ringtone.isPlaying()) {
            String vendor = Build.MANUFACTURER;

            ringtone.play();
            // on samsung devices, stop the ringtone after 3s if it is still playing
            if(vendor != null && vendor.toLowerCase().contains("samsung")){
                Thread ctlThread = new Thread(){
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            if(ringtone.isPlaying()){
                                ringtone.stop();
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                ctlThread.start();
            }
        }
        return false;
    }

    /**
     * 设置通知内容的提供者
     */
    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        // Every use of the provider checks for null, so passing null brings back the default text,
        // title, icon, intent and summary.
        notificationInfoProvider = provider;
    }

    /**
     * 通知内容的提供者
     */
    public interface EaseNotificationInfoProvider {
        /**
         * 设置通知显示内容
         *
         * @param message 消息
         * @return 概要
         */
        String getDisplayedText(EMMessage message);
        /**
         * 设置通知栏标题
         *
         * @param message 消息
         * @return 标题
         */
        String getTitle(EMMessage message);

        /**
         * 设置小图标
         *
         * @param message
         * @return
         */
        int getSmallIcon(EMMessage message);

        /**
         * 设置点击通知的事件
         *
         * @param message
         * @return
         */
        Intent getLaunchIntent(EMMessage message);

        /**
         * 获取底部概要
         *
         * @param message        最新消息
         * @param fromUsersNum   来自多少个用户
         * @param messageNum 多少条未读消息
         * @return 概要
         */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);
    }


}
