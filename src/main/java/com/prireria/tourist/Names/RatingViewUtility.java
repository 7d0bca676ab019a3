/*
 * Holds one user review as strings: user name, rating date, rating, review text and two toolbar
 * colors, all fixed at construction.
 */
package com.prireria.tourist.Names;

public class RatingViewUtility {
    String rating,ratingdate,reviewDesc,username,toolBarColor,secondToolColor;

    /**
     * Argument order is username, date, rating, description, then the two colors. Rating and date
     * stay strings and are neither parsed nor checked here.
     */
    public RatingViewUtility(String username, String ratingdate, String rating, String reviewDesc,String toolBarColor,String secondToolColor){
        this.username = username;
        this.ratingdate = ratingdate;
        this.rating = rating;
        this.reviewDesc = reviewDesc;
        this.toolBarColor = toolBarColor;
        this.secondToolColor = secondToolColor;
    }

    public String getRating() {
        return rating;
    }

    public String getRatingdate() {
        return ratingdate;
    }

    public String getReviewDesc() {
        return reviewDesc;
    }

    public String getUsername() {
        return username;
    }

    public String getToolBarColor() {
        return toolBarColor;
    }

    public String getSecondToolColor() {
        return secondToolColor;
    }
}
