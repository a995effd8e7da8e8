/*
 * Keeps amount, unit, weight, calory and eaten weight all as strings, so numeric use needs
 * parsing. The no-argument constructor leaves every field null.
 */
package com.veldatia.food.model;

public class Unit {
    public String amount;
    public String unit;
    public String weight;
    public String calory;
    public String eat_weight;

    public Unit() {

    }

    public Unit(String mAmount, String mUnit, String mWeight, String mCalory, String eat_weight) {
        this.amount = mAmount;
        this.unit = mUnit;
        this.weight = mWeight;
        this.calory = mCalory;
        this.eat_weight = eat_weight;
    }

}
