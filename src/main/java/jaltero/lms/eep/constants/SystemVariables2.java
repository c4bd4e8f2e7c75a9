/*
 * Pairs each system variable with the integer code returned by getCode; SSO, declared last, has
 * 250, below the 264–267 used before it.
 */
package jaltero.lms.eep.constants;

public enum SystemVariables2 {
		
	
	SystemVariables_Company_Logo_URL (264),
	SystemVariables_Company_Background_Color_Code(265),
	SystemVariables_Company_Instruction_Color_Code(266),
	SystemVariables_Download_Context_Access(267),
	SystemVariables_SSO(250);



	private int code;
	SystemVariables2(int code){
	    this.code=code;
	}
	public int getCode() {
	    return code;
	}
}
