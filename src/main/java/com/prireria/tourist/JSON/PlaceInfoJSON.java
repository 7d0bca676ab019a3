package com.prireria.tourist.JSON;

/**
 * Calls for one place of a city, and for a state's festivals.
 */
public class PlaceInfoJSON {

    public String makeServiceCall(String url, int method, String placeName, String cityID) {
        return ServiceHandler.makeServiceCall(url, method, "place_name", placeName, "city_id", cityID);
    }

    public String viewFestivalListService(String url, int method, String stateID) {
        return ServiceHandler.makeServiceCall(url, method, "state_id", stateID);
    }
}
