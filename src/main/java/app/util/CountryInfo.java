package app.util;

/**
 * Name, viewType and inputType are fixed at construction, while value and error stay mutable.
 */
public final class CountryInfo {
    public final String name;
    public final int viewType;
    public String value;
    public String error = null;
    public final int inputType;

    public CountryInfo(String name,int viewType, int inputType) {
        this.name = name;
        this.viewType = viewType;
        this.inputType = inputType;
    }
}
