/*
 * Carries a nearby place's title, address and rating as strings. Unlike most holders in this
 * package, each value has a setter and can be replaced after construction.
 */
package com.prireria.tourist.Names;

public class NearPlaceListUtility {

    String titleName,address,placeRating;
    public NearPlaceListUtility(String titleName,String address,String placerating){
        this.titleName = titleName;
        this.address = address;
        this.placeRating = placerating;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * The address field is read and written through the TitleAddress getter and setter pair.
     */
    public String getTitleAddress() {
        return address;
    }

    public void setTitleAddress(String address) {
        this.address = address;
    }

    public String getPlacerating() {
        return placeRating;
    }

    public void setPlacerating(String placerating) {
        this.placeRating = placerating;
    }
}
