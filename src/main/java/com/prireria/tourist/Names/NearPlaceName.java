/*
 * Holds one nearby-place entry: a name, an int image value, a back color and a second color
 * string, latitude and longitude kept as strings, and an activityFrom string. All are fixed at
 * construction and only read back.
 */
package com.prireria.tourist.Names;

public class NearPlaceName {
    String name,BackColor,Latitude,Longitude,activityFrom,secondColor;
    private int image;
    /**
     * Backcolor is what getBackColor returns, and the last parameter, secondblackColor, is what
     * getSecondColor returns.
     */
    public NearPlaceName(String name,int image,String Backcolor,String Latitude,String Longitude,String activityFrom,String secondblackColor){
        this.name = name;
        this.image = image;
        this.BackColor = Backcolor;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.activityFrom = activityFrom;
        this.secondColor = secondblackColor;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public String getBackColor() {
        return BackColor;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getActivityFrom() {
        return activityFrom;
    }

    public String getSecondColor() {
        return secondColor;
    }
}
