// Stand-in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCMessage (not the SDK; only this class
// stands in, with the members im/IMUtilsWebsocket.kt reads). A received one-to-one message.
package com.xiaomi.mimc;

public class MIMCMessage {
    private final String packetId;
    private final String fromAccount;
    private final String toAccount;
    private final byte[] payload;

    public MIMCMessage(String packetId, String fromAccount, String toAccount, byte[] payload) {
        this.packetId = packetId;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.payload = payload;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    /** The message body as sent (the app reads it as UTF-8 JSON). */
    public byte[] getPayload() {
        return payload;
    }
}
