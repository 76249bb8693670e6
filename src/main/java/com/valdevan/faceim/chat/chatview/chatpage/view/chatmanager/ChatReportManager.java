/*
 * Sends chat page analytics events through the StatisticsService singleton. Each method builds a
 * small string map, with the user's unique id under "faceu" where it has one, and logs it under a
 * fixed event name, or in reportEvent under the caller's name. Most methods drop the event when
 * their key argument is empty; reportAddFriendPage and both send-message reports always log. Every
 * logEvent call passes the same extra int array {2}, and reportFastChatClick passes 2 to track.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager;

import android.text.TextUtils;

import com.valdevan.faceim.service.statistics.StatisticsService;

import java.util.HashMap;

public class ChatReportManager {
    /**
     * Nothing is logged when uniqueId is null or empty; option is sent as given, even if null.
     */
    public static void reportChatPageOption(String uniqueId,String option){
        if(TextUtils.isEmpty(uniqueId)){
            return;
        }
        HashMap<String ,String> params = new HashMap<>(2);
        params.put("faceu",uniqueId);
        params.put("click",option);
        StatisticsService.getInstance().logEvent("click_seeting_option_chat_page", params,new int[]{2});

    }

    /**
     * The caller picks the event name; the only parameter is the unique id.
     */
    public static void reportEvent(String eventName,String uniqueId){
        if(TextUtils.isEmpty(uniqueId)){
            return;
        }
        HashMap<String ,String> params = new HashMap<>(1);
        params.put("faceu",uniqueId);
        StatisticsService.getInstance().logEvent(eventName,params,new int[]{2});
    }
    public static void reportFollowClick(String uniqueId,String method){
        if(TextUtils.isEmpty(uniqueId)){
            return;
        }
        HashMap<String ,String> params = new HashMap<>(2);
        params.put("faceu",uniqueId);
        params.put("enter_from",method);
        StatisticsService.getInstance().logEvent("click_follow",params,new int[]{2});
    }
    public static void reportFastChatOption(String click){
        if(TextUtils.isEmpty(click)){
            return;
        }
        HashMap<String ,String> params = new HashMap<>(1);
        params.put("click",click);
        StatisticsService.getInstance().logEvent("click_fast_chat_option", params,new int[]{2});

    }
    public static void reportEnterFactChatPage(String enterFrom){
        if(TextUtils.isEmpty(enterFrom)){
            return;
        }
        HashMap<String ,String> params = new HashMap<>(1);
        params.put("enter_from",enterFrom);
        StatisticsService.getInstance().logEvent("enter_fact_chat_page", params,new int[]{2});

    }
    /**
     * The check here is on option, so an empty or null uniqueId still goes out under "faceu".
     */
    public static void reportFactChatOption(String uniqueId,String option){
        if(TextUtils.isEmpty(option)){
            return;
        }
        HashMap<String ,String> params = new HashMap<>(2);
        params.put("faceu",uniqueId);
        params.put("click",option);
        StatisticsService.getInstance().logEvent("click_option_fact_chat_page", params,new int[]{2});

    }
    /**
     * No parameters are sent; the event goes through track rather than logEvent.
     */
    public static void reportFastChatClick(){
        StatisticsService.getInstance().track("click_fast_chat",2);
    }
    public static void reportAddFriendPage(String enterFrom){
        HashMap<String ,String> params = new HashMap<>(1);
        params.put("enter_from",enterFrom);
        StatisticsService.getInstance().logEvent("enter_add_friend_page",params,new int[]{2});
    }

    /**
     * type is sent without any check, null included.
     */
    public static void reportSendMessageFailed(String type) {
        HashMap<String ,String> params = new HashMap<>(1);
        params.put("type",type);
        StatisticsService.getInstance().logEvent("send_chat_message_failed",params,new int[]{2});
    }

    public static void reportSendMessageReload(String type) {
        HashMap<String ,String> params = new HashMap<>(1);
        params.put("type",type);
        StatisticsService.getInstance().logEvent("send_chat_message_reload",params,new int[]{2});

    }
}
