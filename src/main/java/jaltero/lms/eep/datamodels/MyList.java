/*
 * Holds one user's profile as a mutable bean: names, contact numbers, address parts, dates and
 * status are Strings, code values are ints, and there is a feature list, a loose feature object
 * and a nested UserResult. Each private field is read and written only through its own getter and
 * setter. These store and return the value unchanged, with no checks, parsing or copying, so a
 * stored null comes back as null. No call order is required. An instance from the no-argument
 * constructor has every reference field null and every int 0 until set.
 */
package jaltero.lms.eep.datamodels;

import java.util.List;

public class MyList {
 
	  /**
	   * This is the only public field, so it can be written directly as well as through
	   * setJALTERO_CITY_ID. Both paths change the same value.
	   */
	  public int JALTERO_CITY_ID;
	  
	 private String ADDRESS;
	 /**
	  * Like DATE_OF_ENTRY, DATE_OF_LEAVE and REGISTER_DATE, the birthday is a plain String;
	  * nothing in this class parses or checks its format, so any text set here is returned as is.
	  */
	 private String BIRTHDAY;
	 private String CITY;
	 private String DATE_OF_ENTRY;
	 private String DATE_OF_LEAVE;
	 private String DISTRICT;
	 private String EDUCATIONAL_STATUS;
	 private String EMAIL;
	 /**
	  * The JALTERO_ codes are ints while their plain counterparts (EDUCATIONAL_STATUS,
	  * MARITAL_STATUS, PLACE_OF_BIRTH) are strings. An unset int reads as 0, so 0 and "absent"
	  * look the same.
	  */
	 private int JALTERO_EDUCATIONAL_STATUS ;
	 /**
	  * Unlike the other JALTERO_ codes, gender is a String; keep the type when mapping it.
	  */
	 private String JALTERO_GENDER;
	 /**
	  * Kept apart from the String MANAGER field; setting one never updates the other, so a caller
	  * that needs both in step must set both.
	  */
	 private int JALTERO_MANAGER_ID;
	 private int JALTERO_MARITAL_STATUS;
	 private int JALTERO_PLACE_OF_BIRTH;
	 /**
	  * getJALTERO_USER_FEATURES_LIST returns the very list that was set, not a copy, so adding to
	  * or removing from it changes this object's contents too.
	  */
	 private List<Object> JALTERO_USER_FEATURES_LIST;
	 /**
	  * The user id is a String while JALTERO_MANAGER_ID is an int, so comparing them needs a
	  * conversion.
	  */
	 private String JALTERO_USER_ID;
	 private String FAX;
	 private String FOTOGRAF;
	 /**
	  * GENDER and JALTERO_GENDER are both Strings but are separate fields; setGENDER leaves
	  * JALTERO_GENDER untouched.
	  */
	 private String GENDER;
	 private String GSM1;
	 private String GSM2;
	 private String LANGUAGE;
	 private String MAIDEN_NAME;
	 private String MANAGER;
	 private String MARITAL_STATUS;
	 /**
	  * Stored and returned like any other String field: setPASSWORD keeps the reference it is
	  * given and getPASSWORD hands the same one back.
	  */
	 private String PASSWORD;
	 /**
	  * An int like the JALTERO_ codes, so it reads 0 until setPILOT_SOSYAL is called.
	  */
	 private int PILOT_SOSYAL;
	 private String PLACE_OF_BIRTH;
	 private String PORTAL_PAGE;
	 private String REGISTER_DATE;
	 private String REGISTER_ID;
	 private String STATUS;
	 /**
	  * Kept as a String, so any leading zeros in the value set are preserved as given.
	  */
	 private String TCK_NO;
	 private String TEL1;
	 private String TEL2;
	 private String USER_CODE;
	 /**
	  * Typed as Object and separate from JALTERO_USER_FEATURES_LIST; nothing links the two, and a
	  * caller of getUSER_FEATURES must cast the result to whatever type was stored.
	  */
	 private Object USER_FEATURES;
	 private String USER_NAME;
	 private String USER_SURNAME;
	 private String USER_TYPE;
	

	 /**
	  * The only camelCase field here, so its accessors are getUserResult and setUserResult rather
	  * than the upper-case pattern; the nested object is shared by reference.
	  */
	 private UserResult userResult;
	 private String WEBADDRESS;
	 private String ZIP_CODE;
	
