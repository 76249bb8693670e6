/*
 * Holds PushUpload, whose single int flag carries the push id sent in the device report body.
 */
package com.valdevan.faceim.push.push.request;

/**
 *
 * 和Push功能相关的回调类
 */

public class PushReqCallBack {
    public static class PushUpload{
        int flag;

        public PushUpload(int flag) {
            this.flag = flag;
        }
    }
}
