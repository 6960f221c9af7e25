package com.renmerel.android.model.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * 数独数字条目，字段名与服务端JSON一致
 */

public class ShuduNumberItem implements Serializable {

    /**
     * ID 0 marks the placeholder made by generateEmptyNumber.
     */
    private int ID;
    private String number;
    private String subfix;
    private String description;
    /**
     * HTML body of the item.
     */
    private String content;
    /**
     * Publication time as "yyyy-MM-dd HH:mm:ss", e.g. "2016-05-16 12:00:00".
     */
    private String pubDate;
    /**
     * Has no setter, so generateEmptyNumber leaves it null, and callers must allow a null array.
     */
    private NumberSource[] sources;

    public ShuduNumberItem() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSubfix() {
        return subfix;
    }

    public void setSubfix(String subfix) {
        this.subfix = subfix;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public NumberSource[] getSources() {
        return sources;
    }

    /**
     * The item as JSON, in the form toObject reads back.
     */
    public String toJson() {
        // A new Gson is made per call. Null fields are left out of the output, as Gson does by
        // default.
        return new Gson().toJson(this);
    }

    /**
     * Parses an item written by toJson; returns null when the text is not a valid item.
     */
    public static ShuduNumberItem toObject(String json) {
        try {
            // Null input gives null. Broken syntax or a wrong value type throws JsonParseException
            // and ends up as null through the catch.
            return new Gson().fromJson(json, ShuduNumberItem.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A placeholder item with ID 0 and empty texts, shown where no real item could be loaded.
     */
    public static ShuduNumberItem generateEmptyNumber() {
        ShuduNumberItem item = new ShuduNumberItem();
        // Empty strings rather than null, so text fields read as blank. ID 0 keeps it apart from
        // loaded items.
        item.setID(0);
        item.setNumber("");
        item.setSubfix("");
        item.setDescription("");
        item.setContent("");
        item.setPubDate("");
        return item;
    }
}
