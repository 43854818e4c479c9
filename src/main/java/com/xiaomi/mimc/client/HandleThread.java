/*
 * Runs one consumer thread that takes inbound V6 packets from a bounded queue, parses each payload
 * as a MIMCPacket and dispatches it by type. The handlers cover server acks, batched compound
 * pushes, online P2P messages and their acks, unlimited-group (UC) packets, and real-time call and
 * channel signals. They read and change state on the shared MIMCUser: pending-timeout packets,
 * received-sequence sets used for dedup, joined group ids, and RTS call and channel maps. They
 * then call the user's registered handlers, catching each callback's exceptions. When the server
 * expects confirmation, an ack is built and sent through mimcUser.pushPacket; if a message
 * callback rejects or throws, the ack is withheld. Other threads feed the queue through enqueue
 * and stop the loop through exit.
 */
package com.xiaomi.mimc.client;

import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCUtils;
import com.xiaomi.mimc.common.RTSUtils;
import com.xiaomi.mimc.data.ChannelSession;
import com.xiaomi.mimc.data.ChannelUser;
import com.xiaomi.mimc.data.P2PCallSession;
import com.xiaomi.mimc.data.Sequence;
import com.xiaomi.mimc.data.UnlimitedGroupContext;
import com.xiaomi.mimc.logger.MIMCLog;
import com.xiaomi.mimc.packet.V6Packet;
import com.xiaomi.mimc.processor.BurrowProcessor;
import com.xiaomi.mimc.processor.OnLaunchedProcessor;
import com.xiaomi.mimc.proto.Mimc;
import com.xiaomi.mimc.proto.Mimc.MIMCP2PMessage;
import com.xiaomi.mimc.proto.Mimc.MIMCP2TMessage;
import com.xiaomi.mimc.proto.Mimc.MIMCPacket;
import com.xiaomi.mimc.proto.Mimc.MIMCPacketAck;
import com.xiaomi.mimc.proto.Mimc.MIMCPacketList;
import com.xiaomi.mimc.proto.Mimc.MIMCSequenceAck;
import com.xiaomi.mimc.proto.Mimc.MIMC_MSG_TYPE;
import com.xiaomi.mimc.proto.Mimc.MIMC_PUSH_STATUS;
import com.xiaomi.mimc.proto.Mimc.UCDismiss;
import com.xiaomi.mimc.proto.Mimc.UCGroup;
import com.xiaomi.mimc.proto.Mimc.UCJoinResp;
import com.xiaomi.mimc.proto.Mimc.UCMessage;
import com.xiaomi.mimc.proto.Mimc.UCMessageList;
import com.xiaomi.mimc.proto.Mimc.UCPacket;
import com.xiaomi.mimc.proto.Mimc.UCPing;
import com.xiaomi.mimc.proto.Mimc.UCQueryOnlineUsersResp;
import com.xiaomi.mimc.proto.Mimc.UCQuitResp;
import com.xiaomi.mimc.proto.Mimc.UCSequenceAck;
import com.xiaomi.mimc.proto.Mimc.UC_MSG_TYPE;
import com.xiaomi.mimc.proto.RtsSignal.ByeRequest;
import com.xiaomi.mimc.proto.RtsSignal.ByeResponse;
import com.xiaomi.mimc.proto.RtsSignal.CallType;
import com.xiaomi.mimc.proto.RtsSignal.CreateChannelResponse;
import com.xiaomi.mimc.proto.RtsSignal.CreateResponse;
import com.xiaomi.mimc.proto.RtsSignal.InviteRequest;
import com.xiaomi.mimc.proto.RtsSignal.JoinChannelResponse;
import com.xiaomi.mimc.proto.RtsSignal.LeaveChannelResponse;
import com.xiaomi.mimc.proto.RtsSignal.RTSMessage;
import com.xiaomi.mimc.proto.RtsSignal.RTSMessageType;
import com.xiaomi.mimc.proto.RtsSignal.RTSResult;
import com.xiaomi.mimc.proto.RtsSignal.UpdateRequest;
import com.xiaomi.mimc.proto.RtsSignal.UpdateResponse;
import com.xiaomi.mimc.proto.RtsSignal.UserInfo;
import com.xiaomi.mimc.proto.RtsSignal.UserJoinNotification;
import com.xiaomi.mimc.proto.RtsSignal.UserLeaveNotification;
import com.xiaomi.mimc.protobuf.ByteString;
import com.xiaomi.mimc.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A single thread takes packets in FIFO order, so the handlers below never overlap one another.
 * Each one finishes, including its user callbacks, before the next packet is taken.
 */
public class HandleThread extends Thread{
    private final static String TAG = "HandleThread";
    private MIMCUser mimcUser;
    /**
     * Bounded by MAX_QUEUE_CAPACITY. When it is full, enqueue blocks the producer instead of
     * dropping the packet.
     */
    private BlockingQueue<V6Packet> packets;
    /**
     * Volatile so that a write made by exit() on another thread is seen the next time run checks
     * its loop condition.
     */
    private volatile boolean exit;
    /*
     * CompoundSequence用来返回compound ack
     */
    private Sequence sequence;

    /**
     * Once 2000 packets are waiting unprocessed, enqueue blocks its caller until run takes one.
     */
    private static final int MAX_QUEUE_CAPACITY = 2000;

    /**
     * The constructor does not start the thread, so nothing is consumed until the caller invokes
     * start(). The fixed thread name makes the consumer easy to pick out in logs and thread dumps.
     */
    public HandleThread(MIMCUser mimcUser) {
        this.packets = new LinkedBlockingQueue<>(MAX_QUEUE_CAPACITY);
        this.sequence = new Sequence();
        this.setName("MIMC-HandleThread");
        this.mimcUser = mimcUser;
    }

    /**
     * Blocks while the queue is full. If the wait is interrupted, the packet is dropped and only
     * logged. A null packet makes LinkedBlockingQueue.put throw NullPointerException, which is
     * also only logged, so nothing is queued.
     */
    public void enqueue(V6Packet packet) {
        try {
            packets.put(packet);
        } catch (InterruptedException | NullPointerException e) {
            MIMCLog.e(TAG, "enqueue e:", e);
        }
    }

    /**
     * Only sets the flag. run checks it after finishing each packet, so a thread blocked in take()
     * keeps waiting until one more packet arrives or the thread is interrupted.
     */
    public void exit() {
        exit = true;
    }

