/*
 * Holds a category's id, description and image id, fixed at construction; only id and description
 * have getters.
 */
package net.brasalia.emidapos.model;

/**
 * Sorting is by description ignoring case.
 */
public class CategoriesDto implements Comparable<CategoriesDto> {

    private String id;
    private String description;
    private String imageId;

    public CategoriesDto(String id, String description, String imageId) {
        this.id = id;
        this.description = description;
        this.imageId = imageId;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int compareTo(CategoriesDto category) {
        // A null description on either side throws NullPointerException.
        return getDescription().compareToIgnoreCase(category.getDescription());
    }
}
