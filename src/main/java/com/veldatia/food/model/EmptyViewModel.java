package com.veldatia.food.model;

/**
 * Placeholder model for empty views; add fields as needed.
 */
public class EmptyViewModel {   //使用的时候 我们需要什么值，变量写在这里就可以
}
