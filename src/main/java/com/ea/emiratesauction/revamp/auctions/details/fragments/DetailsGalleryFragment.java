/*
 * Fills a grid of up to five image slots for a gallery-based auction and shows how many media
 * items are left over. onUpdateData reads the gallery index list and asks getGalleryImageView for
 * the slots that match its length, which also hides the unused rows or views. It then loads each
 * indexed media item's main URL into its slot. Tapping the fifth slot's container opens the
 * full-page image viewer with every media item through IImagesFullPageListener.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IImagesFullPageListener;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseGalleryAuctionDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class DetailsGalleryFragment extends BaseFragment {

    public static final String TAG = DetailsGalleryFragment.class.getSimpleName();

    private Auction auction;

    private IRecentItemInfo recentItemInfo;

    private IImagesFullPageListener imagesFullPageListener;

    ImageView gallery1ImageView, gallery2ImageView, gallery3ImageView, gallery4ImageView, gallery5ImageView;

    TextView galleryRemainingImagesTextView;

    LinearLayout firstGalleryRowLLyt, thirdGalleryRowLLyt;

    View gallery5thRLyt;

    public static DetailsGalleryFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo, IImagesFullPageListener imagesFullPageListener) {
        DetailsGalleryFragment fragment = new DetailsGalleryFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        fragment.imagesFullPageListener = imagesFullPageListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_gallery;
    }

    @Override
    public void init(View v) {

        gallery1ImageView = v.findViewById(R.id.gallery1ImageView);
        gallery2ImageView = v.findViewById(R.id.gallery2ImageView);
        gallery3ImageView = v.findViewById(R.id.gallery3ImageView);
        gallery4ImageView = v.findViewById(R.id.gallery4ImageView);
        gallery5ImageView = v.findViewById(R.id.gallery5ImageView);

        firstGalleryRowLLyt = v.findViewById(R.id.firstGalleryRowLLyt);
        thirdGalleryRowLLyt = v.findViewById(R.id.thirdGalleryRowLLyt);

        galleryRemainingImagesTextView = v.findViewById(R.id.galleryRemainingImagesTextView);

        gallery5thRLyt = v.findViewById(R.id.gallery5thRLyt);
        // The media list is read at tap time, so the viewer gets whatever the details hold when
        // tapped, not what they held at init.
        gallery5thRLyt.setOnClickListener(view -> imagesFullPageListener.onClickImagesFullPage(recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo().getMediaItems()));

    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean needToShow() {
        return false;
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onUpdateData() {
        if (recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
            BaseGalleryAuctionDetails baseGalleryAuctionDetails = recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails();
            // Nothing changes when the index list is null or empty, so getGalleryImageView never
            // receives a size of zero.
            if (baseGalleryAuctionDetails.getInfo().getGalleryListIndex() != null && !baseGalleryAuctionDetails.getInfo().getGalleryListIndex().isEmpty()) {
                ArrayList<String> galleryListIndexes = baseGalleryAuctionDetails.getInfo().getGalleryListIndex();

                ImageView[] imageViews = getGalleryImageView(galleryListIndexes.size());

                ArrayList<MediaItem> mediaItems = baseGalleryAuctionDetails.getInfo().getMediaItems();

                for (String galleryListIndex : galleryListIndexes) {
                    try {
                        // Entries that are not integers are skipped without logging.
                        if (Util.isInteger(galleryListIndex)) {
                            // Indexes are 1-based: "2" becomes 1, which picks the second view of
                            // the array and the second media item. With indexes ["1","2","3"] the
                            // array is {gallery1, gallery2, gallery3}, and "3" loads mediaItems[2]
                            // into gallery3.
                            int finalIndex = Integer.parseInt(galleryListIndex) - 1;
                            ImageView imageView = imageViews[finalIndex];
                            // An index past the end of the view array throws before this check.
                            // The catch below logs it and the loop goes on to the next index.
                            if (finalIndex < mediaItems.size()) {
                                Util.loadImageWithReplaceWidthHeight(getActivity(), mediaItems.get(finalIndex).getMainURL(), imageView, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Counts media items beyond the indexed ones: 12 items with 5 indexes shows "+7".
                int remainingImages = mediaItems.size() - galleryListIndexes.size();
                galleryRemainingImagesTextView.setText("+" + remainingImages);
            }
        }
    }

    /**
     * Maps the number of gallery indexes to the slot views that show them, ordered so that index n
     * uses element n-1, and hides the slots that are not needed. One index uses only the middle
     * gallery3 slot, two use the first row, and three add gallery3. Four use the first and third
     * rows with gallery3 hidden. Five or more fall to the default and return all five slots.
     */
    public ImageView[] getGalleryImageView(int size) {
        switch (size) {
            case 1: {
                firstGalleryRowLLyt.setVisibility(View.GONE);
                thirdGalleryRowLLyt.setVisibility(View.GONE);
                return new ImageView[]{gallery3ImageView};
            }
            case 2: {
                gallery3ImageView.setVisibility(View.GONE);
                thirdGalleryRowLLyt.setVisibility(View.GONE);
                return new ImageView[]{gallery1ImageView, gallery2ImageView};
            }
            case 3: {
                thirdGalleryRowLLyt.setVisibility(View.GONE);
                return new ImageView[]{gallery1ImageView, gallery2ImageView, gallery3ImageView};
            }
            case 4: {
                gallery3ImageView.setVisibility(View.GONE);
                return new ImageView[]{gallery1ImageView, gallery2ImageView, gallery4ImageView, gallery5ImageView};
            }
            default:
                return new ImageView[]{gallery1ImageView, gallery2ImageView, gallery3ImageView, gallery4ImageView, gallery5ImageView};
        }
    }

}
