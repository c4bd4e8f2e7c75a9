/*
 * Groups four public fields that are read and written directly, with no accessors.
 */
package jaltero.lms.eep.datamodels;

public class EvidToken {

    public String Nonce;
    public String Token;
    public int Expires;
    public String TimeStamp;
}
