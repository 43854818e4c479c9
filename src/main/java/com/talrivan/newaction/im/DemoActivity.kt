/*
 * Shows the main layout, opens the websocket, then registers itself with WsManager so that
 * onChatMessage, subscribed to the CHAT channel, can get its messages; onDestroy unregisters it.
 */
package com.talrivan.newaction.im

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talrivan.newaction.im.subscribe.WsChannel
import com.talrivan.newaction.im.subscribe.WsSubscribe
import tech.selretra.action.R

class DemoActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)

    // The socket is opened before registering, the same order initIM follows.
    WsManager.openWs()
    WsManager.register(this)
  }
  override fun onDestroy() {
    super.onDestroy()
    WsManager.unregister(this)
  }

  @WsSubscribe(model = WsChannel.CHAT)
  fun onChatMessage(any: Any) {
    // 收到 CHAT 频道的消息
  }
}
