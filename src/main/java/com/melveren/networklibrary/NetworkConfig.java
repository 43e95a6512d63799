/*
 * An abstract holder for a base URL and a version name, both supplied by subclasses.
 */
package com.melveren.networklibrary;

public abstract class NetworkConfig {
    public abstract String getBaseURL();

    public abstract String getVersionName();
}
