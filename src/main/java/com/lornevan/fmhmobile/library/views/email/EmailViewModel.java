package com.lornevan.fmhmobile.library.views.email;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.OutOfOfficeSettings;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.entities.Specialty;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.expandablelistitems.ProviderAdapterItem;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest;
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.email.data.BaseMOP;
import com.lornevan.fmhmobile.library.views.email.data.MOP;
import com.lornevan.fmhmobile.library.views.email.data.SecureMessageAlertSettingsDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the organization and provider choice of a message being composed, shared by the compose
 * screen and its organization, message and provider steps. Also loads the organizations' secure
 * message alerts and the providers' specialties.
 */
public class EmailViewModel extends ViewModel {

    /**
     * The instance the compose steps share; null until buildEmailViewModel runs and again once its
     * owner's store is cleared.
     */
    public static EmailViewModel vm;

    /**
     * The first owner's instance is kept and returned for every later owner until onCleared drops
     * it.
     */
    public static EmailViewModel buildEmailViewModel(ViewModelStoreOwner owner, SessionState state) {
        if (vm == null) {
            vm = new ViewModelProvider(owner, new SessionViewModelFactory(state)).get(EmailViewModel.class);
        }
        return vm;
    }

    private final SessionState sessionState;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Organization selectedOrg;
    /**
     * Set when another organization is picked, so the provider step reloads the specialties.
     */
    public boolean orgChanged;
    /**
     * Organization ids, as strings, in the order their providers were first seen.
     */
    private final List<String> organizationList = new ArrayList<>();
    private Map<Id, List<ProviderAdapterItem>> providerObjects = new LinkedHashMap<>();
    private Map<Id, SecureMessageAlertSettingsDTO> organizationMessageMap;
    private final MutableLiveData<RepositoryWebRequest<List<SecureMessageAlertSettingsDTO>>> organizationMessageList = new MutableLiveData<>();
    /**
     * Null until a provider is first selected.
     */
    private MutableLiveData<ProviderAdapterItem> selectedProvider;
    private String outOfOfficeMessage = "";
    private final Map<Id, String> providerSpecialtyMap = new HashMap<>();
    private final MutableLiveData<Map<Id, String>> providerSpecialtyList = new MutableLiveData<>();

    public EmailViewModel(SessionState sessionState) {
        this.sessionState = sessionState;
    }

    public Organization getSelectedOrg() {
        return selectedOrg;
    }

    public void setSelectedOrg(Organization org) {
        selectedOrg = org;
    }

    public List<String> getOrganizationList() {
        return organizationList;
    }

    /**
     * The providers of each organization, delegate entries included.
     */
    public Map<Id, List<ProviderAdapterItem>> getProviderObjects() {
        return providerObjects;
    }

    public Map<Id, List<ProviderAdapterItem>> getList() {
        return providerObjects;
    }

    public void setList(Map<Id, List<ProviderAdapterItem>> list) {
        providerObjects = list;
    }

    /**
     * Alert settings by organization id; null until fetchOrganizationMessage has succeeded.
     */
    public Map<Id, SecureMessageAlertSettingsDTO> getOrganizationMessageMap() {
        return organizationMessageMap;
    }

    public LiveData<RepositoryWebRequest<List<SecureMessageAlertSettingsDTO>>> getOrganizationMessageList() {
        return organizationMessageList;
    }

    public MutableLiveData<ProviderAdapterItem> getSelectedProvider() {
        return selectedProvider;
    }

    public String getOutOfOfficeMessage() {
        return outOfOfficeMessage;
    }

    public void clearOOOMessage() {
        outOfOfficeMessage = "";
    }

    public Map<Id, String> getProviderSpecialtyMap() {
        return providerSpecialtyMap;
    }

    public LiveData<Map<Id, String>> getProviderSpecialtyList() {
        return providerSpecialtyList;
    }

    /**
     * Starts loading the specialties of the selected organization's providers; the map arrives on
     * getProviderSpecialtyList.
     */
    public LiveData<Map<Id, String>> getProviderSpecialtiesList() {
        final List<ProviderAdapterItem> providers = selectedOrg == null ? null : providerObjects.get(selectedOrg.getId());
        if (providers == null) {
            providerSpecialtyList.setValue(providerSpecialtyMap);
            return providerSpecialtyList;
        }
        executor.execute(() -> {
            Map<Id, String> specialties = new HashMap<>();
            try {
                for (ProviderAdapterItem item : providers) {
                    Id providerId = item.getProviderId();
                    if (item.isDelegate() || providerId == null || specialties.containsKey(providerId)) continue;
                    List<String> names = new ArrayList<>();
                    for (Specialty specialty : FMHDBHelper.getFMHDao(Specialty.class).queryForEq(Specialty.COL_PROVIDERID, providerId)) {
                        names.add(specialty.toString());
                    }
                    specialties.put(providerId, TextUtils.join(", ", names));
                }
            } catch (Exception e) {
                Util.logFMHException(e);
            }
            synchronized (providerSpecialtyMap) {
                providerSpecialtyMap.putAll(specialties);
            }
            providerSpecialtyList.postValue(providerSpecialtyMap);
        });
        return providerSpecialtyList;
    }

    /**
     * Selects the provider the message goes to and picks up the provider's out-of-office message,
     * if the provider is away.
     */
    public void selectProvider(ProviderAdapterItem provider) {
        if (selectedProvider == null) {
            selectedProvider = new MutableLiveData<>();
        }
        selectedProvider.setValue(provider);
        OutOfOfficeSettings ooo = provider.getOutOfOfficeSettings();
        String message = null;
        if (ooo != null && Boolean.TRUE.equals(ooo.mIsOutOfOffice)) {
            MOP mop = provider.getObject();
            if (mop instanceof Provider) {
                message = ((Provider) mop).getOutOfOfficeMessage();
            } else if (mop instanceof BaseMOP) {
                message = ((BaseMOP) mop).getOutOfOfficeMessage();
            }
        }
        outOfOfficeMessage = message == null ? "" : message;
    }

    /**
     * Fetches the secure message alert settings of every organization in organizationList; the
     * request arrives on getOrganizationMessageList.
     */
    public void fetchOrganizationMessage() {
        final List<String> organizationIds = new ArrayList<>(organizationList);
        executor.execute(() -> {
            try {
                List<SecureMessageAlertSettingsDTO> settings = sessionState.getPatientData().getFMHRestService().getOrganizationMessage(organizationIds);
                Map<Id, SecureMessageAlertSettingsDTO> map = new HashMap<>();
                if (settings != null) {
                    for (SecureMessageAlertSettingsDTO setting : settings) {
                        map.put(setting.getMId(), setting);
                    }
                }
                organizationMessageMap = map;
                organizationMessageList.postValue(new RepositoryWebRequest<>(true, settings, null));
            } catch (Throwable t) {
                organizationMessageList.postValue(RepositoryWebRequest.Companion.error(t, null));
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
        if (vm == this) {
            vm = null;
        }
    }
}
