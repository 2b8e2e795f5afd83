/*
 * Builds FindAClass2ListUseCase for the dependency injection library. It keeps one Provider per
 * constructor dependency and on each get() pulls a value from every provider, passing them to
 * newInstance. create wraps a set of providers in a new factory, and newInstance calls the use
 * case constructor directly with values already resolved.
 */
package com.tortevo.mobile.findaclass2.list.usecases;

import com.tortevo.mobile.core.model.UserCredentials;
import com.tortevo.mobile.core.storage.dao.CompaniesDao;
import com.tortevo.mobile.core.task.TasksObservable;
import com.tortevo.mobile.core.usecases.INetworkInfoUseCase;
import com.tortevo.mobile.core.usecases.IRxLocationUseCase;
import com.tortevo.mobile.groupx.storage.dao.AllowedOptionsDAO;
import com.tortevo.mobile.groupx.storage.dao.ClassesDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FindAClass2ListUseCase_Factory implements Factory<FindAClass2ListUseCase> {
  /**
   * This provider may yield null. The use case then sends an empty list for the home club.
   */
  private final Provider<UserCredentials> userCredentialsProvider;

  /**
   * Providers are held unresolved; nothing is fetched from any of them until get is called.
   */
  private final Provider<INetworkInfoUseCase> networkInfoUseCaseProvider;

  private final Provider<IRxLocationUseCase> rxLocationUseCaseProvider;

  private final Provider<ClassesDao> classesDaoProvider;

  private final Provider<AllowedOptionsDAO> allowedOptionsDaoProvider;

  private final Provider<CompaniesDao> companiesDaoProvider;

  private final Provider<TasksObservable> taskExecutorProvider;

  /**
   * Parameters arrive in the use case constructor's order, so allowedOptionsDao comes before
   * companiesDao. Keep that order if a dependency is added.
   */
  public FindAClass2ListUseCase_Factory(Provider<UserCredentials> userCredentialsProvider,
      Provider<INetworkInfoUseCase> networkInfoUseCaseProvider,
      Provider<IRxLocationUseCase> rxLocationUseCaseProvider,
      Provider<ClassesDao> classesDaoProvider, Provider<AllowedOptionsDAO> allowedOptionsDaoProvider,
      Provider<CompaniesDao> companiesDaoProvider, Provider<TasksObservable> taskExecutorProvider) {
    this.userCredentialsProvider = userCredentialsProvider;
    this.networkInfoUseCaseProvider = networkInfoUseCaseProvider;
    this.rxLocationUseCaseProvider = rxLocationUseCaseProvider;
    this.classesDaoProvider = classesDaoProvider;
    this.allowedOptionsDaoProvider = allowedOptionsDaoProvider;
    this.companiesDaoProvider = companiesDaoProvider;
    this.taskExecutorProvider = taskExecutorProvider;
  }

  @Override
  public FindAClass2ListUseCase get() {
    // Each call fetches from all seven providers and builds a new use case, so this factory never
    // hands out the same instance twice.
    return newInstance(userCredentialsProvider.get(), networkInfoUseCaseProvider.get(), rxLocationUseCaseProvider.get(), classesDaoProvider.get(), allowedOptionsDaoProvider.get(), companiesDaoProvider.get(), taskExecutorProvider.get());
  }

  /**
   * Static shortcut for the constructor, with the providers in the same order.
   */
  public static FindAClass2ListUseCase_Factory create(
      Provider<UserCredentials> userCredentialsProvider,
      Provider<INetworkInfoUseCase> networkInfoUseCaseProvider,
      Provider<IRxLocationUseCase> rxLocationUseCaseProvider,
      Provider<ClassesDao> classesDaoProvider, Provider<AllowedOptionsDAO> allowedOptionsDaoProvider,
      Provider<CompaniesDao> companiesDaoProvider,
      Provider<TasksObservable> taskExecutorProvider) {
    return new FindAClass2ListUseCase_Factory(userCredentialsProvider, networkInfoUseCaseProvider, rxLocationUseCaseProvider, classesDaoProvider, allowedOptionsDaoProvider, companiesDaoProvider, taskExecutorProvider);
  }

  /**
   * Takes resolved values, not providers; userCredentials may be null, and the use case then sends
   * an empty list for the home club.
   */
  public static FindAClass2ListUseCase newInstance(UserCredentials userCredentials,
      INetworkInfoUseCase networkInfoUseCase, IRxLocationUseCase rxLocationUseCase,
      ClassesDao classesDao, AllowedOptionsDAO allowedOptionsDao, CompaniesDao companiesDao,
      TasksObservable taskExecutor) {
    return new FindAClass2ListUseCase(userCredentials, networkInfoUseCase, rxLocationUseCase, classesDao, allowedOptionsDao, companiesDao, taskExecutor);
  }
}
