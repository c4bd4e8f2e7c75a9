/*
 * Holds one AICC entry with its command, date, session id, unit id, interaction type and an
 * insert-log flag, all through plain accessors.
 */
package jaltero.lms.eep.datamodels;

public class OfflineAiccFormat {

	/**
	 * Starts as an empty String, so getAicc_data returns non-null until setAicc_data(null) is
	 * called.
	 */
	private String aicc_data = "";
	private int aicc_sid;
	private String command;
	private String date;
	private boolean insertLog;
	/**
	 * Defaults to 1 rather than 0, so an entry whose type is never set reports 1.
	 */
	private int interactionType = 1;

	private int unitID;

	public String getAicc_data() {
		return aicc_data;
	}

	public int getAicc_sid() {
		return aicc_sid;
	}

	public String getCommand() {
		return command;
	}

	public String getDate() {
		return date;
	}

	public boolean getInsertLog() {
		return insertLog;
	}

	public int getInteractionType() {
		return interactionType;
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

	public void setCommand(String value) {
		this.command = value;
	}

	public void setDate(String value) {
		this.date = value;
	}

	public void setInsertLog(boolean value) {
		this.insertLog = value;
	}

	public void setInteractionType(int value) {
		this.interactionType = value;
	}

	public void setUnitID(int value) {
		this.unitID = value;
	}
}
