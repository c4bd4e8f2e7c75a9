/*
 * Describes one content download for a course unit: which file to fetch, where it is stored and
 * how far it has got. The constructor fills it from an ActivityCourse and the signed-in user.
 * After that, DownloadFile updates status, size, amount and queue order through the setters while
 * it runs, and DatabaseHelper saves and reloads it. A resumed transfer continues only from what
 * downloadAmount and filesize held when the record was last saved.
 */
package jaltero.lms.eep.datamodels;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.datamodels.enums.ContentFormatType;

import timber.log.Timber;

public class Download {
	
	private long DownloadReference;
	/**
	 * Total size in bytes, taken from the response content length; zero or less counts as not yet
	 * known, and DownloadFile then fetches and stores it.
	 */
	private int filesize;
	private String mimeType;
	/**
	 * Ordinal of EEPApp.DownloadState, starting at 0 here; DownloadFile turns it back into the
	 * enum with values()[status], so it must stay a valid ordinal.
	 */
	private int status;
	private int materialID;
	private String destinationPath;
	private String fileName;
	private String courseName;
	private String downloadStartDate;
	private String downloadEndDate;
	/**
	 * Bytes written so far; DownloadFile seeks the local file to this offset and adds each chunk's
	 * length to it.
	 */
	private int downloadAmount;
	private String downloadUrl;
	private String title;
	private String imgName;
	private int courseID;
	private int activityID;
	private int contentFormat;
	private int unitID;
	private String interactionID;
	private String aiccSystemID;
	private int interactionType;
	private int courseType;
	private String txtDate;
	private String txtFileName;
	/**
	 * -1 while the download holds one of the active slots, otherwise its 1-based place in the
	 * waiting queue; any value above zero makes DownloadFile.run() only mark the record pending.
	 */
	private int queueOrder;
	
	public Download(ActivityCourse parent,String _downloadUrl,int _activityID,int _unitID,String _interactionId, String _aiccSystemID) {
		this.downloadUrl = _downloadUrl;
		this.unitID = _unitID;
		this.interactionID = _interactionId;
		this.aiccSystemID = _aiccSystemID;
		this.interactionType =parent.getCourseType();
		this.status = 0;
		this.courseID = parent.getId();
		
		// The parent's content format must be a valid ContentFormatType ordinal, or the values()
		// lookup throws; only the PDF and video formats set mimeType here, other formats leave it
		// null.
		if(ContentFormatType.values()[parent.getContentFormat()] == ContentFormatType.ContentFormat_PDF){
			this.mimeType = ".pdf";
		}
		else if(ContentFormatType.values()[parent.getContentFormat()] == ContentFormatType.ContentFormat_VIDEO){
			this.mimeType =".mp4";
		}
		this.activityID = _activityID;
		this.contentFormat = parent.getContentFormat();
		this.courseType = parent.getCourseType();
		this.materialID = -1;
		this.title = parent.getTitle();
		this.imgName = parent.getImageFileName();
		User currentUser= EEPApp.getInstance().getCurrentUser();
		
		// Example: company 7, user 12, object 40 with PDF content gives "7_12_40.pdf".
		fileName = currentUser.getUserCompanyID() + "_" + currentUser.getUserID() + "_"+ parent.getObjectID() + this.mimeType;
	}
	
	public int getActivityID() {
		return activityID;
	}

	public String getAiccSystemID() {
		return aiccSystemID;
	}

	public int getContentFormat() {
		return contentFormat;
	}

	public int getCourseID() {
		return courseID;
	}

	public String getCourseName() {
		return courseName;
	}

	public int getCourseType() {
		return courseType;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public int getDownloadAmount() {
		return downloadAmount;
	}

	public String getDownloadEndDate() {
		return downloadEndDate;
	}

	public long getDownloadReference() {
		return DownloadReference;
	}

	public String getDownloadStartDate() {
		return downloadStartDate;
	}

	public String getDownloadUrl() {
		// AICC content: the stored url is relative to the company service root
		if(contentFormat == 3)
		{
			// Strips either of the two service endpoint paths from the company service URL,
			// leaving its root. A stored url such as "content/a.zip" is then appended straight
			// after that root.
			String result = EEPApp.getInstance().getCurrentUser().getCompanyServiceURL().replace("kurumsal50_service/LMS_MobileService.asmx", "");
			result = result.replace("kurumsal60_service/LMS_MobileService.asmx", "");
			return result +downloadUrl;
		}
		else
		{
			return downloadUrl;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public int getFilesize() {
		return filesize;
	}

	public String getImgName() {
		return imgName;
	}

	public String getInteractionID() {
		return interactionID;
	}

	public int getInteractionType() {
		return interactionType;
	}

	public int getMaterialID() {
		return materialID;
	}

	public String getMimeType() {
		return mimeType;
	}

	public int getQueueOrder() {
		return queueOrder;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getTxtDate() {
		return txtDate;
	}

	public String getTxtFileName() {
		return txtFileName;
	}

	public int getUnitID() {
		return unitID;
	}

	public void setActivityID(int activityID) {
		this.activityID = activityID;
	}

	public void setAiccSystemID(String aiccSystemID) {
		this.aiccSystemID = aiccSystemID;
	}

	public void setContentFormat(int contentFormat) {
		this.contentFormat = contentFormat;
	}

	public void setCourseID(int courseID) {
		this.courseID = courseID;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}

	public void setDownloadAmount(int downloadAmount) {
		this.downloadAmount = downloadAmount;
	}

	public void setDownloadEndDate(String downloadEndDate) {
		this.downloadEndDate = downloadEndDate;
	}

	public void setDownloadReference(long downloadReference) {
		DownloadReference = downloadReference;
	}

	public void setDownloadStartDate(String downloadStartDate) {
		this.downloadStartDate = downloadStartDate;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilesize(int filesize) {
		Timber.d("filesize " + filesize);
		this.filesize = filesize;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public void setInteractionID(String interactionID) {
		this.interactionID = interactionID;
	}

	public void setInteractionType(int interactionType) {
		this.interactionType = interactionType;
	}

	public void setMaterialID(int materialID) {
		this.materialID = materialID;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setQueueOrder(int value) {
		queueOrder = value;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTxtDate(String txtDate) {
		this.txtDate = txtDate;
	}

	public void setTxtFileName(String txtFileName) {
		this.txtFileName = txtFileName;
	}

	public void setUnitID(int unitID) {
		this.unitID = unitID;
	}

	

		
}
