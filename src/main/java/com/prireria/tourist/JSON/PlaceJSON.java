package com.prireria.tourist.JSON;

import com.prireria.tourist.Utility;

/**
 * Calls a page of the service by its name. Without a category the state's place categories come
 * back, with one the places of that category.
 */
public class PlaceJSON {

    public String getCategoryPlacesService(String page, String stateID, String categoryID) {
        return ServiceHandler.makeServiceCall(Utility.IMG_URL + page, ServiceHandler.POST, "state_id", stateID,
                "category_id", categoryID);
    }
}
