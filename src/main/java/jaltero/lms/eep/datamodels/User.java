/*
 * Holds one signed-in user's account, company branding, access flags, service endpoints,
 * password-expiry data and two-factor settings. The constructor sets defaults for most fields.
 * Most accessors pass values straight through. A few getters compute their results instead:
 * service URLs have fixed path fragments removed, the language code is mapped to "en" or "tr", a
 * feature is looked up by name with an empty fallback, a null two-factor type becomes NONE, and
 * the web API URL gets a trailing slash. Two fields use @SerializedName, so Gson reads and writes
 * them under JSON keys that differ from the field names.
 */
package jaltero.lms.eep.datamodels;

import com.google.gson.annotations.SerializedName;

import jaltero.lms.eep.datamodels.enums.TwoFactorValidationType;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;
import java.util.Date;

public class User {
    /**
     * The constructor does not set this, so it stays null until setCertificateData is called.
     */
    private CertificateData certificateData ;
    /**
     * The access flags are boxed Booleans, so a setter can store null, and a caller that unboxes
     * the getter's result in a condition would then get a NullPointerException.
     */
    private Boolean canAccessCatalog;
    private Boolean canAccessCourses;
    private Boolean canAccessCustomRankings;

    private Boolean canAccessEEP;
    private Boolean canAccessPanaroma;
    private Boolean canAccessRecommendations;
    private Boolean canAccessSocialSystem;
    private Boolean canLogin;
    private Boolean canMakeCommentToContents;
    private Boolean deleted;
    private Boolean isActive;
    private Boolean sendGAData;
    /**
     * The constructor starts this as an empty list so getCompanyFeature can loop over it at once;
     * a null passed to the setter would make that loop throw.
     */
    private ArrayList<CompanyFeature> companyFeatureList;
    private String companyColorCode;
    private String companyDescription;
    private String companyExpColorCode;
    private String companyExpTitle;
    private String companyLogoData;
    private String companyUniqueName;
    private String evidClientID;
    private String evidServiceUrl;
    /**
     * No default is set, so this is null until setPassword is called.
     */
    private String password;
    private String userCode;
    private String userMail;
    private String userName;
    private String userSurname;
    private String userWebApiToken;
    /**
     * No default is set; getWebApiURL passes this raw value to AppHelper.ensureTrailingSlash on
     * every read.
     */
    private String webApiURL ;
    /**
     * Primitive boolean, so it defaults to false and can never be null, unlike the boxed flags
     * above.
     */
    private boolean passwordExpired;
    private Date passwordExpireDate ;
    private Date passwordExpireWarningDate ;
    /**
     * Stays null until set; callers that unbox it must handle the missing case.
     */
    private Integer twoFactorValidationTimeoutMinute ;
    /**
     * The constructor sets NONE, and the getter also maps a null stored later back to NONE, so
     * readers never see null.
     */
    private TwoFactorValidationType hasTwoFactorValidation;

    /**
     * Gson uses the JSON key "companyServicePassword" for this field, not the field's own name.
     */
    @SerializedName("companyServicePassword")
    private String companyServicePswd;
    private String companyServiceURL;
    /**
     * Gson uses the JSON key "userToken" for this field.
     */
    @SerializedName("userToken")
    private String userTok_;
    /**
     * The constructor sets accountId, userID and userCompanyID to -1 instead of Java's default 0.
     */
    private int accountId;
    private int userCompanyID;
    private int userID;
    /**
     * 0 maps to "tr" in getUserLanguageStringCode, and every other value maps to "en".
     */
    private int userLanguageCode;
    private String userCompanyName;

    /**
     * Permission defaults are split: social system, catalog, recommendations, panorama, custom
     * rankings, courses and sendGAData start true. Login, active, deleted, EEP access and
     * commenting start false. When Gson uses this no-arg constructor, these values stay in place
     * for JSON keys that are absent.
     */
    public User() {
        accountId = (-1);

        userID = (-1);
        canLogin = false;
        companyServicePswd = "";
        companyServiceURL = "";
        deleted = false;
        isActive = false;
        userCode = "";
        userCompanyID = (-1);
        userCompanyName = "";
        userMail = "";
        userName = "";
        userSurname = "";
        userTok_ = "";
        userLanguageCode = 0;
        companyColorCode = "";
        companyLogoData = "";
        companyDescription = "";
        companyExpTitle = "";

        companyExpColorCode = "";
        canAccessSocialSystem = true;
        canAccessCatalog = true;
        canAccessRecommendations = true;
        canAccessPanaroma = true;
        canAccessCustomRankings = true;
        canAccessCourses = true;
        companyUniqueName = "";
        canAccessEEP = false;
        sendGAData = true;
        canMakeCommentToContents = false;
        evidServiceUrl = "";
        evidClientID = "";
        hasTwoFactorValidation = TwoFactorValidationType.NONE;
        companyFeatureList = new ArrayList<>();
    }

