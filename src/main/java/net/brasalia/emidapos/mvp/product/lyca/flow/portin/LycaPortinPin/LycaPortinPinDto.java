package net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinPin;

import net.brasalia.emidapos.mvp.product.lyca.flow.LycaFlowCommonsAtr;

/**
 * Request body for the Lyca PIN port-in: the number to move (msisdn) and the old account's number
 * and password on top of the shared Lyca attributes.
 */
public class LycaPortinPinDto extends LycaFlowCommonsAtr
{
    private String msisdn;
    private String accountNumber;
    private String password;

    public LycaPortinPinDto() {
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
