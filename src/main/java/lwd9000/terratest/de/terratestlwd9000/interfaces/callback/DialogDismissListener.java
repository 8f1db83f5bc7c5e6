/*
 * Single-method listener called when a dialog is dismissed.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

public interface DialogDismissListener {
    void onDismiss();
}
