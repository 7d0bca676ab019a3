/*
 * Posts user, city and place ids for a rating view; returns body or null.
 */
package com.prireria.tourist.JSON;

public class ViewRatingJSON {

    public String makeviewRatingService(String url, int method, String userID, String cityID, String placeID) {
        return ServiceHandler.makeServiceCall(url, method, "user_id", userID, "city_id", cityID, "place_id", placeID);
    }
}
