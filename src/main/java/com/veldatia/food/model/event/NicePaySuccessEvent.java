/*
 * Has no fields or behavior, so only its type carries meaning.
 */
package com.veldatia.food.model.event;

public class NicePaySuccessEvent {

public NicePaySuccessEvent() {
	}

}
