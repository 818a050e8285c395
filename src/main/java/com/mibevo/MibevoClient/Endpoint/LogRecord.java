/*
 * Carries one log entry as public fields with a level enum, and equals matches two records only
 * when every field is equal.
 */
package com.mibevo.MibevoClient.Endpoint;

public class LogRecord {
  public enum LogLevel {
    MIBEVO_LOGLEVEL_FATAL,
    MIBEVO_LOGLEVEL_ERROR,
    MIBEVO_LOGLEVEL_WARNING,
    MIBEVO_LOGLEVEL_INFO,
    MIBEVO_LOGLEVEL_DEBUG,
    MIBEVO_LOGLEVEL_SENT,
    MIBEVO_LOGLEVEL_RECEIVED,
    MIBEVO_LOGLEVEL_ENTER,
    MIBEVO_LOGLEVEL_LEAVE,
    MIBEVO_LOGLEVEL_INVALID,
  }

  public long categoryName;
  public long eventTime;
  public String file = "";
  public String functionName = "";
  /**
   * Defaults to the first constant, MIBEVO_LOGLEVEL_FATAL, until it is set.
   */
  public LogLevel level = LogLevel.values()[0];
  public int line;
  public String message = "";
  public String name = "";
  public String threadName = "";
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof LogRecord == false) {
      return false;
    }
    LogRecord cmpObj = (LogRecord) obj;
    // Numeric fields and the enum are compared with ==, and strings with equals, so the string
    // fields must not be null.
    return categoryName == cmpObj.categoryName && eventTime == cmpObj.eventTime &&
           file.equals(cmpObj.file) && functionName.equals(cmpObj.functionName) &&
           level == cmpObj.level && line == cmpObj.line &&
           message.equals(cmpObj.message) && name.equals(cmpObj.name) && 
           threadName.equals(cmpObj.threadName);
  }
}
