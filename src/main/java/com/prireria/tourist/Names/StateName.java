/*
 * Holds a state's name, image string and a dark and a light color string. Only the name has a
 * setter.
 */
package com.prireria.tourist.Names;

public class StateName {

    private String name;
    String stateImage,darkColorString,lightColorString;

    public StateName(String name,String stateImage,String darkColorString,String lightColorString){
        this.name = name;
        this.stateImage = stateImage;
        this.darkColorString = darkColorString;
        this.lightColorString = lightColorString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStateImage() {
        return stateImage;
    }

    public String getDarkColorString() {
        return darkColorString;
    }

    public String getLightColorString() {
        return lightColorString;
    }
}
