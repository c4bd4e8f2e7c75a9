/*
 * Records one AICC request: the account and unit ids as ints, and the session id, data, request
 * date and request type as Strings, with plain accessors.
 */
package jaltero.lms.eep.datamodels;

public class OfflineAicc {

	private int accountId;
	private String aicc_data;
	/**
	 * aicc_sid is a String here but an int in OfflineAiccFormat and OfflineAiccValue, so moving it
	 * between them needs a parse.
	 */
	private String aicc_sid;
	private String requestDate;
	private String requestType;
	private int unitId;

	public int getAccountId() {
		return accountId;
	}

	public String getAicc_data() {
		return aicc_data;
	}

	public String getAicc_sid() {
		return aicc_sid;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public String getRequestType() {
		return requestType;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setAccountId(int value) {
		this.accountId = value;
	}

	public void setAicc_data(String value) {
		this.aicc_data = value;
	}

	public void setAicc_sid(String value) {
		this.aicc_sid = value;
	}

	public void setRequestDate(String value) {
		this.requestDate = value;
	}

	public void setRequestType(String value) {
		this.requestType = value;
	}

	public void setUnitId(int value) {
		this.unitId = value;
	}
}
