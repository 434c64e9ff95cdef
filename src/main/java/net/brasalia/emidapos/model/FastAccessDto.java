package net.brasalia.emidapos.model;

/**
 * A dashboard shortcut: id names the action (FAST_TOPUP, FAST_QRCODE, FAST_TOKEN).
 */
public class FastAccessDto {

    private String id;
    private String description;

    public FastAccessDto(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
