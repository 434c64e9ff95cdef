/*
 * Carries one sale's inputs on top of the product fields it extends: amount, phone numbers, clerk
 * id, sale kind, tax-sale data, a giver and an account string. Each is a plain get/set property
 * with no validation.
 */
package net.brasalia.emidapos.mvp.sales;

import net.brasalia.emidapos.model.ProductDto;

import org.json.JSONObject;

public class Sales extends ProductDto {

    /**
     * Five sale kinds; a Sales object has none until setSaleType is called.
     */
    public static enum SaleType {
        PIN,
        TOPUP,
        BOLTON,
        METER,
        DIGITAL_PRODUCT,
    }

	/**
	 * The amount is held as text, so parsing or formatting it is left to whoever reads it.
	 */
	private String saleAmount;
	private String phoneNumber;
	private String phoneNumberConfirm;
	private String clerkId;
	/**
	 * This field is boxed, so getFixAmount returns null when it was never set, and unboxing that
	 * null would throw.
	 */
	private Boolean isFixAmount;
    private SaleType saleType;


    public String getSaleAmount() {
		return saleAmount;
	}

	public void setSaleAmount(String saleAmount) {
		this.saleAmount = saleAmount;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumberConfirm() {
		return phoneNumberConfirm;
	}

	public void setPhoneNumberConfirm(String phoneNumberConfirm) {
		this.phoneNumberConfirm = phoneNumberConfirm;
	}

	public String getClerkId() {
		return clerkId;
	}

	public void setClerkId(String clerkId) {
		this.clerkId = clerkId;
	}

	public Boolean getFixAmount() {
		return isFixAmount;
	}

	public void setFixAmount(Boolean fixAmount) {
		isFixAmount = fixAmount;
	}

    public SaleType getSaleType() {
        return saleType;
    }

    public void setSaleType(SaleType saleType) {
        this.saleType = saleType;
    }

    private Boolean isTaxSale;
    private JSONObject taxSaleInformation;
    public Boolean getTaxSale() {
        // Unlike getFixAmount, an unset tax flag reads as false rather than null.
        if(isTaxSale == null){
            return false;
        }
        return isTaxSale;
    }

    public void setTaxSale(Boolean taxSale) {
        isTaxSale = taxSale;
    }

    public JSONObject getTaxSaleInformation() {
        return taxSaleInformation;
    }

    public void setTaxSaleInformation(JSONObject taxSaleInformation) {
        this.taxSaleInformation = taxSaleInformation;
    }

    private String giver;
    public String getGiver() {
        return giver;
    }

    public void setGiver(String giver) {
        this.giver = giver;
    }
    /**
     * Stored as raw text; nothing here parses it or checks it as JSON.
     */
    private String JsonAccount;
    public void setJsonAccount(String jsonAccount) {
        JsonAccount = jsonAccount;
    }
    public String getJsonAccount() {
        return JsonAccount;
    }
}
