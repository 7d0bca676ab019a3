/*
 * Holds one search hit for the results list: its id, name, photo, kind and, for a place, its city,
 * plus a rating and two colour strings. Every value is set once in the constructor and afterwards
 * only read through the getters.
 */
package com.prireria.tourist.Names;

public class SearchNameCardView {

    /**
     * searchtatalRating and both colours are kept as the strings given; nothing here parses or
     * checks them.
     */
    private String id, name, photo, key, cityID, searchtatalRating, searchtoolColor, searchsecondColor;

    /**
     * key is "state", "city" or "place"; only a place carries a cityID, the others pass "".
     */
    public SearchNameCardView(String id, String name, String photo, String key, String cityID,
                              String searchtatalRating, String searchtoolColor, String searchsecondColor) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.key = key;
        this.cityID = cityID;
        this.searchtatalRating = searchtatalRating;
        this.searchtoolColor = searchtoolColor;
        this.searchsecondColor = searchsecondColor;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getKey() {
        return key;
    }

    public String getCityID() {
        return cityID;
    }

    public String getSearchtatalRating() {
        return searchtatalRating;
    }

    public String getSearchtoolColor() {
        return searchtoolColor;
    }

    public String getSearchsecondColor() {
        return searchsecondColor;
    }
}