	 /**
	  * Explicit no-argument constructor that sets nothing, so all fields start at Java defaults;
	  * for example, getJALTERO_MANAGER_ID() returns 0 and getCITY() returns null.
	  */
	 public MyList() {
	 }

	 public String getADDRESS() {
	 return ADDRESS;
	 }

	 public String getBIRTHDAY() {
	 return BIRTHDAY;
	 }

	 public String getCITY() {
	 return CITY;
	 }

	 public String getDATE_OF_ENTRY() {
	 return DATE_OF_ENTRY;
	 }

	 public String getDATE_OF_LEAVE() {
	 return DATE_OF_LEAVE;
	 }

	 public String getDISTRICT() {
	 return DISTRICT;
	 }

	 public String getEDUCATIONAL_STATUS() {
	 return EDUCATIONAL_STATUS;
	 }

	 public String getEMAIL() {
	 return EMAIL;
	 }

	 public int getJALTERO_CITY_ID() {
	 return JALTERO_CITY_ID;
	 }

	 public int getJALTERO_EDUCATIONAL_STATUS() {
	 return JALTERO_EDUCATIONAL_STATUS;
	 }

	 public String getJALTERO_GENDER() {
	 return JALTERO_GENDER;
	 }

	 public int getJALTERO_MANAGER_ID() {
	 return JALTERO_MANAGER_ID;
	 }

	 public int getJALTERO_MARITAL_STATUS() {
	 return JALTERO_MARITAL_STATUS;
	 }

	 public int getJALTERO_PLACE_OF_BIRTH() {
	 return JALTERO_PLACE_OF_BIRTH;
	 }

	 public List<Object> getJALTERO_USER_FEATURES_LIST() {
	 return JALTERO_USER_FEATURES_LIST;
	 }

	 public String getJALTERO_USER_ID() {
	 return JALTERO_USER_ID;
	 }

	 public String getFAX() {
	 return FAX;
	 }

	 public String getFOTOGRAF() {
	 return FOTOGRAF;
	 }

	 public String getGENDER() {
	 return GENDER;
	 }

	 public String getGSM1() {
	 return GSM1;
	 }

	 public String getGSM2() {
	 return GSM2;
	 }

	 public String getLANGUAGE() {
	 return LANGUAGE;
	 }

	 public String getMAIDEN_NAME() {
	 return MAIDEN_NAME;
	 }

	 public String getMANAGER() {
	 return MANAGER;
	 }

	 public String getMARITAL_STATUS() {
	 return MARITAL_STATUS;
	 }

	 public String getPASSWORD() {
	 return PASSWORD;
	 }

	 public int getPILOT_SOSYAL() {
	 return PILOT_SOSYAL;
	 }

	 public String getPLACE_OF_BIRTH() {
	 return PLACE_OF_BIRTH;
	 }

	 public String getPORTAL_PAGE() {
	 return PORTAL_PAGE;
	 }

	 public String getREGISTER_DATE() {
	 return REGISTER_DATE;
	 }

	 public String getREGISTER_ID() {
	 return REGISTER_ID;
	 }

	 public String getSTATUS() {
	 return STATUS;
	 }

	 public String getTCK_NO() {
	 return TCK_NO;
	 }

	 public String getTEL1() {
	 return TEL1;
	 }

	 public String getTEL2() {
	 return TEL2;
	 }

	 public String getUSER_CODE() {
	 return USER_CODE;
	 }

	 public Object getUSER_FEATURES() {
	 return USER_FEATURES;
	 }

	 public String getUSER_NAME() {
	 return USER_NAME;
	 }

	 public String getUSER_SURNAME() {
	 return USER_SURNAME;
	 }

	 public String getUSER_TYPE() {
	 return USER_TYPE;
	 }

	 public UserResult getUserResult() {
	 return userResult;
	 }

	 public String getWEBADDRESS() {
	 return WEBADDRESS;
	 }

	 public String getZIP_CODE() {
	 return ZIP_CODE;
	 }

	 /**
	  * Each setter below assigns without validation; a later call simply overwrites the earlier
	  * value, so the last value set wins.
	  */
	 public void setADDRESS(String value) {
	 this.ADDRESS = value;
	 }

	 public void setBIRTHDAY(String value) {
	 this.BIRTHDAY = value;
	 }

