/*
 * Describes a country with an id, name, code, default product number, image name and npa.
 * Instances are serializable, print as their name and sort by name without regard to case.
 */
package net.brasalia.emidapos.model;

import java.io.Serializable;

public class Country implements Comparable<Country>, Serializable {

    private int id;
    private String name;
    private String countryCode;
    private int countryDefaultProduct;
    private String imageName;
    private String npa;

    public Country() {}

    /**
     * Leaves id at 0, and imageName and npa null.
     */
    public Country(String countryCode, String name, int countryDefaultProduct) {
        this.countryCode = countryCode;
        this.name = name;
        this.countryDefaultProduct = countryDefaultProduct;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getCountryDefaultProduct() {
        return countryDefaultProduct;
    }

    public void setCountryDefaultProduct(int countryDefaultProduct) {
        this.countryDefaultProduct = countryDefaultProduct;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setNpa(String npa) {
        this.npa = npa;
    }

    public String getNpa() {
        return npa;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int compareTo(Country country) {
        return getName().toUpperCase().compareTo(country.getName().toUpperCase());
    }
}
