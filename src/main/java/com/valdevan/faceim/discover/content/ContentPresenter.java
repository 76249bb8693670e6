/*
 * Builds the fixed list of discover rows, a single game entry, and passes it to the content layout
 * found inside the parent.
 */
package com.valdevan.faceim.discover.content;

import android.view.ViewGroup;

import com.valdevan.faceim.discover.R;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.login.LoginApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * The content body presenter
 */

public class ContentPresenter {

    private final ContentLayout contentLayout;

    public ContentPresenter(ViewGroup parent) {
        contentLayout = parent.findViewById(R.id.content_layout);

        List<ContentItem> contentItems = new ArrayList<>();
        contentItems.add(new ContentItem(R.string.slave_game, R.drawable.discovery_bg, () -> {
            // The current user is read at tap time, not at construction; its uid is passed along
            // with fixed values for the other arguments.
            SlaveGameService.getInstance().startGame(parent.getContext(),LoginApiService.getInstance().getCurrentUser().getUid(), 0, false, false);
        }));
        contentLayout.setContentItemList(contentItems);
    }
}
