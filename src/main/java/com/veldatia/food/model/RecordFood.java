/*
 * Serializable record of one food entry: food and unit ids, amount, time type, calory, code and
 * display names.
 */
package com.veldatia.food.model;

import java.io.Serializable;

public class RecordFood implements Serializable {
    public int food_id;
    public int food_unit_id;
    public float amount;
    public int time_type;
    public long id;
    public float calory;
    public String food_name;
    public String code;
    public String unit_name;

    public RecordFood() {
    }

    /**
     * Sets every field except id, which stays 0 for objects built through this constructor.
     */
    public RecordFood(int food_id, String food_name, int time_type, String code, float amount, int food_unit_id, String unit_name, float calory) {
        this.food_id = food_id;
        this.food_name = food_name;
        this.time_type = time_type;
        this.code = code;
        this.amount = amount;
        this.food_unit_id = food_unit_id;
        this.unit_name = unit_name;
        this.calory = calory;
    }

}
