/*
 * Video message body stored in its own Room table and serialised by Gson under snake_case keys. It
 * carries the cover image's name, storage key, URL and size, the thumbnail size, the video's name,
 * storage key, URL and duration, an encryption key, and a caption. There is only a no-arg
 * constructor, so Room, Gson and create() all build it the same way and set fields afterwards.
 * ChatContent.copy relies on create(), and the copy override adds every video field.
 */
package com.valdevan.faceim.service.im.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.google.gson.annotations.SerializedName;

// 视频消息内容
@Entity
public class VideoContent extends ChatContent{
    /**
     * Set as msgSubType by the constructor and carried onto the Chat by setChat.
     */
    public static final String MSG_SUB_TYPE = "CHAT_SINGLE_VIDEO";

    /**
     * 封面图文件名(不带后缀)
     */
    @SerializedName("cover_file_name")
    @ColumnInfo
    public String coverFileName;
    /**
     * cover_file_key:封面图oss文件名(带后缀
     */
    @SerializedName("cover_file_key")
    @ColumnInfo
    public String coverFileKey;
    /**
     * cover_file_url:封面图下载路径
     */
    @SerializedName("cover_file_url")
    @ColumnInfo
    public String coverFileUrl;
    /**
     * 封面图高/宽
     */
    @SerializedName("cover_img_height")
    @ColumnInfo
    public int coverHeight;
    /**
     * Width pairs with coverHeight. The Java name drops the img part of the JSON key.
     */
    @SerializedName("cover_img_width")
    @ColumnInfo
    public int coverWidth;
    /**
     * 缩略封面图高/宽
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
     * 文件名(不带后缀)
     */
    @SerializedName("video_file_name")
    @ColumnInfo
    public String videoFileName;
    /**
     * video_file_key:原视频oss文件名(带后缀
     */
    @SerializedName("video_file_key")
    @ColumnInfo
    public String videoFileKey;
    /**
     * video_file_url:原视频文件下载路径
     */
    @SerializedName("video_file_url")
    @ColumnInfo
    public String videoFileUrl;
    /**
     * 视频时长
     */
    @SerializedName("video_time_long")
    @ColumnInfo
    public long videoTimeLong;
    /**
     * key:原视频加解密key
     */
    @SerializedName("key")
    @ColumnInfo
    public String key;
    /**
     * text:文本
     */
    @SerializedName("text")
    @ColumnInfo
    public String text = "";

    /**
     * The only constructor, so every other field keeps its default until assigned. text starts as
     * "" rather than null.
     */
    public VideoContent() {
        msgSubType = MSG_SUB_TYPE;
    }

    @Override
    protected ChatContent create() {
        return new VideoContent();
    }

    @Override
    public VideoContent copy() {
        VideoContent content = (VideoContent) super.copy();
        content.coverFileName = coverFileName;
        content.coverFileKey = coverFileKey;
        content.coverFileUrl = coverFileUrl;
        content.videoFileName = videoFileName;
        content.videoFileKey = videoFileKey;
        content.videoFileUrl = videoFileUrl;
        content.text = text;
        content.key = key;
        content.videoTimeLong = videoTimeLong;
        content.coverHeight = coverHeight;
        content.coverWidth = coverWidth;
        content.thumbHeight = thumbHeight;
        content.thumbWidth = thumbWidth;
        return content;
    }

    @Override
    public String toString() {
        return "VideoContent{" +
                "coverFileName='" + coverFileName + '\'' +
                ", coverFileKey='" + coverFileKey + '\'' +
                ", coverFileUrl='" + coverFileUrl + '\'' +
                ", videoFileName='" + videoFileName + '\'' +
                ", videoFileKey='" + videoFileKey + '\'' +
                ", videoFileUrl='" + videoFileUrl + '\'' +
                ", text='" + text + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
