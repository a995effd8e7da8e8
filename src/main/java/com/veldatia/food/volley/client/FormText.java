package com.veldatia.food.volley.client;

/**
 * One text field of a form post (name=value).
 */
public class FormText {

    public String name;
    public String value;

    public FormText(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
