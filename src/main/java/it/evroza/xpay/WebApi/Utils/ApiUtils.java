package it.evroza.xpay.WebApi.Utils;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Config.MacPair;
import it.evroza.xpay.Utils.GenericUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameter;
import it.evroza.xpay.WebApi.Annotations.URI;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Utils where all the principal methods for mac parameter and URI are taken from objects
 */


public final class ApiUtils {
    public static final String TAG = "ApiUtils";

    /**
     * Methods to get the parameters used to calculate the MAC
     * @param fields   reflection on class fields
     * @param clazz         this could be any model object of the SDK
     * @return              Array of MacPair items used to calculate the MAC String
     */
    public static <T> MacPair[] getParametersByAPI(Field[] fields, T clazz) {
        Map<Field, Object> fieldValues = explodeCustomObjects(fields, clazz);
        // Pairs are keyed by priority, so each MAC parameter needs a distinct priority. If two
        // fields share a priority, only one of their pairs remains.
        HashMap<Integer, MacPair> auxMacParameters = new HashMap<>();
        for (Map.Entry<Field, Object> field: fieldValues.entrySet()) {
            MacParameter macParameterAnnotation = field.getKey().getAnnotation(MacParameter.class);
            SerializedName serializedNameAnnotation = field.getKey().getAnnotation(SerializedName.class);
            // A field without @SerializedName is ignored even if it has @MacParameter, because its
            // serialized name is the parameter name.
            if (serializedNameAnnotation != null) {
                String parameterName = serializedNameAnnotation.value();
                if (macParameterAnnotation != null) {
                    MacPair macPair = null;
                    if (field.getValue() != null) {
                        // The value is converted with toString. A null value becomes an empty
                        // string unless skipIfNull is set, in which case the parameter is omitted
                        // entirely.
                        macPair = new MacPair(parameterName, field.getValue().toString());
                    } else {
                        if (!macParameterAnnotation.skipIfNull()) {
                            macPair = new MacPair(parameterName, "");
                        }
                    }
                    if (macPair != null) {
                        auxMacParameters.put(macParameterAnnotation.priority(), macPair);
                    }
                }
            }
        }
        // TreeMap sorts by ascending priority, so MAC order follows priority, not declaration
        // order. For example, fields with priorities 3, 1 and 2 produce pairs in the order 1, 2,
        // 3.
        TreeMap<Integer, MacPair> macParameters = new TreeMap<>(auxMacParameters);
        return macParameters.values().toArray(new MacPair[macParameters.size()]);
    }

    /**
     * Used to obtain the URI for Post request
     * @param clazz         which class do we need to perform the URI
     * @param methodName    name of the annotated method
     * @param paramsClass   class of the {@link Method} param in case of overloaded method, null if not needed
     * @return              return the name of the uri
     */
    public static <T> String getURIByAPI(Class<T> clazz, String methodName, Class[] paramsClass) {
        String uriName = null;
        try {
            // A null paramsClass looks up a method with no parameters. If no method has that name
            // and those parameters, the result is null.
            uriName = clazz.getDeclaredMethod(methodName, paramsClass).getAnnotation(URI.class).uriName();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return uriName;
    }


    /**
     * Method that explodes the SDK objects contained in the fields
     * @param fields   reflection on class fields
     * @param father  starting object to explode
     * @param <T>     generic type of objects
     * @return     a map with field as key and object as value
     */
    public static <T> Map<Field, Object> explodeCustomObjects(Field[] fields, T father) {
        Map<Field, Object> returnMap = new HashMap<>();
        // getMethods returns public methods, including inherited ones, so getters declared on
        // superclasses are found.
        Method[] mainMethods = father.getClass().getMethods();
        for (Field mainField: fields) {
            if(GenericUtils.hasMacGroup(mainField)) {
                for (Method getterMethod:
                        mainMethods) {
                    // Matching is on a case-insensitive suffix. For a field named "order", both
                    // getOrder and getSubOrder would match, and each match is invoked.
                    if(getterMethod.getName().startsWith("get") && getterMethod.getName().toUpperCase().endsWith(mainField.getName().toUpperCase())) {
                        try {
                            Object subObject = getterMethod.invoke(father);
                            // the sub-fields are read from the declared type of the field
                            Field[] subObjectField = mainField.getType().getDeclaredFields();
                            // Only the methods declared directly on the field's type are searched,
                            // so inherited getters of sub-fields are not read.
                            Method[] subObjectMethods = mainField.getType().getDeclaredMethods();
                            for (Field subfield : subObjectField) {
                                for (Method method: subObjectMethods) {
                                    if (isGetterOf(method, subfield)) {
                                        try {
                                            Object value = subObject == null ? null : method.invoke(subObject);
                                            // Sub-fields are stored under their own Field, not
                                            // under the parent field.
                                            returnMap.put(subfield, value);
                                        } catch (IllegalAccessException | InvocationTargetException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A field that is not an SDK type needs an exact getter name, as checked by
                // isGetterOf.
                for (Method getterMethod: mainMethods) {
                    if (isGetterOf(getterMethod, mainField)) {
                        try {
                            Object value = getterMethod.invoke(father);
                            returnMap.put(mainField, value);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return returnMap;
    }

    /**
     * Method to check if the Method is the Getter of the {@link Field}
     * @param method    method to check
     * @param field     field to check
     * @return          true if it is, false otherwise
     */
    public static boolean isGetterOf(Method method, Field field) {
        // For a field named "amount", the expected getter is "getAmount". Getters that start with
        // "is" never match.
        String getterName = new StringBuilder("get").append(field.getName().substring(0, 1).toUpperCase())
                .append(field.getName().substring(1)).toString();
        return method.getName().equals(getterName);
    }
}
