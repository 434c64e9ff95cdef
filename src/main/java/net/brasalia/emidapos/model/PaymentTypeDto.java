/*
 * Pairs a payment type, held as text, with the product it applies to; it is serializable only when
 * the held ProductDto is too.
 */
package net.brasalia.emidapos.model;

import java.io.Serializable;

public class PaymentTypeDto implements Serializable {
    private String paymentType;
    private ProductDto product;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public ProductDto getProduct() {
        return product;
    }

    public void setProduct(ProductDto product) {
        this.product = product;
    }
}
