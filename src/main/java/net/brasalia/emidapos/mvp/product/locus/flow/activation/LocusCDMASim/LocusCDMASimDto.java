/*
 * Carries the request for a CDMA SIM activation. It adds ESN, NPA, SIM, city and zip to the shared
 * Locus attributes it inherits. LocusCDMASimBuilder fills a new one on each click and gives it to
 * the activation service.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMASim;

import net.brasalia.emidapos.mvp.product.locus.flow.LocusFlowCommonsAtr;

public class LocusCDMASimDto extends LocusFlowCommonsAtr
{
    private String esn;
    private String npa;
    private String sim;
    /**
     * The builder stores this after getCharactersNormalizer, while the other fields here are only
     * trimmed.
     */
    private String city;
    private String zip;

    /**
     * Calls the no-arg parent constructor implicitly, so inherited and own fields all start null.
     */
    public LocusCDMASimDto() {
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
}
