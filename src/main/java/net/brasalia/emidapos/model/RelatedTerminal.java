/*
 * Bean filled only through setters, so all three fields start null until set. password can be set
 * but has no getter here.
 */
package net.brasalia.emidapos.model;

/**
 * A terminal the merchant may switch to, as listed in RELATED_TERMINALS.
 */
public class RelatedTerminal {

    private String siteId;
    private String terminalLabel;
    private String password;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getTerminalLabel() {
        return terminalLabel;
    }

    public void setTerminalLabel(String terminalLabel) {
        this.terminalLabel = terminalLabel;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
