// Stand-in for me.yokeyword:indexablerecyclerview (header/footer adapter base), not served from Maven Central.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows shown above (header) or below (footer) the indexed list, under an optional title.
 */
abstract class AbstractHeaderFooterAdapter<T> {
    final String indexTag;
    final String indexTitle;
    final List<T> datas;

    AbstractHeaderFooterAdapter(String indexTag, String indexTitle, List<T> datas) {
        this.indexTag = indexTag;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    /** View type of this adapter's rows, distinct from the list's own types. */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public List<T> getItems() {
        return datas;
    }
}
