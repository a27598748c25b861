/*
 * A plain mutable record of four strings and a long timestamp, all held in public fields.
 */
package app.core;

public class ItemInfo {

    
    public String extra;

    
    public String type;

    
    public String name;

    
    public long timestamp;

    
    public String value;
}
