/*
 * Builds the list of organizations for the current patient's connections above basic level,
 * reading it from the local database. executeDBRequest queries those organizations, then queries
 * the virtual organizations their virtualOrgId fields point to, splices each one into the list,
 * and passes the result to overrideCache.
 */
package com.lornevan.fmhmobile.library.views.connections.populator

import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest
import java.sql.SQLException

class ConnectionsPopulator: PersistableGetWebRequest<List<Organization>>(){
    override fun clearCache() {
    }

    /**
     * Returns null; in this class the list is built in executeDBRequest instead.
     */
    override fun doGet(): List<Organization>? {
        return null
    }

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor) {
        // Stays null if the first query throws, and that null then reaches overrideCache.
        var organizations: MutableList<Organization>? = null
        try {
            val orgDAO = FMHDBHelper.getFMHDao(Organization::class.java)
            val orgBuilder = orgDAO.queryBuilder()
            // Sorts descending on virtOrg first, then ascending on itemName.
            orgBuilder.orderBy("virtOrg", false).orderBy("itemName", true)
            val waBuilder = orgBuilder.where();
            // only organizations of connections that are more than a basic connection
            val connections = SessionState.getPatient()
                    .connections.filter { PatientConnectionStatusType.BasicConnection !== it.status }
            waBuilder.`in`("_id", PatientConnection.listOfItemsToListOfIds(connections))
            organizations = waBuilder.query()

            //check for any children under the organization
            val virtOrgIds = Organization.extractVirtualIds(organizations!!)
            var virtOrgs: MutableList<Organization>? = null
            // When no organization references a virtual one, the second query is skipped and
            // virtOrgs stays null, so nothing is spliced.
            if (virtOrgIds != null && virtOrgIds.size > 0){
                val virtOrgBuilder = orgDAO.queryBuilder()
                virtOrgBuilder.orderBy("_id", false)
                val virtOrgWABuilder = virtOrgBuilder.where();
                virtOrgWABuilder.`in`("_id", virtOrgIds);

                virtOrgs = virtOrgBuilder.query()
            }

            // insert each virtual organization just before the first organization that references it
            if (virtOrgs != null){
                val virtOrgsToRemove = virtOrgs.iterator()
                while(virtOrgsToRemove.hasNext()){
                    val virtualOrg = virtOrgsToRemove.next()
                    val size = organizations.size
                    for (i in 0 until size){
                        // With organizations [A(virtualOrgId 7), B(virtualOrgId 7)] and virtual
                        // org 7, the match at i=0 gives [V7, A, B]. The break stops a second
                        // insert, and a virtual org that nothing references is never added.
                        if (virtualOrg.id == organizations[i].virtualOrgId){
                            organizations.add(i, virtualOrg)
                            break
                        }
                    }
                    // Each virtual org leaves virtOrgs after its pass, whether or not it was
                    // inserted.
                    virtOrgsToRemove.remove()
                }
            }

        } catch (e: SQLException) {
            // cache whatever was loaded before the failure
        }
        overrideCache(organizations)
    }
}
