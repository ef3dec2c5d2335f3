/*
 * Runs the listing jobs of ListingManagerKotlin against the server and compares the results with
 * what StubStore holds: fetched details, a submitted lead and a submitted complaint. Each test
 * waits for the server to start and picks a stored listing by index. It then calls the manager
 * through await with a StubStore callback and reads the store again to see what the job returned
 * or wrote. Leads and complaints are told apart by a unique email, since the store keeps earlier
 * records.
 */
package com.melmefen.managers;

import static com.melmefen.StubStore.await;
import static com.melmefen.StubStore.awaitError;
import static com.melmefen.StubStore.awaitStart;
import static com.melmefen.StubStore.callback;
import static com.melmefen.StubStore.list;
import static com.melmefen.StubStore.listing;
import static com.melmefen.managers.SearchJobsTest.assertAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmefen.ServerTestRunner;
import com.melmefen.apollokotlin.type.LeadSubmissionType;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.ListingUnit;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Listing jobs against the replacement server: details, contact leads and reports. */
@RunWith(ServerTestRunner.class)
public class ListingJobsTest {

    private static final ListingManagerKotlin listings = ListingManagerKotlin.INSTANCE;

    @Before
    public void started() {
        // Blocks until the server is up, so no job runs before it can answer.
        awaitStart();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listingDetailsShowWhatTheStoreHolds() {
        // The store's own map for a listing. Keys starting with an underscore, such as _city, are
        // read here alongside the node fields.
        Map<String, Object> stored = listing(4);

        ListingKotlin details = await(r -> listings.fetchRentalListingDetails((String) stored.get("id"), callback(r)));

        assertEquals(stored.get("id"), details.getId());
        assertEquals(stored.get("name"), details.getTitle());
        assertEquals(((Map<String, Object>) stored.get("address")).get("street"), details.getAddress1());
        assertEquals(((Map<String, Object>) stored.get("_city")).get("name"), details.getCityObject().getName());
        // Coordinates are compared through SearchJobsTest.assertAt, which reads the stored
        // [longitude, latitude] pair.
        assertAt(stored, details.getCoordinatePoints());
        List<Map<String, Object>> plans = (List<Map<String, Object>>) stored.get("floorPlans");
        // Unit rents are compared as ints in floor-plan order, so the units must follow the order
        // of the stored plans.
        assertEquals(plans.stream().map(p -> ((Number) p.get("rent")).intValue()).collect(Collectors.toList()),
                details.getUnits().stream().map(ListingUnit::getRent).collect(Collectors.toList()));
        List<Map<String, Object>> images = (List<Map<String, Object>>) stored.get("images");
        assertEquals(images.size(), details.getPhotos().size());
        List<Map<String, Object>> scales = (List<Map<String, Object>>) images.get(1).get("scales");
        // Index 2 of the stored scales is compared with the large scale, the same small, medium,
        // large order the other tests build.
        assertEquals(scales.get(2).get("url"), details.getPhotos().get(1).getScales().getLargeScale().getUrl());
        assertEquals(((List<Object>) stored.get("openHousePeriods")).size(), details.getOpenHouse().size());
        assertEquals(((Map<String, Object>) stored.get("contact")).get("email"), details.getContact().getEmail());
        // Fetching details also leaves the result as the manager's current listing.
        assertEquals(details, listings.getListing());
    }


    /** The stored leads from this email. */
    private static List<Map<String, Object>> leadsFrom(String email) {
        // Leads record the submitter's email under "who".
        return list("leads").stream().filter(l -> email.equals(l.get("who"))).collect(Collectors.toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leadIsStoredPendingAndADuplicateIsRejected() {
        Map<String, Object> stored = listing(9);
        String id = (String) stored.get("id");
        // nanoTime makes the email new on every run, so an earlier lead from the same address
        // cannot trip the duplicate rule first.
        String email = "lead-" + System.nanoTime() + "@example.com";

        Object state = await(r -> listings.submitLead(id, "1A", "Lena Park", email, "416-555-0150",
                "Is it still available?", LeadSubmissionType.form, callback(r)));

        assertEquals("pending", state);
        List<Map<String, Object>> leads = leadsFrom(email);
        assertEquals(1, leads.size());
        // The lead points at its listing by the store's _n value, not by the node id.
        assertEquals(stored.get("_n"), leads.get(0).get("listing"));
        Map<String, Object> lead = (Map<String, Object>) leads.get(0).get("lead");
        assertEquals("Is it still available?", lead.get("contactComments"));
        assertEquals("Lena Park", ((Map<String, Object>) lead.get("contact")).get("name"));

        // The same listing, unit and email again are expected to fail with an error mentioning
        // "already", and the store must still hold exactly one lead.
        Error duplicate = awaitError(r -> listings.submitLead(id, "1A", "Lena Park", email, "416-555-0150",
                "Again", LeadSubmissionType.form, callback(r)));
        assertTrue(duplicate.getMessage().contains("already"));
        assertEquals(1, leadsFrom(email).size());
    }

    @Test
    public void complaintIsStoredForTheListing() {
        Map<String, Object> stored = listing(12);
        String email = "report-" + System.nanoTime() + "@example.com";

        Object outcome = await(r -> listings.submitComplaint("Photos are of another building", email, "fraudulent",
                (String) stored.get("id"), "Omar Diaz", callback(r)));

        assertEquals("success", outcome);
        // findFirst().get() throws if no complaint carries this email, which fails the test.
        Map<String, Object> complaint = list("complaints").stream().filter(c -> email.equals(c.get("email"))).findFirst().get();
        assertEquals(stored.get("id"), complaint.get("nodeId"));
        assertEquals("Photos are of another building", complaint.get("message"));
        assertEquals("fraudulent", complaint.get("category"));
        assertEquals("Omar Diaz", complaint.get("name"));
    }
}
