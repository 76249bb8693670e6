/*
 * Immutable description of one discover row: a string resource id for the title, a drawable
 * resource id for the image, and the action run when the row's image is tapped.
 */
package com.valdevan.faceim.discover.content;

/**
 * The content row item data structure
 */

public class ContentItem {

    public final  int titleRes;
    public final int imageRes;

    public interface IOnContentClick{
        void onClick();
    }

    public final IOnContentClick clickListener;

    public ContentItem(int titleRes, int imageRes, IOnContentClick clickListener) {
        this.titleRes=titleRes;
        this.imageRes=imageRes;
        this.clickListener=clickListener;
    }
}
