// Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (public getters and nested
// value classes). Instances are filled by the BarcodeScanning stand-in from ZXing results; a test
// may build one itself with the public constructors.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

import java.util.List;

/**
 * Uses the same format and value-type numbers as ML Kit, but unlike ML Kit's Barcode, which only
 * the library creates, this one has a public constructor that stores whatever format, type, text,
 * box and details object it is given, without checks.
 */
public class Barcode {
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_CONTACT_INFO = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ISBN = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_PRODUCT = 5;
    public static final int TYPE_SMS = 6;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;
    public static final int TYPE_GEO = 10;
    public static final int TYPE_CALENDAR_EVENT = 11;

    private final int format;
    private final int valueType;
    private final String rawValue;
    private final String displayValue;
    private final Rect boundingBox;
    // One of the nested value classes below, matching valueType, or null.
    private final Object details;

    public Barcode(int format, int valueType, String rawValue, String displayValue, Rect boundingBox, Object details) {
        this.format = format;
        this.valueType = valueType;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.boundingBox = boundingBox;
        this.details = details;
    }

    public int getFormat() { return format; }
    public int getValueType() { return valueType; }
    public String getRawValue() { return rawValue; }
    public String getDisplayValue() { return displayValue; }
    public Rect getBoundingBox() { return boundingBox; }

    /**
     * Each detail getter picks its result by the runtime class of details and never looks at
     * valueType, so a TYPE_EMAIL barcode given a Phone returns that Phone from getPhone; ML Kit
     * gives a detail object only for the matching value type.
     */
    public ContactInfo getContactInfo() { return details instanceof ContactInfo ? (ContactInfo) details : null; }
    public Email getEmail() { return details instanceof Email ? (Email) details : null; }
    public Phone getPhone() { return details instanceof Phone ? (Phone) details : null; }
    public Sms getSms() { return details instanceof Sms ? (Sms) details : null; }
    public UrlBookmark getUrl() { return details instanceof UrlBookmark ? (UrlBookmark) details : null; }
    public WiFi getWifi() { return details instanceof WiFi ? (WiFi) details : null; }
    public GeoPoint getGeoPoint() { return details instanceof GeoPoint ? (GeoPoint) details : null; }
    public CalendarEvent getCalendarEvent() { return details instanceof CalendarEvent ? (CalendarEvent) details : null; }

    public static class PersonName {
        private final String formattedName;
        public PersonName(String formattedName) { this.formattedName = formattedName; }
        public String getFormattedName() { return formattedName; }
    }

    public static class Phone {
        public static final int TYPE_UNKNOWN = 0;
        public static final int TYPE_WORK = 1;
        public static final int TYPE_HOME = 2;
        public static final int TYPE_FAX = 3;
        public static final int TYPE_MOBILE = 4;
        private final String number;
        private final int type;
        public Phone(String number, int type) { this.number = number; this.type = type; }
        public String getNumber() { return number; }
        public int getType() { return type; }
    }

    public static class Email {
        private final String address;
        private final String subject;
        private final String body;
        /**
         * The type argument is dropped and there is no getType, unlike ML Kit's Email, which
         * reports work, home or unknown.
         */
        public Email(int type, String address, String subject, String body) {
            this.address = address; this.subject = subject; this.body = body;
        }
        public String getAddress() { return address; }
        public String getSubject() { return subject; }
        public String getBody() { return body; }
    }

    public static class Address {
        private final String[] addressLines;
        /**
         * Here too type is discarded, while ML Kit's Address has getType.
         */
        public Address(int type, String[] addressLines) { this.addressLines = addressLines; }
        public String[] getAddressLines() { return addressLines; }
    }

    public static class ContactInfo {
        private final PersonName name;
        private final String organization;
        private final String title;
        private final List<Phone> phones;
        private final List<Email> emails;
        private final List<String> urls;
        private final List<Address> addresses;
        public ContactInfo(PersonName name, String organization, String title, List<Phone> phones,
                           List<Email> emails, List<String> urls, List<Address> addresses) {
            this.name = name; this.organization = organization; this.title = title; this.phones = phones;
            this.emails = emails; this.urls = urls; this.addresses = addresses;
        }
        public PersonName getName() { return name; }
        public String getOrganization() { return organization; }
        public String getTitle() { return title; }
        public List<Phone> getPhones() { return phones; }
        public List<Email> getEmails() { return emails; }
        public List<String> getUrls() { return urls; }
        public List<Address> getAddresses() { return addresses; }
    }

    public static class Sms {
        private final String message;
        private final String phoneNumber;
        public Sms(String message, String phoneNumber) { this.message = message; this.phoneNumber = phoneNumber; }
        public String getMessage() { return message; }
        public String getPhoneNumber() { return phoneNumber; }
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;
        public UrlBookmark(String title, String url) { this.title = title; this.url = url; }
        public String getTitle() { return title; }
        public String getUrl() { return url; }
    }

    public static class WiFi {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_WPA = 2;
        public static final int TYPE_WEP = 3;
        private final String ssid;
        private final String password;
        private final int encryptionType;
        public WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid; this.password = password; this.encryptionType = encryptionType;
        }
        public String getSsid() { return ssid; }
        public String getPassword() { return password; }
        public int getEncryptionType() { return encryptionType; }
    }

    public static class GeoPoint {
        private final double lat;
        private final double lng;
        public GeoPoint(double lat, double lng) { this.lat = lat; this.lng = lng; }
        public double getLat() { return lat; }
        public double getLng() { return lng; }
    }

    public static class CalendarDateTime {
        private final int year;
        private final int month;
        private final int day;
        private final int hours;
        private final int minutes;
        private final boolean utc;
        // month is 1-based; -1 marks a field that is absent (e.g. hours of an all-day date).
        public CalendarDateTime(int year, int month, int day, int hours, int minutes, int seconds, boolean utc, String rawValue) {
            this.year = year; this.month = month; this.day = day; this.hours = hours; this.minutes = minutes;
            this.utc = utc;
        }
        public int getYear() { return year; }
        public int getMonth() { return month; }
        public int getDay() { return day; }
        public int getHours() { return hours; }
        public int getMinutes() { return minutes; }
        public boolean isUtc() { return utc; }
    }

    public static class CalendarEvent {
        private final String summary;
        private final String description;
        private final String location;
        private final String organizer;
        private final CalendarDateTime start;
        private final CalendarDateTime end;
        /**
         * status is ignored, with no getStatus as ML Kit's CalendarEvent has.
         */
        public CalendarEvent(String summary, String description, String location, String organizer, String status,
                             CalendarDateTime start, CalendarDateTime end) {
            this.summary = summary; this.description = description; this.location = location;
            this.organizer = organizer; this.start = start; this.end = end;
        }
        public String getSummary() { return summary; }
        public String getDescription() { return description; }
        public String getLocation() { return location; }
        public String getOrganizer() { return organizer; }
        public CalendarDateTime getStart() { return start; }
        public CalendarDateTime getEnd() { return end; }
    }
}
