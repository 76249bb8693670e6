// Stand-in for me.yokeyword:indexablerecyclerview (IndexableEntity), not served from Maven Central.
package me.yokeyword.indexablerv;

/**
 * An item of an IndexableLayout: the field it is indexed by, and the setters the layout hands the
 * processed field and its sort key to.
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
