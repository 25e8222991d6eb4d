/*
 * Process-wide access point for a Provider: getInstance lazily creates one instance under a class
 * lock, and getProvider forwards to delegate, returning null until delegate is set.
 */
package ui.provider;

import core.Provider;

public class ProviderLocator implements ProviderSource {
    public static ProviderLocator instance;
    public ProviderSource delegate;

    public static ProviderLocator getInstance() {
        if (instance == null) {
            synchronized (ProviderLocator.class) {
                if (instance == null) {
                    instance = new ProviderLocator();
                }
            }
        }

        return instance;
    }

    @Override
    public Provider getProvider() {
        return delegate == null ? null : delegate.getProvider();
    }
}
