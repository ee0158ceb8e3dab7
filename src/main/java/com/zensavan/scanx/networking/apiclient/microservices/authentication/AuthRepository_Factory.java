/*
 * Supplies AuthRepository instances. get() takes an AuthRetroService from the stored provider and
 * passes it to newInstance, which calls the repository constructor. Nothing is cached here, so
 * each get() returns a new repository around whatever service the provider gives.
 */
package com.zensavan.scanx.networking.apiclient.microservices.authentication;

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
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<AuthRetroService> serviceProvider;

  public AuthRepository_Factory(Provider<AuthRetroService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AuthRepository get() {
    // The provider is asked on every call, not once when the factory is created.
    return newInstance(serviceProvider.get());
  }

  public static AuthRepository_Factory create(Provider<AuthRetroService> serviceProvider) {
    return new AuthRepository_Factory(serviceProvider);
  }

  public static AuthRepository newInstance(AuthRetroService service) {
    return new AuthRepository(service);
  }
}
