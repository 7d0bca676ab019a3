/*
 * Holds one place category's id, title and image, plus two toolbar color strings, all set once in
 * the constructor.
 */
package com.prireria.tourist.Names;

public class PlaceCategory_Utility {

    String CategoryID,CategoryImage,CategoryTitle,toolBarcolor,toolsecondColor;

    /**
     * The order is id, title, image, then the two colors. Title and image are read back through
     * getTitle and getImage.
     */
    public PlaceCategory_Utility(String CategoryID,String CategoryTitle,String CategoryImage,String toolBarcolor,String toolsecondColor){
        this.CategoryImage = CategoryImage;
        this.CategoryTitle = CategoryTitle;
        this.CategoryID = CategoryID;
        this.toolBarcolor = toolBarcolor;
        this.toolsecondColor = toolsecondColor;
    }

    public String getTitle() {
        return CategoryTitle;
    }

    public String getImage() {
        return CategoryImage;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getToolBarcolor() {
        return toolBarcolor;
    }

    public String getToolsecondColor() {
        return toolsecondColor;
    }
}
