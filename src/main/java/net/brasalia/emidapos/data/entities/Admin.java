/*
 * Holds an id, type, description and display value that Gson maps from the JSON keys of the same
 * names.
 */
package net.brasalia.emidapos.data.entities;

import com.google.gson.annotations.SerializedName;

public class Admin {

    @SerializedName("id")
    public Integer id;
    @SerializedName("type")
    public Integer type;
    @SerializedName("description")
    public String description;
    @SerializedName("display")
    public Integer display;

    public int uid;
}
