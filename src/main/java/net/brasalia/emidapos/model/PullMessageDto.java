package net.brasalia.emidapos.model;

/**
 * One pull message: its id and the text shown. Filled and cached through Gson, so the field
 * names are the JSON names.
 */
public class PullMessageDto {

    private String id;
    private String content;

    public String getContent() {
        return content;
    }
}
