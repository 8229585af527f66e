// Stand-in for the Play Billing client library (com.android.billingclient:billing 4): the Play Store's billing service cannot run here.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    // Nothing is ever bought here, so no purchase is made and these keep their defaults.
    private final ArrayList<String> skus = new ArrayList<String>();
    private String purchaseToken;
    private long purchaseTime;
    private int purchaseState;
    private boolean acknowledged;

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<String>(skus);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
