/*
 * Checks the stub server's answers for property viewings and the wish list by calling its /v3
 * endpoints over HTTP as signed-in users, reading each answer into the app's own models. session
 * opens a token for a stored user, and call sends one request with that token and parses the JSON
 * body. No screen is involved, so each assertion is on a status code, a flag or an error text as
 * the models deliver them.
 */
package com.ea.emiratesauction.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.ea.emiratesauction.property_visit_appointment.model.ScheduleAppointmentResponse;
import com.ea.emiratesauction.revamp.model.PropertyDetails;
import com.ea.emiratesauction.testing.TestApp;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.Store;

/** The rules the viewing and wish-list jobs rest on, as the server answers them to the app's models. */
public class SupportRulesTest {

    /**
     * The method string must already carry its query after a question mark, since the token is
     * appended with an ampersand; the whole body is read as UTF-8 and Gson maps it onto the given
     * model, and the try block closes the stream.
     */
    private static <T> T call(String token, String method, Class<T> type) throws Exception {
        try (InputStream in = new URL(TestApp.server().url() + "/v3/" + method + "&authtoken=" + token).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
        }
    }

    /**
     * Holds the store's lock for the user lookup and the new session together; the returned string
     * is the token that call appends.
     */
    private static String session(long userId) {
        Store store = TestApp.server().store();
        synchronized (store) {
            Map<String, Object> user = store.find("users", "id", userId);
            return store.openSession(user);
        }
    }

    @Test
    public void aFullSlotIsRefusedAndASecondViewingOfTheSamePropertyIsADuplicate() throws Exception {
        // Three different users, so the refusals below come from the slot's count and from the
        // first user's own earlier booking, not from a single caller.
        String first = session(2), second = session(10), third = session(3);
        String book = "dxbpropertyonline/addpropertyappointmentrequest?lot=9101&isdelegate=0&dateid=910103&timeid=";
        assertEquals(3, call(first, book + "9101032", ScheduleAppointmentResponse.class).getStatusCode());
        // The first user asking for a second time of the same property answers -1, the duplicate
        // the test's name speaks of.
        assertEquals(-1, call(first, book + "9101031", ScheduleAppointmentResponse.class).getStatusCode());
        // A second user takes the slot's other place.
        assertEquals(3, call(second, book + "9101032", ScheduleAppointmentResponse.class).getStatusCode());
        // two visits per slot (settings.slotCapacity)
        assertEquals(2, call(third, book + "9101032", ScheduleAppointmentResponse.class).getStatusCode());
        // The third user, refused on the full slot, still gets 1 for another time id of the same
        // date.
        assertEquals(1, call(third, book + "9101039", ScheduleAppointmentResponse.class).getStatusCode());
    }

    /** A property's details offer a viewing while a day has a free slot, then carry the caller's booked visit. */
    @Test
    public void aPropertysDetailsCarryItsViewingsForTheCaller() throws Exception {
        String token = session(3);
        PropertyAppointmentInfo before = call(token, "dxbpropertyonline/9101?l=e", PropertyDetails.class).getPropertyAppointmentInfo();
        assertTrue(before.getIsBookingAvailable());
        assertFalse(before.getIsAppointmentAlreadyRequested());
        call(token, "dxbpropertyonline/addpropertyappointmentrequest?lot=9101&isdelegate=0&dateid=910102&timeid=9101020", ScheduleAppointmentResponse.class);
        PropertyDetails after = call(token, "dxbpropertyonline/9101?l=e", PropertyDetails.class);
        assertEquals(9101, (int) after.getInfo().getPropertyId());
        assertTrue(after.getPropertyAppointmentInfo().getIsAppointmentAlreadyRequested());
        assertEquals("10:00 - 11:00", after.getPropertyAppointmentInfo().getAppointments().getTimeDetails().getTime());
    }

    @Test
    public void theWishListTakesThreeRequestsPerType() throws Exception {
        String token = session(2);
        for (String number : new String[]{"11", "22", "33"}) {
            // Each of the three numbers is accepted with no error code.
            assertEquals(null, call(token, "account/wishlist/add?auctiontype=7&number=" + number, BaseVO.class).getError().getCode());
        }
        BaseVO refused = call(token, "account/wishlist/add?auctiontype=7&number=44", BaseVO.class);
        assertEquals("You have reached the maximum number of requests.", refused.getError().getEn());
        // With three requests already stored, an empty number gets the number check's text, not
        // the limit's.
        assertEquals("Please enter a valid number.", call(token, "account/wishlist/add?auctiontype=7&number=", BaseVO.class).getError().getEn());
    }
}
