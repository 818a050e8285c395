/*
 * A name/value string pair, both empty by default, equal to another only when both strings match.
 */
package com.mibevo.MibevoClient.Endpoint;

public class Property {
  public String name;
  public String value;
  
  public Property() {
    name = "";
    value = "";
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Property == false) {
      return false;
    }
    Property cmpObj = (Property) obj;
    return name.equals(cmpObj.name) && value.equals(cmpObj.value);
  }
}
