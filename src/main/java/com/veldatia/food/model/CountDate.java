package com.veldatia.food.model;

/**
 * Something that falls on a calendar day: its year, month and day of month.
 */
public interface CountDate {
    int getYear();

    int getMonth();

    int getDay();
}
