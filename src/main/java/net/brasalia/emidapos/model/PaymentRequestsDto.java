/*
 * Exposes getters only, with no setters or constructor arguments. Within these methods every field
 * therefore keeps its default: null for the text fields and false for transferAccount.
 */
package net.brasalia.emidapos.model;

/**
 * The fields of one payment request form. Unselected spinners hold " --".
 */
public class PaymentRequestsDto {

    private String invoiceType;
    /**
     * A spinner left unselected gives " --" rather than null, so test for both.
     */
    private String bankId;
    private String depositType;
    private boolean transferAccount;
    private String accountType;
    private String accountNumber;
    /**
     * The date is kept as text, so callers parse it themselves.
     */
    private String date;
    private String document;
    /**
     * The amount is text and is not checked here for a number.
     */
    private String amount;
    private String clerkId;

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getBankId() {
        return bankId;
    }

    public String getDepositType() {
        return depositType;
    }

    public boolean isTransferAccount() {
        return transferAccount;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getDate() {
        return date;
    }

    public String getDocument() {
        return document;
    }

    public String getAmount() {
        return amount;
    }

    public String getClerkId() {
        return clerkId;
    }
}
