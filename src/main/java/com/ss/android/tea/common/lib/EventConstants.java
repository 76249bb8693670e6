/*
 * Holds the string names used as event and parameter keys. The fields are package-private
 * compile-time constants, so only code in com.ss.android.tea.common.lib can read them, and the
 * compiler inlines their values there.
 */
package com.ss.android.tea.common.lib;

public class EventConstants {
    /**
     * Each value is the snake_case form of its field name. For example, updateLevel holds
     * update_level and logIn holds log_in.
     */
    static final String register = "register";
    static final String questId = "quest_id";
    static final String questType = "quest_type";
    static final String questName = "quest_name";
    static final String isSuccess = "is_success";
    static final String quest = "quest";
    static final String level = "level";
    static final String updateLevel = "update_level";
    static final String contentName = "content_name";
    static final String viewContent = "view_content";
    static final String contentNum = "content_num";
    static final String addCart = "add_cart";
    static final String isVirtualCurrency = "is_virtual_currency";
    static final String virtualCurrency = "virtual_currency";
    static final String currency = "currency";
    static final String checkout = "checkout";
    static final String paymentChannel = "payment_channel";
    static final String currencyAmount = "currency_amount";
    static final String purchase = "purchase";
    static final String accessPaymentChannel = "access_payment_channel";
    static final String accessAccount = "access_account";
    static final String logIn = "log_in";

    /**
     * These upper-case names keep the same name-to-value rule, as in CONTENT_ID holding
     * content_id. questNo also sits in this group.
     */
    static final String CONTENT_ID = "content_id";
    static final String CONTENT_TYPE = "content_type";
    static final String DESCRIPTION = "description";
    static final String METHOD = "method";
    static final String questNo = "quest_no";
    static final String ACCOUNT_TYPE = "account_type";
}
