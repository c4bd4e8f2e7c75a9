/*
 * An LMSObject with one more int, Type, kept apart from ObjectType.
 */
package jaltero.lms.eep.datamodels;

public class LMSTopic extends LMSObject {

	private int Type;

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

}
