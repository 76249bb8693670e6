// Stand-in for me.yokeyword:indexablerecyclerview (IndexableHeaderAdapter), not served from Maven Central.
package me.yokeyword.indexablerv;

import java.util.List;

/**
 * Rows shown above the indexed list.
 */
public abstract class IndexableHeaderAdapter<T> extends AbstractHeaderFooterAdapter<T> {

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        super(index, indexTitle, datas);
    }
}
