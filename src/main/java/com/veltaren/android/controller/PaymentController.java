/*
 * Consumes store purchases; a refused consume is only logged, so the caller is never told of it.
 */
package com.veltaren.android.controller;

import com.veltaren.android.helper.L;

import billing.StoreBilling;

public class PaymentController {

    /**
     * Consumes the purchase on the store's billing service, so that it can be bought again.
     */
    public void consume(String orderId, String receipt) {
        int response = StoreBilling.consumePurchase(orderId);
        if (response != StoreBilling.RESULT_OK) {
            L.d("Consuming order %s refused with %d", orderId, response);
        }
    }
}
