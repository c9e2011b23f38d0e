/*
 * Turns ML Kit barcode scan results into HistoryItem records. buildResult switches on the
 * barcode's value type, reads the matching structured object (contact, email, Wi-Fi, event and so
 * on) and passes its fields to one of the build*Result methods. Each of those packs the fields
 * into a JSONObject through putString or putStringArray and wraps the JSON text in a new
 * HistoryItem, together with a label, the resolved format name and a short type string. Text and
 * URL scans are first checked for messaging-app and social-site patterns so they get a narrower
 * type. iconForType maps those type strings back to drawable resources, and the only instance
 * state is the Context used to read localized labels.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import com.cytatia.qr.code.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.FormatResolver;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.Barcode.Address;
import com.google.mlkit.vision.barcode.common.Barcode.CalendarDateTime;
import com.google.mlkit.vision.barcode.common.Barcode.CalendarEvent;
import com.google.mlkit.vision.barcode.common.Barcode.ContactInfo;
import com.google.mlkit.vision.barcode.common.Barcode.Email;
import com.google.mlkit.vision.barcode.common.Barcode.GeoPoint;
import com.google.mlkit.vision.barcode.common.Barcode.PersonName;
import com.google.mlkit.vision.barcode.common.Barcode.Phone;
import com.google.mlkit.vision.barcode.common.Barcode.Sms;
import com.google.mlkit.vision.barcode.common.Barcode.UrlBookmark;
import com.google.mlkit.vision.barcode.common.Barcode.WiFi;

/**
 * Holds no state besides the Context, so one instance can be reused for any number of scans; the
 * static helpers need no instance at all.
 */
public final class ResultBuilder {

    /**
     * Used only to resolve string resources for the labels of built items, so it must be non-null
     * before buildResult or the builders that call context.getString are used.
     */
    public final Context context;

    /**
     * Stores the given Context without checking it; a null here only fails later, when buildResult
     * reads resources.
     */
    public ResultBuilder(Context context) {
        this.context = context;
    }

    /**
     * Picks the drawable for a type string. The keys match the type strings the builders below
     * produce (for example "addressbook", "calendar", "uri"), plus a few other names. Types
     * produced here but not listed, such as "isbn", "product" and "text_content", fall to the
     * generic barcode icon, as does any unknown string. A Java switch on a String throws
     * NullPointerException when the argument is null, so callers must pass a non-null type.
     */
    public static int iconForType(String type) {
        switch (type) {
            case "clipboard":
                return R.drawable.ic_cr_copy;
            case "data_matrix":
                return R.drawable.ic_cr_data_matrix;
            case "addressbook":
                return R.drawable.ic_cr_contact_info;
            case "youtube":
                return R.drawable.ic_cr_youtube;
            case "twitter":
                return R.drawable.ic_cr_twitter;
            case "tiktok":
                return R.drawable.ic_cr_tiktok;
            case "pdf_417":
                return R.drawable.ic_cr_pdf_417;
            case "calendar":
                return R.drawable.ic_cr_calendar;
            case "geo":
                return R.drawable.ic_cr_location;
            case "sms":
                return R.drawable.ic_cr_sms;
            case "tel":
                return R.drawable.ic_cr_phone;
            case "uri":
                return R.drawable.ic_cr_web;
            case "text":
                return R.drawable.ic_cr_text;
            case "wifi":
                return R.drawable.ic_cr_wifi;
            case "instagram":
                return R.drawable.ic_cr_instagram;
            case "aztec":
                return R.drawable.ic_cr_aztec;
            case "email":
                return R.drawable.ic_cr_email;
            case "viber":
                return R.drawable.ic_cr_viber;
            case "facebook":
                return R.drawable.ic_cr_facebook;
            case "whatsapp":
                return R.drawable.ic_cr_whatsapp;
            default:
                return R.drawable.ic_cr_barcode;
        }
    }

