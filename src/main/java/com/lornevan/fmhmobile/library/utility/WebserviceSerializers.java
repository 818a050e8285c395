/*
 * Gson adapters that turn the web service's JSON into app objects and back, built on two shared
 * helpers. deserializeJsonArrayToList reads either a bare array or an object's "Collection" array,
 * and the list, collection, id list and recipient adapters all use it. toDate tries a fixed series
 * of date formats and is used by DateSerializer, which DateNoTzSerializer in turn falls back to.
 * The other date adapters each use one ResourceHelpers formatter for both reading and writing.
 * NamedInterfaceSerializer picks the concrete class from a field of the JSON object, and
 * MOPSerializer fixes that class.
 */
package com.lornevan.fmhmobile.library.utility;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.StringValue;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Recipient;
import com.lornevan.fmhmobile.library.businessobjects.enums.MailActionType;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FromCSharpEnum;
import com.lornevan.fmhmobile.library.views.email.data.BaseMOP;
import com.lornevan.fmhmobile.library.views.email.data.MOP;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class WebserviceSerializers {
  /**
   * Reads a JSON array into a list whose element type comes from type. A parameterized type
   * supplies its first type argument, and a raw class supplies its generic superclass. A null
   * array, which is what a missing "Collection" member gives, yields an empty list rather than an
   * error.
   */
  private static <T> List<T> deserializeJsonArrayToList(Type type, JsonDeserializationContext context, JsonArray ja) {
    if (ja == null) {
      return new LinkedList<T>();
    }
    List<T> rval;
    if (type instanceof ParameterizedType) {
      Type actualTypeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
      rval = new LinkedList<T>();
      // Because failing elements are skipped, the result can be shorter than the array: an array
      // of three with one bad element yields two items.
      for (int i = 0; i < ja.size(); i++) {
        JsonElement val = ja.get(i);
        try {
          rval.add((T) context.deserialize(val, actualTypeArgument));
        } catch (JsonSyntaxException ignored) {
          // elements that cannot be deserialized are skipped
        }
      }
      return rval;
    }
    // For a raw class the array is deserialized as the class's generic superclass, then copied
    // into a new instance of the class itself. An interface has no superclass, so its elements
    // are deserialized one by one as plain objects.
    Type superType = ((Class) type).getGenericSuperclass();
    List<T> unparameterizedList;
    // Each element read as Object takes Gson's default shape, such as a map for a JSON object or a
    // Double for a number.
    if (superType == null) {
      unparameterizedList = new ArrayList<T>();
      for (int i = 0; i < ja.size(); i++) {
        unparameterizedList.add((T) context.deserialize(ja.get(i), Object.class));
      }
    } else {
      unparameterizedList = context.deserialize(ja, superType);
    }
    try {
      // List and Collection are interfaces and cannot be instantiated, so they get an ArrayList.
      if (type == List.class || type == Collection.class) {
        rval = new ArrayList<T>();
      } else {
        // Any other class needs a no-argument constructor. A failure here, including a class that
        // is not a List, ends in JsonParseException.
        rval = (List<T>) ((Class) type).newInstance();
      }
      rval.addAll(unparameterizedList);
    } catch (Exception e) {
      throw new JsonParseException(e);
    }
    return rval;
  }

  /**
   * Chooses a format by the string's shape. A slash after the first character means
   * month/day/year. Otherwise a leading digit means the ISO offset format and anything else the
   * MDYT format, and a failure of either falls back through four more formatters.
   */
  public static Date toDate(String rval) {
    Date date;
    // indexOf greater than zero means a leading slash does not count, so such a string goes to the
    // other branch.
    if (rval.indexOf("/") > 0) {
      try {
        // A new formatter is made on each call, using the default locale and time zone. A failure
        // here is thrown at once, with no fallback.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        date = format.parse(rval);
      } catch (ParseException e) {
        throw new RuntimeException(e);
      }
    } else {
      try {
        // rval must not be empty here: charAt(0) on an empty string throws
        // StringIndexOutOfBoundsException, which no catch below handles.
        if (Character.isDigit(rval.charAt(0))) {
          // Only the last character is checked, case-insensitively, so a trailing lowercase z is
          // also rewritten to the +0000 offset.
          if ("Z".equalsIgnoreCase(Character.toString(rval.charAt(rval.length() - 1)))) {
            rval = rval.substring(0, rval.length() - 1) + "+0000";//Remapping TZ for supporting strings with Z.
          }

          date = ResourceHelpers.isoOffsetDateTime.get().parse(rval);
        } else {
          date = ResourceHelpers.dateFormatMDYT.get().parse(rval);
        }
      } catch (ParseException e) {
        //NOTE: this catch statement allows other date types to be deserialized.

        try {
          // The formatters are tried in this fixed order and the first that parses wins, so a
          // string accepted by two of them gets the earlier one's reading.
          date = ResourceHelpers.dateFormatWithTimeZoneMS.get().parse(rval);
        } catch (ParseException e1) {

          try {

            date = ResourceHelpers.textStyleFullDateFormatter.get().parse(rval);

          } catch (ParseException e4) {

            try {
              date = ResourceHelpers.dateFormatEmptyHours.get().parse(rval);
            } catch (ParseException e2) {
              try {
                date = ResourceHelpers.dateFormatNoZone.get().parse(rval);
              } catch (ParseException e3) {
                // When every fallback fails, it is the exception from the first attempt that gets
                // wrapped, not the last one.
                throw new RuntimeException(e);
              }
            }

          }
        }

      }
    }

    return date;
  }

  public static class StringValueDeserializer implements JsonDeserializer<StringValue> {
    @Override
    public StringValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      StringValue rval;
      if (json.isJsonObject()) {
        JsonObject object = json.getAsJsonObject();
        // An object form must carry its string in the "Value" member; anything else is read as a
        // bare string primitive.
        rval = new StringValue(object.get("Value").getAsString());
      } else {
        rval = new StringValue(json.getAsString());
      }
      return rval;
    }
  }

  public static class IdListSerializer implements JsonDeserializer<Id.IDList> {
    @Override
    public Id.IDList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      List<? extends Id> value;
      if (json instanceof JsonObject) {
        // The helper first builds a list of typeOfT, and its items are then copied into a fresh
        // Id.IDList, so both the array form and the object-with-Collection form give the same
        // type.
        value = deserializeJsonArrayToList(typeOfT, context, ((JsonObject) json).getAsJsonArray("Collection"));
      } else {
        value = deserializeJsonArrayToList(typeOfT, context, (JsonArray) json);
      }
      Id.IDList idList = new Id.IDList();
      idList.addAll(value);
      return idList;
    }
  }

  public static class DateSerializer implements JsonDeserializer<Date>, JsonSerializer<Date> {
    /**
     * Finds any letter or slash anywhere in the string; a plain number such as "1500" has neither.
     */
    Pattern StringDetectRegex = Pattern.compile("[a-zA-Z/]");

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context){
      String rval = json.getAsString();
      Date date;
      //Strings containing letters or a slash are parsed as formatted dates, others as epoch millis.
      if (StringDetectRegex.matcher(rval).find()) {
        date = toDate(rval);
      } else {
        // The cast truncates any fraction: "1500.9" becomes 1500 milliseconds after the epoch.
        date = new Date((long) json.getAsDouble());
      }
      return date;
    }

    @Override public JsonElement serialize(Date date, Type typeOfT, JsonSerializationContext context) {
      // Output always uses the ISO offset formatter, so a date read as epoch millis is written
      // back as text.
      return new JsonPrimitive(ResourceHelpers.isoOffsetDateTime.get().format(date));
    }
  }

  public static final class DateNoTzSerializer extends DateSerializer {
      @Override
      public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String rval = json.getAsString();
        Date date;
        try {
          // The empty-hours format is tried first, and only a failure here brings in
          // DateSerializer's letter and slash detection.
          date = ResourceHelpers.dateFormatEmptyHours.get().parse(rval);
        } catch (ParseException e) {
          date = super.deserialize(json, typeOfT, context);
        }
        return date;
      }

    @Override
    public JsonElement serialize(Date date, Type typeOfT, JsonSerializationContext context) {
      return new JsonPrimitive(ResourceHelpers.toDateWithEmptyHours(date));
    }
  }

  public static class UriInstanceCreator implements JsonDeserializer<Uri>, JsonSerializer<Uri> {
    @Override
    public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            // A value with no string form, for which getAsString throws
            // UnsupportedOperationException, gives a null Uri instead of an error.
            return Uri.parse(json.getAsString());
        } catch (UnsupportedOperationException ignored) {
        }
        return null;
    }

    @Override public JsonElement serialize(Uri uri, Type typeOfT, JsonSerializationContext context) {
        return new JsonPrimitive(uri.toString());
    }
  }

  public static class EnumSetSerializer implements JsonDeserializer<EnumSet<MailActionType>> {
    @Override public EnumSet<MailActionType> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      // Builds the set from either a JSON array of names or one comma-separated string, looking up
      // each name through FromCSharpEnum.valueOf.
      EnumSet<MailActionType> set = EnumSet.noneOf(MailActionType.class);
      if (json instanceof JsonArray) {
        JsonArray mailActionTypes = (JsonArray) json;
        for (int i = 0; i < mailActionTypes.size(); i++) {
          set.add(FromCSharpEnum.valueOf(MailActionType.class, mailActionTypes.get(i).getAsString()));
        }
      } else if (json != null) {
        String mailActionTypeString = json.getAsString();
        // Strings of zero or one character yield an empty set. "x, y" splits into "x" and " y",
        // and trim removes the space.
        if (mailActionTypeString.length() > 1) {
          String[] mailActionTypes = mailActionTypeString.split(",");
          for (String mailActionType : mailActionTypes) {
            set.add(FromCSharpEnum.valueOf(MailActionType.class, mailActionType.trim()));
          }
        }
      }
      return set;
    }
  }

  public static class ListSerializer implements JsonDeserializer<List> {
    @Override
    public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      // typeOfT is the declared list type and decides the element type; a raw List.class gets an
      // ArrayList of plain objects.
      if (json instanceof JsonObject) {
        return deserializeJsonArrayToList(typeOfT, context, ((JsonObject) json).getAsJsonArray("Collection"));
      } else {
        return deserializeJsonArrayToList(typeOfT, context, (JsonArray) json);
      }
    }
  }

  public static class RecipientDeserializer implements JsonDeserializer<Recipient> {
    /**
     * The anonymous TypeToken subclasses give parameterized types, so the helper reads the
     * elements as Id or as String.
     */
    Type IdType = new TypeToken<List<Id>>(){}.getType();

    Type StringListType = new TypeToken<List<String>>(){}.getType();

    // Determines whether the recipient holds ids or plain email addresses.
    @Override public Recipient deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      Recipient rval = new Recipient();
      // Anything other than an array returns the new Recipient without setting ids or normalEmail.
      if(json.isJsonArray()) {
        rval.ids = deserializeJsonArrayToList(IdType, context, json.getAsJsonArray());
        // When no element yields an Id, the same array is read again as strings and kept as
        // normalEmail.
        if(rval.ids == null || rval.ids.isEmpty()){
          rval.normalEmail = deserializeJsonArrayToList(StringListType, context, json.getAsJsonArray());
        }
      }
      return rval;
    }
  }

  public static class GoalMeasurementDateSerializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      try {
        // The same formatter is used for writing, so a value this adapter wrote parses back. A
        // parse failure is wrapped in RuntimeException.
        return ResourceHelpers.dateFormatWithUtcMs.get().parse(json.getAsString());
      } catch (ParseException e) {
        throw new RuntimeException(e);
      }
    }

    @Override public JsonElement serialize(Date src, Type typeOfT, JsonSerializationContext context) {
      return new JsonPrimitive(ResourceHelpers.dateFormatWithUtcMs.get().format(src));
    }
  }

  public static class TimeSpanSerializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      try {
        // Reads and writes with the one timeSpanFormat formatter, so the two directions match. A
        // parse failure is wrapped in RuntimeException.
        return ResourceHelpers.timeSpanFormat.get().parse(json.getAsString());
      } catch (ParseException e) {
        throw new RuntimeException(e);
      }
    }

    @Override public JsonElement serialize(Date src, Type typeOfT, JsonSerializationContext context) {
      return new JsonPrimitive(ResourceHelpers.timeSpanFormat.get().format(src));
    }
  }

  public static class CollectionSerializer implements JsonDeserializer<Collection> {

    @Override public Collection<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      if (json instanceof JsonObject) {
        // A raw Collection.class has no generic superclass, so its elements are read one by one as
        // objects into an ArrayList.
        return deserializeJsonArrayToList(typeOfT, context, ((JsonObject) json).getAsJsonArray("Collection"));
      } else {
        return deserializeJsonArrayToList(typeOfT, context, (JsonArray) json);
      }
    }
  }

  /**
   * Deserializes into the concrete class named by the object's className field.
   */
  public static class NamedInterfaceSerializer<T> implements JsonDeserializer<T> {
    private static final String CLASSNAME = "className";

    @Override public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      JsonObject jsonObject = json.getAsJsonObject();
      // The target class is chosen from the JSON, so a subclass overriding getClassName can force
      // a fixed type.
      Class<T> realObjectClass = getObjectClass(getClassName(jsonObject));
      return context.deserialize(jsonObject, realObjectClass);
    }

    private Class<T> getObjectClass(String className) {
      Class<T> clazz;
      try {
        clazz = (Class<T>) Class.forName(className);
      } catch (ClassNotFoundException e) {
        // Only the message of the ClassNotFoundException is kept in the JsonParseException.
        throw new JsonParseException(e.getMessage());
      }
      return clazz;
    }

    protected String getClassName(JsonObject jsonObject) {
      // The className member must be a JSON primitive; if it is absent or of another kind, this
      // line throws an unchecked exception.
      return ((JsonPrimitive) jsonObject.get(CLASSNAME)).getAsString();
    }
  }

  // Always deserializes a MOP as BaseMOP.
  public static class MOPSerializer extends NamedInterfaceSerializer<MOP> {
    /**
     * The className member is never read, so any value there, or none at all, still gives BaseMOP.
     */
    @Override protected String getClassName(JsonObject jsonObject) {
      return BaseMOP.class.getCanonicalName();
    }
  }
}
