/*
 * Shared chat constants, grouped in nested interfaces whose fields are implicitly public static
 * final.
 */
package com.valdevan.faceim.chat;

public class ChatConstants {
    public interface ImParamsAgreement{
        int PAGE_SIZE = 20;
        int MAX_DISPLAY_COUNT = 999;
        String OVERFLOW_COUNT_TEXT = "99+";
        /**
         * -1 is the same value as RecyclerView.NO_POSITION.
         */
        int NO_POSITION = -1;
        int TAB_FIRST = 1,TAB_SECOND = 2,TAB_THIRD = 3;
        int TAB_FOURTH = 4;
    }

    public interface ChatMessageType{
        int MESSAGE_TYPE_135 = 135;
        int MESSAGE_TYPE_136 = 136;
        int MESSAGE_TYPE_137 = 137;
        int MESSAGE_TYPE_130 = 130;
        int MESSAGE_TYPE_131 = 131;
        int MESSAGE_TYPE_132 = 132;
        int MESSAGE_TYPE_133 = 133;
        int MESSAGE_TYPE_134 = 134;
    }
}
