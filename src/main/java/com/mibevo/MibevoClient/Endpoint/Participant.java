/*
 * Wraps a native participant object. The constructor copies the native object behind a pointer and
 * keeps the copy's pointer in objPtr, and each getter passes that pointer to a native method.
 * dispose releases the copy once and zeroes the pointer, and finalize calls dispose when the
 * object is collected. Contact lookup is either direct, through getContact, or asynchronous:
 * getContactAsync stores a callback, and onGetContactComplete later forwards the result to it.
 */
package com.mibevo.MibevoClient.Endpoint;

public class Participant {
  public enum ParticipantApplicationType {
    MIBEVO_PARTICIPANT_APPLICATIONTYPE_None,
    MIBEVO_PARTICIPANT_APPLICATIONTYPE_Recorder,
    MIBEVO_PARTICIPANT_APPLICATIONTYPE_Gateway,
  }

  public enum ParticipantClearanceType {
    MIBEVO_PARTICIPANT_CLEARANCETYPE_None,
    MIBEVO_PARTICIPANT_CLEARANCETYPE_Member,
    MIBEVO_PARTICIPANT_CLEARANCETYPE_Owner,
    MIBEVO_PARTICIPANT_CLEARANCETYPE_Admin,
    MIBEVO_PARTICIPANT_CLEARANCETYPE_Moderator,
  }
  
  public enum ParticipantHandState {
    MIBEVO_PARTICIPANTHANDSTATE_UNRAISED,
    MIBEVO_PARTICIPANTHANDSTATE_RAISED,
    MIBEVO_PARTICIPANTHANDSTATE_APPROVED,
    MIBEVO_PARTICIPANTHANDSTATE_DISMISSED
  }

  public enum ParticipantGetContactResult {
    MIBEVO_PARTICIPANTGETCONTACTRESULT_SUCCESS,
    MIBEVO_PARTICIPANTGETCONTACTRESULT_MiscError,
  }

  public enum ParticipantTrust {
    MIBEVO_PARTICIPANTTRUST_Local, 
    MIBEVO_PARTICIPANTTRUST_Federated, 
    MIBEVO_PARTICIPANTTRUST_Anonymous,
  }

  /**
   * The getters below read from the native object, not from these fields.
   */
  public String id = "";
  public String name = "";
  /**
   * Defaults to the first constant, Local.
   */
  public ParticipantTrust trust = ParticipantTrust.values()[0];
  public String userId = "";

  /**
   * Points to this wrapper's own native copy and is zero once disposed.
   */
  private long objPtr;
  private native long constructCopyNative(long sourceObjPtr);
  private native void destructNative(long objPtr);
  private native boolean equalNative(long objPtr, long otherObjPtr);
  private native ParticipantApplicationType getApplicationTypeNative(long objPtr);
  private native ParticipantClearanceType getClearanceTypeNative(long objPtr);
  private native Contact getContactNative(long objPtr, Contact contact);
  private native boolean getContactAsyncNative(long objPtr);
  private native String getIdNative(long objPtr);
  private native String getNameNative(long objPtr);
  private native ParticipantTrust getTrustNative(long objPtr);
  private native String getUserIdNative(long objPtr);
  private native boolean isHiddenNative(long objPtr);
  private native boolean isLocalNative(long objPtr);
  private native boolean isRecordingNative(long objPtr);
  private native boolean isSelectableNative(long objPtr);

  // Keeps a native copy of the object behind the given pointer
  public Participant(long objPtr) {
    // The caller's object is not adopted, so dispose later destroys only this copy.
    this.objPtr = constructCopyNative(objPtr);
  }

  public long GetObjectPtr() {
    return objPtr;
  }
  
  protected void dispose() {
    // The zero check makes a second dispose, or a finalize after dispose, skip the native destroy.
    if (objPtr != 0) {
      destructNative(objPtr);
    }
    objPtr = 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Participant == false) {
      return false;
    }
    // Comparison is left to the native objects, so the public fields above play no part in it.
    return equalNative(objPtr, ((Participant) obj).GetObjectPtr());
  }
  
  @Override
  protected void finalize() throws Throwable {
     try {
         // The try/finally makes super.finalize run even if dispose throws.
         dispose();
     } finally {
         super.finalize();
     }
  }

  public ParticipantApplicationType getApplicationType() {
    return getApplicationTypeNative(objPtr);
  }

  public ParticipantClearanceType getClearanceType() {
    return getClearanceTypeNative(objPtr);
  }

  public Contact getContact(Contact contact) {
    // Passes the given contact to the native call and returns whatever that call returns.
    return getContactNative(objPtr, contact);
  }

  /**
   * Holds only the latest callback, so a second getContactAsync call replaces the first.
   */
  private IGetContactAsync GetContactAsync;
  public boolean getContactAsync(IGetContactAsync async) {
    GetContactAsync = async;
    // The callback is stored before the native request starts, so it is already in place when a
    // completion arrives.
    return getContactAsyncNative(objPtr);
  }

  public String getId() {
    return getIdNative(objPtr);
  }

  public String getName() {
    return getNameNative(objPtr);
  }

  public ParticipantTrust getTrust() {
    return getTrustNative(objPtr);
  }

  public String getUserId() {
    return getUserIdNative(objPtr);
  }

  public boolean isHidden() {
    return isHiddenNative(objPtr);
  }

  public boolean isLocal() {
    return isLocalNative(objPtr);
  }

  public boolean isRecording() {
    return isRecordingNative(objPtr);
  }

  public boolean isSelectable() {
    return isSelectableNative(objPtr);
  }

  private void onGetContactComplete(Contact contact, 
                                    ParticipantGetContactResult result) {
    // Does nothing when no callback has been registered.
    if (GetContactAsync != null) {
      GetContactAsync.onGetContactComplete(contact, result);
    }
  }

  public interface IGetContactAsync {
    void onGetContactComplete(Contact contact, 
                              ParticipantGetContactResult result);
  }
}
