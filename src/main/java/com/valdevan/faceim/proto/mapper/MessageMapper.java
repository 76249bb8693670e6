/*
 * Converts incoming Message.Msg protobufs into the app's chat-content and notification objects.
 * Each converter except toVerificationContent first checks the body case and returns null when the
 * message carries a different payload. Chat-based results get a Chat built from the header's
 * sender and receiver, a server time scaled by 1000 and the header's message sequence. System and
 * game notifications instead become standalone notification objects.
 */
package com.valdevan.faceim.proto.mapper;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.im.chat.NoticeVerificationContent;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.GameNotifyParam;
import com.valdevan.faceim.service.socket.entity.NoticeMessage;

import dataaccess.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @note Msg & ChatContent & NotifyMsg 映射
 */
public class MessageMapper {

    /**
     * Returns null unless the body is a single-chat text message; otherwise it fills chat,
     * sequence and text from the header and the text body.
     */
    @Nullable
    public static TextContent toTextContent(Message.Msg msg) {
        if (msg.getBodyCase() != Message.Msg.BodyCase.CHAT_SINGLE_TEXT) {
            return null;
        }
        TextContent content = new TextContent();
        Message.MsgHeader header = msg.getHeader();
        Chat chat = Chat.createSingleForRecv(header.getSendUid(), header.getRecvUid());
        // The header timestamp is scaled by 1000, e.g. 1,500 becomes 1,500,000; the long literal
        // keeps the product in long arithmetic.
        chat.serverTime = header.getMsgTimestamp() * 1000L;
        content.setChat(chat);
        content.setMsgSeq(header.getMsgSeq());
        content.content = msg.getChatSingleText().getContent();
        return content;
    }

    /**
     * Returns null unless the body is a single-chat image; copies the full and thumbnail URLs,
     * both sizes, key and caption text.
     */
    @Nullable
    public static ImageContent toImageContent(Message.Msg msg) {
        if (msg.getBodyCase() != Message.Msg.BodyCase.CHAT_SINGLE_IMG) {
            return null;
        }

        Message.MsgHeader header = msg.getHeader();
        ImageContent content = new ImageContent();
        Chat chat = Chat.createSingleForRecv(header.getSendUid(), header.getRecvUid());
        chat.serverTime = header.getMsgTimestamp() * 1000L;
        content.setChat(chat);
        content.setMsgSeq(header.getMsgSeq());

        Message.ChatSingleImgMsg chatSingleImgMsg = msg.getChatSingleImg();
        content.imgFileUrl = chatSingleImgMsg.getImgFileUrl();
        content.thumbUrl = chatSingleImgMsg.getThumbUrl();
        content.key = chatSingleImgMsg.getKey();
        content.text = chatSingleImgMsg.getText();
        content.imgHeight = chatSingleImgMsg.getImgHeight();
        content.imgWidth = chatSingleImgMsg.getImgWidth();
        content.thumbHeight = chatSingleImgMsg.getThumbHeight();
        content.thumbWidth = chatSingleImgMsg.getThumbWidth();
        return content;
    }

    /**
     * Same pattern for video: video and cover URLs, cover and thumbnail sizes, key, text, and the
     * duration into videoTimeLong.
     */
    @Nullable
    public static VideoContent toVideoContent(Message.Msg msg) {
        if (msg.getBodyCase() != Message.Msg.BodyCase.CHAT_SINGLE_VIDEO) {
            return null;
        }

        Message.MsgHeader header = msg.getHeader();
        VideoContent content = new VideoContent();
        Chat chat = Chat.createSingleForRecv(header.getSendUid(), header.getRecvUid());
        chat.serverTime = header.getMsgTimestamp() * 1000L;
        content.setChat(chat);
        content.setMsgSeq(header.getMsgSeq());
        Message.ChatSingleVideoMsg chatSingleVideoMsg = msg.getChatSingleVideo();
        content.coverFileUrl = chatSingleVideoMsg.getCoverFileUrl();
        content.videoFileUrl = chatSingleVideoMsg.getVideoFileUrl();
        content.text = chatSingleVideoMsg.getText();
        content.key = chatSingleVideoMsg.getKey();
        content.coverWidth = chatSingleVideoMsg.getCoverWidth();
        content.coverHeight = chatSingleVideoMsg.getCoverHeight();
        content.thumbWidth = chatSingleVideoMsg.getThumbWidth();
        content.thumbHeight = chatSingleVideoMsg.getThumbHeight();
        content.videoTimeLong = chatSingleVideoMsg.getVideoDuration();

        return content;
    }

