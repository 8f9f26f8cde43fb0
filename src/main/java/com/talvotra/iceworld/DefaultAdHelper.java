/*
 * Supplies an AdHelper subclass that adds nothing beyond calling the superclass constructor.
 */
package com.talvotra.iceworld;

final class DefaultAdHelper extends AdHelper {
	// Dummy implementation
	DefaultAdHelper() {
		super();
	}
}
