/*
 * Holds the service addresses the screens post to as public static fields, read directly as
 * Utility.Name; StateCategoryList, for one, uses StateCategoryActivityUrl.
 */
package com.prireria.tourist;

/**
 * The fields are not final, so any class can reassign one and every later reader sees the change.
 */
public class Utility {

    /*
        Global variables for web service parsing
    */

    public static String IMG_URL= "http://api.example/tourist/";
    public static String StateActivityUrl = "http://api.example/tourist/Credentials.php";
    public static String LoginActivityUrl = "http://api.example/tourist/login.php";
    /**
     * Takes the state name posted by StateCategoryList's background task.
     */
    public static String StateCategoryActivityUrl = "http://api.example/tourist/get_State_data.php";
    public static String StateHistoryActivityUrl = "http://api.example/tourist/fetch_history.php";
    public static String FestivalListActivityUrl = "http://api.example/tourist/fetch_festivals.php";
    public static String SearchResultsActivityUrl = "http://api.example/tourist/tourist_search.php";
    public static String AppFeedbackActivityUrl = "http://api.example/tourist/submitfeedback.php";
    public static String CityInformationUrl = "http://api.example/tourist/get_city_info.php";
    public static String CityNameActivityUrl = "http://api.example/tourist/get_state_info.php";
    public static String CityDetailActivityUrl = "http://api.example/tourist/fetch_tourist_data.php";
    /**
     * Some names share an address: ExpandableListAdapterUrl, NearPlaceActivityUrl and
     * SearchPalaceActivityUrl point at the same script, as do ExpandableListAdapterUrl1,
     * NearPlaceActivityUrl1 and CityBasicInfoUrl, so changing an endpoint means editing each of
     * them.
     */
    public static String ExpandableListAdapterUrl = "http://api.example/tourist/place_details.php";
    public static String ExpandableListAdapterUrl1 = "http://api.example/tourist/get_info_img.php";
    public static String NearPlaceActivityUrl = "http://api.example/tourist/place_details.php";
    public static String NearPlaceActivityUrl1 = "http://api.example/tourist/get_info_img.php";
    public static String SearchPalaceActivityUrl = "http://api.example/tourist/place_details.php";
    public static String CityBasicInfoUrl = "http://api.example/tourist/get_info_img.php";
    public static String ExpandableListAdapterSubmitRatingUrl = "http://api.example/tourist/submitplaceRating.php";
    /**
     * Read by ViewPlaceRatingActivity, which posts the user, city and place ids to it.
     */
    public static String ViewPlaceRatingActivityUrl = "http://api.example/tourist/viewPlacerating.php";
    public static String PlaceInfoActivityUrl = "http://api.example/tourist/get_place_info.php";
    public static String AppCounterUrl = "http://api.example/tourist/counter.php";
    public static String packageDeleteActivityUrl = "http://api.example/tourist/deletedeviceiddata.php";


}
