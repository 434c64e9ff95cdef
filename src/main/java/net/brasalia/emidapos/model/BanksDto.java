/*
 * Pairs a bank id with its description text, both fixed in the constructor and never changed.
 */
package net.brasalia.emidapos.model;

public class BanksDto {

    private String id;
    private String description;

    public BanksDto(String id, String description) {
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