    /**
     * Adds a JSON array under key only when it would hold something. Null elements are dropped,
     * and the key is left out entirely if nothing remains. Example: {null, "a"} stores ["a"],
     * while {null} or an empty array stores nothing. This lets callers pass empty or null arrays
     * without leaving empty fields in the JSON.
     */
    public static void putStringArray(JSONObject json, String key, String[] values) {
        if (values != null && values.length != 0) {
            try {
                JSONArray array = new JSONArray();
                for (String value : values) {
                    if (value != null) {
                        array.put(value);
                    }
                }
                // Checked after filtering, because an input made only of nulls passes the first
                // test but still yields an empty array.
                if (array.length() > 0) {
                    json.put(key, array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule as putStringArray for a single value: null and "" are skipped, so absent fields
     * never appear as empty strings in the JSON.
     */
    public static void putString(JSONObject json, String key, String value) {
        if (value != null && value.length() != 0) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null both for null input and when neither WhatsApp send-link form is present.
     * Callers rely on that null to move on to their next fallback, so this must not return a
     * placeholder item.
     */
    public final HistoryItem buildWhatsappResult(String formatName, String data) {
        if (data == null) {
            return null;
        }
        if (data.contains("api.whatsapp.com/send?phone=")
                || data.contains("whatsapp://send?phone=")) {
            // Both accepted forms carry the number after "phone=", which buildPhoneAppResult
            // extracts by cutting at the first '='.
            return buildPhoneAppResult("whatsapp", formatName, "Whatsapp", data);
        }

        return null;
    }

    /**
     * Single entry point for a scan. The format name and raw value are resolved once, then each
     * case hands typed fields to a builder. Every case returns a new HistoryItem, except where a
     * helper it calls returns null.
     */
    public final HistoryItem buildResult(Barcode result) {
        String formatName = FormatResolver.resolve(result.getFormat());
        Resources resources = context.getResources();
        // A null raw value is replaced with "" so every item gets a non-null rawValue.
        String rawValue = result.getRawValue() != null ? result.getRawValue() : "";
        String displayValue = result.getDisplayValue();
        switch (result.getValueType()) {
            // Contact phones are split into four lists by phone type and later turned into arrays.
            // Empty lists become zero-length arrays, which putStringArray skips.
            case Barcode.TYPE_CONTACT_INFO: {
                List<String> mobile = new ArrayList<>();
                List<String> home = new ArrayList<>();
                List<String> work = new ArrayList<>();
                List<String> fax = new ArrayList<>();
                String company;
                String job;
                String[] names;
                String[] urls;
                String[] emails;
                String[] addresses;

                ContactInfo addressBook = result.getContactInfo();
                if (addressBook != null) {
                    PersonName name = addressBook.getName();
                    // The formatted name is wrapped as it stands. If it is null, putStringArray
                    // drops it from the JSON, but names[0] still feeds the item's value below.
                    if (name != null) {
                        names = new String[]{name.getFormattedName()};
                    } else {
                        names = null;
                    }
                    List<Phone> phoneList = addressBook.getPhones();
                    if (phoneList.size() > 0) {
                        for (int i = 0; i < phoneList.size(); i++) {
                            Phone phone = phoneList.get(i);
                            // Work, home and fax numbers get their own lists. Every other phone
                            // type, including mobile and unknown, goes to the list stored under
                            // "tel".
                            switch (phone.getType()) {
                                case Phone.TYPE_WORK:
                                    work.add(phone.getNumber());
                                    break;
                                case Phone.TYPE_HOME:
                                    home.add(phone.getNumber());
                                    break;
                                case Phone.TYPE_FAX:
                                    fax.add(phone.getNumber());
                                    break;
                                default:
                                    mobile.add(phone.getNumber());
                            }
                        }
                    }

                    List<Email> emailList = addressBook.getEmails();
                    if (emailList.size() > 0) {
                        emails = new String[emailList.size()];
                        for (int i = 0; i < emailList.size(); i++) {
                            emails[i] = emailList.get(i).getAddress();
                        }
                    } else {
                        emails = null;
                    }
                    company = addressBook.getOrganization();
                    job = addressBook.getTitle();
                    List<Address> addressList = addressBook.getAddresses();
                    if (addressList.size() > 0) {
                        addresses = new String[addressList.size()];
                        for (int i = 0; i < addressList.size(); i++) {
                            Address lines = addressList.get(i);
                            String[] arrAddress = lines.getAddressLines();
                            StringBuilder line = new StringBuilder();
                            // Each address line is followed by a newline, so {"1 Main St",
                            // "Springfield"} becomes "1 Main St\nSpringfield\n", including the
                            // trailing newline.
                            for (String txt : arrAddress) {
                                line.append(txt).append("\n");
                            }
                            addresses[i] = line.toString();
                        }
                    } else {
                        addresses = null;
                    }
                    List<String> urlList = addressBook.getUrls();
                    if (urlList.size() > 0) {
                        urls = new String[urlList.size()];
                        for (int i = 0; i < urlList.size(); i++) {
                            urls[i] = urlList.get(i);
                        }
                    } else {
                        urls = null;
                    }
                } else {
                    company = null;
                    urls = null;
                    emails = null;
                    job = null;
                    names = null;
                    addresses = null;
                }
                String[] phones = new String[mobile.size()];
                mobile.toArray(phones);
                String[] phonesHome = new String[home.size()];
                home.toArray(phonesHome);
                String[] phonesWork = new String[work.size()];
                work.toArray(phonesWork);
                String[] phonesFax = new String[fax.size()];
                fax.toArray(phonesFax);

                String label = context.getString(R.string.address_book);
                JSONObject json = new JSONObject();
                putStringArray(json, "name", names);
                putStringArray(json, "tel", phones);

                putStringArray(json, "tel_home", phonesHome);
                putStringArray(json, "tel_work", phonesWork);
                putStringArray(json, "tel_fax", phonesFax);

                putStringArray(json, "email", emails);
                putString(json, "org", company);
                putString(json, "title", job);
                // Keys such as "Addresse" are read back by name elsewhere, so they must stay
                // spelled exactly as they are.
                putStringArray(json, "Addresse", addresses);
                putStringArray(json, "uri", urls);

                // The first name becomes the item's value, or "" when no name was decoded.
                String value = names != null && names.length > 0 ? names[0] : "";
                return new HistoryItem(0L, 0L, label, formatName, "addressbook", "", value, rawValue,
                        json.toString());
            }

            case Barcode.TYPE_EMAIL: {
                String[] emails;
                String subject;
                String body;
                Email emailCls = result.getEmail();
                if (emailCls != null) {
                    String email = emailCls.getAddress();
                    // A missing address becomes a null array rather than an array holding null, so
                    // buildEmailResult falls back to "" for the value.
                    emails = email != null ? new String[]{email} : null;
                    subject = emailCls.getSubject();
                    body = emailCls.getBody();
                } else {
                    emails = null;
                    subject = null;
                    body = null;
                }
                return buildEmailResult(formatName, "Email", rawValue, emails, subject, body);
            }

            case Barcode.TYPE_ISBN: {
                String label = resources.getString(R.string.book);
                JSONObject json = new JSONObject();
                // An ISBN has no structured object, so the display value is used both in the JSON
                // and as the value argument.
                putString(json, "isbn", displayValue);
                return new HistoryItem(0L, 0L, label, formatName, "isbn", "", displayValue, rawValue, json.toString());
            }

            case Barcode.TYPE_PHONE: {
                Phone phoneCls = result.getPhone();
                // A missing phone object gives a null number; putString then leaves "tel" out of
                // the JSON.
                String phone = phoneCls != null ? phoneCls.getNumber() : null;
                return buildTelResult(formatName, resources.getString(R.string.phone_number), rawValue, phone);
            }

            case Barcode.TYPE_PRODUCT:
                return buildProductResult(formatName, resources.getString(R.string.product), rawValue, displayValue);

            case Barcode.TYPE_SMS: {
                String[] phones;
                String smsBody;
                Sms smsCls = result.getSms();
                if (smsCls != null) {
                    // The number is wrapped even when null. putStringArray drops it from the JSON,
                    // but buildSmsResult still takes nums[0] as the value.
                    phones = new String[]{smsCls.getPhoneNumber()};
                    smsBody = smsCls.getMessage();
                } else {
                    phones = null;
                    smsBody = null;
                }
                return buildSmsResult(formatName, "SMS", rawValue, phones, smsBody);
            }

            // Plain text is tried in a fixed order: a Viber add-contact link, then a WhatsApp send
            // link, then ordinary text. Each step runs only if the one before produced null.
            case Barcode.TYPE_TEXT: {
                HistoryItem otherResult;
                if (displayValue == null || !displayValue.contains("viber://add?number=")) {
                    otherResult = null;
                } else {
                    otherResult = buildPhoneAppResult("viber", formatName, "Viber", displayValue);
                }
                if (otherResult == null) {
                    otherResult = buildWhatsappResult(formatName, displayValue);
                }
                if (otherResult == null) {
                    otherResult = buildTextResult(formatName, resources.getString(R.string.text), rawValue, displayValue);
                }
                return otherResult;
            }

            case Barcode.TYPE_URL: {
                UrlBookmark urlCls = result.getUrl();
                String urlTitle;
                String urlVal;
                if (urlCls != null) {
                    urlVal = urlCls.getUrl();
                    urlTitle = urlCls.getTitle();
                } else {
                    urlVal = null;
                    urlTitle = null;
                }
                HistoryItem otherResult;
                // A null URL skips every special case and reaches buildWebResult with a null url,
                // which putString then omits.
                if (urlVal == null) {
                    otherResult = null;
                } else if (urlVal.contains("www.facebook.com")) {
                    otherResult = buildSocialResult("facebook", formatName, "Facebook", urlVal);
                } else if (urlVal.contains("www.youtube.com")) {
                    otherResult = buildSocialResult("youtube", formatName, "Youtube", urlVal);
                } else if (urlVal.contains("www.tiktok.com")) {
                    otherResult = buildSocialResult("tiktok", formatName, "Tiktok", urlVal);
                } else if (urlVal.contains("www.instagram.com")) {
                    otherResult = buildSocialResult("instagram", formatName, "Instagram", urlVal);
                } else if (urlVal.contains("twitter.com")) {
                    otherResult = buildSocialResult("twitter", formatName, "Twitter", urlVal);
                } else {
                    otherResult = buildWhatsappResult(formatName, urlVal);
                }

                if (otherResult != null) {
                    return otherResult;
                }

                // Reached when no special builder matched. Only here is the bookmark title kept,
                // under "title".
                return buildWebResult(formatName, context.getString(R.string.website), rawValue,
                        urlVal, urlTitle);
            }

            case Barcode.TYPE_WIFI: {
                String ssid;
                String password;
                // Starts as "nopass", so an open network, any encryption type other than WPA or
                // WEP, or a missing Wi-Fi object all record "nopass".
                String encryption = "nopass";
                WiFi wifi = result.getWifi();
                if (wifi != null) {
                    ssid = wifi.getSsid();
                    password = wifi.getPassword();
                    switch (wifi.getEncryptionType()) {
                        case WiFi.TYPE_WPA:
                            encryption = "WPA";
                            break;
                        case WiFi.TYPE_WEP:
                            encryption = "WEP";
                            break;
                    }
                } else {
                    ssid = null;
                    password = null;
                }
                return buildWifiResult(formatName, "Wifi", rawValue, ssid, password, encryption);
            }

            case Barcode.TYPE_GEO: {
                // A missing geo point records 0.0 for both coordinates, so the item's value
                // becomes "0.0,0.0".
                double lon = 0.0;
                double lat;
                GeoPoint geo = result.getGeoPoint();
                if (geo != null) {
                    lon = geo.getLng();
                    lat = geo.getLat();
                } else {
                    lat = 0.0;
                }
                return buildGeoResult(formatName, resources.getString(R.string.location),
                        rawValue, lon, lat);
            }

            // Each end of the event is turned into epoch milliseconds through java.util.Calendar
            // in UTC or the device's default zone, as the scan reports. A missing end, or a
            // missing event, gives 0 and false for that end.
            case Barcode.TYPE_CALENDAR_EVENT: {
                boolean allDayStart;
                boolean allDayEnd;
                long timeStart;
                long timeEnd;
                String summary;
                String organizer;
                String location;
                String eventDescription;
                CalendarEvent calendar = result.getCalendarEvent();

                if (calendar != null) {
                    summary = calendar.getSummary();
                    location = calendar.getLocation();
                    organizer = calendar.getOrganizer();
                    eventDescription = calendar.getDescription();
                    CalendarDateTime start = calendar.getStart();
                    if (start != null) {
                        Calendar calendarStart;
                        // Calendar.getInstance starts at the current moment. Fields not set below
                        // (seconds, milliseconds, and hour or minute when reported as negative)
                        // keep their current-time values.
                        if (start.isUtc()) {
                            calendarStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        } else {
                            calendarStart = Calendar.getInstance(TimeZone.getDefault());
                        }
                        int startHour = start.getHours();
                        int startMinutes = start.getMinutes();
                        // The start counts as all-day from the hour alone, being -1. The end,
                        // further down, needs both hour and minute to be -1.
                        allDayStart = startHour == -1;

                        calendarStart.set(Calendar.YEAR, start.getYear());
                        // Month starts from 0 in calendar,
                        // so need to subtract 1
                        calendarStart.set(Calendar.MONTH, start.getMonth() - 1);
                        calendarStart.set(Calendar.DAY_OF_MONTH, start.getDay());

                        // Negative hour or minute values are not written into the Calendar. For a
                        // start with hours -1, allDayStart is true and the hour field is left
                        // untouched.
                        if (startHour >= 0) {
                            calendarStart.set(Calendar.HOUR_OF_DAY, startHour);
                        }
                        if (startMinutes >= 0) {
                            calendarStart.set(Calendar.MINUTE, startMinutes);
                        }
                        timeStart = calendarStart.getTimeInMillis();
                    } else {
                        timeStart = 0L;
                        allDayStart = false;
                    }

                    CalendarDateTime end = calendar.getEnd();
                    if (end != null) {
                        Calendar calendarEnd;
                        if (end.isUtc()) {
                            calendarEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        } else {
                            calendarEnd = Calendar.getInstance(TimeZone.getDefault());
                        }
                        int endHour = end.getHours();
                        int endMinutes = end.getMinutes();

                        // Unlike the start, both parts must be -1. An end with hour -1 and minute
                        // 30 is not all-day, and only its minute is set.
                        allDayEnd = endHour == -1 && endMinutes == -1;
                        calendarEnd.set(Calendar.YEAR, end.getYear());
                        // Month starts from 0 in calendar,
                        // so need to subtract 1
                        calendarEnd.set(Calendar.MONTH, end.getMonth() - 1);
                        calendarEnd.set(Calendar.DAY_OF_MONTH, end.getDay());

                        if (endHour >= 0) {
                            calendarEnd.set(Calendar.HOUR_OF_DAY, endHour);
                        }
                        if (endMinutes >= 0) {
                            calendarEnd.set(Calendar.MINUTE, endMinutes);
                        }
                        timeEnd = calendarEnd.getTimeInMillis();
                    } else {
                        timeEnd = 0L;
                        allDayEnd = false;
                    }
                } else {
                    timeStart = 0L;
                    location = null;
                    summary = null;
                    organizer = null;
                    eventDescription = null;
                    allDayStart = false;
                    timeEnd = 0L;
                    allDayEnd = false;
                }
                return buildCalendarResult(formatName, resources.getString(R.string.event), rawValue, summary,
                        allDayStart, allDayEnd, timeStart, timeEnd, location, organizer, eventDescription);
            }

            // Any value type without its own case is stored as "text_content" with the display
            // value. iconForType gives this type the generic barcode icon.
            default: {
                String label = resources.getString(R.string.text);
                JSONObject json = new JSONObject();
                putString(json, "text_content", displayValue);
                return new HistoryItem(0L, 0L, label, formatName, "text_content", "", displayValue, rawValue,
                        json.toString());
            }
        }
    }

    /**
     * Both times are stored as raw epoch milliseconds and both flags as JSON booleans, so 0 and
     * false appear in the JSON even when the event had no start or end. The summary becomes the
     * value argument and may be null.
     */
    public final HistoryItem buildCalendarResult(String formatName, String label, String rawValue, String summary,
                                                 boolean allDayStart, boolean allDayEnd, long dateStart,
                                                 long dateEnd, String location, String organizer,
                                                 String descEvent) {
        JSONObject json = new JSONObject();
        putString(json, "summary", summary);
        try {
            // Unlike the string fields, these four keys are written unconditionally, through
            // JSONObject.put directly rather than putString.
            json.put("start_all_day", allDayStart);
            json.put("end_all_day", allDayEnd);
            json.put("start", dateStart);
            json.put("end", dateEnd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString(json, "location", location);
        putString(json, "Organizer", organizer);
        putString(json, "description", descEvent);

        return new HistoryItem(0L, 0L, label, formatName, "calendar", "", summary, rawValue, json.toString());
    }

    public final HistoryItem buildEmailResult(String formatName, String label, String rawValue, String[] emails,
                                              String subject, String emailBody) {
        JSONObject json = new JSONObject();
        putStringArray(json, "email", emails);
        putString(json, "subject", subject);
        putString(json, "body", emailBody);

        // Only the first address becomes the value; the full list is kept in the JSON under
        // "email".
        String value = "";
        if (emails != null && emails.length > 0) {
            value = emails[0];
        }
        return new HistoryItem(0L, 0L, label, formatName, "email", "", value, rawValue, json.toString());
    }

    /**
     * The JSON holds longitude first, but the value string is latitude then longitude. For
     * example, lat 48.85 and lon 2.35 give "48.85,2.35", using Java's default double-to-string
     * formatting.
     */
    public final HistoryItem buildGeoResult(String formatName, String label, String rawValue,
                                            double lon, double lat) {
        JSONObject data = new JSONObject();
        try {
            data.put("longitude", lon);
            data.put("latitude", lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new HistoryItem(0L, 0L, label, formatName, "geo", "", lat + "," + lon, rawValue, data.toString());
    }

    public final HistoryItem buildProductResult(String formatName, String label, String rawValue,
                                                String product) {
        JSONObject data = new JSONObject();
        putString(data, "product", product);

        // The product code is both the JSON field and the value argument; a null or empty code is
        // left out of the JSON but still passed as the value.
        return new HistoryItem(0L, 0L, label, formatName, "product", "", product, rawValue, data.toString());
    }

    public final HistoryItem buildSmsResult(String formatName, String label, String rawValue,
                                            String[] nums, String body) {
        JSONObject json = new JSONObject();
        putStringArray(json, "tel", nums);
        putString(json, "body", body);

        // As with email, only the first number becomes the value, falling back to "" when there
        // are none.
        String value = "";
        if (nums != null && nums.length > 0) {
            value = nums[0];
        }
        return new HistoryItem(0L, 0L, label, formatName, "sms", "", value, rawValue, json.toString());
    }

    /**
     * The URL is used as both the value and the rawValue, so the raw value from the scan is
     * not kept.
     */
    public final HistoryItem buildSocialResult(String type, String formatName, String label, String url) {
        JSONObject json = new JSONObject();
        putString(json, "uri", url);

        return new HistoryItem(0L, 0L, label, formatName, type, "", url, url, json.toString());
    }

    /**
     * The number is passed as the value argument even when null, while putString leaves it out of
     * the JSON.
     */
    public final HistoryItem buildTelResult(String formatName, String label, String rawValue, String tel) {
        JSONObject json = new JSONObject();
        putString(json, "tel", tel);
        return new HistoryItem(0L, 0L, label, formatName, "tel", "", tel, rawValue, json.toString());
    }

    public final HistoryItem buildPhoneAppResult(String type, String formatName, String label, String data) {
        // The phone number follows the first '='
        int startIndex = data.indexOf("=") + 1;
        String tel = "";
        // When the '=' is the last character, the start index equals the length and the number
        // stays "". putString then leaves "tel_cocial" out, and "" is the value.
        if (startIndex < data.length()) {
            tel = data.substring(startIndex);
        }
        JSONObject json = new JSONObject();
        putString(json, "tel_cocial", tel);

        return new HistoryItem(0L, 0L, label, formatName, type, "", tel, data, json.toString());
    }

    /**
     * Text is stored as given; null or empty text is left out of the JSON but still passed as the
     * value.
     */
    public final HistoryItem buildTextResult(String formatName, String label, String rawValue, String text) {
        JSONObject json = new JSONObject();
        putString(json, "text", text);
        return new HistoryItem(0L, 0L, label, formatName, "text", "", text, rawValue, json.toString());
    }

    /**
     * The bookmark title goes only into the JSON, under "title"; the URL is the value argument.
     */
    public final HistoryItem buildWebResult(String formatName, String label, String rawValue,
                                            String url, String bookMarkName) {
        JSONObject json = new JSONObject();
        putString(json, "uri", url);
        putString(json, "title", bookMarkName);

        return new HistoryItem(0L, 0L, label, formatName, "uri", "", url, rawValue, json.toString());
    }

    /**
     * The SSID is the value argument. The password and encryption label are only in the JSON, each
     * left out when null or empty, and the encryption label is never empty when called from
     * buildResult.
     */
    public final HistoryItem buildWifiResult(String formatName, String label, String rawValue,
                                             String name, String password, String encryption) {
        JSONObject json = new JSONObject();
        putString(json, "wifi", name);
        putString(json, "password", password);
        putString(json, "Encryption", encryption);

        return new HistoryItem(0L, 0L, label, formatName, "wifi", "", name, rawValue, json.toString());
    }

}
