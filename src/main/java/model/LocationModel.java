/*
 * Record keyed by id, with a local name, an English name and coordinates, all held as text and set
 * only in the constructor. getProvinceId is what tells a province row from a city row; latitude
 * and longitude have no getters.
 */
package model;

/**
 * A province (provinceId "0") or a city of a province.
 */
public class LocationModel {

    private String id;
    private String provinceId;
    private String name;
    private String name_en;
    private String latitude;
    private String longitude;

    public LocationModel(String id, String provinceId, String name, String name_en, String latitude, String longitude) {
        this.id = id;
        this.provinceId = provinceId;
        this.name = name;
        this.name_en = name_en;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }
}
