/*
 * Drives the home screen: a profile header with the patient picture and health summary, and a
 * two-tab pager holding the action center list and the resource center list. Most data arrives
 * through sticky event-bus subscriptions delivered on the main thread, such as fetch requests, the
 * action center populator and video-visit status events. Resource center items arrive instead as
 * LiveData from HomeViewModel. refreshViews sends only the fetch requests that have no sticky
 * result yet, and each result comes back to a handler that fills views and toggles spinners. A
 * profile picture change runs pictureClick, profileClick, the picker, a camera or gallery
 * activity, onActivityResult, uploadProfilePic and finally onEventMainProfilePic. The lifecycle
 * order matters: onCreate sets lastCheckedPatientId, onFMHCreateView binds views,
 * onActivityCreated refreshes, onStart loads resource items once per view creation, and the buses
 * are unregistered on every pause.
 */
package com.lornevan.fmhmobile.library.views.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.hunter.library.debug.HunterDebug
import com.hunter.library.debug.HunterDebugImpl
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.CameraActivity
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.homedata.HealthSummaryModel
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.dialogs.PhotoPickerDialog
import com.lornevan.fmhmobile.library.dialogs.UpdateAppDialog
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.AppVersionRequest
import com.lornevan.fmhmobile.library.services.requests.HealthSummaryFetchRequest
import com.lornevan.fmhmobile.library.services.requests.HideProfileActionItemsRequest
import com.lornevan.fmhmobile.library.services.requests.MultiRequest
import com.lornevan.fmhmobile.library.services.requests.NewsFeedFetchRequest
import com.lornevan.fmhmobile.library.services.requests.ProfilePictureUploadRequest
import com.lornevan.fmhmobile.library.utility.VersionComparator
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator
import com.lornevan.fmhmobile.library.views.home.request.ProfileActionItemsFetchRequest
import com.lornevan.fmhmobile.library.views.home.type.ResourceCenterItemWithDisplayMoreFlag
import com.lornevan.fmhmobile.library.views.util.AlertDialogWithRemember
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus
import com.lornevan.fmhmobile.library.views.videovisit.requests.CancelOutstandingVideoVisitRequest
import com.lornevan.fmhmobile.library.views.videovisit.requests.CancelVideoVisitRequest
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus
import com.lornevan.fmhmobile.library.views.videovisit.requests.VideoVisitUpdatedStatus

import icepick.Icepick
import icepick.State

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit.mime.MultipartTypedOutput
import retrofit.mime.TypedFile

/**
 * The overridden hooks (onFMHCreateView, onFMHResume, refreshViews, getFragmentSubject) come from
 * MainFragment. sessionState and imageService are used here but not declared in this class.
 */
class HomeFragmentList : MainFragment() {

    /**
     * Saved and restored by Icepick. It becomes true at the end of onFMHCreateView, so the
     * feedback observer and the slide-in of the review view are set up only when no saved state
     * carried a true value.
     */
    @JvmField
    @State
    var appStartTaskRan = false

    /**
     * The last visibility requested for the action center spinner, saved across recreation by
     * Icepick. showProgressForACI compares against it and returns early when the request does not
     * change it.
     */
    @JvmField
    @State
    var progressACIVisible: Boolean = false

    private lateinit var mRootView: ConstraintLayout
    private lateinit var tabLayout: TabLayout
    /**
     * Looked up lazily in showProgressForACI. It is reset to null in onFMHCreateView so that a
     * newly inflated layout's spinner is found rather than one from an old view.
     */
    private var progressActionCenter: View? = null
    private var mListViewActionCenter: RecyclerView? = null
    private var mProfilePicture: ImageView? = null
    /**
     * Restored from saved state. When it is true, refreshViews and setupHealthSummary show the
     * picture progress bar again, so an upload still in flight stays visible after recreation.
     */
    private var pictureProgress: Boolean = false
    private var mProfilePictureProgress: ProgressBar? = null
    private lateinit var tvName: TextView
    private lateinit var tvGenderAgeSmoker: TextView
    private lateinit var mVitalsLayout: LinearLayout
    private lateinit var tvHeight: TextView
    private lateinit var tvWeight: TextView
    private lateinit var tvBMI: TextView
    private lateinit var tvBloodPressure: TextView
    private lateinit var tvPharmacy: TextView
    private lateinit var tvInsurance: TextView
    private lateinit var resourceCenterAdapter: ResourceCenterAdapter
    /**
     * A temporary .jpg in the cache dir created by profileClick. The camera activity receives it
     * as its target, and a gallery pick is re-encoded into it. uploadProfilePic sends it, and it
     * is kept in saved state as a Serializable.
     */
    private var imageFile: File? = null

    /**
     * Built once by showResourceCenterErrorAlert and shown again on later failures, so repeated
     * failures reuse one dialog instead of stacking new ones. It is dismissed in onDestroy.
     */
    private var resourceCenterAlertDialog: AlertDialog? = null
    /**
     * Within this class it is only written to and read from saved state: serialized as JSON under
     * "GSON" and parsed back in onFMHCreateView.
     */
    private var mActionItems: List<ProfileActionItems>? = null
    /**
     * Set in onCreate from the session patient, or from saved state when present.
     * accountSwitchedSinceLastCheck compares and updates it, and refreshViews overwrites it on
     * each reload after the first.
     */
    private lateinit var lastCheckedPatientId: Id

    /**
     * Built on first access from the host activity, so the model is shared with the activity
     * rather than scoped to the fragment. activity!! throws if the first access happens while the
     * fragment is detached.
     */
    private val homeViewModel: HomeViewModel by lazy { HomeViewModel.buildHomeViewModel(activity!!) }
    private var mActionCenterAdapter: RecycleViewMappedArrayAdapter<ProfileActionItems, ActionCenterViewHolder>? = null
    private var btnWhatsNew: Button? = null
    private var mActionCenterViewHolder: ActionCenterViewHolder? = null
    /**
     * Posted with a 250 ms delay in onFMHResume and removed in onPause. A pause arriving within
     * 250 ms of a resume therefore never registers this fragment with the session.
     */
    private val registerSessionRunnable = Runnable { SessionState.register(this) }


