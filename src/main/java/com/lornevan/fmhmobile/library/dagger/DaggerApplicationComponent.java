/*
 * Wires the app's object graph in three tiers. A root component is built once from an Application,
 * and it hands out activity and session subcomponents through fresh builders. During initialize
 * each tier wraps its module factories in DoubleCheck providers, so within one component instance
 * every binding is created lazily on first get and then reused. Callers pass an existing object to
 * an inject method, which fills that object's fields from those providers. The session injectors
 * also read the root's broadcast receiver and PinProvider, so those stay shared across every child
 * built from the same root.
 */
package com.lornevan.fmhmobile.library.dagger;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.event.CreatingPinEvent;
import com.lornevan.fmhmobile.event.CreatingPinEvent_MembersInjector;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.BaseApplication_MembersInjector;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginActivity_MembersInjector;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity_MembersInjector;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity_MembersInjector;
import com.lornevan.fmhmobile.library.activities.support.ProxySpinnerHolder;
import com.lornevan.fmhmobile.library.activities.support.ProxySpinnerHolder_MembersInjector;
import com.lornevan.fmhmobile.library.adapters.PatientProxyHolder;
import com.lornevan.fmhmobile.library.adapters.PatientProxyHolder_MembersInjector;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment_MembersInjector;
import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;
import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver_MembersInjector;
import com.lornevan.fmhmobile.library.pin.PinActivity;
import com.lornevan.fmhmobile.library.pin.PinActivity_Tchotke_MembersInjector;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;
import com.lornevan.fmhmobile.library.services.requests.MailboxFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.MailboxFetchRequest_MembersInjector;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder_MembersInjector;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.BasePresenter_MembersInjector;
import com.lornevan.fmhmobile.library.views.appointments.details.BaseAppointmentDetailsPresenter;
import com.lornevan.fmhmobile.library.views.appointments.details.BaseAppointmentDetailsPresenter_MembersInjector;
import com.lornevan.fmhmobile.library.views.email.event.AssociatedAppointmentFetcher;
import com.lornevan.fmhmobile.library.views.home.ActionCenterViewHolder;
import com.lornevan.fmhmobile.library.views.home.ActionCenterViewHolder_MembersInjector;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.EndScheduledVisitRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.EndScheduledVisitRequest_MembersInjector;
import com.lornevan.fmhmobile.library.views.settings.BasePINSettingsFragment;
import com.lornevan.fmhmobile.library.views.settings.BasePINSettingsFragment_MembersInjector;
import com.lornevan.fmhmobile.library.views.support.model.DeskObject;
import com.lornevan.fmhmobile.library.views.support.service.CreateDeskRequest;
import com.lornevan.fmhmobile.library.views.support.service.CreateDeskRequest_MembersInjector;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity_Tchotke_MembersInjector;
import com.lornevan.fmhmobile.library.views.videovisit.WaitingRoomPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.WaitingRoomPresenter_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerApplicationComponent {
  // Never instantiated; builder() is the only way in.
  private DaggerApplicationComponent() {}

  // Each call returns a separate builder, so building twice gives two unrelated roots with their
  // own cached objects, for example two EventBus instances.
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements ApplicationComponent.Builder {
    /**
     * Stays null until application(...) is called, and build checks it.
     */
    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws NullPointerException here on null, so the failure surfaces at the call
      // site rather than at build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // Throws IllegalStateException when application was never set. The ApplicationModule is
      // always a new no-argument instance, so callers cannot supply their own.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new ApplicationComponentImpl(new ApplicationModule(), application);
    }
  }

  // Collects the ActivityModule for one ActivityComponent. The parent reference is fixed at
  // construction, so every child built here reads root bindings from the same root.
  private static final class ActivityComponentBuilder implements ActivityComponent.Builder {
    private final ApplicationComponentImpl applicationComponentImpl;

    private ActivityModule activityModule;

    private ActivityComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activityModule(ActivityModule activityModule) {
      // Null is rejected immediately with NullPointerException.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException if activityModule(...) was not called. Each call constructs a
      // new ActivityComponentImpl with its own empty activity cache.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      return new ActivityComponentImpl(applicationComponentImpl, activityModule);
    }
  }

  private static final class SessionComponentBuilder implements SessionComponent.Builder {
    private final ApplicationComponentImpl applicationComponentImpl;

    private SessionModule sessionModule;

    private SessionComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public SessionComponentBuilder sessionModule(SessionModule sessionModule) {
      // Null is rejected immediately with NullPointerException.
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    @Override
    public SessionComponent build() {
      // Works like the activity builder: a missing SessionModule fails with IllegalStateException,
      // and each call yields a new session child whose session caches start empty.
      Preconditions.checkBuilderRequirement(sessionModule, SessionModule.class);
      return new SessionComponentImpl(applicationComponentImpl, sessionModule);
    }
  }

  // Root tier: owns the application-lifetime providers and creates subcomponent builders bound to
  // itself.
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    private final ApplicationModule applicationModule;

    /**
     * Set by initialize during construction and never reassigned afterwards in this class.
     */
    private Provider<EventBus> provideBroadcastReceiverBusProvider;

    private Provider<Application> applicationProvider;

    private Provider<FMHBroadcastReceiver> provideBroadcastReceiverProvider;

    private Provider<Application.ActivityLifecycleCallbacks> provideActivityCallbackProvider;

    private Provider<PinProvider> providePinProvider;

    private ApplicationComponentImpl(ApplicationModule applicationModuleParam,
        Application applicationParam) {
      this.applicationModule = applicationModuleParam;
      // initialize has to complete inside the constructor, because every injector and both
      // subcomponents dereference these provider fields and would hit null otherwise.
      initialize(applicationModuleParam, applicationParam);
    }

    @Override
    public ActivityComponent.Builder refreshActivityComponent() {
      // A new builder on each call. Every ActivityComponent built from it gets a fresh activity
      // cache while sharing this root's cached objects.
      return new ActivityComponentBuilder(applicationComponentImpl);
    }

    @Override
    public SessionComponent.Builder refreshSessionComponent() {
      // Each built SessionComponent starts with a new SessionState, executors, timers and image
      // service, while the broadcast receiver and PinProvider remain this root's instances.
      return new SessionComponentBuilder(applicationComponentImpl);
    }

    private void initialize(ApplicationModule applicationModuleParam,
        final Application applicationParam) {
      // DoubleCheck keeps the first EventBus created, so every injector below receives that one
      // bus for the life of this root.
      this.provideBroadcastReceiverBusProvider = DoubleCheck.provider(ApplicationModule_ProvideBroadcastReceiverBusFactory.create(applicationModuleParam));
      // InstanceFactory just hands back the Application given to the builder; no caching wrapper
      // is needed because the object already exists.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      this.provideBroadcastReceiverProvider = DoubleCheck.provider(ApplicationModule_ProvideBroadcastReceiverFactory.create(applicationModuleParam));
      // applicationProvider and provideBroadcastReceiverProvider are passed by value here, so they
      // must be assigned on the lines above. Reordering would hand the factory null, and it would
      // fail on its first get.
      this.provideActivityCallbackProvider = DoubleCheck.provider(ApplicationModule_ProvideActivityCallbackFactory.create(applicationModuleParam, applicationProvider, provideBroadcastReceiverProvider));
      // One PinProvider per root, shared by the login screens, the PIN activity holder, the
      // creating-pin event and the PIN settings fragments in session children.
      this.providePinProvider = DoubleCheck.provider(ApplicationModule_ProvidePinProviderFactory.create(applicationModuleParam));
    }

    @Override
    public void inject(BaseApplication baseApplication) {
      injectBaseApplication(baseApplication);
    }

    @Override
    public void inject(CreatingPinEvent CreatingPinEvent) {
      injectCreatingPinEvent(CreatingPinEvent);
    }

    @Override
    public void inject(EndScheduledVisitRequest endScheduledVisitRequest) {
      injectEndScheduledVisitRequest(endScheduledVisitRequest);
    }

    @Override
    public void inject(CreateDeskRequest<DeskObject> createDeskRequest) {
      injectCreateDeskRequest(createDeskRequest);
    }

    @Override
    public void inject(FMHBroadcastReceiver FMHBroadcastReceiver) {
      injectFMHBroadcastReceiver(FMHBroadcastReceiver);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(LoginSelectorActivity loginSelectorActivity) {
      injectLoginSelectorActivity(loginSelectorActivity);
    }

    @Override
    public void inject(VideoVisitLauncherActivity.Tchotke tchotke) {
      injectTchotke(tchotke);
    }

    @Override
    public void inject(PinActivity.Tchotke tchotke) {
      injectTchotke2(tchotke);
    }

    private BaseApplication injectBaseApplication(BaseApplication instance) {
      // The first get creates the callbacks. Their broadcast-receiver dependency is the same
      // cached provider that BaseActivity injections later draw from.
      BaseApplication_MembersInjector.injectActivityLifecycleCallbacks(instance, provideActivityCallbackProvider.get());
      return instance;
    }

    private CreatingPinEvent injectCreatingPinEvent(CreatingPinEvent instance) {
      CreatingPinEvent_MembersInjector.injectPinProvider(instance, providePinProvider.get());
      return instance;
    }

    // The desk service is unscoped, so every request gets a newly built one.
    private CreateDeskRequest<DeskObject> injectCreateDeskRequest(
        CreateDeskRequest<DeskObject> instance) {
      CreateDeskRequest_MembersInjector.injectDeskRestService(instance, ApplicationModule_ProvideDeskRestSvcFactory.proxyProvideDeskRestSvc(applicationModule));
      return instance;
    }

    private EndScheduledVisitRequest injectEndScheduledVisitRequest(
        EndScheduledVisitRequest instance) {
      // Same EventBus instance that FMHBroadcastReceiver and the video-visit holder receive, so
      // events posted by one reach subscribers registered by the others.
      EndScheduledVisitRequest_MembersInjector.injectPrivateBus(instance, provideBroadcastReceiverBusProvider.get());
      return instance;
    }

    private FMHBroadcastReceiver injectFMHBroadcastReceiver(FMHBroadcastReceiver instance) {
      FMHBroadcastReceiver_MembersInjector.injectPrivateBus(instance, provideBroadcastReceiverBusProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectPinProvider(instance, providePinProvider.get());
      return instance;
    }

    private LoginSelectorActivity injectLoginSelectorActivity(LoginSelectorActivity instance) {
      LoginSelectorActivity_MembersInjector.injectPinProvider(instance, providePinProvider.get());
      return instance;
    }

    /**
     * All three values are root-level cached instances, so this holder shares them with
     * BaseApplication and BaseActivity instead of getting objects of its own.
     */
    private VideoVisitLauncherActivity.Tchotke injectTchotke(VideoVisitLauncherActivity.Tchotke instance) {
      VideoVisitLauncherActivity_Tchotke_MembersInjector.injectBroadcastReceiverBus(instance, provideBroadcastReceiverBusProvider.get());
      VideoVisitLauncherActivity_Tchotke_MembersInjector.injectActivityListener(instance, provideActivityCallbackProvider.get());
      VideoVisitLauncherActivity_Tchotke_MembersInjector.injectBroadcastReceiver(instance, provideBroadcastReceiverProvider.get());
      return instance;
    }

    private PinActivity.Tchotke injectTchotke2(PinActivity.Tchotke instance) {
      PinActivity_Tchotke_MembersInjector.injectPinProvider(instance, providePinProvider.get());
      return instance;
    }
  }

  // Activity tier: caches one AppCompatActivity from its module and injects it into
  // ActivityHolder.
  private static final class ActivityComponentImpl implements ActivityComponent {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    private Provider<AppCompatActivity> provideActivityProvider;

    private ActivityComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityModule activityModuleParam) {
      this.applicationComponentImpl = applicationComponentImpl;


      initialize(activityModuleParam);

    }

    private void initialize(final ActivityModule activityModuleParam) {
      // Because of DoubleCheck, repeated ActivityHolder injections on this child all receive the
      // same activity object. A different activity needs a new child from
      // refreshActivityComponent.
      this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
    }

    @Override
    public void inject(ActivityHolder holder) {
      injectActivityHolder(holder);
    }

    private ActivityHolder injectActivityHolder(ActivityHolder instance) {
      ActivityComponent_ActivityHolder_MembersInjector.injectActivity(instance, provideActivityProvider.get());
      return instance;
    }
  }

  // Session tier: its providers live only as long as this object, so building a new one and
  // dropping the old one discards the cached SessionState, executors, timers and image service.
  private static final class SessionComponentImpl implements SessionComponent {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final SessionComponentImpl sessionComponentImpl = this;

    private Provider<ExecutorService> provideRetrofitExecutorProvider;

    private Provider<Executor> provideCallbackExecutorProvider;

    private Provider<BasePollingTimer> providePollingTimerProvider;

    private Provider<BasePollingTimer> provideLongPollingTimerProvider;

    private Provider<SessionState> provideSessionStateProvider;

    private Provider<FMHImageService> provideImageServiceProvider;

    private SessionComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        SessionModule sessionModuleParam) {
      this.applicationComponentImpl = applicationComponentImpl;


      initialize(sessionModuleParam);

    }

    private void initialize(final SessionModule sessionModuleParam) {
      this.provideRetrofitExecutorProvider = DoubleCheck.provider(SessionModule_ProvideRetrofitExecutorFactory.create(sessionModuleParam));
      this.provideCallbackExecutorProvider = DoubleCheck.provider(SessionModule_ProvideCallbackExecutorFactory.create(sessionModuleParam));
      this.providePollingTimerProvider = DoubleCheck.provider(SessionModule_ProvidePollingTimerFactory.create(sessionModuleParam));
      // The long polling timer is used only to build SessionState here. WaitingRoomPresenter
      // receives the short one.
      this.provideLongPollingTimerProvider = DoubleCheck.provider(SessionModule_ProvideLongPollingTimerFactory.create(sessionModuleParam));
      // The four providers above are captured by value, so they must be assigned first. The
      // image-service factory on the next line in turn captures this provider, which is why it is
      // created last.
      this.provideSessionStateProvider = DoubleCheck.provider(SessionModule_ProvideSessionStateFactory.create(sessionModuleParam, provideRetrofitExecutorProvider, provideCallbackExecutorProvider, providePollingTimerProvider, provideLongPollingTimerProvider));
      this.provideImageServiceProvider = DoubleCheck.provider(SessionModule_ProvideImageServiceFactory.create(sessionModuleParam, provideSessionStateProvider));
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(ProxySpinnerHolder proxySpinnerHolder) {
      injectProxySpinnerHolder(proxySpinnerHolder);
    }

    @Override
    public void inject(PatientProxyHolder patientProxyHolder) {
      injectPatientProxyHolder(patientProxyHolder);
    }

    @Override
    public void inject(MainFragment mainFragment) {
      injectMainFragment(mainFragment);
    }

    @Override
    public void inject(MailboxFetchRequest mailboxFetchRequest) {
      injectMailboxFetchRequest(mailboxFetchRequest);
    }

    @Override
    public void inject(TemporarySessionStateHolder temporarySessionStateHolder) {
      injectTemporarySessionStateHolder(temporarySessionStateHolder);
    }

    @Override
    public void inject(BasePresenter basePresenter) {
      injectBasePresenter(basePresenter);
    }

    @Override
    public void inject(WaitingRoomPresenter waitingRoomPresenter) {
      injectWaitingRoomPresenter(waitingRoomPresenter);
    }

    @Override
    public void inject(BaseAppointmentDetailsPresenter baseAppointmentDetailsPresenter) {
      injectBaseAppointmentDetailsPresenter(baseAppointmentDetailsPresenter);
    }

    @Override
    public void inject(AssociatedAppointmentFetcher associatedAppointmentFetcher) {
    }

    @Override
    public void inject(ActionCenterViewHolder actionCenterViewHolder) {
      injectActionCenterViewHolder(actionCenterViewHolder);
    }

    @Override
    public void inject(BasePINSettingsFragment basePINSettingsFragment) {
      injectBasePINSettingsFragment(basePINSettingsFragment);
    }

    private ActionCenterViewHolder injectActionCenterViewHolder(ActionCenterViewHolder instance) {
      ActionCenterViewHolder_MembersInjector.injectSessionState(instance, provideSessionStateProvider.get());
      return instance;
    }

    private BaseActivity injectBaseActivity(BaseActivity instance) {
      // The get order matters only on first use: asking for the image service would also create
      // SessionState, but both are cached afterwards.
      BaseActivity_MembersInjector.injectSessionState(instance, provideSessionStateProvider.get());
      BaseActivity_MembersInjector.injectImageService(instance, provideImageServiceProvider.get());
      // The receiver comes from the parent root, not this session, so every BaseActivity across
      // sessions is handed the same instance.
      BaseActivity_MembersInjector.injectFmhBroadcastReceiver(instance, applicationComponentImpl.provideBroadcastReceiverProvider.get());
      return instance;
    }

    private BaseAppointmentDetailsPresenter injectBaseAppointmentDetailsPresenter(
        BaseAppointmentDetailsPresenter instance) {
      // The superclass fields are filled before the subclass field. injectFmhIS and
      // injectImageService both receive the cached image service, so the two fields point to one
      // object.
      BasePresenter_MembersInjector.injectSessionState(instance, provideSessionStateProvider.get());
      BasePresenter_MembersInjector.injectFmhIS(instance, provideImageServiceProvider.get());
      BaseAppointmentDetailsPresenter_MembersInjector.injectImageService(instance, provideImageServiceProvider.get());
      return instance;
    }

    private BasePINSettingsFragment injectBasePINSettingsFragment(
        BasePINSettingsFragment instance) {
      // Fills the inherited MainFragment fields first, then adds the root's PinProvider.
      MainFragment_MembersInjector.injectSessionState(instance, provideSessionStateProvider.get());
      MainFragment_MembersInjector.injectImageService(instance, provideImageServiceProvider.get());
      BasePINSettingsFragment_MembersInjector.injectPinProvider(instance, applicationComponentImpl.providePinProvider.get());
      return instance;
    }

    private BasePresenter injectBasePresenter(BasePresenter instance) {
      BasePresenter_MembersInjector.injectSessionState(instance, provideSessionStateProvider.get());
      BasePresenter_MembersInjector.injectFmhIS(instance, provideImageServiceProvider.get());
      return instance;
    }

    private MailboxFetchRequest injectMailboxFetchRequest(MailboxFetchRequest instance) {
      // The same ExecutorService instance that SessionState was built with in this session.
      MailboxFetchRequest_MembersInjector.injectRetroFitExecutors(instance, provideRetrofitExecutorProvider.get());
      return instance;
    }

    private MainFragment injectMainFragment(MainFragment instance) {
      MainFragment_MembersInjector.injectSessionState(instance, provideSessionStateProvider.get());
      MainFragment_MembersInjector.injectImageService(instance, provideImageServiceProvider.get());
      return instance;
    }

    private PatientProxyHolder injectPatientProxyHolder(PatientProxyHolder instance) {
      PatientProxyHolder_MembersInjector.injectImageService(instance, provideImageServiceProvider.get());
      return instance;
    }

    private ProxySpinnerHolder injectProxySpinnerHolder(ProxySpinnerHolder instance) {
      ProxySpinnerHolder_MembersInjector.injectImageService(instance, provideImageServiceProvider.get());
      return instance;
    }

    private TemporarySessionStateHolder injectTemporarySessionStateHolder(
        TemporarySessionStateHolder instance) {
      TemporarySessionStateHolder_MembersInjector.injectSessionState(instance, provideSessionStateProvider.get());
      return instance;
    }

    private WaitingRoomPresenter injectWaitingRoomPresenter(WaitingRoomPresenter instance) {
      BasePresenter_MembersInjector.injectSessionState(instance, provideSessionStateProvider.get());
      BasePresenter_MembersInjector.injectFmhIS(instance, provideImageServiceProvider.get());
      // The short polling timer is cached per session, so two presenters injected from one session
      // share one timer.
      WaitingRoomPresenter_MembersInjector.injectPollingTimer(instance, providePollingTimerProvider.get());
      return instance;
    }
  }
}
