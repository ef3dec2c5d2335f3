/*
 * Robolectric tests that drive the main screen's listing flows against a stub server. Each test
 * opens MainActivity through MainScreen and reaches a listing card, the details dialog, the photo
 * explorer, the contact form or the report dialog. It clicks views by resource id, then checks the
 * screen, started intents, toasts, logs, or the records the stub store keeps (leads, complaints, a
 * user's favourites). The helpers wrap lookups in Callbacks.await, which retries until a view,
 * fragment or record turns up, so asynchronous loading doesn't break the tests. The manager
 * singletons keep state between tests, so setup logs out and teardown empties listings and
 * favourites.
 */
package com.melmefen.listing;

import static com.melmefen.StubStore.await;
import static com.melmefen.StubStore.awaitStart;
import static com.melmefen.StubStore.callback;
import static com.melmefen.StubStore.get;
import static com.melmefen.StubStore.list;
import static com.melmefen.StubStore.listing;
import static com.melmefen.StubStore.loginAsNewUser;
import static com.melmefen.StubStore.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.Callbacks;
import com.melmefen.MainScreen;
import com.melmefen.R;
import com.melmefen.ServerTestRunner;
import com.melmefen.activities.MainActivity;
import com.melmefen.apollokotlin.type.SortType;
import com.melmefen.dialogs.FeedbackRateDialog;
import com.melmefen.enumerators.ListingDetailsDataType;
import com.melmefen.fragments.dialog_fragments.ReportListingDialogFragment;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.Filter;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.requests.SearchKotlin;
import com.melmefen.views.pagers.adapters.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The listing jobs from the main screen: card, details, photo explorer, favourites, contact, report, share. */
@RunWith(ServerTestRunner.class)
public class ListingScreensTest {

    /**
     * A shared singleton whose session and favourites persist from one test to the next, which is
     * why setup and teardown reset it.
     */
    private static final UserManagerKotlin users = UserManagerKotlin.INSTANCE;
    /**
     * Set at the start of every test by MainScreen.open; the helpers read views and the fragment
     * manager from it, so none of them may run before that.
     */
    private MainActivity main;
    /**
     * Filled only by showTorontoList; card needs it to turn a listing number into an adapter
     * position, so tests call showTorontoList before card.
     */
    private ArrayList<ListingKotlin> shown;

    @Before
    public void startAsGuest() {
        // Waits for the stub server before anything touches it, then clears any session a
        // logged-in test left behind, so every test begins as a guest; the report form's visible
        // user-info fields depend on that.
        awaitStart();
        if (users.isLoggedIn()) {
            users.clearSession();
        }
    }

    /** The managers outlive the test: forget the search results and the guest's hearts. */
    @After
    public void forget() {
        // Without this, search results from showTorontoList stay in the listing map, and a guest's
        // hearts from one test would show as active in the next.
        ListingManagerKotlin.INSTANCE.getListingMap().clear();
        users.getOrCreateUser().favouritesIds.clear();
        users.getOrCreateUser().favouriteSections.clear();
        users.getOrCreateUser().favouriteListings.clear();
    }

    private ViewPagerFragmentAdapter tabs() {
        // The main pager's adapter exposes the tab fragments, listFragment and favouriteFragment,
        // which the tests read directly.
        return (ViewPagerFragmentAdapter) ((ViewPager) main.findViewById(R.id.mainViewPager)).getAdapter();
    }

    private static String id(int n) {
        // The id field of the stub store's listing numbered n, compared with ids on screen and in
        // the manager.
        return (String) listing(n).get("id");
    }

