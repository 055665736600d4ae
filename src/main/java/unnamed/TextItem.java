/*
 * A mutable holder for one list row's string.
 */
package unnamed;

/**
 * One line of text shown by StringListAdapter.
 */
public final class TextItem {

	public String text;

	public TextItem(String text) {
		this.text = text;
	}
}
