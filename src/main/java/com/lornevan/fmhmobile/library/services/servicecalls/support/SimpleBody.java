/*
 * Builds request bodies as string-keyed maps: each static factory makes a fresh SimpleBody, puts
 * fixed key names with the given values and returns it. Values may be strings, booleans, lists,
 * arrays, numbers, nested SimpleBody maps or business objects, so renaming a key string changes
 * the map every caller receives.
 */
package com.lornevan.fmhmobile.library.services.servicecalls.support;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.billing.InvoiceCollection;
import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class SimpleBody extends HashMap<String, Object>
{
	/**
	 * Creates a body with the PatientAccess return area, to retrieve an auth token.
	 */
	public static SimpleBody createNativeLogin(final String pUserName, final String pPassword)
	{
		SimpleBody retVal = new SimpleBody();
		retVal.put("UserName", pUserName);
		retVal.put("Password", pPassword);
		retVal.put("ReturnArea", "PatientAccess");
		return retVal;
	}

	public static SimpleBody createTwoFactorLogin(final String pUserName, final String pPassword, String pMfaCode, String pMfaTimeCode)
	{
		// Reuses the native login body, so the two-factor body also carries UserName, Password and
		// ReturnArea before the two code entries are added.
		SimpleBody retVal = createNativeLogin(pUserName, pPassword);

		retVal.put("MultifactorPinCode", pMfaCode);
		retVal.put("multifactorTimeCode", pMfaTimeCode);
		return retVal;
	}

	/**
	 * Creates a simple body that is used to request a password reset.
	 */
	public static SimpleBody passwordReset(final String pUserName)
	{
		SimpleBody retVal = new SimpleBody();
		retVal.put("UserName", pUserName);
		return retVal;
	}

	/**
	 * Simple body containing a device token.
	 */
	public static SimpleBody createDeviceToken(final String pDeviceToken)
	{
		SimpleBody retVal = new SimpleBody();
		retVal.put("deviceToken", pDeviceToken);
		return retVal;
	}

	/**
	 * Creates a valid body for document exports.
	 */
	public static SimpleBody createDocumentExportEmail(String pEmailAddress, List<String> pDocuments,
			String pExportType, String pPassword)
	{
		SimpleBody retVal = new SimpleBody();
		retVal.put("EmailAddress", pEmailAddress);
		retVal.put("NoteIds", pDocuments);
		retVal.put("ExportType", pExportType);
		retVal.put("Password", pPassword);

		return retVal;
	}
	
	/**
	 * Creates a valid body for accepting or declining an FMHGoal on ROI.
	 */
	public static SimpleBody createROIDocument(FMHGoal pDeclinedGoal, boolean pIsAccepted)
	{
		SimpleBody retVal = new SimpleBody();
		// The top-level keys take the provider and organization data from the goal.
		retVal.put("ProviderId", pDeclinedGoal.getMProviderId());
		retVal.put("OrganizationId", pDeclinedGoal.getMOrganizationId());
		retVal.put("ProviderName", pDeclinedGoal.getProviderName());
		retVal.put("OrgnizationName", pDeclinedGoal.getOrgName());
		// DeclinedActiveGoal is the inverse of the accepted flag, so accepting stores false and
		// declining stores true.
		retVal.put("DeclinedActiveGoal", !pIsAccepted);
		
		// Goal details go in a nested SimpleBody that becomes the only element of the Orders
		// array.
		SimpleBody goalData = new SimpleBody();
		goalData.put("DisplayId", pDeclinedGoal.mId);
		goalData.put("Title", pDeclinedGoal.getMTitle());
		goalData.put("IsAccepted", pIsAccepted);
		
		retVal.put("Orders", new Object[]{goalData});

		return retVal;
	}

	/**
	 * Creates the body of a note added to a support case.
	 */
	public static SimpleBody createNoteForDesk(final String pNote)
	{
		SimpleBody retVal = new SimpleBody();
		retVal.put("body", pNote);
		return retVal;
	}

	public static SimpleBody createBodyForOrgPharmacyUpdate(Id pPharmacy, List<Id> pOrgs)
	{
		SimpleBody retVal = new SimpleBody();
		// The pharmacy id is stored as its string form; a null id throws NullPointerException.
		retVal.put("PreferredPharmacyId",pPharmacy.toString());

		// Ids become strings one by one in list order; two organization ids give a two-element
		// array, and an empty list gives an empty array.
		String[] orgIdArray = new String[pOrgs.size()];

		for(int i = 0; i < orgIdArray.length; i++) {
			orgIdArray[i] = pOrgs.get(i).toString();
		}


		retVal.put("OrganizationIds", orgIdArray);
		return retVal;
	}

	public static SimpleBody createBodyForDisplayPreferences(PatientDisplayPreferences pPrefs)
	{
		SimpleBody retVal = new SimpleBody();
		// Each display preference is copied into its own key.
		retVal.put("DisplayMessageDisclaimer", pPrefs.isDisplayMessageDisclaimer());
		retVal.put("SystemOfMeasure", pPrefs.getSystemOfMeasure());
		retVal.put("SystemOfMeasureWeight", pPrefs.getSystemOfMeasureWeight());
		retVal.put("SystemOfMeasureHeight", pPrefs.getSystemOfMeasureHeight());
		retVal.put("SystemOfMeasureTemperature", pPrefs.getSystemOfMeasureTemperature());
		return retVal;
	}


	public static SimpleBody createBillingData(
			Id pOrgId, Id pBillingGroupId, InvoiceCollection pInvoiceCollection,
			BigDecimal pTotalAmount,
			String pGuarantorId  ,
			boolean pIsReplacement

	)
	{
		SimpleBody retVal = new SimpleBody();

		// Both ids are stored as strings, while the invoice collection and the amount go in as
		// objects.
		retVal.put("OrganizationId", pOrgId.toString());
		retVal.put("BillingGroupId", pBillingGroupId.toString());
		retVal.put("InvoiceCollection", pInvoiceCollection);
		retVal.put("TotalAmount", pTotalAmount);
		retVal.put("GuarantorId", pGuarantorId);
		// ProxyToId holds the current session patient's auth token only for a replacement;
		// otherwise it is an empty string.
		retVal.put("ProxyToId", pIsReplacement?SessionState.getPatient().getAuthToken():"");

		return retVal;

	}

	public static SimpleBody createVVBillingData(VideoVisitConsultRequest pRequest)
	{
		SimpleBody retVal = new SimpleBody();
		retVal.put("id", pRequest.getVisitId());
		// Only the name entry of the visit reason is stored, not the whole reason map.
		retVal.put("reason", pRequest.mreasonForVisit.get("name"));
		retVal.put("organization",  pRequest.morganizationId);
		retVal.put("dateSubmitted",  pRequest.mcreatedOn);

		return retVal;
	}
}
