/*
 * Supplies ScanningRepository instances. create wraps a ScanningRetroService provider, and get()
 * reads that provider and hands the service to newInstance, which builds the repository around it.
 * No instance is kept, so every get() produces a new ScanningRepository.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning;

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
public final class ScanningRepository_Factory implements Factory<ScanningRepository> {
  private final Provider<ScanningRetroService> serviceProvider;

  public ScanningRepository_Factory(Provider<ScanningRetroService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ScanningRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static ScanningRepository_Factory create(
      Provider<ScanningRetroService> serviceProvider) {
    return new ScanningRepository_Factory(serviceProvider);
  }

  // Callers that already hold a service can build a repository here without wrapping it in a
  // provider.
  public static ScanningRepository newInstance(ScanningRetroService service) {
    return new ScanningRepository(service);
  }
}
