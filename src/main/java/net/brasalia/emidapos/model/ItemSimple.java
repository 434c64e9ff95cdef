package net.brasalia.emidapos.model;

/**
 * A key and a shown value, as used by spinners and lists. A spinner adapter over ItemSimple shows
 * toString, which is the value. The one-argument form only carries a title.
 */
public class ItemSimple {

    private String key;
    private String value;
    private String title;
    private String clerkId;
    private int counter;

    public ItemSimple() {}

    public ItemSimple(String title) {
        this.title = title;
    }

    public ItemSimple(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ItemSimple(String key, String value, String clerkId) {
        this.key = key;
        this.value = value;
        this.clerkId = clerkId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getClerkId() {
        return clerkId;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    @Override
    public String toString() {
        return value;
    }
}
