/*
 * Holds the return code and sequence number of a send result; the image and video URLs stay null
 * until assigned.
 */
package com.valdevan.faceim.socket.entity;

import dataaccess.ReturnCode;

public class MessageResponse {

    public MessageResponse(ReturnCode.RetCode retCode, long msgSeq) {
        this.retCode = retCode;
        this.msgSeq = msgSeq;
    }

    public ReturnCode.RetCode retCode;
    public long msgSeq;
    public String imageUrl;
    public String videoUrl;

}