    /**
     * Removes the sticky reset event so it is handled only once, and removes the cached
     * action-item fetch so a fresh one is made. It then hides the list, shows the spinner and
     * submits a new ProfileActionItemsFetchRequest, whose result arrives at
     * onEventMainThread(ProfileActionItemsFetchRequest).
     */
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: ActionCenterPopulator.ResetActionCenterRequest) {
        var patientEventBus = sessionState.patientEventBus
        patientEventBus.removeStickyEvent(ActionCenterPopulator.ResetActionCenterRequest::class.java)
        patientEventBus = sessionState.patientEventBus
        patientEventBus.removeStickyEvent(ProfileActionItemsFetchRequest::class.java)
        mListViewActionCenter?.visibility = View.GONE
        showProgressForACI(true)
        sessionState.requestProcessor.acceptRequest(ProfileActionItemsFetchRequest::class.java, sessionState.patientData)
    }

    @HunterDebugImpl
    override fun onFMHCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        BaseApplication.PIN_Displayed = false

        if (savedInstanceState != null) {
            // Icepick must restore the @State fields first, because the review-prompt check below
            // reads appStartTaskRan.
            Icepick.restoreInstanceState(this, savedInstanceState)
            val gSonLoad = savedInstanceState.getString("GSON")
            val tokenLoad = object : TypeToken<List<ProfileActionItems>>() {}.type
            // When "GSON" was never written, gSonLoad is null and Gson returns null for it, so
            // mActionItems stays null.
            mActionItems = BaseApplication.INTERNAL_GSON.fromJson(gSonLoad, tokenLoad)
            if (savedInstanceState.containsKey("imageFile")) {
                imageFile = savedInstanceState.getSerializable("imageFile") as File
            }
            pictureProgress = savedInstanceState.getBoolean("pictureProgress")
        }

        (activity as MainActivity).setActionBarTitle(R.string.ad_title_home)

        mRootView = inflater.inflate(R.layout.fragment_home, container, false) as ConstraintLayout
        progressActionCenter = null

        val prefs = PreferencesFacade.getInstance()
        // The review view is animated in only when the app is not yet rated and preferences allow
        // the prompt. In every other case it is hidden.
        if (!prefs.isAlreadyRated && prefs.showReviewPrompt()) {
            if (!appStartTaskRan) {
                // The LiveData observer is bound to the activity's lifecycle, not the fragment's,
                // so old observers are removed first; otherwise each rebuilt view would add
                // another. The isAdded check stops the dialog from being shown after the fragment
                // has been detached while the activity lives on.
                homeViewModel.feedBackSubmitted.removeObservers(requireActivity())
                homeViewModel.feedBackSubmitted.observe(requireActivity(), Observer { submitted ->
                    if (submitted!! && isAdded) {
                        val builder = FMHAlertDialog.Builder(requireContext())
                                .setMessage(R.string.msg_sent_feedback)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, null)
                        FMHAlertDialog.cast(builder).showDialog(activity?.supportFragmentManager)
                    }
                })
                val rateLookup = mRootView.findViewById<View>(R.id.view_app_review)
                // makeInAnimation with true slides the view in from the left. It starts 100 ms
                // late and is drawn below other content during the animation.
                val animation = AnimationUtils.makeInAnimation(activity, true)
                animation.zAdjustment = Animation.ZORDER_BOTTOM
                animation.startOffset = 100
                rateLookup?.startAnimation(animation)
            }
        } else {
            val rateLookup = mRootView.findViewById<View>(R.id.view_app_review)
            rateLookup?.visibility = View.GONE
        }

        // doFindByView must run before the two setup calls and before the ActionCenterViewHolder
        // below, because they read the views it binds.
        doFindByView()
        setUpTabbedPages()
        setUpResourceCenter()

        setHasOptionsMenu(true)
        setupPhotoHandler()
        mProfilePicture!!.setOnClickListener { pictureClick() }
        // The holder is shared by every adapter that setupActionCenter creates, so
        // setupActionCenter can only build lists after this point.
        mActionCenterViewHolder = ActionCenterViewHolder(mListViewActionCenter, activity, sessionState)
        appStartTaskRan = true
        return mRootView
    }

    private fun doFindByView(){
        tabLayout = mRootView.findViewById(R.id.tabs)
        btnWhatsNew = mRootView.findViewById(R.id.btnShowWhatsNew)
        mVitalsLayout = mRootView.findViewById(R.id.vitals_layout)
        mListViewActionCenter = mRootView.findViewById(R.id.listActionCenter)
        // A LinearLayoutManager with predictive item animations turned off. Each result replaces
        // the whole adapter, so there are no item moves to predict.
        mListViewActionCenter!!.layoutManager = object : LinearLayoutManager(activity) {
            override fun supportsPredictiveItemAnimations(): Boolean = false
        }
        mListViewActionCenter!!.addItemDecoration(
                RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL).color(R.color.lightGray))
        mProfilePicture = mRootView.findViewById(R.id.patient_image)
        tvName = mRootView.findViewById(R.id.tv_name)
        tvGenderAgeSmoker = mRootView.findViewById(R.id.tv_gender_age_smoker)
        tvHeight = mRootView.findViewById(R.id.tv_height)
        tvWeight = mRootView.findViewById(R.id.tv_weight)
        tvBMI = mRootView.findViewById(R.id.tv_bmi)
        tvBloodPressure = mRootView.findViewById(R.id.tv_bloodPressure)
        tvPharmacy = mRootView.findViewById(R.id.tv_pharmacy)
        tvInsurance = mRootView.findViewById(R.id.tv_insurance)
        mProfilePictureProgress = mRootView.findViewById(R.id.patient_image_progress)
    }

    private fun onWhatsNewClick(view: View) {
        showWhatsNew()
    }
    /**
     * The pager never inflates pages. instantiateItem returns the two page views that already
     * exist in fragment_home, and the pager only decides which one is showing.
     */
    private fun setUpTabbedPages() {
        val viewPager = mRootView.findViewById<ViewPager>(R.id.view_pager)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence {
                // Position 0 is titled Action Center and position 1 Resource Center. getCount is
                // 2, so no other position is requested.
                return requireContext().getString(if (position == ACTION_CENTER_TAB_POSITION) R.string.action_center else R.string.resource_center)
            }

            override fun instantiateItem(collection: ViewGroup, position: Int): Any {
                // The 0 branch cannot be reached while getCount returns 2.
                val page = if (position == ACTION_CENTER_TAB_POSITION) R.id.page_one else if (position == RESOURCE_CENTER_TAB_POSITION) R.id.page_two else 0
                return mRootView.findViewById<View>(page)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Identity comparison is enough, because instantiateItem returns the page view
                // itself as its key object.
                return view === `object` as View
            }
        }

        // Selecting the resource tab again, or reselecting it, shows the error alert again when
        // the last load failed. Unselecting a tab does nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                checkForResourceCenterError(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                checkForResourceCenterError(tab)
            }
        })
    }

    private fun setUpResourceCenter() {
        // Marks the next onStart as the first load for this view. loadResourceCenterItems clears
        // the flag afterwards.
        firstLoadAfterOnFmhCreateView = true
        // The adapter starts with no items and is filled by the LiveData observer below. Its
        // display-more callback is toggleDisplayMore.
        resourceCenterAdapter = ResourceCenterAdapter(ArrayList<ResourceCenterItemWithDisplayMoreFlag>(), homeViewModel,
                requireContext(), this::toggleDisplayMore)

        val rvResourceCenter = mRootView.findViewById<RecyclerView>(R.id.rv_resource_center)
        rvResourceCenter.layoutManager = LinearLayoutManager(activity)
        rvResourceCenter.adapter = resourceCenterAdapter

        val animator: SimpleItemAnimator?
        val itemAnimator = rvResourceCenter.itemAnimator
        // Change animations are turned off so an item update, such as a display-more toggle,
        // rebinds in place without the default crossfade.
        if (itemAnimator is SimpleItemAnimator) {
            animator = itemAnimator
            animator.supportsChangeAnimations = false
        } else {
            animator = null
        }

        // As with the feedback observer, observers bound to the activity are removed first so a
        // rebuilt view keeps a single one.
        homeViewModel.resourceCenterItemsLiveData.removeObservers(requireActivity())
        homeViewModel.resourceCenterItemsLiveData.observe(requireActivity(), Observer { repoWebRequest ->
            if (repoWebRequest!!.isSuccessful) {
                resourceCenterAdapter.setData(repoWebRequest.responseCache)
                val itemCount = resourceCenterAdapter.itemCount
                val hasData = itemCount > 0
                setTabLayoutVisible(hasData)
                if (hasData) {
                    tabLayout.getTabAt(tabPositionToRestore)?.select()
                }
                setResourceCenterProgressBarVisible(false)
            } else {
                // On failure the list is emptied but the tabs are shown so the user can reach the
                // error state. The progress bar stays up, and the alert appears only when the
                // resource tab is already the selected one.
                resourceCenterAdapter.setData(ArrayList<ResourceCenterItemWithDisplayMoreFlag>())
                setTabLayoutVisible(true)
                tabLayout.getTabAt(tabPositionToRestore)?.select()
                setResourceCenterProgressBarVisible(true)
                if (tabLayout.selectedTabPosition == RESOURCE_CENTER_TAB_POSITION)
                    showResourceCenterErrorAlert()
            }
        })
    }

    /**
     * A new adapter over the given items is built on every call. Nothing happens while detached or
     * before the list is bound. Only a finished load hides the spinner and chooses between the
     * list and the "no items" text, based on the adapter's item count.
     */
    @UiThread
    @HunterDebugImpl
    private fun setupActionCenter(items: List<ProfileActionItems>, finishedLoading: Boolean) {
        if (activity != null && mListViewActionCenter != null) {
            mActionCenterAdapter = RecycleViewMappedArrayAdapter(R.layout.tablerow_action_center,
                    mActionCenterViewHolder, items, true)

            mListViewActionCenter!!.adapter = mActionCenterAdapter
            if (finishedLoading) {
                val tvNoItems = mRootView.findViewById<TextView>(R.id.tvNoActionItems)
                showProgressForACI(false)
                if (mActionCenterAdapter!!.itemCount > 0) {
                    tvNoItems?.visibility = View.GONE
                    mListViewActionCenter!!.visibility = View.VISIBLE
                } else {
                    tvNoItems?.visibility = View.VISIBLE
                    mListViewActionCenter!!.visibility = View.GONE
                }

            }
        }
    }

    @SuppressLint("InflateParams")
    private fun setupHealthSummary(model: HealthSummaryModel, finishedLoading: Boolean) {
        // The work is posted to the main looper, so it runs after the current event dispatch
        // finishes, even when the caller is already on the main thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // A summary that arrives after this screen's session ended (signed out, or someone
            // else signed in since) finds no patient of its own and no screen to fill.
            val patient = sessionState.patientData?.patient ?: return@post
            // The photo and name come from the session's current patient, not from the model.
            imageService
                    .fetchPatientPhoto(patient.id, activity, mProfilePicture, false)

            tvName.text = patient.displayName
            if (pictureProgress)
                mProfilePictureProgress!!.visibility = View.VISIBLE

            val results = model.data
            var genderAgeSmoker = ""

            // Gender identity takes precedence over gender, and ", " is added only between parts
            // that are present. For example, gender "Female" with age "42" and no smoking status
            // gives "Female, 42", and a smoking status alone gives just that status.
            if (results[HealthSummaryModel.GENDER_IDENTITY] != null) {
                genderAgeSmoker += results[HealthSummaryModel.GENDER_IDENTITY]
            } else if (results[HealthSummaryModel.GENDER] != null) {
                genderAgeSmoker += results[HealthSummaryModel.GENDER]
            }

            if (results[HealthSummaryModel.AGE] != null) {
                if (genderAgeSmoker.isNotEmpty()) genderAgeSmoker += ", "
                genderAgeSmoker += results[HealthSummaryModel.AGE]
            }

            if (results[HealthSummaryModel.SMOKING_STATUS] != null) {
                if (genderAgeSmoker.isNotEmpty()) genderAgeSmoker += ", "
                genderAgeSmoker += results[HealthSummaryModel.SMOKING_STATUS]
            }
            // The line is made visible even when no part is present, in which case its text is
            // empty.
            tvGenderAgeSmoker.visibility = View.VISIBLE
            tvGenderAgeSmoker.text = genderAgeSmoker
            mVitalsLayout.visibility = View.VISIBLE

            if (results[HealthSummaryModel.HEIGHT] != null) {
                // Each vital is cast to String, so a non-String value throws ClassCastException. A
                // missing key hides that vital's line instead.
                val displayHeight = results[HealthSummaryModel.HEIGHT] as String
                val heightLabel = getString(R.string.healthSummaryHeight)
                tvHeight.setText(getFormattedDisplayString(displayHeight, heightLabel), TextView.BufferType.SPANNABLE)
                tvHeight.visibility = View.VISIBLE
            } else {
                tvHeight.visibility = View.GONE
            }

            if (results[HealthSummaryModel.WEIGHT] != null) {
                val displayWeight = results[HealthSummaryModel.WEIGHT] as String
                val weightLabel = getString(R.string.healthSummaryWeight)
                tvWeight.setText(getFormattedDisplayString(displayWeight, weightLabel), TextView.BufferType.SPANNABLE)
                tvWeight.visibility = View.VISIBLE
            } else {
                tvWeight.visibility = View.GONE
            }

            if (results[HealthSummaryModel.BODY_MASS_INDEX] != null) {
                val displayBmi = results[HealthSummaryModel.BODY_MASS_INDEX] as String
                val bmiLabel = getString(R.string.healthSummaryBmiShort)
                tvBMI.setText(getFormattedDisplayString(displayBmi, bmiLabel), TextView.BufferType.SPANNABLE)
                tvBMI.visibility = View.VISIBLE
            } else {
                tvBMI.visibility = View.GONE
            }

            if (results[HealthSummaryModel.BLOOD_PRESSURE] != null) {
                val displayBp = results[HealthSummaryModel.BLOOD_PRESSURE] as String
                val bpLabel = getString(R.string.healthSummaryBloodPressureShort)
                tvBloodPressure.setText(getFormattedDisplayString(displayBp, bpLabel), TextView.BufferType.SPANNABLE)
                tvBloodPressure.visibility = View.VISIBLE
            } else {
                tvBloodPressure.visibility = View.GONE
            }

            if (results[HealthSummaryModel.PREFERRED_PHARMACY] != null) {
                val preferredPharmacy: String
                // The raw pharmacy name is shown when the flag parses as true, otherwise the
                // inactive label is prefixed; a missing flag parses as false.
                if (java.lang.Boolean.parseBoolean(results[HealthSummaryModel.PHARMACY_INACTIVE] as String?)) {
                    preferredPharmacy = results[HealthSummaryModel.PREFERRED_PHARMACY] as String
                } else {
                    preferredPharmacy = getString(R.string.healthSummaryPharmacyInactive) + " " + results[HealthSummaryModel.PREFERRED_PHARMACY]
                }
                val labelPharmacy = getString(R.string.healthSummaryPharmacyShort)
                tvPharmacy.setText(getFormattedDisplayString(preferredPharmacy, labelPharmacy), TextView.BufferType.SPANNABLE)
                tvPharmacy.visibility = View.VISIBLE
            } else {
                tvPharmacy.visibility = View.GONE
            }

            if (results[HealthSummaryModel.PRIMARY_INSURANCE] != null) {
                val preferredInsurance = results[HealthSummaryModel.PRIMARY_INSURANCE] as String
                val labelInsurance = getString(R.string.healthSummaryInsuranceShort)
                tvInsurance.setText(getFormattedDisplayString(preferredInsurance, labelInsurance), TextView.BufferType.SPANNABLE)
                tvInsurance.visibility = View.VISIBLE
            } else {
                tvInsurance.visibility = View.GONE
            }
            // The health summary spinner is cleared only for a finished load. Otherwise it stays
            // up.
            if (finishedLoading) {
                val progressBar = mRootView.findViewById<View>(R.id.health_summary_progress)
                progressBar?.visibility = View.GONE
            }
        }
    }

    /**
     * Builds "value\nLABEL", with the label uppercased in the default locale. The value is styled
     * medium and white, and the label tiny in the divider color. For example, value "5' 10\"" and
     * label "Height" give a newline at index 6: characters 0 to 5 get the value spans, and index 6
     * to the end get the label spans. Because lastIndexOf is used, a value containing its own
     * newlines keeps all of its lines in the value style.
     */
    private fun getFormattedDisplayString(main: String, secondary: String): SpannableString {
        val upperSecondary = secondary.uppercase(java.util.Locale.getDefault())
        val completeString = "$main\n$upperSecondary"
        val formattedString = SpannableString(completeString)
        val break_index = completeString.lastIndexOf("\n")
        formattedString.setSpan(TextAppearanceSpan(activity, R.style.TextAppearance_Medium), 0, break_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        formattedString.setSpan(TextAppearanceSpan(activity, R.style.TextAppearance_Tiny), break_index, completeString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.whiteColor)), 0, break_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        formattedString.setSpan(ForegroundColorSpan(resources.getColor(R.color.dividerColor)), break_index, completeString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return formattedString
    }

    /**
     * A sticky event already on the patient bus means a cached result exists, and the sticky
     * subscriptions deliver it again on registration. Only missing requests are bundled into one
     * MultiRequest, and only their sections are blanked and get spinners. Failures come back to
     * onEventMainThread(MultiRequest).
     */
    private fun setupRequests() {
        val eventBus = SessionState.getInstance().patientEventBus
        val requests = ArrayList<Class<*>>()
        if (eventBus.getStickyEvent(ProfileActionItemsFetchRequest::class.java) == null) {
            requests.add(ProfileActionItemsFetchRequest::class.java)
            showProgressForACI(true)
        }
        if (eventBus.getStickyEvent(NewsFeedFetchRequest::class.java) == null) {
            requests.add(NewsFeedFetchRequest::class.java)
        }
        if (eventBus.getStickyEvent(HealthSummaryFetchRequest::class.java) == null) {
            requests.add(HealthSummaryFetchRequest::class.java)
            tvGenderAgeSmoker.visibility = View.GONE
            mVitalsLayout.visibility = View.GONE
            tvPharmacy.visibility = View.GONE
            tvInsurance.visibility = View.GONE
            val progressBar = mRootView.findViewById<View>(R.id.health_summary_progress)
            progressBar.visibility = View.VISIBLE
        }
        MultiRequest.createAndSend(requests, null)
    }

    private fun doFirstRunStuff() {
        doOtherPrompting()
    }

    /**
     * The no-organization warning appears only for the main account, when the patient has no
     * connections and the preference still allows it.
     */
    private fun doOtherPrompting() {
        if (SessionState.isMainAccount()) {
            if (SessionState.getPatient().connections.isEmpty()) {
                if (PreferencesFacade.getInstance().displayNoOrgWarning()) {
                    AlertDialogWithRemember.promptNoOrgWarning(activity)
                }
            }
        }
    }

    /**
     * The handler is given to the host BaseActivity and removed again in onDestroy through
     * destroyPhotoHandler. A host that is not a BaseActivity fails at the cast.
     */
    private fun setupPhotoHandler() {
        val mActionbarActivity = activity as BaseActivity?
        val photoHandler = object : PhotoPickerDialog.PhotoHandler {
            override fun createCameraIntent() {
                // Devices without any camera get an error dialog instead of the camera activity.
                if (activity!!.packageManager
                                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    val intent = Intent(activity,
                                                 CameraActivity::class.java)
                    // imageFile is passed as the destination. onActivityResult later decodes that
                    // same path to confirm a photo was written.
                    intent.putExtra(CameraActivity.EXTRA_FILE, imageFile)
                    startActivityForResult(intent, RequestCodes.REQUEST_CODE_FOR_CAMERA)
                } else {
                    AlertDialog.Builder(activity!!)
                            .setTitle(R.string.camera_error_title)
                            .setMessage(R.string.camera_error_message)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show()
                }
            }

            override fun createGalleryIntent() {
                val intent = Intent()
                // ACTION_GET_CONTENT returns a URI, not a file. onActivityResult checks its MIME
                // type and copies it into imageFile.
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(intent, RequestCodes.REQUEST_CODE_FOR_GALLERY)
            }
        }
        mActionbarActivity!!.setPhotoHandler(photoHandler)
    }

    @Throws(IOException::class)
    private fun createImageFile() {
        // The prefix is "JPEG_" plus a timestamp to the second, and createTempFile adds random
        // characters before the ".jpg" suffix. When activity is null the directory is null, and
        // java.io.File then falls back to the default temp directory.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val imageFileName = "JPEG_$timeStamp"
        imageFile = File.createTempFile(imageFileName, ".jpg", activity?.cacheDir)
    }

    private fun pictureClick() {

        // Read-only patients get no option to change the picture. For others, the snackbar's
        // action opens the picker through profileClick.
        if (!SessionState.getPatient().isReadOnly) {
            Snackbar.make(mRootView, R.string.change_picture, Snackbar.LENGTH_LONG).setAction(R.string.change) { profileClick() }.show()
        }
    }

    private fun profileClick() {
        // An IOException is swallowed. The picker below is shown only when imageFile is non-null
        // afterwards.
        try {
            createImageFile()
        } catch (ignored: IOException) {
        }

        if (imageFile != null) {
            val dialog = PhotoPickerDialog()
            dialog.setTitle(getString(R.string.photo_title))
            dialog.setItemTitles(getString(R.string.pick_camera),
                                 getString(R.string.pick_gallery))
            dialog.show(childFragmentManager, "profilePicture")
        }
    }

    private fun setResourceCenterProgressBarVisible(show: Boolean) {
        // The bar is looked up on each call, and nothing happens if the layout lacks it.
        val progressBar = mRootView.findViewById<ProgressBar>(R.id.resource_center_progressbar)
        if (progressBar != null) {
            if (show) show(progressBar) else hide(progressBar)
        }
    }

    /**
     * Passed to ResourceCenterAdapter as its callback. Resetting tabPositionToRestore to -1 first
     * means the LiveData update caused by the toggle does not re-select a tab and move the user.
     */
    fun toggleDisplayMore(itemId: String) {
        tabPositionToRestore = NO_OP_TAB_POSITION
        homeViewModel.toggleDisplayMore(itemId)
    }

    /**
     * The tab to select after the next resource-center result. -1 (NO_OP_TAB_POSITION) leaves the
     * selection unchanged.
     */
    private var tabPositionToRestore = NO_OP_TAB_POSITION

    private fun showResourceCenterErrorAlert() {
        // The message is built on every call but used only when the dialog is first created.
        val errorMsg = requireActivity().getString(R.string.error_generic_fetch_issue, requireActivity().getString(R.string.resource_center))
        if (resourceCenterAlertDialog != null) {
            resourceCenterAlertDialog!!.show()
        } else {
            // Yes retries the load without moving the tab selection. The dialog cannot be
            // cancelled by tapping outside it, so the user must pick a button.
            resourceCenterAlertDialog = AlertDialog.Builder(requireContext()).setMessage(errorMsg)
                    .setTitle(R.string.warning)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        tabPositionToRestore = NO_OP_TAB_POSITION
                        homeViewModel.getResourceCenterItems()
                    }.setCancelable(false)
                    .show()
        }
    }

    /**
     * True right after view creation, so that onStart performs the first resource-center load.
     * After that, refreshViews reloads only while it is false, which avoids a second load on the
     * same start.
     */
    private var firstLoadAfterOnFmhCreateView = true

    /**
     * The sticky event is removed from the session bus so it is handled once. Success shows a
     * snackbar and refetches the photo. On failure, the retry prompt sets state back to 0, shows
     * the progress bar and resubmits the same request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainProfilePic(request: ProfilePictureUploadRequest) {
        val bus = SessionState.getEventBus()
        bus.removeStickyEvent(request)
        mProfilePictureProgress!!.visibility = View.GONE
        if (request.isSuccessful) {
            if (activity != null)
                Snackbar.make(requireActivity().findViewById(R.id.toolbar), R.string.photo_successful_upload, Snackbar.LENGTH_LONG).show()
            updateProfilePicture()
        } else {
            if (activity != null)
                RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request,
                                                                getString(R.string.photo_failed_upload)) { isSubmitted ->
                    if (isSubmitted) {
                        mProfilePictureProgress!!.visibility = View.VISIBLE
                        request.state = 0
                        SessionState.requestProcessor.acceptRequest(request)
                    }
                }
        }
    }

    /**
     * A successful status check makes any cached action-item fetch out of date. The cache is
     * dropped and a reset is submitted, which onEvent(ResetActionCenterRequest) handles. Without a
     * cached fetch, nothing happens.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainAllActiveVV(request: AllActiveVideoVisitStatus) {
        if (request.isSuccessful) {
            var patientEventBus = sessionState.patientEventBus
            if (patientEventBus.getStickyEvent(ProfileActionItemsFetchRequest::class.java) != null) {
                patientEventBus = sessionState.patientEventBus
                patientEventBus.removeStickyEvent(ProfileActionItemsFetchRequest::class.java)
                ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState)
            }
        }
    }

    /**
     * Submits a reset only when an action-item fetch is cached. The reset handler removes that
     * cache itself.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainSingleCheckVV(request: SingleCheckVideoVisitStatus) {
        if (request.isSuccessful) {
            val patientEventBus = sessionState.patientEventBus
            if (patientEventBus.getStickyEvent(ProfileActionItemsFetchRequest::class.java) != null) {
                ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState)
            }
        }
    }

    /**
     * The sticky status is removed first so it is handled once. When cache is true, a full
     * active-visit status check is submitted and the list is replaced by the spinner. That check
     * returns to onEventMainAllActiveVV, which can trigger a reset. A null cache throws because of
     * the !!.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainVVUpdateStatus(request: VideoVisitUpdatedStatus) {
        val patientEventBus = sessionState.patientEventBus
        patientEventBus.removeStickyEvent(VideoVisitUpdatedStatus::class.java)
        if (request.cache!!) {
            AllActiveVideoVisitStatus.submitStatus(sessionState)
            request.clear()
            showProgressForACI(true)
            mListViewActionCenter?.visibility = View.GONE

        }
    }

    /**
     * Same rule as for single status checks: a successful cancel resets the action center only
     * when a fetched list is cached.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: CancelVideoVisitRequest) {
        if (request.isSuccessful) {
            val patientEventBus = sessionState.patientEventBus
            if (patientEventBus.getStickyEvent(ProfileActionItemsFetchRequest::class.java) != null) {
                ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState)
            }
        }
    }

    /**
     * As above, for cancelling an outstanding visit.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: CancelOutstandingVideoVisitRequest) {
        if (request.isSuccessful) {
            val patientEventBus = sessionState.patientEventBus
            if (patientEventBus.getStickyEvent(ProfileActionItemsFetchRequest::class.java) != null) {
                ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState)
            }
        }
    }

    /**
     * A successful fetch leads on to the populator request, whose result goes to
     * onEvent(ActionCenterPopulator). A failed fetch shows either a single item built from
     * action_item_setuppin, when preferences say to ask about a PIN, or the "no items" text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: ProfileActionItemsFetchRequest) {
        if (request.isSuccessful) {
            showProgressForACI(true)
            SessionState.requestProcessor.acceptRequest(ActionCenterPopulator::class.java,
                                                        sessionState.patientEventBus)
        } else {
            if (PreferencesFacade.getInstance().shouldAskAboutPin()) {
                val items = ArrayList<ProfileActionItems>()
                items.add(ProfileActionItems(R.string.action_item_setuppin, "aca_sc_PASSCODE"))
                setupActionCenter(items, true)
            } else {
                val textView = mRootView.findViewById<TextView>(R.id.tvNoActionItems)
                showProgressForACI(false)
                textView.visibility = View.VISIBLE
                mListViewActionCenter!!.visibility = View.GONE
            }
        }
    }

    /**
     * A successful result fills the header through setupHealthSummary. A failure only hides the
     * health summary spinner, and the retry offer comes from the MultiRequest handler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: HealthSummaryFetchRequest) {
        if (request.isSuccessful) {
            try {
                setupHealthSummary(request.response, true)
            } catch (sql: SQLException) {
                SQLExceptionHandler.handleSQLException(sql, activity)
            }

        } else {
            val progressBar = mRootView.findViewById<View>(R.id.health_summary_progress)
            progressBar?.visibility = View.GONE
        }
    }

    /**
     * On success the list is built from the populator's cache as a finished load. An SQLException
     * goes to SQLExceptionHandler, and any other failure offers a retry that resubmits the
     * populator.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(populator: ActionCenterPopulator) {
        if (populator.isSuccessful) {
            showProgressForACI(false)
            mListViewActionCenter?.visibility = View.VISIBLE
            setupActionCenter(populator.cache, true)
        } else {
            val exception = populator.failure
            if (exception is SQLException) {
                SQLExceptionHandler.handleSQLException(exception, activity)
            } else {
                RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, populator, R.string.action_center) { isSubmitted ->
                    if (isSubmitted) {
                        sessionState.requestProcessor.acceptRequest(ActionCenterPopulator::class.java, sessionState.patientEventBus)
                    }
                }
            }
        }
    }

    /**
     * Not sticky, so it is delivered only while this fragment is registered. A failed action-item
     * fetch is left to its own handler. Any other failure offers Yes, which resends only the
     * failed requests together with their parameters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: MultiRequest) {
        val response = request.response
        if (response.hasFailedRequests() && !response.failedRequests.contains(ProfileActionItemsFetchRequest::class.java)) {
            val builder = FMHAlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(String.format(getString(R.string.error_generic_fetch_issue), getString(R.string.health_information)))
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes) { _, _ -> MultiRequest.createAndSend(response.failedRequests, response.failedParameterRequests) }

            val dialog = FMHAlertDialog.cast(builder)
            dialog.showDialog(activity?.supportFragmentManager)
        }
    }

    /**
     * On success the sticky request is removed and the action center is repopulated. A failure
     * offers a retry that resets the request to ready and resubmits it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: HideProfileActionItemsRequest) {
        if (request.isSuccessful) {
            var eventBus = sessionState.patientEventBus
            eventBus.removeStickyEvent(request)
            SessionState.requestProcessor.acceptRequest(ActionCenterPopulator::class.java,
                                                        sessionState.patientEventBus)
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.action_center) { isSubmitted ->
                if (isSubmitted) {
                    request.resetToReady()
                    SessionState.requestProcessor.acceptRequest(request)
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: AppVersionRequest) {
        // Runs only when isAmazonApp returns true, and at most once per session, because the
        // prompted flag is set even when no dialog is shown.
        if (request.isSuccessful && BaseApplication.isAmazonApp()) {
            val androidMarketVersion = request.response.androidMarketVersion
            if (!SessionState.getInstance().hasPromptedForUpdate()) {
                val comparator = VersionComparator()
                var currentVersion: String? = null

                try {
                    currentVersion = activity?.packageManager?.getPackageInfo(requireActivity().packageName, 0)?.versionName
                    // The ".debug" suffix is removed before comparing. For example, "3.2.1.debug"
                    // becomes "3.2.1", and compared with a market version "3.3.0" the result is
                    // negative, so the dialog appears if preferences allow it for that version.
                    currentVersion = currentVersion!!.replace(".debug", "")
                } catch (ignored: PackageManager.NameNotFoundException) {
                }

                if (comparator.compare(currentVersion, androidMarketVersion) < 0 && PreferencesFacade.getInstance().shouldShowUpdatePrompt(androidMarketVersion))
                    UpdateAppDialog.createShow((activity as AppCompatActivity?)!!, androidMarketVersion)
                SessionState.getInstance().setHasPromptedForUpdate(true)
            }
        }
    }


    override fun getFragmentSubject(): String {
        return "HomePage"
    }

    /**
     * Registers with the application bus on attach. onFMHResume checks isRegistered before
     * registering again, because EventBus rejects registering the same subscriber twice.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        BaseApplication.getApplicationEventBus().register(this)
    }

    @HunterDebug
    override fun onFMHResume() {
        super.onFMHResume()
        // Registration with the session is delayed 250 ms. The runnable is posted on the list
        // view, so the list must already be bound.
        mListViewActionCenter!!.postDelayed(registerSessionRunnable, 250)
        val appBus = BaseApplication.getApplicationEventBus()
        if (!appBus.isRegistered(this)) appBus.register(this)
        showProgressForACI(progressACIVisible)
    }

    override fun onPause() {
        // Both buses are unregistered on every pause and registered again in onFMHResume; a
        // pending delayed session registration is cancelled.
        mListViewActionCenter?.removeCallbacks(registerSessionRunnable)
        BaseApplication.getApplicationEventBus().unregister(this)
        SessionState.unregister(this)
        super.onPause()
    }

    /**
     * Without a session bus the refresh is skipped and an analytics event is recorded. Otherwise
     * it redraws the header, runs the prompts and requests missing data.
     */
    override fun refreshViews() {
        if (SessionState.getEventBus() == null) {
            BaseApplication.analytics().trackEvent("Weird", "missingSession", "refreshview:bus", 1)
            return
        }

        showProgressForACI(true)
        imageService.fetchPatientPhoto(SessionState.getPatient().id, activity, mProfilePicture, false)
        tvName.text = SessionState.getPatient().displayName
        if (pictureProgress)
            mProfilePictureProgress!!.visibility = View.VISIBLE

        doFirstRunStuff()
        setupRequests()

        // The first refresh after view creation leaves the load to onStart. Later refreshes hide
        // the tabs, record the current patient id, and reload without restoring a tab position.
        if(!firstLoadAfterOnFmhCreateView) {
            tabPositionToRestore = NO_OP_TAB_POSITION
            setTabLayoutVisible(false)
            lastCheckedPatientId = SessionState.getPatient().id
            loadResourceCenterItems()
        }
    }

    /**
     * The alert appears only when the tabs are visible, the resource tab is chosen, the last
     * result failed and no load is running.
     */
    private fun checkForResourceCenterError(tab: TabLayout.Tab?) {
        if (tabLayout.visibility == View.VISIBLE && tab != null && tab.position == RESOURCE_CENTER_TAB_POSITION) {
            val repoWebRequest = homeViewModel.resourceCenterItemsLiveData.value
            if (repoWebRequest != null && !repoWebRequest.isSuccessful && !homeViewModel.isGetResourceCenterItemsInProgress) {
                showResourceCenterErrorAlert()
            }
        }
    }

    override fun onStart() {
        // Runs only on the first start after view creation. If the account switched, the user
        // returns to the action center tab. If the last load failed, the tabs stay visible and the
        // selection is left alone. Otherwise the current tab is remembered and restored when the
        // result arrives.
        if (firstLoadAfterOnFmhCreateView) {
            when {
                // This call also updates lastCheckedPatientId, so a switch is reported only once.
                accountSwitchedSinceLastCheck() -> {
                    tabPositionToRestore = ACTION_CENTER_TAB_POSITION
                    setTabLayoutVisible(false)
                }
                (homeViewModel.resourceCenterItemsLiveData.value?.isSuccessful == false) -> {
                    tabPositionToRestore = NO_OP_TAB_POSITION
                    setTabLayoutVisible(true)
                }
                else -> {
                    tabPositionToRestore = tabLayout.selectedTabPosition
                    setTabLayoutVisible(false)
                }
            }

            loadResourceCenterItems()
        }
        super.onStart()
    }

    /**
     * Returns true at most once per patient change, because it stores the new id before returning.
     * lastCheckedPatientId must already be initialised or the read throws.
     */
    private fun accountSwitchedSinceLastCheck(): Boolean {
        val currentActivePatientId = SessionState.getPatient().id
        return if (lastCheckedPatientId != currentActivePatientId) {
            lastCheckedPatientId = currentActivePatientId
            true
        } else {
            false
        }
    }

    /**
     * Display-more flags are reset before fetching, so expanded items come back collapsed.
     * Clearing the flag stops onStart from loading again for this view.
     */
    private fun loadResourceCenterItems() {
        homeViewModel.resetDisplayMoreFlags()
        homeViewModel.getResourceCenterItems()
        firstLoadAfterOnFmhCreateView = false
    }

    @HunterDebugImpl
    fun showProgressForACI(visible: Boolean) {
        // Repeated calls with the same value return here, so no further show is posted while one
        // is pending.
        if (visible == progressACIVisible)
            return
        if (progressActionCenter == null)
            progressActionCenter = mRootView.findViewById(R.id.action_center_progress)

        progressACIVisible = visible
        if (visible) {
            // The post defers showing the spinner to the next frame, while hiding is immediate; a
            // hide issued in between still wins because the posted block shows the spinner only
            // if visibility is still requested.
            progressActionCenter?.post { if (progressACIVisible) progressActionCenter?.visibility = View.VISIBLE }
        } else {
            progressActionCenter?.visibility = View.GONE
        }
    }

    /**
     * Hiding the tabs also selects the action center tab, so hidden tabs never leave the resource
     * page showing.
     */
    private fun setTabLayoutVisible(visible: Boolean) {
        if (visible) {
            show(tabLayout)
        } else {
            hide(tabLayout)
            tabLayout.getTabAt(ACTION_CENTER_TAB_POSITION)?.select()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Views are already bound by onFMHCreateView at this point. The refresh is skipped when no
        // session exists.
        if (SessionState.getInstance() != null) {
            refreshViews()
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * REQUEST_CODE_FOR_GALLERY is the gallery and REQUEST_CODE_FOR_CAMERA the camera, matching
     * setupPhotoHandler; both write to imageFile, which uploadProfilePic sends.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only JPEG and PNG sources are accepted from the gallery.
        val validMimeTypes = Arrays.asList("image/jpg", "image/jpeg", "image/png")
        var image: Bitmap? = null
        try {
            when (requestCode) {
                RequestCodes.REQUEST_CODE_FOR_GALLERY -> {
                    // gallery
                    if (resultCode == Activity.RESULT_OK) {
                        mProfilePictureProgress!!.visibility = View.VISIBLE
                        BaseApplication.analytics().trackEvent("Normal",
                                                               "changeProfilePicture", "chosen from gallery", 1)
                        val selectedImage = data!!.data

                        // The extension is taken from the URI text first. For example, a URI
                        // ending "photo.png" gives "png" and so "image/png". When the text has no
                        // extension the result is blank, and the type is asked from the content
                        // resolver instead.
                        val webExtension: String? = MimeTypeMap.getFileExtensionFromUrl(selectedImage!!.toString())
                        val webMimeType: String? = if (webExtension == null) {
                            null
                        } else if (webExtension.trim { it <= ' ' } != "") {
                            val mime = MimeTypeMap.getSingleton()
                            mime.getMimeTypeFromExtension(webExtension)
                        } else {
                            val cR = getActivity()?.contentResolver
                            cR?.getType(selectedImage)
                        }

                        if (validMimeTypes.contains(webMimeType)) {
                            val inputStream = getActivity()?.contentResolver?.openInputStream(
                                    selectedImage)
                            image = BitmapFactory.decodeStream(inputStream)
                            inputStream?.close()
                            // The decoded image is re-encoded as JPEG at quality 100 into
                            // imageFile, so the upload is always JPEG whatever the source format.
                            val fos = FileOutputStream(imageFile)
                            image?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            fos.flush()
                            fos.close()

                        } else {
                            // An unsupported type offers another try through profileClick.
                            if (getActivity() != null)
                                AlertDialog.Builder(requireContext())
                                        .setTitle(R.string.warning)
                                        .setMessage(R.string.error_unsupported_image_ext)
                                        .setNegativeButton(R.string.cancel, null)
                                        .setPositiveButton(R.string.try_again) { _, _ -> profileClick() }
                                        .create()
                                        .show()
                            else
                                Toast.makeText(requireContext(), this.resources.getText(R.string.upload_image_type_warning), Toast.LENGTH_LONG).show()
                        }
                    }
                }
                RequestCodes.REQUEST_CODE_FOR_CAMERA ->
                    // camera
                        if (resultCode == Activity.RESULT_OK) {
                        mProfilePictureProgress?.visibility = View.VISIBLE
                        BaseApplication.analytics().trackEvent("Normal",
                                                               "changeProfilePicture", "taken with camera", 1)
                        // Decoding only checks that the camera wrote a readable image. A null
                        // result means no upload.
                        image = BitmapFactory.decodeFile(imageFile?.path)
                    }
            }
        } catch (fileNotFound: IOException) { }

        super.onActivityResult(requestCode, resultCode, data)

        // An upload starts only when an image was decoded for one of the two photo codes. Every
        // other case, including other request codes, hides the picture progress bar.
        if ((requestCode == RequestCodes.REQUEST_CODE_FOR_GALLERY || requestCode == RequestCodes.REQUEST_CODE_FOR_CAMERA) && image != null) {
            uploadProfilePic()
        } else {

            mProfilePictureProgress!!.visibility = View.GONE
        }

        // The bitmap is no longer needed because the upload reads imageFile, so its memory is
        // released here.
        image?.recycle()
    }

    /**
     * The patient id is written under CURRENT_PATIENT_ID; lastCheckedPatientId must be
     * initialised or this throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("GSON", BaseApplication.INTERNAL_GSON.toJson(mActionItems))
        if (imageFile != null)
            outState.putSerializable("imageFile", imageFile)

        // The saved value is the progress bar's actual visibility, which pictureProgress restores.
        outState.putBoolean("pictureProgress",
                            mProfilePictureProgress != null && mProfilePictureProgress!!.visibility == View.VISIBLE)
        outState.putString(CURRENT_PATIENT_ID, lastCheckedPatientId.toString())
        super.onSaveInstanceState(outState)
        // Icepick saves the @State fields (appStartTaskRan, progressACIVisible).
        Icepick.saveInstanceState(this, outState)
    }

    /**
     * The session patient's id is taken first, then a saved id overrides it, so the check after
     * recreation compares against the patient from before. If neither is available,
     * lastCheckedPatientId stays unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val patient = SessionState.getPatient()
        if (patient?.id != null) lastCheckedPatientId = SessionState.getPatient().id

        if (savedInstanceState != null) {
            val lastCheckedPatientId = savedInstanceState.getString(CURRENT_PATIENT_ID)
            if (lastCheckedPatientId != null) {
                this.lastCheckedPatientId = Id(lastCheckedPatientId)
            }
        }

        super.onCreate(savedInstanceState)

    }

    /**
     * Sends imageFile as the multipart part "file" with type image/jpeg. The result arrives at
     * onEventMainProfilePic.
     */
    private fun uploadProfilePic() {
        val multipartTypedOutput = MultipartTypedOutput()
        multipartTypedOutput.addPart("file", TypedFile("image/jpeg", this.imageFile))
        SessionState.requestProcessor.acceptRequest(
                ProfilePictureUploadRequest.create(multipartTypedOutput))
    }

    private fun updateProfilePicture() {
        // Passes true where the other photo fetches in this class pass false.
        imageService
                .fetchPatientPhoto(SessionState.getInstance().patientData.patient.id, activity, mProfilePicture, true)
    }

    private fun showWhatsNew() {
        val activity = getActivity()
        if (activity != null) {
            // Dismissing the dialog turns off first run and then runs the no-organization prompt.
            AlertDialog.Builder(activity).setView(R.layout.view_whats_new)
                    .setPositiveButton(R.string.ok, null)
                    .setTitle(R.string.whats_new_title)
                    .setOnDismissListener {
                        PreferencesFacade.getInstance().disableFirstRun()
                        doOtherPrompting()
                    }
                    .show()
        }
    }

    override fun onDestroy() {
        // Assumes the host is a BaseActivity and is still attached. It removes the photo handler
        // set in setupPhotoHandler, clears the click listener and dismisses any resource-center
        // alert.
        val activity = (activity as BaseActivity)
        activity.destroyPhotoHandler()
        if (mProfilePicture != null) mProfilePicture!!.setOnClickListener(null)
        resourceCenterAlertDialog?.dismiss()
        super.onDestroy()

    }

    companion object {
        /**
         * -1 selects no tab, because getTabAt(-1) returns null. 0 and 1 follow the pager's page
         * order.
         */
        private const val NO_OP_TAB_POSITION = -1
        private const val ACTION_CENTER_TAB_POSITION = 0
        private const val RESOURCE_CENTER_TAB_POSITION = 1

        private const val CURRENT_PATIENT_ID = "currentPatientId"

    }

}
