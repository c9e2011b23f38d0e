/*
 * Turns typed form fields into barcode content and hands the result to GenerateQRActivity.
 * onCreate reads the content type and barcode format from the launching intent's extras and fills
 * items with the input fields for that type, which an EditItemAdapter shows in the RecyclerView.
 * When the create menu item is tapped, QR codes go through createQrCode, which reads fields by
 * their fixed index and builds a WIFI, MATMSG, vCard, VEVENT, geo or plain payload. Every other
 * listed format goes through createEAnCode, which checks the length, fills the EAN-13 check digit
 * and test-encodes the content. A missing or bad field gets an error written onto its item and its
 * row refreshed, and the builder returns null so nothing is launched. For the clipboard type, the
 * single field is created and filled from the clipboard when the window gains focus.
 */
package com.cytatia.qr.code;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cytatia.qr.code.save.GenerateQRActivity;

import app.dialog.EditItemAdapter;
import app.util.BarcodeConfig;
import app.util.BarcodeImageRenderer;
import app.util.CountryInfo;
import app.util.HistoryItem;
import app.util.ResultBuilder;
import app.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

public class ActivityEnterQRBarcode extends AppCompatActivity {

    /**
     * List of input rows, bound in onCreate to the adapter below.
     */
    public RecyclerView recyclerView;
    /**
     * The form's fields in display order. createQrCode and createEAnCode read them by position, so
     * the order that onCreate adds them in for each type is the index contract those methods rely
     * on.
     */
    public ArrayList<CountryInfo> items;
    /**
     * Stays null when the activity starts without extras, because it is only created inside the
     * bundle branch of onCreate.
     */
    public EditItemAdapter adapter;
    /**
     * Builds typed HistoryItem results from the payload strings that createQrCode and
     * createEAnCode assemble.
     */
    public ResultBuilder generator;
    /**
     * contentType and barcodeFormat come from the intent extras "type" and "barcode_format". Each
     * successful builder branch sets resultTitle before returning, and onOptionsItemSelected
     * passes it to the result screen.
     */
    public String contentType, resultTitle, barcodeFormat;
    /**
     * Header title container that the app bar offset listener shows or hides.
     */
    public LinearLayout contentTitle;

