/*
 * Carries the data for one place card: id, name, photo, total rating and two color strings. Name
 * and photo can be replaced through setters; the other values are read-only.
 */
package com.prireria.tourist.Names;

public class PlacesCardView {

    private String name;
    private String photo;
    private String totalrating,PlaceID;
    private String toolbarColor,textbackColor;

    /**
     * PlaceID comes first in the argument list though it is declared after the other text fields.
     * totalrating is kept as a string, so any number formatting is left to the caller.
     */
    public PlacesCardView(String PlaceID,String name, String photo, String totalrating,String toolbarColor,String textbackColor){
        this.name = name;
        this.photo = photo;
        this.totalrating = totalrating;
        this.PlaceID = PlaceID;
        this.toolbarColor = toolbarColor;
        this.textbackColor = textbackColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTotalrating() {
        return totalrating;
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
