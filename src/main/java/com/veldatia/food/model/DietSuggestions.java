/*
 * One diet suggestion with a type, title, detail text and a recommended flag.
 */
package com.veldatia.food.model;

public class DietSuggestions {

    public String suggestion_type;
    public String title;
    public String detail;
    public boolean is_recommended;
}
