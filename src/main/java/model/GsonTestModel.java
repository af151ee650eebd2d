package model;

/**
 * A model that checks Gson works at start.
 */
public class GsonTestModel {
    /**
     * Gson reads fields directly, so no getter is needed.
     */
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
