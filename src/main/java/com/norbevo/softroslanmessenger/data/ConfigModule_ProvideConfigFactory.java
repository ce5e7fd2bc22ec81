/*
 * Dagger factory for SLMConfiguration. Each get() delegates to the module's provideConfig, so
 * every call returns the module's single instance. A null result from the module fails through
 * Preconditions with the given message.
 */
package com.norbevo.softroslanmessenger.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class ConfigModule_ProvideConfigFactory implements Factory<SLMConfiguration> {

    private final ConfigModule module;

    public ConfigModule_ProvideConfigFactory(ConfigModule module) {

        this.module = module;
    }

    @Override public SLMConfiguration get() {
        return Preconditions.checkNotNull(
                module.provideConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SLMConfiguration> create(ConfigModule module) {
        return new ConfigModule_ProvideConfigFactory(module);
    }
}
