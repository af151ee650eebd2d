package model;

/**
 * What the game shares: the text and where to share it.
 */
public class ActionInfo {
    /**
     * Both fields are null until set.
     */
    public String key;
    public String value;
}
