/*
 * Carrier record fixed at construction. equals and hashCode use only id and categoryId, while
 * ordering uses only description, so compareTo may return 0 for carriers that are not equal.
 */
package net.brasalia.emidapos.model;

/**
 * Sorting is by description ignoring case. Two carriers are equal when id and categoryId match,
 * so a set keeps one carrier per category.
 */
public class Carrier implements Comparable<Carrier> {

    private String id;
    private String description;
    private String imageId;
    private String categoryId;

    public Carrier(String id, String description, String imageId, String categoryId) {
        this.id = id;
        this.description = description;
        this.imageId = imageId;
        this.categoryId = categoryId;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImageId() {
        return imageId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int compareTo(Carrier carrier) {
        // Throws NullPointerException if either description is null.
        return getDescription().compareToIgnoreCase(carrier.getDescription());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Carrier)) return false;
        Carrier carrier = (Carrier) o;
        return (id == null ? carrier.id == null : id.equals(carrier.id))
                && (categoryId == null ? carrier.categoryId == null : categoryId.equals(carrier.categoryId));
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, with null counting as 0, so equal carriers share
        // a hash. A carrier with id "7" under categories "1" and "2" gives two set entries.
        return 31 * (id == null ? 0 : id.hashCode()) + (categoryId == null ? 0 : categoryId.hashCode());
    }
}
