/*
 * Wraps a native real-time transport engine, loaded from the "rts" library, behind a Java object.
 * The constructor creates the native side, start runs it and shutdown releases it. Connection,
 * stream, datagram and buffer calls pass straight to native methods and return their results
 * unchanged. Native code calls back into the public handle methods, and each one forwards its
 * event to the handler registered for that kind of event. getLocalInfo replaces a missing or
 * placeholder native address with one found by scanning the host's network interfaces.
 */
package com.xiaomi.mimc.xmdtransceiver;

import com.xiaomi.mimc.data.LocalInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class XMDTransceiver {
    private native final void nativeInitXMDTransceiver();

    private native final void nativeRunXMDTransceiver();

    private native final void nativeReleaseXMDTransceiver();

    private native long nativeCreateConnection(String ip, int port, byte[] data, int dataLen, Object userCxt);

    private native int nativeCloseConnection(long connId);

    private native short nativeCreateStream(long connId, int priority, short role, boolean unreliable);

    private native int nativeCloseStream(long connId, short streamId);

    private native int nativeSendRTData(long connId, short streamId, byte[] data, boolean unreliable, int reliableLevel, int data_len, Object userCxt);


    private native LocalInfo nativeGetLocalInfo();

    private native int nativeSendDatagram(String ip, int port, byte[] data, long dataLen);

    private native void nativeSetPacketLossRate(int rate);

    private native void nativeSetSendBufferSize(int size);

    private native int nativeGetSendBufferSize();

    private native void nativeClearSendBuffer();

    private native float nativeGetSendBufferUsageRate();

    private native void nativeSetRecvBufferSize(int size);

    private native int nativeGetRecvBufferSize();

    private native void nativeClearRecvBuffer();

    private native float nativeGetRecvBufferUsageRate();

    private static final native void nativeInit();


    private static final String TAG = "XMDTransceiver";
    private long nativeXMDTransceiver;
    private long nativeConnHandler;        // c++ 层 connecitonHandler
    private long nativeStreamHandler;       // c++层 streamHandler
    private long nativeDatagramHandler;   //c++层 datagramHandler

    /**
     * These fields stay null until the matching register method runs, and a later registration
     * replaces the earlier one. Callbacks use whichever handler is current, so register before
     * start, or the first event of that kind throws NullPointerException.
     */
    private RTSConnectionHandler rtsConnectionHandler;               //jni层面的connectionHandler
    private RTSStreamHandler rtsStreamHandler;               // jni层面的stream handler
    private RTSDatagramHandler rtsDatagramHandler;               // jni 层面的datagram handler


    // 注册ConnectionHandler
    public void registerConnectionHandler(RTSConnectionHandler rtc) {
        rtsConnectionHandler = rtc;
    }

    // 注册StreamHandler
    public void registerStreamHandler(RTSStreamHandler rs) {
        rtsStreamHandler = rs;
    }

    // 注册DatagramHandler
    public void registerDatagramHandler(RTSDatagramHandler ds) {
        rtsDatagramHandler = ds;
    }

    // c++通过JNI调用该函数,以上报RTS的创建连接成功事件给应用层处理
    public void handleCreateConnSucc(long connId, Object userCxt) {
        // Forwards the native event with its arguments unchanged and adds no state of its own; the
        // stream and datagram callbacks below work the same way with their own handlers.
        rtsConnectionHandler.handleCreateConnSucc(connId, userCxt);
    }

    // c++通过JNI调用该函数,以上报RTS的创建连接失败事件给应用层处理
    public void handleCreateConnFail(long connId, Object userCxt) {
        rtsConnectionHandler.handleCreateConnFail(connId, userCxt);
    }

    // c++通过JNI调用该函数,以上报RTS的对端连接请求事件给应用层处理
    public void handleNewConn(long connId, byte[] data) {
        rtsConnectionHandler.handleNewConn(connId, data);
    }

    // c++通过JNI调用该函数,以上报RTS的连接中断事件给应用
    public void handleCloseConn(long connId, int reason) {
        rtsConnectionHandler.handleCloseConn(connId, reason);
    }

    // c++通过JNI调用该函数,以上报RTS的对端连接换IP事件给应用层处理
    public void handleConnIpChange(long connId, String ip, int port) {
        rtsConnectionHandler.handleConnIpChange(connId, ip, port);
    }

    // c++通过JNI调用该函数,以上报RTS的创建Stream事件给应用层处理
    public void handleNewStream(long streamId, short role) {
        rtsStreamHandler.handleNewStream(streamId, role);
    }

    // c++通过JNI调用该函数,以上报RTS的流释放事件给应用层处理
    public void handleCloseStream(long streamId, short role) {
        rtsStreamHandler.handleCloseStream(streamId, role);
    }

    // c++通过JNI调用该函数,以上报RTS的收到数据事件给应用层处理
    public void handleRecvStreamData(long streamId, short role, int type, byte[] buf) {
        rtsStreamHandler.handleRecvStreamData(streamId, role, type, buf);
    }

    // c++通过JNI调用该函数,以上报RTS的发送Stream数据成功事件给应用层处理
    public void handleSendStreamDataSucc(long streamId, short role, int reliableLevel, Object userCxt) {
        rtsStreamHandler.handleSendStreamDataSucc(streamId, role, reliableLevel, userCxt);
    }

    // c++通过JNI调用该函数,以上报RTS的发送Stream数据失败事件给应用层处理
    public void handleSendStreamDataFail(long streamId, short role, int reliableLevel, Object userCxt) {
        rtsStreamHandler.handleSendStreamDataFail(streamId, role, reliableLevel, userCxt);
    }

    // c++通过JNI调用该函数,以上报RTS的消息事件给应用层处理
    public void handleRecvDatagram(String ip, int port, byte[] buf, int recvLen) {
        rtsDatagramHandler.handleRecvDatagram(ip, port, buf, recvLen);
    }

    static {
        try {
            // Runs once, when the class is loaded. If loading or nativeInit fails, the Throwable
            // is only printed, so the class still loads and the first native call then fails with
            // UnsatisfiedLinkError.
            System.loadLibrary("rts");
            nativeInit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public XMDTransceiver() {
        // Native setup starts when the object is built, after the static block has run nativeInit,
        // so start and the other calls work on this instance's native state.
        nativeInitXMDTransceiver();
    }

    // 启动RTS收发模块
    public void start() {
        nativeRunXMDTransceiver();
    }

    // 关闭RTS收发模块
    public void shutdown() {
        nativeReleaseXMDTransceiver();
    }

    // 创建RTS连接
    public long createConnection(String ip, int port, byte[] data, int dataLen, Object userCxt) {
        return nativeCreateConnection(ip, port, data, dataLen, userCxt);
    }

    // 关闭RTS连接
    public int closeConnection(long connId) {
        return nativeCloseConnection(connId);
    }

    // 创建RTS流
    public short createStream(long connId, int priority, short role, boolean unreliable) {
        return nativeCreateStream(connId, priority, role, unreliable);
    }

    // 关闭RTS流
    public int closeStream(long connId, short streamId) {
        return nativeCloseStream(connId, streamId);
    }

    // 发送RTS数据
    public int sendStreamData(long connId, short streamId, byte[] data, boolean unreliable, int reliableLevel, int data_len, Object userCxt) {
        // The length is passed separately from the array and is not taken from data.length, so the
        // caller must keep the two consistent.
        return nativeSendRTData(connId, streamId, data, unreliable, reliableLevel, data_len, userCxt);
    }

    // 封装nativeGetLocalInfo
    public LocalInfo getLocalInfo() {
        // The port and other fields come from native unchanged; only the IP may be replaced.
        LocalInfo localInfo = nativeGetLocalInfo();
        String localIP = localInfo.getIp();
        if (localIP == null || localIP.contentEquals("0.0.0.0") || localIP.contentEquals("127.0.0.1")) {
            localIP = getIpAddress();
            localInfo.setIp(localIP);
        }
        return localInfo;
    }


    // 从eth0/wlan0/ppp0网卡中取第一个非回环的IPv4地址,找不到时返回空串
    public String getIpAddress() {
        try {

            Enumeration<NetworkInterface> interfaceList = NetworkInterface.getNetworkInterfaces();
            while (interfaceList.hasMoreElements()) {
                NetworkInterface iface = interfaceList.nextElement();
                // Lowercasing lets "WLAN0" match too. The interfaces are tried in the order the
                // system enumerates them, not in the order the three names are listed.
                String interfaceName = iface.getName().toLowerCase();
                if (interfaceName.equals("eth0") || interfaceName.equals("wlan0") || interfaceName.equals("ppp0")) {
                    for (Enumeration<InetAddress> enIpAddress = iface.getInetAddresses(); enIpAddress.hasMoreElements(); ) {
                        InetAddress inetAddress = enIpAddress.nextElement();
                        // Returns the first IPv4 address that passes these tests, so an interface
                        // holding several addresses yields whichever one it enumerates first.
                        if (inetAddress != null && inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException ends the scan, and the method then returns "", the same result as
            // finding no address.
            e.printStackTrace();
        }
        return "";
    }

    // 发送UDP数据
    public int sendDatagram(String ip, int port, byte[] data, long dataLen) {
        // Sends a single datagram without a connection. Here the length is a long, unlike the int
        // length in sendStreamData, and it is handed to native as given.
        return nativeSendDatagram(ip, port, data, dataLen);
    }

    /**
     * The rate goes to native unchanged, with no range check on the Java side.
     */
    public void setPacketLossRate(int lossRate) {
        nativeSetPacketLossRate(lossRate);
    }

    /**
     * Like the other buffer methods below, this only forwards to native; sizes and rates are
     * neither checked nor stored in Java.
     */
    public void setSendBufferSize(int size) {
        nativeSetSendBufferSize(size);
    }


    public int getSendBufferSize() {
        return nativeGetSendBufferSize();
    }


    public void clearSendBuffer() {
        nativeClearSendBuffer();
    }


    /**
     * The usage figure is computed by native code and returned as a float without conversion.
     */
    public float getSendBufferUsageRate() {
        return nativeGetSendBufferUsageRate();
    }


    public void setRecvBufferSize(int size) {
        nativeSetRecvBufferSize(size);
    }

    public int getRecvBufferSize() {
        return nativeGetRecvBufferSize();
    }

    public void clearRecvBuffer() {
        nativeClearRecvBuffer();
    }

    public float getRecvBufferUsageRate() {
        return nativeGetRecvBufferUsageRate();
    }
}
