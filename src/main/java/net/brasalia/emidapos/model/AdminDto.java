package net.brasalia.emidapos.model;

/**
 * One ADMIN entry of the feed: a report (display 0) or a request (display 1).
 */
public class AdminDto {

    private int id;
    private int type;
    private int display;
    private String description;

    public AdminDto(int id, int type, int display, String description) {
        this.id = id;
        this.type = type;
        this.display = display;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
