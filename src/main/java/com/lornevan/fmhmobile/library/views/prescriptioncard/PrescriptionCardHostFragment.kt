package com.lornevan.fmhmobile.library.views.prescriptioncard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.databinding.FragmentPrescriptionCardFirstTimeAcceptedBinding
import com.lornevan.fmhmobile.library.databinding.FragmentPrescriptionCardHomeBinding
import com.lornevan.fmhmobile.library.databinding.FragmentPrescriptionCardHostBinding
import com.lornevan.fmhmobile.library.databinding.FragmentPrescriptionCardPitchBinding
import com.lornevan.fmhmobile.library.databinding.FragmentPrescriptionCardSplashBinding
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade

/**
 * The prescription discount card. A patient who has not claimed it sees the splash (learn more,
 * tell me later, not interested) and the pitch, where the card is claimed; after claiming, the
 * first-time screen and from then on the card itself. Shown inside MainActivity or, after sign-in,
 * by PrescriptionCardHostActivity.
 */
class PrescriptionCardHostFragment : MainFragment() {

    enum class Card { SPLASH, PITCH, FIRST_TIME_ACCEPTED, HOME }

    override fun getFragmentSubject(): String = "PrescriptionCard"

    override fun onFMHCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val binding = FragmentPrescriptionCardHostBinding.inflate(inflater, container, false)
        // After recreation the child fragment manager restores the card that was showing.
        if (savedInstanceState == null) {
            val card = when {
                lastViewedCard == Card.FIRST_TIME_ACCEPTED -> Card.HOME
                lastViewedCard != null -> lastViewedCard!!
                PreferencesFacade.getInstance().prescriptionCardClaimed -> Card.HOME
                else -> Card.SPLASH
            }
            showCard(card)
        }
        return binding.root
    }

    private fun showCard(card: Card) {
        lastViewedCard = card
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, PrescriptionCardFragment.create(card))
            .commitAllowingStateLoss()
    }

    internal fun onLearnMore() = showCard(Card.PITCH)

    internal fun onClaim() {
        PreferencesFacade.getInstance().setPrescriptionCardClaimedAndUnhideACI()
        showCard(Card.FIRST_TIME_ACCEPTED)
    }

    internal fun onNotInterested() {
        PreferencesFacade.getInstance().setPrescriptionCardDeclinedAndHideACI()
        leave()
    }

    /**
     * After sign-in the app goes on to the main screen; inside the main screen the previous screen
     * comes back.
     */
    internal fun leave() {
        val host = activity ?: return
        if (host is PrescriptionCardHostActivity) {
            startActivity(Intent(host, MainActivity::class.java))
            host.finish()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    override fun refreshViews() {}

    companion object {
        /**
         * The card last shown in this session; cleared at logout so the next sign-in starts over.
         */
        private var lastViewedCard: Card? = null

        @JvmStatic
        fun resetLastViewedCardFragment() {
            lastViewedCard = null
        }
    }
}

/**
 * One screen of the card sequence; its buttons hand on to the host fragment.
 */
class PrescriptionCardFragment : Fragment() {

    private val host: PrescriptionCardHostFragment?
        get() = parentFragment as? PrescriptionCardHostFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val card = PrescriptionCardHostFragment.Card.values()[requireArguments().getInt(ARG_CARD)]
        return when (card) {
            PrescriptionCardHostFragment.Card.SPLASH -> FragmentPrescriptionCardSplashBinding.inflate(inflater, container, false).apply {
                content.tvLearnMore.setOnClickListener { host?.onLearnMore() }
                content.tvTellMeLater.setOnClickListener { host?.leave() }
                content.tvImNotInterested.setOnClickListener { host?.onNotInterested() }
            }.root
            PrescriptionCardHostFragment.Card.PITCH -> FragmentPrescriptionCardPitchBinding.inflate(inflater, container, false).apply {
                content.btnClaimCard.setOnClickListener { host?.onClaim() }
            }.root
            PrescriptionCardHostFragment.Card.FIRST_TIME_ACCEPTED -> FragmentPrescriptionCardFirstTimeAcceptedBinding.inflate(inflater, container, false).apply {
                tvCongratsBanner.setOnClickListener { host?.leave() }
            }.root
            PrescriptionCardHostFragment.Card.HOME -> FragmentPrescriptionCardHomeBinding.inflate(inflater, container, false).apply {
                btnClose.setOnClickListener { host?.leave() }
            }.root
        }
    }

    companion object {
        private const val ARG_CARD = "arg_card"

        fun create(card: PrescriptionCardHostFragment.Card) = PrescriptionCardFragment().apply {
            arguments = Bundle().apply { putInt(ARG_CARD, card.ordinal) }
        }
    }
}
