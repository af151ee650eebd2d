/*
 * Three owner kinds, each with a lowercase label that toString returns.
 */
package app.session;

public enum OwnerType {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    private final String label;

    OwnerType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
