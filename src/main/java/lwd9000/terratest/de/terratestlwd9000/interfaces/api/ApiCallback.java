/*
 * Callback contract that reports a result as an untyped Object, through onSuccess or onFailure.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.api;

public interface ApiCallback {
    void onSuccess(Object objSuccess);

    void onFailure(Object objFailure);
}
