/*
 * Callbacks for opening media full screen, either a media item list or a 360 view URL.
 */
package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.modal.MediaItem;

import java.util.ArrayList;

public interface IImagesFullPageListener {
    void onClickImagesFullPage(ArrayList<MediaItem> mediaItemList);
    void onClickThreeSixtyMetaView(String url);
    void onViewOnMobileClick();
}