    /**
     * super runs first and the transition is overridden afterwards, so the closing animation
     * replaces the default one for this exit.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_enter_finish_activity, R.anim.anim_exit_finish_activity);
    }

    /**
     * Sets up the themed toolbar, builds the field list for the requested content type, and wires
     * the adapter, the header icon and the collapse listener.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences pref = AppPreferences.getInstance(this);
        // The theme must be set before setContentView, or the inflated views would not use the
        // user's chosen theme.
        setTheme(pref.getThemeResId());
        setContentView(R.layout.activity_enter_barcode);
        UiHelper.applySystemBarColors(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_backpressed);
        // The back arrow is tinted with the preference's unselected colour before it is installed
        // as the up indicator.
        upArrow.setColorFilter(UiHelper.createTintFilter(pref.getColorUnselected()));
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // The toolbar's own title is hidden; the title from the extras is shown in text_title and
        // in the collapsing header instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The builder is created before any field exists. It is only used later, when the user
        // taps create.
        generator = new ResultBuilder(this);
        recyclerView = findViewById(R.id.recyclerView);
        items = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();

        // Without extras, items stays empty and adapter stays null, so no fields or icon are set
        // up.
        if (bundle != null) {
            String title = bundle.getString("title");
            ((TextView) findViewById(R.id.text_title)).setText(title);

            contentType = bundle.getString("type");
            barcodeFormat = bundle.getString("barcode_format");
            // Each case adds fields in the order that the matching case of createQrCode reads
            // them. Adding, removing or reordering a field here requires the same change to the
            // indices there. The second and third CountryInfo arguments are what addItem calls
            // viewType and inputType.
            switch (contentType) {
                case "text":
                    items.add(new CountryInfo(getString(R.string.content), 1, 1));
                    break;
                case "tel":
                    items.add(new CountryInfo(getString(R.string.phone_number), 2, 2));
                    break;
                case "whatsapp":
                    // whatsapp passes 11 as the second argument where tel and sms pass 2, so its
                    // phone row can be set up differently by the adapter. The country code itself
                    // is added in createQrCode.
                    items.add(new CountryInfo(getString(R.string.phone_number), 11, 2));
                    break;
                case "sms":
                    items.add(new CountryInfo(getString(R.string.phone_number), 2, 2));
                    items.add(new CountryInfo(getString(R.string.content), 1, 1));
                    break;
                case "viber":
                    // viber passes 12 here, in the same way that whatsapp passes 11.
                    items.add(new CountryInfo(getString(R.string.phone_number), 12, 2));
                    break;
                case "addressbook":
                    items.add(new CountryInfo(getString(R.string.name), 1, 1));
                    items.add(new CountryInfo(getString(R.string.phone_number), 2, 2));
                    // The email field sits at index 2 of the contact form. createQrCode validates
                    // it only when it is not empty.
                    items.add(new CountryInfo("Email", 1, 5));
                    items.add(new CountryInfo(getString(R.string.organization), 1, 1));
                    items.add(new CountryInfo(getString(R.string.job_title), 1, 1));
                    items.add(new CountryInfo(getString(R.string.address), 1, 1));
                    items.add(new CountryInfo(getString(R.string.website), 1, 4));
                    items.add(new CountryInfo(getString(R.string.note), 1, 1));
                    break;
                case "email":
                    items.add(new CountryInfo("Email", 1, 5));
                    items.add(new CountryInfo(getString(R.string.subject), 1, 1));
                    items.add(new CountryInfo(getString(R.string.content), 1, 1));
                    break;
                case "wifi":
                    items.add(new CountryInfo(getString(R.string.network_name), 1, 1));
                    // The encryption row starts as "WPA/WPA2". Because of this, createQrCode reads
                    // index 1 without the empty check and maps this default to "WPA" when the user
                    // makes no choice.
                    CountryInfo cInfo = new CountryInfo(getString(R.string.encryption), 3, 1);
                    cInfo.value = "WPA/WPA2";
                    items.add(cInfo);
                    items.add(new CountryInfo(getString(R.string.password), 1, 1));
                    break;
                case "facebook":
                    // Social forms use two rows: item 0 holds the URL prefix that the link starts
                    // with, and item 1 (view type 6) holds the id that createQrCode appends to it.
                    // prefixes lists the alternatives for item 0.
                    CountryInfo fbInfo = new CountryInfo("", 5, 1);
                    fbInfo.value = "https://www.facebook.com/";
                    items.add(fbInfo);
                    items.add(new CountryInfo("", 6, 1));
                    break;
                case "instagram":
                    CountryInfo igInfo = new CountryInfo("", 8, 1);
                    igInfo.value = "https://www.instagram.com/p/";
                    items.add(igInfo);
                    items.add(new CountryInfo("", 6, 1));
                    break;
                case "youtube":
                    CountryInfo ytInfo = new CountryInfo("", 7, 1);
                    ytInfo.value = "https://www.youtube.com/watch?v=";
                    items.add(ytInfo);
                    items.add(new CountryInfo("", 6, 1));
                    break;
                case "tiktok":
                    // tiktok and twitter have a single field; createQrCode adds the fixed profile
                    // prefix itself.
                    items.add(new CountryInfo("", 10, 1));
                    break;
                case "twitter":
                    items.add(new CountryInfo("", 9, 1));
                    break;
                case "geo":
                    items.add(new CountryInfo(getString(R.string.latitude), 2, 2));
                    items.add(new CountryInfo(getString(R.string.longitude), 2, 2));
                    break;
                case "calendar":
                    items.add(new CountryInfo(getString(R.string.summary), 1, 1));
                    // The calendar's second entry carries no text value. createQrCode takes the
                    // begin and end times from adapter.dateTimes and the all-day flag from
                    // adapter.hideTime instead of from items.get(1).
                    items.add(new CountryInfo("", 4, 1));
                    items.add(new CountryInfo(getString(R.string.location), 1, 1));
                    items.add(new CountryInfo(getString(R.string.description), 1, 1));
                    break;
                case "uri":
                    CountryInfo uriInfo = new CountryInfo("URL", 1, 4);
                    // The URL field starts with a scheme prefix. Because that text is not empty,
                    // leaving the field untouched still passes the empty check.
                    uriInfo.value = "https://";
                    items.add(uriInfo);
                    break;
                case "number":
                    // Numeric barcodes get one "code" field whose two arguments depend on the
                    // format. A format not listed here gets no field at all, and the menu action
                    // then has nothing to read.
                    switch (barcodeFormat) {
                        case "Data Matrix":
                            addItem(1, 1);
                            break;
                        case "EAN 8":
                        case "UPC E":
                            addItem(2, 7);
                            break;
                        case "UPC A":
                            addItem(2, 8);
                            break;
                        case "EAN 13":
                            addItem(2, 3);
                            break;
                        case "Code 39":
                        case "Code 93":
                            addItem(1, 9);
                            break;
                        case "Code 128":
                            addItem(1, 10);
                            break;
                        case "ITF":
                            addItem(2, 11);
                            break;
                        case "Codabar":
                            addItem(2, 6);
                            break;
                        case "PDF 417":
                        case "Aztec":
                            addItem(1, 1);
                            break;
                    }
                    break;
                default:
                    // "clipboard" lands here on purpose: its field is created in
                    // onWindowFocusChanged once the clipboard can be read.
                    break;

            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The builders read values from items and write errors into it, then call
            // adapter.notifyItemChanged with the same index, so rows and items must stay
            // index-aligned.
            adapter = new EditItemAdapter(items, this, new BarcodeListener(this));
            recyclerView.setAdapter(adapter);
            ImageView topicImage = findViewById(R.id.image_icon_title);
            // The header icon key is the content type, except that the three two-dimensional
            // number formats get their own key. For example, "number" with "Aztec" gives "aztec",
            // while "number" with "EAN 13" stays "number".
            String icon = contentType;
            if (contentType.equals("number")) {
                switch (barcodeFormat) {
                    case "Aztec":
                        icon = "aztec";
                        break;
                    case "PDF 417":
                        icon = "pdf_417";
                        break;
                    case "Data Matrix":
                        icon = "data_matrix";
                        break;
                }
            }
            UiHelper.setIconWithTint(topicImage, ResultBuilder.iconForType(icon),
                    AppPreferences.getInstance(this).getColorAccent());

            ((CardView) findViewById(R.id.content_icon)).setCardBackgroundColor(AppPreferences.getInstance(this).getColorBackgroundItem());
        }

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        contentTitle = findViewById(R.id.content_title);

        // Shows the header title only once the app bar has collapsed to the toolbar.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, verticalOffset) -> {
            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses. With a bar 300 px high and a toolbar 56 px high, an offset of -244 leaves
            // 56 px visible, which meets the toolbar height, so the title appears.
            boolean collapsed = bar.getHeight() + verticalOffset <= toolbar.getHeight();
            contentTitle.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The create menu supplies item_create, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_create, menu);
        UiHelper.tintMenuIcons(menu, AppPreferences.getInstance(this).getColorAccent());
        return true;
    }

    /**
     * Up closes the screen with the same transition as back. Create builds the result and, on
     * success, opens the generated-code screen.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_enter_finish_activity, R.anim.anim_exit_finish_activity);
        } else if (item.getItemId() == R.id.item_create) {
            HistoryItem result = null;
            // The choice is made by barcode format, not by content type. Only "QR code" uses the
            // typed payloads of createQrCode, and any format not listed leaves result null.
            switch (barcodeFormat) {
                case "QR code":
                    result = createQrCode();
                    break;
                case "Aztec":
                case "PDF 417":
                case "Data Matrix":
                case "UPC A":
                case "UPC E":
                case "EAN 8":
                case "EAN 13":
                case "ITF":
                case "Code 39":
                case "Code 93":
                case "Code 128":
                case "Codabar":
                    result = createEAnCode();
                    break;
            }
            // A null result means a field error is already showing or the format was not handled,
            // so the user stays on the form to correct it.
            if (result != null) {
                GenerateQRActivity.launch(ActivityEnterQRBarcode.this, resultTitle, result);
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the QR payload for contentType. Each case first fetches its required fields through
     * getFieldValue and breaks out on null, which leaves result null. A failed check marks the
     * field through setFieldError and also leaves result null. Optional fields are read straight
     * from items so that an empty value is allowed.
     */
    private HistoryItem createQrCode() {
        // Only the geo case clears this flag, so that both coordinate errors can be shown before
        // giving up.
        boolean isCheckFinish = true;

        String data = "";
        HistoryItem result = null;
        switch (contentType) {
            case "viber":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                resultTitle = "Viber";
                // The stored country code is placed directly before the typed number with no
                // separator between them.
                String dataStr = "viber://add?number=" + AppPreferences.getInstance(ActivityEnterQRBarcode.this).getCountryCode() + data;
                result = generator.buildPhoneAppResult("viber", barcodeFormat, getString(R.string.generate) + " " + resultTitle, dataStr);
                break;
            case "whatsapp":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                resultTitle = "Whatsapp";
                // Same country-code prefixing as viber, but inside a WhatsApp send link.
                dataStr = "https://api.whatsapp.com/send?phone=" + AppPreferences.getInstance(ActivityEnterQRBarcode.this).getCountryCode() + data;
                result = generator.buildPhoneAppResult("whatsapp", barcodeFormat, getString(R.string.generate) + " " + resultTitle, dataStr);
                break;
            case "tel":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                // The payload keeps the "TEL:" prefix, while the raw number is passed separately
                // for display.
                dataStr = "TEL:" + data;
                resultTitle = getString(R.string.phone_number);
                result = generator.buildTelResult(barcodeFormat, getString(R.string.generate) + " " + getString(R.string.phone_number).toLowerCase(), dataStr, data);
                break;
            case "wifi":
                String networkName = getFieldValue(0);

                // This value is read without getFieldValue because the row always starts with the
                // "WPA/WPA2" value that onCreate sets.
                String typeNetwork = items.get(1).value;

                // A password is required only when encryption is not "None". For "None" it stays
                // "", and appendIfNotEmpty then drops the P part, so Home with None gives
                // "WIFI:T:nopass;S:Home;;".
                String password = "";
                if (items.size() > 2 && !"None".equals(typeNetwork)) {
                    password = getFieldValue(2);
                }

                if (networkName == null || password == null) {
                    break;
                }

                // Only the three known labels are rewritten. Any other value goes into the T part
                // unchanged.
                switch (typeNetwork) {
                    case "WPA/WPA2":
                        typeNetwork = "WPA";
                        break;
                    case "WEB":
                        typeNetwork = "WEP";
                        break;
                    case "None":
                        typeNetwork = "nopass";
                        break;
                }
                // Empty parts drop out completely. Network Home, WPA/WPA2 and password abc give
                // "WIFI:T:WPA;S:Home;P:abc;;", where the last ";" closes the record. The record's
                // separators inside the name or password are escaped with a backslash.
                dataStr = "WIFI:" + appendIfNotEmpty("T:", typeNetwork, ";")
                        + appendIfNotEmpty("S:", escape(networkName, "\\;,:\""), ";")
                        + appendIfNotEmpty("P:", escape(password, "\\;,:\""), ";") + ";";
                resultTitle = "Wifi";
                // The mapped type is passed to the builder, not the label shown in the row.
                result = generator.buildWifiResult(barcodeFormat, getString(R.string.generate) + " wifi", dataStr, networkName, password, typeNetwork);
                break;
            case "sms":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                // The message is optional and is not escaped. With number 123 and message hi the
                // payload is "SMSTO:123:hi"; with an empty message it is "SMSTO:123".
                String messageContent = items.get(1).value;
                dataStr = "SMSTO" + appendIfNotEmpty(":", data, "") + appendIfNotEmpty(":", messageContent, "");
                resultTitle = "SMS";
                result = generator.buildSmsResult(barcodeFormat, getString(R.string.generate) + " SMS", dataStr, toSingleElementArray(data), messageContent);
                break;
            case "email":
                // The address is required here and must pass UiHelper.isInvalidEmail. On failure
                // only field 0 shows the error.
                String emailAddress = getFieldValue(0);
                if (emailAddress == null) {
                    break;
                }
                if (UiHelper.isInvalidEmail(emailAddress)) {
                    setFieldError(0, "Email " + getString(R.string.invalid_character).toLowerCase());
                    break;
                }
                String subject = items.get(1).value;
                String emailMessage = items.get(2).value;
                dataStr = "MATMSG:" + appendIfNotEmpty("TO:", emailAddress, ";")
                        + appendIfNotEmpty("SUB:", escape(subject, "\\;:"), ";")
                        + appendIfNotEmpty("BODY:", escape(emailMessage, "\\;:"), ";") + ";";
                resultTitle = "Email";
                result = generator.buildEmailResult(barcodeFormat, getString(R.string.generate) + " email", dataStr, toSingleElementArray(emailAddress), subject, emailMessage);
                break;
            case "addressbook":
                String displayName = getFieldValue(0);
                if (displayName == null) {
                    break;
                }
                emailAddress = items.get(2).value;
                // In a contact the email is optional, so the format check runs only when something
                // was typed.
                if (emailAddress != null && emailAddress.length() > 0 && UiHelper.isInvalidEmail(emailAddress)) {
                    setFieldError(2, "Email " + getString(R.string.invalid_character).toLowerCase());
                    break;
                }
                String mPhoneNumber = items.get(1).value;
                String cOrganization = items.get(3).value;
                String cJobTitle = items.get(4).value;
                String cAddress = items.get(5).value;
                String cWebsite = items.get(6).value;
                String cNote = items.get(7).value;
                // Only the name is required. Every other vCard line is omitted when its field is
                // empty, so the card always holds BEGIN, VERSION, FN and END. Text values escape
                // the backslash, comma and semicolon of vCard 3.0.
                dataStr = "BEGIN:VCARD\nVERSION:3.0\n"
                        + appendIfNotEmpty("FN:", escape(displayName, "\\;,"), "\n")
                        + appendIfNotEmpty("TEL:", mPhoneNumber, "\n")
                        + appendIfNotEmpty("EMAIL:", emailAddress, "\n")
                        + appendIfNotEmpty("ORG:", escape(cOrganization, "\\;,"), "\n")
                        + appendIfNotEmpty("TITLE:", escape(cJobTitle, "\\;,"), "\n")
                        + appendIfNotEmpty("ADR:", escape(cAddress, "\\;,"), "\n")
                        + appendIfNotEmpty("URL:", cWebsite, "\n")
                        + appendIfNotEmpty("NOTE:", escape(cNote, "\\;,"), "\n") + "END:VCARD";
                resultTitle = getString(R.string.contact_info);
                // Empty optional fields become null arrays here, so the JSON gets the same fields
                // as the vCard. The address is stored under the key "Addresse".
                String[] names = toSingleElementArray(displayName);
                String[] phones = toSingleElementArray(mPhoneNumber);
                String[] emails = toSingleElementArray(emailAddress);
                String[] addresses = toSingleElementArray(cAddress);
                String[] websites = toSingleElementArray(cWebsite);
                JSONObject contactJson = new JSONObject();
                ResultBuilder.putStringArray(contactJson, "name", names);
                ResultBuilder.putStringArray(contactJson, "tel", phones);
                ResultBuilder.putStringArray(contactJson, "email", emails);
                ResultBuilder.putString(contactJson, "org", cOrganization);
                ResultBuilder.putString(contactJson, "title", cJobTitle);
                ResultBuilder.putStringArray(contactJson, "Addresse", addresses);
                ResultBuilder.putStringArray(contactJson, "uri", websites);
                ResultBuilder.putString(contactJson, "note", cNote);
                // names always has one element at this point, because displayName passed the empty
                // check.
                String firstName = names != null && names.length > 0 ? names[0] : "";
                // Contacts are built directly as a HistoryItem rather than through a ResultBuilder
                // method. The first-name slot receives the display name.
                result = new HistoryItem(0L, 0L, getString(R.string.generate) + " " + getString(R.string.contact_info).toLowerCase(),
                        barcodeFormat, "addressbook", "", firstName, dataStr, contactJson.toString());
                break;
            case "calendar":
                String summary = getFieldValue(0);
                if (summary == null) {
                    break;
                }

                // These are the adapter's own Calendar objects, so setting the seconds to zero
                // also changes the values the adapter holds.
                Calendar cBegin = adapter.dateTimes[0];
                Calendar cEnd = adapter.dateTimes[1];
                cBegin.set(Calendar.SECOND, 0);
                cEnd.set(Calendar.SECOND, 0);
                String hStart = "DTSTART:", hEnd = "DTEND:";
                String pattern = "yyyyMMdd'T'HHmmss";
                // With hideTime the event is all-day: the value has eight date digits and
                // VALUE=DATE markers, instead of the date, a T and six time digits.
                if (adapter.hideTime) {
                    hStart = "DTSTART;VALUE=DATE:";
                    hEnd = "DTEND;VALUE=DATE:";
                    pattern = "yyyyMMdd";
                }
                // ASCII digits whatever the device language, as readers of the event expect.
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
                String sBegin = sdf.format(cBegin.getTime());
                String sEnd = sdf.format(cEnd.getTime());

                // The summary passed the empty check, so the BEGIN and SUMMARY lines are always
                // present. Location and description are appended unescaped and dropped when they
                // are empty.
                dataStr = appendIfNotEmpty("BEGIN:VEVENT\nSUMMARY:", summary, "\n")
                        + appendIfNotEmpty(hStart, sBegin, "\n") + appendIfNotEmpty(hEnd, sEnd, "\n")
                        + appendIfNotEmpty("LOCATION:", items.get(2).value, "\n")
                        + appendIfNotEmpty("DESCRIPTION:", items.get(3).value, "\n") + "END:VEVENT";
                resultTitle = getString(R.string.event);
                // hideTime is passed for two flags, and the times go in as milliseconds with the
                // seconds already zeroed.
                result = generator.buildCalendarResult(barcodeFormat, getString(R.string.generate) + " " + getString(R.string.event).toLowerCase(), dataStr,
                        summary, adapter.hideTime, adapter.hideTime,
                        cBegin.getTimeInMillis(), cEnd.getTimeInMillis(), items.get(2).value, null, items.get(3).value);
                break;
            case "facebook":
                // The id in item 1 is required. It is appended to the prefix that item 0 holds, so
                // the link changes with whichever prefix that row carries.
                data = getFieldValue(1);
                if (data == null) {
                    break;
                }
                resultTitle = "Facebook";
                dataStr = items.get(0).value + data;
                result = generator.buildSocialResult("facebook", barcodeFormat,
                        getString(R.string.generate) + " " + resultTitle, dataStr);
                break;
            case "instagram":
                data = getFieldValue(1);
                if (data == null) {
                    break;
                }
                resultTitle = "Instagram";
                dataStr = items.get(0).value + data;
                result = generator.buildSocialResult("instagram", barcodeFormat,
                        getString(R.string.generate) + " " + resultTitle, dataStr);
                break;
            case "youtube":
                data = getFieldValue(1);
                if (data == null) {
                    break;
                }
                resultTitle = "Youtube";
                dataStr = items.get(0).value + data;
                result = generator.buildSocialResult("youtube", barcodeFormat,
                        getString(R.string.generate) + " " + resultTitle, dataStr);
                break;
            case "tiktok":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                resultTitle = "Tiktok";
                // The typed handle follows the fixed profile prefix directly. An "@" typed by the
                // user would be doubled.
                dataStr = "https://www.tiktok.com/@" + data;
                result = generator.buildSocialResult("tiktok", barcodeFormat,
                        getString(R.string.generate) + " " + resultTitle, dataStr);
                break;
            case "twitter":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                resultTitle = "Twitter";
                dataStr = "https://twitter.com/" + data;
                result = generator.buildSocialResult("twitter", barcodeFormat,
                        getString(R.string.generate) + " " + resultTitle, dataStr);
                break;
            case "geo":
                // Both fields are fetched before the check, so an empty latitude and an empty
                // longitude are marked in the same pass.
                String latitude = getFieldValue(0);
                String longitude = getFieldValue(1);
                if (latitude == null || longitude == null) {
                    break;
                }
                String invalidChars;
                // findInvalidChars lets only digits, "." and "-" through. The error message lists
                // each offending character once.
                invalidChars = findInvalidChars(latitude);
                if (invalidChars != null) {
                    isCheckFinish = false;
                    setFieldError(0, getString(R.string.invalid_character) + invalidChars);
                }
                invalidChars = findInvalidChars(longitude);
                if (invalidChars != null) {
                    isCheckFinish = false;
                    setFieldError(1, getString(R.string.invalid_character) + invalidChars);
                }
                if (isCheckFinish) {
                    double latitudeValue, longitudeValue;
                    // The payload keeps the coordinates exactly as typed. The parsed doubles go
                    // only to the builder.
                    dataStr = "geo:" + latitude + "," + longitude;
                    // A coordinate can pass the character check and still fail to parse, for
                    // example "1.2.3" or "--5". Its field then shows the error and no code is made.
                    try {
                        // Longitude is parsed first, so when both values are malformed only the
                        // longitude field shows this error.
                        longitudeValue = Double.parseDouble(longitude);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setFieldError(1, getString(R.string.invalid_character));
                        break;
                    }
                    try {
                        latitudeValue = Double.parseDouble(latitude);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setFieldError(0, getString(R.string.invalid_character));
                        break;
                    }
                    resultTitle = getString(R.string.location);
                    // The builder takes longitude before latitude, the reverse of the payload
                    // order.
                    result = generator.buildGeoResult(barcodeFormat, getString(R.string.generate) + " " + getString(R.string.location).toLowerCase()
                            , dataStr, longitudeValue, latitudeValue);
                }
                break;
            case "uri":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                resultTitle = getString(R.string.website);
                // No URL check is made here. The typed text is passed as both payload and display
                // value.
                result = generator.buildWebResult(barcodeFormat, getString(R.string.generate) + " " + getString(R.string.website).toLowerCase()
                        , data, data, null);
                break;
            case "text":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                resultTitle = getString(R.string.text);
                result = generator.buildTextResult(barcodeFormat, getString(R.string.generate) + " " + getString(R.string.text).toLowerCase(), data, data);
                break;
            case "clipboard":
                data = getFieldValue(0);
                if (data == null) {
                    break;
                }
                resultTitle = getString(R.string.text);
                // Clipboard text that URLUtil accepts as a URL becomes a website result. Anything
                // else is stored as a clipboard-type HistoryItem holding the text in its JSON.
                if (URLUtil.isValidUrl(data)) {
                    resultTitle = getString(R.string.website);
                    result = generator.buildWebResult(barcodeFormat, getString(R.string.website)
                                    + " " + getString(R.string.content_from_clipboard).toLowerCase()
                            , data, data, null);
                    break;
                }
                JSONObject clipboardJson = new JSONObject();
                ResultBuilder.putString(clipboardJson, "text", data);
                result = new HistoryItem(0L, 0L, getString(R.string.content_from_clipboard), barcodeFormat,
                        "clipboard", "", data, data, clipboardJson.toString());
                break;
        }
        return result;
    }

