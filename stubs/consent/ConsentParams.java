// Stand-in for UMP's ConsentRequestParameters (+Builder), under the name the code uses.
package consent;

public final class ConsentParams {
    public ConsentParams(Builder builder) {
    }

    public static final class Builder {
        public boolean tagForUnderAge;
    }
}
