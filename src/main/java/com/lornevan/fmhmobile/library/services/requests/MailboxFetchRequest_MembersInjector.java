/*
 * Supplies MailboxFetchRequest with the ExecutorService qualified as executorsRetrofit. On each
 * call, injectMembers asks the held Provider for an instance and writes it into the request
 * through injectRetroFitExecutors. Because the provider is asked again on every injection,
 * MailboxFetchRequest can refill its field after clearCache has nulled it.
 */
package com.lornevan.fmhmobile.library.services.requests;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import java.util.concurrent.ExecutorService;

import javax.inject.Named;
import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@QualifierMetadata("javax.inject.Named")
public final class MailboxFetchRequest_MembersInjector implements MembersInjector<MailboxFetchRequest> {
  private final Provider<ExecutorService> retroFitExecutorsProvider;

  public MailboxFetchRequest_MembersInjector(Provider<ExecutorService> retroFitExecutorsProvider) {
    this.retroFitExecutorsProvider = retroFitExecutorsProvider;
  }

  public static MembersInjector<MailboxFetchRequest> create(Provider<ExecutorService> retroFitExecutorsProvider) {
    return new MailboxFetchRequest_MembersInjector(retroFitExecutorsProvider);
  }

  @Override
  public void injectMembers(MailboxFetchRequest instance) {
    injectRetroFitExecutors(instance, retroFitExecutorsProvider.get());
  }

  @Named("executorsRetrofit")
  @InjectedFieldSignature("com.lornevan.fmhmobile.library.services.requests.MailboxFetchRequest.retroFitExecutors")
  public static void injectRetroFitExecutors(MailboxFetchRequest instance, ExecutorService retroFitExecutors) {
    // This is a direct field write, which is why retroFitExecutors in MailboxFetchRequest has
    // package access rather than being private.
    instance.retroFitExecutors = retroFitExecutors;
  }
}
