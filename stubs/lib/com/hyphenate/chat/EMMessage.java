// Stand-in for Easemob (Hyphenate) IM's EMMessage: the served SDK builds messages in its native
// library, which can't load on the JVM host (README). Here a message is a plain local object: its
// type, addresses, body and attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps a message as a plain object in memory: a fixed type, a random UUID as its id, sender,
 * recipient, one body (addBody replaces any earlier one) and a map of named attributes. The typed
 * getters read that map, turning numbers or numeric text into int or long; getBooleanAttribute
 * accepts only a stored boolean.
 */
public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    private final Type type;
    private final String msgId = UUID.randomUUID().toString();
    private final Map<String, Object> attributes = new HashMap<>();
    private String from;
    private String to;
    private EMMessageBody body;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT);
        message.setTo(to);
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    public String getMsgId() { return msgId; }
    public Type getType() { return type; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public void setTo(String to) { this.to = to; }
    public void addBody(EMMessageBody body) { this.body = body; }
    public EMMessageBody getBody() { return body; }

    public void setAttribute(String name, String value) { attributes.put(name, value); }
    public void setAttribute(String name, int value) { attributes.put(name, value); }
    public void setAttribute(String name, long value) { attributes.put(name, value); }
    public void setAttribute(String name, boolean value) { attributes.put(name, value); }

    public String getStringAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (value == null) throw new HyphenateException("attribute " + name + " not found");
        return String.valueOf(value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLongAttribute(String name, long defaultValue) {
        Object value = attributes.get(name);
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? defaultValue : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
