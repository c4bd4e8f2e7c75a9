/*
 * Fixed int codes 0 to 3; reordering constants leaves getTypeCode values unchanged.
 */
package jaltero.lms.eep.datamodels;

public enum ListType {
	ACTIVITY_PAGER_LIST(0), ACTIVITY_LIST(1), MORE_LIST(2), ACTIVITY_POPOVER_LIST(
			3);

	private int type;

	ListType(int typeInt) {
		this.type = typeInt;
	}

	public int getTypeCode() {
		return this.type;
	}

}
