/*
 * Tests the delivery address list, the map search and pin, and the address form under Robolectric,
 * with PhoneGeocoder shadowing the geocoder and fed through its KNOWN list. Each test signs in
 * through Flow and opens the list from the profile with openList. Rows are read through row, which
 * scrolls to a position first because only bound rows have views. Checks compare the screens with
 * the bidder's addresses in the store. One test wraps the update route to record what is sent and
 * puts the original route back.
 */
package com.ea.emiratesauction.profiledata;

import static com.ea.emiratesauction.testing.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.profile.AddAddressActivity;
import com.ea.emiratesauction.profile.AddAddressLocationMapActivity;
import com.ea.emiratesauction.profile.AddAddressLocationMapFragment;
import com.ea.emiratesauction.profile.AddressListActivity;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Handler;
import stubserver.Json;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The delivery addresses of Profile › Addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class AddressesTest {

    /** Menu › profile › Addresses: the profile's address header opens the list. */
    private static AddressListActivity openList(Flow flow) {
        flow.menu();
        flow.tap(R.id.profileLLyt);
        MyProfileActivity profile = flow.until(MyProfileActivity.class);
        View header = profile.findViewById(R.id.addressTitleLLyt);
        // The header is tapped only once it has a click listener, which it gets after the profile
        // screen has set it up.
        flow.until(header::hasOnClickListeners);
        tap(header);
        AddressListActivity list = flow.until(AddressListActivity.class);
        // The list is ready when the adapter holds as many rows as the store has addresses.
        flow.until(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() == listOf(Flow.bidder(), "addresses").size());
        return list;
    }

    private static RecyclerView rows(AddressListActivity list) {
        return list.findViewById(R.id.addressPopupRecyclerView);
    }

    /** The row of an address, scrolled into view. */
    private static View row(Flow flow, AddressListActivity list, int position) {
        // RecyclerView binds only rows in view, so the position is scrolled to and its holder
        // awaited.
        rows(list).scrollToPosition(position);
        flow.until(() -> rows(list).findViewHolderForAdapterPosition(position) != null);
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A geocoder result with street, city, country and full address line, used by the map lookups.
     */
    private static Address dubaiMall() {
        Address a = new Address(Locale.ENGLISH);
        a.setLatitude(25.1972);
        a.setLongitude(55.2744);
        a.setThoroughfare("Financial Centre Road");
        a.setLocality("Dubai");
        a.setCountryName("United Arab Emirates");
        a.setCountryCode("AE");
        a.setAddressLine(0, "Financial Centre Road-Downtown Dubai-United Arab Emirates");
        return a;
    }

    /**
     * Adds an address chosen by place search and a tap on the map, and the new address is saved as
     * the default.
     */
    @Test
    public void addsAnAddressFoundOnTheMapAndMakesItTheDefault() {
        Flow flow = Flow.signedIn();
        AddressListActivity list = openList(flow);
        // The first row is the bidder's seeded address.
        assertEquals("Omar Khalid", text(row(flow, list, 0), R.id.addressNameTextView));

        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is turned on for the map screen.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // KNOWN is emptied and given only this address, so entries left by earlier tests cannot
        // answer.
        PhoneGeocoder.KNOWN.clear();
        PhoneGeocoder.KNOWN.add(dubaiMall());
        List<Object> saved = listOf(Flow.bidder(), "addresses");
        // Counted before adding, so the new address sits at index before.
        int before = saved.size();
        tap(list.findViewById(R.id.addButtonLLyt));
        AddAddressLocationMapActivity map = flow.until(AddAddressLocationMapActivity.class);
        // zoom in, zoom out and current location show their pictures
        for (int id : new int[] {R.id.zoomPlusImageView, R.id.zoomMinusImageView, R.id.currentLocationImageView})
            assertNotNull(((ImageView) map.findViewById(id)).getDrawable());
        tap(map.findViewById(R.id.searchView));
        AutocompleteActivity search = flow.until(AutocompleteActivity.class);
        View root = search.getWindow().getDecorView();
        // The search screen's text field and button are found by type.
        Flow.find(root, EditText.class).setText("Dubai Mall");
        tap(Flow.find(root, Button.class));
        // The test is back on the map once the chosen place's name is filled in.
        flow.until(() -> flow.top() == map && ((TextView) map.findViewById(R.id.addressNameTextView)).length() > 0);
        assertEquals("Dubai Mall", ((TextView) map.findViewById(R.id.addressNameTextView)).getText().toString());
        flow.until(() -> map.findViewById(R.id.confirmButton).isEnabled());
        // a tap beside the pin moves it there and looks that point up
        SupportMapFragment pins = (SupportMapFragment) Phone.fragment(map, AddAddressLocationMapFragment.class).getChildFragmentManager().findFragmentById(R.id.map);
        // getMapAsync answers through a callback, so the map is kept in a one-element array that
        // the wait can poll.
        GoogleMap[] ready = new GoogleMap[1];
        pins.getMapAsync(m -> ready[0] = m);
        flow.until(() -> ready[0] != null);
        View surface = pins.getView();
        // A point a quarter across and a third down, away from the centre: on a 400 by 600 surface
        // it is 100, 200.
        Point at = new Point(surface.getWidth() / 4, surface.getHeight() / 3);
        // The point's coordinates are worked out before the tap, to compare with what gets saved.
        LatLng tapped = ready[0].getProjection().fromScreenLocation(at);
        Phone.tapAt(surface, at.x, at.y);
        // After the tap, the place name clears and the address line shows the geocoder's answer
        // for the new point.
        flow.until(() -> map.findViewById(R.id.confirmButton).isEnabled() && ((TextView) map.findViewById(R.id.addressNameTextView)).length() == 0
                && "Financial Centre Road-Downtown Dubai-United Arab Emirates".equals(((TextView) map.findViewById(R.id.addressTextView)).getText().toString()));
        tap(map.findViewById(R.id.confirmButton));
        AddAddressActivity form = flow.until(AddAddressActivity.class);
        // The street is filled from the geocoded address.
        assertEquals("Financial Centre Road", ((EditText) form.findViewById(R.id.streetEditText)).getText().toString().trim());
        ((EditText) form.findViewById(R.id.fullNameEditText)).setText("Omar Khalid");
        // the phone code starts at the UAE
        assertEquals("971", ((CountryCodePicker) form.findViewById(R.id.pickEditMobileCountryCode)).getSelectedCountryCode());
        ((EditText) form.findViewById(R.id.mobileNumberEditText)).setText("501234567");
        ((EditText) form.findViewById(R.id.buildingNameEditText)).setText("Boulevard Plaza");
        // Ticking the box makes the new address the default.
        tap(form.findViewById(R.id.confirmAuctionCheckBox));
        tap(form.findViewById(R.id.saveAddressButton));
        flow.until(() -> flow.top() == list && rows(list).getAdapter().getItemCount() == before + 1);

        Map<?, ?> added = (Map<?, ?>) saved.get(before);
        // The latitude is stored as text, so the expected value is the tapped latitude turned into
        // a string.
        assertEquals("" + tapped.latitude, added.get("GX"));
        assertEquals(1L, num(added.get("isPrimaryContact")));
        // The row's street line starts with the building and then the street.
        assertTrue(text(row(flow, list, before), R.id.streetAddressTextView).startsWith("Boulevard Plaza, Financial Centre Road"));
        assertEquals(View.VISIBLE, row(flow, list, before).findViewById(R.id.defaultTextView).getVisibility());
    }

    /**
     * Edits a second address, checks that an empty name is refused, then makes that address the
     * default in place of the first.
     */
    @Test
    public void editsAnAddressAndMakesAnotherTheDefault() {
        Flow flow = Flow.signedIn();
        List<Object> saved = listOf(Flow.bidder(), "addresses");
        // A second address that is not the default is seeded into the store before the list opens.
        saved.add(Json.obj("addressID", 90L, "title", "Omar Khalid", "code", "+971", "mobile", "501234567", "city", "Abu Dhabi",
                "street", "Corniche Road", "addressLabelId", 2L, "addressTypeId", 1L, "isPrimaryContact", 0L));
        AddressListActivity list = openList(flow);
        // The seeded address is the last in the store's list.
        int office = saved.size() - 1;

        tap(row(flow, list, office).findViewById(R.id.editViewLLyt));
        AddAddressActivity form = flow.until(AddAddressActivity.class);
        EditText name = form.findViewById(R.id.fullNameEditText);
        assertEquals("Omar Khalid", name.getText().toString());
        // An empty name is refused with a message before the form is sent.
        name.setText("");
        tap(form.findViewById(R.id.saveAddressButton));
        flow.until(() -> Flow.dialogText().contains("Please enter the full name."));
        name.setText("Omar Khalid Office");
        ((EditText) form.findViewById(R.id.buildingNameEditText)).setText("Etihad Towers");
        tap(form.findViewById(R.id.saveAddressButton));
        flow.until(() -> flow.top() == list);
        flow.until(() -> text(row(flow, list, office), R.id.addressNameTextView).equals("Omar Khalid Office"));
        assertEquals("Etihad Towers", ((Map<?, ?>) saved.get(office)).get("building"));

        tap(row(flow, list, office).findViewById(R.id.makePrimaryButton));
        // Confirms the change in the list screen's own prompt.
        tap(list.findViewById(R.id.positiveTextView));
        View done = list.findViewById(R.id.infoAlertBottomView);
        flow.until(() -> done.getVisibility() == View.VISIBLE);
        assertEquals("Default address changed", text(done, R.id.titleTextView));
        flow.until(() -> row(flow, list, office).findViewById(R.id.defaultTextView).getVisibility() == View.VISIBLE);
        assertEquals(1L, num(((Map<?, ?>) saved.get(office)).get("isPrimaryContact")));
        // The former default at index 0 is no longer primary.
        assertEquals(0L, num(((Map<?, ?>) saved.get(0)).get("isPrimaryContact")));
    }

    /** The default address edited and saved as it is: its form shows it as the primary one and the update keeps it so. */
    @Test
    public void editingTheDefaultAddressKeepsItTheDefault() {
        Flow flow = Flow.signedIn();
        // One-element arrays let the lambda store the sent flag and reach the route it wraps.
        String[] sent = new String[1];
        Handler.Route[] update = new Handler.Route[1];
        // on returns the route it replaces; the wrapper records isPrimary and then hands the
        // request to that route, so the update still happens.
        update[0] = TestApp.server().on("account/UpdateDeliveryAddress", r -> {
            sent[0] = r.p("isPrimary");
            return update[0].handle(r);
        });
        AddressListActivity list = openList(flow);
        tap(row(flow, list, 0).findViewById(R.id.editViewLLyt));
        AddAddressActivity form = flow.until(AddAddressActivity.class);
        // The default address's form opens with the default box ticked.
        assertTrue(((CheckBox) form.findViewById(R.id.confirmAuctionCheckBox)).isChecked());
        tap(form.findViewById(R.id.saveAddressButton));
        flow.until(() -> flow.top() == list);
        // The original route is put back before the recorded value is checked.
        TestApp.server().on("account/UpdateDeliveryAddress", update[0]);
        // Saving the default address unchanged still sends isPrimary as 1.
        assertEquals("1", sent[0]);
    }
}
