package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSim;

import net.brasalia.emidapos.mvp.product.locus.flow.LocusFlowCommonsAtr;

/**
 * Request body for the GSM SIM activation. flow is the tagact sent (single or multi-line step),
 * and count is the step index of a multi-line run, handed back to the view when the step is done.
 */
public class LocusGSMSimDto extends LocusFlowCommonsAtr
{
    private String npa;
    private String sim;
    private String city;
    private String zip;
    private String flow;
    private int count;

    public LocusGSMSimDto() {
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
