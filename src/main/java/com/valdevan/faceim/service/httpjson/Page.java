package com.valdevan.faceim.service.httpjson;

/**
 * Request body of a paged list: the cursor to start from, the page size and the local version.
 */
public class Page {
    private long index;
    private int size;
    private long version;

    public Page(long index, int size, long version) {
        this.index = index;
        this.size = size;
        this.version = version;
    }

    public long getIndex() {
        return index;
    }

    public int getSize() {
        return size;
    }

    public long getVersion() {
        return version;
    }
}
