/*
 * Plain holder of an id, uid, description and image id.
 */
package net.brasalia.emidapos.data.entities;

public class Category {
    public int id;
    public int uid;
    public String description;
    public String imageId;
}
