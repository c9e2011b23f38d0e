/*
 * Opens MainActivityViewQRcode for saved scans of many content types and checks its rows, action
 * buttons, row popups, menu items and the intents they start. saved builds a HistoryItem through
 * ResultBuilder and stores it, so menu actions find a database row. open starts the screen from a
 * bare ComponentActivity, either as a scan does or, given a list position, for a result the host
 * can receive. Started intents are only captured, never run, so each check reads the next started
 * intent right after the action that should start it.
 */
package com.cytatia.qr.code;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.appbar.AppBarLayout;
import com.google.mlkit.vision.barcode.common.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import app.dialogs.BaseDialog;
import app.history.DefaultBottomSheetDialog;
import app.history.InformationDialog;
import app.util.HistoryItem;
import app.util.ResultBuilder;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A plain ComponentActivity is enough to start the screen and to own the result registry that
     * openForResult uses.
     */
    final ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    /**
     * Set by the launcher callback once receiveResult hands the screen's result back to the host.
     */
    ActivityResult returned;

    HistoryItem saved(Barcode b) {
        HistoryItem it = new ResultBuilder(ctx).buildResult(b);
        // Saved with merging off, so each call makes its own row and sets it.id.
        new BarcodeDatabaseHelper(ctx).saveBarcode(it, false);
        return it;
    }

    /** Opens the screen as the history list does (openForResult); position -1 as a scan does (open). */
    MainActivityViewQRcode open(HistoryItem item, int pos) {
        if (pos < 0) {
            MainActivityViewQRcode.open(host, item);
        } else {
            ActivityResultLauncher<Intent> launcher = host.getActivityResultRegistry().register("k",
                    new ActivityResultContracts.StartActivityForResult(), r -> returned = r);
            MainActivityViewQRcode.openForResult(host, launcher, item, pos);
        }
        // In both cases the intent comes from the host's shadow and builds the screen, so the
        // screen gets exactly the extras that open or openForResult put in.
        Intent sent = pos < 0 ? shadowOf(host).getNextStartedActivity()
                : shadowOf(host).getNextStartedActivityForResult().intent;
        MainActivityViewQRcode a = Robolectric.buildActivity(MainActivityViewQRcode.class, sent).setup().get();
        layout(a);
        return a;
    }

    void layout(MainActivityViewQRcode a) {
        ShadowLooper.idleMainLooper();
        // Measuring with 0, 0 means UNSPECIFIED, and a layout 3000 tall gives every row room, so
        // findViewByPosition also finds rows far down the list, such as row 6.
        a.recyclerView.measure(0, 0);
        a.recyclerView.layout(0, 0, 1000, 3000);
    }

    View row(MainActivityViewQRcode a, int i) {
        // Returns null for a row that is not laid out, so tests call layout again after the rows
        // change.
        return a.recyclerView.getLayoutManager().findViewByPosition(i);
    }

    Intent tap(MainActivityViewQRcode a, int button) {
        // Buttons are addressed by their index in the bar. The idle lets a click that posts work
        // finish before the started intent is read, and null means nothing was started.
        a.buttonAction.getChildAt(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    void clickLink(View row) {
        TextView body = row.findViewById(R.id.textbody);
        Spanned text = (Spanned) body.getText();
        // Calls the first clickable span directly, just as a tap on the link in the row's body
        // text would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(body);
    }

    /** Taps the row's button and the popup's item at index; returns the popup's list. */
    android.widget.ListView popup(MainActivityViewQRcode a, int rowIndex, int index) {
        row(a, rowIndex).findViewById(R.id.buttonOther).performClick();
        ShadowLooper.idleMainLooper();
        // The popup is read from the application shadow's latest popup window, whose content view
        // is the item list.
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) w.getContentView();
        list.performItemClick(null, index, index);
        return list;
    }

    String clip() {
        return ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    @Test public void wifiConnectsThroughPanelAndRemembersTheChoice() {
        HistoryItem it = saved(new Barcode(256, 9, "WIFI:S:Home;T:WPA;P:secret;;", "Home", null,
                new Barcode.WiFi("Home", "secret", 2)));
        MainActivityViewQRcode a = open(it, -1);
        assertEquals("Wifi", a.titleView.getText().toString());
        assertEquals(3, a.resultRows.size());
        assertEquals(2, a.buttonAction.getChildCount());
        // Button 1 starts nothing at first and shows the dialog_wifi sheet instead. Its OK, with
        // "don't ask again" checked, opens the internet panel, copies the password to the
        // clipboard and stores check_again_connect_wifi.
        assertNull(tap(a, 1));
        DefaultBottomSheetDialog d = (DefaultBottomSheetDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_wifi");
        d.againCheckBox.setChecked(true);
        d.dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals("secret", clip());
        assertTrue(AppPreferences.getInstance(ctx).prefs.getBoolean("check_again_connect_wifi", false));
        // "don't ask again": the next tap goes straight to the panel
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, tap(a, 1).getAction());
        ShadowLooper.idleMainLooper();
        // With the preference stored, no dialog_wifi fragment is added.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialog_wifi"));
    }

    @Test public void urlOpensAndTheMenuRenamesFavouritesDeletes() {
        HistoryItem it = saved(new Barcode(256, 8, "https://example.org", "https://example.org", null,
                new Barcode.UrlBookmark("Ex", "https://example.org")));
        // Opened for result at position 5, so the positions sent back on delete can be checked.
        MainActivityViewQRcode a = open(it, 5);
        assertEquals(3, a.buttonAction.getChildCount());
        Intent web = tap(a, 2);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org", web.getDataString());
        // Row 1 holds the URL as a link, and clicking it views the same address as the open
        // button.
        clickLink(row(a, 1));
        assertEquals("https://example.org", shadowOf(a).getNextStartedActivity().getDataString());
        BarcodeDatabaseHelper db = new BarcodeDatabaseHelper(ctx);
        // Menu actions write through to the database, so a fresh helper reads the favourite flag
        // and the new name. The rename also updates the title.
        shadowOf(a).clickMenuItem(R.id.item_favorite);
        assertEquals("favorite", db.getBarcode(it.id).favorite);
        shadowOf(a).clickMenuItem(R.id.item_edit_name);
        BaseDialog rename = (BaseDialog) ShadowDialog.getLatestDialog();
        rename.input.setText("Mine");
        rename.findViewById(R.id.button_ok).performClick();
        assertEquals("Mine", db.getBarcode(it.id).name);
        assertEquals("Mine", a.titleView.getText().toString());
        // a favourite is only hidden from the history; the caller learns both positions
        shadowOf(a).clickMenuItem(R.id.item_delete);
        assertTrue(a.isFinishing());
        assertEquals(0, db.getHistory().size());
        assertEquals(1, db.getFavorites().size());
        // receiveResult passes the screen's result code and intent to the host's launcher, which
        // stores them in returned. The default -9 makes a missing extra fail the check.
        shadowOf(host).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals(5, returned.getData().getIntExtra("delete_position", -9));
        assertEquals(5, returned.getData().getIntExtra("changer_position", -9));
    }

    @Test public void productShowsCountryAndKeepsInformation() {
        HistoryItem it = saved(new Barcode(32, 5, "4006381333931", "4006381333931", null, null));
        MainActivityViewQRcode a = open(it, -1);
        assertEquals(3, a.resultRows.size());
        // Row 1 shows the country taken from the code and ends with its name. Row 2 is the
        // information row, whose viewType 2 becomes 3 once information is saved.
        assertTrue(a.resultRows.get(1).valueText.endsWith(" Germany"));
        assertEquals(2, a.resultRows.get(2).viewType);
        // A device locale with no country has no currency to hint: the dialog still opens.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            row(a, 2).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            Locale.setDefault(before);
        }
        InformationDialog d = (InformationDialog) a.getSupportFragmentManager().findFragmentByTag("add_information");
        d.picreInput.setText("2.50");
        d.currencyInput.setText("EUR");
        d.noteInput.setText("cheap");
        d.dialog.findViewById(R.id.button_save).performClick();
        assertEquals(3, a.resultRows.get(2).viewType);
        assertEquals("EUR", a.resultRows.get(2).currencySymbol);
        // Stored as JSON in data_information, keyed by the code, with the price under picre and
        // the note under other. The currency is checked on the row, not in this string.
        assertEquals("{\"picre\":\"2.50\",\"other\":\"cheap\"}",
                ctx.getSharedPreferences("data_information", 0).getString("4006381333931", ""));
        // Laid out again because row 2 changed its view type and its old views no longer apply.
        layout(a);
        row(a, 2).findViewById(R.id.button_edit).performClick();
        ShadowLooper.idleMainLooper();
        d = (InformationDialog) a.getSupportFragmentManager().findFragmentByTag("add_information");
        assertEquals("2.50", d.picreInput.getText().toString());
        // Delete removes the stored entry, and the row falls back to viewType 2.
        d.deleteButton.performClick();
        assertFalse(ctx.getSharedPreferences("data_information", 0).contains("4006381333931"));
        assertEquals(2, a.resultRows.get(2).viewType);
        row(a, 1).findViewById(R.id.buttonOther).performClick();
        // The info button on the country row shows the this_information_first_3_number text.
        assertEquals(ctx.getString(R.string.this_information_first_3_number), ((TextView)
                ShadowDialog.getLatestDialog().findViewById(R.id.text_view)).getText().toString());
        // Action button 0 opens a product search on eBay.
        assertTrue(tap(a, 0).getDataString().startsWith("https://www.ebay.com"));
        // A country code with an X still gets both letters of its flag.
        assertEquals("\uD83C\uDDF2\uD83C\uDDFD Mexico", open(saved(new Barcode(32, 5, "7501031311309", "7501031311309", null, null)), -1).resultRows.get(1).valueText);
    }

    @Test public void upcAShowsUsAndCanada() {
        MainActivityViewQRcode a = open(saved(new Barcode(512, 5, "036000291452", "036000291452", null, null)), -1);
        // The row ends with Canada, and its info button shows the upc_a_in_usa_canada text.
        assertTrue(a.resultRows.get(1).valueText.endsWith(" Canada"));
        row(a, 1).findViewById(R.id.buttonOther).performClick();
        assertEquals(ctx.getString(R.string.upc_a_in_usa_canada), ((TextView)
                ShadowDialog.getLatestDialog().findViewById(R.id.text_view)).getText().toString());
    }

    @Test public void isbnSearchesAmazonAndBooks() {
        MainActivityViewQRcode a = open(saved(new Barcode(32, 3, "9780306406157", "9780306406157", null, null)), -1);
        // An ISBN gets a single row. Button 0 searches Amazon for the number and button 1 opens
        // Google Books by ISBN.
        assertEquals(1, a.resultRows.size());
        assertEquals("https://www.amazon.com/s?k=9780306406157", tap(a, 0).getDataString());
        assertEquals("https://books.google.com/books?vid=isbn9780306406157 ", tap(a, 1).getDataString());
    }

    @Test public void contactButtonsStopAtThreeAndMailGoesToItsAddresses() {
        Barcode.ContactInfo full = new Barcode.ContactInfo(new Barcode.PersonName("Ann Lee"), "ACME", "CEO",
                Arrays.asList(new Barcode.Phone("123", 4), new Barcode.Phone("456", 1)),
                Arrays.asList(new Barcode.Email(0, "ann@x.org", null, null)),
                Collections.emptyList(), Arrays.asList(new Barcode.Address(0, new String[]{"1 Main St"})));
        MainActivityViewQRcode a = open(saved(new Barcode(256, 1, "MECARD:N:Ann", "Ann", null, full)), -1);
        // Two phones, an email and an address could offer more actions, but the bar holds three:
        // mail, add contact and dial the first phone.
        assertEquals(3, a.buttonAction.getChildCount());
        // The bar covers the long rows that run under it, in the navigation bar's colour.
        assertEquals(AppPreferences.getInstance(ctx).getColorBackgroundItem(),
                ((android.graphics.drawable.ColorDrawable) a.buttonAction.getBackground()).getColor());
        // Button 1 inserts a contact carrying the person's formatted name.
        Intent insert = tap(a, 1);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Ann Lee", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // Mail goes through a chooser, so the mail intent itself is read from its EXTRA_INTENT.
        // The share menu below works the same way.
        Intent inner = tap(a, 0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"ann@x.org"}, inner.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("tel:123", tap(a, 2).getDataString());
        // Row 6 is the address row, and its popup item 3 opens Google Maps with the address line
        // followed by a newline as the query.
        assertEquals("Addresse", a.resultRows.get(6).type);
        popup(a, 6, 3);
        assertEquals("https://maps.google.co.in/maps?q=1 Main St\n", shadowOf(a).getNextStartedActivity().getDataString());
        // no phone: the third button is the address on the map
        Barcode.ContactInfo noPhone = new Barcode.ContactInfo(new Barcode.PersonName("Bo"), null, null,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                Arrays.asList(new Barcode.Address(0, new String[]{"Hall"})));
        MainActivityViewQRcode b = open(saved(new Barcode(256, 1, "MECARD:N:Bo", "Bo", null, noPhone)), -1);
        assertEquals(3, b.buttonAction.getChildCount());
        assertEquals("https://maps.google.co.in/maps?q=Hall\n", tap(b, 2).getDataString());
    }

    @Test public void emailRowsSkipEmptyValuesAndLinkToMail() {
        HistoryItem it = saved(new Barcode(256, 2, "mailto:bo@x.org", "bo@x.org", null,
                new Barcode.Email(0, "bo@x.org", "Hi", "")));
        MainActivityViewQRcode a = open(it, -1);
        // The empty body makes no row, which leaves the address and the subject. The mail intent
        // carries an empty CC array and no text extra.
        assertEquals(2, a.resultRows.size());
        assertEquals("subject", a.resultRows.get(1).type);
        Intent mail = tap(a, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"bo@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(0, mail.getStringArrayExtra(Intent.EXTRA_CC).length);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(mail.getStringExtra(Intent.EXTRA_TEXT));
        // The address row's popup has four items, and item 3 mails the address, as the link in the
        // row does.
        assertEquals(4, popup(a, 0, 3).getCount());
        Intent toRow = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"bo@x.org"}, toRow.getStringArrayExtra(Intent.EXTRA_EMAIL));
        clickLink(row(a, 0));
        Intent link = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"bo@x.org"}, link.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test public void phoneRowPopupAndGenerateAgain() {
        HistoryItem it = saved(new Barcode(256, 4, "tel:+15551234", "+15551234", null, new Barcode.Phone("+15551234", 4)));
        MainActivityViewQRcode a = open(it, 1);
        assertEquals("tel", a.resultRows.get(0).type);
        // Popup item 0 copies the number. The phone popup has six items: 3 dials, 4 texts and 5
        // adds a contact, while action button 1 texts.
        popup(a, 0, 0);
        assertEquals("+15551234", clip());
        assertEquals(6, popup(a, 0, 3).getCount());
        assertEquals("tel:+15551234", shadowOf(a).getNextStartedActivity().getDataString());
        popup(a, 0, 4);
        assertEquals("sms:+15551234", shadowOf(a).getNextStartedActivity().getDataString());
        popup(a, 0, 5);
        assertEquals(Intent.ACTION_INSERT, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals("sms:+15551234", tap(a, 1).getDataString());
        shadowOf(a).clickMenuItem(R.id.item_generate);
        // Generate passes the item's name to the create screen as the text extra.
        assertEquals(it.name, shadowOf(a).getNextStartedActivity().getStringExtra("text"));
        shadowOf(a).clickMenuItem(R.id.item_copy);
        assertTrue(clip().contains("+15551234"));
        a.onBackPressed();
        // Back with nothing changed returns RESULT_OK and changer_position -1, not the position 1
        // the screen was opened with.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(-1, shadowOf(a).getResultIntent().getIntExtra("changer_position", -9));
    }

    @Test public void geoAndEventOpenMapsAndCalendar() {
        MainActivityViewQRcode a = open(saved(new Barcode(256, 10, "geo:48.85,2.35", "48.85,2.35", null,
                new Barcode.GeoPoint(48.85, 2.35))), -1);
        // Geo opens Maps with latitude and longitude as the query. The event's location does the
        // same from button 2.
        assertEquals("https://maps.google.co.in/maps?q=48.85,2.35", tap(a, 1).getDataString());
        Barcode.CalendarEvent ev = new Barcode.CalendarEvent("Party", "Fun", "Hall", "Bob", null,
                new Barcode.CalendarDateTime(2026, 12, 24, 18, 0, 0, false, ""),
                new Barcode.CalendarDateTime(2026, 12, 24, 22, 0, 0, false, ""));
        MainActivityViewQRcode b = open(saved(new Barcode(256, 11, "BEGIN:VEVENT", "Party", null, ev)), -1);
        assertEquals(3, b.buttonAction.getChildCount());
        // Button 1 inserts a calendar event titled with the event's summary.
        Intent insert = tap(b, 1);
        assertEquals("Party", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("https://maps.google.co.in/maps?q=Hall", tap(b, 2).getDataString());
    }

    @Test public void chatLinksOpenTheirApps() {
        MainActivityViewQRcode w = open(saved(new Barcode(256, 7, "whatsapp://send?phone=123", "whatsapp://send?phone=123", null, null)), -1);
        assertEquals("https://api.whatsapp.com/send?phone=123", tap(w, 1).getDataString());
        MainActivityViewQRcode v = open(saved(new Barcode(256, 7, "viber://add?number=456", "viber://add?number=456", null, null)), -1);
        Intent viber = tap(v, 1);
        assertEquals("com.viber.voip", viber.getComponent().getPackageName());
        assertEquals("tel:456", viber.getDataString());
    }

    @Test public void textSearchesShareAndHeaderFades() {
        // The search engine prefix is stored before the screen opens, and button 1 appends the
        // text to it.
        AppPreferences.getInstance(ctx).edit().putString("search_engine", "https://duckduckgo.com/?q=").apply();
        MainActivityViewQRcode a = open(saved(new Barcode(256, 7, "hello", "hello", null, null)), -1);
        assertEquals("https://duckduckgo.com/?q=hello", tap(a, 1).getDataString());
        shadowOf(a).clickMenuItem(R.id.item_share);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("hello"));
        AppBarLayout bar = a.findViewById(R.id.app_bar_layout);
        View root = a.getWindow().getDecorView();
        // Collapsing the bar without animation and laying out the window gives it a nonzero scroll
        // range. Once the looper runs, the title card has faded to alpha 0.
        bar.setExpanded(false, false);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertTrue(bar.getTotalScrollRange() > 0);
        assertEquals(0f, a.titleCard.getAlpha(), 0.01f);
        // An intent without an item extra shows the "Nothing to show" title.
        MainActivityViewQRcode none = Robolectric.buildActivity(MainActivityViewQRcode.class,
                new Intent(ctx, MainActivityViewQRcode.class).putExtra("x", 1)).setup().get();
        assertEquals("Nothing to show", none.titleView.getText().toString());
    }
}
