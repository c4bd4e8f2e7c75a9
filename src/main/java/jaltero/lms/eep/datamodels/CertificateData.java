/*
 * Carries certificate content as a String together with a file name and a company id, all held as
 * set with no checks.
 */
package jaltero.lms.eep.datamodels;

public class CertificateData {
    private String certificateData;
    /**
     * Stored as a double, not an int, so getCompanyId returns a double even for whole-number ids.
     */
    private double companyId;
    private String fileName;

    public String getCertificateData() {
        return certificateData;
    }

    public double getCompanyId() {
        return companyId;
    }

    public String getFileName() {
        return fileName;
    }


    public void setCertificateData(String certificateData) {
        this.certificateData = certificateData;
    }

    public void setCompanyId(double companyId) {
        this.companyId = companyId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
