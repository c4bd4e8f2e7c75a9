/*
 * Describes one menu entry: an EEPFragments id plus int values for the name and the normal and
 * selected images, with a layout id set separately.
 */
package jaltero.lms.eep.datamodels;

public class MenuItems {

	/**
	 * Fields are public, so they can be changed without going through the getters.
	 */
	public EEPFragments menuItemId;
	public int menuItemImage, menuItemImageSelected, menuItemName;

	/**
	 * Stays -1 until setMenuLayoutId is called.
	 */
	public int menuLayoutId = -1;

	/**
	 * Argument order is name, then image, then selected image, unlike the field declaration order
	 * above.
	 */
	public MenuItems(EEPFragments searchItemId, int name, int resource,
			int resourceSelected) {
		menuItemId = searchItemId;
		menuItemName = name;
		menuItemImage = resource;
		menuItemImageSelected = resourceSelected;
	}

	public EEPFragments getMenuItemId() {
		return menuItemId;
	}

	public int getMenuItemImage() {
		return menuItemImage;
	}

	/**
	 * @return the menuItemImageSelected
	 */
	public int getMenuItemImageSelected() {
		return menuItemImageSelected;
	}

	public int getMenuItemName() {
		return menuItemName;
	}

	/**
	 * @return the menuLayoutId
	 */
	public int getMenuLayoutId() {
		return menuLayoutId;
	}

	/**
	 * @param menuLayoutId
	 *            the menuLayoutId to set
	 */
	public void setMenuLayoutId(int menuLayoutId) {
		this.menuLayoutId = menuLayoutId;
	}

	public enum EEPFragments {
		Course, Catalog, Panorama, Social, TopTen, Recommendation, Account, About, More, Downloads, Settings;

	}

}