	 public void setCITY(String value) {
	 this.CITY = value;
	 }

	 public void setDATE_OF_ENTRY(String value) {
	 this.DATE_OF_ENTRY = value;
	 }

	 public void setDATE_OF_LEAVE(String value) {
	 this.DATE_OF_LEAVE = value;
	 }

	 public void setDISTRICT(String value) {
	 this.DISTRICT = value;
	 }

	 public void setEDUCATIONAL_STATUS(String value) {
	 this.EDUCATIONAL_STATUS = value;
	 }

	 public void setEMAIL(String value) {
	 this.EMAIL = value;
	 }

	 public void setJALTERO_CITY_ID(int value) {
	 this.JALTERO_CITY_ID = value;
	 }

	 public void setJALTERO_EDUCATIONAL_STATUS(int value) {
	 this.JALTERO_EDUCATIONAL_STATUS = value;
	 }

	 public void setJALTERO_GENDER(String value) {
	 this.JALTERO_GENDER = value;
	 }

	 public void setJALTERO_MANAGER_ID(int value) {
	 this.JALTERO_MANAGER_ID = value;
	 }

	 public void setJALTERO_MARITAL_STATUS(int value) {
	 this.JALTERO_MARITAL_STATUS = value;
	 }

	 public void setJALTERO_PLACE_OF_BIRTH(int value) {
	 this.JALTERO_PLACE_OF_BIRTH = value;
	 }

	 /**
	  * Stores the list reference itself; later changes the caller makes to that list show up
	  * through getJALTERO_USER_FEATURES_LIST.
	  */
	 public void setJALTERO_USER_FEATURES_LIST(List<Object> value) {
	 this.JALTERO_USER_FEATURES_LIST = value;
	 }

	 public void setJALTERO_USER_ID(String value) {
	 this.JALTERO_USER_ID = value;
	 }

	 public void setFAX(String value) {
	 this.FAX = value;
	 }

	 public void setFOTOGRAF(String value) {
	 this.FOTOGRAF = value;
	 }

	 public void setGENDER(String value) {
	 this.GENDER = value;
	 }

	 public void setGSM1(String value) {
	 this.GSM1 = value;
	 }

	 public void setGSM2(String value) {
	 this.GSM2 = value;
	 }

	 public void setLANGUAGE(String value) {
	 this.LANGUAGE = value;
	 }

	 public void setMAIDEN_NAME(String value) {
	 this.MAIDEN_NAME = value;
	 }

	 public void setMANAGER(String value) {
	 this.MANAGER = value;
	 }

	 public void setMARITAL_STATUS(String value) {
	 this.MARITAL_STATUS = value;
	 }

	 public void setPASSWORD(String value) {
	 this.PASSWORD = value;
	 }

	 public void setPILOT_SOSYAL(int value) {
	 this.PILOT_SOSYAL = value;
	 }

	 public void setPLACE_OF_BIRTH(String value) {
	 this.PLACE_OF_BIRTH = value;
	 }

	 public void setPORTAL_PAGE(String value) {
	 this.PORTAL_PAGE = value;
	 }

	 public void setREGISTER_DATE(String value) {
	 this.REGISTER_DATE = value;
	 }

	 public void setREGISTER_ID(String value) {
	 this.REGISTER_ID = value;
	 }

	 public void setSTATUS(String value) {
	 this.STATUS = value;
	 }

	 public void setTCK_NO(String value) {
	 this.TCK_NO = value;
	 }

	 public void setTEL1(String value) {
	 this.TEL1 = value;
	 }

	 public void setTEL2(String value) {
	 this.TEL2 = value;
	 }

	 public void setUSER_CODE(String value) {
	 this.USER_CODE = value;
	 }

	 public void setUSER_FEATURES(Object value) {
	 this.USER_FEATURES = value;
	 }

	 public void setUSER_NAME(String value) {
	 this.USER_NAME = value;
	 }

	 public void setUSER_SURNAME(String value) {
	 this.USER_SURNAME = value;
	 }

	 public void setUSER_TYPE(String value) {
	 this.USER_TYPE = value;
	 }

	 public void setUserResult(UserResult value) {
	 this.userResult = value;
	 }

	 public void setWEBADDRESS(String value) {
	 this.WEBADDRESS = value;
	 }

	 public void setZIP_CODE(String value) {
	 this.ZIP_CODE = value;
	 }
}
