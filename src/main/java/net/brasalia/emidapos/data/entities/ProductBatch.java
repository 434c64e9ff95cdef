/*
 * Holds a transaction type, product id, account, amount, description and record id.
 */
package net.brasalia.emidapos.data.entities;

public class ProductBatch {
    public Integer trans_type;
    public int product_id;
    public String account;
    public Double amount;
    public String description;
    public Integer rec_id;
    public int uid;
}
