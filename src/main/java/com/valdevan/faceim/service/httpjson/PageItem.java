package com.valdevan.faceim.service.httpjson;

import java.util.List;

/**
 * One page of a paged list: the cursor of the next page, the server's version and the items.
 */
public class PageItem<T> {
    private long index;
    private long version;
    private List<T> list;

    public long getIndex() {
        return index;
    }

    public long getVersion() {
        return version;
    }

    public List<T> getList() {
        return list;
    }
}
