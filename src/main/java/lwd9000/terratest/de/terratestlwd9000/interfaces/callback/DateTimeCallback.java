/*
 * Receives a chosen value as a string, together with the isDateTime flag set by the caller.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

public interface DateTimeCallback {
    void onDateTimeSet(String dateTimeValue, boolean isDateTime);
}
