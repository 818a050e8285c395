/*
 * Holds a room's details as public fields, with its three lists created in the constructor; equals
 * compares every field, including list contents in order.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class RoomInfo {
  public long creationTime;
  public String description = "";
  public String extension = "";
  public String id = "";
  public boolean isFavorite;
  public boolean isMembersOnly;
  public boolean isPasswordProtected;
  public boolean isPublic;
  public boolean isRoleChangeAllowed;
  public String language = "";
  public int maxParticipants;
  /**
   * Elements are compared with ChatMessage.equals inside ArrayList.equals.
   */
  public ArrayList<ChatMessage> messageList;
  public String name = "";
  public int numUsers;
  public ArrayList<String> ownerList;
  /**
   * Defaults to the first constant of Room.RoomType.
   */
  public Room.RoomType type = Room.RoomType.values()[0];
  public ArrayList<String> userList;

  /**
   * The three lists are created here, so equals can call methods on them without a null check;
   * code that replaces a list must not set it to null.
   */
  public RoomInfo() {
    messageList = new ArrayList<ChatMessage>();
    ownerList = new ArrayList<String>();
    userList = new ArrayList<String>();
  }
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof RoomInfo == false) {
      return false;
    }
    RoomInfo cmpObj = (RoomInfo) obj;
    // numUsers and userList are compared separately, so nothing here requires them to agree.
    return creationTime == cmpObj.creationTime && description.equals(cmpObj.description) &&
           extension.equals(cmpObj.extension) && id.equals(cmpObj.id) &&
           isFavorite == cmpObj.isFavorite && isMembersOnly == cmpObj.isMembersOnly &&
           isPasswordProtected == cmpObj.isPasswordProtected && isPublic == cmpObj.isPublic &&
           isRoleChangeAllowed == cmpObj.isRoleChangeAllowed && language.equals(cmpObj.language) &&
           maxParticipants == cmpObj.maxParticipants && messageList.equals(cmpObj.messageList) && 
           name.equals(cmpObj.name) && numUsers == cmpObj.numUsers &&
           ownerList.equals(cmpObj.ownerList) && type == cmpObj.type &&
           userList.equals(cmpObj.userList);
  }
}
