/*
 * Lists the kinds of action that can be offered for a result; the enum declares only constants.
 */
package app.util;

public enum ResultAction {
    SHARE,
    EMAIL,
    OTHER,
    SEARCH,
    PHONE_BOOK,
    PHONE_CALL,
    OPEN_WEB,
    OPEN_VIBER,
    OPEN_WHATSAPP,
    CONNECT_WIFI,
    MESSAGE,
    SEARCH_LOCATION,
    GEO,
    CALENDAR,
    SEARCH_ADDRESSE,
    SEARCH_BOOK,
    SEARCH_IMAGE,
    SEARCH_AMAZON,
    SEARCH_EBAY,
    ADD_INFORMATION, OTHER_COUNTRY, EDIT_INFORMATION, SEN_EMAIL_POSITION
}
