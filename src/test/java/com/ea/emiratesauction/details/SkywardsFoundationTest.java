package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailsSkywardsFoundationActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Job 46: the Skywards listing's foundation banner opens the foundation page with the server's causes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SkywardsFoundationTest {

    @Test
    public void foundationPageListsTheCauses() {
        StubServer server = TestApp.server();
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        // the intent of the banner on the Skywards listing (AuctionListFragment)
        Phone.start(new Intent(Phone.current(), DetailsSkywardsFoundationActivity.class));
        List<Map<String, Object>> causes = server.store().list("skywardsFoundation");
        Phone.runUntil(a -> Phone.texts(a).contains(causes.get(0).get("TitleEn")) && Phone.texts(a).contains(causes.get(0).get("Country")), 10000);
        RecyclerView list = Phone.current().findViewById(R.id.rvFoundation);
        assertEquals(causes.size(), list.getAdapter().getItemCount());
    }
}
