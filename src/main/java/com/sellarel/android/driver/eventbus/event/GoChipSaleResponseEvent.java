package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event: the GoChip terminal finished a sale; the result is a JSON text.
 */
public class GoChipSaleResponseEvent {

    private final boolean saleResponse;
    private final String salesResult;

    public GoChipSaleResponseEvent(boolean saleResponse, String salesResult) {
        this.saleResponse = saleResponse;
        this.salesResult = salesResult;
    }

    public boolean isSaleResponse() {
        return saleResponse;
    }

    public String getSalesResult() {
        return salesResult;
    }
}
