/*
 * The first four fields are fixed at construction. subTitle, price and currencySymbol start as
 * null and are set afterwards where a row needs them.
 */
package app.util;

/** One row of the result screen. viewType: 0 text, 1 country, 2 add-information panel, 3 price/note panel. */
public class ResultItem {
    public final String title;
    public final String valueText;
    public final String type;
    public final int viewType;
    public String subTitle;
    public String price;
    public String currencySymbol;

    public ResultItem(String title, String valueText, String type, int viewType) {
        this.title = title;
        this.valueText = valueText;
        this.type = type;
        this.viewType = viewType;
    }
}
