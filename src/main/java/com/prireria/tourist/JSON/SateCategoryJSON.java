package com.prireria.tourist.JSON;

/**
 * Calls that send a name together with the service's key.
 */
public class SateCategoryJSON {

    public String makeServiceCall(String url, int method, String name, String key) {
        return ServiceHandler.makeServiceCall(url, method, "name", name, "key", key);
    }
}
