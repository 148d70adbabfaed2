/*
 * Opens a lot's details from the stub server and waits until the picture pager shows the lot's
 * media and the bid bar shows its price. It then follows taps into the gallery, the 360° view, the
 * video player and the 3-D tour. Each test checks the URL a screen loads against the lot's data in
 * the store. contentType then fetches that URL over HTTP to confirm the stub server serves it with
 * the expected type. The pager helper must run before the page helper, because only the pager
 * helper waits for the media to load.
 */
package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewThreeSixtyActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailGalleryImagesActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailPropertyImagesActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.VideoPlayerActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsImagesViewPagerFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** A lot's pictures, its 360° view and video (a car), and a property's 3-D tour. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The details' picture pager once it shows the lot's media, with the price in the bid bar. */
    private static ViewPager2 pager(StubServer server, ItemDetailsActivity details, long lot, int media) {
        // "%,d" groups digits with the default locale's separator, so 18000 becomes "18,000",
        // matching the bid bar text.
        String price = String.format("%,d", Store.num(server.store().lot(lot).get("currentPrice")));
        // "1 / " + media is the pager's counter on its first page; with media 3 it waits for "1 /
        // 3". This means the returned pager already holds all of the lot's items.
        Phone.runUntil(a -> Phone.texts(a).contains("1 / " + media) && price.equals(BidTest.text(details, R.id.currentPriceNewTextView)), 15000);
        // The fragment's view is read only after the wait, when the media pages have been laid
        // out.
        return Phone.fragment(details, DetailsImagesViewPagerFragment.class).getView().findViewById(R.id.pager);
    }

    /** The shown page of the pager. */
    private static View page(ViewPager2 pager) {
        // The short run lets the pager lay out its current page after a setCurrentItem call.
        // findViewHolderForAdapterPosition returns null for a position not yet laid out, and that
        // would throw here.
        Phone.runFor(300);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so the page
        // is looked up by adapter position.
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /**
     * Asserts a 200 status before returning the Content-Type header. The header can carry
     * parameters after the type, so callers compare by equality or by prefix as needed.
     */
    private static String contentType(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return c.getContentType();
    }

    /** A picture opens the gallery by category; its 360° button shows the bundled 360° view of the lot. */
    @Test
    public void pictureOpensTheGalleryAndItsThreeSixtyView() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5105);
        ItemDetailsActivity details = Lots.open(server, 4, 5105);
        // two pictures and a video
        ViewPager2 pager = pager(server, details, 5105, 3);
        // Tapping the first page's main area opens the gallery.
        Phone.tap(page(pager).findViewById(R.id.layoutMain));
        // The wait requires the "Exterior" category and the 360° button to be shown, so the
        // gallery has loaded before its adapter is counted.
        Activity gallery = Phone.runUntil(a -> a instanceof DetailGalleryImagesActivity && Phone.texts(a).contains("Exterior")
                && a.findViewById(R.id.layoutThreeSixtyImage).isShown(), 10000);
        // The gallery lists one item for each entry in the lot's "Images" list.
        assertEquals(Store.listOf(lot, "Images").size(), ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Phone.tap(gallery.findViewById(R.id.layoutThreeSixtyImage));
        Activity view360 = Phone.runUntil(a -> a instanceof ViewThreeSixtyActivity, 10000);
        WebView web = view360.findViewById(R.id.webView);
        // Only the prefix up to "autoplay=" is checked. The bundled asset page must receive id
        // 5105, while the autoplay value is left free.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/ea360view/index.html?id=5105&autoplay="));
    }

    /** The video's page has a play button that plays the lot's video, which the server serves. */
    @Test
    public void videoPageOpensThePlayer() throws Exception {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 4, 5105);
        ViewPager2 pager = pager(server, details, 5105, 3);
        // Index 2 is the third of the three media items the pager waited for.
        pager.setCurrentItem(2);
        View play = page(pager).findViewById(R.id.layoutPlayVideo);
        Phone.tap(play);
        Activity player = Phone.runUntil(a -> a instanceof VideoPlayerActivity, 10000);
        // The player receives its URL as the "video_url" extra. It must equal the first entry of
        // the lot's "videos" list and be served as video/mp4.
        String url = player.getIntent().getStringExtra("video_url");
        assertEquals(((List<?>) server.store().lot(5105).get("videos")).get(0), url);
        assertEquals("video/mp4", contentType(url));
    }

    /** A property's pictures show its 3-D tour, which opens the tour's page from the server. */
    @Test
    public void propertyGalleryOpensTheThreeDTour() throws Exception {
        StubServer server = TestApp.server();
        // Lot 9102 is opened under listing 9, and the pager helper again waits for three media
        // items.
        ItemDetailsActivity details = Lots.open(server, 9, 9102);
        ViewPager2 pager = pager(server, details, 9102, 3);
        // the details also show the property's description lines
        Phone.runUntil(a -> Lots.scrolledTexts(a).containsAll((List<?>) server.store().lot(9102).get("descriptionListEn")), 10000);
        Phone.tap(page(pager).findViewById(R.id.layoutMain));
        // The wait requires the 3-D button to be shown before it is tapped.
        Activity gallery = Phone.runUntil(a -> a instanceof DetailPropertyImagesActivity && a.findViewById(R.id.layout3DView).isShown(), 10000);
        assertTrue(Phone.texts(gallery).contains(details.phrasesManager.getPhrase("lbl3dTour")));
        Phone.tap(gallery.findViewById(R.id.layout3DView));
        Activity tour = Phone.runUntil(a -> a instanceof ViewThreeSixtyActivity, 10000);
        // The tour screen's WebView must load exactly the first entry of the lot's "tours" list.
        String url = shadowOf((WebView) tour.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(((List<?>) server.store().lot(9102).get("tours")).get(0), url);
        // startsWith allows a charset or other parameter after text/html in the header.
        assertTrue(contentType(url).startsWith("text/html"));
    }
}
