/*
 * Bundles the data a sale needs: the Android context and a preferences editor, plus account,
 * language, registration code, product, amount, clerk, type, retry count, tax-sale details, sale
 * flow and giver. The private constructor means instances come only from the nested Builder. The
 * Builder takes context and editor up front, collects the rest through chained calls and copies
 * them in build. Setters stay public, so code holding the context can change any value mid-sale.
 */
package net.brasalia.emidapos.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class SaleContext {
    private Context context;
    /**
     * The editor is the one passed to the builder, so edits made through it by any holder go into
     * the same pending preferences changes.
     */
    private SharedPreferences.Editor editor;

    private String millenniumNo;
    private String languageId;
    private String regCode;
    private int productId;
    /**
     * Stored as a double, and it is 0.0 when the builder's amount method is never called.
     */
    private double amount;
    private String account;
    private String clerk;
    private int type;
    private int retries;
    private boolean isTaxSale;
    /**
     * Holds the JSON object passed in, not a copy, so later changes to that object show here.
     */
    private JSONObject taxSaleInformation;
    private String saleFlow;
    private String giver;


    /**
     * Private, so a SaleContext can't be created without the Builder and the defaults it applies.
     */
    private SaleContext() { }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public String getMillenniumNo() {
        return millenniumNo;
    }

    public void setMillenniumNo(String millenniumNo) {
        this.millenniumNo = millenniumNo;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getRegCode() {
        return regCode;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getClerk() {
        return clerk;
    }

    public void setClerk(String clerk) {
        this.clerk = clerk;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public boolean isTaxSale() {
        return isTaxSale;
    }

    public void setTaxSale(boolean taxSale) {
        isTaxSale = taxSale;
    }

    public JSONObject getTaxSaleInformation() {
        return taxSaleInformation;
    }

    public void setTaxSaleInformation(JSONObject taxSaleInformation) {
        this.taxSaleInformation = taxSaleInformation;
    }

    public void setSaleFlow(String saleflow) {
        saleFlow = saleflow;
    }

    public String getSaleFlow() {
        return saleFlow;
    }

    public String getGiver() {
        return giver;
    }

    public void setGiver(String giver) {
        this.giver = giver;
    }

    public static class Builder {
        private Context context;
        private SharedPreferences.Editor editor;
        private String millenniumNo;
        private String languageId;
        private String regCode;
        /**
         * Boxed, unlike the int fields they feed, so productId, type and retries are null until
         * their methods run, and build unboxes them.
         */
        private Integer productId;
        private double amount;
        private String account;
        private String clerk;
        private Integer type;
        private Integer retries;
        /**
         * Primitive, so it starts false when isTaxSale is never called.
         */
        private boolean isTaxSale;
        private JSONObject taxSaleInformation;
        private String saleFlow;
        private String giver;

        /**
         * Context and editor are required here; every other value can be left out, except the
         * three boxed ones that build unboxes.
         */
        public Builder(Context context, SharedPreferences.Editor editor) {
            this.context = context;
            this.editor = editor;
        }

        public Builder millenniumNo(String millenniumNo) {
            this.millenniumNo = millenniumNo;
            return this;
        }

        public Builder languageId(String languageId) {
            this.languageId = languageId;
            return this;
        }

        public Builder regCode(String regCode) {
            this.regCode = regCode;
            return this;
        }

        public Builder productId(Integer productId) {
            this.productId = productId;
            return this;
        }

        public Builder amount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder clerk(String clerk) {
            this.clerk = clerk;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder retries(Integer retries) {
            this.retries = retries;
            return this;
        }

        /**
         * Takes a Boolean but stores a boolean, so passing null throws NullPointerException on
         * this call.
         */
        public Builder isTaxSale(Boolean isTaxSale) {
            this.isTaxSale = isTaxSale;
            return this;
        }

        public Builder taxSaleInformation(JSONObject information) {
            this.taxSaleInformation = information;
            return this;
        }

        public Builder saleFlow(String saleflow) {
            this.saleFlow = saleflow;
            return this;
        }

        public Builder giver(String giver) {
            this.giver = giver;
            return this;
        }

        /**
         * Copies each builder value into a new context. If productId, type or retries was never
         * set, assigning its null to an int field throws NullPointerException, so all three must
         * be called first.
         */
        public SaleContext build() {
            SaleContext context1 = new SaleContext();
            context1.context = this.context;
            context1.editor = this.editor;
            context1.millenniumNo = this.millenniumNo;
            context1.languageId = this.languageId;
            context1.regCode = this.regCode;
            context1.productId = this.productId;
            context1.amount = this.amount;
            context1.account = this.account;
            context1.clerk = this.clerk;
            context1.type = this.type;
            context1.retries = this.retries;
            context1.isTaxSale = this.isTaxSale;
            context1.taxSaleInformation = this.taxSaleInformation;
            context1.saleFlow = this.saleFlow;
            // A missing sale flow becomes "sale", so getSaleFlow on a built context never returns
            // null unless setSaleFlow(null) is called later.
            if (this.saleFlow == null) {
                context1.saleFlow = "sale";
            }
            context1.giver = this.giver;

            return context1;
        }
    }
}