    // Strips the mobile service path and environment folders from the service URL
    public String GetEEPUrl()
    {
        // String.replace is literal, not a regex, and it removes every occurrence. The service
        // path goes first, then the two folder segments. For example,
        // "base/vendorck/kurumsal50_service/LMS_MobileService.asmx" becomes "base/vendorck/" and
        // then "base/". If null was stored through the setter, this first call throws
        // NullPointerException.
        String url = companyServiceURL.replace("kurumsal60_service/LMS_MobileService.asmx","");
        String url2 = url.replace("kurumsal50_service/LMS_MobileService.asmx","");

        // getCompanyServiceURL removes these same two folder segments, so both getters agree on
        // them.
        String url3 = url2.replace("vendorbugfix/","");
        String url4 = url3.replace("vendorck/","");

        return url4;
    }

    public int getAccountId() {
        return accountId;
    }

    /**
     * getActive and getIsActive both return isActive; setActive and setIsActive both write it.
     */
    public Boolean getActive() {
        return isActive;
    }

    public Boolean getCanAccessCatalog() {
        return canAccessCatalog;
    }

    public Boolean getCanAccessCourses() {
        return canAccessCourses;
    }

    public Boolean getCanAccessCustomRankings() {
        return canAccessCustomRankings;
    }

    public Boolean getCanAccessEEP() {
        return canAccessEEP;
    }

    public Boolean getCanAccessPanaroma() {
        return canAccessPanaroma;
    }

    public Boolean getCanAccessRecommendations() {
        return canAccessRecommendations;
    }

    public Boolean getCanAccessSocialSystem() {
        return canAccessSocialSystem;
    }

    public Boolean getCanLogin() {
        return canLogin;
    }

    public Boolean getCanMakeCommentToContents() {
        return canMakeCommentToContents;
    }

    public CertificateData getCertificateData() {
        return certificateData;
    }


    public String getCompanyColorCode() {
        return companyColorCode;
    }

    public String getCompanyDescription() {
        return companyDescription;
    }

    /**
     * Same value as getCompanyExpColorCode; both read companyExpColorCode.
     */
    public String getCompanyExpColor() {
        return companyExpColorCode;
    }

    public String getCompanyExpColorCode() {
        return companyExpColorCode;
    }

    public String getCompanyExpTitle() {
        return companyExpTitle;
    }

    /**
     * Scans the list in order and returns the first feature whose name exactly equals featureName,
     * with case counting. If nothing matches, it returns a new default CompanyFeature instead of
     * null. That object is not added to the list, so changes to it are lost. A feature whose
     * getFeatureName returns null would make equals throw.
     */
    public CompanyFeature getCompanyFeature(String featureName){
        for(int i=0;i<companyFeatureList.size();i++){
            CompanyFeature feature = companyFeatureList.get(i);
            if (feature.getFeatureName().equals(featureName)) {
                return feature;
            }
        }
        return new CompanyFeature();
    }

    /**
     * Returns the stored list itself, so a caller that edits it also changes what
     * getCompanyFeature finds.
     */
    public ArrayList<CompanyFeature> getCompanyFeatureList() {
        return companyFeatureList;
    }

    public String getCompanyLogoData() {
        return companyLogoData;
    }

    public String getCompanyServicePswd() {
        return companyServicePswd;
    }

    public String getCompanyServiceURL() {
        // Unlike GetEEPUrl, this keeps the service path and removes only the two folder segments.
        // For example, "base/vendorbugfix/svc.asmx" becomes "base/svc.asmx". The setter stores the
        // raw value, and the cleanup is redone on each read.
        String url1 = companyServiceURL.replace("vendorbugfix/","");
        String url2 = url1.replace("vendorck/","");
        return url2;
    }

