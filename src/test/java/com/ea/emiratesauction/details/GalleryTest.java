package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailGalleryImagesActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsImagesViewPagerFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Job 35: a tap on a car's picture opens its gallery, with the pictures the server lists by category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GalleryTest {

    @Test
    public void pictureOpensTheGalleryOfTheLot() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5103);
        Object before = lot.get("Images"); // the data file gives every car lot its pictures
        // the gallery opens from a lot with more than one picture
        List<Object> images = new ArrayList<>(List.of(server.url() + "/img/car-5103.png", server.url() + "/img/car-5103-side.png"));
        lot.put("Images", images);
        try {
            ItemDetailsActivity details = Lots.open(server, 4, 5103);
            Phone.runUntil(a -> Phone.texts(a).contains("1 / 2"), 15000);
            for (Fragment f : details.getSupportFragmentManager().getFragments()) {
                if (f instanceof DetailsImagesViewPagerFragment) {
                    f.getView().findViewById(R.id.layoutMain).performClick();
                }
            }
            DetailGalleryImagesActivity gallery = (DetailGalleryImagesActivity) Phone.runUntil(a -> a instanceof DetailGalleryImagesActivity
                    && ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter() != null, 10000);
            assertEquals(images.size(), ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            Phone.runUntil(a -> Phone.texts(a).contains("Exterior"), 5000);
        } finally {
            lot.put("Images", before);
        }
    }
}