    /**
     * System notifications get no chat or sequence; only icon, content, deep link, type and
     * context string are passed on.
     */
    @Nullable
    public static NoticeMessage toNoticeMessage(Message.Msg msg) {
        if (msg.getBodyCase() != Message.Msg.BodyCase.SYS_NOTIFY) {
            return null;
        }
        Message.SysNotifyMsg sysNotifyMsg = msg.getSysNotify();
        return new NoticeMessage(sysNotifyMsg.getIcon(), sysNotifyMsg.getContent(), sysNotifyMsg.getDeepLink(),
                sysNotifyMsg.getType(), sysNotifyMsg.getContext());
    }

    public static GameNotifyMsg toGameNotifyMsg(Message.Msg msg) {
        if (msg.getBodyCase() != Message.Msg.BodyCase.GAME_NOTIFY) {
            return null;
        }
        // The type is passed as its raw value, the detail type as its enum number, and the header
        // timestamp unscaled together with the sender id.
        Message.GameNotifyMsg tmp = msg.getGameNotify();
        long msgSeq = msg.getHeader().getMsgSeq();
        List<Message.GameNotifyParam> rawParams = tmp.getParamsList();
        // Pre-sized to the param count; each converted param also carries the header's message
        // sequence.
        List<GameNotifyParam> params = new ArrayList<>(rawParams.size());
        for (Message.GameNotifyParam param : rawParams) {
            params.add(new GameNotifyParam(param.getText(), param.getColor(), param.getLink(), msgSeq));
        }

        //排除type 上添加 detail_type
        GameNotifyMsg notifyMsg = new GameNotifyMsg(tmp.getTypeValue(), tmp.getTemplate(),
                tmp.getChangedCash(), params, msgSeq, tmp.getDetailType().getNumber(), msg.getHeader().getMsgTimestamp(), msg.getHeader().getSendUid());
        return notifyMsg;
    }

    /*添加好友消息和普通文本消息一样*/
    public static TextContent toFriendNoticeContent(Message.Msg msg) {
        // Friend notifications map to a plain TextContent exactly as toTextContent does, reading
        // the friend-notify body instead.
        if (msg.getBodyCase() != Message.Msg.BodyCase.FRND_NOTIFY) {
            return null;
        }
        TextContent content = new TextContent();
        Message.MsgHeader header = msg.getHeader();
        Chat chat = Chat.createSingleForRecv(header.getSendUid(), header.getRecvUid());
        chat.serverTime = header.getMsgTimestamp() * 1000L;
        content.setChat(chat);
        content.setMsgSeq(header.getMsgSeq());
        content.content = msg.getFrndNotify().getContent();
        return content;
    }

    /**
     * There is no body-case check: the friend-notify content is read first and is what remains
     * when the system-notify context is empty or unparsable.
     */
    public static NoticeVerificationContent toVerificationContent(Message.Msg msg) {
        NoticeVerificationContent content = new NoticeVerificationContent();
        content.content = msg.getFrndNotify().getContent();
        Message.SysNotifyMsg sysNotifyMsg = msg.getSysNotify();
        String context = sysNotifyMsg.getContext();
        // With an empty context the result is returned without any chat or sequence set.
        if (!TextUtils.isEmpty(context)) {
            try {
                Message.MsgHeader header = msg.getHeader();
                // Chat and sequence are set before parsing with a fixed sender id, so a
                // JSONException still returns them along with the friend-notify text.
                Chat chat = Chat.createSingleForRecv(-250L, header.getRecvUid());
                chat.serverTime = header.getMsgTimestamp() * 1000L;
                content.setChat(chat);
                content.setMsgSeq(header.getMsgSeq());
                JSONObject jsonObject = new JSONObject(context);
                // The opt calls give 0 or "" for missing keys, so a missing "text" key blanks the
                // content.
                content.registeredUid = jsonObject.optLong("request_uid");
                content.unregisteredUid = jsonObject.optLong("slave_uid");
                content.content = jsonObject.optString("text");
                content.requestId = jsonObject.optLong("request_id");
                // A missing or zero request_id drops the whole message, e.g. a context of
                // {"request_id":0} yields null.
                if (content.requestId == 0) {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return content;
    }

}
