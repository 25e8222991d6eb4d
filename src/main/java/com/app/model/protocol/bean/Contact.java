/*
 * Represents a contact with a name, phone, photo uri and friend type, and orders contacts for an
 * indexed list. The constructors that take a name derive a pinyin string and a one-letter index
 * from it. compareTo places contacts indexed "#" after the others and orders the rest by pinyin.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.io.Serializable;

import pinyin.PinyinUtil;

public class Contact extends BaseProtocol implements Serializable, Comparable<Contact> {
    private String name; //联系人名称
    private String phone; //联系人电话
    private String photoUri;
    private String index;
    private String pinyin;
    private String friendType;


    /**
     * Sets only friendType; name, pinyin and index are left null.
     */
    public Contact(String friendType) {
        this.friendType = friendType;
    }

    public Contact(String name, String phone, String photoUri) {
        this.name = name;
        this.phone = phone;
        this.photoUri = photoUri;

        if (TextUtils.isEmpty(name)) {
            index = "#";
        } else {
            // pinyin is what PinyinUtil returns for the name with an empty separator, and the
            // index is its first character upper-cased. A pinyin starting with "z" gives "Z",
            // while one starting with "3" fails the check below and becomes "#".
            pinyin = PinyinUtil.toPinyin(name, "");
            index = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (!index.matches("[A-Z]")) {
                index = "#";
            }
        }
    }

    /**
     * Derives pinyin and index exactly as the three-argument constructor does, and also stores
     * friendType.
     */
    public Contact(String name, String phone, String photoUri, String friendType) {
        this.name = name;
        this.phone = phone;
        this.photoUri = photoUri;
        this.friendType = friendType;

        if (TextUtils.isEmpty(name)) {
            index = "#";
        } else {
            pinyin = PinyinUtil.toPinyin(name, "");
            index = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (!index.matches("[A-Z]")) {
                index = "#";
            }
        }
    }

    public String getFriendType() {
        return friendType;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int compareTo(Contact contact) {
        if (index.equals("#") && !contact.getIndex().equals("#")) {
            return 1;//index是"#"，且其他联系人的index不是"#"
        } else if (!index.equals("#") && contact.getIndex().equals("#")) {
            return -1;//index不是"#"，且其他联系人的index是"#"
        } else {
            // Reached when both indexes are "#" or neither is; String.valueOf turns a null pinyin
            // into the text "null", and case is ignored.
            return String.valueOf(pinyin).compareToIgnoreCase(String.valueOf(contact.getPinyin()));//按照名字的全拼进行比较
        }
    }
}
