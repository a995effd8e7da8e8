// Stand-in for com.booheee.view.keyboard.Unit (the maker's diet keyboard library, not served by any
// registry): one serving unit of a food as the server sends it.
package com.booheee.view.keyboard;

public class Unit {
    public int    unit_id;
    public String unit_name;
    /** Grams in one of this unit, as a number string, e.g. "1.0" for gram itself. */
    public String eat_weight;
}
