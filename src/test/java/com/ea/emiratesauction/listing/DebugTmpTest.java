package com.ea.emiratesauction.listing;
import android.app.Activity;
import android.content.Intent;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner; import org.robolectric.RuntimeEnvironment; import org.robolectric.annotation.Config;
import stubserver.StubServer;
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DebugTmpTest {
  void open(int type) {
    StubServer server = TestApp.server();
    Listings.startApp(server);
    try {
      Intent i = new Intent(RuntimeEnvironment.getApplication(), AuctionListingActivity.class);
      i.putExtra("AUCTION_NODE", Listings.homeTile(type).getSerializableExtra("AUCTION_NODE"));
      Phone.start(i);
      Phone.runFor(3000);
      System.out.println("DBG OK " + type + " " + Phone.current() + Listings.scrolledTexts(Phone.current()));
    } catch (Throwable t) { System.out.println("DBG FAIL " + type + " " + t); t.printStackTrace(System.out); }
  }
  @Test public void cars() { open(4); }
}
