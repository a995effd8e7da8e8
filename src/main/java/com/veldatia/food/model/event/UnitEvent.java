package com.veldatia.food.model.event;

/**
 * Posted when the calorie unit (kcal or kJ) was switched, so food lists redraw their values.
 */
public class UnitEvent {
}
