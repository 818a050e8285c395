/*
 * Declares the session-scoped injection points. Each listed type passes itself to an inject method
 * and receives session objects such as SessionState, the image service, executors or a polling
 * timer. The FMHSession scope ties bindings marked with it to one SessionComponent instance, so
 * rebuilding the component yields new instances. The component comes from the application
 * component's refreshSessionComponent builder, and a SessionModule must be supplied before build.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.support.ProxySpinnerHolder;
import com.lornevan.fmhmobile.library.adapters.PatientProxyHolder;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.dagger.scopes.FMHSession;
import com.lornevan.fmhmobile.library.services.requests.MailboxFetchRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.appointments.details.BaseAppointmentDetailsPresenter;
import com.lornevan.fmhmobile.library.views.email.event.AssociatedAppointmentFetcher;
import com.lornevan.fmhmobile.library.views.home.ActionCenterViewHolder;
import com.lornevan.fmhmobile.library.views.settings.BasePINSettingsFragment;
import com.lornevan.fmhmobile.library.views.videovisit.WaitingRoomPresenter;

import dagger.Subcomponent;

@FMHSession
@Subcomponent(modules = SessionModule.class)
public interface SessionComponent {

    void inject(BaseActivity baseActivity);

    void inject(ProxySpinnerHolder proxySpinnerHolder);

    void inject(PatientProxyHolder patientProxyHolder);

    void inject(MainFragment mainFragment);

    void inject(MailboxFetchRequest mailboxFetchRequest);

    void inject(TemporarySessionStateHolder temporarySessionStateHolder);

    void inject(BasePresenter basePresenter);

    void inject(BaseAppointmentDetailsPresenter baseAppointmentDetailsPresenter);

    void inject(AssociatedAppointmentFetcher associatedAppointmentFetcher);

    void inject(ActionCenterViewHolder actionCenterViewHolder);

    void inject(BasePINSettingsFragment basePINSettingsFragment);

    void inject(WaitingRoomPresenter waitingRoomPresenter);

    /**
     * Builds this session-scoped subcomponent from a {@link SessionModule}.
     */
    @Subcomponent.Builder
    interface Builder {

        /**
         * Throws IllegalStateException when no SessionModule was set.
         */
        SessionComponent build();

        /**
         * Null is rejected with NullPointerException; returns the builder for chaining.
         */
        Builder sessionModule(SessionModule module);
    }
}
