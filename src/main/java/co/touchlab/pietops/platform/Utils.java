/*
 * Static helpers for platform code: telling whether the code runs under J2ObjC, whether it runs on
 * an emulator or simulator, and null-tolerant string checks. inSimulator branches on isJ2objc to
 * choose between the two platform checks.
 */
package co.touchlab.pietops.platform;

import java.lang.reflect.Method;

public class Utils
{
    public static boolean isJ2objc()
    {
        // True when the java.vendor system property contains the text J2ObjC.
        return System.getProperty("java.vendor").contains("J2ObjC");
    }

    public static boolean inSimulator()
    {
        if(!isJ2objc())
        {
            // The Android implementation is looked up by reflection.
        try
        {
            Class<?> platformUtils = Class.forName("co.touchlab.pietops.android.PlatformUtils");
            Method mIsEmulator = null;
            // Takes the first public method named isEmulator, whatever its parameters are;
            // invoking it with a null receiver and no arguments requires it to be static and
            // parameterless.
            for (Method m : platformUtils.getMethods()) {
                if (m.getName().equals("isEmulator")) {
                    mIsEmulator = m;
                    break;
                }
            }
            if (mIsEmulator != null)
            {
                Boolean isEmulator = ((Boolean) mIsEmulator.invoke(null));
                return isEmulator.booleanValue();
            }
            else
            {
                // LinkageError is an Error, not an Exception, so this one escapes the catch below
                // unwrapped.
                throw new LinkageError("Can't find isEmulator method");
            }
        }
        catch (Exception e)
        {
            // Every other failure surfaces as a LinkageError carrying the cause: a missing class,
            // denied access, the method itself throwing, or a null or non-Boolean result.
            throw new LinkageError("Can't call isEmulator method", e);
        }
        }
        else
        {
            return iosInSim();
        }
    }

    // Implemented natively on iOS.
    private static native boolean iosInSim();

    public static boolean isEmpty(String string)
    {
        return string == null || string.isEmpty();
    }

    /**
     * Null-tolerant equality: two nulls count as equal and a single null as unequal, so (null, "")
     * gives false.
     */
    public static boolean stringEquals(String string, String other)
    {
        if(string != null && other != null)
        {
            return string.equals(other);
        }
        else if(string == null && other == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Linear scan that stops at the first match. vals and each of its entries must be non-null
     * because each entry's equals is called, while a null check simply never matches.
     */
    public static boolean contains(String[] vals, String check){

        boolean isIn = false;
        for(String s: vals){
            if(s.equals(check)){
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    /**
     * Null becomes the empty string; trimToEmpty also strips leading and trailing whitespace,
     * which goNotNull does not.
     */
    public static String trimToEmpty(String string)
    {
        return string == null?"":string.trim();
    }

    public static String goNotNull(String string)
    {
        return string == null?"":string;
    }
}
