// Stand-in for me.yokeyword:indexablerecyclerview (IndexableLayout), not served from Maven Central.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A list of entities grouped under index titles: the upper-case first letter of each entity's
 * index field, or "#" for anything else, sorted A to Z with "#" last. Header rows come first,
 * footer rows last.
 */
public class IndexableLayout extends FrameLayout {

    private static final int TYPE_TITLE = Integer.MIN_VALUE;
    private static final int TYPE_CONTENT = Integer.MIN_VALUE + 1;

    private final RecyclerView recyclerView;
    private final List<IndexableHeaderAdapter> headerAdapters = new ArrayList<>();
    private final List<IndexableFooterAdapter> footerAdapters = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private final InnerAdapter innerAdapter = new InnerAdapter();
    private IndexableAdapter adapter;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only the list view is added here, so this stub draws no side letter bar for jumping to
        // an index title, unlike the library's layout.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setAdapter(innerAdapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    public <T> void addFooterAdapter(IndexableFooterAdapter<T> footerAdapter) {
        footerAdapters.add(footerAdapter);
        rebuild();
    }

    static String indexOf(String field) {
        if (field == null || field.trim().isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(field.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        rows.clear();
        for (IndexableHeaderAdapter header : headerAdapters) {
            addHeaderFooterRows(header);
        }
        if (adapter != null) {
            List<IndexableEntity> items = adapter.getItems();
            List<Row> content = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String field = entity.getFieldIndexBy();
                entity.setFieldIndexBy(field);
                // The sort key handed to setFieldPinyinIndexBy is only the field upper-cased, so
                // in this stub a field starting with a Chinese character gets no pinyin: it goes
                // under "#" and sorts by its raw characters. The library instead converts such
                // characters to pinyin and files them under the pinyin's first letter.
                String key = field == null ? "" : field.toUpperCase(Locale.ROOT);
                entity.setFieldPinyinIndexBy(key);
                Row row = new Row(TYPE_CONTENT, entity, i);
                row.index = indexOf(field);
                row.key = key;
                content.add(row);
            }
            Collections.sort(content, (a, b) -> {
                boolean aOther = "#".equals(a.index);
                boolean bOther = "#".equals(b.index);
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                int c = a.key.compareTo(b.key);
                return c != 0 ? c : a.originalPosition - b.originalPosition;
            });
            String lastIndex = null;
            for (Row row : content) {
                if (!row.index.equals(lastIndex)) {
                    Row title = new Row(TYPE_TITLE, row.index, -1);
                    rows.add(title);
                    lastIndex = row.index;
                }
                rows.add(row);
            }
        }
        for (IndexableFooterAdapter footer : footerAdapters) {
            addHeaderFooterRows(footer);
        }
        innerAdapter.notifyDataSetChanged();
    }

    private void addHeaderFooterRows(AbstractHeaderFooterAdapter headerFooter) {
        if (headerFooter.indexTitle != null) {
            rows.add(new Row(TYPE_TITLE, headerFooter.indexTitle, -1));
        }
        List items = headerFooter.getItems();
        for (int i = 0; i < items.size(); i++) {
            Row row = new Row(headerFooter.getItemViewType(), items.get(i), i);
            row.owner = headerFooter;
            rows.add(row);
        }
    }

    private static class Row {
        final int type;
        final Object item;
        final int originalPosition;
        String index;
        String key;
        AbstractHeaderFooterAdapter owner;

        Row(int type, Object item, int originalPosition) {
            this.type = type;
            this.item = item;
            this.originalPosition = originalPosition;
        }
    }

    private class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                return adapter.onCreateContentViewHolder(parent);
            }
            for (Row row : rows) {
                if (row.type == viewType && row.owner != null) {
                    return row.owner.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("no adapter for view type " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, (String) row.item);
            } else if (row.type == TYPE_CONTENT) {
                adapter.onBindContentViewHolder(holder, (IndexableEntity) row.item);
                holder.itemView.setOnClickListener(v -> {
                    IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
                    int current = holder.getAdapterPosition();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        Row clicked = rows.get(current);
                        listener.onItemClick(v, clicked.originalPosition, current, clicked.item);
                    }
                });
            } else {
                row.owner.onBindContentViewHolder(holder, row.item);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