    public String getCompanyUniqueName() {
        return companyUniqueName;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getEvidClientID() {
        return evidClientID;
    }

    public String getEvidServiceUrl() {
        return evidServiceUrl;
    }

    public TwoFactorValidationType getHasTwoFactorValidation() {
        if(hasTwoFactorValidation!=null)
            return hasTwoFactorValidation;
        else
            return TwoFactorValidationType.NONE;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public String getPassword() {
        return password;
    }

    public Date getPasswordExpireDate() {
        return passwordExpireDate;
    }

    public Date getPasswordExpireWarningDate() {
        return passwordExpireWarningDate;
    }

    public Boolean getSendGAData() {
        return sendGAData;
    }

    public Integer getTwoFactorValidationTimeoutMinute() {
        return twoFactorValidationTimeoutMinute;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getUserCompanyID() {
        return userCompanyID;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public int getUserID() {
        return userID;
    }

    public int getUserLanguageCode() {
        return userLanguageCode;
    }

    public String getUserLanguageStringCode(){
        // Only 0 yields "tr"; any other code, such as 1 or 7, yields "en".
        return userLanguageCode != 0 ? "en" : "tr";
    }

    public String getUserMail() {
        return userMail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSurname() {
        return userSurname;
    }

    public String getUserTok_() {
        return userTok_;
    }

    public String getUserWebApiToken() {
        return userWebApiToken;
    }

    public String getWebApiURL() {
        // The slash is added at read time, so the stored field keeps whatever form the setter
        // received.
        return AppHelper.ensureTrailingSlash(webApiURL);
    }

    public boolean isPasswordExpired() {
        return passwordExpired;
    }

    public void setAccountId(int accountId) {

        this.accountId = accountId;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setCanAccessCatalog(Boolean canAccessCatalog) {
        this.canAccessCatalog = canAccessCatalog;
    }

    public void setCanAccessCourses(Boolean canAccessCourses) {
        this.canAccessCourses = canAccessCourses;
    }

    public void setCanAccessCustomRankings(Boolean canAccessCustomRankings) {
        this.canAccessCustomRankings = canAccessCustomRankings;
    }

    public void setCanAccessEEP(Boolean canAccessEEP) {
        this.canAccessEEP = canAccessEEP;
    }

    public void setCanAccessPanaroma(Boolean canAccessPanaroma) {
        this.canAccessPanaroma = canAccessPanaroma;
    }

    public void setCanAccessRecommendations(Boolean canAccessRecommendations) {
        this.canAccessRecommendations = canAccessRecommendations;
    }

    public void setCanAccessSocialSystem(Boolean canAccessSocialSystem) {
        this.canAccessSocialSystem = canAccessSocialSystem;
    }

    public void setCanLogin(Boolean canLogin) {
        this.canLogin = canLogin;
    }

    public void setCanMakeCommentToContents(Boolean canMakeCommentToContents) {
        this.canMakeCommentToContents = canMakeCommentToContents;
    }

    public void setCertificateData(CertificateData certificateData) {
        this.certificateData = certificateData;
    }

    public void setCompanyColorCode(String companyColorCode) {
        this.companyColorCode = companyColorCode;
    }

    public void setCompanyDescription(String companyDescription) {
        this.companyDescription = companyDescription;
    }

    public void setCompanyExpColorCode(String companyExpColorCode) {
        this.companyExpColorCode = companyExpColorCode;
    }

    public void setCompanyExpTitle(String companyExpTitle) {
        this.companyExpTitle = companyExpTitle;
    }

    public void setCompanyFeatureList(ArrayList<CompanyFeature> companyFeatureList) {
        this.companyFeatureList = companyFeatureList;
    }

    public void setCompanyLogoData(String companyLogoData) {
        this.companyLogoData = companyLogoData;
    }

    public void setCompanyServicePswd(String companyServicePswd) {
        this.companyServicePswd = companyServicePswd;
    }

    public void setCompanyServiceURL(String companyServiceURL) {
        this.companyServiceURL = companyServiceURL;
    }

    public void setCompanyUniqueName(String companyUniqueName) {
        this.companyUniqueName = companyUniqueName;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setEvidClientID(String evidClientID) {
        this.evidClientID = evidClientID;
    }

    public void setEvidServiceUrl(String evidServiceUrl) {
        this.evidServiceUrl = evidServiceUrl;
    }

    public void setHasTwoFactorValidation(TwoFactorValidationType hasTwoFactorValidation) {
        this.hasTwoFactorValidation = hasTwoFactorValidation;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordExpireDate(Date passwordExpireDate) {
        this.passwordExpireDate = passwordExpireDate;
    }

    public void setPasswordExpireWarningDate(Date passwordExpireWarningDate) {
        this.passwordExpireWarningDate = passwordExpireWarningDate;
    }

    public void setPasswordExpired(boolean passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public void setSendGAData(Boolean sendGAData) {
        this.sendGAData = sendGAData;
    }

    public void setTwoFactorValidationTimeoutMinute(Integer twoFactorValidationTimeoutMinute) {
        this.twoFactorValidationTimeoutMinute = twoFactorValidationTimeoutMinute;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserCompanyID(int userCompanyID) {
        this.userCompanyID = userCompanyID;
    }

    public void setUserCompanyName(String userCompanyName) {
        this.userCompanyName = userCompanyName;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserLanguageCode(int userLanguageCode) {
        this.userLanguageCode = userLanguageCode;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }

    public void setUserTok_(String userTok_) {
        this.userTok_ = userTok_;
    }

    public void setUserWebApiToken(String userWebApiToken) {
        this.userWebApiToken = userWebApiToken;
    }

    public void setWebApiURL(String webApiURL) {
        this.webApiURL = webApiURL;
    }
}
