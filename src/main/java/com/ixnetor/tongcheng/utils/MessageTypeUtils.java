package com.ixnetor.tongcheng.utils;

import com.ixnetor.tongcheng.im.MessageEntity;

/**
 * Display kinds of chat messages: 0 text, 1 image, 2 voice, 5 location, 6 name card, 7 and 8
 * appraisal, 10 contact card, 11..18 system notices (text).
 */
public class MessageTypeUtils {

    /** The display kind follows the content type; callers change it afterwards where they differ. */
    public static int getDisplayType(MessageEntity message) {
        return message.type;
    }

    /** The one-line preview of a message shown with its session. */
    public static String getRecentMessageText(MessageEntity message) {
        switch (message.displayType) {
            case 1:
                return "[图片]";
            case 2:
                return "[语音]";
            case 5:
                return "[位置]";
            case 6:
            case 10:
                return "[名片]";
            case 7:
            case 8:
                return "[评价]";
            default:
                return message.content == null ? "" : message.content;
        }
    }
}
