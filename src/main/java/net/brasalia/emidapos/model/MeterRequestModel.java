/*
 * Holds a product, customer info, amount, phone number, meter number and clerk id for one request.
 * The nested Builder takes product and customer info up front, accepts the other four through
 * chained calls and copies all six into a new model through its setters.
 */
package net.brasalia.emidapos.model;

import java.io.Serializable;

/**
 * Java serialization of a model succeeds only if the ProductDto it holds is itself serializable,
 * or the product is null.
 */
public class MeterRequestModel implements Serializable {
    /**
     * The amount is kept as unparsed text, so its format is whatever the caller passed.
     */
    private String amount;
    private ProductDto product;
    private String customerInfo;
    private String phonenumber;
    private String meterNumber;
    private String clerkId;

    public ProductDto getProduct() {
        return product;
    }

    public void setProduct(ProductDto product) {
        this.product = product;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public String getClerkId() {
        return clerkId;
    }

    public void setClerkId(String clerkId) {
        this.clerkId = clerkId;
    }

    public static class Builder {
        private ProductDto product;
        private String customerInfo;
        private String amount;
        private String phonenumber;
        private String meterNumber;
        private String clerkId;

        /**
         * Product and customer info are the only values taken at construction; the four optional
         * ones stay null when their methods are not called.
         */
        public Builder(ProductDto product, String customerInfo) {
            this.product = product;
            this.customerInfo = customerInfo;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder phonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
            return this;
        }

        public Builder meterNumber(String meterNumber) {
            this.meterNumber = meterNumber;
            return this;
        }

        public Builder clerkId(String clerkId) {
            this.clerkId = clerkId;
            return this;
        }

        /**
         * Each call builds a new model but hands over the same product object, so changes to that
         * product show in every model built from this builder.
         */
        public MeterRequestModel build() {
            MeterRequestModel model = new MeterRequestModel();
            model.setProduct(this.product);
            model.setCustomerInfo(this.customerInfo);
            model.setAmount(this.amount);
            model.setPhonenumber(this.phonenumber);
            model.setMeterNumber(this.meterNumber);
            model.setClerkId(this.clerkId);
            return model;
        }
    }
}
