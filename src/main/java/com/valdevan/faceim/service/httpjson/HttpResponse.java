/*
 * Plain generic bean with a getter and setter for each of retcode, errmsg and the typed data, plus
 * a success test on retcode and a readable toString.
 */
package com.valdevan.faceim.service.httpjson;

/**
 * The server's JSON envelope {retcode, errmsg, data}; retcode 0 means success.
 */
public class HttpResponse<T> {
    public static final int SUCCESS = 0;

    private int retcode;
    private String errmsg;
    private T data;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Only retcode decides; any value other than 0 counts as failure, whatever data holds.
     */
    public boolean isSuccess() {
        return retcode == SUCCESS;
    }

    @Override
    public String toString() {
        return "HttpResponse{retcode=" + retcode + ", errmsg='" + errmsg + "', data=" + data + "}";
    }
}
