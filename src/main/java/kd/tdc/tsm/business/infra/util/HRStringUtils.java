/*
 * String checks shared by the module.
 */
package kd.tdc.tsm.business.infra.util;

public class HRStringUtils {

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
