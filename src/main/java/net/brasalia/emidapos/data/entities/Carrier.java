/*
 * Holds an id, image id and description that Gson maps from the JSON keys of the same names.
 */
package net.brasalia.emidapos.data.entities;

import com.google.gson.annotations.SerializedName;

public class Carrier {

    @SerializedName("id")
    public String id;
    @SerializedName("imageId")
    public String imageId;
    @SerializedName("description")
    public String description;

    public int uid;
}