    /**
     * Builds the result for a one- or two-dimensional non-QR format from field 0. A minimum length
     * is checked where the format needs one, the EAN-13 check digit is computed, and then a test
     * encode confirms that the content fits the format. Any failure marks field 0 and returns
     * null.
     */
    private HistoryItem createEAnCode() {
        HistoryItem result = null;
        // Every format here uses the single field that addItem created in onCreate.
        String data = getFieldValue(0);
        if (data == null) {
            return null;
        }
        switch (barcodeFormat) {
            case "Code 128":
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " CODE 128", data, data);
                break;
            case "Code 39":
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " CODE 39", data, data);
                break;
            case "Code 93":
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " CODE 93", data, data);
                break;
            case "Codabar":
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " Codabar", data, data);
                break;
            case "ITF":
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " ITF", data, data);
                break;
            case "Aztec":
                result = generator.buildTextResult(barcodeFormat, getString(R.string.generate) + " Aztec", data, data);
                break;
            case "Data Matrix":
                result = generator.buildTextResult(barcodeFormat, getString(R.string.generate) + " Data Matrix", data, data);
                break;
            case "PDF 417":
                result = generator.buildTextResult(barcodeFormat, getString(R.string.generate) + " PDF 417", data, data);
                break;

            case "UPC A":
                // Only a lower bound on length is checked here. Content that is too long or not
                // numeric is left for the test encode below to reject.
                if (data.length() < 11) {
                    setFieldError(0, getString(R.string.please_enter_number));
                    return null;
                }
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " UPC A", data, data);
                break;
            case "UPC E":
                if (data.length() < 8) {
                    setFieldError(0, getString(R.string.please_enter_number));
                    return null;
                }
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " UPC E", data, data);
                break;
            case "EAN 8":
                if (data.length() < 8) {
                    setFieldError(0, getString(R.string.please_enter_number));
                    return null;
                }
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " EAN 8", data, data);
                break;
            case "EAN 13":
                if (data.length() < 12) {
                    setFieldError(0, getString(R.string.please_enter_number));
                    return null;
                }
                // Replace the 13th digit with the check digit computed from the first 12 digits.
                char[] valueArr = new char[13];
                char[] datas = data.toCharArray();
                // count is always 12 here, because shorter input returned above. Any characters
                // after the twelfth are dropped, and a thirteenth is replaced.
                int count = data.length() >= 12 ? 12 : data.length();
                System.arraycopy(datas, 0, valueArr, 0, count);
                int[] valueNumber = new int[12];

                for (int i = 0; i < 12; ++i) {
                    final int tmp = Character.getNumericValue(valueArr[i]);
                    // Even positions count once and odd positions three times. For 123456789012
                    // the weighted sum is 92.
                    valueNumber[i] = i % 2 != 0 ? tmp * 3 : tmp;
                }
                int sumValue = 0;

                for (count = 0; count < valueNumber.length; ++count) {
                    sumValue += valueNumber[count];
                }
                int checkDigit;

                if (sumValue % 10 == 0) {
                    checkDigit = 0;
                } else {
                    // For a sum of 92: 92 / 10 + 1 = 10, and 10 * 10 - 92 = 8, giving
                    // 1234567890128. For digit input the result is always 0 to 9.
                    checkDigit = sumValue / 10 + 1;
                    checkDigit = checkDigit * 10 - sumValue;
                }
                // Only the first character of the check digit is kept, which for digit input is
                // the whole value.
                valueArr[12] = String.valueOf(checkDigit).charAt(0);
                data = String.valueOf(valueArr);
                result = generator.buildProductResult(barcodeFormat, getString(R.string.generate) + " EAN 13", data, data);
                break;
        }
        // Make sure the content can actually be encoded in the chosen format.
        BarcodeImageRenderer barcodeImageRenderer = new BarcodeImageRenderer();
        // A 200 by 200 image with a 10 px margin, adjusted in height for the format, is enough to
        // prove that the content encodes.
        BarcodeConfig barcodeConfig = new BarcodeConfig(barcodeFormat);
        barcodeConfig.width = 200;
        barcodeConfig.margin = 10;
        barcodeConfig.height = 200;
        barcodeConfig.updateHeightForFormat(barcodeFormat);
        boolean isGenerateCodeImage = false;
        try {
            // The completed data is tested, including the computed EAN-13 check digit. A thrown
            // exception is sent to Crashlytics and treated the same as a null image.
            isGenerateCodeImage = barcodeImageRenderer.encode(barcodeConfig, data) != null;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // A failed encode overrides any result built above and is shown as an invalid-character
        // error on field 0.
        if (!isGenerateCodeImage) {
            setFieldError(0, getString(R.string.invalid_character));
            result = null;
        }
        if (result != null) {
            // The title for the result screen is the content held by the built item.
            resultTitle = result.content;
        }
        return result;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The clipboard is read on focus change because Android 10 and later only let a focused app
     * read it. It is read on gaining focus while the field has held no text yet, so anything typed
     * into it stays when a dialog, a menu or the result screen takes focus and gives it back.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, closing, or a field that already holds a value all end here. Only
        // "clipboard" then goes on past the next check.
        if (isFinishing() || !hasFocus || (!items.isEmpty() && items.get(0).value != null)) {
            return;
        }
        if (!"clipboard".equals(contentType)) {
            return;
        }
        // Only "clipboard" reaches this point. onCreate builds no field for that type, so the list
        // gets its single entry here. An empty or non-text clipboard leaves the value as the
        // constructor set it.
        CountryInfo clipboardInfo = new CountryInfo(getString(R.string.content), 1, 1);

        // Each step can yield null: no service, no primary clip, no first item, or an item with no
        // text. In any of these cases the new row keeps its constructor value.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    CharSequence text = item.getText();
                    if (text != null) {
                        clipboardInfo.value = text.toString();
                    }
                }
            }
        }
        // A new CountryInfo replaces any existing row 0, so an error shown on the old item is
        // dropped with it.
        if (items != null) {
            if (items.size() > 0) {
                items.set(0, clipboardInfo);
            } else {
                items.add(clipboardInfo);
            }
        }
        // The adapter is null when the activity started without extras; then only items is
        // updated.
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Adds the "code" field used by numeric barcodes. Its two arguments come from the
     * barcodeFormat switch in onCreate.
     */
    public final void addItem(final int viewType, final int inputType) {
        items.add(new CountryInfo(ActivityEnterQRBarcode.this.getString(R.string.code), viewType, inputType));
    }

    /**
     * Puts a backslash before each character of value that is in specials. Null stays null.
     */
    public static String escape(String value, String specials) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder();
        // A backslash in specials escapes backslashes too, so escape("a;b\\c", "\\;") gives
        // "a\;b\\c". An empty value returns "".
        for (char c : value.toCharArray()) {
            if (specials.indexOf(c) >= 0) {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }

    /**
     * Returns "" for a null or empty value, so the caller can chain optional parts. ("S:", "Home",
     * ";") gives "S:Home;", while ("S:", "", ";") gives "".
     */
    public final String appendIfNotEmpty(String prefix, String value, String suffix) {
        if (value != null) {
            if (value.length() != 0) {
                return prefix + value + suffix;
            }
        }
        return "";
    }

    /**
     * Returns null for a null or empty value, otherwise a one-element array. The builders receive
     * null rather than an empty array for an absent value.
     */
    public final String[] toSingleElementArray(final String value) {
        if (value != null && value.length() != 0) {
            return new String[]{value};
        }
        return null;
    }

    // Returns the characters that cannot appear in a coordinate, or null if there are none.
    public final String findInvalidChars(String value) {
        String tmp;
        // A set keeps each offending character once. Input "1a2a,3" reports "a" and "," only, each
        // preceded by two spaces, in the set's own order.
        HashSet<String> invalidDigits = new HashSet<>();
        for (int i = 0; i < value.length(); ++i) {
            tmp = String.valueOf(value.charAt(i));
            if (!"0123456789.-".contains(tmp)) {
                invalidDigits.add(tmp);
            }
        }
        if (invalidDigits.size() > 0) {
            StringBuilder tmpStr = new StringBuilder();
            for (String c : invalidDigits) {
                tmpStr.append("  ").append(c);
            }
            return tmpStr.toString();
        }
        return null;
    }

    /**
     * A null or empty value marks the field "cannot be empty" and returns null. Callers must stop
     * on null.
     */
    public final String getFieldValue(int index) {
        // The check only sets an error; it does not clear one from an earlier attempt. adapter
        // must be non-null, so this runs only after onCreate received extras.
        String data = items.get(index).value;
        if (data == null || data.length() == 0) {
            items.get(index).error = getString(R.string.cannot_be_empty);
            adapter.notifyItemChanged(index);
            data = null;
        }
        return data;
    }

    /**
     * The message is shown as the item's error at that index.
     */
    public final void setFieldError(int index, String error) {
        // The index must match the field's position in items, and the row is refreshed so the
        // message appears at once.
        items.get(index).error = error;
        adapter.notifyItemChanged(index);
    }

    /**
     * Option 0 of each social kind is the prefix set in onCreate.
     */
    public static String[] prefixes(String contentType) {
        // Option 0 of each list matches the value that onCreate sets in item 0. Any other content
        // type gets null.
        switch (contentType) {
            case "facebook":
                return new String[]{"https://www.facebook.com/", "https://www.facebook.com/profile.php?id="};
            case "youtube":
                return new String[]{"https://www.youtube.com/watch?v=", "https://www.youtube.com/channel/"};
            case "instagram":
                return new String[]{"https://www.instagram.com/p/", "https://www.instagram.com/"};
            default:
                return null;
        }
    }
}
