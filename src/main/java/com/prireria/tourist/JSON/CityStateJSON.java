package com.prireria.tourist.JSON;

/**
 * Calls for states and cities, search, login, feedback and the device's registration.
 */
public class CityStateJSON {

    /**
     * One page of a state's cities: totalRecords entries from startIndex.
     */
    public String makeServiceCall(String url, int method, String stateName, int startIndex, int totalRecords, String key) {
        return ServiceHandler.makeServiceCall(url, method, "name", stateName, "start", String.valueOf(startIndex),
                "total", String.valueOf(totalRecords), "key", key);
    }

    public String makeServiceCall1(String url, int method, String name) {
        return ServiceHandler.makeServiceCall(url, method, "name", name);
    }

    public String getDeletePackageService(String url, int method, String regId) {
        return ServiceHandler.makeServiceCall(url, method, "reg_id", regId);
    }

    /**
     * Registers the device and answers the states with the key that later calls send.
     */
    public String getCredentialService(String url, int method, String regId) {
        return ServiceHandler.makeServiceCall(url, method, "reg_id", regId);
    }

    public String loginService(String url, int method, String email, String password) {
        return ServiceHandler.makeServiceCall(url, method, "email", email, "password", password);
    }

    public String feedbackService(String url, int method, String name, String email, String mobileno, String description) {
        return ServiceHandler.makeServiceCall(url, method, "name", name, "email", email, "mobile", mobileno,
                "description", description);
    }
}
