package net.brasalia.emidapos.model;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * Goal data for one merchant. Every field is a wrapper or object type and stays null until set, so
 * unboxing complete, product_type_id or state needs a null check.
 */
public class MerchantGoal {
    //  id y fechas comienzo y fin para validar la meta
    private String id;
    /**
     * Nothing here checks that start_date comes before end_date.
     */
    private Timestamp start_date;
    private Timestamp end_date;
    //  id del comercio a la que está asignada la meta
    private BigDecimal merchant_id;
    //  cuantas transacciones hay que realizar para completar la meta
    private BigDecimal target;
    //  cantidad de dinero en dolares para el producto que se debe vender
    private BigDecimal value;
    //  cuantas transacciones faltan para completar la meta
    private BigDecimal left;
    //  cuantas transacciones ha hecho hasta ahora
    private BigDecimal now;
    //  nombre del merchant que se le asigno la meta
    private String merchant_name;
    /**
     * complete is stored as given. Nothing in this class derives it from left or now, or keeps
     * left equal to target minus now.
     */
    private Boolean complete;
    private Integer product_type_id;
    private Integer state;

    private String prize;

    private String product_type;
    //  lista de items de la compra
    private List<SaleItem> items;
    /**
     * realPrizeValue is a number while prize is free text. The two are set independently.
     */
    private BigDecimal realPrizeValue;
    //  tipo de premio
    private String reward_type;

    public List<SaleItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setItems(List<SaleItem> items) {
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Timestamp getStart_date() {
        return start_date;
    }

    public void setStart_date(Timestamp start_date) {
        this.start_date = start_date;
    }

    public Timestamp getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Timestamp end_date) {
        this.end_date = end_date;
    }

    public BigDecimal getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(BigDecimal merchant_id) {
        this.merchant_id = merchant_id;
    }

    public BigDecimal getTarget() {
        return target;
    }

    public void setTarget(BigDecimal target) {
        this.target = target;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getLeft() {
        return left;
    }

    public void setLeft(BigDecimal left) {
        this.left = left;
    }

    public BigDecimal getNow() {
        return now;
    }

    public void setNow(BigDecimal now) {
        this.now = now;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public Boolean getComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

    public Integer getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(Integer product_type_id) {
        this.product_type_id = product_type_id;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public BigDecimal getRealPrizeValue() {
        return realPrizeValue;
    }

    public void setRealPrizeValue(BigDecimal realPrizeValue) {
        this.realPrizeValue = realPrizeValue;
    }
}
