/*
 * Three tests cover auction type 63. The first reaches the listing through its Home tile with
 * Lots.listing, taps the banner and compares the page it opens with the store's
 * "skywardsFoundation" list. The second opens lot 6501 with Lots.open and checks a benefit, the
 * band count and the signed-out bid text. The third changes the lot and a phrase in the store so
 * that the membership card link appears, builds the details screen through a Robolectric
 * controller so that it can recreate it, and restores both store entries in a finally block.
 */
package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailsSkywardsFoundationActivity;
import com.ea.emiratesauction.revamp.auctions.details.sheets.MembershipCardBottomSheet;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The Skywards category's listing banner opens the foundation page; a Skywards number's details show its benefits and bands. */
@RunWith(RobolectricTestRunner.class)
public class SkywardsFoundationTest {

    @Test
    public void listingBannerOpensTheFoundationPage() {
        StubServer server = TestApp.server();
        // Lots.listing taps the Home tile whose title matches the type's phrase and returns the
        // screen the tap opens.
        Activity listing = Lots.listing(server, 63);
        // The banner is only tapped once it is actually shown, not merely inflated.
        Phone.runUntil(a -> a.findViewById(R.id.layoutSkywardViewDonateView) != null && a.findViewById(R.id.layoutSkywardViewDonateView).isShown(), 15000);
        Phone.tap(listing.findViewById(R.id.layoutSkywardViewDonateView));
        List<Map<String, Object>> causes = server.store().list("skywardsFoundation");
        // The wait ends only when the foundation page is the current screen and shows the first
        // cause's title and country.
        Phone.runUntil(a -> a instanceof DetailsSkywardsFoundationActivity
                && Phone.texts(a).contains(causes.get(0).get("TitleEn")) && Phone.texts(a).contains(causes.get(0).get("Country")), 10000);
        RecyclerView list = Phone.current().findViewById(R.id.rvFoundation);
        // The page's list has one row for each cause in the store.
        assertEquals(causes.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void numberDetailsShowItsBenefitsAndBands() {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 63, 6501);
        // the Gold category's first benefit, at the number's price (AED 30,000: the first band)
        Map<?, ?> benefit = (Map<?, ?>) ((List<?>) server.store().map("skywardsBenefits").get("3")).get(0);
        Phone.runUntil(a -> Phone.texts(a).contains(benefit.get("nameEn")) && "30,000".equals(BidTest.text(details, R.id.currentPriceNewTextView)), 15000);
        RecyclerView bands = details.findViewById(R.id.rv_bands_id);
        // One band row for each band in the store's list.
        assertEquals(server.store().list("skywardsBands").size(), bands.getAdapter().getItemCount());
        // No one is signed in, so the bid area asks the user to log in.
        assertTrue(Phone.texts(details).contains(details.phrasesManager.getPhrase("lblLoginToStartBidding")));
    }

    /** A Skywards number's details turned with its membership card up: the card is gone and View membership card opens it again. */
    @Test
    public void theMembershipCardIsGoneWhenTheScreenTurns() {
        StubServer server = TestApp.server();
        // Both maps belong to the live store; both are changed below and restored in the finally
        // block.
        Map<String, Object> lot = server.store().lot(6501), phrases = server.store().map("phrases");
        lot.put("details", Map.of("MembershipCardImageURL", server.url() + "/img/membership-card.png"));
        // put returns the previous value, which is kept so the finally block can restore it.
        Object shown = phrases.put("membershipCardShowForSkywards", List.of("1", "1"));
        try {
            Phone.launchTo(server.url(), MainActivity.class, 30000);
            Auction auction = AuctionsManager.getInstance().getAuctionByType(63);
            Intent intent = new Intent(Phone.current(), ItemDetailsActivity.class).putExtra("KEY_AUCTION", auction)
                    .putExtra("KEY_BASE_AUCTION_ITEM", Lots.row(auction, 6501)).putExtra("KEY_BOTTOM_VIEW", ItemDetailsActivity.EABottomViewType.BID_NOW);
            // Built with a controller instead of Phone.start because the test needs the controller
            // to recreate the screen; setup takes it through create, start and resume.
            ActivityController<ItemDetailsActivity> details = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup();
            Phone.runFor(3000);
            Phone.tap(details.get().findViewById(R.id.ll_view_membership));
            Phone.runFor(500);
            assertTrue(Phone.fragment(details.get(), MembershipCardBottomSheet.class).getDialog().isShowing());
            // recreate destroys the screen and builds a new instance, as a rotation does; the
            // checks below use that new instance.
            ItemDetailsActivity turned = details.recreate().get();
            Phone.runFor(3000);
            // No card sheet may come back with the recreated screen.
            assertFalse(turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MembershipCardBottomSheet));
            // The link on the new instance must still open the card.
            Phone.tap(turned.findViewById(R.id.ll_view_membership));
            Phone.runFor(500);
            assertTrue(Phone.fragment(turned, MembershipCardBottomSheet.class).getDialog().isShowing());
        } finally {
            lot.remove("details");
            phrases.put("membershipCardShowForSkywards", shown);
        }
    }
}
