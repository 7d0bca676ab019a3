/*
 * Stores one place inside a city, with the city's id and name, the place's id, name and image, and
 * a toolbar color and a text background color. Every value is read-only after the constructor
 * runs.
 */
package com.prireria.tourist.Names;

public class PlaceAccTOCategory_Utility {

    String CityName,CityID,PlaceName,PlaceID,PlaceImage;
    private String toolbarColor,textbackColor;

    /**
     * Parameters come city first (id, then name), then place (id, name, image), then the toolbar
     * and text background colors. Each getter returns its value unchanged.
     */
    public PlaceAccTOCategory_Utility(String CityID,String CityName,String PlaceID,String PlaceName,String PlaceImage,String toolbarColor,String textbackColor){
        this.CityID = CityID;
        this.CityName = CityName;
        this.PlaceID = PlaceID;
        this.PlaceName = PlaceName;
        this.PlaceImage = PlaceImage;
        this.toolbarColor = toolbarColor;
        this.textbackColor = textbackColor;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public String getPlaceImage() {
        return PlaceImage;
    }

    public String getCityID() {
        return CityID;
    }

    public String getCityName() {
        return CityName;
    }

    public String getPlaceID() {
        return PlaceID;
    }

    public String getTextbackColor() {
        return textbackColor;
    }

    public String getToolbarColor() {
        return toolbarColor;
    }
}
