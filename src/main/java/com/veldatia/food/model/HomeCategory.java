package com.veldatia.food.model;

import java.util.List;

/**
 * The home tab's category grid: its groups, of which the first group_count are shown.
 */
public class HomeCategory extends BaseModelInfo {
    public int group_count;
    public List<Group> group;
}
