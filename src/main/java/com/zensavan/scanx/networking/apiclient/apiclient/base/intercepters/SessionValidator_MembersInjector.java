/*
 * Fills the authApi field of a SessionValidator that has already been constructed. injectMembers
 * asks the stored provider for an AuthApi and hands it to the static injectAuthApi, which assigns
 * the field directly. Every call overwrites the field, so it has to run before the validator uses
 * authApi.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters;

import com.zensavan.scanx.networking.apiclient.microservices.authentication.AuthApi;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SessionValidator_MembersInjector implements MembersInjector<SessionValidator> {
  private final Provider<AuthApi> authApiProvider;

  public SessionValidator_MembersInjector(Provider<AuthApi> authApiProvider) {
    this.authApiProvider = authApiProvider;
  }

  public static MembersInjector<SessionValidator> create(Provider<AuthApi> authApiProvider) {
    return new SessionValidator_MembersInjector(authApiProvider);
  }

  @Override
  public void injectMembers(SessionValidator instance) {
    injectAuthApi(instance, authApiProvider.get());
  }

  @InjectedFieldSignature("com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.SessionValidator.authApi")
  public static void injectAuthApi(SessionValidator instance, AuthApi authApi) {
    // This is a direct field write, so authApi must not be private to SessionValidator.
    instance.authApi = authApi;
  }
}
