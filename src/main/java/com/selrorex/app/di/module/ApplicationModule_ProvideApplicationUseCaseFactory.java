/*
 * Factory that produces an IApplicationUseCase. On each get() it takes an IApplicationRepository
 * from its provider and hands it to ApplicationModule.provideApplicationUseCase. The module and
 * repository provider are stored once in the constructor, and create is the static form of that
 * constructor.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideApplicationUseCaseFactory
    implements Factory<IApplicationUseCase> {
  private final ApplicationModule module;

  private final Provider<IApplicationRepository> repositoryProvider;

  public ApplicationModule_ProvideApplicationUseCaseFactory(
      ApplicationModule module, Provider<IApplicationRepository> repositoryProvider) {
    // The asserts are active only under -ea; otherwise a null module or provider is accepted here
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IApplicationUseCase get() {
    // The repository provider is queried on every call, so whether the same repository is reused
    // depends on that provider. A null use case from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideApplicationUseCase(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IApplicationUseCase> create(
      ApplicationModule module, Provider<IApplicationRepository> repositoryProvider) {
    return new ApplicationModule_ProvideApplicationUseCaseFactory(module, repositoryProvider);
  }
}
