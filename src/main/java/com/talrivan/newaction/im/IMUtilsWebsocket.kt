/*
 * Connects the app's chat layer to the websocket that WsManager runs. An outgoing ActionMessage is
 * wrapped in an ActionMessageV2 whose content is the message's Gson JSON, then sent as text. An
 * incoming CHAT message is turned back into a MIMCMessage packet, so it takes the same path
 * through onReceiveMessageMimc, which sets direction and status, hands each message to
 * ActionHelper by kind and passes the batch to the top activity. SYSTEM pushes go to the match
 * screen and TEST messages post a notification. initIM, which login also calls, opens the socket
 * and registers this object's subscribed methods.
 */
package com.talrivan.newaction.im

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrivan.newaction.activities.MainActivity
import com.talrivan.newaction.activities.MatchActorActivity
import com.talrivan.newaction.chat.ChatActivity
import com.talrivan.newaction.im.subscribe.WsChannel
import com.talrivan.newaction.im.subscribe.WsSubscribe
import com.talrivan.newaction.legacy.ActionHelper
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb
import com.talrivan.newaction.legacy.message.db.ActionMessage
import com.talrivan.newaction.legacy.models.GeTuiModel
import com.talrivan.newaction.legacy.models.MineModel
import com.talrivan.newaction.utils.SequenceIDUtils
import com.xiaomi.mimc.MIMCMessage
import kotlin.text.Charsets
import tech.selretra.action.R

object IMUtilsWebsocket {

    val TAG = "IMUtilsWebsocket"


    fun initIM() {
        WsManager.openWs()
        WsManager.register(this)
    }

    /**
     * Sends the message to its play's conversation as an ActionMessageV2 whose content is the
     * message's JSON; the id of the sent message, or null when it could not be sent.
     */
     fun sendMessage(message: ActionMessage): String? {
       // System and retraction notices are built without an id.
       val id: String = message.msgId ?: SequenceIDUtils.generateID(1)
       // The one id serves as both the envelope id and userMessageSeq; seq is 0, type is "CHAT",
       // the conversation is playId as text, and a null fromId becomes "".
       val v2 = ActionMessageV2(id, 0, WsChannel.CHAT.name, message.playId.toString(), message.fromId ?: "",
           id, message.msgTime, Gson().toJson(message), null)
       // The id comes back only when WsManager.send reports true, so null tells the caller the
       // send failed.
       return if (sendMessage(v2)) id else null
    }

    fun sendMessage(message: ActionMessageV2): Boolean {
       val msg = Gson().toJson(message)
       return WsManager.send(msg);
    }

    /**
     * A message of the partner: its content is the sent ActionMessage, handled as a received
     * packet.
     */
    @WsSubscribe(model = WsChannel.CHAT)
    fun onReceiveMessage(message: ActionMessageV2) {
        Log.i(TAG, "onReceiveMessage: $message")
        // The content is parsed here only to read fromId and toId for the packet's accounts.
        val sent = Gson().fromJson(message.content, ActionMessage::class.java)
        // The content's UTF-8 bytes become the packet payload, so onReceiveMessageMimc decodes the
        // same JSON again and sets msgId to the envelope id message.id.
        onReceiveMessageMimc(listOf(MIMCMessage(message.id, sent.fromId, sent.toId, message.content.toByteArray(Charsets.UTF_8))))
    }

    /**
     * A push of the server ({type: "SYSTEM", data: GeTuiModel}): a random match result goes to the
     * match screen.
     */
    @WsSubscribe(model = WsChannel.SYSTEM)
    fun onSystemMessage(text: String) {
        // Only the "data" member is mapped to GeTuiModel; when no MatchActorActivity instance
        // exists, the push is dropped.
        val push = Gson().fromJson(JsonParser.parseString(text).asJsonObject.get("data"), GeTuiModel::class.java)
        MatchActorActivity.instance?.showSuccess(push)
    }

    @WsSubscribe(model = WsChannel.TEST)
    fun subscribe(message :String){
        Log.e(TAG,"接收到消息！！！！"+message)
        createNotificationForNormal()
    }

    private fun createNotificationForNormal() {
        showNotification(appContext)
    }
    fun showNotification(context: Context) {
        // The channel is created on every call, and its id is returned for the builder.
        val channelId = createNotificationChannel(context, "my_channel_ID", "my_channel_NAME", NotificationManager.IMPORTANCE_HIGH)
        val notification = NotificationCompat.Builder(context, channelId)
            .setContentTitle("通知")
            .setContentText("收到一条消息")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // Without the POST_NOTIFICATIONS grant the method returns before anything is posted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Log.e("MainActivity", "Permissing Denied")
            return
        }
        // A random id from 1 to 1000000 gives each call its own notification instead of replacing
        // the previous one.
        notificationManagerCompat.notify((1..1000000).random(), notification.build())
    }

    fun createNotificationChannel(context: Context, channelId: String, channelName: String, level: Int): String {
        val channel = NotificationChannel(channelId,channelName,level)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

     fun onReceiveMessageMimc(packets: List<MIMCMessage>) {
        val resultArrays = ArrayList<ActionMessage>();
        packets.forEach { m ->
            //解码
            val gson = Gson()
            val message = gson.fromJson<ActionMessage>(
                m.payload.toString(Charsets.UTF_8),
                object : com.google.gson.reflect.TypeToken<ActionMessage>() {}.type
            )
            //处理是接收方还是发送方
            val payloadOwner: MineModel? = ActionUserInfoDb.getInstance().mineModel
            // If no MineModel is stored, the sender can't be matched, so every packet is marked
            // RECEIVE.
            if (payloadOwner != null && m.fromAccount == payloadOwner.imUsername) {
                // An echo of the user's own message is marked SEND and owned by their own IM
                // username.
                message.direct = ActionMessage.Direct.SEND
                message.ownerId = payloadOwner.imUsername
            } else {
                message.direct = ActionMessage.Direct.RECEIVE
                // For received messages the owner is the packet's target account.
                message.ownerId = m.toAccount
            }
            //状态处理
            message.status = ActionMessage.Status.SENT
            message.fromId = m.fromAccount
            message.toId = m.toAccount
            message.msgId = m.packetId
            //判断是否是撤回消息
            if (message.isRetract) {
                ActionHelper.getInstance().onReceiveRetractMessage(message)
            } else {
                if (message.type == ActionMessage.Type.SYSTEM) {
                    ActionHelper.getInstance().onReceiveSystemMessage(message)
                } else {
                    ActionHelper.getInstance().onNewMessageReceiveSuccess(message)
                }
            }
            // Every packet is added to the batch, whichever ActionHelper branch handled it.
            resultArrays.add(message)
        }
        //通知调用者
        if (null != ActionMessageController.getInstance().topActivity) {
            //跟焦点界面
            val topActivity = ActionMessageController.getInstance().topActivity
            // Only MainActivity or ChatActivity at the top gets the batch; with any other top
            // activity, or none, the messages are still handled by ActionHelper above.
            if (topActivity is MainActivity) {
                topActivity.onMessageReceive(resultArrays)
            } else if (topActivity is ChatActivity) {
                topActivity.onMessageReceive(resultArrays)
            }
        }
    }

     fun logout() {

    }

   fun login(account: String?) {
        initIM()
    }

}
