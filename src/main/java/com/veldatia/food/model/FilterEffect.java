package com.veldatia.food.model;

import com.veldatia.food.util.GPUImageFilterTools;

/**
 * A photo filter of the photo editor: its title, its GPUImage filter type and a strength.
 */
public class FilterEffect {
    private String title;
    private GPUImageFilterTools.FilterType type;
    private int degree;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type, int degree) {
        this.title = title;
        this.type = type;
        this.degree = degree;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }
}
