// Stand-in for UMP's ConsentRequestParameters (+Builder), under the name the code uses.
package consent;

public final class ConsentParams {
    public final boolean tagForUnderAge;

    public ConsentParams(Builder builder) {
        this.tagForUnderAge = builder.tagForUnderAge;
    }

    public static final class Builder {
        public boolean tagForUnderAge;
    }
}
