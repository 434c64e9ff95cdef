package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCode;

import net.brasalia.emidapos.mvp.product.locus.flow.LocusFlowCommonsAtr;

/**
 * Request body for the GSM activation by activation code (afcode). flow is the tagact sent, and
 * count is the step index of a multi-line run, handed back to the view when the step is done.
 */
public class LocusGSMAfCodeDto extends LocusFlowCommonsAtr
{
    private String npa;
    private String afcode;
    private String city;
    private String zip;
    private String flow;
    private int count;

    public LocusGSMAfCodeDto() {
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

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
