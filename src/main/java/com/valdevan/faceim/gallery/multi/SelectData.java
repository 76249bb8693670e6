package com.valdevan.faceim.gallery.multi;

import com.valdevan.faceim.service.gallery.MediaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state for the preview layouts. They hold and change these same lists.
 */
public class SelectData {
    /** All listed media items */
    public final List<MediaData> mediaList = new ArrayList<>();

    /** Positions of the listed items */
    public final List<Integer> positions = new ArrayList<>();

    /** Item views of the list */
    public final List<MultiItemLayout> itemLayouts = new ArrayList<>();

    /** Positions toggled off in the preview */
    public final List<Integer> selectedPositions = new ArrayList<>();
}
