/*
 * Tab data: tabName is the shown text, tabDes is what getSelected returns.
 */
package com.veldatia.food.widgets.tablayout;

public class TabModel {
    public String tabName;
    public String tabDes;

    public TabModel(String tabName, String tabDes) {
        this.tabName = tabName;
        this.tabDes = tabDes;
    }
}
