// Stand-in for Play Billing's SkuDetails (com.android.billingclient:billing): a product and its price.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        parsedJson = new JSONObject(jsonSkuDetails);
    }

    static SkuDetails of(String sku, String type, String price) {
        try {
            return new SkuDetails(new JSONObject().put("productId", sku).put("type", type)
                    .put("price", price).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getType() {
        return parsedJson.optString("type");
    }

    public String getPrice() {
        return parsedJson.optString("price");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
