/*
 * Pairs a result string with a list of PrivateLetterEntity records held in the field
 * pirvate_messages.
 */
package com.ixnetor.tongcheng.doMain;

import com.ixnetor.tongcheng.entity.PrivateLetterEntity;

import java.io.Serializable;
import java.util.List;

public class PrivateMsgListItem implements Serializable {

    public String result;
    public List<PrivateLetterEntity> pirvate_messages;

}
