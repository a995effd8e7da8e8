package com.veldatia.food.update;

/**
 * The answer of the update check: whether a newer version is available.
 */
public class UpdateInfo {
    public boolean update;
}
