/*
 * Drawer entry that reports itself as disabled and as type 0, exposing a label and an id.
 */
package mx.gob.taltetra.ubikags;

/**
 * Represents a option in the navigation drawer.
 */
public class OptionItem implements NavItem {
	private String label;
	private int itemId;

	/**
	 * The constructor is private and there are no setters.
	 */
	private OptionItem() {
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public int getType() {
		return 0;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public int getId() {
		return itemId;
	}
}
