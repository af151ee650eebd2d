/*
 * Immutable name and version pair. The constructor is private, so create, which passes both values
 * through Assert.checkNotNull first, is the only way to build one.
 */
package app.session;

import app.util.Assert;

public class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner create(String name, String version) {
        Assert.checkNotNull(name, "Name is null or empty");
        Assert.checkNotNull(version, "Version is null or empty");
        return new Partner(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