    private static String text(View root, int id) {
        // Works for any TextView subclass, including the EditText rows of the contact form.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // A wait whose condition is already true, run after every click as a settle step before
        // the screen is read.
        Callbacks.await(() -> true);
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        // Scrolling first lets the RecyclerView bind the row; until it does the holder is null and
        // the lookup is retried, so rows far down the list are still reached.
        rv.scrollToPosition(position);
        return Callbacks.await(() -> {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    private <T extends Fragment> T dialog(String tag) {
        return Callbacks.await(() -> {
            @SuppressWarnings("unchecked")
            T f = (T) main.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment counts only once its view exists, so callers can use getView on the
            // result without a null check.
            return f != null && f.getView() != null ? f : null;
        });
    }

    /** The list tab showing the Toronto results, as the map search hands them over. */
    private void showTorontoList() {
        SearchKotlin search = new SearchKotlin();
        search.setBoundingBox("-79.2,43.8,-79.6,43.55");
        // The await and callback pair turns the manager's asynchronous fetch into a returned list,
        // kept in shown for card.
        shown = await(r -> ListingManagerKotlin.INSTANCE.fetchRentalListingSearchResults(SortType.relevant, search, new Filter(), callback(r)));
        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(1);
        // Pager position 1 is the list tab; the results are handed straight to its fragment, as a
        // map search would hand them.
        tabs().listFragment.showListings(shown, false);
    }

    /** The list tab's card of the listing numbered n. */
    private View card(int n) {
        // The position follows the server's result order, not the listing number: if shown holds
        // listings 2, 4 and 7 in that order, card(4) resolves to position 1.
        int position = shown.stream().map(ListingKotlin::getId).collect(Collectors.toList()).indexOf(id(n));
        return row(tabs().listFragment.getView().findViewById(R.id.listingRecyclerView), position);
    }

    private static int heart(View root) {
        // Robolectric records which drawable resource created an image, so the heart's state is
        // read as a resource id and compared with ic_misc_heart_active.
        return shadowOf(((android.widget.ImageView) root.findViewById(R.id.favouriteImageView)).getDrawable()).getCreatedFromResId();
    }

    /** The text the last share chooser carries. */
    private String sharedText() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each share is read
        // once and a later call sees the next one.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits on the inner send intent that the chooser carries as EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void cardShowsTheListingAndOpensItsDetails() {
        main = MainScreen.open();
        showTorontoList();

        View card = card(4);
        // Listing 4's card shows ranges built from its units, and its first photo is selected, so
        // the counter reads one of four.
        assertEquals("1/4", text(card, R.id.photoCountTextView));
        assertEquals("$2,400 - $4,100", text(card, R.id.priceTextView));
        assertEquals("Loft", text(card, R.id.typeTextView));
        assertEquals("171 East Liberty St", text(card, R.id.addressTextView));
        assertEquals("1 - 3 BED", text(card, R.id.bedTextView));
        assertEquals("1 - 2 BATH", text(card, R.id.bathTextView));
        assertEquals("700 - 1320 sq ft", text(card, R.id.dimensionTextView));
        assertEquals("PETS", text(card, R.id.petsTextView));
        // Listing 4 is neither featured nor marked new; listing 1, checked below, is featured.
        assertEquals(View.GONE, card.findViewById(R.id.featuredTextView).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.newAlertListingTextView).getVisibility());
        // The right arrow moves to photo 2 and the left arrow returns to photo 1, each updating
        // the counter.
        click(card, R.id.rightArrowImageView);
        assertEquals("2/4", text(card, R.id.photoCountTextView));
        click(card, R.id.leftArrowImageView);
        assertEquals("1/4", text(card, R.id.photoCountTextView));
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.featuredTextView).getVisibility());

