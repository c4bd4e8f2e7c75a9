/*
 * Public-field holder for a token string with its Expires, TimeStamp and Nonce values.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

public class EvidToken {
    public int Expires;
    public String TimeStamp;
    public String Nonce;
    public String Token;
}
