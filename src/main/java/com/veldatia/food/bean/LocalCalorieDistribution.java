package com.veldatia.food.bean;

/**
 * The day's calories split by meal, as the diet record bar draws them.
 */
public class LocalCalorieDistribution {
    public int breakfastCalory;
    public int lunchCalory;
    public int dinnerCalory;
    public int snackCalory;
}
