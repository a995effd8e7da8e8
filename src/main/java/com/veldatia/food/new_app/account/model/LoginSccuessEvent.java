/*
 * Carries no data; the type of an instance is its whole content.
 */
package com.veldatia.food.new_app.account.model;

public class LoginSccuessEvent {
}
