package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine;

import net.brasalia.emidapos.mvp.product.locus.flow.LocusFlowCommonsAtr;

/**
 * Request body for the multi-line activation: up to four line numbers and the plan amount. The
 * amount is a double, so it goes out as text such as "25.0".
 */
public class LocusMultiLineDto extends LocusFlowCommonsAtr
{
    private String line1;
    private String line2;
    private String line3;
    private String line4;
    private double amout;

    public LocusMultiLineDto() {
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getLine4() {
        return line4;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }

    public double getAmout() {
        return amout;
    }

    public void setAmout(double amout) {
        this.amout = amout;
    }
}
