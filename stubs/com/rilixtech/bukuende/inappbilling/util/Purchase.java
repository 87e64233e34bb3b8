/*
 * Stand-in for in-app billing (billing services are not rebuilt): a purchased item.
 */
package com.rilixtech.bukuende.inappbilling.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