    @Override
    public void run() {
        while (!exit) {
            try {
                // Blocks until a packet is available. If the thread is interrupted here, take
                // throws, the catch below logs it, and the loop then re-checks the exit flag.
                V6Packet packet = packets.take();
                // A malformed payload throws InvalidProtocolBufferException here. The catch below
                // discards the packet, and the dispatch is skipped.
                MIMCPacket survivalPacket = MIMCPacket.parseFrom(packet.payload);
                MIMCLog.i(TAG, String.format("RECEIVED_PACKET, chid:%d, uuid:%d, packetId:%s, type:%s",
                        packet.header.getChid(), packet.header.getUuid(), survivalPacket.getPacketId(), survivalPacket.getType()));
                // Types not listed fall to default and are dropped without any reply or log beyond
                // the receive line above.
                switch (survivalPacket.getType()) {
                    case COMPOUND:
                        handleCompound(survivalPacket);
                        break;
                    case PACKET_ACK:
                        handlePacketAck(survivalPacket);
                        break;
                    case RTS_SIGNAL:
                        handleRtsPacket(survivalPacket);
                        break;
                    case ONLINE_MESSAGE:
                        handleP2POnlineMessage(survivalPacket);
                        break;
                    case ONLINE_MESSAGE_ACK:
                        handleP2POnlineMessageAck(survivalPacket);
                        break;
                    case UC_PACKET:
                        handleUCPacket(survivalPacket);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MIMCLog.e(TAG, "run handle packet e:", e);
            }
        }
    }

    /**
     * Handles the server's acknowledgment of a packet this client sent earlier, matching it by the
     * packetId carried inside the ack payload.
     */
    private void handlePacketAck(MIMCPacket packet) throws InvalidProtocolBufferException {
        MIMCPacketAck packetAck = MIMCPacketAck.parseFrom(packet.getPayload());
        MIMCServerAck serverAck = new MIMCServerAck(
                packetAck.getPacketId(), packetAck.getSequence(), packetAck.getTimestamp(),packetAck.getCode(), packetAck.getErrorMsg(), packetAck.getConvIndex());
        // Clears the pending entry before any callback runs. This way the entry is gone even when
        // no handler is registered or the handler throws.
        mimcUser.getMimcTimeoutPackets().remove(serverAck.getPacketId());
        MIMCLog.i(TAG, String.format("handlePacketAck timeout packet has removed, packetId:%s",serverAck.getPacketId()));
        // The MIMCServerAck passes on the server's sequence, timestamp, result code, error text
        // and convIndex unchanged.
        if (mimcUser.getMessageHandler() != null) {
            try {
                mimcUser.getMessageHandler().handleServerAck(serverAck);
            } catch (Exception e) {
                MIMCLog.e(TAG, "handlePacketAck handleServerAck callback e:", e);
            }
        }
    }

    /**
     * 处理compound消息
     **/
    private void handleCompound(MIMCPacket packet) throws InvalidProtocolBufferException {
        // A compound packet carries either a pull notification, in which only a sequence range is
        // given, or a normal batch of child packets.
        MIMCPacketList packetList = MIMCPacketList.parseFrom(packet.getPayload());
        // A batch addressed to a different resource of the same account is dropped whole. No ack
        // is sent and no callback runs.
        if (!mimcUser.getResource().equals(packetList.getResource())) {
            MIMCLog.e(TAG, String.format("RECEIVED_PACKET RESOURCE_NOT_MATCH, %s!=%s PACKET_ID:%s",
                    mimcUser.getResource(),
                    packetList.getResource(),
                    packet.getPacketId()));
            return;
        }
        // In this case the server sends only the range minSequence..maxSequence instead of the
        // messages, and the app is told to fetch them.
        if (packetList.getStatus() == MIMC_PUSH_STATUS.STATUS_EXCEED_COUNT_LIMIT) {
            MIMCLog.d(TAG, "RECEIVED_PACKET STATUS_EXCEED_COUNT_LIMIT");
            // If a range already recorded contains this notification's minSequence, the
            // notification is a repeat. It is acked again with the largest recorded sequence, and
            // the app callback is not invoked a second time.
            if (sequence.contains(packetList.getMinSequence())) {
                sendCompoundSequenceAck(packet.getPacketId(), sequence.getMaxSequence());
                MIMCLog.w(TAG, "ignore repeat pull notification");
                return;
            }
            // 用户回调处理notification，同时获取是否需要ack的标志
            boolean needAck=true;
            if (mimcUser.getMessageHandler() != null) {
                try {
                    needAck=mimcUser.getMessageHandler().onPullNotification(packetList.getMinSequence(), packetList.getMaxSequence());
                }catch (Exception e) {
                    MIMCLog.e(TAG,"handlePullNotification callback e:",e);
                    // Returns without acking or recording the range, so a later copy of the same
                    // notification is not treated as a repeat and reaches the callback again.
                    return;
                }
                if(!needAck) {
                    MIMCLog.w(TAG,"handlePullNotification callback return false");
                    return;
                }
            }
            // The ack carries this notification's maxSequence. The range is recorded only after
            // the ack is pushed, and only on this accepted path.
            sendCompoundSequenceAck(packet.getPacketId(), packetList.getMaxSequence());
            sequence.update(packetList.getMinSequence(), packetList.getMaxSequence());
        } else if (packetList.getStatus() == MIMC_PUSH_STATUS.STATUS_NORMAL) {
            // Normal batch: P2P and P2T children are collected into separate lists, each with its
            // own sequence list.
            List<MIMCMessage> p2pMessages = new LinkedList<>();
            List<MIMCGroupMessage> p2tMessages = new LinkedList<>();
            // The sequence lists are kept apart so each kind is marked as received only when its
            // own callback accepts it.
            List<Long> p2pSequenceList = new ArrayList<>();
            List<Long> p2tSequenceList = new ArrayList<>();
            // Shared by both callbacks. A rejection or exception from either one suppresses the
            // batch ack and triggers a pull instead.
            boolean needAck = true;
            MIMCPacket childPacket;
            for (int i = 0, length = packetList.getPacketsCount(); i < length; i++) {
                childPacket = packetList.getPackets(i);
                // Skips children whose sequence was accepted in an earlier batch. Skipped children
                // are still covered by the batch ack, because the ack uses
                // packetList.getMaxSequence.
                if (mimcUser.getCompoundSequencesReceived().contains(childPacket.getSequence())) {
                    MIMCLog.w(TAG, String.format("RECEIVED_PACKET, IGNORE, RECEIVED_AGAGIN, packetId:%s, sequence:%d",
                            childPacket.getPacketId(), childPacket.getSequence()));
                    continue;
                }
                // 接收到消息后，直接对消息做去重处理
                if (childPacket.getType() == MIMC_MSG_TYPE.P2P_MESSAGE) {
                    MIMCP2PMessage p2PMessage = MIMCP2PMessage.parseFrom(childPacket.getPayload());
                    // 只接收发给本resource或未指定resource的消息
                    if (!MIMCUtils.isEmpty(p2PMessage.getTo().getResource()) &&
                            !mimcUser.getResource().equals(p2PMessage.getTo().getResource())) {
                        MIMCLog.w(TAG, String.format("RECEIVED_PACKET, PACKET_ID:%s, RESOURCE_NOT_MATCH, %s!=%s",
                                childPacket.getPacketId(), mimcUser.getResource(), p2PMessage.getTo().getResource()));
                        // A filtered message is neither delivered nor added to p2pSequenceList, so
                        // it is never recorded as received here.
                        continue;
                    }else{
                        MIMCLog.i(TAG, String.format("RECEIVED_PACKET, p2p packet:%s", childPacket));
                        p2pMessages.add(new MIMCMessage(
                                childPacket.getPacketId(),
                                childPacket.getSequence(),
                                p2PMessage.getFrom().getAppAccount(),
                                p2PMessage.getFrom().getResource(),
                                p2PMessage.getTo().getAppAccount(),
                                p2PMessage.getTo().getResource(),
                                p2PMessage.getPayload().toByteArray(),
                                childPacket.getTimestamp(),
                                p2PMessage.getBizType(),
                                childPacket.getConvIndex()));
                        p2pSequenceList.add(childPacket.getSequence());
                    }
                } else if (childPacket.getType() == MIMC_MSG_TYPE.P2T_MESSAGE) {
                    MIMCP2TMessage p2TMessage = MIMCP2TMessage.parseFrom(childPacket.getPayload());
                    MIMCLog.i(TAG, String.format("RECEIVED_PACKET, p2t packet:%s", childPacket));
                    p2tMessages.add(new MIMCGroupMessage(
                            childPacket.getPacketId(),
                            childPacket.getSequence(),
                            p2TMessage.getFrom().getAppAccount(),
                            p2TMessage.getFrom().getResource(),
                            p2TMessage.getTo().getTopicId(),
                            p2TMessage.getPayload().toByteArray(),
                            childPacket.getTimestamp(),
                            p2TMessage.getBizType(),
                            childPacket.getConvIndex()));
                    p2tSequenceList.add(childPacket.getSequence());
                }
            }
            // 处理1v1消息
            if (p2pMessages.size() > 0) {
                // Sorts by the messages' natural ordering before delivery, so the callback
                // receives them in that order rather than in packet order.
                Collections.sort(p2pMessages);
                MIMCLog.i(TAG, String.format("handleMessage p2pMessages.size:%d", p2pMessages.size()));
                // With no handler, the messages are dropped, needAck stays true and their
                // sequences are not recorded.
                if (mimcUser.getMessageHandler() != null) {
                    try {
                        if (!mimcUser.getMessageHandler().handleMessage(p2pMessages)) {
                            MIMCLog.w(TAG, "handleMessage callback return false, pull message");
                            needAck = false;
                        } else {
                            // 去重操作
                            mimcUser.addCompoundSequenceAndCleanOld(p2pSequenceList);
                        }
                    } catch (Exception e) {
                        MIMCLog.e(TAG, "handleMessage callback e:", e);
                        needAck = false;
                    }
                }
            }

            // 处理群消息
            if (p2tMessages.size() > 0) {
                // Same steps as the P2P branch, using handleGroupMessage and p2tSequenceList.
                Collections.sort(p2tMessages);
                MIMCLog.i(TAG, String.format("handleGroupMessage p2tMessages.size:%d", p2tMessages.size()));
                if (mimcUser.getMessageHandler() != null) {
                    try {
                        if (!mimcUser.getMessageHandler().handleGroupMessage(p2tMessages)) {
                            MIMCLog.w(TAG, "handleGroupMessage callback return false, pull message");
                            needAck = false;
                        } else {
                            mimcUser.addCompoundSequenceAndCleanOld(p2tSequenceList);
                        }
                    } catch (Exception e) {
                        MIMCLog.e(TAG, "handleGroupMessage callback e:", e);
                        needAck = false;
                    }
                }
            }

            // Example: if P2P delivery succeeds but the group callback returns false, the P2P
            // sequences are recorded, needAck is false and pull() runs. On redelivery the P2P
            // children are skipped as duplicates, and only the group messages reach a callback
            // again.
            if (needAck) {
                sendCompoundSequenceAck(packet.getPacketId(), packetList.getMaxSequence());
            } else {
                mimcUser.pull();
                MIMCLog.i(TAG, "handleCompound call pull()");
            }
        }
    }

    /**
     * The packetId argument is the incoming compound packet's id and is used as the pushPacket
     * key. The outgoing MIMCPacket gets a fresh id from createPacketId. Inside this method the
     * long parameter named sequence hides the field of the same name.
     */
    private void sendCompoundSequenceAck(String packetId, long sequence) {
        String mimcPacketId = mimcUser.createPacketId();
        MIMCPacket.Builder mimcPacketBuilder = MIMCPacket.newBuilder();
        mimcPacketBuilder.setPacketId(mimcPacketId);
        mimcPacketBuilder.setPackage(mimcUser.getAppPackage());
        mimcPacketBuilder.setType(MIMC_MSG_TYPE.SEQUENCE_ACK);

        MIMCSequenceAck.Builder sequenceAckBuilder = MIMCSequenceAck.newBuilder();
        // The ack names this user by uuid, resource and appId, so the acknowledged sequence
        // applies to this resource's stream.
        sequenceAckBuilder.setUuid(mimcUser.getUuid());
        sequenceAckBuilder.setResource(mimcUser.getResource());
        sequenceAckBuilder.setSequence(sequence);
        sequenceAckBuilder.setAppId(mimcUser.getAppId());
        mimcPacketBuilder.setPayload(sequenceAckBuilder.build().toByteString());

        byte[] data = mimcPacketBuilder.build().toByteArray();
        mimcUser.pushPacket(packetId, data, "C2S_SINGLE_DIRECTION");
        MIMCLog.i(TAG, String.format("SEND_COMPOUND_SEQUENCE_ACK_TO_FE, packetId:%s, maxSequence:%d", packetId, sequence));
    }

    /**
     * UC包处理 (这个packet是UC)
     **/
    private void handleUCPacket(MIMCPacket packet) throws InvalidProtocolBufferException {
        // Dispatches on the inner UC type. Types not listed are ignored without a reply.
        UCPacket ucPacket = UCPacket.parseFrom(packet.getPayload());
        if (ucPacket == null) {
            MIMCLog.w(TAG, "handleUCPacket ucPacket is null");
            return;
        }

        switch (ucPacket.getType()) {
            case PONG:
                handleUnlimitedGroups(ucPacket);
                break;
            case JOIN_RESP:
                handleJoinUnlimitedGroup(ucPacket);
                break;
            case QUIT_RESP:
                handleQuitUnlimitedGroup(ucPacket);
                break;
            case MESSAGE_LIST:
                handleUnlimitedGroupMessage(ucPacket);
                break;
            case QUERY_ONLINE_USERS_RESP:
                handleQueryUnlimitedGroupOnlineUsers(ucPacket);
                break;
            case DISMISS:
                handleDismissUnlimitedGroup(ucPacket);
                break;
            default:
                break;

        }
    }

    //UC ping
    private void handleUnlimitedGroups(UCPacket ucPacket) throws InvalidProtocolBufferException {
        // Response to a UC ping: the payload is parsed but no state changes and no callback runs.
        UCPing ucPing = UCPing.parseFrom(ucPacket.getPayload());
        if (ucPing == null) {
            MIMCLog.w(TAG, "HandleUnlimitedGroups ucPing is null.");
            return;
        }
        // no op
        MIMCLog.d(TAG, "handleUnlimitedGroups received uc pong packet.");
    }

    /**
     * Handles the server's reply to a join request for an unlimited group identified by topicId.
     */
    private void handleJoinUnlimitedGroup(UCPacket ucPacket) throws InvalidProtocolBufferException {
        UCJoinResp ucJoinResp = UCJoinResp.parseFrom(ucPacket.getPayload());
        if (ucJoinResp == null) {
            MIMCLog.w(TAG, "handleJoinUnlimitedGroup ucJoinResp is null.");
            return;
        }
        long topicId = ucJoinResp.getGroup().getTopicId();
        String packetId = ucPacket.getPacketId();
        MIMCLog.d(TAG, String.format("handleJoinUnlimitedGroup topicId:%d code:%d message:%s", topicId, ucJoinResp.getCode(), ucJoinResp.getMessage()));
        // Code 0 is the only value that adds the topic to the joined set. The callback below still
        // runs for every code, so failures are reported as well.
        if (ucJoinResp.getCode() == 0) {
            mimcUser.getUnlimitedGroups().add(ucJoinResp.getGroup().getTopicId());
        }
        if (mimcUser.getUnlimitedGroupHandler() != null) {
            try {
                // The stored context is found under a key built from topicId and the UC packetId
                // carried in this response. An exception thrown while building the callback
                // arguments or inside the callback is logged, and the callback does not complete.
                UnlimitedGroupContext context = mimcUser.getUnlimitedGroupContexts().get(MIMCUtils.getUnlimitedGroupKey(topicId, packetId));
                mimcUser.getUnlimitedGroupHandler().handleJoinUnlimitedGroup(topicId, ucJoinResp.getCode(), ucJoinResp.getMessage(), context.getContent());
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleJoinUnlimitedGroup callback e:", e);
            }
        }
    }

    private void handleQuitUnlimitedGroup(UCPacket ucPacket) throws InvalidProtocolBufferException {
        UCQuitResp ucQuitResp = UCQuitResp.parseFrom(ucPacket.getPayload());
        if (ucQuitResp == null) {
            MIMCLog.w(TAG, "handleQuitUnlimitedGroup ucQuitResp is null.");
            return;
        }
        long topicId = ucQuitResp.getGroup().getTopicId();
        String packetId = ucPacket.getPacketId();
        MIMCLog.d(TAG, String.format("handleQuitUnlimitedGroup topicId:%d code:%d message:%s", topicId, ucQuitResp.getCode(), ucQuitResp.getMessage()));
        // Unlike join, the topic is removed from the joined set whatever the response code is.
        mimcUser.getUnlimitedGroups().remove(ucQuitResp.getGroup().getTopicId());
        if (mimcUser.getUnlimitedGroupHandler() != null) {
            try {
                UnlimitedGroupContext context = mimcUser.getUnlimitedGroupContexts().get(MIMCUtils.getUnlimitedGroupKey(topicId, packetId));
                mimcUser.getUnlimitedGroupHandler().handleQuitUnlimitedGroup(topicId, ucQuitResp.getCode(), ucQuitResp.getMessage(), context.getContent());
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleQuitUnlimitedGroup callback e:", e);
            }
        }
    }

    /**
     * Delivers pushed unlimited-group messages. Dedup uses the UC received-sequence set, which is
     * separate from the set used for compound batches.
     */
    private void handleUnlimitedGroupMessage(UCPacket ucPacket) throws InvalidProtocolBufferException {
        UCMessageList messageList = UCMessageList.parseFrom(ucPacket.getPayload());
        if (messageList == null) {
            MIMCLog.w(TAG, "handleUnlimitedGroupMessage ucMessageList is null.");
            return;
        }
        List<MIMCGroupMessage> mimcGroupMessages = new LinkedList<>();
        List<Long> sequenceList = new ArrayList<>();
        for (int i = 0, length = messageList.getMessageCount(); i < length; i++) {
            UCMessage message = messageList.getMessage(i);
            if (message == null) {
                continue;
            }
            // Duplicates are skipped and left out of sequenceList, but the final ack still
            // advances past them via the list's max sequence.
            if (mimcUser.getUcSequencesReceived().contains(message.getSequence())) {
                MIMCLog.w(TAG, String.format("RECEIVED_PACKET, IGNORE, RECEIVED_AGAIN, PACKET_ID:%s, sequence:%d",
                        message.getPacketId(), message.getSequence()));
                continue;
            }
            sequenceList.add(message.getSequence());
            MIMCLog.d(TAG, String.format("RECV_UCMessage, RECEIVED, sequence:%d, packetId:%s, user:%s/%s|%d",
                    message.getSequence(), message.getPacketId(), mimcUser.getAppAccount(), mimcUser.getResource(), mimcUser.getUuid()));
            // Built with the constructor that has no convIndex argument, unlike the compound P2T
            // path.
            mimcGroupMessages.add(new MIMCGroupMessage(message.getPacketId(),
                    message.getSequence(),
                    message.getUser().getAppAccount(),
                    message.getUser().getResource(),
                    message.getGroup().getTopicId(),
                    message.getPayload().toByteArray(),
                    message.getTimestamp(),
                    message.getBizType()));
        }
        // If every message was a duplicate or the list was empty, no callback runs but the ack
        // below is still sent. With no handler registered, the ack is sent but the sequences are
        // not recorded.
        if (!mimcGroupMessages.isEmpty()) {
            Collections.sort(mimcGroupMessages);
            if (mimcUser.getMessageHandler() != null) {
                try {
                    if (mimcUser.getMessageHandler().handleUnlimitedGroupMessage(mimcGroupMessages)) {
                        // Sequences are recorded only after the callback returns true.
                        mimcUser.addUcSequenceAndCleanOld(sequenceList);
                    } else {
                        //This packet will be pulled offline.
                        return;
                    }
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleUnlimitedGroupMessage callback e:", e);
                    // Returning here skips the ack, so the server still considers these messages
                    // unacknowledged.
                    return;// if fail to handle , then pull this packet from server
                }
            }
        }
        // Reached after acceptance, when no handler is registered, or when nothing new arrived.
        sendUnlimitedGroupSequenceAck(ucPacket, messageList);
    }

    /**
     * Nests a UCSequenceAck inside a UCPacket inside a MIMCPacket. The user fields come from the
     * incoming UC packet, except appId, which comes from mimcUser.
     */
    private void sendUnlimitedGroupSequenceAck(UCPacket ucPacket, UCMessageList ucMessageList) {
        UCGroup ucGroup = UCGroup.newBuilder()
                .setAppId(ucPacket.getUser().getAppId())
                .setTopicId(ucMessageList.getGroup().getTopicId())
                .build();

        Mimc.MIMCUser user = Mimc.MIMCUser.newBuilder()
                .setAppId(mimcUser.getAppId())
                .setAppAccount(ucPacket.getUser().getAppAccount())
                .setUuid(ucPacket.getUser().getUuid())
                .setResource(ucPacket.getUser().getResource())
                .build();

        UCSequenceAck ucSequenceAck = UCSequenceAck.newBuilder()
                .setGroup(ucGroup)
                .setSequence(ucMessageList.getMaxSequence())
                .build();

        UCPacket.Builder packetBuilder = UCPacket.newBuilder()
                .setPacketId(mimcUser.createPacketId())
                .setType(UC_MSG_TYPE.SEQ_ACK)
                .setUser(user)
                .setPayload(ByteString.copyFrom(ucSequenceAck.toByteArray()));
        // This is a second createPacketId call, so the inner UC packet and the outer MIMCPacket
        // carry different ids. The outer id is the pushPacket key.
        String packetId = mimcUser.createPacketId();
        MIMCPacket mimcPacket = MIMCPacket.newBuilder()
                .setPacketId(packetId)
                .setPackage(mimcUser.getAppPackage())
                .setType(MIMC_MSG_TYPE.UC_PACKET)
                .setPayload(ByteString.copyFrom(packetBuilder.build().toByteArray())).build();
        mimcUser.pushPacket(packetId, mimcPacket.toByteArray(), "C2S_SINGLE_DIRECTION");
        // The packet is serialized a second time here only to log its length.
        MIMCLog.i(TAG, String.format("SendUnlimitedGroupSequenceAck push packet. packetLen:%d", mimcPacket.toByteArray().length));
    }

    private void handleQueryUnlimitedGroupOnlineUsers(UCPacket ucPacket) throws InvalidProtocolBufferException {
        // Parsed only to check the payload. No online-user data is passed on from this handler.
        UCQueryOnlineUsersResp ucQueryOnlineUsersResp = UCQueryOnlineUsersResp.parseFrom(ucPacket.getPayload());
        if (ucQueryOnlineUsersResp == null) {
            MIMCLog.w(TAG, "HandleQueryUnlimitedGroupOnlineUsers ucQueryOnlineUsersResp is null.");
            return;
        }
        // no op
    }

    /**
     * The group is removed locally and the dismissal reported, with no result code checked and no
     * ack sent.
     */
    private void handleDismissUnlimitedGroup(UCPacket ucPacket) throws InvalidProtocolBufferException {
        UCDismiss ucDismiss = UCDismiss.parseFrom(ucPacket.getPayload());
        if (ucDismiss == null) {
            MIMCLog.w(TAG, "handleDismissUnlimitedGroup ucDismiss is null.");
            return;
        }
        MIMCLog.d(TAG, String.format("handleDismissUnlimitedGroup topicId:%d", ucDismiss.getGroup().getTopicId()));
        long topicId = ucDismiss.getGroup().getTopicId();
        mimcUser.getUnlimitedGroups().remove(ucDismiss.getGroup().getTopicId());
        if (mimcUser.getUnlimitedGroupHandler() != null) {
            try {
                mimcUser.getUnlimitedGroupHandler().handleDismissUnlimitedGroup(topicId);
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleDismissUnlimitedGroup callback e:", e);
            }
        }
    }

    /**
     * Dispatches call signalling (create, invite, bye, update) and channel signalling.
     */
    private void handleRtsPacket(MIMCPacket packet) throws
            InvalidProtocolBufferException {
        RTSMessage message = RTSMessage.parseFrom(packet.getPayload());
        // Requires callId, type, callType and payload to be present. A message missing any of them
        // is dropped and no response is sent.
        if (!message.hasCallId() || !message.hasType() || !message.hasCallType() || !message.hasPayload()) {
            MIMCLog.w(TAG, "RECEIVED_PACKET, RTS_MESSAGE PARAMS IS ILLEGAL");
            return;
        }
        MIMCLog.i(TAG, String.format("RECEIVED_PACKET, RTS_SIGNAL, CALL_ID:%d, uuid:%d", message.getCallId(), mimcUser.getUuid()));
        switch (message.getType()) {
            case INVITE_REQUEST:
                handleInviteRequest(message);
                break;
            case CREATE_RESPONSE:
                handleCreateResponse(message);
                break;
            case BYE_REQUEST:
                handleByeRequest(message);
                break;
            case BYE_RESPONSE:
                handleByeResponse(message);
                break;
            case UPDATE_REQUEST:
                handleUpdateRequest(message);
                break;
            case UPDATE_RESPONSE:
                handleUpdateResponse(message);
                break;

            // 频道消息
            case CREATE_CHANNEL_RESPONSE:
                handleCreateChannelResponse(message);
                break;
            case JOIN_CHANNEL_RESPONSE:
                handleJoinChannelResponse(message);
                break;
            case LEAVE_CHANNEL_RESPONSE:
                handleLeaveChannelResponse(message);
                break;
            case USER_JOIN_NOTIFICATION:
                handleUserJoinNotification(message);
                break;
            case USER_LEAVE_NOTIFICATION:
                handleUserLeaveNotification(message);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a message delivered while online, outside compound batches. There is no sequence
     * dedup here, so every copy that passes the resource filter reaches the callback.
     */
    private void handleP2POnlineMessage(MIMCPacket packet) throws InvalidProtocolBufferException {
        MIMCP2PMessage message = MIMCP2PMessage.parseFrom(packet.getPayload());
        // 只接收发给本resource或未指定resource的消息
        if (!MIMCUtils.isEmpty(message.getTo().getResource()) &&
                !mimcUser.getResource().equals(message.getTo().getResource())) {
            MIMCLog.w(TAG, String.format("RECEIVED_PACKET, PACKET_ID:%s, RESOURCE_NOT_MATCH, %s!=%s",
                    packet.getPacketId(), mimcUser.getResource(), message.getTo().getResource()));
            return;
        }
        MIMCLog.d(TAG, String.format("RECEIVED_PACKET, p2p online packet:%s", packet));
        MIMCMessage mimcMessage = new MIMCMessage(packet.getPacketId(),
                packet.getSequence(),
                message.getFrom().getAppAccount(),
                message.getFrom().getResource(),
                message.getTo().getAppAccount(),
                message.getTo().getResource(),
                message.getPayload().toByteArray(),
                packet.getTimestamp(),
                message.getBizType());
        // The ack is pushed before the callback runs, so the sender is acknowledged even if the
        // callback throws or no handler is registered.
        sendOnlineMessageAck(packet.getPacketId(), message.getFrom());
        if (mimcUser.getMessageHandler() != null) {
            try{
                mimcUser.getMessageHandler().handleOnlineMessage(mimcMessage);
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleOnlineMessage callback e:", e);
            }
        }
    }

    private void handleP2POnlineMessageAck(MIMCPacket packet) throws InvalidProtocolBufferException {
        Mimc.MIMCOnlineMessageAck ack = Mimc.MIMCOnlineMessageAck.parseFrom(packet.getPayload());
        // Stops timeout tracking for the online message this ack refers to, before notifying the
        // handler.
        mimcUser.getMimcTimeoutPackets().remove(ack.getPacketId());
        if (mimcUser.getMessageHandler() != null) {
            try{
                mimcUser.getMessageHandler().handleOnlineMessageAck(new MIMCOnlineMessageAck(
                        ack.getPacketId(), ack.getCode(), ack.getErrorMsg()));
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleOnlineMessageAck callback e:", e);
            }
        }
    }

    /**
     * Uses the received message's packetId both inside the ack and as the outer packet id, so the
     * sender can match it. The uuid and resource are the original sender's. Code 1 and the text
     * "RECEIVED" are fixed.
     */
    private void sendOnlineMessageAck(String packetId, Mimc.MIMCUser from) {
        Mimc.MIMCOnlineMessageAck ack = Mimc.MIMCOnlineMessageAck.newBuilder()
                .setPacketId(packetId)
                .setUuid(from.getUuid())
                .setResource(from.getResource())
                .setCode(1)
                .setErrorMsg("RECEIVED")
                .build();
        MIMCPacket mimcPacket = MIMCPacket.newBuilder()
                .setPacketId(packetId)
                .setPackage(mimcUser.getAppPackage())
                .setType(MIMC_MSG_TYPE.ONLINE_MESSAGE_ACK)
                .setPayload(ack.toByteString())
                .build();
        mimcUser.pushPacket(packetId, mimcPacket.toByteArray(), "C2S_SINGLE_DIRECTION");
        MIMCLog.d(TAG, String.format("SEND_ONLINE_MESSAGE_ACK_TO_FE, packetId:%s, ", packetId));
    }

    //handleInviteRequest方法必须要创建processor
    private void handleInviteRequest(RTSMessage rtsMessage) throws InvalidProtocolBufferException {
        long callId = rtsMessage.getCallId();
        if (mimcUser.getRtsCalls().size() >= mimcUser.getMaxRtsCallCount()) {
            MIMCLog.w(TAG, String.format("RECV_INVITE_REQUEST, Busying, uuid:%d, account:%s, resource:%s, callsCnt:%d",
                    mimcUser.getUuid(), mimcUser.getAppAccount(), mimcUser.getResource(), mimcUser.getRtsCalls().size()));
            RTSUtils.sendInviteResponse(mimcUser, RTSResult.PEER_REFUSE, "USER_BUSY", callId, -1);
            return;
        }

        // The invite must carry a stream type and at least one member. Otherwise PARAMETER_ERROR
        // is returned with reason "INVALID_PARAM".
        InviteRequest inviteRequest = InviteRequest.parseFrom(rtsMessage.getPayload());
        List<UserInfo> members = inviteRequest.getMembersList();
        if (!inviteRequest.hasStreamType() || members == null || members.size() == 0) {
            MIMCLog.w(TAG, "RECV_INVITE_REQUEST, PARAMS IS ERROR");
            RTSUtils.sendInviteResponse(mimcUser, RTSResult.PARAMETER_ERROR, "INVALID_PARAM", callId, -1);
            return;
        }
        MIMCLog.i(TAG, String.format("RECV_INVITE_REQUEST, STAREAM_TYPE:%s, uuid:%d, resource:%s", inviteRequest.getStreamType(), mimcUser.getUuid(), mimcUser.getResource()));

        // The sender named in the RTSMessage header must appear among the members, matched on both
        // uuid and resource.
        UserInfo from = getUserInList(rtsMessage.getUuid(), rtsMessage.getResource(), members);
        if (from == null) {
            MIMCLog.w(TAG, "RECV_INVITE_REQUEST, CAN NOT FIND FROM");
            RTSUtils.sendInviteResponse(mimcUser, RTSResult.PARAMETER_ERROR, "MEMBERS_NOT_CONTAIN_SENDER", callId, -1);
            return;
        }
        MIMCLog.i(TAG, String.format("RECV_INVITE_REQUEST, FROM, from:%s", from));

        // relay状态: 0 未创建, 1 创建中, 2 创建成功
        if (mimcUser.getRelayState() == 0) {
            MIMCLog.i(TAG, "IN INVITE_REQUEST RelayState.NOT_CREATED");
            // After the relay connection is requested, the capacity is checked again before the
            // call is stored.
            RTSUtils.createRelayConn(mimcUser);
            if (mimcUser.getRtsCalls().size() >= mimcUser.getMaxRtsCallCount()) {
                MIMCLog.w(TAG, "RECV_INVITE_REQUEST, Busying");
                RTSUtils.sendInviteResponse(mimcUser, RTSResult.PEER_REFUSE, "USER_BUSY", callId, -1);
                return;
            }

            // In this state and in state 1, the call waits in WAIT_CALL_ON_LAUNCHED and no
            // processor is started here. A relayState outside 0..2 stores nothing and sends no
            // response.
            mimcUser.getRtsCalls().put(callId, new P2PCallSession(
                    callId,
                    from,
                    rtsMessage.getCallType(),
                    P2PCallSession.CallState.WAIT_CALL_ON_LAUNCHED,
                    System.currentTimeMillis(),
                    false,
                    inviteRequest.getAppContent().toByteArray()
                    , rtsMessage.getRegionBucket()));
            MIMCLog.i(TAG, String.format("in recv_inviteRequest mimcUser.getRtsCalls().put callId:%d, callState:%s",
                    callId, P2PCallSession.CallState.WAIT_CALL_ON_LAUNCHED));
        } else if (mimcUser.getRelayState() == 1) {
            MIMCLog.i(TAG, "IN INVITE_REQUEST RelayState.BEING_CREATED");
            if (mimcUser.getRtsCalls().size() >= mimcUser.getMaxRtsCallCount()) {
                MIMCLog.w(TAG, "RECV_INVITE_REQUEST, Busying");
                RTSUtils.sendInviteResponse(mimcUser, RTSResult.PEER_REFUSE, "USER_BUSY", callId, -1);
                return;
            }
            mimcUser.getRtsCalls().put(callId, new P2PCallSession(
                    callId,
                    from,
                    rtsMessage.getCallType(),
                    P2PCallSession.CallState.WAIT_CALL_ON_LAUNCHED,
                    System.currentTimeMillis(),
                    false,
                    inviteRequest.getAppContent().toByteArray()
                    , rtsMessage.getRegionBucket()));
        } else if (mimcUser.getRelayState() == 2) {
            MIMCLog.i(TAG, "IN INVITE_REQUEST RelayState.SUCC_CREATED");
            if (mimcUser.getRtsCalls().size() >= mimcUser.getMaxRtsCallCount()) {
                MIMCLog.w(TAG, "RECV_INVITE_REQUEST, Busying");
                RTSUtils.sendInviteResponse(mimcUser, RTSResult.PEER_REFUSE, "USER_BUSY", callId, -1);
                return;
            }

            // Only here, with the relay already created, is the call stored as
            // WAIT_SEND_INVITE_RESPONSE and handed to an OnLaunchedProcessor.
            mimcUser.getRtsCalls().put(callId, new P2PCallSession(
                    callId,
                    from,
                    rtsMessage.getCallType(),
                    P2PCallSession.CallState.WAIT_SEND_INVITE_RESPONSE,
                    System.currentTimeMillis(),
                    false,
                    inviteRequest.getAppContent().toByteArray()
                    , rtsMessage.getRegionBucket()));

            // 由OnLaunchedProcessor在独立线程中继续处理
            P2PCallSession callSession = mimcUser.getRtsCalls().get(callId);
            // A processor is started only if the session has none attached. It is a daemon thread,
            // so it does not keep the JVM alive on shutdown.
            if (callSession.getOnLaunchedProcessor() == null) {
                OnLaunchedProcessor onLaunchedProcessor = new OnLaunchedProcessor(mimcUser, callId);
                callSession.setOnLaunchedProcessor(onLaunchedProcessor);
                onLaunchedProcessor.setDaemon(true);
                onLaunchedProcessor.start();
            }
        }
    }

    /**
     * Linear scan that returns the first member matching both uuid and resource, or null when none
     * match or the list is empty.
     */
    private UserInfo getUserInList(long uuid, String resource, List<UserInfo> memList) {
        for (UserInfo userInfo : memList) {
            // uuid and resource
            if (userInfo.getUuid() == uuid && resource.equals(userInfo.getResource())) {
                MIMCLog.d(TAG, "Get fromUser from members");
                return userInfo;
            }
        }
        return null;
    }

    //handleCreateResponse方法必须要创建processor
    private void handleCreateResponse(RTSMessage rtsMessage) throws InvalidProtocolBufferException {
        long callId = rtsMessage.getCallId();
        // Answers for calls not in the local map are ignored, with no callback.
        if (!mimcUser.getRtsCalls().containsKey(callId)) {
            MIMCLog.w(TAG, String.format("RECV_CREATE_RESPONSE NOT IN CURRENT_CALL, callId:%d", callId));
            return;
        }

        CreateResponse createResponse = CreateResponse.parseFrom(rtsMessage.getPayload());
        // A reply missing its result, errmsg or members is reported as not answered, and the call
        // is dropped from the map.
        if (!createResponse.hasResult() || !createResponse.hasErrmsg() || createResponse.getMembersList() == null || createResponse.getMembersList().size() == 0) {
            MIMCLog.w(TAG, "RECV_CREATE_RESPONSE, PARAMS IS ERROR");
            if (mimcUser.getRtsCallHandler() != null) {
                try {
                    mimcUser.getRtsCallHandler().onAnswered(callId, false, "PARAM IS NOT MATCH");
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleCreateResponse onAnswered callback e:", e);
                }
            }
            mimcUser.getRtsCalls().remove(callId);
            return;
        }

        // A single call must list exactly two members. Any other count is rejected the same way as
        // a malformed reply.
        if (rtsMessage.getCallType() == CallType.SINGLE_CALL && createResponse.getMembersList().size() != 2) {
            MIMCLog.w(TAG, "RECV_CREATE_RESPONSE, SINGLE_CALL, THE SIZE OF MEMBERS IS ERROR");
            if (mimcUser.getRtsCallHandler() != null) {
                try {
                    mimcUser.getRtsCallHandler().onAnswered(callId, false, "PARAM IS NOT MATCH");
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleCreateResponse onAnswered callback e:", e);
                }
            }
            mimcUser.getRtsCalls().remove(callId);
            return;
        }

        MIMCLog.i(TAG, String.format("RECV_CREATE_RESPONSE, RTS_RESULT:%s", createResponse.getResult()));
        boolean ok = false;
        // Only RTSResult.SUCC counts as accepted. Any other result removes the call and closes the
        // relay if no calls remain.
        if (createResponse.getResult() == RTSResult.SUCC) {
            ok = true;
            MIMCLog.i(TAG, String.format("MAKE ACCEPTED:%b", ok));
        }
        if (ok) {
            P2PCallSession callSession = mimcUser.getRtsCalls().get(callId);
            if (callSession == null) {
                MIMCLog.w(TAG, String.format("callId=%d is not exist", callId));
                return;
            }
            // The peer is looked up by the header's uuid and resource among the response members.
            UserInfo from = getUserInList(rtsMessage.getUuid(), rtsMessage.getResource(), createResponse.getMembersList());
            callSession.setCallState(P2PCallSession.CallState.RUNNING);
            callSession.setLatestTs(System.currentTimeMillis());
            callSession.setOtherUser(from);
            MIMCLog.d(TAG, String.format("uuid:%d, update currentCalls callId:%d, callSession.state:%s",
                    mimcUser.getUuid(), callId, P2PCallSession.CallState.RUNNING));

            // A daemon BurrowProcessor is started for the now RUNNING call. It receives only
            // mimcUser and callId and reads the session from there.
            BurrowProcessor burrowProcessor = new BurrowProcessor(mimcUser, callId);
            burrowProcessor.setDaemon(true);
            burrowProcessor.start();
        } else {
            mimcUser.getRtsCalls().remove(callId);
            RTSUtils.closeRelayConnWhenNoCall(mimcUser);
        }

        if (mimcUser.getRtsCallHandler() != null) {
            try {
                // Runs for both outcomes, passing the server's errmsg either way.
                mimcUser.getRtsCallHandler().onAnswered(callId, ok, createResponse.getErrmsg());
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleCreateResponse onAnswered callback e:", e);
            }
        }
    }

    /**
     * Handles the peer hanging up: the call is confirmed, then torn down.
     */
    private void handleByeRequest(RTSMessage rtsMessage) throws InvalidProtocolBufferException {
        long callId = rtsMessage.getCallId();
        if (!mimcUser.getRtsCalls().containsKey(callId)) {
            MIMCLog.w(TAG, String.format("RECV_BYE_REQUEST NOT IN CURRENT_CALLS, callId:%d， currentUser:%d",
                    callId, mimcUser.getUuid()));
            return;
        }
        ByeRequest byeRequest = ByeRequest.parseFrom(rtsMessage.getPayload());
        MIMCLog.i(TAG, String.format("RECV_BYE_REQUEST, BYE_REQUEST:%s, uuid:%d, resource:%s",
                byeRequest, mimcUser.getUuid(), mimcUser.getResource()));
        // The response is sent before the call is removed, because sendByeResponse reads the
        // region bucket from the call's session.
        sendByeResponse(callId, RTSResult.SUCC);

        OnLaunchedProcessor onLaunchedProcessor = mimcUser.getRtsCalls().get(callId).getOnLaunchedProcessor();
        // Stops a launch processor still running for this call, so it does not act on a call that
        // is ending.
        if (onLaunchedProcessor != null && onLaunchedProcessor.isAlive()) {
            onLaunchedProcessor.interrupt();
        }

        if (mimcUser.getRtsCallHandler() != null) {
            try {
                mimcUser.getRtsCallHandler().onClosed(callId, byeRequest.getReason());
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleByeRequest onClosed callback e:", e);
            }
        }
        // Order of teardown: close the P2P link, remove the call, then close the relay only if no
        // calls remain.
        RTSUtils.closeP2PConn(callId, mimcUser);
        mimcUser.getRtsCalls().remove(callId);
        MIMCLog.d(TAG, String.format("in recv_byeRequest, currentCalls.remove callId:%d", callId));
        RTSUtils.closeRelayConnWhenNoCall(mimcUser);
    }

    /**
     * The call type is always set to SINGLE_CALL, whatever type the call has.
     */
    private void sendByeResponse(long callId, RTSResult result) {
        ByeResponse.Builder byeResponseBuilder = ByeResponse.newBuilder();
        byeResponseBuilder.setResult(result);

        RTSMessage.Builder rtsMessageBuilder = RTSMessage.newBuilder();
        rtsMessageBuilder.setType(RTSMessageType.BYE_RESPONSE);
        rtsMessageBuilder.setCallId(callId);
        rtsMessageBuilder.setCallType(CallType.SINGLE_CALL);
        rtsMessageBuilder.setUuid(mimcUser.getUuid());
        rtsMessageBuilder.setResource(mimcUser.getResource());
        rtsMessageBuilder.setPayload(byeResponseBuilder.build().toByteString());
        rtsMessageBuilder.setRegionBucket(mimcUser.getRegionBucketFromCallSession(callId));

        MIMCPacket.Builder mimcPacketBuilder = MIMCPacket.newBuilder();
        mimcPacketBuilder.setPacketId(mimcUser.createPacketId());
        mimcPacketBuilder.setPackage(mimcUser.getAppPackage());
        mimcPacketBuilder.setType(MIMC_MSG_TYPE.RTS_SIGNAL);
        mimcPacketBuilder.setPayload(rtsMessageBuilder.build().toByteString());

        // The builder's id serves as the push key. build() is run twice, the second time only for
        // the length logged below.
        mimcUser.pushPacket(mimcPacketBuilder.getPacketId(), mimcPacketBuilder.build().toByteArray(), "C2S_SINGLE_DIRECTION");
        MIMCLog.i(TAG, String.format("PUSH_PACKET BYE_RESPONSE, dataLen:%d", mimcPacketBuilder.build().toByteArray().length));
    }

    private void handleByeResponse(RTSMessage rtsMessage) throws InvalidProtocolBufferException {
        long callId = rtsMessage.getCallId();
        if (!mimcUser.getRtsCalls().containsKey(callId)) {
            MIMCLog.w(TAG, String.format("RECV_BYE_RESPONSE NOT IN CURRENT_CALLS, callId:%d", callId));
            return;
        }

        ByeResponse byeResponse = ByeResponse.parseFrom(rtsMessage.getPayload());
        // A missing or non-SUCC result is only logged. Teardown still goes ahead.
        if (!byeResponse.hasResult() || byeResponse.getResult() != RTSResult.SUCC) {
            MIMCLog.w(TAG, "RECV_BYE_RESPONSE, PARAMS IS ERROR");
        }
        MIMCLog.i(TAG, String.format("RECV_BYE_RESPONSE, BYE_RESPONSE:%s, uuid:%d, resource:%s",
                byeResponse, mimcUser.getUuid(), mimcUser.getResource()));

        if (mimcUser.getRtsCallHandler() != null) {
            try {
                // The reason passed is the result enum's name, for example "SUCC".
                mimcUser.getRtsCallHandler().onClosed(callId, byeResponse.getResult().name());
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleByeResponse onClosed callback e:", e);
            }
        }
        RTSUtils.closeP2PConn(callId, mimcUser);
        mimcUser.getRtsCalls().remove(callId);
        MIMCLog.d(TAG, String.format("in recv_byeResponse, currentCalls.remove callId:%d", callId));
        RTSUtils.closeRelayConnWhenNoCall(mimcUser);
    }

    /**
     * Handles a peer reporting new network addresses for an existing call.
     */
    private void handleUpdateRequest(RTSMessage rtsMessage) throws InvalidProtocolBufferException {
        long callId = rtsMessage.getCallId();
        if (!mimcUser.getRtsCalls().containsKey(callId)) {
            MIMCLog.w(TAG, String.format("RECV_UPDATE_REQUEST NOT IN CURRENT_CALLS, callId:%d", callId));
            return;
        }

        UpdateRequest updateRequest = UpdateRequest.parseFrom(rtsMessage.getPayload());
        if (!updateRequest.hasUser()) {
            MIMCLog.w(TAG, "RECEIVED_PACKET, UPDATE_REQUEST, PARAM IS ERROR");
            sendUpdateResponse(RTSResult.PARAMETER_ERROR, callId);
            return;
        }

        UserInfo user = updateRequest.getUser();
        // All four internet and intranet address fields must be present, or PARAMETER_ERROR is
        // returned.
        if (!user.hasInternetIp() || !user.hasInternetPort() ||
                !user.hasIntranetIp() || !user.hasIntranetPort()) {
            MIMCLog.w(TAG, "RECEIVED_PACKET, UPDATE_REQUEST, PARAM IS ERROR");
            sendUpdateResponse(RTSResult.PARAMETER_ERROR, callId);
            return;
        }


        MIMCLog.i(TAG, String.format("RECEIVED_PACKET, UPDATE_REQUEST, updateRequest:%s", updateRequest));

        P2PCallSession callSession = mimcUser.getRtsCalls().get(callId);
        if (callSession == null) {
            MIMCLog.w(TAG, String.format("callId=%d is not exist", callId));
            return;
        }
        callSession.setOtherUser(user);

        // The old P2P link is closed before SUCC is sent and a new BurrowProcessor is started with
        // the updated peer.
        RTSUtils.closeP2PConn(callId, mimcUser);

        sendUpdateResponse(RTSResult.SUCC, callId);
        MIMCLog.i(TAG, "SEND_PACKET UPDATE_RESPONSE, RtsSignal.RTSResult.OK");
        // bi directional connect
        BurrowProcessor burrowProcessor = new BurrowProcessor(mimcUser, callId);
        burrowProcessor.setDaemon(true);
        burrowProcessor.start();
    }

    /**
     * The argument order here is (result, callId), the reverse of sendByeResponse.
     */
    private void sendUpdateResponse(RTSResult result, long callId) {
        UpdateResponse.Builder updateResponseBuilder = UpdateResponse.newBuilder();
        updateResponseBuilder.setResult(result);

        RTSMessage.Builder rtsMessageBuilder = RTSMessage.newBuilder();
        rtsMessageBuilder.setType(RTSMessageType.UPDATE_RESPONSE);
        rtsMessageBuilder.setCallId(callId);
        rtsMessageBuilder.setCallType(CallType.SINGLE_CALL);
        rtsMessageBuilder.setUuid(mimcUser.getUuid());
        rtsMessageBuilder.setResource(mimcUser.getResource());
        rtsMessageBuilder.setPayload(updateResponseBuilder.build().toByteString());
        rtsMessageBuilder.setRegionBucket(mimcUser.getRegionBucketFromCallSession(callId));

        MIMCPacket.Builder mimcPacketBuilder = MIMCPacket.newBuilder();
        mimcPacketBuilder.setPacketId(mimcUser.createPacketId());
        mimcPacketBuilder.setPackage(mimcUser.getAppPackage());
        mimcPacketBuilder.setType(MIMC_MSG_TYPE.RTS_SIGNAL);
        mimcPacketBuilder.setPayload(rtsMessageBuilder.build().toByteString());

        mimcUser.pushPacket(mimcPacketBuilder.getPacketId(), mimcPacketBuilder.build().toByteArray(), "C2S_SINGLE_DIRECTION");
    }

    private void handleUpdateResponse(RTSMessage rtsMessage) throws InvalidProtocolBufferException {
        long callId = rtsMessage.getCallId();
        if (!mimcUser.getRtsCalls().containsKey(callId)) {
            MIMCLog.w(TAG, String.format("RECV_UPDATE_RESPONSE NOT IN CURRENT_CALLS, callId:%d", callId));
            return;
        }

        UpdateResponse updateResponse = UpdateResponse.parseFrom(rtsMessage.getPayload());
        // A missing or non-SUCC result is only logged. The call is marked RUNNING anyway.
        if (!updateResponse.hasResult() || updateResponse.getResult() != RTSResult.SUCC) {
            MIMCLog.w(TAG, "RECEIVED_PACKET, UPDATE_RESPONSE, PARAM IS ERROR");
        }
        MIMCLog.i(TAG, String.format("RECEIVED_PACKET, UPDATE_RESPONSE, updateResponse:%s", updateResponse));
        // setCallState returns the session, which lets setLatestTs be chained on the same object.
        mimcUser.getRtsCalls().get(callId).setCallState(P2PCallSession.CallState.RUNNING).setLatestTs(System.currentTimeMillis());
    }

    /*
     * 创建频道响应：成功时保存频道会话，失败时移除临时频道，结果通过onCreateChannel回调给上层。
     */
    private void handleCreateChannelResponse(RTSMessage rtsMessage) throws InvalidProtocolBufferException {
        // identity matches the pending entry in tempRtsChannels, while callId becomes the key
        // under which the channel is stored in rtsChannels.
        CreateChannelResponse response = CreateChannelResponse.parseFrom(rtsMessage.getPayload());
        long identity = response.getIdentity();
        long callId = response.getCallId();
        String callKey = response.getCallKey();
        if (response.getResult() != RTSResult.SUCC) {
            MIMCLog.w(TAG, String.format("RECEIVED_PACKET, RECEIVE_CREATE_CHANNEL_RESPONSE, PARAMS IS ERROR. account:%s resource:%s callId:%d callKey:%s",
                    mimcUser.getAppAccount(), mimcUser.getResource(), callId, callKey));
            // On failure the pending entry is removed and nothing is stored in rtsChannels.
            mimcUser.getTempRtsChannels().remove(identity);
            if (mimcUser.getRtsChannelHandler() != null) {
                try {
                    mimcUser.getRtsChannelHandler().onCreateChannel(
                            identity,
                            callId,
                            callKey,
                            false,
                            response.getDesc(),
                            response.getExtra().toByteArray()
                    );
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleCreateChannelResponse onCreateChannel callback e:", e);
                }
            }
            return;
        }

        UserInfo user = response.getUser();
        byte[] extra = response.getExtra().toByteArray();
        mimcUser.getRtsChannels().put(callId, new ChannelSession(
                CallType.CHANNEL_CALL,
                callId,
                callKey,
                user,
                -1L,
                extra
        ));
        MIMCLog.i(TAG, String.format("RECEIVE_PACKET RECEIVE_CREATE_CHANNEL_RESPONSE, account:%s resource:%s identity:%d callId:%d callKey:%s result:%s desc:%s userInfo:%s",
                mimcUser.getAppAccount(),
                mimcUser.getResource(),
                identity,
                callId,
                callKey,
                response.getResult(),
                response.getDesc(),
                user
        ));

        // The pending entry is removed only after the session is stored, and it is removed on both
        // paths.
        mimcUser.getTempRtsChannels().remove(identity);
        if (mimcUser.getRtsChannelHandler() != null) {
            try {
                mimcUser.getRtsChannelHandler().onCreateChannel(
                        identity,
                        callId,
                        callKey,
                        true,
                        response.getDesc(),
                        response.getExtra().toByteArray()
                );
            } catch (Exception e) {
                MIMCLog.e(TAG, "handleCreateChannelResponse onCreateChannel callback e:", e);
            }
        }
    }

    /*
     * 当前用户申请加入频道返回有以下几种情况：
     * 1. RTSResult.ALREADY_IN_SESSION / RTSResult.SUCC：更新频道成员，通过onJoinChannel回调成功
     * 2. RTSResult.PARAMETER_ERROR：移除频道，通过onJoinChannel回调失败
     */
    private void handleJoinChannelResponse(RTSMessage message) throws InvalidProtocolBufferException {
        JoinChannelResponse response = JoinChannelResponse.parseFrom(message.getPayload());
        long callId = response.getCallId();
        // Results other than PARAMETER_ERROR, SUCC and ALREADY_IN_SESSION fall through both
        // branches without a callback or a state change.
        if (RTSResult.PARAMETER_ERROR == response.getResult()) {
            MIMCLog.w(TAG, String.format("RECEIVED_PACKET, RECEIVE_JOIN_CHANNEL_RESPONSE, PARAMS IS ERROR. account:%s resource:%s callId:%d, desc:%s",
                    mimcUser.getAppAccount(), mimcUser.getResource(), callId, response.getDesc()));
            mimcUser.getRtsChannels().remove(callId);
            if (mimcUser.getRtsChannelHandler() != null) {
                try {
                    mimcUser.getRtsChannelHandler().onJoinChannel(
                            callId,
                            mimcUser.getAppAccount(),
                            mimcUser.getResource(),
                            false,
                            response.getDesc(),
                            null,
                            null);
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleJoinChannelResponse onJoinChannel callback e:", e);
                }
            }
            return;
        } else if (response.getResult() == RTSResult.SUCC || response.getResult() == RTSResult.ALREADY_IN_SESSION) {
            ChannelSession channelSession = mimcUser.getRtsChannels().get(callId);
            // A success reply is applied only to a channel already present in rtsChannels.
            // Otherwise it is logged and dropped without a callback.
            if (channelSession == null) {
                MIMCLog.w(TAG, String.format("RECEIVED_PACKET, RECEIVE_JOIN_CHANNEL_RESPONSE, account:%s resource:%s this callId:%d is not exist from response.",
                        mimcUser.getAppAccount(), mimcUser.getResource(), callId));
                return;
            }

            MIMCLog.i(TAG, String.format("RECEIVE_PACKET RECEIVE_JOIN_CHANNEL_RESPONSE, account:%s resource:%s callId:%d callKey:%s result:%s desc:%s userInfoList.size:%d extra:%s",
                    mimcUser.getAppAccount(), mimcUser.getResource(), callId, channelSession.getCallKey(), response.getResult(), response.getDesc(), response.getUsersList().size(), response.getExtra()));

            // The member list is replaced wholesale by the server's list rather than merged with
            // the old one.
            channelSession.clearUserInfos();
            channelSession.addUserInfos(response.getUsersList());
            channelSession.setExtra(response.getExtra().toByteArray());
            channelSession.setLatestTs(-1);

            // The list is built from the session after replacement, so the callback sees exactly
            // the members the server listed.
            List<ChannelUser> userInfoList = new ArrayList<>();
            for (UserInfo userInfo : channelSession.getMembers()) {
                userInfoList.add(new ChannelUser(userInfo.getAppAccount(), userInfo.getResource()));
            }
            if (mimcUser.getRtsChannelHandler() != null) {
                try {
                    mimcUser.getRtsChannelHandler().onJoinChannel(
                            callId,
                            mimcUser.getAppAccount(),
                            mimcUser.getResource(),
                            true,
                            response.getDesc(),
                            channelSession.getExtra(),
                            userInfoList
                    );
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleJoinChannelResponse onJoinChannel callback e:", e);
                }
            }
        }
    }

    private void handleLeaveChannelResponse(RTSMessage message) throws InvalidProtocolBufferException {
        LeaveChannelResponse leaveChannelResponse = LeaveChannelResponse.parseFrom(message.getPayload());
        long callId = leaveChannelResponse.getCallId();
        // direct notify user
        if (leaveChannelResponse.getResult() == RTSResult.PARAMETER_ERROR) {
            MIMCLog.w(TAG, String.format("RECEIVED_PACKET, RECEIVE_LEAVE_CHANNEL_RESPONSE, PARAMS IS ERROR. account:%s resource:%s callId:%d desc:%s",
                    mimcUser.getAppAccount(), mimcUser.getResource(), callId, leaveChannelResponse.getDesc()));
            if (mimcUser.getRtsChannelHandler() != null) {
                try {
                    mimcUser.getRtsChannelHandler().onLeaveChannel(
                            callId,
                            mimcUser.getAppAccount(),
                            mimcUser.getResource(),
                            false,
                            leaveChannelResponse.getDesc()
                    );
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleLeaveChannelResponse onLeaveChannel callback e:", e);
                }
            }
            return;
        }
        else if (leaveChannelResponse.getResult() == RTSResult.SUCC) {
            MIMCLog.w(TAG, String.format("RECEIVED_PACKET, RECEIVE_LEAVE_CHANNEL_RESPONSE SUCC account:%s, resource:%s, callId:%d desc:%s",
                    mimcUser.getAppAccount(), mimcUser.getResource(), callId, leaveChannelResponse.getDesc()));
        }
    }

    private void handleUserJoinNotification(RTSMessage message) throws InvalidProtocolBufferException {
        UserJoinNotification notification = UserJoinNotification.parseFrom(message.getPayload());
        long callId = notification.getCallId();
        String callKey = notification.getCallKey();
        UserInfo userInfo = notification.getUser();

        MIMCLog.i(TAG, String.format("RECEIVED_PACKET, RECEIVE_USER_JOIN_NOTIFICATION, new user coming account:%s resource:%s callId:%d callKey:%s", userInfo.getAppAccount(), userInfo.getResource(), callId, callKey));
        // Notifications for channels not tracked locally are ignored. callKey is used only in the
        // log.
        if (mimcUser.getRtsChannels().containsKey(callId)) {
            mimcUser.getRtsChannels().get(callId).addUserInfo(userInfo);
            if (mimcUser.getRtsChannelHandler() != null) {
                try {
                    mimcUser.getRtsChannelHandler().onUserJoined(callId, userInfo.getAppAccount(), userInfo.getResource());
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleUserJoinNotification onUserJoined callback e:", e);
                }
            }
        }
    }

    private void handleUserLeaveNotification(RTSMessage message) throws InvalidProtocolBufferException {
        UserLeaveNotification notification = UserLeaveNotification.parseFrom(message.getPayload());
        long callId = notification.getCallId();
        String callKey = notification.getCallKey();
        UserInfo userInfo = notification.getUser();

        MIMCLog.i(TAG, String.format("RECEIVED_PACKET, RECEIVE_USER_LEAVE_NOTIFICATION, this usr left account:%s resource:%s callId:%d callKey:%s", userInfo.getAppAccount(), userInfo.getResource(), callId, callKey));
        // Same as a join notification, except the member is removed from the channel session.
        if (mimcUser.getRtsChannels().containsKey(callId)) {
            mimcUser.getRtsChannels().get(callId).removeUserInfo(userInfo);

            if (mimcUser.getRtsChannelHandler() != null) {
                try {
                    mimcUser.getRtsChannelHandler().onUserLeft(callId, userInfo.getAppAccount(), userInfo.getResource());
                } catch (Exception e) {
                    MIMCLog.e(TAG, "handleUserLeaveNotification onUserLeft callback e:", e);
                }
            }
        }
    }
}
