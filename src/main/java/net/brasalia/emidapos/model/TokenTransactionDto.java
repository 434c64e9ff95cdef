package net.brasalia.emidapos.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The getCWCTokenInformation reply, filled by Gson, so the field names are the reply's names.
 * responseCode 0 means the token was found. Serializable so it can travel in an Intent extra.
 */
public class TokenTransactionDto implements Serializable {

    private int responseCode;
    private String responseMessage;
    private int productId;
    private BigDecimal amount;
    private String brasaliaToken;
    private String phone;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public int getProductId() {
        return productId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBrasaliaToken() {
        return brasaliaToken;
    }

    public String getPhone() {
        return phone;
    }
}