        // The card is looked up again because scrolling to listing 1 can rebind the old view to
        // another row.
        click(card(4), R.id.detailsView);
        dialog("ListingDetailsDialogFragment");
        // Opening the details also makes listing 4 the manager's current listing.
        assertEquals(id(4), ListingManagerKotlin.INSTANCE.getListing().getId());
    }

    /** The row of the details section with this view type. */
    private static View section(RecyclerView rv, ListingDetailsDataType type) {
        // Walks every adapter position and returns the first whose view type equals the enum's
        // value; if no section matches, the test fails with that section's name instead of hitting
        // a null.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == type.value) {
                return row(rv, i);
            }
        }
        throw new AssertionError("no section " + type);
    }

    private static ViewGroup rows(View section) {
        // The collapsed rows of an expandable section, one per floor plan or feature group.
        return section.findViewById(R.id.fewerDetailsLinearLayout);
    }

    @Test
    public void detailsShowEverySectionOfTheListing() {
        main = MainScreen.open();
        Map<String, Object> stored = listing(1);
        // The details open by id straight from the activity, with no search; stored is listing 1's
        // raw record, used to compare texts.
        main.showListingDetails(id(1));
        View details = dialog("ListingDetailsDialogFragment").getView();
        RecyclerView rv = details.findViewById(R.id.listingDetailsRecyclerView);

        // Nine sections in all; each is then found by view type rather than by position.
        assertEquals(9, rv.getAdapter().getItemCount());
        View photo = section(rv, ListingDetailsDataType.PHOTO);
        assertEquals("1/3 1 - 2 BED PETS", text(photo, R.id.photoCountTextView) + " " + text(photo, R.id.bedTextView) + " " + text(photo, R.id.petsTextView));
        assertEquals("$2,150 - $2,950", text(section(rv, ListingDetailsDataType.GENERAL), R.id.priceTextView));

        View plans = section(rv, ListingDetailsDataType.FLOOR_PLANS);
        assertEquals(2, rows(plans).getChildCount());
        // Tapping the second floor plan opens its detail panel, whose third row holds the size;
        // backFrameLayout hides the panel again.
        rows(plans).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, plans.findViewById(R.id.moreDetails).getVisibility());
        assertEquals("2 Bedrooms", text(plans, R.id.moreDetailsHeaderTextView));
        assertEquals("910 sq ft", text(((ViewGroup) plans.findViewById(R.id.moreDetailsLinearLayout)).getChildAt(2), R.id.bodyTextView));
        click(plans, R.id.backFrameLayout);
        assertEquals(View.GONE, plans.findViewById(R.id.moreDetails).getVisibility());

        View features = section(rv, ListingDetailsDataType.FEATURES);
        assertEquals(List.of("Property Features", "Building Features"), List.of(text(rows(features).getChildAt(0), R.id.headerTextView), text(rows(features).getChildAt(1), R.id.headerTextView)));
        // Tapping the first feature group lists its items two to a row.
        rows(features).getChildAt(0).performClick();
        View twoColumns = ((ViewGroup) features.findViewById(R.id.moreDetailsLinearLayout)).getChildAt(0);
        assertEquals("Balcony | Dishwasher", text(twoColumns, R.id.header1TextView) + " | " + text(twoColumns, R.id.header2TextView));

        assertEquals("heating", text(section(rv, ListingDetailsDataType.UTILITIES), R.id.utilityTextView));
        View openHouse = rows(section(rv, ListingDetailsDataType.OPEN_HOUSE)).getChildAt(0);
        assertEquals("Saturday, June 14 1:00 PM - 3:00 PM", text(openHouse, R.id.header1TextView) + " " + text(openHouse, R.id.header2TextView));
        View about = section(rv, ListingDetailsDataType.DESCRIPTION);
        assertEquals("About " + stored.get("name"), text(about, R.id.headerTextView));
        assertTrue(text(about, R.id.bodyTextView).startsWith((String) stored.get("summary")));
        ViewGroup qa = about.findViewById(R.id.qALinearLayout);
        assertEquals("Year Built 1912", text(qa.getChildAt(0), R.id.headerTextView) + " " + text(qa.getChildAt(0), R.id.bodyTextView));
        // The neighbourhood section loads HTML into a WebView; only the listing's coordinates are
        // checked in the loaded data.
        String page = shadowOf((WebView) section(rv, ListingDetailsDataType.NEIGHBORHOOD_AND_COMMUTE_TIME).findViewById(R.id.localLogicWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("43.6689") && page.contains("-79.4062"));

        View summary = section(rv, ListingDetailsDataType.SUMMARY);
        assertEquals(stored.get("summary"), text(summary, R.id.bodyTextView));
        // The summary's report button opens the report dialog, which is dismissed so later dialog
        // lookups don't find it.
        click(summary, R.id.reportListingButton);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportListingDialogFragment);
        ShadowDialog.getLatestDialog().dismiss();

        // Even as a guest the heart turns active and the manager counts the current listing as a
        // favourite; teardown clears this.
        click(details, R.id.favouriteConstraintLayout);
        assertEquals(R.drawable.ic_misc_heart_active, heart(details));
        assertTrue(users.isFavouriteListing(ListingManagerKotlin.INSTANCE.getListing()));
        click(details, R.id.shareImageView);
        // The details share the stored path prefixed with the listing link base.
        assertEquals("https://listings.example/" + stored.get("path"), sharedText());
    }

    @Test
    public void photoExplorerPagesWithArrowsAndCounter() {
        main = MainScreen.open();
        // Listing 6 is fetched in full because the explorer takes the listing object; it opens at
        // photo index 1.
        ListingKotlin listing = await(r -> ListingManagerKotlin.INSTANCE.fetchRentalListingDetails(id(6), callback(r)));
        main.showPhotoExplorer(listing, 1);
        View photos = dialog("PhotoExplorerDialogFragment").getView();
        ViewPager pager = photos.findViewById(R.id.photoViewPager);

        // Index 1 is shown as 2/4, since the counter is one-based.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/4", text(photos, R.id.photoCountTextView));
        // Three right clicks from index 1 reach index 3, shown as 4/4; four left clicks from there
        // stop at index 0, so the last click on the first photo leaves it in place.
        for (int i = 0; i < 3; i++) {
            click(photos, R.id.rightArrowImageView);
        }
        assertEquals("4/4 3", text(photos, R.id.photoCountTextView) + " " + pager.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            click(photos, R.id.leftArrowImageView);
        }
        assertEquals("1/4 0", text(photos, R.id.photoCountTextView) + " " + pager.getCurrentItem());

        click(photos, R.id.favouriteImageView);
        assertEquals(R.drawable.ic_misc_heart_active, heart(photos));
        assertTrue(users.isFavouriteListing(listing));
        click(photos, R.id.shareConstraintLayout);
        // Here the shared text is the listing's path as it stands, unlike the link form the card
        // and details send.
        assertEquals(listing.getPath(), sharedText());
        click(photos, R.id.backImageView);
        // The back button removes the explorer fragment entirely.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("PhotoExplorerDialogFragment"));
    }

    @Test
    public void shareOffersTheLinkAndTellsTheReceiverTheChosenApp() throws Exception {
        main = MainScreen.open();
        showTorontoList();

        // Listing 7's card share starts a chooser around a send intent, asserted below.
        click(card(7), R.id.shareConstraintLayout);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://listings.example/" + listing(7).get("path"), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));

        // The chooser's result sender (its extra's name depends on the SDK level).
        IntentSender sender = chooser.getExtras().keySet().stream().map(chooser.getExtras()::get)
                .filter(IntentSender.class::isInstance).map(IntentSender.class::cast).findFirst().get();
        ComponentName chosen = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Sent the way the chooser reports a pick; the receiver logs the chosen component under
        // the SHARE tag, read back as the first entry.
        sender.sendIntent(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chosen), null, null);
        Callbacks.await(() -> true);
        assertEquals(String.valueOf(chosen), ShadowLog.getLogsForTag("SHARE").get(0).msg);
        // The receiver cancels the chooser's pending intent once it has heard back.
        assertThrows(IntentSender.SendIntentException.class, () -> sender.sendIntent(main, 0, new Intent(), null, null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void heartFavouritesOnTheServerAndTheTabListsThem() {
        // A fresh account, so its favourites on the server start empty; onServer is the stub
        // store's live set for that user, so each side sees the other's changes.
        String email = loginAsNewUser();
        main = MainScreen.open();
        showTorontoList();
        Set<Integer> onServer = get(user(email), "favourites");

        click(card(2), R.id.favouriteConstraintLayout);
        // Waits until the server holds listing 2 before checking that the card's heart turned
        // active.
        Callbacks.await(() -> onServer.contains(2));
        assertEquals(R.drawable.ic_misc_heart_active, heart(card(2)));

        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(3);
        // Pager position 3 is the favourites tab.
        View tab = tabs().favouriteFragment.getView();
        RecyclerView favourites = tab.findViewById(R.id.favouriteRecyclerView);
        // Two rows: a section header followed by the single hearted listing.
        Callbacks.await(() -> favourites.getAdapter().getItemCount() == 2);
        assertEquals("Toronto, ON", text(row(favourites, 0), R.id.favouriteFieldTextView));
        // The address row can bind before its text arrives; an empty text maps to null, so the
        // wait retries until the street appears.
        assertEquals(((Map<String, Object>) listing(2).get("address")).get("street"),
                Callbacks.await(() -> text(row(favourites, 1), R.id.addressTextView).isEmpty() ? null : text(row(favourites, 1), R.id.addressTextView)));

        // Removed elsewhere: taking the heart off fails on the server and the heart comes back.
        onServer.remove(2);
        // The second click tries to remove the favourite; since the server no longer has listing
        // 2, the removal fails.
        click(card(2), R.id.favouriteImageView);
        Callbacks.await(() -> ShadowToast.getLatestToast());
        assertEquals("Listing 2 is not in your favourites.", ShadowToast.getTextOfLatestToast());
        // Exactly one toast. The heart reverts to active and the local favourite id is kept.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(R.drawable.ic_misc_heart_active, heart(card(2)));
        assertTrue(users.getOrCreateUser().favouritesIds.contains(id(2)));
    }

    @Test
    public void favouritesSortSpinnerOrdersTheListingsByRentOrByUpdate() {
        loginAsNewUser();
        main = MainScreen.open();
        showTorontoList();
        for (int n : new int[]{3, 4, 2}) {
            // Three hearts in the order 3, 4, 2, giving the tab a header plus three listings.
            click(card(n), R.id.favouriteConstraintLayout);
        }
        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(3);
        View tab = tabs().favouriteFragment.getView();
        RecyclerView favourites = tab.findViewById(R.id.favouriteRecyclerView);
        // Four rows: the section header and the three hearted listings.
        Callbacks.await(() -> favourites.getAdapter().getItemCount() == 4);
        // Each choice (Recent, Price - $, Price - $$$) and the listings it shows under the section header.
        for (int[] choice : new int[][]{{1, 3, 4, 2}, {2, 4, 2, 3}, {0, 2, 4, 3}}) {
            ((Spinner) tab.findViewById(R.id.sortBySpinner)).setSelection(choice[0]);
            // choice[0] is the spinner position and the rest are listing numbers expected in rows
            // 1 to 3; for {2, 4, 2, 3}, position 2 must show listing 4, then 2, then 3.
            List<Object> streets = IntStream.of(choice).skip(1).mapToObj(n -> ((Map<?, ?>) listing(n).get("address")).get("street"))
                    .collect(Collectors.toList());
            // Re-sorting can lag the selection, so the row streets are compared repeatedly until
            // they match.
            Callbacks.await(() -> IntStream.range(1, 4).mapToObj(i -> text(row(favourites, i), R.id.addressTextView))
                    .collect(Collectors.toList()).equals(streets));
        }
    }

    /** The leads stored from this email for the listing. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lead(String email, int n) {
        // The store keeps leads from every test, so a lead is matched by sender email and listing
        // number; the tests use fresh emails to avoid stale matches.
        return Callbacks.await(() -> list("leads").stream().filter(l -> email.equals(l.get("who")) && Integer.valueOf(n).equals(l.get("listing"))).findFirst().orElse(null));
    }

    /** Presses OK on the lead's success dialog and returns the dialog shown after it, if any. */
    private static Dialog confirmSuccess() {
        // Waits until the latest dialog is a showing AlertDialog, the lead's success message.
        AlertDialog success = Callbacks.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("Your message has been sent to the landlord.", shadowOf(success).getTitle().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Callbacks.await(() -> true);
        // If pressing OK opened nothing new, the latest dialog is still the success one and null
        // is returned; otherwise the follow-up dialog is returned.
        return ShadowDialog.getLatestDialog() == success ? null : ShadowDialog.getLatestDialog();
    }

    private RecyclerView contactForm(int n) {
        // Opens the contact dialog for listing n and returns its form list once the dialog's view
        // exists.
        main.showContactForm(id(n));
        return dialog("ContactDialogFragment").getView().findViewById(R.id.contactRecyclerView);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contactSendsAPhoneLeadAndAFormLeadThenAsksForARating() {
        String email = loginAsNewUser();
        main = MainScreen.open();
        RecyclerView form = contactForm(6);
        // Six rows: the call row, then name, email and phone at rows 1 to 3, and the message at
        // row 5; row 4 isn't read.
        assertEquals(6, form.getAdapter().getItemCount());
        View call = row(form, 0);
        // The number is masked until the call button is pressed; pressing it sends a phone lead
        // and reveals the full number.
        assertEquals("416-5 XXX-XXXX", text(call, R.id.bodyTextView));

        click(call, R.id.button);
        assertEquals("phone", lead(email, 6).get("submissionType"));
        assertEquals("416-555-0177", text(call, R.id.bodyTextView));
        // After this first lead, the success dialog's OK opens a rating dialog, which is dismissed
        // before the next form.
        assertTrue(confirmSuccess() instanceof FeedbackRateDialog);
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView second = contactForm(7);
        // The second form is prefilled from the logged-in user with a default message.
        assertEquals(List.of("Test User", email, "(416) 555-0199", "Hi, I am interested in this rental and would like more information. Is it still available?"),
                List.of(1, 2, 3, 5).stream().map(i -> text(row(second, i), R.id.editText)).collect(Collectors.toList()));
        // The banner acts as the send button.
        click(dialog("ContactDialogFragment").getView(), R.id.banner);
        Map<String, Object> sent = (Map<String, Object>) lead(email, 7).get("lead");
        assertEquals("form", lead(email, 7).get("submissionType"));
        // The prefilled message and phone go in their own fields.
        assertEquals(text(row(second, 5), R.id.editText), sent.get("contactComments"));
        assertEquals("(416) 555-0199", ((Map<String, Object>) sent.get("contact")).get("phoneNumber"));
        // The second lead is not one of the counts that ask for a rating.
        assertEquals(null, confirmSuccess());
    }

    @Test
    public void contactWithABadEmailSendsNothingUntilMended() {
        main = MainScreen.open();
        RecyclerView form = contactForm(8);
        // nanoTime makes the address unique across runs; it has no domain suffix, so the form
        // rejects it.
        String email = "lena-" + System.nanoTime() + "@example";
        type(row(form, 1), R.id.editText, "Lena Park");
        type(row(form, 2), R.id.editText, email);
        type(row(form, 3), R.id.editText, "416-555-0150");

        click(dialog("ContactDialogFragment").getView(), R.id.banner);
        // The toast names the failing field, the email row gets a red left border, and no lead is
        // stored.
        assertEquals("Please check the following fields: Email ", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.border_left_red_highlight, shadowOf(row(form, 2).getBackground()).getCreatedFromResId());
        assertTrue(list("leads").stream().noneMatch(l -> email.equals(l.get("who"))));

        // Mended, the lead goes and the next form starts from the saved contact details.
        type(row(form, 2), R.id.editText, email + ".com");
        click(dialog("ContactDialogFragment").getView(), R.id.banner);
        // Waits for the mended lead to be stored, then confirmSuccess presses OK on its success
        // dialog.
        lead(email + ".com", 8);
        confirmSuccess();
        // Though still a guest, the next form is prefilled with the details saved from the sent
        // lead.
        RecyclerView next = contactForm(5);
        assertEquals(List.of("Lena Park", email + ".com", "416-555-0150"),
                List.of(1, 2, 3).stream().map(i -> text(row(next, i), R.id.editText)).collect(Collectors.toList()));
    }

    private static Map<String, Object> complaint(String email) {
        // Unlike lead, this doesn't wait and returns null when nothing matches; the sending test
        // wraps it in a wait, while the refusal test checks it at once.
        return list("complaints").stream().filter(c -> email.equals(c.get("email"))).findFirst().orElse(null);
    }

    @Test
    public void reportSendsTheOtherReasonAsAComplaint() {
        main = MainScreen.open();
        String email = "report-" + System.nanoTime() + "@example.com";
        // As a guest, the report form shows its name and email fields.
        main.showReportListing(id(12));
        Dialog report = ShadowDialog.getLatestDialog();
        View form = report.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, form.findViewById(R.id.userInfoLayout).getVisibility());

        // Choosing the Other reason reveals the free-text field.
        click(form, R.id.reportOtherRadioButton);
        assertEquals(View.VISIBLE, form.findViewById(R.id.otherReasonEditText).getVisibility());
        type(form, R.id.otherReasonEditText, "The room was rented months ago");
        type(form, R.id.nameEditText, "Omar Diaz");
        type(form, R.id.emailEditText, email);
        click(form, R.id.reportListingButton);

        Map<String, Object> sent = Callbacks.await(() -> complaint(email));
        // Only these four fields of the stored complaint are compared; the free text becomes its
        // message, under category other.
        assertEquals(Map.of("nodeId", id(12), "category", "other", "message", "The room was rented months ago", "name", "Omar Diaz"),
                Map.of("nodeId", sent.get("nodeId"), "category", sent.get("category"), "message", sent.get("message"), "name", sent.get("name")));
        // After sending, the dialog closes and a thank-you toast follows.
        Callbacks.await(() -> !report.isShowing());
        assertEquals("Thank you, your report was sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportWithoutAReasonSendsNothing() {
        main = MainScreen.open();
        String email = "noreason-" + System.nanoTime() + "@example.com";
        main.showReportListing(id(13));
        Dialog report = ShadowDialog.getLatestDialog();
        View form = report.findViewById(android.R.id.content);
        // Only the email is filled and no reason is chosen, so sending is refused with a toast,
        // the dialog stays open and no complaint is stored.
        type(form, R.id.emailEditText, email);

        click(form, R.id.reportListingButton);
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        assertEquals(null, complaint(email));
    }
}
