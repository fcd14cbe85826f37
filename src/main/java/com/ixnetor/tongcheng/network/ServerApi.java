/*
 * Static client for the app's HTTP backend: each public call packs its inputs into a string form
 * map and hands it to sendRequest, which wraps it in a FormJsonRequest and queues it through
 * VolleyManager, with success and error going to the caller's ApiCallback. Many calls also attach
 * device identifiers or read preferences through the shared appContext, so setContext must run
 * before them. uploadFile is the one synchronous path: it posts a multipart body over
 * HttpURLConnection on the calling thread and returns a URL string. sendHello chooses between
 * sending a voice chat message through MessageManager and answering the callback locally, or
 * posting a hello to the server, based on the current user's audio_list.
 */
package com.ixnetor.tongcheng.network;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.Manager.MessageManager;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.base.BaseApplication;
import com.ixnetor.tongcheng.config.LoginEvent;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.SearchCondition;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.entity.SessionEntity;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.MessageTypeUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class ServerApi {

    /**
     * Returns the stored session of type 1 for friendId if DBManager has one, leaving its fields
     * as they are; otherwise builds a new one with a random UUID id, the given name and avatar, no
     * unread messages and the current time. A new entity is only returned here, not written to
     * DBManager.
     */
    private static SessionEntity createSessionEntity(long friendId, String friendName, String friendAvatar) {
        SessionEntity session = DBManager.getInstance().getSession(friendId, 1);
        if (session == null) {
            session = new SessionEntity();
            session.sessionId = UUID.randomUUID().toString();
            session.targetId = friendId;
            session.name = friendName;
            session.avatar = friendAvatar;
            session.sessionType = 1;
            session.deleteFlag = 1;
            session.isBlocked = 0;
            session.recentMsg = "";
            session.status = 2;
            session.unReadCount = 0;
            session.updateTime = System.currentTimeMillis();

        }
        return session;
    }

    /**
     * Serializes a one-entry map to JSON, so sec 0 gives {"sec":0}; sendHello stores the result in
     * the message's expand field.
     */
    private static String buildSecJson(long sec) {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map args = new HashMap();
        args.put("sec", sec);
        return gson.toJson(args);
    }

    /**
     * Set by setContext and read by every call that needs device ids, preferences, the telephony
     * service or a toast; it stays null until setContext runs.
     */
    private static Context appContext;

    /**
     * Blocks the calling thread with a multipart POST of one file, so it must not run on Android's
     * main thread. Returns null for an empty path, a non-200 response or any exception, an empty
     * string when the file cannot be opened, and otherwise a media URL built from the first line
     * of the response body.
     */
    public static String uploadFile(String filePath) {
        String result = null;
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        System.out.println("filePath" + filePath);
        if (TextUtils.isEmpty(filePath)) return result;
        try {
            URL url = new URL("http://203.0.113.10:8080");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary declared in this header must match the one written around the file part
            // below, or the server cannot split the body.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder headBd = new StringBuilder();
            headBd.append(PREFIX);
            headBd.append(BOUNDARY);
            headBd.append(LINE_END);
            headBd.append("Content-Disposition: form-data; name=\"file\"; filename=\"");
            // The filename is the text after the last '/', so "/sdcard/a/b.jpg" becomes "b.jpg"; a
            // path without '/' is used whole, since lastIndexOf returns -1 and the substring
            // starts at 0.
            headBd.append(filePath.substring(filePath.lastIndexOf("/") + 1));
            headBd.append("\"");
            headBd.append(LINE_END);
            dos.writeBytes(headBd.toString());
            // This extra CRLF ends the part headers; the file bytes start right after it.
            dos.writeBytes(LINE_END);
            InputStream is = AppUtils.openFileStream(filePath, appContext);
            if (is != null) {
                byte[] bytes = new byte[1024];
                int len;
                // Copies in 1024-byte chunks, writing only the len bytes each read actually
                // filled.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.writeBytes(LINE_END);
                // The closing delimiter is the boundary followed by "--", which marks that no more
                // parts follow.
                dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
                dos.flush();
                dos.close();
            } else {
                // Returned before any response is read, so an unopenable file yields "" rather
                // than null.
                return result = "";
            }

            // Only a 200 reply is read; any other code leaves result null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream mInputStream = conn.getInputStream();
                InputStreamReader streamReader = new InputStreamReader(mInputStream, "utf-8");
                BufferedReader reader = new BufferedReader(streamReader);
                String s = null;
                // Only the first line of the body is taken as the stored file name.
                s = reader.readLine();
                if (mInputStream != null)
                    mInputStream.close();
                result = s;
                // A null or empty first line is returned as is, without the URL prefix.
                if (!TextUtils.isEmpty(result))
                    result = "http://203.0.113.10:8080/media/pic/" + s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * page and count are sent as decimal strings along with device id and IMSI; as with the other
     * calls here, the response reaches callback asynchronously.
     */
    public static void getYuanfen(int page, int count, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("page", "" + page);
        args.put("count", "" + count);
        args.put("paracode", "js00039");
        args.put("deviceid", AppUtils.getDeviceId(appContext));
        args.put("imsi", AppUtils.getImsi(appContext));
        sendRequest("http://203.0.113.10:9001/users/yuanfen", args, "", tag, callback);
    }

    public static void getChooseOneList(int today_count, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("today_count", "" + today_count);
        sendRequest("http://203.0.113.10:9001/users/get_2_choose_1", args, "", tag, callback);
    }

    /**
     * to_id is sent as its decimal string, so 42 becomes "42".
     */
    public static void getPrivateMsgDetail(long to_id, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("to_id", "" + to_id);
        sendRequest("http://203.0.113.10:9001/contact/get_private_msg_detail", args, "", tag, callback);
    }

    /**
     * Adds one to BaseApplication.helloCount on every call. If the current user has a non-empty
     * audio_list, a voice message is sent through MessageManager instead of the server hello, and
     * callback.onSuccess is called at once on this thread with {"result":"200"}, so onError is not
     * reached on that path. Otherwise the server request runs and Volley answers the callback.
     */
    public static void sendHello(long to_id, String to_name, String toAvatar, int type, Object tag, ApiCallback<JsonObject> callback) {
        BaseApplication.helloCount += 1;
        UserInfo user = AppSession.getInstance().getUser();
        if (!TextUtils.isEmpty(user.audio_list) ) {
            MessageEntity entity = new MessageEntity();
            entity.uuid = UUID.randomUUID().toString();
            entity.fromId = AppSession.getInstance().getSelfId();
            entity.toId = to_id;
            entity.msgType = 1;
            entity.type = 2;
            // Computed after msgType and type are assigned, since it is derived from the entity.
            entity.displayType = MessageTypeUtils.getDisplayType(entity);
            entity.avatar = user.avatar;
            entity.fromName = user.nickname;
            entity.createTime = System.currentTimeMillis();
            entity.status = 1;
            entity.ext = "";
            // length stays 0, so expand is {"sec":0} for these messages.
            long length = 0;
            // The user's audio_list value serves as both the saved location and the content of the
            // message.
            entity.saveDir = user.audio_list;
            entity.content = user.audio_list;
            entity.expand = buildSecJson(length);
            // Reuses an existing type-1 session with this user if there is one; otherwise a fresh
            // one built from to_name and toAvatar is used.
            MessageManager.getInstance().sendChatMessage(createSessionEntity(to_id, to_name, toAvatar), entity);
            Gson gson = new Gson();
            Map<String, String> args = new HashMap<>();
            args.put("result", "200");

            // The reply is built locally; toJsonTree of a map yields a JsonObject, so the cast
            // holds.
            callback.onSuccess((JsonObject) gson.toJsonTree(args));
        }
        else {

            // Steps a counter kept in AppSession: a stored 5 becomes 6 and is saved, but a stored
            // 6 becomes 7, which posts the voice-dialog event and is not saved, so every later
            // call from that state posts the event again.
            int tabIndex = AppSession.getInstance().getTabIndex();
            tabIndex = tabIndex + 1;
            if (tabIndex == 7) {
                EventBus.getDefault().post("", "buttom.tag.show.yuyin.dialog");
            } else {
                AppSession.getInstance().setTabIndex(tabIndex);
            }

            TelephonyManager telephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The IMSI on this branch comes straight from TelephonyManager rather than through
            // AppUtils.getImsi as in the other calls.
            String imsi = telephonyManager.getSubscriberId();
            Map<String, String> args = new HashMap<String, String>();
            args.put("to_id", "" + to_id);
            args.put("type", "" + type);
            args.put("paracode", "js00039");
            args.put("imsi", imsi);
            args.put("deviceid", AppUtils.getDeviceId(appContext));
            sendRequest("http://203.0.113.10:9001/contact/hello", args, "", tag, callback);
        }
        // Posted on both branches, after the message or request has been started.
        EventBus.getDefault().post(1, "buttom.tag.msg.strategy");
    }

    /**
     * Must be called before any method that reads appContext; the reference is kept in a static
     * field for the life of the process.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Passes an empty-string tag rather than null, so sendRequest does set a tag on this request.
     */
    public static void getMySpace(ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<>();
        args.put("paracode", "js00039");
        args.put("deviceid", AppUtils.getDeviceId(appContext));
        args.put("imsi", AppUtils.getImsi(appContext));
        sendRequest("http://203.0.113.10:9001/users/my_space", args, "", "", callback);
    }

    /**
     * The count argument is sent as the page field, while the page size field is fixed at "10".
     * Filters are added only when condition is non-null and the field is non-empty; a null
     * condition searches with paging alone.
     */
    public static void searchUsers(SearchCondition condition,int count, Object tag, ApiCallback<JsonObject> callback) {

        // Maps province names, as held in the condition, to two-letter codes; register builds the
        // same table.
        Map<String, String> provinceCodes = new HashMap<>();
        provinceCodes.put("安徽", "AH");
        provinceCodes.put("北京", "BJ");
        provinceCodes.put("福建", "FJ");
        provinceCodes.put("甘肃", "GS");
        provinceCodes.put("广东", "GD");
        provinceCodes.put("广西", "GX");
        provinceCodes.put("贵州", "GZ");
        provinceCodes.put("海南", "HI");
        provinceCodes.put("河北", "HE");
        provinceCodes.put("河南", "HA");
        provinceCodes.put("黑龙江", "HL");
        provinceCodes.put("湖南", "HN");
        provinceCodes.put("湖北", "HB");
        provinceCodes.put("吉林", "JL");
        provinceCodes.put("江苏", "JS");
        provinceCodes.put("江西", "JX");
        provinceCodes.put("辽宁", "LN");
        provinceCodes.put("内蒙古", "NM");
        provinceCodes.put("宁夏", "NX");
        provinceCodes.put("青海", "QH");
        provinceCodes.put("山东", "SD");
        provinceCodes.put("山西", "SX");
        provinceCodes.put("陕西", "SN");
        provinceCodes.put("上海", "SH");
        provinceCodes.put("四川", "SC");
        provinceCodes.put("天津", "TJ");
        provinceCodes.put("新疆", "XJ");
        provinceCodes.put("云南", "YN");
        provinceCodes.put("浙江", "ZJ");
        provinceCodes.put("重庆", "CQ");
        provinceCodes.put("澳门", "MO");
        provinceCodes.put("香港", "HK");
        provinceCodes.put("台湾", "TW");
        Map<String, String> args = new HashMap<>();
        if (condition!=null) {
            if (!TextUtils.isEmpty(condition.local)) {
                // A name not in the table maps to null, so local is then put with a null value.
                args.put("local", provinceCodes.get(condition.local));
            }
            if (!TextUtils.isEmpty(condition.age_min)) {
                args.put("age_min", condition.age_min);
            }
            if (!TextUtils.isEmpty(condition.age_max)) {
                args.put("age_max", condition.age_max);
            }

            if (!TextUtils.isEmpty(condition.height_min)) {
                args.put("height_min", condition.height_min);
            }

            if (!TextUtils.isEmpty(condition.height_max)) {
                args.put("height_max", condition.height_max);
            }
        }


        args.put("page", count+"");
        args.put("count", "10");
        sendRequest("http://203.0.113.10:9001/users/search", args, "", tag, callback);
    }

    /**
     * page is the only form field.
     */
    public static void getNearbyUsers(Object tag, int page, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<>();
        args.put("page", "" + page);
        sendRequest("http://203.0.113.10:9001/users/nearby", args, "", tag, callback);
    }

    /**
     * Sends only the fixed paracode and the two device identifiers.
     */
    public static void getPrivateMessages(Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<>();
        args.put("paracode", "js00039");
        args.put("imsi", AppUtils.getImsi(appContext));
        args.put("deviceid", AppUtils.getDeviceId(appContext));
        sendRequest("http://203.0.113.10:9001/contact/get_private_msg", args, "", tag, callback);
    }

    /**
     * phone is sent unchanged as the only field.
     */
    public static void receiveTelFare(String phone, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<>();
        args.put("phone", phone);
        sendRequest("http://203.0.113.10:9001/users/receive_tel_fare", args, "", null, callback);
    }

    /**
     * Posts to the same set_details endpoint as setDetails, setLocation and setAvatar, each with a
     * different field.
     */
    public static void setAudioList(String audioList, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("audio_list", audioList);
        sendRequest("http://203.0.113.10:9001/users/set_details", args, "", tag, callback);
    }

    /**
     * account and password are sent as form fields together with the device id and paracode.
     */
    public static void login(String phone, String passWord, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("account", phone);
        args.put("password", passWord);
        args.put("deviceid", AppUtils.getDeviceId(appContext));
        args.put("paracode", "js00039");
        sendRequest("http://203.0.113.10:9001/users/login", args, "", tag, callback);
    }

    /**
     * key and value are put last, so a key equal to paracode, deviceid or imsi replaces that
     * field's value.
     */
    public static void submitAfterRegQuestion(String paraCode, String deviceId, String imsi, String key, String value, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("paracode", paraCode);
        args.put("deviceid", deviceId);
        args.put("imsi", imsi);
        args.put(key, value);
        sendRequest("http://203.0.113.10:9001/users/after_reg_question", args, "", null, callback);
    }

    /**
     * Single exit for every call in this class except uploadFile and the local path of sendHello.
     * The same listener serves as both success and error listener, which ApiCallback routes to
     * onSuccess or onError. Every caller here passes an empty responseKey. The tag is set only
     * when non-null, so requests sent with a null tag cannot be cancelled through Volley's
     * tag-based cancelAll.
     */
    private static void sendRequest(String url, Map<String, String> args, String responseKey, Object tag, ApiCallback<JsonObject> listener) {
        FormJsonRequest request = new FormJsonRequest(url, args, listener, listener, false);
        request.setResponseKey(responseKey);
        if (tag != null)
            request.setTag(tag);
        VolleyManager.add2(request);
    }

    /**
     * Forwards the caller's map as the form without adding any fields.
     */
    public static void activateAccount(HashMap activateMap, ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/users/activate", activateMap, "", null, callback);
    }

    /**
     * uni_tag becomes the request tag, so the caller can cancel this request by it.
     */
    public static void setDetails(HashMap<String, String> setDetails, String uni_tag, ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/users/set_details", setDetails, "", uni_tag, callback);
    }

    public static void getGuestInformation(long guestId, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("to_id", "" + guestId);
        sendRequest("http://203.0.113.10:9001/users/guest_information", args, "", tag, callback);
    }

    public static void getAliPayTradeNo(ApiCallback<JsonObject> callback) {
        // Passes a null map in place of form fields.
        sendRequest("http://203.0.113.10:9001/users/get_ali_pay_trade_no", null, "", null, callback);
    }

    public static void getPushMsg(Object tag, ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/contact/get_push_msg", null, "", tag, callback);
    }

    /**
     * Only the code "12032" posts LoginEvent.TOKENINVALID on the default EventBus; every other
     * code, null included, shows the failure toast through appContext.
     */
    public static void handleResultCode(String resultCode) {
        if ("12032".equals(resultCode)) {
            EventBus.getDefault().post(LoginEvent.TOKENINVALID);
        } else {
            AppUtils.showToast(appContext, "操作失败");
        }
    }

    /**
     * Builds the same fields as intoBuy; the two differ only in endpoint.
     */
    public static void intoRecharge(String type, ApiCallback<JsonObject> callback) {
        HashMap saveMap = new HashMap();
        saveMap.put("type", type);
        saveMap.put("paracode", "js00039");
        saveMap.put("deviceid", AppUtils.getDeviceId(appContext));
        saveMap.put("imsi", AppUtils.getImsi(appContext));
        sendRequest("http://203.0.113.10:9001/users/into_recharge", saveMap, "", null, callback);
    }

    /**
     * to_id_list is sent as one string, and the hello type is fixed at "8", unlike sendHello,
     * which takes the type from its caller.
     */
    public static void batchHello(String to_id_list, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("to_id_list", to_id_list);
        args.put("type", "8");
        args.put("paracode", "js00039");
        args.put("deviceid", AppUtils.getDeviceId(appContext));
        args.put("imsi", AppUtils.getImsi(appContext));
        sendRequest("http://203.0.113.10:9001/contact/batch_hello", args, "", tag, callback);
    }

    /**
     * Reduces the stored local preference to a province code: empty gives "", a value containing 市
     * is cut at its first 市, otherwise one containing 省 is cut at its first 省, and the prefix is
     * looked up in the table. A value matching neither, or whose prefix is not in the table,
     * becomes "BJ". So "北京市" gives "BJ" and "广东省" gives "GD", while "广东省广州市" takes the 市 branch,
     * leaving "广东省广州", which is not in the table and gives "BJ".
     */
    public static void register(String sex, String age, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        Map<String, String> provinceCodes = new HashMap<>();
        provinceCodes.put("安徽", "AH");
        provinceCodes.put("北京", "BJ");
        provinceCodes.put("福建", "FJ");
        provinceCodes.put("甘肃", "GS");
        provinceCodes.put("广东", "GD");
        provinceCodes.put("广西", "GX");
        provinceCodes.put("贵州", "GZ");
        provinceCodes.put("海南", "HI");
        provinceCodes.put("河北", "HE");
        provinceCodes.put("河南", "HA");
        provinceCodes.put("黑龙江", "HL");
        provinceCodes.put("湖南", "HN");
        provinceCodes.put("湖北", "HB");
        provinceCodes.put("吉林", "JL");
        provinceCodes.put("江苏", "JS");
        provinceCodes.put("江西", "JX");
        provinceCodes.put("辽宁", "LN");
        provinceCodes.put("内蒙古", "NM");
        provinceCodes.put("宁夏", "NX");
        provinceCodes.put("青海", "QH");
        provinceCodes.put("山东", "SD");
        provinceCodes.put("山西", "SX");
        provinceCodes.put("陕西", "SN");
        provinceCodes.put("上海", "SH");
        provinceCodes.put("四川", "SC");
        provinceCodes.put("天津", "TJ");
        provinceCodes.put("新疆", "XJ");
        provinceCodes.put("云南", "YN");
        provinceCodes.put("浙江", "ZJ");
        provinceCodes.put("重庆", "CQ");
        provinceCodes.put("澳门", "MO");
        provinceCodes.put("香港", "HK");
        provinceCodes.put("台湾", "TW");
        args.put("sex", sex);
        args.put("age", age);
        //没有定位
        if (TextUtils.isEmpty(PreferenceUtils.getString(appContext,"local", ""))){
            args.put("local","");
        }
        // 直辖市
        else if (PreferenceUtils.getString(appContext,"local", "").contains("市")) {
            String s = PreferenceUtils.getString(appContext,"local", "北京");
            String provinceName = s.split("市")[0];
            String code = provinceCodes.get(provinceName);
            if (TextUtils.isEmpty(code)) {
                args.put("local", "BJ");
            } else {
                args.put("local", code);
            }
        } else if (PreferenceUtils.getString(appContext,"local", "").contains("省")) {
            String s = PreferenceUtils.getString(appContext,"local", "北京");
            String provinceName = s.split("省")[0];
            String code = provinceCodes.get(provinceName);
            if (TextUtils.isEmpty(code)) {
                args.put("local", "BJ");
            } else {
                args.put("local", code);
            }
        } else {
            // 其他
            args.put("local", "BJ");
        }
        // Device fields are added after local, whichever branch set it.
        args.put("deviceid", AppUtils.getDeviceId(appContext));
        args.put("paracode", "js00039");
        args.put("imsi", AppUtils.getImsi(appContext));
        args.put("user_agent", AppUtils.getUserAgent());
        args.put("device_param", AppUtils.getDeviceParam());
        sendRequest("http://203.0.113.10:9001/users/register", args, "", tag, callback);
    }

    /**
     * followUser and unfollowUser send the same followed_id field to different endpoints.
     */
    public static void followUser(long followedId, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("followed_id", "" + followedId);
        sendRequest("http://203.0.113.10:9001/contact/follow", args, "", tag, callback);
    }

    public static void getNameList(ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/users/receive_name_list", null, "", null, callback);
    }

    public static void getNextOne(Object tag, ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/users/next_one", null, "", tag, callback);
    }

    /**
     * Same fields as intoRecharge, posted to into_buy instead.
     */
    public static void intoBuy(String type, ApiCallback<JsonObject> callback) {
        HashMap saveMap = new HashMap();
        saveMap.put("type", type);
        saveMap.put("paracode", "js00039");
        saveMap.put("deviceid", AppUtils.getDeviceId(appContext));
        saveMap.put("imsi", AppUtils.getImsi(appContext));
        sendRequest("http://203.0.113.10:9001/users/into_buy", saveMap, "", null, callback);
    }

    /**
     * version must parse as a float: "1.2" is sent as "1.2" and "2" as "2.0", and a non-numeric
     * string throws NumberFormatException before any request is made.
     */
    public static void checkLastVersion(String version, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("number", "" +  Float.parseFloat(version));
        args.put("platform", "1");
        sendRequest("http://203.0.113.10:9001/version/last_version", args, "", tag, callback);
    }

    /**
     * lat and lon are sent exactly as given, with no parsing or range check.
     */
    public static void setLocation(String lat, String lon, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("lat", lat);
        args.put("lon", lon);
        sendRequest("http://203.0.113.10:9001/users/set_details", args, "", tag, callback);
    }

    public static void unfollowUser(long followedId, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("followed_id", "" + followedId);
        sendRequest("http://203.0.113.10:9001/contact/unfollow", args, "", tag, callback);
    }

    public static void getMatchmaker(ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/users/get_matchmaker", null, "", null, callback);
    }

    public static void getMyInformation(Object tag, ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/users/my_information", null, "", tag, callback);
    }

    /**
     * The answer goes with the fixed paracode and the two device identifiers.
     */
    public static void answerChatQuestion(String answer, ApiCallback<JsonObject> callback) {
        HashMap saveMap = new HashMap();
        saveMap.put("answer", answer);
        saveMap.put("paracode", "js00039");
        saveMap.put("deviceid", AppUtils.getDeviceId(appContext));
        saveMap.put("imsi", AppUtils.getImsi(appContext));
        sendRequest("http://203.0.113.10:9001/users/answer_chat_question", saveMap, "", null, callback);
    }

    /**
     * Only picUrl is sent, under the avatar field.
     */
    public static void setAvatar(String picUrl, String path, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<>();
        args.put("avatar", picUrl);
        sendRequest("http://203.0.113.10:9001/users/set_details", args, "", tag, callback);
    }

    /**
     * blackUser and unblackUser mirror each other, sending blacked_id to different endpoints.
     */
    public static void blackUser(long blackedId, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("blacked_id", "" + blackedId);
        sendRequest("http://203.0.113.10:9001/contact/black", args, "", tag, callback);
    }

    public static void listFollowed(Object tag, ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/contact/list_followeds", null, "", tag, callback);
    }

    /**
     * Only remote_path_list is sent, under add_pic_list.
     */
    public static void uploadPic(String paths, String remote_path_list, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("add_pic_list", remote_path_list);
        sendRequest("http://203.0.113.10:9001/users/upload_pic", args, "", tag, callback);
    }

    public static void unblackUser(long blackedId, Object tag, ApiCallback<JsonObject> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("blacked_id", "" + blackedId);
        sendRequest("http://203.0.113.10:9001/contact/unblack", args, "", tag, callback);
    }

    /**
     * Sends no fields; a non-null tag lets the caller cancel the request.
     */
    public static void listInterested(Object tag, ApiCallback<JsonObject> callback) {
        sendRequest("http://203.0.113.10:9001/contact/list_interested", null, "", tag, callback);
    }


}
