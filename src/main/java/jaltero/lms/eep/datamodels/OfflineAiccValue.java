/*
 * Holds an AICC data String with its int session id and int unit id; the accessors store and
 * return them unchanged, and the ints default to 0.
 */
package jaltero.lms.eep.datamodels;

public class OfflineAiccValue {

	private String aicc_data;
	private int aicc_sid;
	private int unitID;

	public String getAicc_data() {
		return aicc_data;
	}

	public int getAicc_sid() {
		return aicc_sid;
	}

	public int getUnitID() {
		return unitID;
	}

	public void setAicc_data(String value) {
		this.aicc_data = value;
	}

	public void setAicc_sid(int value) {
		this.aicc_sid = value;
	}

	public void setUnitID(int value) {
		this.unitID = value;
	}
}
