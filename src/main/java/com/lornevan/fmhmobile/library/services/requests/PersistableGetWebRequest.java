/*
 * Marks a GET request as persistable: after a successful web call the state machine moves it to
 * READY_DB, where its executeDBRequest writes the response. It also keeps an update count, exposed
 * through the Persistable interface.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.RequestProcessorStateMachine;

abstract public class PersistableGetWebRequest<ResponseType> extends GetWebRequest<ResponseType> implements RequestProcessorStateMachine.Persistable {


    @Override
    public byte getStateAfterSuccessfulWeb() {
        // state that persists the response
        return Request.READY_DB;
    }

    private int updateCnt;

    @Override
    public int getUpdateCnt() {
        return updateCnt;
    }

    @Override
    public void setUpdateCnt(int updateCnt) {
        this.updateCnt = updateCnt;
    }


}
