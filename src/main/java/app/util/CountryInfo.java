package app.util;

/**
 * Name, position and length are fixed at construction, while title and subtitle stay mutable.
 */
public final class CountryInfo {
    public final String name;
    public final int position;
    public String title;
    public String subtitle = null;
    public final int length;

    public CountryInfo(String name,int position, int length) {
        this.name = name;
        this.position = position;
        this.length = length;
    }
}
