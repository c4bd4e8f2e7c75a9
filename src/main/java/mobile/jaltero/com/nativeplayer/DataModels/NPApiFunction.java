/*
 * Describes one named function entry made of a name, a function source string and a persistence
 * flag. The static constants are string names for navigation, page and media events, together with
 * a getCurrentTime name.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

public class NPApiFunction {

    public static  final String next = "next";
    public static  final String prev = "prev";
    public static  final String allNavigationActions = "allNavigationActions";
    public static  final String pageLoad = "pageLoad";
    public static  final String pageComplete = "pageComplete";
    public static  final String pageRemove = "pageRemove";
    public static  final String videoLoad = "videoLoad";
    public static  final String videoEnd = "videoEnd";
    public static  final String videoBuffer = "videoBuffer";
    public static  final String audioLoad = "audioLoad";
    public static  final String audioEnd = "audioEnd";
    public static  final String mediaPause = "mediaPause";
    public static  final String mediaResume = "mediaResume";
    public static  final String getCurrentTime = "getCurrentTime";

    public String name;
    /**
     * Defaults to an empty function body string, so the field is not null until it is reassigned.
     */
    public String function = "function(){};";
    /**
     * Boxed Boolean that starts as false.
     */
    public Boolean isPersistent = false;

}
