/*
 * Singleton IM manager that moves chat messages between the socket, the local database and the UI.
 * Incoming chat and notification payloads are parsed and checked against the current user id, and
 * echoes of one's own messages are dropped. Other payloads have their local fields filled in and
 * are attached to a session found or created by peer id and session type. The session and message
 * are then saved, and MessageEvents are posted on EventBus. The outgoing paths all stamp the
 * message and session first, then store the message and refresh the session preview. Text is then
 * sent straight through IMSocketManager, while image and audio messages are queued as upload tasks
 * on a shared static handler.
 */
package com.ixnetor.tongcheng.Manager;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.citydata.ChatCache;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.ReceiptInfo;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.entity.SessionEntity;
import com.ixnetor.tongcheng.event.MessageEvent;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.im.codec.MessageCodec;
import com.ixnetor.tongcheng.im.manager.IMManager;
import com.ixnetor.tongcheng.im.manager.IMSocketManager;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.task.AudioUploadTask;
import com.ixnetor.tongcheng.task.UploadTask;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.MessageTypeUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class MessageManager extends IMManager {

    static String TAG = MessageManager.class.getSimpleName();

    /**
     * The current user's id, refreshed by register and at the start of each receive method. A
     * message whose fromId equals it is treated as an echo and not stored.
     */
    private long currentUserId;

    private static MessageManager instance;

    public static MessageManager getInstance(){
        // Creates the single instance on the first call, holding the class lock while it checks
        // and assigns.
        synchronized (MessageManager.class){
            if(instance == null){
                instance = new MessageManager();
            }
        }
        return instance;
    }

    @Override
    public void register() {
        currentUserId = AppSession.getInstance().getSelfId();

    }

    @Override
    public void onStart() {

    }

    @Override
    public void reset() {

    }

    /** 消息类型映射为会话类型 */
    private int sessionTypeOf(int type){
        // For example, type 5 gives 2 and type 13 gives 1. Types 9, 11 and any other unlisted
        // value fall through to 0, which is then used as the session type for lookup and creation.
        int sessionType = 0;
        switch (type) {
            case 1:
            case 13:
                sessionType = 1;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                sessionType = 2;
                break;
            case 7:
                sessionType = 4;
                break;
            case 8:
                sessionType = 6;
                break;
            case 10:
                sessionType = 5;
                break;
            case 12:
                sessionType = 3;
                break;
            default:
                break;
        }
        return sessionType;
    }

    private SessionEntity createSession(long peerId, int type){
        // The new session gets a random UUID key and is not saved here. It reaches the database
        // only when updateRecentMessage calls saveSession.
        SessionEntity session = new SessionEntity();
        session.setSessionId(UUID.randomUUID().toString());
        session.setTargetId(peerId);
        session.setSessionType(type);
        return session;
    }

    /** 更新消息及其会话的状态并通知界面 */
    void saveAndNotify(MessageEntity message, MessageEvent.Event event){
        // Expects a session to exist under the message's sessionId. Its status is overwritten with
        // the message's, so the session list shows the latest send state.
        DBManager.getInstance().updateMessage(message);
        SessionEntity session = DBManager.getInstance().getSessionByKey(message.getSessionId());
        session.status = message.status;
        DBManager.getInstance().saveSession(session);
        EventBus.getDefault().post(new MessageEvent(event, message));
    }

    void onSendResult(Object result){
        // Null results are ignored. Any other result is cast to MessageEntity, marked status 3,
        // saved and announced as ACK_MESSAGE_FAIL.
        if (result != null) {
            MessageEntity message = (MessageEntity)result;
            message.setStatus(3);
            saveAndNotify(message, MessageEvent.Event.ACK_MESSAGE_FAIL);
        }
    }

    /** 收到的消息入库前补全本地字段 */
    private void prepareMessage(MessageEntity message){
        // Clears the local-only fields and sets status 2 and owner for a received message.
        // displayType is derived last because prepareAndStore and updateUnreadForSender branch on
        // it.
        message.expand = "";
        message.saveDir = "";
        message.status = 2;
        message.ownerId = AppSession.getInstance().getSelfId();
        if (message.ext == null) {
            message.ext = "";
        }
        message.displayType = MessageTypeUtils.getDisplayType(message);
    }

    void saveThenSend(Object result){
        // Stores the message (update if it has an id, insert otherwise) and resends it, without
        // touching its session.
        if (result != null) {
            MessageEntity message = (MessageEntity)result;
            prepareAndStore(message);
            sendToServer(message);
        }
    }

    private long getSessionTargetId(MessageEntity message){
        // Types 2–12 key the session by toId, and types 1 and 13 by fromId. For example, a type 7
        // message from 5 to 9 gives peer 9, a type 1 message from 5 gives peer 5, and any other
        // type gives 0.
        long peerId = 0;

        if (message.getMsgType() == 2
                || message.getMsgType() == 3
                || message.getMsgType() == 5
                || message.getMsgType() == 4
                || message.getMsgType() == 6
                || message.getMsgType() == 12
                || message.getMsgType() == 11
                || message.getMsgType() == 10
                || message.getMsgType() == 7
                || message.getMsgType() == 8
                || message.getMsgType() == 9) {
            peerId = message.getToId();
        } else if (message.getMsgType() == 1 || message.getMsgType() == 13) {
            peerId = message.getFromId();
        }
        return peerId;
    }

    private void updateRecentMessage(SessionEntity session ,MessageEntity message){
        // saveSession's returned id is written back, which gives a newly created session its row
        // id.
        session.setUpdateTime(System.currentTimeMillis());
        session.setDeleteFlag(0);
        session.setRecentMsg(MessageTypeUtils.getRecentMessageText(message));
        long id = DBManager.getInstance().saveSession(session);
        session.setId(id);
    }

    private void updateSessionFromMessage(SessionEntity session , MessageEntity message){
        // Reads the message's old createTime for the session before the message is restamped
        // below. prepareAndStore later replaces createTime again from the new timestamp on insert.
        session.setUpdateTime(message.getCreateTime());
        session.setStatus(message.getStatus());
        session.setUnReadCount(0);

        message.setTimestamp(AppUtils.currentTimestamp());
        message.setCreateTime(System.currentTimeMillis());
        message.setSessionId(session.getSessionId());
        message.setIsRead(1);
        message.setOwnerId(AppSession.getInstance().getSelfId());
    }

    private void updatePrivateLetter(MessageEntity message){
        // Display type 14 sets the cached user's vip_level to 1, and 15 sets pic_auth to 1, before
        // the letter is recorded.
        if(message.getDisplayType() == 14){
            AppSession.getInstance().getUser().vip_level = 1;
        }else if(message.getDisplayType() == 15){
            AppSession.getInstance().getUser().pic_auth = 1;
        }

        PrivateLetterEntity letter = new PrivateLetterEntity();
        letter.user_id = message.getFromId();
        letter.avatar = message.getAvatar();
        letter.vipResult = message.getContent();
        // Age and height are stored as fixed values. The other letter fields come from the
        // message.
        letter.age = "20";
        letter.shengao = "175cm";
        letter.nickname = message.getFromName();
        letter.time = message.getCreateTime();
        letter.type= message.getDisplayType();
        letter.unReaded = false;
        DBManager.getInstance().savePrivateLetter(letter);

        // Display type 11 is saved silently. Every other type posts the unread-badge and
        // list-refresh events.
        if(message.getDisplayType() != 11) {
            // 提醒更新用户列表
            EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
            EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
        }
    }


    private void updateUnreadForSender(MessageEntity message){
        // Display types 11–18 are kept as private letters, looked up by display type. All other
        // types are kept as last contacts, looked up by sender.
        if(message.displayType == 11 || message.displayType == 12 || message.displayType == 13
                || message.displayType == 14 || message.displayType == 15
                || message.displayType == 16 || message.displayType == 17
                || message.displayType == 18){
            if(DBManager.getInstance().getPrivateLetterByType(message.displayType) != null) {
                DBManager.getInstance().setPrivateLetterUnread(false, message.fromId);
                EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
                EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
            }else {
                // Without a letter of this display type, one is created from the message itself.
                updatePrivateLetter(message);
            }
        }else {
            if (DBManager.getInstance().getLastContact(message.fromId) != null) {
                DBManager.getInstance().setLastContactUnread(false, message.fromId);
                EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
                EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
            } else {
                // An unknown contact needs the sender's profile from the server first.
                // UserInfoCallback gets the display type, not the message type.
                fetchUserInfo(message.fromId, message.displayType);
            }
        }
    }

    /**消息保存到本地数据库*/
    private void prepareAndStore(MessageEntity message){

        // Only messages from other users update the unread letter or contact records.
        if (message.getFromId() != AppSession.getInstance().getSelfId()) {
            updateUnreadForSender(message);
        }
        String content = message.getContent();
        if(!"".equals(content)) {
            if (message.getDisplayType() == 1) {   //单张大图
                int imgStar = content.indexOf("_size");
                // Takes the text after "_size" and drops the last four characters. For example,
                // "a_size640x480.jpg" yields "640x480", which becomes imgw 640 and imgh 480.
                content = content.substring(imgStar + 5, content.length() - 4);
                String[] sizes = content.split("x");
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                Map<String, Object> expand = new HashMap<>();
                if (sizes.length == 2 && AppUtils.isNumeric(sizes[0]) && AppUtils.isNumeric(sizes[1])) {
                    expand.put("imgw", Integer.parseInt(sizes[0]));
                    expand.put("imgh", Integer.parseInt(sizes[1]));
                    message.setExpand(gson.toJson(expand));
                }
                // If the size could not be parsed and no expand is already set, the image falls
                // back to 200x200. Received messages always reach this check with expand emptied
                // by prepareMessage.
                if (TextUtils.isEmpty(message.getExpand())) {
                    expand.put("imgw", 200);
                    expand.put("imgh", 200);
                    message.setExpand(gson.toJson(expand));
                }
            } else if (message.getDisplayType() == 2) {     //语音
                int lengthStart = content.indexOf("_length");
                // Takes the text after "_length" minus the last four characters. For example,
                // "v_length12.amr" yields sec 12, and text that is not a number gives sec 0.
                content = content.substring(lengthStart + 7, content.length() - 4);
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                Map<String, Object> expand = new HashMap<>();
                if (AppUtils.isNumeric(content)) {
                    expand.put("sec", Integer.parseInt(content));
                } else {
                    expand.put("sec", 0);
                }
                message.setExpand(gson.toJson(expand));
            }
        }

        // A message with a positive row id is updated. Otherwise its createTime is rebuilt from
        // its timestamp, it is inserted, and the new row id is kept on the entity.
        if (message.getId() != null && message.getId() > 0) {
            DBManager.getInstance().updateMessage(message);
        } else {
            message.setCreateTime(AppUtils.toMillis(message.getTimestamp()));
            long id = DBManager.getInstance().saveMessage(message);
            message.setId(id);
        }
    }

    public void sendChatMessage(SessionEntity sessionEntity , MessageEntity message){
        // Without a session, the one keyed by the message's sessionId is used. The session is
        // stamped before the message is stored, so the stored row already carries the session id
        // and fresh timestamp.
        if (sessionEntity == null) {
            sessionEntity = DBManager.getInstance().getSessionByKey(message.getSessionId());
        }
        updateSessionFromMessage(sessionEntity,message);

        prepareAndStore(message);
        updateRecentMessage(sessionEntity, message);
        sendToServer(message);
    }

    public void sendToServer(MessageEntity message){
        // Sets a per-recipient "isChatMsg" preference flag before every send.
        PreferenceUtils.putBoolean(mContext, "isChatMsg"+message.toId, true);
        IMSocketManager manager = IMSocketManager.instance();
        // The codec is chosen by message type. The socket send is keyed by the message uuid and
        // gets a MessageSendCallback built with this manager, 10000L and the message.
        MessageCodec codec = new MessageCodec(message.getMsgType());
        String content  = codec.encode(message);
        manager.sendMessage(message.getUuid() ,content, new MessageSendCallback(this,10000L, message));
    }

    public String buildReceipt(String jsonContent,String peerId){
        // Parses the incoming payload with a type-0 codec, then encodes a receipt carrying peerId
        // and result 200.
        MessageCodec messageCodec = new MessageCodec(0);
        messageCodec.parse(jsonContent);

        ReceiptInfo receiptInfo = new ReceiptInfo();
        receiptInfo.id = peerId;
        receiptInfo.result = 200;
        return messageCodec.encodeReceipt(receiptInfo);
    }

    public String receiveChatMessage(int msgType , String content){
        currentUserId = AppSession.getInstance().getSelfId();
        // Only fields marked @Expose are read from the payload. The frame's msgType then overrides
        // whatever type the JSON carried.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // 这是解析后的消息 ， 要存数据库
        MessageEntity message = gson.fromJson(content,MessageEntity.class);
        message.setMsgType(msgType);
        SessionEntity session;
        String id;

        // For an echo of one's own message only its uuid is returned, and nothing is stored or
        // posted.
        if(message.getFromId() == currentUserId){
            id = message.getUuid();
        } else {
            prepareMessage(message);
            long peerId = getSessionTargetId(message);
            int sessionType = sessionTypeOf(msgType);
            session = DBManager.getInstance().getSession(peerId, sessionType);
            if (session == null) {
                session = createSession(peerId, sessionType);
            }

            // Unread count grows only when this session is not the one ChatCache currently holds
            // as open.
            if (((session.sessionId).equals(ChatCache.getInstance().getSessionId())) == false) {
                session.unReadCount += 1;
            }
            session.setDeleteFlag(0);
            session.setStatus(2);

            // One-to-one sessions (type 1) take the sender's latest name and avatar on every
            // message. Type 2 sessions keep theirs.
            if(session.getSessionType() == 1){
                session.setName(message.getFromName());
                session.setAvatar(message.getAvatar());
            }else if(session.getSessionType() == 2){
            }

            // The session id must be set before the session preview is saved and the message is
            // stored, so both rows link up.
            message.setSessionId(session.getSessionId());
            updateRecentMessage(session, message);
            ChatCache.getInstance().addMessage(message);
            prepareAndStore(message);
            LogUtils.log("收到的消息",message.getContent());

            // Display type 11 is stored without a CHAT_MESSAGE_RECV event, but the unread count
            // event below is still posted.
            if(message.displayType != 11) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, message, session));
            }

            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
            id = message.getUuid();
        }
        return id;
    }

    public void submitImageTask(SessionEntity sessionEntity ,MessageEntity message){
        // Prepares the session and message the same way as sendChatMessage. The UploadTask, not
        // this method, carries the message onward.
        if (sessionEntity == null) {
            sessionEntity = DBManager.getInstance().getSessionByKey(message.getSessionId());
        }
        updateSessionFromMessage(sessionEntity,message);
        prepareAndStore(message);
        updateRecentMessage(sessionEntity,message);
        UploadTask task = new UploadTask(handler, message);
        TaskScheduler.getInstance().addTask(task);
    }

    public void submitAudioTask(SessionEntity sessionEntity ,MessageEntity message){
        // Same as submitImageTask, but queues an AudioUploadTask.
        if (sessionEntity == null) {
            sessionEntity = DBManager.getInstance().getSessionByKey(message.getSessionId());
        }
        updateSessionFromMessage(sessionEntity,message);
        prepareAndStore(message);
        updateRecentMessage(sessionEntity,message);
        AudioUploadTask task = new AudioUploadTask(handler, message);
        TaskScheduler.getInstance().addTask(task);
    }

    private void fetchUserInfo(final long userId, final int messageType) {
        ServerApi.getGuestInformation(userId, "", new UserInfoCallback(this, messageType));
    }
   /**
    * A single static handler is shared by every upload task this manager queues.
    */
   private static Handler handler = new MessageHandler();

    public String receiveNotification(int msgType, String content){
        String result;
        currentUserId = AppSession.getInstance().getSelfId();
        MessageEntity message = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(content, MessageEntity.class);
        // Echoes of one's own notifications return their uuid untouched. Types 9 and 11 only raise
        // a per-user preference flag and post an event, with nothing stored.
        if(message.getFromId() == currentUserId){
            result = message.getUuid();
        }else {
            if (msgType == 9) {
                PreferenceUtils.putBoolean(mContext, "attention_update"+ currentUserId , true);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MESSAGE_NOTIFICATION_ATTENTION_UPDATE));
                result= message.uuid;
            } else if (msgType == 11) {
                PreferenceUtils.putBoolean(mContext, "notification_auth" + currentUserId, true);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MESSAGE_NOTIFICATION_AUTH));
                result = message.uuid;
            }else {
                // Every other notification goes through the same session lookup and storage as a
                // chat message. msgType is applied only in this branch.
                message.setMsgType(msgType);
                prepareMessage(message);
                long peerId = getSessionTargetId(message);
                int sessionType = sessionTypeOf(msgType);
                SessionEntity session = DBManager.getInstance().getSession(peerId, sessionType);
                if (session == null) {
                    session = createSession(peerId, sessionType);
                }
                if (((session.sessionId).equals(ChatCache.getInstance().getSessionId())) == false) {
                    session.unReadCount += 1;
                }
                session.setStatus(2);

                // System sessions (types 3, 4, 5 and 6) get fixed title strings and an empty
                // avatar. A type 1 session follows the sender's name and avatar.
                if (session.getSessionType() == 3) {
                    session.name = "群通知";
                    session.avatar = "";
                } else if(session.getSessionType() == 5){
                    session.name = "评价通知";
                    session.avatar = "";
                } else if(session.getSessionType() == 4){
                    session.name = "新朋友";
                    session.avatar = "";
                } else if(session.getSessionType() == 6){
                    session.name = "好友点赞";
                    session.avatar = "";
                } else if (session.getSessionType() == 1) {
                    session.name = message.getFromName();
                    session.avatar = message.getAvatar();
                }

                message.setSessionId(session.getSessionId());
                updateRecentMessage(session, message);
                ChatCache.getInstance().addMessage(message);
                prepareAndStore(message);

                // Unlike receiveChatMessage, this posts CHAT_MESSAGE_RECV for every stored
                // notification, whatever its display type.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, message, session));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
                result = message.getUuid();
            }
        }
        return result;
    }

}
