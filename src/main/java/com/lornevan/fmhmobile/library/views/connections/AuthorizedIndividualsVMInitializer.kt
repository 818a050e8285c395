/*
 * Function object visible only in this file that builds an AuthorizedIndividualsViewModel from the
 * activity and the presenter's session state.
 */
package com.lornevan.fmhmobile.library.views.connections

import com.lornevan.fmhmobile.library.activities.base.BaseActivity

private class AuthorizedIndividualsVMInitializer(
    private val activity: BaseActivity,
    private val presenter: AddAuthorizedIndividualPresenter
) : () -> AuthorizedIndividualsViewModel {

    override fun invoke(): AuthorizedIndividualsViewModel {
        // The session state is read at each invocation, not captured at construction.
        return AuthorizedIndividualsViewModel.buildAuthorizedIndividualsViewModel(
            activity,
            presenter.getSessionState()
        )
    }
}
