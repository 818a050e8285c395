/*
 * The root Dagger component for the application, scoped as a singleton and built from
 * ApplicationModule. Its inject methods fill the @Inject members of the listed activities,
 * helpers, receiver, event and request objects. The two refresh methods return builders for new
 * session and activity subcomponents, which can reach this component's bindings.
 */
package com.lornevan.fmhmobile.library.dagger;

import android.app.Application;

import com.lornevan.fmhmobile.event.CreatingPinEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;
import com.lornevan.fmhmobile.library.pin.PinActivity;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.EndScheduledVisitRequest;
import com.lornevan.fmhmobile.library.views.support.model.DeskObject;
import com.lornevan.fmhmobile.library.views.support.service.CreateDeskRequest;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules=ApplicationModule.class)
public interface ApplicationComponent {

    void inject(BaseApplication baseApplication);
    void inject(LoginSelectorActivity activity);
    void inject(LoginActivity activity);
    void inject(PinActivity.Tchotke tchotke);
    void inject(VideoVisitLauncherActivity.Tchotke tchotke);
    void inject(FMHBroadcastReceiver broadcastReceiver);
    void inject(CreatingPinEvent creatingPinEvent);
    void inject(EndScheduledVisitRequest endScheduledVisitRequest);
    /**
     * Declared only for the DeskObject type argument; a CreateDeskRequest with any other type
     * argument has no inject method here.
     */
    void inject(CreateDeskRequest<DeskObject> createDeskRequest);

    SessionComponent.Builder refreshSessionComponent();

    ActivityComponent.Builder refreshActivityComponent();

    @Component.Builder
    interface Builder {
        /**
         * The Application is bound straight into the graph, so module methods such as
         * provideActivityCallback can take it as a parameter. build throws if it was never set.
         */
        @BindsInstance
        Builder application(Application application);
        ApplicationComponent build();
    }
}
