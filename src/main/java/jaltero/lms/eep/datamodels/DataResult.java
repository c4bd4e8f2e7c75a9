package jaltero.lms.eep.datamodels;

/**
 * Wraps an untyped result that callers must cast. versionControl stays -1 until a version is set.
 */
public class DataResult {
	private Object resultData;
	private int versionControl = -1;
	/**
	 * @return the resultData
	 */
	public Object getResultData() {
		return resultData;
	}
	/**
	 * @return the versionControl
	 */
	public int getVersionControl() {
		return versionControl;
	}
	/**
	 * @param resultData the resultData to set
	 */
	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}
	/**
	 * @param versionControl the versionControl to set
	 */
	public void setVersionControl(int versionControl) {
		this.versionControl = versionControl;
	}
	
	
}
