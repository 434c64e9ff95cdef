package net.brasalia.emidapos.model;

/**
 * data is the picture as base64 text, possibly with a data URI prefix.
 */
public class ImagesDto {

    private String id;
    private String data;

    public ImagesDto(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}
