package com.valdevan.faceim.push.push.request;

/**
 *
 * 和Push功能相关的发送类
 */

public class PushReqSendArg {
}
