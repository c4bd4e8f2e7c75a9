/*
 * Holds one menu entry whose fields Gson fills from the JSON keys given in @SerializedName.
 */
package jaltero.lms.eep.datamodels;

import com.google.gson.annotations.SerializedName;

public class Menu {

	/**
	 * Each key equals its field name, so a field may be renamed without changing the JSON key it
	 * reads.
	 */
	@SerializedName("menuName")
	private String menuName;

	@SerializedName("menuSSOLink")
	private String menuSSOLink;

	/**
	 * A single link and an array of links are kept side by side; setting one leaves the other
	 * untouched.
	 */
	@SerializedName("menuSSOLinks")
	private MenuSSOLink[] menuSSOLinks;

	/**
	 * Primitive, so an absent key leaves false here, just as menuValue stays 0.
	 */
	@SerializedName("menuStatus")
	private boolean menuStatus;

	@SerializedName("menuValue")
	private int menuValue;

	public String getMenuName() {
		return menuName;
	}

	public String getMenuSSOLink() {
		return menuSSOLink;
	}

	/**
	 * @return the menuSSOLinks
	 */
	public MenuSSOLink[] getMenuSSOLinks() {
		return menuSSOLinks;
	}

	public int getMenuValue() {
		return menuValue;
	}

	public boolean isMenuStatus() {
		return menuStatus;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public void setMenuSSOLink(String menuSSOLink) {
		this.menuSSOLink = menuSSOLink;
	}

	/**
	 * @param menuSSOLinks
	 *            the menuSSOLinks to set
	 */
	public void setMenuSSOLinks(MenuSSOLink[] menuSSOLinks) {
		this.menuSSOLinks = menuSSOLinks;
	}

	public void setMenuStatus(boolean menuStatus) {
		this.menuStatus = menuStatus;
	}

	public void setMenuValue(int menuValue) {
		this.menuValue = menuValue;
	}
}
