/*
 * Supplies a Provider on request; ProviderLocator implements it by forwarding.
 */
package ui.provider;

import core.Provider;

public interface ProviderSource {
    Provider getProvider();
}
