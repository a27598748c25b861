/*
 * Declares an empty nested static Item class with no fields or methods.
 */
package app.core;

public class ItemContainer {

	public static class Item {
	}
}
