package common;

/**
 * A placement's own platform ids and its flag (whether ads may repeat, for videos whether loaded
 * ones are cached).
 */
public class AdProvider {
    /**
     * ids is null until assigned; repeatAllowed starts false.
     */
    public int[] ids;
    public boolean repeatAllowed;
}
