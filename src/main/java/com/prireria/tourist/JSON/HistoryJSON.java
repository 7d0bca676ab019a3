/*
 * Posts a state id for its history; returns the body or null.
 */
package com.prireria.tourist.JSON;

public class HistoryJSON {

    public String getHistoryService(String url, int method, String stateID) {
        return ServiceHandler.makeServiceCall(url, method, "state_id", stateID);
    }
}
