/*
 * Names a logging category with a description and its level names; equality needs all three to
 * match, with levels compared in list order.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class LoggerCategory {
  public String description = "";
  public ArrayList<String> levels = new ArrayList<String>();
  public String name = "";
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof LoggerCategory == false) {
      return false;
    }
    LoggerCategory cmpObj = (LoggerCategory) obj;
    return description.equals(cmpObj.description) && levels.equals(cmpObj.levels) && name.equals(cmpObj.name);
  }
}
