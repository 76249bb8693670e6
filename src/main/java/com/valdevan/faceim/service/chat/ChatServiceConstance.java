/*
 * Groups chat constants into three nested interfaces: route paths, friend-add result codes and
 * result keys, and argument keys. They are plain constants, so the sender and the receiver must
 * use the same member for a value to match.
 */
package com.valdevan.faceim.service.chat;

public class ChatServiceConstance {
    public interface RouteUrl {
        /**
         * Same string as ChatService.ChatRouter.ROUTE_CHAT_SESSION.
         */
        String ROUTE_CHAT_SESSION = "/chat/session";
        String ROUTE_CHAT_PAGER = "/chat/ChatPagerActivity";
        String ROUTE_ADD_FRIEND = "/chat/AddFriendActivity";
        String ROUTE_FRIENDS = "/chat/friends";
        /**
         * Unlike its neighbours, this is a plain key, not a path starting with "/".
         */
        String EXTERNAL_NOTIFY_KEY = "app_external_notify";
        String ROUTE_ALBUM = "/chat/album";
    }
    public interface ChatArgument {
        /**
         * 0X42A is 1066 and 0X405 is 1029, so they differ from each other and from the request
         * codes 1000 and 1001 in ChatService.Constants.
         */
        int RESULT_CODE_FRIEND_ADDED = 0X42A;
        int RESULT_CODE_FRIEND_ADD_FAILED = 0X405;
        /**
         * Keys for extras that report a friend-add outcome, pairing with the two result codes
         * above.
         */
        String ADD_FRIEND_SUCCESS = "add_frnd_successed";
        String ADD_FRIEND_UID = "add_frnd_uid";
        String ADD_FRIEND_ERROR_CODE = "add_frnd_error_code";
    }

    public interface ChatRouteArguments {
        String UID_ARGUMENTS = "uid_arguments";
        String ADD_FRIEND_UID_ARGUMENTS = "add_friend_uid_arguments";
        String ADD_FRIEND_SLAVE_UID_ARGUMENTS = "add_friend_slave_uid_arguments";
        String ADD_FRIEND_SOURCE = "add_friend_source";
        String ADD_FRIEND_SLAVE_UID = "add_friend_slave_uid";
        String CHAT_CONTENT_ARGUMENTS = "chat_content_arguments";
        String CHAT_CONTENT_AT_ONCE_ARGUMENTS = "chat_content_at_once_arguments";
        String CHOOSE_FRIEND_SINGLE_CHAT = "choose_friend_single_chat";
        String CHOOSE_FRIEND_SINGLE_UID = "choose_friend_single_uid";
        /**
         * The only int in this group; the rest are string keys.
         */
        int CHAT_TYPE_SINGLE = 0X01;
        String OPEN_GALLERY_INFO = "open_gallery_info";
        String CURRENT_MEDIA_URL = "current_media_url";
        String CURRENT_MEDIA_DATA_SEQ = "current_media_data_seq";
        String CURRENT_IMAGE_COVER_URL = "current_image_cover_url";
        String SESSION_ID = "session_id";
        String PAGE_LOADED_MAX_COUNT = "page_loaded_max_count";
    }

}
