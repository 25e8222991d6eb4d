package core;

/**
 * What ProviderLocator hands out; the app reads it through ProviderSource.getProvider().
 */
public interface Provider {
}
