package com.prireria.tourist.Names;

public class CityNameCardView {

    private String name, photo, cityRating, toolbarColor;

    /**
     * The rating is "" when no place of the city has been rated yet.
     */
    public CityNameCardView(String name, String photo, String cityRating, String toolbarColor) {
        this.name = name;
        this.photo = photo;
        this.cityRating = cityRating;
        this.toolbarColor = toolbarColor;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCityRating() {
        return cityRating;
    }

    public String getToolbarColor() {
        return toolbarColor;
    }
}
