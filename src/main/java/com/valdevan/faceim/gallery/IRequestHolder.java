/*
 * Holder for one request type. A prototype makes a per-request instance through createHolder, and
 * MediaRecyclerAdapter delegates data, view creation and binding to that instance.
 */
package com.valdevan.faceim.gallery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valdevan.faceim.service.gallery.IGalleryService;
import com.valdevan.faceim.service.gallery.MediaData;

import java.util.List;

public interface IRequestHolder {

    IRequestHolder createHolder(Activity activity, IGalleryService.IRequest request, GalleryLayout layout);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    void setData(List<MediaData> data);

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

}
