/*
 * One codec instance holds a msgType and the last parsed packet. encode builds an outgoing chat
 * packet from a message plus the codec's msgType. parse stores an incoming line, and getType,
 * decode and encodeReceipt all read that stored packet, so parse must come first for them.
 */
package com.ixnetor.tongcheng.im.codec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.tongcheng.doMain.ReceiptInfo;
import com.ixnetor.tongcheng.im.MessageEntity;

/**
 * MessageEntity <-> the IM socket's JSON lines. A chat packet carries the message fields under
 * protocol names (msg_type, content_type, content, from_name, avatar, ext); the server adds
 * from_id and time. decode gives the packet back as the JSON MessageManager reads.
 */
public class MessageCodec {

    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private int msgType;
    private JsonObject packet = new JsonObject();

    public MessageCodec(int msgType) {
        this.msgType = msgType;
    }

    public String encode(MessageEntity message) {
        // A local object, so encoding never overwrites the parsed packet the other methods read.
        JsonObject packet = new JsonObject();
        packet.addProperty("type", "msg");
        packet.addProperty("uuid", message.uuid);
        packet.addProperty("to_id", message.toId);
        packet.addProperty("msg_type", msgType);
        packet.addProperty("content_type", message.type);
        packet.addProperty("content", message.content);
        packet.addProperty("from_name", message.fromName);
        packet.addProperty("avatar", message.avatar);
        packet.addProperty("ext", message.ext);
        return packet.toString();
    }

    public void parse(String json) {
        packet = new JsonParser().parse(json).getAsJsonObject();
        if (packet.has("msg_type")) {
            // Without msg_type the constructor's value stays; for example, a codec built with 0
            // then reports 0.
            msgType = packet.get("msg_type").getAsInt();
        }
    }

    public String getType() {
        return string("type");
    }

    public int getMsgType() {
        return msgType;
    }

    public String decode() {
        MessageEntity message = new MessageEntity();
        message.uuid = string("uuid");
        message.fromId = number("from_id");
        message.toId = number("to_id");
        message.type = (int) number("content_type");
        message.content = string("content");
        message.fromName = string("from_name");
        message.avatar = string("avatar");
        message.ext = string("ext");
        message.timestamp = number("time");
        // Absent or JSON-null keys become "" or 0, so a packet without "time" yields timestamp 0
        // instead of an error.
        return gson.toJson(message);
    }

    public String encodeReceipt(ReceiptInfo receipt) {
        JsonObject packet = new JsonObject();
        packet.addProperty("type", "receipt");
        // A receipt without its own id echoes the uuid of the parsed packet; before any parse,
        // that is "".
        packet.addProperty("uuid", receipt.id != null ? receipt.id : string("uuid"));
        packet.addProperty("result", receipt.result);
        return packet.toString();
    }

    private String string(String key) {
        JsonElement e = packet.get(key);
        // Missing and JSON-null values both map to "", so callers need no null checks.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private long number(String key) {
        JsonElement e = packet.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
