/*
 * Holds the fields of a GSM SIM activation sold with a phone, as plain get/set pairs beside the
 * shared attributes of LocusFlowCommonsAtr. No setter checks its value, so a field stays null
 * until it is set.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSimPhoneBundle;

import net.brasalia.emidapos.mvp.product.locus.flow.LocusFlowCommonsAtr;

/**
 * Request body for the GSM SIM activation sold with a phone: the SIM plus the phone's IMEI.
 */
public class LocusGSMSimPhoneBundleDto extends LocusFlowCommonsAtr
{
    private String npa;
    private String sim;
    private String city;
    private String zip;
    /**
     * The field that sets it apart from LocusGSMSimDto. Like the activation-code bundle, it has no
     * flow or count, so it is not used for a multi-line step.
     */
    private String imei;

    public LocusGSMSimPhoneBundleDto() {
    }

    public String getNpa() {
        return npa;
    }

    public void setNpa(String npa) {
        this.npa = npa;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
