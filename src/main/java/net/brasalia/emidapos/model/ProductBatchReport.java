package net.brasalia.emidapos.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One line of the local batch (close of day) report: a product with how many times it was sold
 * that day and the summed amount. It is stored in prefs as JSON through Gson, so the field names
 * are the stored names. A new entry counts one item and is dated when it is created.
 */
public class ProductBatchReport {

    private int productId;
    private String productName;
    private double amount;
    private int count;
    private Date date;

    public ProductBatchReport(int productId, String productName, double amount) {
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.count = 1;
        this.date = new Date();
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public Date getDate() {
        return date;
    }

    public void addItem() {
        count++;
    }

    public void addAmount(double amount) {
        this.amount = BigDecimal.valueOf(this.amount).add(BigDecimal.valueOf(amount)).doubleValue();
    }
}
