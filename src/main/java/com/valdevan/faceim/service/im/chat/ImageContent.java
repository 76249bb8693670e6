/*
 * Image message body stored in its own Room table and serialised by Gson under snake_case keys via
 * SerializedName. It carries the original image's name, storage key, URL, encryption key and size,
 * the thumbnail's URL and size, and a caption. Room uses the no-arg constructor because the other
 * one is marked Ignore. create() also uses it, so ChatContent.copy builds an ImageContent and the
 * copy override then fills in the image fields.
 */
package com.valdevan.faceim.service.im.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

import com.google.gson.annotations.SerializedName;

@Entity
public class ImageContent extends ChatContent {
    /**
     * Both constructors put this into msgSubType. ChatContent.setChat then stamps it onto the
     * Chat.
     */
    public static final String MSG_SUB_TYPE = "CHAT_SINGLE_IMG";

    /**
     * 文件名(不带后缀)
     */
    @SerializedName("img_file_name")
    @ColumnInfo
    public String imgFileName;
    /**
     * key:原图加解密key
     */
    @SerializedName("key")
    @ColumnInfo
    public String key;
    /**
     * img_file_key:原图oss文件名(带后缀
     */
    @SerializedName("img_file_key")
    @ColumnInfo
    public String imgFileKey;
    /**
     * img_file_url:原图文件下载路径
     */
    @SerializedName("img_file_url")
    @ColumnInfo
    public String imgFileUrl;
    /**
     * 原图高/宽
     */
    @SerializedName("img_height")
    @ColumnInfo
    public int imgHeight;
    /**
     * Width pairs with imgHeight above, both in the original image's units.
     */
    @SerializedName("img_width")
    @ColumnInfo
    public int imgWidth;
    /**
     * thumb_url:缩略图下载路径
     */
    @SerializedName("thumb_url")
    @ColumnInfo
    public String thumbUrl;
    /**
     * 缩略图高/宽
     */
    @SerializedName("thumb_height")
    @ColumnInfo
    public int thumbHeight;
    /**
     * Width pairs with thumbHeight above.
     */
    @SerializedName("thumb_width")
    @ColumnInfo
    public int thumbWidth;
    /**
     * text:文本
     */
    @SerializedName("text")
    @ColumnInfo
    public String text = "";

    /**
     * Room's constructor. The fields are filled afterwards, by column or by JSON key.
     */
    public ImageContent() {
        msgSubType = MSG_SUB_TYPE;
    }

    /**
     * Hidden from Room so it has a single constructor to use. Passing null as text overrides the
     * empty-string default.
     */
    @Ignore
    public ImageContent(String imgFileName, String text) {
        msgSubType = MSG_SUB_TYPE;
        this.imgFileName = imgFileName;
        this.text = text;
    }

    @Override
    protected ChatContent create() {
        return new ImageContent();
    }

    @Override
    public ImageContent copy() {
        ImageContent content = (ImageContent) super.copy();
        content.imgFileName = imgFileName;
        content.imgFileKey = imgFileKey;
        content.imgFileUrl = imgFileUrl;
        content.thumbUrl = thumbUrl;
        content.text = text;
        content.key = key;
        content.imgHeight = imgHeight;
        content.imgWidth = imgWidth;
        content.thumbHeight = thumbHeight;
        content.thumbWidth = thumbWidth;
        return content;
    }

    @Override
    public String toString() {
        return "ImageContent{" +
                "imgFileName='" + imgFileName + '\'' +
                ", imgFileKey='" + imgFileKey + '\'' +
                ", imgFileUrl='" + imgFileUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", text='" + text + '\'' +
                ", key='" + key + '\'' +
                ", msgSubType='" + msgSubType + '\'' +
                '}';
    }
}
