package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMAEsn;

import net.brasalia.emidapos.mvp.product.locus.flow.LocusFlowCommonsAtr;

/**
 * Request body for the CDMA ESN activation: the device ESN and the location fields on top of the
 * shared Locus attributes.
 */
public class LocusCDMAEsnDto extends LocusFlowCommonsAtr
{
    private String esn;
    private String npa;
    private String city;
    private String zip;

    public LocusCDMAEsnDto() {
    }

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public String getNpa() {
        return npa;
    }

    public void setNpa(String npa) {
        this.npa = npa;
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
}
