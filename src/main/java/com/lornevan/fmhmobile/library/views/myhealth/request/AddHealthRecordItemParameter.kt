/*
 * Bundles a clinical item and its item type string with the event bus, so
 * AddHealthRecordItemRequest can read both when it sends the item.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest
import org.greenrobot.eventbus.EventBus

class AddHealthRecordItemParameter(val item: BaseClinicalItem<*>, val itemType: String, bus: EventBus): ParameterizedRequest.ParameterObject<String>(bus)
