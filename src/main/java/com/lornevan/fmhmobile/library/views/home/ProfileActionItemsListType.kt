/*
 * A Gson TypeToken for List<ProfileActionItems?>?, so Gson can deserialize that generic list type.
 */
package com.lornevan.fmhmobile.library.views.home

import com.google.gson.reflect.TypeToken
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems

class ProfileActionItemsListType internal constructor() : TypeToken<List<ProfileActionItems?>?>()
