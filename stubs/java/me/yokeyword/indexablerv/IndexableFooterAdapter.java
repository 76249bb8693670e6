// Stand-in for me.yokeyword:indexablerecyclerview (IndexableFooterAdapter), not served from Maven Central.
package me.yokeyword.indexablerv;

import java.util.List;

/**
 * Rows shown below the indexed list.
 */
public abstract class IndexableFooterAdapter<T> extends AbstractHeaderFooterAdapter<T> {

    public IndexableFooterAdapter(String index, String indexTitle, List<T> datas) {
        super(index, indexTitle, datas);
    }
}
