/*
 * Plain mutable holder. The shorter constructors fill the unused colours with 0, so a solid swatch
 * has secondColor and thirdColor of 0, and a two-colour gradient has a thirdColor of 0.
 */
package app.util;

/**
 * A colour swatch of the generate screen. type 0 is a solid colour, 1 a linear and 2 a radial
 * gradient, 3 the custom colour that opens the colour dialog. A thirdColor of 0 means none.
 */
public final class ContentItem {
    public int type;
    public int color;
    public int secondColor;
    public int thirdColor;

    public ContentItem(int type, int color) {
        this(type, color, 0, 0);
    }

    public ContentItem(int type, int color, int secondColor) {
        this(type, color, secondColor, 0);
    }

    public ContentItem(int type, int color, int secondColor, int thirdColor) {
        this.type = type;
        this.color = color;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
    }
}
