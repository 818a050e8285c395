/*
 * Drives the provider search filter screen, where the user edits filters and either applies them
 * to `NewProviderSearchViewModel` or clears them. The committed selections are copied from the
 * view model into temporary lists that the checkbox listeners edit. Nothing is written back until
 * Apply copies the temporary lists and calls `filter`, or the banner's clear action resets
 * everything. The specialty and location options arrive through `searchOptionsLiveData` and are
 * shown in RecyclerViews through a generic adapter. That adapter maps row layouts to view types by
 * predicate and keeps each checkbox's state by adapter position.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findprovider

import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderType
import com.lornevan.fmhmobile.library.databinding.ViewProviderSearchOptionBinding
import com.lornevan.fmhmobile.library.databinding.ViewProviderSearchfilterBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler

class ProviderSearchFilterPresenter
    (activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

    private val binding by lazy { ViewProviderSearchfilterBinding.inflate(LayoutInflater.from(activity)) }
    private val providerViewModel by lazy { NewProviderSearchViewModel.buildProviderViewModel(activity) }
    private val navm by lazy { NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState) }

    // These initializers read `providerViewModel`, so its lazy delegate is evaluated while the
    // presenter is being constructed. These hold the committed filters that are passed to
    // `filter`.
    private var onlyAcceptsNew = providerViewModel.acceptsNewPatientsOnly
    private var genders = providerViewModel.genderList
    private var specialtyList = providerViewModel.specialties
    private var locationList = providerViewModel.locations
    // Working copies that the checkbox listeners change; they only reach the view model when Apply
    // is pressed.
    private var tempOnlyAcceptsNew = true
    private var tempGenders = mutableListOf<GenderType>()
    private var tempSpecialtyList = mutableListOf<String>()
    private var tempLocationList = mutableListOf<String>()
    // Counts the checked "no new patients" and gender boxes; selected specialties and locations
    // are counted by the temp list sizes instead.
    private var count = 0

    override fun finish() {

    }

    override fun onBackPressed() {
        activity.doBackPressed()
    }

    override fun saveToBundle(bundle: Bundle) {

    }

    override fun establishView(bundle: Bundle?):View {
        navm.lockScreen(activity)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.setTitle(R.string.find_a_provider)
        activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.x)
        activity.showBackButton(true)
        activity.showProgressBar(false)

        // The temp lists are filled by copying element by element, so editing them never changes
        // the committed lists.
        tempOnlyAcceptsNew = onlyAcceptsNew
        for(type in genders) tempGenders.add(type)
        for(s in specialtyList) tempSpecialtyList.add(s)
        for(s in locationList) tempLocationList.add(s)

        // One row layout serves every view type; `attachToRoot` is false because the RecyclerView
        // attaches the row itself.
        var filterOption: (ViewGroup, Int) -> ViewProviderSearchOptionBinding = { parent, _ -> ViewProviderSearchOptionBinding.inflate(activity.layoutInflater, parent, false) }

        // The checkbox means the opposite of the flag, so a false `onlyAcceptsNew` pre-checks it.
        // It is set before the listener is attached so this initial check is counted only once.
        if(!onlyAcceptsNew) {
            binding.cbNoNewpatients.isChecked = true
            count++
        }
        // Checking the box turns off the accepts-new-patients-only flag. Each toggle moves `count`
        // by one.
        binding.cbNoNewpatients.setOnCheckedChangeListener { _, isChecked ->
            tempOnlyAcceptsNew = !isChecked
            if (isChecked) count++
            else count--
            updateFilterBanner()
        }

        // Gender boxes are pre-checked before their listeners exist, for the same single-count
        // reason as above.
        if(!genders.isNullOrEmpty()) {
            if(genders.contains(GenderType.Male)) {
                binding.cbGenderMale.isChecked = true
                count++
            }
            if(genders.contains(GenderType.Female)) {
                binding.cbGenderFemale.isChecked = true
                count++
            }
        }
        binding.cbGenderMale.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                count++
                tempGenders.add(GenderType.Male)
            } else {
                count--
                tempGenders.remove(GenderType.Male)
            }
            updateFilterBanner()
        }
        binding.cbGenderFemale.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                count++
                tempGenders.add(GenderType.Female)
            } else {
                count--
                tempGenders.remove(GenderType.Female)
            }
            updateFilterBanner()
        }

        // On failure, the retry prompt passes the current options back to `setOptions`, and
        // declining passes null. On success, the specialty and location lists are built from
        // `responseCache`.
        providerViewModel.searchOptionsLiveData.observe(activity) { optionsReq ->
            if (!optionsReq.isSuccessful) {
                return@observe RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, optionsReq, R.string.no_search_options) { retry ->
                    if(retry) providerViewModel.setOptions(providerViewModel.getOptions())
                    else providerViewModel.setOptions(null)
                }
            }
            else {
                val options = optionsReq.responseCache
                if(options.mSpecialties.isNullOrEmpty()) {
                    hide(binding.rvSpecialties)
                    hide(binding.tvSpecialtyLabel)
                }
                else {
                    val size = options.mSpecialties!!.size
                    // Only the first four options are shown at first. For example, 10 specialties
                    // gives a "show more" label of 6, and the show more/less listeners exist only
                    // in this case.
                    if(size > 4) {
                        show(binding.tvSpecialtiesShowmore)
                        binding.tvSpecialtiesShowmore.text = activity.getString(R.string.show_more, size - 4)
                        binding.tvSpecialtiesShowmore.setOnClickListener { _ ->
                            hide(binding.tvSpecialtiesShowmore)
                            show(binding.tvSpecialtiesShowless)

                            // Show more diffs the adapter from four items to the full list; show
                            // less diffs it back to the first four.
                            updateProviderSearch(binding.rvSpecialties, options.mSpecialties!!.toMutableList())
                        }

                        binding.tvSpecialtiesShowless.setOnClickListener { _ ->
                            hide(binding.tvSpecialtiesShowless)
                            show(binding.tvSpecialtiesShowmore)
                            binding.tvSpecialtiesShowmore.text = activity.getString(R.string.show_more, size - 4)

                            updateProviderSearch(binding.rvSpecialties, options.mSpecialties!!.take(4).toMutableList())
                        }
                    }

                    // A single mapping is registered, so it gets view type 0. Items with a null id
                    // fail the predicate, but `getItemViewType` falls back to 0, so they still use
                    // this bind and have their views hidden.
                    bindProviderSearch(binding.rvSpecialties, options.mSpecialties!!.take(4).toMutableList())
                        .map(filterOption,
                            {data, _ -> data?.mId != null },
                            {holder, data ->
                                    val binding = holder as ViewProviderSearchOptionBinding
                                    if(data?.mId != null) {
                                        binding.tvItem.text = data.mName
                                        // `performClick` routes through the holder's `onClick`,
                                        // which records the checked state. No change listener is
                                        // attached yet at this point, so the temp list, which
                                        // already holds this id, is not touched.
                                        if(specialtyList.contains(data.mId.toString()) && !binding.cbItem.isChecked) binding.cbItem.performClick()
                                        // Ids are stored as strings to match the committed lists.
                                        // The `contains` checks keep each id in the list at most
                                        // once.
                                        binding.cbItem.setOnCheckedChangeListener { _, isChecked ->
                                            if(isChecked && !tempSpecialtyList.contains(data.mId.toString()))
                                                tempSpecialtyList.add(data.mId.toString())
                                            else if(!isChecked && tempSpecialtyList.contains(data.mId.toString()))
                                                tempSpecialtyList.remove(data.mId.toString())
                                            updateFilterBanner()
                                        }
                                    }
                                    else {
                                        hide(binding.cbItem)
                                        hide(binding.tvItem)
                                    }
                                })
                        .layoutManager(GridLayoutManager(activity, 2))
                }

                if(options.mLocations.isNullOrEmpty()) {
                    hide(binding.rvLocations)
                    hide(binding.tvLocationsLabel)
                }
                else {
                    val size = options.mLocations!!.size
                    if(size > 4) {
                        show(binding.tvLocationsShowmore)
                        binding.tvLocationsShowmore.text = activity.getString(R.string.show_more, size - 4)
                        binding.tvLocationsShowmore.setOnClickListener { _ ->
                            hide(binding.tvLocationsShowmore)
                            show(binding.tvLocationsShowless)

                            updateProviderSearch(binding.rvLocations, options.mLocations!!.toMutableList())
                        }

                        binding.tvLocationsShowless.setOnClickListener { _ ->
                            hide(binding.tvLocationsShowless)
                            show(binding.tvLocationsShowmore)
                            binding.tvLocationsShowmore.text = activity.getString(R.string.show_more, size - 4)

                            updateProviderSearch(binding.rvLocations, options.mLocations!!.take(4).toMutableList())
                        }
                    }

                    bindProviderSearch(binding.rvLocations, options.mLocations!!.take(4).toMutableList())
                        .map(filterOption,
                            { data, _ -> data?.id != null },
                            { holder, data ->
                                val binding = holder as ViewProviderSearchOptionBinding
                                if(data?.id != null) {
                                    binding.tvItem.text = data.name
                                    // Uses the same pre-check pattern as specialties, keyed on the
                                    // location id as a string.
                                    if(locationList.contains(data.id.toString()) && !binding.cbItem.isChecked) binding.cbItem.performClick()
                                    binding.cbItem.setOnCheckedChangeListener { _, isChecked ->
                                        if(isChecked && !tempLocationList.contains(data.id.toString())) tempLocationList.add(data.id.toString())
                                        else tempLocationList.remove(data.id.toString())

                                        updateFilterBanner()
                                    }
                                }
                                else {
                                    hide(binding.tvItem)
                                    hide(binding.cbItem)
                                }
                            })
                        .layoutManager(GridLayoutManager(activity, 2))
                }

                // Apply gives the committed fields fresh copies of the temp lists, so later edits
                // to the temp lists do not change what was passed to `filter`, and then closes the
                // screen.
                binding.btApplyFilters.setOnClickListener {
                    onlyAcceptsNew = tempOnlyAcceptsNew
                    genders = mutableListOf()
                    for(type in tempGenders) genders.add(type)
                    specialtyList = mutableListOf()
                    for (s in tempSpecialtyList) specialtyList.add(s)
                    locationList = mutableListOf()
                    for (s in tempLocationList) locationList.add(s)
                    providerViewModel.filter(onlyAcceptsNew, genders, specialtyList, locationList)
                    activity.finish()
                }

                // When the view model already has active filters, the clear action is attached and
                // the banner is shown at once. Clearing restores the defaults (accepts new only,
                // with no gender, specialty or location) before going back.
                if(providerViewModel.count != 0) {
                    binding.llFiltersApplied.setOnClickListener {
                        onlyAcceptsNew = true
                        genders = mutableListOf()
                        locationList = mutableListOf()
                        specialtyList = mutableListOf()
                        providerViewModel.filter(onlyAcceptsNew, mutableListOf(), mutableListOf(), mutableListOf())
                        onBackPressed()
                    }

                    updateFilterBanner()
                }
            }
        }

        return binding.root
    }

    // The banner total adds both temp list sizes to `count`. For example, 2 locations, 1 specialty
    // and Male checked gives 4. The clear listener is attached only if none exists, so the one set
    // in `establishView` is kept.
    fun updateFilterBanner() {
        if(tempLocationList.size > 0 || tempSpecialtyList.size > 0 || count > 0) {
            show(binding.llFiltersApplied)
            binding.tvFilters.text = activity.getString(R.string.clear_filters, tempLocationList.size + tempSpecialtyList.size + count)

            if(!binding.llFiltersApplied.hasOnClickListeners()) {
                binding.llFiltersApplied.setOnClickListener {
                    onlyAcceptsNew = true
                    genders = mutableListOf()
                    locationList = mutableListOf()
                    specialtyList = mutableListOf()
                    providerViewModel.filter(onlyAcceptsNew, mutableListOf(), mutableListOf(), mutableListOf())
                    onBackPressed()
                }
            }
        }
        else hide(binding.llFiltersApplied)
    }

    // The adapter is created around `rv` but is only set on it when `map` is called.
    private fun <T> bindProviderSearch(rv: RecyclerView, items: List<T>): ProviderSearchFilterViewBinderListAdapter<T> {
        rv.layoutManager = LinearLayoutManager(rv.context)
        return ProviderSearchFilterViewBinderListAdapter(items.toMutableList(), rv)
    }

    // Equality is used for both the item and the content comparison. If the adapter is not this
    // type, the safe cast makes the call a no-op.
    private fun <T> updateProviderSearch(rv: RecyclerView, newItems: List<T>) {
        (rv.adapter as? ProviderSearchFilterViewBinderListAdapter<T>)?.update(newItems) { a, b, _ -> a == b }
    }

    // The adapter wraps exactly one host, either a RecyclerView or a ViewPager2. Rows are created
    // and bound through the mappings added by `map`.
    class ProviderSearchFilterViewBinderListAdapter<T>(var items: List<T>, private val list: RecyclerView? = null, private val vpList: ViewPager2? = null) : RecyclerView.Adapter<ProviderSearchFilterViewBinderListViewHolder<T>>() {

        /**
         * View types are handed out in the order that `map` is called, starting at 0.
         */
        private var typeCounter = 0
        /**
         * This array is shared with every holder and records checked states keyed by adapter
         * position, so a recycled row can restore its checkbox.
         */
        var itemStateArray = SparseBooleanArray()

        init {
            if(vpList != null && list != null) throw IllegalArgumentException("You can only use either the Recycler(list) or the Pager(vpList)")
            if(vpList == null && list == null) throw IllegalArgumentException("You have to use either the Recycler(list) or the Pager(vpList)")
        }

        /**
         * Each entry pairs a row factory and a bind function with the view type they serve and the
         * predicate that selects them.
         */
        private inner class BindMap(
            val lf: (ViewGroup, Int) -> ViewBinding,
            var type: Int = 0,
            val bind: (ViewBinding, T) -> Unit,
            val predicate: (T, Int) -> Boolean
        ) {}

        private val bindMap = mutableListOf<BindMap>()

        /**
         * The bind function is looked up by the holder's type, which is fixed when the holder is
         * created.
         */
        override fun onBindViewHolder(holder: ProviderSearchFilterViewBinderListViewHolder<T>, position: Int) {
            val data = items[position]
            bindMap.first { it.type == holder.holderType }.run { holder.bind(data, bind) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderSearchFilterViewBinderListViewHolder<T> {
            return ProviderSearchFilterViewBinderListViewHolder(bindMap.first { it.type == viewType }.lf(parent, viewType), viewType, itemStateArray)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Picks the first mapping whose predicate accepts the item. If none matches, `first`
         * throws and the type falls back to 0, as it also does when a predicate throws.
         */
        override fun getItemViewType(position: Int): Int {
            return try { bindMap.first { it.predicate(items[position], position) }.type }
                catch (e: Exception) { 0 }
        }

        /**
         * This method is only valid for the RecyclerView host. It returns the adapter so calls can
         * be chained after `map`.
         */
        fun layoutManager(manager: RecyclerView.LayoutManager): ProviderSearchFilterViewBinderListAdapter<T> {
            vpList?.run { throw UnsupportedOperationException("layoumanager not needed for ViewPager2") }
            list!!.layoutManager = manager
            return this
        }

        /**
         * Reassigning the adapter after each new mapping makes the host ask for view types again.
         */
        fun map(layoutFactory: (ViewGroup, Int) -> ViewBinding, predicate: (T, Int) -> Boolean, bind: (ViewBinding, T) -> Unit): ProviderSearchFilterViewBinderListAdapter<T> {
            bindMap.add(BindMap(layoutFactory, typeCounter++, bind, predicate))
            list?.run { adapter = this@ProviderSearchFilterViewBinderListAdapter }
            vpList?.run { adapter = this@ProviderSearchFilterViewBinderListAdapter }
            return this
        }

        /**
         * The callback reads `items`, so the diff must be calculated before `items` is replaced.
         * Otherwise it would compare the new list with itself.
         */
        fun update(newList: List<T>, compare: (T, T, Boolean) -> Boolean) {
            val diffCallback = object : DiffUtil.Callback() {

                override fun getOldListSize(): Int {
                    return items.size
                }

                override fun getNewListSize(): Int {
                    return newList.size
                }


                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return compare(items[oldItemPosition], newList[newItemPosition], false)
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return compare(items[oldItemPosition], newList[newItemPosition], true)
                }
            }

            val diffResult = DiffUtil.calculateDiff(diffCallback)
            // A `MutableList` is kept as is; any other list is copied into one.
            items = if(newList is MutableList<T>) newList else newList.toMutableList()
            diffResult.dispatchUpdatesTo(this)
        }
    }

    class ProviderSearchFilterViewBinderListViewHolder<T>(val binding: ViewBinding, val holderType: Int, private val itemStateArray: SparseBooleanArray) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * Every row layout must contain `cb_item`, or the `!!` throws when the holder is created.
         * The holder handles clicks on that checkbox itself.
         */
        var mCheckedBox: CheckBox = (binding.root as ViewGroup).findViewById<CheckBox>(R.id.cb_item)!!.apply { setOnClickListener(this@ProviderSearchFilterViewBinderListViewHolder) }

        /**
         * The old listener is removed first so that restoring a recycled row's checked state does
         * not fire a listener left over from the previous item. The bind function can then attach
         * a new one.
         */
        fun bind(entry: T, func: (ViewBinding, T) -> Unit) {
            mCheckedBox.setOnCheckedChangeListener(null)
            mCheckedBox.isChecked = itemStateArray.get(adapterPosition, false)
            func(binding, entry)
        }

        /**
         * The stored flag decides the new state, and the new state is written back. For example, a
         * stored false sets the box checked and stores true.
         */
        override fun onClick(v: View?) {
            if (!itemStateArray.get(adapterPosition, false)) {
                mCheckedBox.isChecked = true
                itemStateArray.put(adapterPosition, true)
            } else {
                mCheckedBox.isChecked = false
                itemStateArray.put(adapterPosition, false)
            }
        }
    }
}
