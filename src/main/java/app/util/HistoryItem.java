/*
 * Carries one history row in memory and through a Parcel. id, timeMillis, name and favorite can
 * change after construction; the other fields are final.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

/** One scanned or generated code: a row of the history table, passed to the result screen as "data_history". */
public class HistoryItem implements Parcelable {
    /**
     * Reads two longs and then seven strings in the same order that writeToParcel writes them,
     * which is also the constructor's parameter order. Adding a field means changing all three
     * together.
     */
    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
        @Override
        public HistoryItem createFromParcel(Parcel in) {
            return new HistoryItem(in.readLong(), in.readLong(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };

    /**
     * saveBarcode sets id and timeMillis. When it merges with an existing row, it also overwrites
     * name and favorite.
     */
    public long id;
    public long timeMillis;
    public String name;
    public final String format;
    public final String type;
    public String favorite;
    public final String content;
    public final String code;
    public final String json;

    public HistoryItem(long id, long timeMillis, String name, String format, String type, String favorite,
                       String content, String code, String json) {
        this.id = id;
        this.timeMillis = timeMillis;
        this.name = name;
        this.format = format;
        this.type = type;
        this.favorite = favorite;
        this.content = content;
        this.code = code;
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(timeMillis);
        dest.writeString(name);
        dest.writeString(format);
        dest.writeString(type);
        dest.writeString(favorite);
        dest.writeString(content);
        dest.writeString(code);
        dest.writeString(json);
    }
}
