/*
 * Supplies the application-wide objects: a broadcast receiver, activity lifecycle callbacks built
 * around that receiver, an event bus and a PIN provider, each created once per component. It also
 * supplies a support REST service that is created anew each time one is requested. The session and
 * activity subcomponents are declared here as its children.
 */
package com.lornevan.fmhmobile.library.dagger;

import android.app.Application;

import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.db.pin.PinProviderImpl;
import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;
import com.lornevan.fmhmobile.library.notification.GlobalActivityListener;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.support.service.DeskRestService;
import com.jakewharton.retrofit.Ok3Client;

import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import retrofit.RestAdapter;

@dagger.Module(subcomponents={SessionComponent.class, ActivityComponent.class})
public class ApplicationModule {

    @Singleton
    @Provides
    FMHBroadcastReceiver provideBroadcastReceiver() {return new FMHBroadcastReceiver();}

    @Singleton
    @Provides
    Application.ActivityLifecycleCallbacks provideActivityCallback(Application application, FMHBroadcastReceiver broadcastReceiver) {
        return new GlobalActivityListener(application, broadcastReceiver);
    }

    @Singleton
    @Provides
    EventBus provideBroadcastReceiverBus() {
        // The bus is built on its own and is not EventBus.getDefault(), so code must inject this
        // instance to reach its subscribers.
        return EventBus.builder().build();
    }

    @Singleton
    @Provides
    PinProvider providePinProvider() {
        return new PinProviderImpl();
    }

    // Support tickets go to the portal host in use; a new host needs a new component.
    @Provides
    DeskRestService provideDeskRestSvc() {
        // This method is unscoped, so every request for a DeskRestService builds a new RestAdapter
        // and reads Util.getResourcePath() at that moment.
        return new RestAdapter.Builder()
                .setEndpoint(Util.getResourcePath())
                .setClient(new Ok3Client(IOUtils.buildBasicOkHttpClient()))
                .build()
                .create(DeskRestService.class);
    }
}
