/*
 * Holds a key and a URL, both final and set only by the constructor; fetchCdnData emits values of
 * this type.
 */
package com.valdevan.faceim.service.cdn;

/**
 * @ClassName CdnData
 * @Description CDN实体类
 */
public class CdnData {

    public CdnData(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public final String key;
    public final String url;
}
