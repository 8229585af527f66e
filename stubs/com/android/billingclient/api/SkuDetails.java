// Stand-in for the Play Billing client library (com.android.billingclient:billing 4): the Play Store's billing service cannot run here.
package com.android.billingclient.api;

public class SkuDetails {
    // No product is known here, so no details are made and these keep their defaults.
    private String sku;
    private String price;

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }
}
