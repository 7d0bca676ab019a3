/*
 * Posts a user's review and rating of one place in a city and returns the raw answer, or null.
 */
package com.prireria.tourist.JSON;

public class ExpandableRatingJSON {

    public String reviewSubmitService(String url, int method, String userID, String review, String rating, String placeID, String cityID) {
        return ServiceHandler.makeServiceCall(url, method, "user_id", userID, "review", review, "rating", rating,
                "place_id", placeID, "city_id", cityID);
    }
}
