/*
 * Builds FirebasePerfInterceptor instances through Dagger's Factory contract. The two providers
 * are held from construction, and get() reads both of them and passes the values to newInstance,
 * which calls the interceptor constructor. Each get() call reads the providers afresh and keeps no
 * instance, so any reuse depends on how the providers are scoped.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FirebasePerfInterceptor_Factory implements Factory<FirebasePerfInterceptor> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> enableLosslessLoggingProvider;

  public FirebasePerfInterceptor_Factory(Provider<Context> contextProvider,
      Provider<Boolean> enableLosslessLoggingProvider) {
    this.contextProvider = contextProvider;
    this.enableLosslessLoggingProvider = enableLosslessLoggingProvider;
  }

  @Override
  public FirebasePerfInterceptor get() {
    // The context is read before the flag, and both are passed as they are, with no null check on
    // either value.
    return newInstance(contextProvider.get(), enableLosslessLoggingProvider.get());
  }

  public static FirebasePerfInterceptor_Factory create(Provider<Context> contextProvider,
      Provider<Boolean> enableLosslessLoggingProvider) {
    return new FirebasePerfInterceptor_Factory(contextProvider, enableLosslessLoggingProvider);
  }

  public static FirebasePerfInterceptor newInstance(Context context,
      Boolean enableLosslessLogging) {
    return new FirebasePerfInterceptor(context, enableLosslessLogging);
  }
}
