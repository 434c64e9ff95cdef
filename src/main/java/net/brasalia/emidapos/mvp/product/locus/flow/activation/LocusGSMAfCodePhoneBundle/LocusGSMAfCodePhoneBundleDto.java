/*
 * Holds the fields of a GSM activation by activation code that is sold with a phone, as plain
 * get/set pairs on top of what LocusFlowCommonsAtr adds. Nothing here checks or defaults a value,
 * so each field stays null until its setter runs.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCodePhoneBundle;

import net.brasalia.emidapos.mvp.product.locus.flow.LocusFlowCommonsAtr;

/**
 * Request body for the GSM activation-code activation sold with a phone: the afcode plus the
 * phone's IMEI.
 */
public class LocusGSMAfCodePhoneBundleDto extends LocusFlowCommonsAtr
{
    private String npa;
    private String afcode;
    private String city;
    private String zip;
    /**
     * This is the field LocusGSMAfCodeDto lacks. In turn, there is no flow or count here, so this
     * request carries no multi-line step index.
     */
    private String imei;

    public LocusGSMAfCodePhoneBundleDto() {
    }

    public String getNpa() {
        return npa;
    }

    public void setNpa(String npa) {
        this.npa = npa;
    }

    public String getAfcode() {
        return afcode;
    }

    public void setAfcode(String afcode) {
        this.afcode = afcode;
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
