/*
 * Holds a fixed text value and formats it into an XPath text() predicate; for example, value OK
 * with attribute "=" gives [text()='OK'].
 */
package app.core;

public abstract class TextMatchPredicate extends BaseProcessor {

	public final String value;

	public TextMatchPredicate(String value) {
		this.value = value;
	}

	public final String buildPredicate(String attribute) {
		return "[text()" + attribute + "'" + value + "']";
	}
}
